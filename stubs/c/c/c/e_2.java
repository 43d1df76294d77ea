package c.c.c;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import java.util.List;
import java.util.Map;

// Stand-in (Gson under its short name): hands on to the real Gson, set up as the arguments say.
public class e_2 {
  public final Gson gson;

  public e_2(c.c.c.c0.o excluder, c_2 naming, Map<?, ?> creators, boolean serializeNulls, boolean complexMapKeys,
             boolean nonExecutableJson, boolean htmlSafe, boolean prettyPrinting, boolean lenient,
             boolean specialFloats, x longPolicy, List<?> factories) {
    GsonBuilder builder = new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.valueOf(naming.name()))
        .setLongSerializationPolicy(LongSerializationPolicy.valueOf(longPolicy.name()));
    if (serializeNulls) builder.serializeNulls();
    if (complexMapKeys) builder.enableComplexMapKeySerialization();
    if (nonExecutableJson) builder.generateNonExecutableJson();
    if (!htmlSafe) builder.disableHtmlEscaping();
    if (prettyPrinting) builder.setPrettyPrinting();
    if (lenient) builder.setLenient();
    if (specialFloats) builder.serializeSpecialFloatingPointValues();
    gson = builder.create();
  }

  public <T> T b(String json, Class<T> type) {
    return gson.fromJson(json, type);
  }
}
