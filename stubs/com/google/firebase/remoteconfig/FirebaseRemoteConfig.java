package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

// Stand-in (Firebase Remote Config): there is no server, so the active values are the in-app
// defaults that the app loads from an XML resource (<defaultsMap><entry><key/><value/>).
public class FirebaseRemoteConfig {
  public static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
  public final Map<String, String> defaults = new HashMap<>();
  public final Map<String, String> active = new HashMap<>();

  public static FirebaseRemoteConfig getInstance() {
    return instance;
  }

  public synchronized void setDefaults(Context context, int xmlResource) {
    try (XmlResourceParser parser = context.getResources().getXml(xmlResource)) {
      String tag = null, key = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) tag = parser.getName();
        else if (event == XmlPullParser.TEXT && "key".equals(tag)) key = parser.getText().trim();
        else if (event == XmlPullParser.TEXT && "value".equals(tag)) defaults.put(key, parser.getText().trim());
        else if (event == XmlPullParser.END_TAG) tag = null;
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Bad remote config defaults", e);
    }
    activate();
  }

  // Activates the latest values: with no server to fetch from, the defaults
  public synchronized void activate() {
    active.putAll(defaults);
  }

  public synchronized String getString(String key) {
    String value = active.get(key);
    return value != null ? value : "";
  }
}
