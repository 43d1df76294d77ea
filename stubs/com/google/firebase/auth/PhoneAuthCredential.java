package com.google.firebase.auth;

// Stand-in (Firebase Auth): PhoneAuthCredential, a verification id and the code typed for it.
public class PhoneAuthCredential {
  public final String verificationId;
  public final String code;

  public PhoneAuthCredential(String verificationId, String code) {
    this.verificationId = verificationId;
    this.code = code;
  }
}
