package b.v.a;

import android.database.sqlite.SQLiteProgram;

// Stand-in (Room runtime, on android.database.sqlite): SimpleSQLiteQuery, a query without arguments.
public final class a_2 implements e {
  public final String sql;

  public a_2(String sql) {
    this.sql = sql;
  }

  @Override public String a() {
    return sql;
  }

  @Override public void b(SQLiteProgram program) {}
}
