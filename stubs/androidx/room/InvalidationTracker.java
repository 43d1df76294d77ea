package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

// Stand-in (Room runtime, on android.database.sqlite): InvalidationTracker. Nothing in this app observes a table,
// so there are no triggers to keep in step with the database.
public class InvalidationTracker {
  public void g(SupportSQLiteDatabase database) {}
}
