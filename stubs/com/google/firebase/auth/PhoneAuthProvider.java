package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

// Stand-in (Firebase Auth): PhoneAuthProvider, its resend token and callbacks.
public class PhoneAuthProvider {
  public static PhoneAuthCredential getCredential(String verificationId, String code) {
    return new PhoneAuthCredential(verificationId, code);
  }

  public static class ForceResendingToken {}

  public abstract static class OnVerificationStateChangedCallbacks {
    public void onCodeSent(@NonNull String verificationId, @NonNull ForceResendingToken token) {}

    // Verified without a typed code
    public abstract void onVerificationCompleted(@NonNull PhoneAuthCredential credential);

    public abstract void onVerificationFailed(@NonNull FirebaseException e);
  }
}
