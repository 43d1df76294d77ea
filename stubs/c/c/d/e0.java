package c.c.d;

// Stand-in (protobuf-lite runtime): ManifestSchemaFactory; the message info (a) of a type is
// made from a new instance of it, as a proto3 message.
public class e0 implements b1 {
  public interface a_2 {
    k0 b(Class<?> messageType);
  }

  public final a_2 a = type -> {
    try {
      return new k0(v0.PROTO3, (m0) type.getDeclaredConstructor().newInstance(), false);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("No default instance for " + type.getName(), e);
    }
  };
}
