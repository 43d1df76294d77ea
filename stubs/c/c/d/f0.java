package c.c.d;

// Stand-in (protobuf-lite runtime): MapEntryLite and its metadata (key and value defaults).
public class f0<K, V> {
  public static class a_2<K, V> {
    public final K a;
    public final V b;

    public a_2(K defaultKey, V defaultValue) {
      a = defaultKey;
      b = defaultValue;
    }
  }
}
