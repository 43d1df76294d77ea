package com.garmedor.carephone.logic.blockers;

import android.app.Notification;
import android.app.PendingIntent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.logic.calltracker.ServiceNotification;
import c.c.b.n.d_2;
import c.c.b.x.g_2;
import c.c.c.c0.o;
import c.c.c.c_2;
import c.c.c.e_2;
import c.c.c.x;
import util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class Blocker_O extends NotificationListenerService {
    public static Blocker_O instance;
    public g_2 settings;

    public final boolean isDeclineAction(String title) {
        String jsonValue = settings.c("call_notification_decline_actions");
        o excluder = o.g;
        x longPolicy = x.DEFAULT;
        c_2 namingPolicy = c_2.IDENTITY;
        HashMap creators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList hierarchyFactories = new ArrayList<>();
        ArrayList allFactories = new ArrayList<>();
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        allFactories.addAll(hierarchyFactories);
        String[] actions = new e_2(excluder, namingPolicy, creators, false, false, false, true, false, false, false, longPolicy, allFactories)
                .b(jsonValue, String[].class);
        return Arrays.stream(actions).anyMatch(v -> v.equals(title.toLowerCase()));
    }

    public final boolean isBlockedPackage(String packageName) {
        String jsonValue = settings.c("call_notification_packages");
        o excluder = o.g;
        x longPolicy = x.DEFAULT;
        c_2 namingPolicy = c_2.IDENTITY;
        HashMap creators = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList hierarchyFactories = new ArrayList<>();
        ArrayList allFactories = new ArrayList<>();
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        allFactories.addAll(hierarchyFactories);
        String[] packages = new e_2(excluder, namingPolicy, creators, false, false, false, true, false, false, false, longPolicy, allFactories)
                .b(jsonValue, String[].class);
        return Arrays.stream(packages).anyMatch(v -> v.equals(packageName.toLowerCase()));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        try {
            notification.getPackageName();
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
            analytics.b("notification_actions", actions.toString());

            for (Notification.Action action : rawActions) {
                if (!isDeclineAction(String.valueOf(action.title))) continue;
                if (!Blocker_P.inCall) return;

                PendingIntent intent = action.actionIntent;

                try {
                    intent.send();
                    settings.a();
                } catch (Exception e) {
                    d_2.a().b(e);
                    AppUtils.onServiceError(this);
                }

                cancelNotification(notification.getKey());
                return;
            }
        } catch (Exception e) {
            d_2.a().b(e);
            AppUtils.onServiceError(this);
        }
    }

    @Override
    public void onListenerConnected() {
        instance = this;
        super.onListenerConnected();

        ServiceNotification.getInstance(this).show(this);

        settings = g_2.b();
    }

    @Override
    public void onDestroy() {
        ServiceNotification.getInstance(this).hide();
        super.onDestroy();
    }
}
