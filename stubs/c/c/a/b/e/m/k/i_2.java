package c.c.a.b.e.m.k;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

// Stand-in (Play services): LifecycleFragment, the callbacks of one activity by tag, told when it
// stops.
public class i_2 {
  public static final Map<Activity, i_2> fragments = new WeakHashMap<>();
  public final Map<String, LifecycleCallback> callbacks = new HashMap<>();

  public static synchronized i_2 a(Activity activity) {
    i_2 fragment = fragments.get(activity);
    if (fragment == null) {
      i_2 created = new i_2();
      ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
        if (event == Lifecycle.Event.ON_STOP)
          for (LifecycleCallback callback : created.callbacks.values()) callback.f();
      });
      fragments.put(activity, fragment = created);
    }
    return fragment;
  }

  public void b(String tag, LifecycleCallback callback) {
    callbacks.put(tag, callback);
  }

  public <T extends LifecycleCallback> T e(String tag, Class<T> type) {
    return type.cast(callbacks.get(tag));
  }
}
