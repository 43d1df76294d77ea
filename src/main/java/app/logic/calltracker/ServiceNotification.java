/*
 * Builds and posts the ongoing foreground notification for a given Service and removes it again.
 * getInstance keeps one object per application context and makes a new one when the context
 * differs. show remembers the service so that hide can stop its foreground state.
 */
package app.logic.calltracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.garmedor.carephone.R;

// The foreground notification of the running blocker
public class ServiceNotification {
    public static final int ID = 1;
    public static final String CHANNEL = "blocker";
    public static ServiceNotification instance;
    public final Context context;
    public Service service;

    public ServiceNotification(Context context) {
        this.context = context;
    }

    /**
     * Keyed on the application context, so passing an activity still reuses the same instance.
     */
    public static synchronized ServiceNotification getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new ServiceNotification(context.getApplicationContext());
        return instance;
    }

    public void show(Service service) {
        this.service = service;
        Notification.Builder builder;
        // From Android O a channel is required; creating one with an existing id is allowed, so
        // show may run more than once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Low importance posts the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_call_blocked)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setOngoing(true);
        service.startForeground(ID, builder.build());
    }

    public void hide() {
        // true also removes the notification; clearing service makes a second hide do nothing.
        if (service != null) service.stopForeground(true);
        service = null;
    }
}
