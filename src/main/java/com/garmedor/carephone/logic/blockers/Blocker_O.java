package com.garmedor.carephone.logic.blockers;

import android.app.Notification;
import android.app.PendingIntent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.logic.calltracker.ServiceNotification;
import util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.Arrays;

public class Blocker_O extends NotificationListenerService {
    public static Blocker_O instance;
    public FirebaseRemoteConfig settings;

    public final boolean isDeclineAction(String title) {
        String jsonValue = settings.getString("call_notification_decline_actions");
        String[] actions = new Gson().fromJson(jsonValue, String[].class);
        return Arrays.stream(actions).anyMatch(v -> v.equals(title.toLowerCase()));
    }

    public final boolean isBlockedPackage(String packageName) {
        String jsonValue = settings.getString("call_notification_packages");
        String[] packages = new Gson().fromJson(jsonValue, String[].class);
        return Arrays.stream(packages).anyMatch(v -> v.equals(packageName.toLowerCase()));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        try {
            if (!isBlockedPackage(notification.getPackageName())) return;

            Notification rawNotification = notification.getNotification();

            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            StringBuilder actions = new StringBuilder();
            Notification.Action[] rawActions = rawNotification.actions;
            if (rawActions == null) return;
            for (int i = 0; i < rawActions.length; i++) {
                actions.append(rawActions[i].toString());
                actions.append(i == rawActions.length - 1 ? "" : ", ");
            }
            analytics.setUserProperty("notification_actions", actions.toString());

            for (Notification.Action action : rawActions) {
                if (!isDeclineAction(String.valueOf(action.title))) continue;
                if (!Blocker_P.inCall) return;

                PendingIntent intent = action.actionIntent;

                try {
                    intent.send();
                    settings.activate();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    AppUtils.onServiceError(this);
                }

                cancelNotification(notification.getKey());
                return;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.onServiceError(this);
        }
    }

    @Override
    public void onListenerConnected() {
        instance = this;
        super.onListenerConnected();

        ServiceNotification.getInstance(this).show(this);

        settings = FirebaseRemoteConfig.getInstance();
    }

    @Override
    public void onDestroy() {
        ServiceNotification.getInstance(this).hide();
        super.onDestroy();
    }
}
