/*
 * Exercises this package's runtime classes in small tests, using Text as a minimal message whose
 * parser runs are counted in the static parses field.
 */
package c.c.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RuntimeTest {
    /**
     * Static, so it carries over between tests; the lazy-field test resets it before counting.
     */
    public static int parses;

    // A message that parses its bytes as the text of field 1; no bytes is an error
    public static class Text extends u {
        /**
         * Each call returns a new lambda; parses, not the lambda, keeps the count of runs.
         */
        @Override public Parser<?> f() {
            return (data, registry) -> {
                parses++;
                // Zero bytes throw before any message is built, yet parses has already counted the
                // attempt.
                if (data.a.length == 0) throw new x("empty");
                Text message = new Text();
                // The bytes go into field 1 through w.h, which the lazy test reads back as "hi".
                message.fields.put(1, w.h(data.a));
                return message;
            };
        }
    }

    /**
     * A second message class that keeps Text's parser, used where the tests need two distinct
     * classes.
     */
    public static class Other extends Text {}

    @Test public void listGrowsCopiesAndLocks() {
        x0<String> list = new x0<>(new String[1], 0);
        list.add("a");
        list.add("b");
        list.add(1, "c");
        assertEquals(Arrays.asList("a", "c", "b"), list);
        assertEquals("a", list.set(0, "z"));
        assertEquals("c", list.remove(1));
        assertEquals(2, list.size());

        w.c_2<String> copy = list.W(10);
        copy.add("q");
        assertEquals(Arrays.asList("z", "b", "q"), copy);
        assertEquals(2, list.size());
        assertThrows(IllegalArgumentException.class, () -> list.W(1));
        assertEquals("Index:5, Size:2", assertThrows(IndexOutOfBoundsException.class, () -> list.get(5)).getMessage());

        list.N();
        assertFalse(list.t0());
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> x0.e.add(null));
    }

    @Test public void helpersHashCheckAndMerge() {
        assertEquals(1231, w.c(true));
        assertEquals(1237, w.c(false));
        assertEquals(1, w.e(1L << 32));
        assertEquals(1, w.d(new byte[0]));
        assertEquals(31 * 3 + 7, w.g(3, new byte[]{7}, 0, 1));
        assertEquals(w.d(new byte[]{1, 2}), w.d(new byte[]{1, 2}));
        assertEquals("héllo", w.h("héllo".getBytes(StandardCharsets.UTF_8)));
        assertThrows(NullPointerException.class, () -> w.a(null));
        assertEquals("field", assertThrows(NullPointerException.class, () -> w.b(null, "field")).getMessage());

        Text into = new Text();
        into.fields.put(1, "x");
        into.fields.put(2, List.of(1));
        Text from = new Text();
        from.fields.put(2, List.of(2));
        from.fields.put(3, "y");
        // Field 1 is only in into, field 3 only in from, and field 2 is a list in both, giving [1,
        // 2] after the merge.
        Text merged = (Text) w.f(into, from);
        assertEquals("x", merged.fields.get(1));
        assertEquals(List.of(1, 2), merged.fields.get(2));
        assertEquals("y", merged.fields.get(3));
        // Other and Text are different classes, so this pairing is expected to be rejected.
        assertThrows(IllegalArgumentException.class, () -> w.f(new Other(), new Text()));
    }

    @Test public void lazyFieldParsesOnceOrFallsBack() {
        // Reset because other tests may already have run Text's parser.
        parses = 0;
        z lazy = new z();
        lazy.a = new h_2("hi".getBytes(StandardCharsets.UTF_8));
        m0 first = lazy.a(new Text());
        assertSame(first, lazy.a(new Text()));
        assertEquals("hi", ((Text) first).fields.get(1));
        // One parse for two reads: the second read must return the same message.
        assertEquals(1, parses);

        z broken = new z();
        broken.a = new h_2(new byte[0]);
        Text fallback = new Text();
        // With no bytes the parser throws, and the Text passed in is expected back.
        assertSame(fallback, broken.a(fallback));
        assertSame(h_2.c_4, broken.c_4);
    }

    @Test public void schemaIsMadeOncePerClass() {
        a1<Text> schema = w0.c_4.a(Text.class);
        assertSame(schema, w0.c_4.b(new Text()));
        // Other gets its own schema object even though it shares Text's parser.
        assertNotSame(schema, w0.c_4.a(Other.class));
        assertThrows(IllegalArgumentException.class, () -> w0.c_4.a(String.class));
    }
}
