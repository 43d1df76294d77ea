package c.c.d;

// Stand-in (protobuf-lite runtime): SchemaFactory.
public interface b1 {}
