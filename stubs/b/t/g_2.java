package b.t;

import android.content.Context;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;

import b.v.a.f.a_2;

// Stand-in (Room runtime, on android.database.sqlite): RoomDatabase: its open helper (c), invalidation tracker (d).
public abstract class g_2 {
  public RoomOpenHelper c;
  public final InvalidationTracker d = new InvalidationTracker();

  // Opens the database file `name` through the schema delegate
  public void init(Context context, String name, RoomOpenHelper.Delegate delegate) {
    c = new RoomOpenHelper(context, name, delegate);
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

  public Cursor g(SupportSQLiteQuery query, CancellationSignal signal) {
    return ((a_2) c.b()).query(query);
  }
}
