/*
 * Checks that HelloActivity, started with nobody signed in, goes straight on to AuthActivity.
 */
package com.garmedor.carephone.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.garmedor.carephone.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelloActivityTest extends AppTest {
    @Test public void signedOutOpensSignIn() {
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        assertEquals(AuthActivity.class.getName(), shadowOf(hello).getNextStartedActivity().getComponent().getClassName());
    }
}
