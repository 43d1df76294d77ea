package a.a.a.a;

import android.database.Cursor;

// Stand-in (Room runtime, on android.database.sqlite): CursorUtil.
public final class d_2 {
  // The index of a column, or IllegalArgumentException when the cursor has none of that name
  public static int J(Cursor cursor, String name) {
    int index = cursor.getColumnIndex(name);
    if (index >= 0) return index;
    index = cursor.getColumnIndex("`" + name + "`");
    if (index >= 0) return index;
    throw new IllegalArgumentException("column '" + name + "' does not exist");
  }
}
