package com.garmedor.carephone.logic.blockers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import app.logic.WhitelistManager;
import app.calltracker.CallTracker;
import app.logic.calltracker.ServiceNotification;
import util.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

public class Blocker_P extends Service {
    public static Blocker_P instance;
    public CallStateListener phoneListener;
    public TelephonyManager telephonyManager;
    public int lastCallState;
    public CallTracker callTimer;
    public boolean legacyMode;
    public static boolean inCall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!legacyMode) ServiceNotification.getInstance(this).hide();
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        legacyMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.P;

        if (!legacyMode) ServiceNotification.getInstance(this).show(this);

        if (phoneListener != null) telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        phoneListener = new CallStateListener();
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        lastCallState = TelephonyManager.CALL_STATE_IDLE;
        callTimer = new CallTracker();

        return START_STICKY;
    }

    public class CallStateListener extends PhoneStateListener {
        @SuppressLint("NewApi")
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                handleCallState(Blocker_P.this, incomingNumber, state);

                if (state != TelephonyManager.CALL_STATE_RINGING) {
                    inCall = false;
                    return;
                }

                if (incomingNumber == null) {
                    inCall = true;
                    callTimer.logInstantCall(null);
                    if (!legacyMode) endCall(Blocker_P.this);
                    return;
                }

                inCall = WhitelistManager.getInstance().check(incomingNumber);
                if (inCall && !legacyMode) {
                    callTimer.logInstantCall(incomingNumber);
                    endCall(Blocker_P.this);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                AppUtils.onServiceError(instance);
            }
        }
    }

    public static void handleCallState(Blocker_P service, String phone, int state) {
        if (phone == null) return;

        if (service.lastCallState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Incoming call answered
            service.callTimer.startTime = new Date(System.currentTimeMillis());
            service.callTimer.callType = 0;
        } else if (service.lastCallState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Outgoing call started
            service.callTimer.startTime = new Date(System.currentTimeMillis());
            service.callTimer.callType = 1;
        } else if (service.lastCallState == TelephonyManager.CALL_STATE_OFFHOOK && state == TelephonyManager.CALL_STATE_IDLE)
            service.callTimer.endCall(phone);

        service.lastCallState = state;
    }

    public static void endCall(Blocker_P service) {
        try {
            TelecomManager manager = (TelecomManager)service.getSystemService(service.TELECOM_SERVICE);
            if (manager == null) throw new Exception("TelecomManager is null");
            if (ContextCompat.checkSelfPermission(service, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_DENIED)
                return;
            manager.endCall();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.onServiceError(service);
        }
    }
}
