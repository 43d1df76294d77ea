package c.c.d;

// Stand-in (protobuf-lite runtime): ExtensionSchemas: lite (a); the full one (b) is absent here.
public final class q {
  public static final o a = new o();
  public static final o b = null;
}
