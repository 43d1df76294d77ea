package c.c.a.b.m;

// Stand-in (Play services): Task; k() is successful, i() the result.
public abstract class h_2<T> {
  public abstract boolean k();

  public abstract T i();
}
