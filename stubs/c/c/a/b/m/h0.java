package c.c.a.b.m;

import java.util.concurrent.Executor;

// Stand-in (Play services): the executor that a task listener runs on.
public final class h0 {
  public static Executor a(Executor executor) {
    if (executor == null) throw new NullPointerException("Executor must not be null");
    return executor;
  }
}
