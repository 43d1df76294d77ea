package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

// Stand-in (Play services): a completion listener and its executor.
public class OnCompleteCompletionListener<T> {
  public final Executor executor;
  public volatile OnCompleteListener<T> listener;

  public OnCompleteCompletionListener(Executor executor, OnCompleteListener<T> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  public void onComplete(Task<T> task) {
    executor.execute(() -> {
      OnCompleteListener<T> current = listener;
      if (current != null) current.onComplete(task);
    });
  }

  public void cancel() {
    listener = null;
  }
}
