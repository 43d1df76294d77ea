package c.c.d;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class w0 {
  public static final w0 c_4 = new w0();
  public final ConcurrentMap<Class<?>, a1<?>> b =
      new ConcurrentHashMap<Class<?>, a1<?>>();
  public final b1 a;

  public w0() {
    try {
      a = new e0();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public <T> a1<T> b(T message) {
    return (a1<T>) a(message.getClass());
  }

  public <T> a1<T> a(Class<T> messageType) {
    w.b(messageType, "messageType");
    a1 schema = b.get(messageType);
    if (schema == null) {
      e0 factory = (e0) a;
      c1.f(messageType);
      k0 info = factory.a.b(messageType);
      if (info.c()) {
        if (u.class.isAssignableFrom(messageType)) {
          g1 fieldHandler = c1.d;
          o extensionHandler = q.a;
          m0 defaultInstance = info.b();
          schema = new p0<>(fieldHandler, extensionHandler, defaultInstance);
        } else {
          g1 fieldHandler = c1.b;
          o extensionHandler = q.b;
          if (extensionHandler == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
          }
          m0 defaultInstance = info.b();
          schema = new p0<>(fieldHandler, extensionHandler, defaultInstance);
        }
      } else {
        v0 proto2 = v0.PROTO2;
        boolean isGenerated = u.class.isAssignableFrom(messageType);
        g1 fieldHandler;
        o extensionHandler;
        h0 mapHandler;
        q0 instantiator;
        c0 listHandler;
        if (isGenerated) {
          if (info.a() == proto2) {
            instantiator = s0.b;
            listHandler = c0.b;
            fieldHandler = c1.d;
            extensionHandler = q.a;
          } else {
            instantiator = s0.b;
            listHandler = c0.b;
            fieldHandler = c1.d;
            extensionHandler = null;
          }
          mapHandler = j0.b;
        } else if (info.a() == proto2) {
          instantiator = s0.a;
          listHandler = c0.a;
          fieldHandler = c1.b;
          extensionHandler = q.b;
          if (extensionHandler == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
          }
          mapHandler = j0.a;
        } else {
          instantiator = s0.a;
          listHandler = c0.a;
          fieldHandler = c1.c_4;
          mapHandler = j0.a;
          extensionHandler = null;
        }
        schema = o0.u(info, instantiator, listHandler, fieldHandler, extensionHandler, mapHandler);
      }
      w.b(messageType, "messageType");
      w.b(schema, "schema");
      // Another thread may have registered a schema in the meantime
      a1 prev = b.putIfAbsent(messageType, schema);
      if (prev != null) {
        schema = prev;
      }
    }
    return schema;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
