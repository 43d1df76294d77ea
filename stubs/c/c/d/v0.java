package c.c.d;

// Stand-in (protobuf-lite runtime): ProtoSyntax.
public enum v0 { PROTO2, PROTO3 }
