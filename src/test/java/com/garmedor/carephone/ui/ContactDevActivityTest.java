/*
 * Robolectric tests of ContactDevActivity. A filled form stores a report document holding the
 * text, subject and sender uid, shows the sent layout, and finishes the activity after a delay.
 * Bad input is caught before anything reaches the backend, and a stopped backend surfaces as an
 * error on the message field. The last test only clicks through the cared home's settings list.
 */
package com.garmedor.carephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.db.executor.ApiClient;

import com.garmedor.carephone.AppTest;
import com.garmedor.carephone.R;
import com.garmedor.carephone.ui.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactDevActivityTest extends AppTest {
    public ContactDevActivity send(String subject, String message) {
        ContactDevActivity activity = Robolectric.buildActivity(ContactDevActivity.class).setup().get();
        // The subject dropdown must offer exactly three choices.
        assertEquals(3, activity.subjectField.getAdapter().getCount());
        activity.subjectField.setText(subject);
        activity.messageField.setText(message);
        activity.findViewById(R.id.send_button).performClick();
        return activity;
    }

    @Test public void sendsABugReport() {
        signIn("+79001112233");
        ContactDevActivity activity = send("Bug report", "It rings");
        await(() -> activity.findViewById(R.id.sent_layout).getVisibility() == View.VISIBLE);
        // The report is found among all stored documents by its message text, then checked for the
        // subject and the sender's uid.
        String report = backend.documents.values().stream().filter(d -> d.contains("It rings")).findFirst().get();
        assertTrue(report.contains("Bug report") && report.contains(ApiClient.signedInUid()));
        // Advancing the main looper by 2.5 seconds lets the delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(activity.isFinishing());
    }

    @Test public void checksBeforeSending() {
        signIn("+79001112233");
        // Each case has one fault: no subject, no message, or a message of 4001 characters, which
        // is over the length limit.
        String[][] cases = {{"", "It rings"}, {"Other", ""}, {"Other", "x".repeat(4001)}};
        int[] errors = {R.string.contact_dev_select_subject, R.string.contact_dev_enter_text, R.string.contact_dev_wrong_text_length};
        for (int i = 0; i < cases.length; i++) {
            ContactDevActivity activity = send(cases[i][0], cases[i][1]);
            // Only the first case reports on the subject field. The others report on the message
            // field.
            CharSequence error = (i == 0 ? activity.subjectField : activity.messageField).getError();
            assertEquals(activity.getString(errors[i]), error.toString());
        }
        idle();
        // None of the rejected sends wrote a bugreports document.
        assertFalse(backend.documents.keySet().stream().anyMatch(k -> k.startsWith("bugreports/")));

        // With the backend stopped, a valid form fails on sending and shows the generic error
        // instead.
        backend.stop();
        ContactDevActivity failed = send("Other", "It rings");
        await(() -> failed.messageField.getError() != null);
        assertEquals(failed.getString(R.string.general_something_wrong), failed.messageField.getError().toString());
    }

    @Test public void caredSettingsListActs() {
        signIn("+79001112233");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        layout(home);
        RecyclerView settings = home.findViewById(R.id.settings_recycler);
        // Rows are clicked by adapter position i, which is why layout is run first.
        checkSettings(home, i -> settings.getLayoutManager().findViewByPosition(i).performClick());
    }
}
