package b.t;

// Stand-in (Room runtime, on android.database.sqlite): InvalidationTracker. Nothing in this app observes a table,
// so there are no triggers to keep in step with the database.
public class f_2 {
  public void g(androidx.sqlite.db.SupportSQLiteDatabase database) {}
}
