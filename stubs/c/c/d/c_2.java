package c.c.d;

import java.util.AbstractList;

// Stand-in (protobuf-lite runtime): AbstractProtobufList, a list that can be made immutable.
public abstract class c_2<E> extends AbstractList<E> implements w.c_2<E> {
  public boolean b = true;

  public void c() {
    if (!b) throw new UnsupportedOperationException();
  }

  @Override public void N() {
    b = false;
  }

  @Override public boolean t0() {
    return b;
  }
}
