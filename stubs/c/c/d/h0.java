package c.c.d;

// Stand-in (protobuf-lite runtime): MapFieldSchema.
public interface h0 {}
