package c.c.d;

// Stand-in (protobuf-lite runtime): Schema, how a message type is read and written.
public interface a1<T> {}
