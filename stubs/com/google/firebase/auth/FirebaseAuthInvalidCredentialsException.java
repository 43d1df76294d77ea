package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

// Stand-in (Firebase Auth): FirebaseAuthInvalidCredentialsException.
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
  /**
   * Firebase's exception also takes an error code.
   */
  public FirebaseAuthInvalidCredentialsException(String message) {
    super(message);
  }
}
