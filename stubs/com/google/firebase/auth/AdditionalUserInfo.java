package com.google.firebase.auth;

// Stand-in (Firebase Auth): AdditionalUserInfo; true for a user signed in the first time.
public class AdditionalUserInfo {
  public final boolean newUser;

  public AdditionalUserInfo(boolean isNewUser) {
    newUser = isNewUser;
  }

  public boolean isNewUser() {
    return newUser;
  }
}
