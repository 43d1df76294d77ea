package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

// Stand-in (Firebase Crashlytics): reports go to the log; custom keys and the user id are kept.
public class FirebaseCrashlytics {
  public static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
  public final Map<String, String> keys = new HashMap<>();
  public volatile String userId;

  public static FirebaseCrashlytics getInstance() {
    return instance;
  }

  public void recordException(Throwable error) {
    Log.e("Crashlytics", "non-fatal for " + userId, error);
  }

  public void setUserId(String id) {
    userId = id;
  }

  public synchronized void setCustomKey(String key, String value) {
    keys.put(key, value);
  }
}
