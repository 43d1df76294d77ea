package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import c.c.a.b.h.h.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in (Firebase Analytics): keeps the logged events (a) and user properties (b) in memory
// and in the log; a is the client that holds the user id.
public class FirebaseAnalytics {
  public static final FirebaseAnalytics instance = new FirebaseAnalytics();
  public final h_2 a = new h_2();
  public final List<String> events = new ArrayList<>();
  public final Map<String, String> properties = new HashMap<>();

  public static FirebaseAnalytics getInstance(Context context) {
    return instance;
  }

  public synchronized void a(String name, Bundle params) {
    events.add(name);
    Log.i("FirebaseAnalytics", "event " + name + " " + params);
  }

  public synchronized void b(String name, String value) {
    properties.put(name, value);
  }

  public static class Param {
    public static final String METHOD = "method";
  }

  public static class Event {
    public static final String LOGIN = "login";
    public static final String SIGN_UP = "sign_up";
  }
}
