package c.c.c;

// Stand-in (Gson under its short name): FieldNamingPolicy.
public enum c_2 { IDENTITY, UPPER_CAMEL_CASE, LOWER_CASE_WITH_UNDERSCORES }
