package c.c.a.b.m;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Stand-in (Play services): TaskExecutors; a runs on the main thread.
public final class j {
  public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
