package com.google.android.gms.common.api.internal;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

// Stand-in (Play services): LifecycleFragment, the callbacks of one activity by tag, told when it
// stops.
public class LifecycleFragment {
  public static final Map<Activity, LifecycleFragment> fragments = new WeakHashMap<>();
  public final Map<String, LifecycleCallback> callbacks = new HashMap<>();

  public static synchronized LifecycleFragment forActivity(Activity activity) {
    LifecycleFragment fragment = fragments.get(activity);
    if (fragment == null) {
      LifecycleFragment created = new LifecycleFragment();
      ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
        // Only ON_STOP reaches the callbacks here; Play services also forwards start, resume and
        // destroy.
        if (event == Lifecycle.Event.ON_STOP)
          for (LifecycleCallback callback : created.callbacks.values()) callback.onStop();
      });
      fragments.put(activity, fragment = created);
    }
    return fragment;
  }

  public void addCallback(String tag, LifecycleCallback callback) {
    callbacks.put(tag, callback);
  }

  public <T extends LifecycleCallback> T getCallbackOrNull(String tag, Class<T> type) {
    return type.cast(callbacks.get(tag));
  }
}
