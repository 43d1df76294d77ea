package com.google.firebase.auth.internal;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Stand-in (Firebase Auth): an auth operation with its app, callbacks and their executor.
public abstract class AuthOperation {
  public FirebaseApp app;
  public final List callbacks = new ArrayList();
  public Executor executor;

  public void setApp(FirebaseApp app) {
    this.app = app;
  }

  public abstract void run();

  // Drops the callbacks when their activity stops
  public static class StopCallback extends LifecycleCallback {
    public final List callbacks;

    public StopCallback(LifecycleFragment fragment, List callbacks) {
      super(fragment);
      this.callbacks = callbacks;
      fragment.addCallback("PhoneAuthActivityStopCallback", this);
    }

    @Override public void onStop() {
      synchronized (callbacks) {
        callbacks.clear();
      }
    }
  }
}
