package b.v.a;

import android.database.sqlite.SQLiteProgram;

// Stand-in (Room runtime, on android.database.sqlite): SupportSQLiteQuery: its SQL (a) and binding its arguments (b).
public interface e {
  String a();

  void b(SQLiteProgram program);
}
