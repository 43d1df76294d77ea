package b.v.a.f;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

// Stand-in (Room runtime, on android.database.sqlite): FrameworkSQLiteDatabase, a wrapped SQLiteDatabase (b).
public final class a_2 implements SupportSQLiteDatabase {
  public final SQLiteDatabase b;

  public a_2(SQLiteDatabase database) {
    b = database;
  }

  public Cursor query(SupportSQLiteQuery query) {
    return b.rawQueryWithFactory((db, driver, table, program) -> {
      // Binds to the raw SQLiteProgram; real Room wraps it first.
      query.bindTo(program);
      return new android.database.sqlite.SQLiteCursor(driver, table, program);
    }, query.getSql(), new String[0], null);
  }
}
