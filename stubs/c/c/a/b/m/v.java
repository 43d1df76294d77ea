package c.c.a.b.m;

import java.util.concurrent.Executor;

// Stand-in (Play services): a completion listener and its executor; c() cancels it.
public class v<T> {
  public final Executor executor;
  public volatile c_2<T> listener;

  public v(Executor executor, c_2<T> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  public void a(h_2<T> task) {
    executor.execute(() -> {
      c_2<T> current = listener;
      if (current != null) current.a(task);
    });
  }

  public void c() {
    listener = null;
  }
}
