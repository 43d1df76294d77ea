package c.c.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// Stand-in (protobuf-lite runtime): GeneratedMessageLite, a message whose fields are kept by
// number; a subclass needs a no-argument constructor and gives its parser.
public abstract class u extends c.c.d.a_2 {
  public final Map<Integer, Object> fields = new TreeMap<>();

  @Override public m0.a_2 e() {
    return new a_2(this);
  }

  // Builder: works on a new message of the source's type, holding the source's fields
  public static class a_2 extends c.c.d.a_2.a_3 {
    public final u b;

    public a_2(u source) {
      try {
        b = source.getClass().getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      h(source);
    }

    // Merges as protobuf does: a set field replaces, a repeated one is appended to
    @SuppressWarnings("unchecked")
    public a_2 h(u other) {
      for (Map.Entry<Integer, Object> field : other.fields.entrySet()) {
        Object mine = b.fields.get(field.getKey());
        if (mine instanceof List && field.getValue() instanceof List) {
          List<Object> joined = new ArrayList<>((List<Object>) mine);
          joined.addAll((List<Object>) field.getValue());
          b.fields.put(field.getKey(), joined);
        } else b.fields.put(field.getKey(), field.getValue());
      }
      return this;
    }

    public u g() {
      return b;
    }
  }
}
