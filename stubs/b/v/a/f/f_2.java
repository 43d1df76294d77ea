package b.v.a.f;

import android.database.sqlite.SQLiteStatement;

// Stand-in (Room runtime, on android.database.sqlite): FrameworkSQLiteStatement, a wrapped SQLiteStatement (b).
public final class f_2 {
  public final SQLiteStatement b;

  public f_2(SQLiteStatement statement) {
    b = statement;
  }
}
