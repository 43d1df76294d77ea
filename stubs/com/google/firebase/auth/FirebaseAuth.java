package com.google.firebase.auth;

import android.content.SharedPreferences;

import c.c.a.b.m.f0;
import c.c.a.b.m.h_2;
import c.c.b.l.d_2;
import c.c.b.l.e0.a.g_2;
import c.c.b.l.f0.d0;
import c.c.b.l.f0.v;
import c.c.b.l.j;
import c.c.b.l.q;
import c.c.b.l.y;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in (Firebase Auth): phone sign-in on this device. Each phone gets a stable uid; the
// signed-in user (f, null when signed out) is kept in the app's preferences; g holds the issued
// codes by verification id.
public class FirebaseAuth {
  public static FirebaseAuth instance;
  public final c.c.b.d_2 a;
  public final g_2 e = new g_2();
  public q f;
  public final Map<String, String[]> g = new ConcurrentHashMap<>();
  public final Object h = new Object();
  public String i;
  public String k;
  public final SharedPreferences preferences;

  public FirebaseAuth(c.c.b.d_2 app) {
    a = app;
    preferences = app.a.getSharedPreferences("firebase_auth", 0);
    String uid = preferences.getString("uid", null);
    if (uid != null) f = new d0(uid, preferences.getString("phone", null));
  }

  public static FirebaseAuth getInstance() {
    return getInstance(c.c.b.d_2.c());
  }

  public static synchronized FirebaseAuth getInstance(c.c.b.d_2 app) {
    if (instance == null || instance.a != app) instance = new FirebaseAuth(app);
    return instance;
  }

  // Signs in with the code that was issued for the verification id
  public h_2<d_2> a(y credential) {
    String[] issued = g.get(credential.verificationId);
    if (issued == null || !issued[1].equals(credential.code))
      return f0.done(null, new j("The verification code is invalid"));
    g.remove(credential.verificationId);
    String phone = issued[0];
    String uid = UUID.nameUUIDFromBytes(phone.getBytes()).toString().replace("-", "").substring(0, 28);
    boolean isNew = !preferences.getBoolean("known_" + phone, false);
    preferences.edit().putString("uid", uid).putString("phone", phone).putBoolean("known_" + phone, true).apply();
    f = new d0(uid, phone);
    return f0.done(new d_2(f, new v(isNew)), null);
  }

  public void signOut() {
    preferences.edit().remove("uid").remove("phone").apply();
    f = null;
  }
}
