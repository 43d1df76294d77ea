package b.t;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.TreeMap;

// Stand-in (Room runtime, on android.database.sqlite): RoomSQLiteQuery, a pooled query with long arguments.
public class i_2 implements SupportSQLiteQuery {
  public static final TreeMap<Integer, i_2> j = new TreeMap<>();
  public final Object[] args;
  public String b;
  public int i;

  public i_2(int capacity) {
    args = new Object[capacity + 1];
  }

  public void d(int index, long value) {
    args[index] = value;
  }

  // Back to the pool, which keeps at most 15 queries
  public void e() {
    synchronized (j) {
      j.put(args.length - 1, this);
      if (j.size() > 15) j.pollFirstEntry();
    }
  }

  @Override public String getSql() {
    return b;
  }

  @Override public void bindTo(SQLiteProgram program) {
    for (int index = 1; index <= i; index++) {
      if (args[index] == null) program.bindNull(index);
      else program.bindLong(index, (Long) args[index]);
    }
  }
}
