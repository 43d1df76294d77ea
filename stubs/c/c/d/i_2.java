package c.c.d;

// Stand-in (protobuf-lite runtime): CodedInputStream, a reader over a slice of a byte array.
public final class i_2 {
  public final byte[] a;
  public int b;
  public final int c;

  public i_2(byte[] buffer, int offset, int limit) {
    a = buffer;
    b = offset;
    c = limit;
  }

  public static i_2 f(byte[] buffer, int offset, int length, boolean immutable) {
    if (offset < 0 || length < 0 || offset + length > buffer.length) throw new IllegalArgumentException();
    return new i_2(buffer, offset, offset + length);
  }
}
