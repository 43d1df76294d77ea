/*
 * Checks the whitelist decision and phone normalization: check answers true for a number to block,
 * and a listed number matches however the caller's number is written.
 */
package app.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.db.WhitelistEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WhitelistManagerTest {
    // Blocks only numbers outside the list, whatever their format, and only while on
    @Test public void checkBlocksUnlistedNumbersWhileOn() {
        WhitelistManager manager = WhitelistManager.getInstance();
        // Loads the application's stored state first; the test then sets entries and enabled
        // directly.
        manager.load(RuntimeEnvironment.getApplication(), false);
        manager.entries.add(new WhitelistEntry("79001112233", "Mom"));
        // While enabled is false even an unlisted number is let through.
        assertFalse(manager.check("+79005550000"));
        manager.enabled = true;
        // The entry is stored without '+', yet the listed number written with 8, brackets and
        // dashes still passes.
        assertFalse(manager.check("8 (900) 111-22-33"));
        assertTrue(manager.check("+79005550000"));
        // An empty number matches no entry and is blocked.
        assertTrue(manager.check(""));
    }

    @Test public void normalizesPhones() {
        // Traced through normalizePhone: "8 900 111 22 33" strips to 11 digits starting with 8 and
        // becomes "+7" plus the last ten; "79001112233" only gains '+'; "+7 (900) 111-22-33" keeps
        // its '+' and is 12 characters, so no rule applies; short and empty input come back as
        // they are.
        String[][] cases = {{"+7 (900) 111-22-33", "+79001112233"}, {"8 900 111 22 33", "+79001112233"},
                {"79001112233", "+79001112233"}, {"12345", "12345"}, {"", ""}};
        for (String[] c : cases) assertEquals(c[1], AppUtils.normalizePhone(c[0]));
    }
}
