package c.c.d;

// Stand-in (protobuf-lite runtime): MessageSetSchema.
public class p0<T> implements a1<T> {
  public final g1 a;
  public final o b;
  public final m0 c;

  /**
   * Only stores its arguments.
   */
  public p0(g1 unknownFields, o extensions, m0 defaultInstance) {
    a = unknownFields;
    b = extensions;
    c = defaultInstance;
  }
}
