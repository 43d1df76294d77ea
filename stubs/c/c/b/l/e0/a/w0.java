package c.c.b.l.e0.a;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Stand-in (Firebase Auth): an auth operation with its app, callbacks (h) and their executor (i).
public abstract class w0 {
  public c.c.b.d_2 app;
  public final List h = new ArrayList();
  public Executor i;

  public void c(c.c.b.d_2 app) {
    this.app = app;
  }

  public abstract void run();

  // Drops the callbacks when their activity stops
  public static class a_2 extends LifecycleCallback {
    public final List callbacks;

    public a_2(c.c.a.b.e.m.k.i_2 fragment, List callbacks) {
      super(fragment);
      this.callbacks = callbacks;
      fragment.b("PhoneAuthActivityStopCallback", this);
    }

    @Override public void f() {
      synchronized (callbacks) {
        callbacks.clear();
      }
    }
  }
}
