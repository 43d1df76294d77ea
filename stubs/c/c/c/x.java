package c.c.c;

// Stand-in (Gson under its short name): LongSerializationPolicy.
public enum x { DEFAULT, STRING }
