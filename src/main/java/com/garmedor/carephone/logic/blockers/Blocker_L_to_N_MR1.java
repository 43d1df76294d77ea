package com.garmedor.carephone.logic.blockers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import app.logic.WhitelistManager;
import app.calltracker.CallTracker;
import app.logic.calltracker.ServiceNotification;
import telephony.ITelephony;
import util.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Method;
import java.util.Date;

public class Blocker_L_to_N_MR1 extends Service {
    public static Blocker_L_to_N_MR1 instance;
    public PhoneStateReceiver phoneReceiver;
    public String lastState;
    public CallTracker callTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceNotification.getInstance(this).hide();
        unregisterReceiver(phoneReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;

        ServiceNotification.getInstance(this).show(this);

        IntentFilter privateIntentFilter = new IntentFilter();
        privateIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        if (phoneReceiver != null) unregisterReceiver(phoneReceiver);
        phoneReceiver = new PhoneStateReceiver();
        registerReceiver(phoneReceiver, privateIntentFilter);

        lastState = TelephonyManager.EXTRA_STATE_IDLE;
        callTimer = new CallTracker();

        return START_STICKY;
    }

    public class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() == null || !intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
                    return;

                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                String phoneNumber = null;
                if (intent.getExtras() != null)
                    phoneNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);

                if (state == null) return;
                handleStateChange(Blocker_L_to_N_MR1.this, phoneNumber, state);

                if (!state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING))
                    return;

                if (phoneNumber == null) {
                    endIncomingCall(context);
                    callTimer.logInstantCall(null);
                    return;
                }

                boolean blocked = WhitelistManager.getInstance().check(phoneNumber);
                if (blocked) {
                    endIncomingCall(context);
                    callTimer.logInstantCall(phoneNumber);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                AppUtils.onServiceError(instance);
            }
        }
    }

    // Ends the ringing call through the hidden getITelephony() accessor
    public static void endIncomingCall(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                Method method = telephony.getClass().getDeclaredMethod("getITelephony");
                method.setAccessible(true);

                ITelephony telephonyService = (ITelephony)method.invoke(telephony);
                if (telephonyService != null) telephonyService.endCall();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.onServiceError(instance);
        }
    }

    public static void handleStateChange(Blocker_L_to_N_MR1 service, String phone, String state) {
        if (service.lastState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING) && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // Incoming call answered
            service.callTimer.startTime = new Date(System.currentTimeMillis());
            service.callTimer.callType = 0;
        } else if (service.lastState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE) && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // Outgoing call started
            service.callTimer.startTime = new Date(System.currentTimeMillis());
            service.callTimer.callType = 1;
        } else if (service.lastState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK) && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE))
            service.callTimer.endCall(phone);

        service.lastState = state;
    }
}
