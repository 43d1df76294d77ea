package c.c.d;

// Stand-in (protobuf-lite runtime): AbstractMessageLite and its builder.
public abstract class a_2 implements m0 {
  public abstract static class a_3 implements m0.a_2 {}
}
