package androidx.sqlite.db;

import android.database.sqlite.SQLiteProgram;

// Stand-in (Room runtime, on android.database.sqlite): SimpleSQLiteQuery, a query without arguments.
public final class SimpleSQLiteQuery implements SupportSQLiteQuery {
  public final String sql;

  public SimpleSQLiteQuery(String sql) {
    this.sql = sql;
  }

  @Override public String getSql() {
    return sql;
  }

  @Override public void bindTo(SQLiteProgram program) {}
}
