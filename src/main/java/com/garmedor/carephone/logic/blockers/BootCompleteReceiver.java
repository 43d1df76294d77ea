package com.garmedor.carephone.logic.blockers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ConnectivityChecker;
import app.logic.WhitelistManager;
import app.db.executor.ApiClient;
import util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE).getInt("user_type", -1) != 0)
            return;

        FirebaseCrashlytics.getInstance().setCustomKey("boot_competed", Boolean.toString(true));
        AppUtils.init();
        ConnectivityChecker.getInstance().start(null);

        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() != null) {
            String uid = auth.getCurrentUser().getUid();
            FirebaseCrashlytics.getInstance().setUserId(uid);
            FirebaseAnalytics.getInstance(context).setUserId(uid);
        }

        ApiClient.getInstance().init(context);

        WhitelistManager cache = WhitelistManager.getInstance();
        cache.load(context, false);
        cache.refresh();
        cache.listen();
        AppUtils.startBlocker(context);
    }
}
