package c.c.d;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class w {
  public static final Charset a = Charset.forName("UTF-8");

  public static final byte[] b;

  static {
    Charset.forName("ISO-8859-1");
    b = new byte[0];
    ByteBuffer.wrap(b);
    byte[] empty = b;
    i_2.f(empty, 0, empty.length, false);
  }

  public interface a_2 {}
  public interface b_2 {
    boolean a(int value);
  }

  public static int c(boolean value) {
    return value ? 1231 : 1237;
  }

  public static int e(long value) {
    return (int) (value ^ (value >>> 32));
  }

  public static int g(int h, byte[] bytes, int off, int len) {
    int h2 = h;
    for (int pos = off; pos < off + len; pos++) {
      h2 = (h2 * 31) + (int) bytes[pos];
    }
    return h2;
  }


  public interface c_2<E>
      extends
      List<E>,
      RandomAccess
  {
    void N();
    c_2<E> W(int capacity);
    boolean t0();
  }


  public static int d(byte[] bytes) {
    int h2 = bytes.length;
    h2 = g(h2, bytes, 0, bytes.length);
    return h2 == 0 ? 1 : h2;
  }

  public static Object f(Object destination, Object source) {
    m0.a_2 builder = ((m0) destination).e();
    m0 message = (m0) source;
    c.c.d.a_2.a_3 abstractBuilder = (c.c.d.a_2.a_3) builder;
    u.a_2 generatedBuilder = (u.a_2) abstractBuilder;
    // Only messages of the builder's own type can be merged
    if (!generatedBuilder.b.getClass().isInstance(message)) {
      throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
    }
    generatedBuilder.h((u) (c.c.d.a_2) message);
    return generatedBuilder.g();
  }

  public static <T> T a(T obj) {
    if (obj == null) {
      throw new NullPointerException();
    }
    return obj;
  }

  public static <T> T b(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  public static String h(byte[] bytes) {
    return new String(bytes, a);
  }
}
