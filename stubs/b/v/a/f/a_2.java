package b.v.a.f;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import b.v.a.b_2;
import b.v.a.e;

// Stand-in (Room runtime, on android.database.sqlite): FrameworkSQLiteDatabase, a wrapped SQLiteDatabase (b).
public final class a_2 implements b_2 {
  public final SQLiteDatabase b;

  public a_2(SQLiteDatabase database) {
    b = database;
  }

  public Cursor b(e query) {
    return b.rawQueryWithFactory((db, driver, table, program) -> {
      query.b(program);
      return new android.database.sqlite.SQLiteCursor(driver, table, program);
    }, query.a(), new String[0], null);
  }
}
