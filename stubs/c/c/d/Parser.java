package c.c.d;

// Stand-in (protobuf-lite runtime): Parser, which turns bytes into a message.
public interface Parser<T> {
  T a(h_2 data, n extensionRegistry) throws x;
}
