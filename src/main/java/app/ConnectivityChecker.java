/*
 * Reports whether the active network is connected. It uses the context given to start or, before
 * start runs, the shared AppUtils context. check hands the inverse to a callback, so the callback
 * receives true when the device is offline.
 */
package app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import util.AppUtils;

// Tells whether the device is online
public class ConnectivityChecker {
    public static final ConnectivityChecker instance = new ConnectivityChecker();
    public Context context;

    public static ConnectivityChecker getInstance() {
        return instance;
    }

    // Null keeps the application context
    public void start(Context context) {
        this.context = context != null ? context.getApplicationContext() : AppUtils.context;
    }

    public boolean isConnected() {
        Context current = context != null ? context : AppUtils.context;
        ConnectivityManager manager = (ConnectivityManager) current.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        // With no connectivity service or no active network the answer is false, so the device
        // counts as offline.
        return network != null && network.isConnected();
    }

    public void check(ActivityRef<Boolean> isWithoutInternet) {
        isWithoutInternet.onChanged(!isConnected());
    }
}
