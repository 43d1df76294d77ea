package com.google.android.gms.tasks;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// Stand-in (Play services): a finished task with its listener queue.
public class TaskImpl<T> extends Task<T> {
  public final ListenerQueue listenerQueue = new ListenerQueue();
  public final T result;
  public final Exception exception;

  public TaskImpl(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  /**
   * Always complete when created; Play services tasks can still be pending.
   */
  public static <T> TaskImpl<T> done(T result, Exception exception) {
    return new TaskImpl<>(result, exception);
  }

  @Override public boolean isSuccessful() {
    return exception == null;
  }

  @Override public T getResult() {
    // A failed task throws IllegalStateException here; Play services throws
    // RuntimeExecutionException with the same cause.
    if (exception != null) throw new IllegalStateException(exception);
    return result;
  }

  @SuppressWarnings("unchecked")
  // Tells the queued listeners
  public void flushIfComplete() {
    for (OnCompleteCompletionListener entry : listenerQueue.drain()) entry.onComplete(this);
  }

  public static class ListenerQueue {
    public final List<OnCompleteCompletionListener> queue = new ArrayList<>();

    public synchronized void add(OnCompleteCompletionListener entry) {
      queue.add(entry);
    }

    public synchronized List<OnCompleteCompletionListener> drain() {
      List<OnCompleteCompletionListener> entries = new ArrayList<>(queue);
      queue.clear();
      return entries;
    }
  }

  // Cancels the listeners when their activity stops
  public static class TaskOnStopCallback extends LifecycleCallback {
    public final List<WeakReference<OnCompleteCompletionListener>> listeners = new ArrayList<>();

    public TaskOnStopCallback(LifecycleFragment fragment) {
      super(fragment);
      fragment.addCallback("TaskOnStopCallback", this);
    }

    @Override public void onStop() {
      synchronized (listeners) {
        for (WeakReference<OnCompleteCompletionListener> reference : listeners) {
          OnCompleteCompletionListener entry = reference.get();
          if (entry != null) entry.cancel();
        }
        listeners.clear();
      }
    }
  }
}
