package com.garmedor.carephone.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.db.executor.ApiClient;
import util.AppUtils;
import c.c.a.b.e.m.k.i_2;
import c.c.a.b.e.o.q;
import c.c.a.b.h.f.l1;
import c.c.a.b.m.f0;
import c.c.a.b.m.h0;
import c.c.a.b.m.j;
import c.c.a.b.m.v;
import c.c.b.e_2;
import c.c.b.l.d_2;
import c.c.b.l.e0.a.g_2;
import c.c.b.l.e0.a.i0;
import c.c.b.l.e0.a.w0;
import c.c.b.l.f0.d0;
import c.c.b.l.y;
import c.c.b.l.z;

import com.garmedor.carephone.R;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class AuthActivity extends AppCompatActivity {
    public PhoneAuthCallbacks callbacks;
    public FirebaseAuth firebaseAuth;
    public y credential;
    public ButtonResetter buttonAnimator;
    public String verificationId;
    public EditText inputField;
    public TextInputLayout inputLayout;
    public Button actionButton;
    public TextView infoText;
    public int authMode;
    public boolean isSignUp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        buttonAnimator = new ButtonResetter();
        authMode = 0;

        firebaseAuth = FirebaseAuth.getInstance();
        // Sets the language code of auth messages
        q.q("ru");
        synchronized (firebaseAuth.h) {
            firebaseAuth.i = "ru";
        }
        callbacks = new PhoneAuthCallbacks(this);

        infoText = findViewById(R.id.info_text);
        actionButton = findViewById(R.id.button);
        inputField = findViewById(R.id.edit_text);
        inputLayout = findViewById(R.id.edit_text_layout);

        actionButton.setOnClickListener(this::onSubmitClicked);
    }

    public void onSubmitClicked(View view) {
        if (authMode == 0) {
            if (inputField.getText() == null || inputField.getText().length() == 0) {
                inputField.setError(getText(R.string.general_enter_phone));
                return;
            }

            String phone = AppUtils.normalizePhone(inputField.getText().toString());

            // Starts phone number verification with a 120 seconds auto-retrieval timeout
            FirebaseAuth auth = FirebaseAuth.getInstance(c.c.b.d_2.c());
            long timeout = 120;
            TimeUnit unit = TimeUnit.SECONDS;
            PhoneAuthCallbacks verificationCallbacks = callbacks;
            q.q(phone);
            q.t(this);
            Executor executor = j.a;
            q.t(verificationCallbacks);
            long timeoutSeconds = TimeUnit.SECONDS.convert(timeout, unit);
            if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
            }
            l1 request = new l1(phone, timeoutSeconds, false, auth.i, auth.k, null);
            if (auth.g == null) throw null;
            g_2 authApi = auth.e;
            c.c.b.d_2 firebaseApp = auth.a;
            if (authApi == null) throw null;
            w0 operation = new i0(request);
            operation.c(firebaseApp);
            synchronized (operation.h) {
                List operationCallbacks = operation.h;
                q.t(verificationCallbacks);
                operationCallbacks.add(verificationCallbacks);
            }
            List operationCallbacks = operation.h;
            i_2 callbackHolder = LifecycleCallback.b(this);
            if (callbackHolder.e("PhoneAuthActivityStopCallback", w0.a_2.class) == null) {
                new w0.a_2(callbackHolder, operationCallbacks);
            }
            q.t(executor);
            operation.i = executor;
            authApi.e(authApi.d(operation), operation);

            buttonAnimator.owner().actionButton.setEnabled(false);
            ObjectAnimator colorFade = ObjectAnimator.ofArgb(actionButton, "backgroundColor",
                    ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                    ContextCompat.getColor(getApplicationContext(), R.color.colorSurface));
            colorFade.setDuration(600);
            colorFade.start();
        }
        else if (authMode == 1) {
            if (inputField.getText() == null || inputField.getText().length() == 0) {
                inputField.setError(getText(R.string.auth_enter_code));
                return;
            }
            if (verificationId == null) return;

            credential = z.a(verificationId, inputField.getText().toString());
            completeSignIn();
        }
    }

    public final void completeSignIn() {
        c.c.a.b.m.h_2<d_2> signInTask = firebaseAuth.a(credential);
        c.c.a.b.m.c_2 listener = this::onSignInResult;

        // Registers the listener and drops it when the activity stops
        f0 taskImpl = (f0) signInTask;
        Executor executor = j.a;
        h0.a(executor);
        v listenerEntry = new v<>(executor, listener);
        taskImpl.b.b(listenerEntry);
        i_2 callbackHolder = LifecycleCallback.b(this);
        f0.a_2 stopCallback = callbackHolder.e("TaskOnStopCallback", f0.a_2.class);
        if (stopCallback == null) stopCallback = new f0.a_2(callbackHolder);
        synchronized (stopCallback.c) {
            stopCallback.c.add(new WeakReference(listenerEntry));
        }
        taskImpl.q();
    }

    public void onSignInResult(@NonNull c.c.a.b.m.h_2<d_2> task) {
        if (task.k()) {
            if (task.i() == null) {
                showSignInError();
                return;
            }

            c.c.b.l.q user = task.i().q();
            if (user == null) {
                showSignInError();
                return;
            }

            ApiClient.getBaseClient().onSignedIn();
            ApiClient.getCareClient().setCachedData(null);
            if (task.i().z0() != null) isSignUp = ((c.c.b.l.f0.v) task.i().z0()).d;

            onSignInSuccess(user);
        }
        else {
            if (verificationId != null) inputField.setError(getText(R.string.auth_wrong_code));
            else {
                inputField.setError(getString(R.string.general_something_wrong));
                buttonAnimator.resetButton();
            }
        }
    }

    public final void onSignInSuccess(c.c.b.l.q user) {
        SharedPreferences sharedPrefs = getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, ((d0) user).c_4.c_4);
        params.putInt("failed_attempts", sharedPrefs.getInt("auth_failed_attempts", 0));
        FirebaseAnalytics.getInstance(this).logEvent(isSignUp ? FirebaseAnalytics.Event.SIGN_UP : FirebaseAnalytics.Event.LOGIN, params);

        sharedPrefs.edit().putInt("auth_failed_attempts", 0).apply();

        startActivity(new Intent(this, HelloActivity.class));
        finish();
    }

    public final void showSignInError() {
        inputField.setText("");
        inputField.setError(getString(R.string.general_something_wrong));
        buttonAnimator.resetButton();
    }

    public static class PhoneAuthCallbacks extends z.b_2 {
        public AuthActivity activity;

        public PhoneAuthCallbacks(AuthActivity activity) {
            this.activity = activity;
        }

        @Override
        public void c(@NonNull y credential) {
            activity.credential = credential;
            activity.completeSignIn();
        }

        @Override
        public void d(@NonNull e_2 e) {
            activity.inputField.setError(activity.getText(e instanceof c.c.b.l.j ? R.string.general_wrong_phone : R.string.general_something_wrong));
            activity.buttonAnimator.resetButton();

            SharedPreferences sharedPrefs = activity.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE);
            sharedPrefs.edit().putInt("auth_failed_attempts", sharedPrefs.getInt("auth_failed_attempts", 0) + 1).apply();

            e.printStackTrace();
        }

        @Override
        public void b(@NonNull String verificationId, @NonNull z.a_2 token) {
            setCodeSentActivity();
            activity.verificationId = verificationId;
        }

        private void setCodeSentActivity() {
            activity.authMode = 1;

            activity.inputField.setText("");
            activity.inputLayout.setHint(activity.getText(R.string.auth_code));

            activity.actionButton.setEnabled(true);
            activity.actionButton.setText(activity.getText(R.string.auth_check_code));

            ObjectAnimator colorFade = ObjectAnimator.ofArgb(activity.actionButton, "textColor",
                    ContextCompat.getColor(activity.getApplicationContext(), R.color.colorOnPrimary),
                    ContextCompat.getColor(activity.getApplicationContext(), R.color.colorOnSurface));
            colorFade.setDuration(600);
            colorFade.start();

            activity.infoText.setText(activity.getText(R.string.auth_info_second));
        }
    }

    @SuppressWarnings({"InnerClassMayBeStatic", "unused"})
    public class ButtonResetter {
        public void resetButton() {
            actionButton.setEnabled(true);
            ObjectAnimator colorFade = ObjectAnimator.ofArgb(actionButton, "backgroundColor",
                    ContextCompat.getColor(getApplicationContext(), R.color.colorSurface),
                    ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            colorFade.setDuration(600);
            colorFade.start();
        }

        // The activity that owns this resetter
        private AuthActivity owner() { return AuthActivity.this; }
    }
}
