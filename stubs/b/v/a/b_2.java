package b.v.a;

// Stand-in (Room runtime, on android.database.sqlite): SupportSQLiteDatabase.
public interface b_2 {}
