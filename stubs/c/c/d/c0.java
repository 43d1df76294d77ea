package c.c.d;

// Stand-in (protobuf-lite runtime): ListFieldSchema: full (a) and lite (b).
public class c0 {
  public static final c0 a = new c0();
  public static final c0 b = new c0();
}
