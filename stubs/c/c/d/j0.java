package c.c.d;

// Stand-in (protobuf-lite runtime): MapFieldSchemas: full (a) and lite (b).
public final class j0 {
  public static final h0 a = new h0() {};
  public static final h0 b = new h0() {};
}
