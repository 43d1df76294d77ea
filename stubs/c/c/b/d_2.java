package c.c.b;

import android.app.ActivityThread;
import android.content.Context;

// Stand-in (Firebase): FirebaseApp, the default app (c()) of the running application (a).
public class d_2 {
  public static d_2 instance;
  public final Context a;

  public d_2(Context context) {
    a = context;
  }

  public static synchronized d_2 c() {
    Context context = ActivityThread.currentApplication();
    if (instance == null || instance.a != context) instance = new d_2(context);
    return instance;
  }
}
