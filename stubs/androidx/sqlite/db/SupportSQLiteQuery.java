package androidx.sqlite.db;

import android.database.sqlite.SQLiteProgram;

// Stand-in (Room runtime, on android.database.sqlite): SupportSQLiteQuery: its SQL and binding its arguments.
public interface SupportSQLiteQuery {
  String getSql();

  void bindTo(SQLiteProgram program);
}
