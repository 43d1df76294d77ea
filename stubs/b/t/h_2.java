package b.t;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import b.v.a.f.a_2;

// Stand-in (Room runtime, on android.database.sqlite): RoomOpenHelper: creates the tables through the delegate and
// validates the schema on every open; `b()` is the writable database.
public class h_2 extends SQLiteOpenHelper {
  public final a_2 delegate;
  public b.v.a.f.a_2 database;

  public h_2(Context context, String name, a_2 delegate) {
    super(context, name, null, delegate.version);
    this.delegate = delegate;
  }

  public synchronized b.v.a.b_2 b() {
    SQLiteDatabase db = getWritableDatabase();
    if (database == null || database.b != db) database = new b.v.a.f.a_2(db);
    return database;
  }

  @Override public void onCreate(SQLiteDatabase db) {
    delegate.a(new b.v.a.f.a_2(db));
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  @Override public void onOpen(SQLiteDatabase db) {
    b_2 result = delegate.b(new b.v.a.f.a_2(db));
    if (!result.a) throw new IllegalStateException("The database has an invalid schema: " + result.b);
  }

  public abstract static class a_2 {
    public final int version;

    public a_2(int version) {
      this.version = version;
    }

    public abstract void a(b.v.a.b_2 db);

    public abstract b_2 b(b.v.a.b_2 db);
  }

  // ValidationResult
  public static class b_2 {
    public final boolean a;
    public final String b;

    public b_2(boolean isValid, String expectedFoundMsg) {
      a = isValid;
      b = expectedFoundMsg;
    }
  }
}
