package c.c.d;

import java.util.Arrays;
import java.util.RandomAccess;

public final class x0<E>
    extends c_2<E>
    implements RandomAccess {

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final x0<Object> e
      = new x0<Object>(new Object[0], 0);

  static {
    e.b = false;
  }

  public E[] c_4;
  public int d;

  public x0(E[] array, int size) {
    this.c_4 = array;
    this.d = size;
  }

  @Override
  public w.c_2 W(int capacity) {
    if (capacity < d) {
      throw new IllegalArgumentException();
    }
    Object[] copy = Arrays.copyOf(c_4, capacity);
    return new x0<>(copy, d);
  }

  @Override
  public void add(int index, E element) {
    c();
    if (index < 0 || index > d) {
      throw new IndexOutOfBoundsException(k(index));
    }

    if (d < c_4.length) {
      // Shift everything over to make room
      System.arraycopy(c_4, index, c_4, index + 1, d - index);
    } else {
      // Resize to 1.5x the size
      int newSize = ((d * 3) / 2) + 1;
      E[] newArray = (E[]) new Object[newSize];

      // Copy over prefix and shift suffix
      System.arraycopy(c_4, 0, newArray, 0, index);
      System.arraycopy(c_4, index, newArray, index + 1, d - index);
      this.c_4 = newArray;
    }

    c_4[index] = element;
    d++;
    modCount++;
  }

  @Override
  public boolean add(E element) {
    c();

    if (d == c_4.length) {
      // Resize to 1.5x the size
      int newSize = ((d * 3) / 2) + 1;
      c_4 = Arrays.copyOf(c_4, newSize);
    }

    c_4[d++] = element;
    modCount++;
    return true;
  }

  @Override
  public E get(int index) {
    j(index);
    return c_4[index];
  }

  public final void j(int index) {
    if (index < 0 || index >= d) {
      throw new IndexOutOfBoundsException(k(index));
    }
  }

  public final String k(int index) {
    return "Index:" + index + ", Size:" + d;
  }

  @Override
  public E remove(int index) {
    c();
    j(index);
    E value = c_4[index];
    if (index < d - 1) {
      System.arraycopy(c_4, index + 1, c_4, index, d - index - 1);
    }
    d--;
    modCount++;
    return value;
  }

  @Override
  public E set(int index, E element) {
    c();
    j(index);
    E toReturn = c_4[index];
    c_4[index] = element;
    modCount++;
    return toReturn;
  }

  @Override
  public int size() {
    return d;
  }
}
