/*
 * Follows a signed-in user through HelloActivity's type choice and the two-page TutorialActivity.
 * For both types, the choice must be saved and passed on, the tutorial must end at that type's
 * home, and a later HelloActivity must skip straight there. A tutorial opened with a type but
 * outside that flow just finishes at its end.
 */
package com.garmedor.carephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garmedor.carephone.AppTest;
import com.garmedor.carephone.R;
import com.garmedor.carephone.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TutorialActivityTest extends AppTest {
    // Signed in without a user type: choose, read the tutorial, reach that home
    @Test public void routesThroughTheTutorial() {
        signIn("+79001112233");
        // The array index is the user type: 0 leads to HomeActivity and 1 to
        // CaretakerListActivity, with buttons in the same order.
        String[] homes = {HomeActivity.class.getName(), CaretakerListActivity.class.getName()};
        int[] buttons = {R.id.cared_button, R.id.caretaker_button};
        String firstPage = null;
        for (int type = 0; type < 2; type++) {
            HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
            hello.findViewById(buttons[type]).performClick();
            // The choice is saved at once. The -1 default would expose a missing key.
            assertEquals(type, hello.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE).getInt("user_type", -1));
            Intent tutorialIntent = shadowOf(hello).getNextStartedActivity();
            assertEquals(type, tutorialIntent.getIntExtra("user_type", -1));

            TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, tutorialIntent).setup().get();
            String page = ((TextView) tutorial.findViewById(R.id.text)).getText().toString();
            // The caretaker's first page must differ from the cared person's. On the first pass
            // there is nothing to compare yet.
            assertTrue(firstPage == null || !firstPage.equals(page));
            firstPage = page;
            // The tutorial has two pages. The first tap only turns the page, and the second starts
            // the chosen home.
            tutorial.findViewById(R.id.next_button).performClick();
            assertNull(shadowOf(tutorial).getNextStartedActivity());
            tutorial.findViewById(R.id.next_button).performClick();
            assertEquals(homes[type], shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());

            // A known type goes straight home
            HelloActivity again = Robolectric.buildActivity(HelloActivity.class).setup().get();
            assertEquals(homes[type], shadowOf(again).getNextStartedActivity().getComponent().getClassName());
            // The saved type is removed so that the next pass sees HelloActivity ask again instead
            // of routing straight home.
            hello.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE).edit().remove("user_type").apply();
        }
    }

    // From the settings the tutorial returns
    @Test public void returnsWhenOpenedFromSettings() {
        // Started directly with type 1 and no one signed in, the tutorial must finish after its
        // second page without starting a home.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                new Intent().putExtra("user_type", 1)).setup().get();
        tutorial.findViewById(R.id.next_button).performClick();
        tutorial.findViewById(R.id.next_button).performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }
}
