package c.c.c.c0;

// Stand-in (Gson under its short name): Excluder; the default one (g) excludes nothing extra.
public class o {
  public static final o g = new o();
}
