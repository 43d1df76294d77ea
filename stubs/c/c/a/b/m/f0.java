package c.c.a.b.m;

import c.c.a.b.e.m.k.i_2;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// Stand-in (Play services): a finished task with its listener queue (b); q() tells the queued
// listeners.
public class f0<T> extends h_2<T> {
  public final b_2 b = new b_2();
  public final T result;
  public final Exception exception;

  public f0(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public static <T> f0<T> done(T result, Exception exception) {
    return new f0<>(result, exception);
  }

  @Override public boolean k() {
    return exception == null;
  }

  @Override public T i() {
    if (exception != null) throw new IllegalStateException(exception);
    return result;
  }

  @SuppressWarnings("unchecked")
  public void q() {
    for (v entry : b.drain()) entry.a(this);
  }

  public static class b_2 {
    public final List<v> queue = new ArrayList<>();

    public synchronized void b(v entry) {
      queue.add(entry);
    }

    public synchronized List<v> drain() {
      List<v> entries = new ArrayList<>(queue);
      queue.clear();
      return entries;
    }
  }

  // Cancels the listeners when their activity stops
  public static class a_2 extends LifecycleCallback {
    public final List<WeakReference<v>> c = new ArrayList<>();

    public a_2(i_2 fragment) {
      super(fragment);
      fragment.b("TaskOnStopCallback", this);
    }

    @Override public void f() {
      synchronized (c) {
        for (WeakReference<v> reference : c) {
          v entry = reference.get();
          if (entry != null) entry.c();
        }
        c.clear();
      }
    }
  }
}
