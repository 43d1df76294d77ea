package com.google.android.gms.common.api.internal;

import android.app.Activity;

// Stand-in (Play services): a callback told when its activity stops.
public abstract class LifecycleCallback {
  public final LifecycleFragment mLifecycleFragment;

  public LifecycleCallback(LifecycleFragment fragment) {
    mLifecycleFragment = fragment;
  }

  public static LifecycleFragment getFragment(Activity activity) {
    return LifecycleFragment.forActivity(activity);
  }

  public void onStop() {}
}
