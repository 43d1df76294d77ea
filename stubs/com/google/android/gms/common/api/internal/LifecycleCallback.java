package com.google.android.gms.common.api.internal;

import android.app.Activity;

import c.c.a.b.e.m.k.i_2;

// Stand-in (Play services): a callback told when its activity stops (f()).
public abstract class LifecycleCallback {
  public final i_2 a;

  public LifecycleCallback(i_2 fragment) {
    a = fragment;
  }

  public static i_2 b(Activity activity) {
    return i_2.a(activity);
  }

  public void f() {}
}
