package c.c.d;

// Stand-in (protobuf-lite runtime): MessageSchema, the schema of an ordinary message.
public class o0<T> implements a1<T> {
  public final k0 a;
  public final q0 b;
  public final c0 c;
  public final g1 d;
  public final o e;
  public final h0 f;

  public o0(k0 info, q0 instances, c0 lists, g1 unknownFields, o extensions, h0 maps) {
    a = info;
    b = instances;
    c = lists;
    d = unknownFields;
    e = extensions;
    f = maps;
  }

  /**
   * Only stores its arguments; protobuf's schema also parses and writes messages.
   */
  public static <T> o0<T> u(k0 info, q0 instances, c0 lists, g1 unknownFields, o extensions, h0 maps) {
    return new o0<>(info, instances, lists, unknownFields, extensions, maps);
  }
}
