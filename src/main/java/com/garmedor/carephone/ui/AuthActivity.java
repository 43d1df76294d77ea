/*
 * Signs a user in with a phone number in two steps on one screen. In authMode 0 a phone number
 * starts Firebase verification, with PhoneAuthCallbacks as the listener. When a code is sent,
 * those callbacks switch the screen to mode 1 and store the verificationId, and the typed code
 * then becomes a credential. That path and automatic verification both end in completeSignIn,
 * whose result goes to onSignInResult and, on success, to onSignInSuccess, which logs analytics
 * and opens HelloActivity. ButtonResetter re-enables the button after a failure and plays back the
 * fade started on submit.
 */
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

import com.garmedor.carephone.R;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteCompletionListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskImpl;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.internal.AuthApiClient;
import com.google.firebase.auth.internal.AuthOperation;
import com.google.firebase.auth.internal.PhoneVerificationRequest;
import com.google.firebase.auth.internal.VerifyPhoneNumberOperation;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class AuthActivity extends AppCompatActivity {
    /**
     * Verification listener built in onCreate with a reference back to this activity; it writes
     * credential, verificationId and authMode here.
     */
    public PhoneAuthCallbacks callbacks;
    public FirebaseAuth firebaseAuth;
    /**
     * Set either from the typed code or by automatic verification, and read by completeSignIn.
     */
    public PhoneAuthCredential credential;
    public ButtonResetter buttonAnimator;
    /**
     * Null until onCodeSent. While it is null, a submitted code is ignored and a failed sign-in
     * shows the general error instead of the wrong-code one.
     */
    public String verificationId;
    public EditText inputField;
    public TextInputLayout inputLayout;
    public Button actionButton;
    public TextView infoText;
    /**
     * 0 while the phone number is asked for, 1 after a code has been sent; onSubmitClicked
     * branches on it.
     */
    public int authMode;
    /**
     * Taken from the sign-in result; it chooses between the SIGN_UP and LOGIN analytics events.
     */
    public boolean isSignUp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);

        buttonAnimator = new ButtonResetter();
        authMode = 0;

        firebaseAuth = FirebaseAuth.getInstance();
        // Sets the language code of auth messages
        Preconditions.checkNotEmpty("ru");
        synchronized (firebaseAuth.languageCodeLock) {
            firebaseAuth.languageCode = "ru";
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
            // Empty input stops here with an error, and the button stays enabled for another try.
            if (inputField.getText() == null || inputField.getText().length() == 0) {
                inputField.setError(getText(R.string.general_enter_phone));
                return;
            }

            String phone = AppUtils.normalizePhone(inputField.getText().toString());

            // Starts phone number verification with a 120 seconds auto-retrieval timeout
            FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
            long timeout = 120;
            TimeUnit unit = TimeUnit.SECONDS;
            PhoneAuthCallbacks verificationCallbacks = callbacks;
            Preconditions.checkNotEmpty(phone);
            Preconditions.checkNotNull(this);
            Executor executor = TaskExecutors.MAIN_THREAD;
            Preconditions.checkNotNull(verificationCallbacks);
            // 120 seconds converted to seconds stays 120, inside the accepted 0 to 120 range, so
            // this guard does not throw for the values set above.
            long timeoutSeconds = TimeUnit.SECONDS.convert(timeout, unit);
            if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
            }
            // The request carries auth.languageCode, the value written under the lock in onCreate.
            PhoneVerificationRequest request = new PhoneVerificationRequest(phone, timeoutSeconds, false, auth.languageCode, auth.tenantId, null);
            if (auth.issuedCodes == null) throw null;
            AuthApiClient authApi = auth.api;
            FirebaseApp firebaseApp = auth.app;
            if (authApi == null) throw null;
            AuthOperation operation = new VerifyPhoneNumberOperation(request);
            operation.setApp(firebaseApp);
            // The callbacks are added under the list's own lock, so the verification results reach
            // PhoneAuthCallbacks.
            synchronized (operation.callbacks) {
                List operationCallbacks = operation.callbacks;
                Preconditions.checkNotNull(verificationCallbacks);
                operationCallbacks.add(verificationCallbacks);
            }
            List operationCallbacks = operation.callbacks;
            LifecycleFragment callbackHolder = LifecycleCallback.getFragment(this);
            // A stop callback is created only when the lifecycle fragment holds none under this
            // key, so repeated submits do not add another.
            if (callbackHolder.getCallbackOrNull("PhoneAuthActivityStopCallback", AuthOperation.StopCallback.class) == null) {
                new AuthOperation.StopCallback(callbackHolder, operationCallbacks);
            }
            Preconditions.checkNotNull(executor);
            // Results are delivered on the main thread, so the callbacks can change views
            // directly.
            operation.executor = executor;
            authApi.execute(authApi.prepare(operation), operation);

            // The button is disabled while verification runs and fades from primary to surface
            // over 600 ms; ButtonResetter plays the reverse fade.
            actionButton.setEnabled(false);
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
            // A code typed before onCodeSent has stored an id is ignored, with no error shown.
            if (verificationId == null) return;

            // The typed code and the stored verificationId form the credential, and sign-in then
            // runs as it does after automatic verification.
            credential = PhoneAuthProvider.getCredential(verificationId, inputField.getText().toString());
            completeSignIn();
        }
    }

    /**
     * Starts sign-in with the stored credential, so credential must be set first; the outcome
     * reaches onSignInResult on the main thread.
     */
    public final void completeSignIn() {
        Task<AuthResult> signInTask = firebaseAuth.signInWithCredential(credential);
        OnCompleteListener listener = this::onSignInResult;

        // Registers the listener and drops it when the activity stops
        TaskImpl taskImpl = (TaskImpl) signInTask;
        Executor executor = TaskExecutors.MAIN_THREAD;
        Preconditions.checkNotNull(executor);
        OnCompleteCompletionListener listenerEntry = new OnCompleteCompletionListener<>(executor, listener);
        // The listener is queued on the task and also held weakly by the activity's stop callback,
        // which is reused if one already exists under its key.
        taskImpl.listenerQueue.add(listenerEntry);
        LifecycleFragment callbackHolder = LifecycleCallback.getFragment(this);
        TaskImpl.TaskOnStopCallback stopCallback = callbackHolder.getCallbackOrNull("TaskOnStopCallback", TaskImpl.TaskOnStopCallback.class);
        if (stopCallback == null) stopCallback = new TaskImpl.TaskOnStopCallback(callbackHolder);
        synchronized (stopCallback.listeners) {
            stopCallback.listeners.add(new WeakReference(listenerEntry));
        }
        taskImpl.flushIfComplete();
    }

    /**
     * Only a success that has both a result and a user completes sign-in; a success missing either
     * is treated as an error.
     */
    public void onSignInResult(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            if (task.getResult() == null) {
                showSignInError();
                return;
            }

            FirebaseUser user = task.getResult().getUser();
            if (user == null) {
                showSignInError();
                return;
            }

            ApiClient.getBaseClient().onSignedIn();
            ApiClient.getCareClient().setCachedData(null);
            // Without additional user info, isSignUp keeps its earlier value, false by default, so
            // a login event is logged.
            if (task.getResult().getAdditionalUserInfo() != null) isSignUp = task.getResult().getAdditionalUserInfo().isNewUser();

            onSignInSuccess(user);
        }
        else {
            // A failure after a code was sent marks the code as wrong, and the button needs no
            // reset because setCodeSentActivity enabled it. Before that point, the button disabled
            // on submit is re-enabled.
            if (verificationId != null) inputField.setError(getText(R.string.auth_wrong_code));
            else {
                inputField.setError(getString(R.string.general_something_wrong));
                buttonAnimator.resetButton();
            }
        }
    }

    /**
     * Logs one analytics event with the provider and the failure count, then resets the count. For
     * example, two failed verifications before success send failed_attempts 2 and then store 0.
     */
    public final void onSignInSuccess(FirebaseUser user) {
        SharedPreferences sharedPrefs = getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, user.getProviderId());
        params.putInt("failed_attempts", sharedPrefs.getInt("auth_failed_attempts", 0));
        FirebaseAnalytics.getInstance(this).logEvent(isSignUp ? FirebaseAnalytics.Event.SIGN_UP : FirebaseAnalytics.Event.LOGIN, params);

        sharedPrefs.edit().putInt("auth_failed_attempts", 0).apply();

        // finish removes this screen, so going back does not return to sign-in.
        startActivity(new Intent(this, HelloActivity.class));
        finish();
    }

    /**
     * Clears the field, shows the general error and re-enables the button so another attempt is
     * possible.
     */
    public final void showSignInError() {
        inputField.setText("");
        inputField.setError(getString(R.string.general_something_wrong));
        buttonAnimator.resetButton();
    }

    /**
     * Turns Firebase verification events into changes to the activity's fields and views.
     */
    public static class PhoneAuthCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
        public AuthActivity activity;

        public PhoneAuthCallbacks(AuthActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
            activity.credential = credential;
            activity.completeSignIn();
        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            // An invalid-credentials exception shows the wrong-phone text; any other error shows
            // the general one.
            activity.inputField.setError(activity.getText(e instanceof FirebaseAuthInvalidCredentialsException ? R.string.general_wrong_phone : R.string.general_something_wrong));
            activity.buttonAnimator.resetButton();

            SharedPreferences sharedPrefs = activity.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE);
            // Each failure adds one to the counter that onSignInSuccess reports and clears.
            sharedPrefs.edit().putInt("auth_failed_attempts", sharedPrefs.getInt("auth_failed_attempts", 0) + 1).apply();

            e.printStackTrace();
        }

        @Override
        public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken token) {
            // The screen switches to code entry before the id is stored. Both steps run in one
            // main-thread call, so no click can land between them.
            setCodeSentActivity();
            activity.verificationId = verificationId;
        }

        /**
         * Turns the screen into code entry: mode 1, an empty field with the code hint, an enabled
         * button with new text, a 600 ms text colour fade and the second info text.
         */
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

    /**
     * An inner class so it can reach the activity's button; it re-enables the button and fades it
     * from surface back to primary over 600 ms.
     */
    public class ButtonResetter {
        public void resetButton() {
            actionButton.setEnabled(true);
            ObjectAnimator colorFade = ObjectAnimator.ofArgb(actionButton, "backgroundColor",
                    ContextCompat.getColor(getApplicationContext(), R.color.colorSurface),
                    ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            colorFade.setDuration(600);
            colorFade.start();
        }
    }
}
