package com.google.firebase.auth;

// Stand-in (Firebase Auth): the signed-in user, signed in by phone.
public class FirebaseUser {
  public final String uid;
  public final String phone;

  public FirebaseUser(String uid, String phone) {
    this.uid = uid;
    this.phone = phone;
  }

  public String getUid() {
    return uid;
  }

  public String getPhoneNumber() {
    return phone;
  }

  public String getProviderId() {
    return "phone";
  }
}
