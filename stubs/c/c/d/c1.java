package c.c.d;

// Stand-in (protobuf-lite runtime): SchemaUtil: the unknown-field schemas (full proto2 b and
// proto3 c_4 are absent from the lite runtime; lite d) and the check of a message class.
public final class c1 {
  public static final g1 b = null;
  public static final g1 c_4 = null;
  public static final g1 d = new g1();

  public static void f(Class<?> messageType) {
    if (!u.class.isAssignableFrom(messageType))
      throw new IllegalArgumentException("Message classes must extend GeneratedMessageLite");
  }
}
