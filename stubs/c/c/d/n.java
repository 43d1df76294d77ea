package c.c.d;

// Stand-in (protobuf-lite runtime): ExtensionRegistryLite; this runtime registers no extensions.
public class n {
  public static final n b = new n();

  public static n a() {
    return b;
  }
}
