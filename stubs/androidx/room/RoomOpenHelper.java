package androidx.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;

// Stand-in (Room runtime, on android.database.sqlite): RoomOpenHelper: creates the tables through the delegate and
// validates the schema on every open; `b()` is the writable database.
public class RoomOpenHelper extends SQLiteOpenHelper {
  public final Delegate delegate;
  public b.v.a.f.a_2 database;

  public RoomOpenHelper(Context context, String name, Delegate delegate) {
    super(context, name, null, delegate.version);
    this.delegate = delegate;
  }

  public synchronized SupportSQLiteDatabase b() {
    SQLiteDatabase db = getWritableDatabase();
    if (database == null || database.b != db) database = new b.v.a.f.a_2(db);
    return database;
  }

  @Override public void onCreate(SQLiteDatabase db) {
    delegate.createAllTables(new b.v.a.f.a_2(db));
  }

  /**
   * An upgrade does nothing in this stub, unlike Room, which runs the matching migrations and
   * throws when none is found.
   */
  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

  @Override public void onOpen(SQLiteDatabase db) {
    ValidationResult result = delegate.onValidateSchema(new b.v.a.f.a_2(db));
    if (!result.isValid) throw new IllegalStateException("The database has an invalid schema: " + result.expectedFoundMsg);
  }

  public abstract static class Delegate {
    public final int version;

    public Delegate(int version) {
      this.version = version;
    }

    public abstract void createAllTables(SupportSQLiteDatabase db);

    public abstract ValidationResult onValidateSchema(SupportSQLiteDatabase db);
  }

  public static class ValidationResult {
    public final boolean isValid;
    public final String expectedFoundMsg;

    public ValidationResult(boolean isValid, String expectedFoundMsg) {
      this.isValid = isValid;
      this.expectedFoundMsg = expectedFoundMsg;
    }
  }
}
