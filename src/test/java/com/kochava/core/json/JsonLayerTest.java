/*
 * Tests the JSON wrapper layer. Covered are typed getters that convert leniently and fall back to
 * the default, puts that refuse invalid values, deep copies, diffs, parses that fail softly, value
 * equality that takes the type into account, and adding to arrays with an optional duplicate
 * check. The last test checks that equals on objects and arrays finishes when two threads compare
 * the same pair in opposite orders.
 */
package com.kochava.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonLayerTest {

    @Test
    public void typedReadsConvertLenientlyAndFallBackToTheDefault() {
        // With false as the second argument, a failed parse returns null rather than an empty
        // object, as the third test shows.
        JsonObject json = JsonObjectWrapper.parse("{\"count\":\"12\",\"ratio\":2.5,\"big\":12345678901,\"flag\":\"TRUE\","
                + "\"nested\":{\"a\":1},\"list\":[\"x\",{\"b\":2}],\"none\":null,\"text\":\"hi\"}", false);

        // The string "12" reads as 12, 2.5 is cut to 2, "TRUE" reads as true, and the non-numeric
        // "hi" gives the default 7. For strings, a JSON null and a missing key both give the
        // default.
        assertEquals(Integer.valueOf(12), json.getInteger("count", 0));
        assertEquals(Long.valueOf(12345678901L), json.getLong("big", 0L));
        assertEquals(Integer.valueOf(2), json.getInteger("ratio", 0));
        assertEquals(Boolean.TRUE, json.getBoolean("flag", false));
        assertEquals(Integer.valueOf(7), json.getInteger("text", 7));
        assertEquals("fallback", json.getString("none", "fallback"));
        assertEquals("fallback", json.getString("missing", "fallback"));
        assertEquals(Long.valueOf(1), json.getJsonObject("nested", false).getLong("a", 0L));
        // Asking for an object where the value is not one returns null, or an empty object when
        // the flag is true.
        assertNull(json.getJsonObject("text", false));
        assertEquals(0, json.getJsonObject("text", true).length());
        JsonArray list = json.getJsonArray("list", false);
        assertEquals("x", list.getString(0, null));
        assertEquals(Integer.valueOf(2), list.getJsonObject(1, false).getInteger("b", 0));
        // A JSON null comes back as a value whose isNull is true, while a missing key comes back
        // as null.
        assertTrue(json.getJsonValue("none", false).isNull());
        assertNull(json.getJsonValue("missing", false));
    }

    @Test
    public void writesCopiesAndDiffsKeepValuesApart() {
        JsonObject json = JsonObjectWrapper.createEmpty();
        JsonObject inner = JsonObjectWrapper.createEmpty();
        inner.putString("k", "v");
        assertTrue(json.putJsonObject("inner", inner));
        assertTrue(json.putDouble("d", 1.5));
        // NaN is refused. A wrapper around an arbitrary Object is invalid, so the put returns
        // false and no key is written.
        assertFalse(json.putDouble("nan", Double.NaN));
        assertTrue(json.putJsonValue("wrapped", JsonValueWrapper.ofLong(9)));
        assertFalse(json.putJsonValue("bad", JsonValueWrapper.wrap(new Object())));
        assertFalse(json.has("bad"));

        // The copy is deep: changing the nested object in the copy leaves the original's value
        // "v". Copies compare equal but wrap different raw objects.
        JsonObject copy = json.copy();
        copy.getJsonObject("inner", false).putString("k", "changed");
        assertEquals("v", json.getJsonObject("inner", false).getString("k", null));
        assertEquals(json, json.copy());
        assertNotSame(json.getRawObject(), copy.getRawObject());

        JsonObject changed = json.copy();
        changed.putLong("wrapped", 10);
        changed.putString("added", "new");
        // The diff holds the keys of the argument that are new or have a different value:
        // "wrapped" changed from 9 to 10, and "added" is new. Unchanged keys are left out, giving
        // a length of 2.
        JsonObject diff = json.diff(changed);
        assertEquals(2, diff.length());
        assertEquals(Long.valueOf(10), diff.getLong("wrapped", 0L));
        assertEquals("new", diff.getString("added", null));
    }

    @Test
    public void parsingFailsSoftlyAndValuesCompareByType() {
        // With false, a bad document gives null; with true, it gives an empty object, and
        // parseOrEmpty(null) also gives an empty object.
        assertNull(JsonObjectWrapper.parse("{broken", false));
        assertEquals(0, JsonObjectWrapper.parse("{broken", true).length());
        assertEquals(0, JsonObjectWrapper.parseOrEmpty(null).length());
        assertNull(JsonArrayWrapper.parse("[1,", false));

        assertEquals(JsonType.JsonObject, JsonValueWrapper.parse("{\"a\":1}").getType());
        assertEquals(JsonType.JsonArray, JsonValueWrapper.parse("[1]").getType());
        // Text that is neither an object nor an array parses as a String value, and null parses as
        // a JSON null.
        assertEquals(JsonType.String, JsonValueWrapper.parse("plain").getType());
        assertTrue(JsonValueWrapper.parse(null).isNull());
        assertFalse(JsonValueWrapper.wrap(new Object()).isValid());
        assertEquals(JsonValueWrapper.ofNull(), JsonValueWrapper.wrap(null));
        // An int 1 and a long 1 are not equal, because equality compares the type as well as the
        // value.
        assertFalse(JsonValueWrapper.ofInt(1).equals(JsonValueWrapper.ofLong(1)));
        assertEquals(JsonValueWrapper.ofString("a"), JsonValueWrapper.wrap("a"));

        JsonArray array = JsonArrayWrapper.createEmpty();
        // With false, the duplicate "a" is refused; with true, it is added, giving a length of 2.
        assertTrue(array.addString("a", false));
        assertFalse(array.addString("a", false));
        assertTrue(array.addString("a", true));
        assertEquals(2, array.length());
    }

    @Test
    public void twoThreadsComparingAPairInOppositeOrderBothFinish() throws Exception {
        JsonObject one = JsonObjectWrapper.parse("{\"a\":1,\"list\":[1,\"x\"]}", false);
        JsonObject two = one.copy();
        JsonArray left = one.getJsonArray("list", false);
        JsonArray right = two.getJsonArray("list", false);
        assertEquals(one, two);
        assertEquals(left, right);

        // One thread compares one to two, the other two to one, 50,000 times each. Each thread
        // gets up to 20 s to finish, or the isAlive assertion fails.
        Thread[] threads = {comparing(one, two, left, right), comparing(two, one, right, left)};
        for (Thread thread : threads) {
            thread.join(20_000);
            assertFalse(thread.isAlive());
        }
    }

    private static Thread comparing(Object object, Object otherObject, Object array, Object otherArray) {
        Thread thread = new Thread(() -> {
            for (int i = 0; i < 50_000; i++) {
                object.equals(otherObject);
                array.equals(otherArray);
            }
        });
        // A daemon thread, so a thread that never finishes does not keep the JVM running after the
        // test.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
