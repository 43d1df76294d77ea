package com.google.firebase.auth;

// Stand-in (Firebase Auth): AuthResult, the user and additional info.
public class AuthResult {
  public final FirebaseUser user;
  public final AdditionalUserInfo info;

  public AuthResult(FirebaseUser user, AdditionalUserInfo info) {
    this.user = user;
    this.info = info;
  }

  public FirebaseUser getUser() {
    return user;
  }

  public AdditionalUserInfo getAdditionalUserInfo() {
    return info;
  }
}
