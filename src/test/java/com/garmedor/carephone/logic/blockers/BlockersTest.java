/*
 * Runs the call blockers under Robolectric: Blocker_P fed call states directly, Blocker_L_to_N_MR1
 * fed phone-state broadcasts, Blocker_O fed posted notifications, and the boot receiver. The
 * whitelist is written into shared preferences and reloaded before each scenario, ended calls are
 * counted by a shadow TelecomManager, and the call log is read back newest first through
 * RecordsRepositoryProvider to check numbers, types and whole-second durations.
 */
package com.garmedor.carephone.logic.blockers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import app.db.executor.ApiClient;
import app.logic.WhitelistManager;

import com.carephone.app.logic.CallLogEntry;
import com.carephone.app.logic.repository.RecordsRepositoryProvider;
import com.garmedor.carephone.AppTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadow.api.Shadow;

import util.AppUtils;

// The blockers and CallTracker run on Robolectric's clock
@Config(shadows = BlockersTest.CountingTelecomManager.class, instrumentedPackages = {"app.calltracker", "com.garmedor.carephone.logic.blockers.Blocker"})
public class BlockersTest extends AppTest {
    // Counts the calls that were ended
    @Implements(TelecomManager.class)
    public static class CountingTelecomManager extends ShadowTelecomManager {
        /**
         * Static, so tests that count reset it to 0 first.
         */
        public static int ended;

        @Implementation @Override public boolean endCall() {
            ended++;
            // Returns true, as when a call was really ended.
            return true;
        }
    }

    public Application app = RuntimeEnvironment.getApplication();

    public void whitelist(boolean enabled) {
        // Sets user_type 0 and a whitelist JSON with one entry, Mom's number; load then makes
        // WhitelistManager read it rather than keep earlier state.
        app.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE).edit().putInt("user_type", 0).putString("whitelist",
                "{\"enabled\":" + enabled + ",\"entries\":[{\"phone\":\"+79001112233\",\"label\":\"Mom\"}]}").apply();
        WhitelistManager.getInstance().load(app, false);
    }

    // Asks for up to 50 latest records; the callback comes through the main looper, so await runs
    // it until done.
    public List<CallLogEntry> records() {
        List<CallLogEntry> records = new ArrayList<>();
        boolean[] done = {false};
        RecordsRepositoryProvider.get().getLatestRecords(50, list -> {
            records.addAll(list);
            done[0] = true;
        });
        await(() -> done[0]);
        return records;
    }

    // The call state changes a millisecond apart, told with the number as Android 9+ tells it
    // (Robolectric's TelephonyManager drops the number outside ringing)
    public void call(int state, String number) {
        // Needs Blocker_P.instance, so the service must have been created first.
        Blocker_P.instance.phoneListener.onCallStateChanged(state, number);
        // Each step moves the clock, so the 1 ms steps also count toward call durations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    @Test public void blockerPBlocksUnlistedCallsAndLogsCalls() {
        whitelist(true);
        // Reset since the count is static and other tests may have ended calls.
        CountingTelecomManager.ended = 0;
        AppUtils.startBlocker(app);
        Intent started = shadowOf(app).getNextStartedService();
        // Under this SDK startBlocker is expected to pick Blocker_P.
        assertEquals(Blocker_P.class.getName(), started.getComponent().getClassName());
        Blocker_P service = Robolectric.buildService(Blocker_P.class, started).create().startCommand(0, 1).get();
        // As a foreground service it must have posted its notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Without this permission the blocker is expected not to end calls, as checked after
        // denying it below.
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);

        // Mom's number in another format rings: listed, so nothing is ended.
        call(TelephonyManager.CALL_STATE_RINGING, "+7 900 111-22-33");
        assertEquals(0, CountingTelecomManager.ended);
        call(TelephonyManager.CALL_STATE_RINGING, "+79005550000");
        call(TelephonyManager.CALL_STATE_IDLE, "+79005550000");
        // A ringing call with no number is ended too, making two.
        call(TelephonyManager.CALL_STATE_RINGING, null);
        assertEquals(2, CountingTelecomManager.ended);
        shadowOf(app).denyPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        // With the permission denied this unlisted call is not ended, yet inCall is set and the
        // call is still logged as type 2 below.
        call(TelephonyManager.CALL_STATE_RINGING, "+79005550001");
        assertEquals(2, CountingTelecomManager.ended);
        assertTrue(Blocker_P.inCall);

        // Answered and made calls are timed in whole seconds
        whitelist(false);
        // Whitelist off: this call is not ended and goes on to be answered.
        call(TelephonyManager.CALL_STATE_RINGING, "+79005550002");
        call(TelephonyManager.CALL_STATE_OFFHOOK, "+79005550002");
        // Off-hook to idle spans 1 + 90900 ms, about 90.9 s, logged as 90 whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90900));
        call(TelephonyManager.CALL_STATE_IDLE, "+79005550002");
        // Off-hook with no ringing first is an outgoing call, logged as type 1.
        call(TelephonyManager.CALL_STATE_OFFHOOK, "+79001112233");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Here the span is 1 + 5000 ms, logged as 5 seconds.
        call(TelephonyManager.CALL_STATE_IDLE, "+79001112233");
        assertFalse(Blocker_P.inCall);
        assertEquals(2, CountingTelecomManager.ended);

        // Newest first: the made call, the answered call, then the three rings logged as blocked,
        // the numberless one stored as an empty string.
        List<CallLogEntry> log = records();
        assertEquals(5, log.size());
        String[] phones = {"+79001112233", "+79005550002", "+79005550001", "", "+79005550000"};
        int[] types = {1, 0, 2, 2, 2};
        int[] seconds = {5, 90, 0, 0, 0};
        for (int i = 0; i < 5; i++) {
            assertEquals(phones[i], log.get(i).phoneNumber);
            assertEquals(types[i], log.get(i).type);
            assertEquals(seconds[i], log.get(i).secondsDuration);
        }
    }

    public void broadcast(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Three seconds of clock per broadcast, which is also the answered call's length below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test public void blockerLBlocksThroughPhoneStateBroadcasts() {
        whitelist(true);
        Robolectric.buildService(Blocker_L_to_N_MR1.class).create().startCommand(0, 1);
        broadcast(TelephonyManager.EXTRA_STATE_RINGING, "+79005550000");
        // Idle with no number ends the first ring.
        broadcast(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Mom's number written with spaces still matches the entry.
        broadcast(TelephonyManager.EXTRA_STATE_RINGING, "+7 900 111 22 33");
        broadcast(TelephonyManager.EXTRA_STATE_OFFHOOK, "+79001112233");
        broadcast(TelephonyManager.EXTRA_STATE_IDLE, "+79001112233");
        List<CallLogEntry> log = records();
        // Only two records: the first ring, logged as blocked, and the answered call.
        assertEquals(2, log.size());
        assertEquals(0, log.get(0).type);
        // Off-hook to idle spans exactly one 3 s broadcast step.
        assertEquals(3, log.get(0).secondsDuration);
        assertEquals("+79005550000", log.get(1).phoneNumber);
        assertEquals(2, log.get(1).type);
    }

    @Test public void blockerOPressesDeclineOfBlockedCalls() {
        Blocker_O service = Robolectric.buildService(Blocker_O.class).create().get();
        // Connects the listener before notifications are posted to it.
        service.onListenerConnected();
        ShadowNotificationListenerService shadow = Shadow.extract(service);
        Notification notification = new Notification.Builder(app, "calls").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .addAction(new Notification.Action.Builder(null, "Answer", PendingIntent.getBroadcast(app, 0, new Intent("answer"), PendingIntent.FLAG_IMMUTABLE)).build())
                .addAction(new Notification.Action.Builder(null, "Decline", PendingIntent.getBroadcast(app, 1, new Intent("decline"), PendingIntent.FLAG_IMMUTABLE)).build())
                .build();
        // The same notification, with Answer and Decline actions, is posted under a chat app and
        // under the dialer.
        shadow.addActiveNotification("com.example.chat", 1, notification);
        shadow.addActiveNotification("com.android.dialer", 2, notification);
        // With no call in progress, the posts are expected to be ignored.
        Blocker_P.inCall = false;
        for (StatusBarNotification posted : service.getActiveNotifications()) service.onNotificationPosted(posted);
        // During a call, only the dialer's notification should have its Decline action sent.
        Blocker_P.inCall = true;
        for (StatusBarNotification posted : service.getActiveNotifications()) service.onNotificationPosted(posted);
        idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // One broadcast, the decline intent; the Answer action is never sent.
        assertEquals(1, sent.size());
        assertEquals("decline", sent.get(0).getAction());
        // The dialer notification is gone while the chat one stays.
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals("com.example.chat", service.getActiveNotifications()[0].getPackageName());
    }

    @Test public void bootRestoresTheWhitelistAndStartsTheBlocker() {
        signIn("+79001112233");
        // The backend holds two entries with blocking on, while the local copy written below has
        // one entry with blocking off.
        backend.documents.put("whitelists/" + ApiClient.signedInUid(),
                "{\"enabled\":true,\"entries\":[{\"phone\":\"+79001112233\",\"label\":\"Mom\"},{\"phone\":\"+79004445566\",\"label\":\"Dad\"}]}");
        whitelist(false);
        // Cleared so the receiver must load the list again.
        WhitelistManager.getInstance().entries = null;
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The stored local list is loaded at once, before the backend replies.
        assertEquals(1, WhitelistManager.getInstance().entries.size());
        assertEquals(Blocker_P.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The backend copy then replaces it, bringing two entries and enabled true.
        await(() -> WhitelistManager.getInstance().entries.size() == 2);
        assertTrue(WhitelistManager.getInstance().enabled);

        // With user_type 1 the receiver is expected to start no blocker.
        app.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE).edit().putInt("user_type", 1).apply();
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
