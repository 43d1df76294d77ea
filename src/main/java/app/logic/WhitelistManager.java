/*
 * Holds the whitelist in memory as a singleton. load picks local or remote mode: local mode fills
 * entries from shared preferences and remote mode leaves them empty. fetch replaces the entries
 * with the backend copy on the main thread, and save writes local lists back. check decides
 * against the loaded list whether a number is blocked. subscribe and unsubscribe use a counter
 * token, so an earlier subscribe fetch is ignored once a newer subscribe or an unsubscribe has
 * happened, while refresh and the one-minute listen loop always apply. load must come first, since
 * it sets the context and the list the other calls use.
 */
package app.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.ActivityRef;
import app.db.WhitelistEntry;
import app.db.executor.ApiClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

/**
 * The whitelist that is shown and checked: the cared person's own (kept in the app's shared
 * preferences and on the backend), or in remote mode the selected cared person's backend copy.
 */
public class WhitelistManager {
    public static final WhitelistManager instance = new WhitelistManager();
    public static final long LISTEN_PERIOD_MS = 60000;

    public List<WhitelistEntry> entries;
    public boolean enabled;
    public boolean isRemote;
    public RecyclerView.Adapter adapter;
    public FirebaseAnalytics analytics;
    public ActivityRef<List<WhitelistEntry>> loadCallback;
    public ActivityRef<Boolean> stateCallback;
    public Context context;
    /**
     * Token counter: each subscribe and each unsubscribe raises it, which makes earlier subscribe
     * fetches stale.
     */
    public int subscription;
    public boolean listening;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static WhitelistManager getInstance() {
        return instance;
    }

    public WhitelistEntry get(int position) {
        return entries.get(position);
    }

    // True when a call from this number is to be blocked
    public boolean check(String number) {
        // When disabled or not yet loaded, nothing is blocked; when enabled with an empty list,
        // every call is blocked.
        if (!enabled || entries == null) return false;
        String phone = AppUtils.normalizePhone(number);
        // Both sides pass through the same normalizePhone call before they are compared.
        for (WhitelistEntry entry : entries)
            if (AppUtils.normalizePhone(entry.phone).equals(phone)) return false;
        return true;
    }

    public SharedPreferences preferences() {
        return context.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE);
    }

    public void load(Context context, boolean remote) {
        this.context = context.getApplicationContext();
        isRemote = remote;
        analytics = FirebaseAnalytics.getInstance(context);
        entries = new ArrayList<>();
        enabled = false;
        if (remote) return;
        // An unset key parses as {}, which gives an empty, disabled document.
        ApiClient.WhitelistDocument saved = ApiClient.gson.fromJson(
                preferences().getString("whitelist", "{}"), ApiClient.WhitelistDocument.class);
        entries.addAll(saved.entries);
        enabled = saved.enabled;
    }

    // Keeps the cared person's own whitelist on this phone
    public void save() {
        if (isRemote) return;
        ApiClient.WhitelistDocument document = new ApiClient.WhitelistDocument();
        // Shares the live list; it is serialized right away, and apply writes in the background.
        document.entries = entries;
        document.enabled = enabled;
        preferences().edit().putString("whitelist", ApiClient.gson.toJson(document)).apply();
    }

    // Takes the backend's copy once
    public void refresh() {
        // -1 bypasses the token check in fetch.
        fetch(-1);
    }

    // Takes the backend's copy unless unsubscribe() comes first
    public void subscribe() {
        // If subscription is 3, this fetch carries 4; an unsubscribe before the result arrives
        // makes it 5, and the result is dropped.
        fetch(++subscription);
    }

    public void unsubscribe() {
        subscription++;
    }

    // Refreshes from the backend once a minute from now on
    public void listen() {
        // Repeated calls start only one loop; the first refresh comes one minute after the first
        // call.
        if (listening) return;
        listening = true;
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                refresh();
                handler.postDelayed(this, LISTEN_PERIOD_MS);
            }
        }, LISTEN_PERIOD_MS);
    }

    public void fetch(int token) {
        // Remote mode reads the selected person's copy through RemoteUserClient's uid.
        ApiClient.CareClient client = isRemote ? ApiClient.getRemoteUserClient() : ApiClient.getCareClient();
        client.getWhitelist(new ApiClient.ResultCallback() {
            @Override public void onResult(Object result) {
                if (token != -1 && token != subscription) return;
                ApiClient.WhitelistDocument document = (ApiClient.WhitelistDocument) result;
                // The list is refilled in place rather than replaced, so references to entries
                // held elsewhere see the new contents.
                entries.clear();
                entries.addAll(document.entries);
                // The state callback hears only of a flip, while the adapter and loadCallback are
                // told on every result.
                boolean changed = enabled != document.enabled;
                enabled = document.enabled;
                save();
                if (adapter != null) adapter.notifyDataSetChanged();
                if (loadCallback != null) loadCallback.onChanged(entries);
                if (changed && stateCallback != null) stateCallback.onChanged(enabled);
            }

            @Override public void onError(Throwable error) {
                // A failure is only recorded; the current list stays as it was.
                FirebaseCrashlytics.getInstance().recordException(error);
            }
        });
    }
}
