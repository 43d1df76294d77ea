package b.t;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import b.v.a.f.a_2;

// Stand-in (Room runtime, on android.database.sqlite): RoomDatabase: its open helper (c), invalidation tracker (d).
public abstract class g_2 {
  public h_2 c;
  public final f_2 d = new f_2();

  // Opens the database file `name` through the schema delegate
  public void init(Context context, String name, h_2.a_2 delegate) {
    c = new h_2(context, name, delegate);
  }

  // assertNotMainThread
  public void a() {
    if (Looper.getMainLooper().getThread() == Thread.currentThread())
      throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
  }

  // assertNotSuspendingTransaction: this runtime has no suspending transactions
  public void b() {}

  // endTransaction
  public void d() {
    ((a_2) c.b()).b.endTransaction();
  }

  public Cursor g(b.v.a.e query, CancellationSignal signal) {
    return ((a_2) c.b()).b(query);
  }
}
