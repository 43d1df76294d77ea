package c.c.a.b.e.o;

import android.text.TextUtils;

// Stand-in (Play services): Preconditions.
public final class q {
  public static String q(String value) {
    if (TextUtils.isEmpty(value)) throw new IllegalArgumentException("Given String is empty or null");
    return value;
  }

  public static <T> T t(T value) {
    if (value == null) throw new NullPointerException("null reference");
    return value;
  }
}
