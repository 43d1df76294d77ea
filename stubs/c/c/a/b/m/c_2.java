package c.c.a.b.m;

// Stand-in (Play services): OnCompleteListener.
public interface c_2<T> {
  void a(h_2<T> task);
}
