package c.c.d;

// Stand-in (protobuf-lite runtime): MessageLite: toBuilder (e) and its parser (f).
public interface m0 {
  a_2 e();

  Parser<?> f();

  interface a_2 {}
}
