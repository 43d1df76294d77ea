package c.c.d;

public class z {

  static {
    n.a();
  }

  public volatile m0 b;
  public h_2 a;
  public volatile h_2 c_4;

  // Parses the stored bytes on first access; falls back to the given instance on parse failure.
  public m0 a(m0 defaultInstance) {
    if (b == null) {
      synchronized (this) {
        if (b == null) {
          try {
            if (a != null) {
              b = (m0) defaultInstance.f().a(a, null);
              c_4 = a;
            } else {
              b = defaultInstance;
              c_4 = h_2.c_4;
            }
          } catch (x e) {
            b = defaultInstance;
            c_4 = h_2.c_4;
          }
        }
      }
    }
    return b;
  }

}
