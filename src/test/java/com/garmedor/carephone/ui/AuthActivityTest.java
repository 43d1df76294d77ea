/*
 * Drives AuthActivity under Robolectric through its two steps. A phone number switches the screen
 * to code entry, and the code then issued for that number signs the user in. The first test
 * follows a new account to its user document, its analytics event and the hand-off to
 * HelloActivity, and then logs in a second time with the same number. The second test covers an
 * empty number, a failure that is not about the number, and a wrong code.
 */
package com.garmedor.carephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Button;

import com.garmedor.carephone.AppTest;
import com.garmedor.carephone.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;


import org.junit.Test;
import org.robolectric.Robolectric;

public class AuthActivityTest extends AppTest {
    @Test public void signsInByPhone() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // Two earlier failures are stored first, so the 0 read back further down shows that a
        // successful sign-in resets the counter. The -1 default in that read would instead show a
        // missing key.
        auth.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE).edit().putInt("auth_failed_attempts", 2).apply();
        type(auth, "+7 900 123-45-67");
        idle();
        assertEquals(auth.getString(R.string.auth_code), auth.inputLayout.getHint().toString());
        assertEquals(auth.getString(R.string.auth_check_code), ((Button) auth.findViewById(R.id.button)).getText().toString());
        assertEquals(auth.getString(R.string.auth_info_second), auth.infoText.getText().toString());

        type(auth, issuedCode("+79001234567"));
        idle();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The spaces and dashes typed above are gone, so the account holds +79001234567.
        assertEquals("+79001234567", user.getPhoneNumber());
        await(() -> backend.documents.containsKey("users/" + user.getUid()));
        // A first sign-in for this number is logged as SIGN_UP, and the repeat sign-in below must
        // add LOGIN.
        assertTrue(FirebaseAnalytics.getInstance(auth).events.contains(FirebaseAnalytics.Event.SIGN_UP));
        assertEquals(0, auth.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE).getInt("auth_failed_attempts", -1));
        assertEquals(HelloActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());

        // The same phone keeps its uid and now logs in
        FirebaseAuth.getInstance().signOut();
        // Written with a leading 8 instead of +7, the number must still reach the uid created
        // above.
        signIn("8 900 123 45 67");
        assertEquals(user.getUid(), FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(FirebaseAnalytics.getInstance(auth).events.contains(FirebaseAnalytics.Event.LOGIN));
    }

    @Test public void rejectsEmptyPhoneAndWrongCode() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        type(auth, "");
        assertEquals(auth.getString(R.string.general_enter_phone), auth.inputField.getError().toString());
        assertEquals(0, auth.authMode);
        // A failure other than a wrong phone lets the user try again
        auth.actionButton.setEnabled(false);
        // The button is disabled by hand, then the callback is called directly with a generic
        // FirebaseException rather than a wrong-number failure.
        auth.callbacks.onVerificationFailed(new FirebaseException("network"));
        assertTrue(auth.actionButton.isEnabled());

        type(auth, "+79001234567");
        idle();
        String code = issuedCode("+79001234567");
        // This picks a six-digit code that is sure to differ from the issued one: 111111 if the
        // issued code happens to be 000000, and 000000 otherwise.
        type(auth, code.equals("000000") ? "111111" : "000000");
        idle();
        assertEquals(auth.getString(R.string.auth_wrong_code), auth.inputField.getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(auth).getNextStartedActivity());

        // The wrong code did not end the verification, because the issued code still signs in
        // afterwards.
        type(auth, code);
        idle();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
