/*
 * Publishes the application as AppUtils.context before the rest of start-up, since the
 * connectivity checker falls back on it and the records repository keys on it.
 */
package com.garmedor.carephone;

import android.app.Application;

import app.ConnectivityChecker;
import app.db.executor.ApiClient;
import util.AppUtils;

// Gives the receivers and services the application context
public class App extends Application {
    @Override public void onCreate() {
        super.onCreate();
        AppUtils.context = this;
        AppUtils.init();
        ConnectivityChecker.getInstance().start(this);
        ApiClient.getInstance().init(this);
    }
}
