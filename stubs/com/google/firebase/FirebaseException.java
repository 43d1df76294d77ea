package com.google.firebase;

// Stand-in (Firebase): FirebaseException.
public class FirebaseException extends Exception {
  /**
   * Accepts empty messages, unlike Firebase, which rejects them.
   */
  public FirebaseException(String message) {
    super(message);
  }
}
