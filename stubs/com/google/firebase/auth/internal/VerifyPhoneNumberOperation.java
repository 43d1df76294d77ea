/*
 * Unlike Firebase, whose servers create and text the code, this makes a six-digit code on the
 * device and keeps it in auth.issuedCodes under a random UUID verification id.
 */
package com.google.firebase.auth.internal;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthProvider;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// Stand-in (Firebase Auth): verifying a phone number. Instead of an SMS, the code is logged.
public class VerifyPhoneNumberOperation extends AuthOperation {
  public final PhoneVerificationRequest request;

  public VerifyPhoneNumberOperation(PhoneVerificationRequest request) {
    this.request = request;
  }

  @Override public void run() {
    FirebaseAuth auth = FirebaseAuth.getInstance(app);
    List<PhoneAuthProvider.OnVerificationStateChangedCallbacks> targets;
    synchronized (callbacks) {
      targets = new ArrayList<PhoneAuthProvider.OnVerificationStateChangedCallbacks>(callbacks);
    }
    if (!request.phone.matches("\\+[1-9][0-9]{6,14}")) {
      for (PhoneAuthProvider.OnVerificationStateChangedCallbacks callback : targets)
        executor.execute(() -> callback.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("The phone number is invalid: " + request.phone)));
      return;
    }
    String verificationId = UUID.randomUUID().toString();
    String code = String.format("%06d", new SecureRandom().nextInt(1000000));
    auth.issuedCodes.put(verificationId, new String[]{request.phone, code});
    Log.i("FirebaseAuth", "Verification code for " + request.phone + ": " + code);
    for (PhoneAuthProvider.OnVerificationStateChangedCallbacks callback : targets)
      executor.execute(() -> callback.onCodeSent(verificationId, new PhoneAuthProvider.ForceResendingToken()));
  }
}
