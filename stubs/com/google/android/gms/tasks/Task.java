package com.google.android.gms.tasks;

// Stand-in (Play services): Task.
public abstract class Task<T> {
  public abstract boolean isSuccessful();

  public abstract T getResult();
}
