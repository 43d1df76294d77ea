package c.c.b.n;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

// Stand-in (Firebase Crashlytics): reports go to the log; custom keys (a) and the user id are kept.
public class d_2 {
  public static final d_2 instance = new d_2();
  public final a_2 a = new a_2();
  public volatile String userId;

  public static d_2 a() {
    return instance;
  }

  public void b(Throwable error) {
    Log.e("Crashlytics", "non-fatal for " + userId, error);
  }

  public void c(String id) {
    userId = id;
  }

  public static class a_2 {
    public final Map<String, String> keys = new HashMap<>();

    public synchronized void d(String key, String value) {
      keys.put(key, value);
    }
  }
}
