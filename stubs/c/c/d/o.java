package c.c.d;

// Stand-in (protobuf-lite runtime): ExtensionSchema.
public class o {}
