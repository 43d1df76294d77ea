package c.c.d;

// Stand-in (protobuf-lite runtime): NewInstanceSchemas: full (a) and lite (b).
public final class s0 {
  public static final q0 a = new q0() {};
  public static final q0 b = new q0() {};
}
