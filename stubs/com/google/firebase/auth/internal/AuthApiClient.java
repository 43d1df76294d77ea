package com.google.firebase.auth.internal;

// Stand-in (Firebase Auth): the API client that prepares and runs an auth operation.
public class AuthApiClient {
  public AuthOperation prepare(AuthOperation operation) {
    return operation;
  }

  public void execute(AuthOperation prepared, AuthOperation operation) {
    prepared.run();
  }
}
