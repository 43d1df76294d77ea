/*
 * Drives the whitelist screen inside HomeActivity against the per-test document backend: turning
 * blocking on and off, adding, copying and deleting entries in fullscreen, showing a caretaker
 * link code, and picking up backend edits after a reopen. Each user action is a click on real
 * views, and backend writes are checked by polling the stored JSON with await.
 */
package app.whitelist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.db.executor.ApiClient;
import app.logic.WhitelistManager;

import com.garmedor.carephone.AppTest;
import com.garmedor.carephone.R;
import com.garmedor.carephone.ui.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

public class WhitelistFragmentTest extends AppTest {
    /**
     * Both are set anew by open, so later checks read the newest activity and its fragment.
     */
    public HomeActivity home;
    public WhitelistFragment fragment;

    public void open(Intent intent) {
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The fragment is looked up by its container id; the cast fails if another fragment sits
        // there.
        fragment = (WhitelistFragment) home.getSupportFragmentManager().findFragmentById(R.id.whitelist_container);
        // Runs the main looper so that work posted during setup finishes before the checks.
        idle();
    }

    public String stored(String uid) {
        // Raw JSON text of the user's whitelist document, or null before the first save.
        return backend.documents.get("whitelists/" + uid);
    }

    public void add(String name, String phone) {
        ((EditText) home.findViewById(R.id.cloud_text_name)).setText(name);
        ((EditText) home.findViewById(R.id.cloud_text_phone)).setText(phone);
        // One click per entry; failed input shows an error on the name or phone field instead of
        // saving.
        home.findViewById(R.id.cloud_result_button).performClick();
    }

    @Test public void managesTheWhitelist() {
        signIn("+79005550000");
        String uid = ApiClient.signedInUid();
        open(new Intent());
        // A new user has no entries, so the empty layout shows and the switch offers to turn on.
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals(home.getString(R.string.whitelist_state_turn_on), fragment.stateText.getText().toString());

        // The label flips at once, while the saved document changes later, hence the await.
        fragment.stateInnerLayout.performClick();
        assertEquals(home.getString(R.string.whitelist_state_turn_off), fragment.stateText.getText().toString());
        await(() -> stored(uid) != null && stored(uid).contains("\"enabled\":true"));
        fragment.stateInnerLayout.performClick();
        // The second click must also clear the manager's flag, not just the label.
        assertFalse(WhitelistManager.getInstance().enabled);
        await(() -> stored(uid).contains("\"enabled\":false"));

        fragment.clickOverlay.performClick();
        // Tapping the overlay enters fullscreen, which shows the activity's add button.
        assertTrue(fragment.isFullscreen);
        assertEquals(View.VISIBLE, home.fab.getVisibility());
        // Moves the clock 700 ms so that delayed work from entering fullscreen has run before the
        // add button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        home.fab.performClick();
        // The two phones are typed in different formats and must be saved normalized: "8 900 444
        // 55 66" becomes "+79004445566".
        add("Mom", "+7 (900) 111-22-33");
        add("Dad", "8 900 444 55 66");
        await(() -> stored(uid).contains("+79004445566") && stored(uid).contains("+79001112233"));
        // Entry 0 is the first one added, held as the normalized number.
        assertEquals("+79001112233", WhitelistManager.getInstance().get(0).phone);
        assertEquals(2, fragment.whitelistAdapter.getItemCount());

        // The row menu copies and deletes
        layout(home);
        // Row 1 is the second entry; the layout call above is what makes the row exist.
        View row = fragment.recyclerView.getLayoutManager().findViewByPosition(1);
        assertEquals("Dad", ((TextView) row.findViewById(R.id.recycler_label)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        int[] items = {R.id.whitelist_editor_copy_phone, R.id.whitelist_editor_copy_label, R.id.whitelist_editor_delete};
        String[] copied = {"+79004445566", "Dad", "Dad"};
        // Each pass reopens the row's popup and picks the next item: copy phone, copy label, then
        // delete; after the delete the clipboard is still expected to read "Dad".
        for (int i = 0; i < 3; i++) {
            row.findViewById(R.id.recycler_img).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[i]));
            assertEquals(copied[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        assertEquals(1, WhitelistManager.getInstance().entries.size());
        // Only the deleted number must leave the saved document.
        await(() -> !stored(uid).contains("+79004445566"));

        Toolbar toolbar = home.findViewById(R.id.whitelist_fullscreen_toolbar);
        // The toolbar's button is found by type rather than by id, and clicking it must leave
        // fullscreen.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        assertFalse(fragment.isFullscreen);

        // The link code for a caretaker
        home.findViewById(R.id.extra_action_inner_layout).performClick();
        TextView code = home.findViewById(R.id.cloud_code);
        // The code comes from the backend, so the test waits for the activity's linkCodeShown flag
        // before reading it.
        await(() -> home.linkCodeShown);
        // Six digits, and the backend keeps a links document under that code that names the user.
        assertTrue(code.getText().toString().matches("[0-9]{6}"));
        assertTrue(backend.documents.get("links/" + code.getText()).contains(uid));

        // Reopened, the saved list shows and the backend's additions come with a refresh tick
        open(new Intent());
        // A new activity shows the one remaining entry from the saved list.
        assertEquals(1, fragment.whitelistAdapter.getItemCount());
        // Inserts a third entry before the first ']' in the stored JSON, the close of the entries
        // array, as a change made on the backend.
        backend.documents.put("whitelists/" + uid, stored(uid).replaceFirst("]", ",{\"phone\":\"+79990001122\",\"label\":\"Son\"}]"));
        // Five seconds of clock let the refresh tick fetch the changed document.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> fragment.whitelistAdapter.getItemCount() == 2);
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
    }

    @Test public void addChecksShowTheirErrors() {
        signIn("+79005550000");
        open(new Intent());
        fragment.clickOverlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // One failing input per check: empty name, a 21-character name, empty phone, and a phone
        // too short to pass.
        String[][] cases = {{"", "+79001112233"}, {"123456789012345678901", "+79001112233"}, {"Mom", ""}, {"Mom", "12345"}};
        int[] errors = {R.string.whitelist_enter_name, R.string.whitelist_long_name, R.string.general_enter_phone, R.string.general_wrong_phone};
        int[] fields = {R.id.cloud_text_name, R.id.cloud_text_name, R.id.cloud_text_phone, R.id.cloud_text_phone};
        for (int i = 0; i < cases.length; i++) {
            add(cases[i][0], cases[i][1]);
            // After reading, the error is cleared so that the next case on the same field cannot
            // pass on a stale message.
            assertEquals(home.getString(errors[i]), ((TextView) home.findViewById(fields[i])).getError().toString());
            ((TextView) home.findViewById(fields[i])).setError(null);
        }
        // No failed check may save an entry.
        assertEquals(0, WhitelistManager.getInstance().entries.size());
    }
}
