package c.c.d;

// Stand-in (protobuf-lite runtime): ByteString, immutable bytes.
public final class h_2 {
  public static final h_2 c_4 = new h_2(new byte[0]);
  public final byte[] a;

  public h_2(byte[] bytes) {
    a = bytes.clone();
  }
}
