/*
 * Tests the caretaker side under Robolectric. A caretaker links a cared person with the code that
 * person requested, then opens them from the list in remote mode. There, edits to their whitelist
 * must reach the backend document, and the whitelist can be sent by SMS. The cared side is then
 * played by signing in as the cared number and handing built SMS PDUs straight to the receiver,
 * checking which texts change the stored whitelist. signInCaretaker must run before openCared,
 * since openCared uses the code and caredUid it leaves behind.
 */
package com.garmedor.carephone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.db.executor.ApiClient;
import app.logic.WhitelistManager;
import app.whitelist.ui.WhitelistFragment;

import com.garmedor.carephone.AppTest;
import com.garmedor.carephone.R;
import com.garmedor.carephone.logic.blockers.SMSReceiver$Receiver;
import com.garmedor.carephone.ui.home.HomeActivity;
import com.google.firebase.auth.FirebaseAuth;

import com.android.internal.telephony.ISms;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import util.AppUtils;

public class CaretakerListActivityTest extends AppTest {
    /**
     * A one-entry, enabled whitelist. It is seeded both as the cared person's backend document and
     * as the cared phone's stored preference, so later string comparisons against it show that
     * nothing was applied.
     */
    public static final String WHITELIST = "{\"enabled\":true,\"entries\":[{\"phone\":\"+79004445566\",\"label\":\"Dad\"}]}";
    /**
     * Set by signInCaretaker from the first account signed in, the one for +79001112233.
     */
    public String caredUid;
    /**
     * Filled in by the requestLinkCode callback, which may answer after the call returns. It stays
     * null until then.
     */
    public String code;

    // The cared person shows a link code; then the caretaker signs in
    public void signInCaretaker() {
        signIn("+79001112233");
        caredUid = ApiClient.signedInUid();
        await(() -> backend.documents.containsKey("users/" + caredUid));
        ApiClient.getCareClient().requestLinkCode(new ApiClient.ResultCallback() {
            @Override public void onResult(Object result) {
                code = (String) result;
            }

            @Override public void onError(Throwable error) {}
        });
        // The code arrives through the callback, so the caretaker must not sign in before it is
        // there.
        await(() -> code != null);
        FirebaseAuth.getInstance().signOut();
        signIn("+79005550000");
        // The whitelist document is seeded only after the caretaker has signed in, under the cared
        // uid that openCared later opens.
        backend.documents.put("whitelists/" + caredUid, WHITELIST);
    }

    // Links the cared person and opens them from the list
    public HomeActivity openCared() {
        // A null callback is passed, so completion is detected only by the caretakers document
        // appearing under the caretaker's uid.
        ApiClient.getRemoteUserClient().addCaredByCode(code, null);
        await(() -> backend.documents.containsKey("caretakers/" + ApiClient.signedInUid()));
        CaretakerListActivity list = Robolectric.buildActivity(CaretakerListActivity.class).setup().get();
        // The list fills asynchronously, and layout is needed so the recycler has a child at
        // position 0 to click.
        await(() -> list.caretakers.size() == 1);
        layout(list);
        list.recycler.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("INTENT_REMOTE", false));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // HomeActivity is ready once the remote whitelist with its single seeded entry has loaded
        // into the manager.
        await(() -> WhitelistManager.getInstance().entries.size() == 1);
        return home;
    }

    @Test public void linksByCodeAndLists() {
        signInCaretaker();
        CaretakerListActivity list = Robolectric.buildActivity(CaretakerListActivity.class).setup().get();
        idle();
        list.fab.performClick();
        EditText input = list.findViewById(R.id.cloud_code);
        // Two wrong codes are tried: a short one, and a six-digit one chosen to differ from the
        // real code in the same way as in the sign-in test.
        for (String wrong : new String[]{"123", code.equals("000000") ? "111111" : "000000"}) {
            // The error is cleared first, so the await below waits for the answer to this attempt
            // and not to the previous one.
            input.setError(null);
            input.setText(wrong);
            list.findViewById(R.id.cloud_result_button).performClick();
            await(() -> input.getError() != null);
            assertEquals(list.getString(R.string.caretaker_list_wrong_code), input.getError().toString());
        }
        input.setText(code);
        list.findViewById(R.id.cloud_result_button).performClick();
        await(() -> list.caretakers.size() == 1);
        assertEquals("+79001112233", list.caretakers.get(0).phone);
        assertEquals(View.VISIBLE, list.fab.getVisibility());

        openCared();
        // After opening, the remote client points at the cared person's uid instead of the
        // caretaker's own.
        assertEquals(caredUid, ApiClient.getRemoteUserClient().uid);
    }

    @Test public void settingsMenuActs() {
        signIn("+79005550000");
        CaretakerListActivity list = Robolectric.buildActivity(CaretakerListActivity.class).setup().get();
        // checkSettings hands the lambda an index into this array. Each call opens a fresh popup
        // from the toolbar and clicks items[i].
        int[] items = {R.id.caretaker_settings_tutorial, R.id.caretaker_settings_contact_dev,
                R.id.caretaker_settings_change_user_type, R.id.caretaker_settings_sign_out, R.id.caretaker_settings_thanks};
        checkSettings(list, i -> {
            // onToolbarMenuItemClick must report the settings item as handled.
            assertTrue(list.onToolbarMenuItemClick(list.toolbar.getMenu().findItem(R.id.caretaker_list_settings)));
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[i]));
        });
    }

    @Test public void editsTheCaredWhitelistRemotely() {
        signInCaretaker();
        HomeActivity home = openCared();
        WhitelistFragment fragment = (WhitelistFragment) home.getSupportFragmentManager().findFragmentById(R.id.whitelist_container);
        // With the seeded whitelist enabled, the state text offers to turn it off. In remote mode
        // the local-only layout is hidden.
        assertEquals(home.getString(R.string.whitelist_state_turn_off), fragment.stateText.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.home_local_layout).getVisibility());

        fragment.stateInnerLayout.performClick();
        // Clicking the state toggles the flag, and the cared person's backend document is
        // rewritten with enabled set to false.
        await(() -> backend.documents.get("whitelists/" + caredUid).contains("\"enabled\":false"));
        fragment.clickOverlay.performClick();
        // Lets main-looper work posted up to 700 ms ahead run before the editor fields are filled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        ((EditText) home.findViewById(R.id.cloud_text_name)).setText("Mom");
        ((EditText) home.findViewById(R.id.cloud_text_phone)).setText("+79001234567");
        home.findViewById(R.id.cloud_result_button).performClick();
        await(() -> backend.documents.get("whitelists/" + caredUid).contains("+79001234567"));

        layout(home);
        // The first row is the seeded +79004445566 entry. Its image opens the editor popup, whose
        // delete item must drop that number from the document.
        fragment.recyclerView.getChildAt(0).findViewById(R.id.recycler_img).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.whitelist_editor_delete));
        await(() -> !backend.documents.get("whitelists/" + caredUid).contains("+79004445566"));
    }

    @Test public void syncsTheWhitelistBySms() {
        signInCaretaker();
        HomeActivity home = openCared();
        // The first send happens without SEND_SMS granted. It must ask for the permission and send
        // nothing.
        home.findViewById(R.id.extra_action_inner_layout).performClick();
        idle();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        home.findViewById(R.id.cloud_result_button).performClick();
        await(() -> shadowOf(home).getLastRequestedPermission() != null);
        assertNull(sms.getLastSentTextMessageParams());

        // A list too long for one SMS goes in parts
        backend.documents.put("whitelists/" + caredUid, backend.documents.get("whitelists/" + caredUid).replaceFirst("]", ",{\"phone\":\"+79001234567\",\"label\":\"A long name here\"}".repeat(8) + "]"));
        WhitelistManager.getInstance().refresh();
        await(() -> WhitelistManager.getInstance().entries.size() == 9);
        // The SMS service that divides a long text, on its preferred subscription 1
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder() : method.getReturnType() == int.class ? (Object) 1 : false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        home.findViewById(R.id.cloud_result_button).performClick();
        await(() -> sms.getLastSentMultipartTextMessageParams() != null);
        // The SMS goes to the cared phone number, +79001112233.
        assertEquals("+79001112233", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        // The parts are joined back into one text so that it can be cut again below for the
        // receiving side.
        String text = String.join("", sms.getLastSentMultipartTextMessageParams().getParts());
        assertTrue(sms.getLastSentMultipartTextMessageParams().getParts().size() > 1);

        // The cared phone applies it
        becomeCared();
        // The split happens after every 100 characters. For example, 250 characters become pieces
        // of 100, 100 and 50, each sent as its own PDU in one broadcast.
        receive(text.split("(?<=\\G.{100})"));
        assertEquals(9, WhitelistManager.getInstance().entries.size());
        // The first entry is the original one, now stored without its plus sign.
        assertEquals("79004445566", WhitelistManager.getInstance().get(0).phone);
        assertTrue(WhitelistManager.getInstance().enabled);
    }

    @Test public void smsWithoutPrefixOrWithEmptyListIsHandled() {
        signInCaretaker();
        becomeCared();
        // The payload is encrypted with the cared uid's bytes as key and Base64-encoded without
        // line breaks. Received properly, it empties and disables the list, as the last assertions
        // show.
        String empty = Base64.encodeToString(AppUtils.encrypt("01234567890empty_0".getBytes(), caredUid.getBytes()), Base64.NO_WRAP);
        // Neither a text without the prefix, nor one from a caretaker not linked, nor one that does not decrypt is applied
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE);
        receive(empty);
        receive("cp_" + empty);
        // The stored preference is still exactly the seeded whitelist, so neither text changed it.
        assertEquals(WHITELIST, preferences.getString("whitelist", null));
        // Linking happens only now, so the same prefixed payload can be sent again with the
        // caretaker linked. becomeCared then restores the cared session and the seeded preference.
        signInCaretaker();
        openCared();
        becomeCared();
        // A prefixed text that does not decrypt leaves the stored list untouched.
        receive("cp_AAAA");
        assertEquals(WHITELIST, preferences.getString("whitelist", null));
        receive("cp_" + empty);
        assertFalse(WhitelistManager.getInstance().enabled);
        assertEquals(0, WhitelistManager.getInstance().entries.size());
    }

    /**
     * Switches to the cared phone: it signs in as the cared number, stores user type 0 and the
     * seeded whitelist, and drops the manager's in-memory entries from the caretaker session.
     */
    public void becomeCared() {
        FirebaseAuth.getInstance().signOut();
        signIn("+79001112233");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE).edit().putInt("user_type", 0)
                .putString("whitelist", WHITELIST).apply();
        WhitelistManager.getInstance().entries = null;
    }

    // Delivers the text as an SMS from the caretaker (a GSM DELIVER PDU in UCS-2)
    public static void receive(String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            byte[] head = {0, 4, 11, (byte) 0x91, (byte) 0x97, 0x00, 0x55, 0x05, 0x00, (byte) 0xF0, 0, 8, 0x62, 0x21, 0x71, 0, 0, 0, 0};
            // The body is the text in UTF-16BE, two bytes per character.
            byte[] body = parts[i].getBytes(StandardCharsets.UTF_16BE);
            pdu.write(head, 0, head.length);
            // write(int) keeps only the low byte, so a part must stay within 127 characters. A
            // 100-character chunk gives 200 bytes and a length byte of 200.
            pdu.write(body.length);
            pdu.write(body, 0, body.length);
            pdus[i] = pdu.toByteArray();
        }
        // The extras mirror the platform's SMS_RECEIVED broadcast: the raw PDUs plus the 3GPP
        // format that tells how to parse them.
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", pdus).putExtra("format", "3gpp");
        // The receiver is called directly rather than through a delivered broadcast, so it runs
        // synchronously here.
        new SMSReceiver$Receiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        // Until the backend has answered all that came before
        boolean[] answered = {false};
        // The marker task flips a one-element array, because a lambda cannot assign to a local
        // boolean.
        ApiClient.submit(() -> answered[0] = true, null);
        await(() -> answered[0]);
        idle();
    }
}
