package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.AuthApiClient;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in (Firebase Auth): phone sign-in on this device. Each phone gets a stable uid; the
// signed-in user (null when signed out) is kept in the app's preferences; issuedCodes holds the
// codes by verification id.
public class FirebaseAuth {
  public static FirebaseAuth instance;
  public final FirebaseApp app;
  public final AuthApiClient api = new AuthApiClient();
  public FirebaseUser currentUser;
  public final Map<String, String[]> issuedCodes = new ConcurrentHashMap<>();
  public final Object languageCodeLock = new Object();
  public String languageCode;
  public String tenantId;
  public final SharedPreferences preferences;

  public FirebaseAuth(FirebaseApp app) {
    this.app = app;
    preferences = app.applicationContext.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    String uid = preferences.getString("uid", null);
    if (uid != null) currentUser = new FirebaseUser(uid, preferences.getString("phone", null));
  }

  public static FirebaseAuth getInstance() {
    return getInstance(FirebaseApp.getInstance());
  }

  public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
    if (instance == null || instance.app != app) instance = new FirebaseAuth(app);
    return instance;
  }

  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  // Signs in with the code that was issued for the verification id
  public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
    String[] issued = issuedCodes.get(credential.verificationId);
    // Checked against codes held here; Firebase verifies the code on its servers and completes the
    // task later.
    if (issued == null || !issued[1].equals(credential.code))
      return TaskImpl.done(null, new FirebaseAuthInvalidCredentialsException("The verification code is invalid"));
    issuedCodes.remove(credential.verificationId);
    String phone = issued[0];
    // A name-based UUID of the phone number, dashes dropped, cut to 28 characters: one fixed uid
    // per phone, where Firebase assigns uids on its servers.
    String uid = UUID.nameUUIDFromBytes(phone.getBytes()).toString().replace("-", "").substring(0, 28);
    boolean isNew = !preferences.getBoolean("known_" + phone, false);
    preferences.edit().putString("uid", uid).putString("phone", phone).putBoolean("known_" + phone, true).apply();
    currentUser = new FirebaseUser(uid, phone);
    return TaskImpl.done(new AuthResult(currentUser, new AdditionalUserInfo(isNew)), null);
  }

  public void signOut() {
    preferences.edit().remove("uid").remove("phone").apply();
    currentUser = null;
  }
}
