package c.c.d;

// Stand-in (protobuf-lite runtime): NewInstanceSchema.
public interface q0 {}
