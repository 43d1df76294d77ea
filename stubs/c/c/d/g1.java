package c.c.d;

// Stand-in (protobuf-lite runtime): UnknownFieldSchema.
public class g1 {}
