package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in (Firebase Analytics): keeps the logged events, user properties and user id in memory
// and the events in the log.
public class FirebaseAnalytics {
  public static final FirebaseAnalytics instance = new FirebaseAnalytics();
  public final List<String> events = new ArrayList<>();
  public final Map<String, String> properties = new HashMap<>();
  public volatile String userId;

  public static FirebaseAnalytics getInstance(Context context) {
    return instance;
  }

  /**
   * Stored and logged on the device only; Firebase Analytics uploads events to its servers.
   */
  public synchronized void logEvent(String name, Bundle params) {
    events.add(name);
    Log.i("FirebaseAnalytics", "event " + name + " " + params);
  }

  public synchronized void setUserProperty(String name, String value) {
    properties.put(name, value);
  }

  public void setUserId(String id) {
    userId = id;
  }

  public static class Param {
    public static final String METHOD = "method";
  }

  public static class Event {
    public static final String LOGIN = "login";
    public static final String SIGN_UP = "sign_up";
  }
}
