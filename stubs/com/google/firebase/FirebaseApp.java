package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

// Stand-in (Firebase): FirebaseApp, the default app of the running application.
public class FirebaseApp {
  public static FirebaseApp instance;
  public final Context applicationContext;

  public FirebaseApp(Context context) {
    applicationContext = context;
  }

  public static synchronized FirebaseApp getInstance() {
    Context context = ActivityThread.currentApplication();
    // Creates a missing app; Firebase throws IllegalStateException instead.
    if (instance == null || instance.applicationContext != context) instance = new FirebaseApp(context);
    return instance;
  }
}
