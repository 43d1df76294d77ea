package com.garmedor.carephone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.db.executor.ApiClient;
import backend.DocumentServer;

import com.garmedor.carephone.ui.AuthActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.util.function.BooleanSupplier;

import util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Each test gets its own backend on a free port and starts signed out
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public DocumentServer backend;

    @Before public void startBackend() throws Exception {
        backend = new DocumentServer(0);
        ApiClient.getInstance().baseUrl = "http://localhost:" + backend.port() + "/";
        FirebaseAuth.getInstance().signOut();
        FirebaseAnalytics.getInstance(null).events.clear();
    }

    @After public void stopBackend() {
        backend.stop();
    }

    // Runs the main looper until the condition holds, as background replies arrive
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The code that the sign-in stand-in logged for the phone
    public static String issuedCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuth"))
            if (item.msg.contains(phone)) code = item.msg.substring(item.msg.length() - 6);
        return code;
    }

    // Signs in through AuthActivity and gives the activity it went on to
    public static Intent signIn(String phone) {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        type(auth, phone);
        idle();
        type(auth, issuedCode(AppUtils.normalizePhone(phone)));
        idle();
        return shadowOf(auth).getNextStartedActivity();
    }

    // Lays the activity out on a phone-sized screen, so that lists make their rows
    public static void layout(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    // The settings actions in their order: tutorial, contact the developer, change user type,
    // sign out, about
    public static void checkSettings(android.app.Activity activity, java.util.function.IntConsumer choose) {
        android.content.SharedPreferences prefs = activity.getSharedPreferences("carephone_sharedpreferences", 0);
        String[] started = {"TutorialActivity", "ContactDevActivity", "HelloActivity", "HelloActivity"};
        for (int i = 0; i < 4; i++) {
            prefs.edit().putInt("user_type", 1).apply();
            choose.accept(i);
            org.junit.Assert.assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith(started[i]));
        }
        org.junit.Assert.assertEquals(-1, prefs.getInt("user_type", -1));
        org.junit.Assert.assertNull(FirebaseAuth.getInstance().getCurrentUser());
        choose.accept(4);
        org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    public static void type(AppCompatActivity activity, String text) {
        EditText input = activity.findViewById(R.id.edit_text);
        input.setText(text);
        activity.findViewById(R.id.button).performClick();
    }
}
