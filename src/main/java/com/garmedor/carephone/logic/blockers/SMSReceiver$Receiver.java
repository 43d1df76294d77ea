package com.garmedor.carephone.logic.blockers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ConnectivityChecker;
import app.db.WhitelistEntry;
import app.db.executor.ApiClient;
import app.logic.WhitelistManager;
import util.AppUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver$Receiver extends BroadcastReceiver {

    /*
        CarePhone to CarePhone SMS protocol:

        Purpose of the SMS message: fast updating whitelist contents

        Structure of the message body:
            We want only CarePhone SMS messages, so the body will start with 'cp_' prefix (please note that Base64 won't rely on these symbols, so any confusion is impossible)

            1. After the prefix goes list, encrypted with userId from Firebase (it will be Base64 string)
            2. List itself is a string in which every whitelist entry is represented in format like: "[number]name_" (no brackets, brackets just mean that between them goes some information)
                although number length is strictly eleven, name is arbitrary, so when parsing the list RegEx is used: "([0-9]{11})([^_]+)_"
                an empty whitelist is sent as the single entry "01234567890empty_"
            3. List is ended with one symbol: "0" if whitelist is disabled, or "1" if it is enabled
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE);
        if (sharedPrefs.getInt("user_type", -1) != 0) return;

        Bundle bundle = intent.getExtras();
        if (bundle == null) return;

        try {
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus == null) return;
            if (pdus.length == 0) return;

            SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[0]);
            if (msg == null) return;

            // A text too long for one SMS comes in several parts
            StringBuilder body = new StringBuilder(msg.getDisplayMessageBody());
            for (int i = 1; i < pdus.length; i++) body.append(SmsMessage.createFromPdu((byte[]) pdus[i]).getDisplayMessageBody());
            String name = body.toString();
            String number = msg.getDisplayOriginatingAddress();

            @SuppressLint("HandlerLeak") Handler handler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    WhitelistManager whitelistManager = WhitelistManager.getInstance();
                    if (FirebaseAuth.getInstance().getCurrentUser() == null) return;

                    boolean isEnabled = false;
                    if (whitelistManager.entries == null) whitelistManager.load(context, false);

                    // The list is encrypted with the uid of the signed in user
                    String encrypted = name.substring(SMS_PREFIX_LENGTH);
                    String key = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    String decrypted;
                    try {
                        decrypted = new String(AppUtils.decrypt(
                                encrypted != null ? Base64.decode(encrypted, Base64.DEFAULT) : null, key.getBytes()));
                    } catch (IllegalArgumentException e) {
                        return; // Not a list encrypted for this user
                    }

                    Pattern pattern = Pattern.compile("([0-9]{11})([^_]+)_");
                    List<WhitelistEntry> parsed = new ArrayList<>();
                    try {
                        Matcher matcher = pattern.matcher(decrypted);
                        boolean noMatches = true;
                        while (matcher.find()) {
                            // Marker of an empty whitelist
                            if ("01234567890empty_".contains(Objects.requireNonNull(matcher.group(0)))) {
                                noMatches = false;
                                break;
                            }
                            parsed.add(new WhitelistEntry(matcher.group(1), matcher.group(2)));
                            noMatches = false;
                        }
                        if (noMatches) return;
                        isEnabled = decrypted.substring(decrypted.length() - 1).equals("1");
                    } catch (Exception ignored) {
                        // Whatever was parsed before the failure is applied
                    }

                    whitelistManager.entries.clear();
                    whitelistManager.entries.addAll(parsed);
                    whitelistManager.enabled = isEnabled;
                    whitelistManager.save();

                    RecyclerView.Adapter adapter = whitelistManager.adapter;
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            };

            // Only a caretaker linked to this user may send the list
            ApiClient.getCareClient().getWhitelist(new ApiClient.ResultCallback() {
                @Override public void onResult(Object result) {
                    if (((ApiClient.WhitelistDocument) result).caretakers.contains(AppUtils.normalizePhone(number)))
                        ConnectivityChecker.getInstance().check(isWithoutInternet -> notifyIfPrefixed(name, handler, isWithoutInternet));
                }

                @Override public void onError(Throwable error) {}
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.getMessage();
        }
    }

    private static final int SMS_PREFIX_LENGTH = 3;

    public static void notifyIfPrefixed(String text, Handler handler, Boolean isWithoutInternet) {
        if (isWithoutInternet) return;
        if (!text.startsWith("cp_")) return;

        handler.sendEmptyMessage(1);
    }
}
