package androidx.sqlite.db;

// Stand-in (Room runtime, on android.database.sqlite): SupportSQLiteDatabase.
public interface SupportSQLiteDatabase {}
