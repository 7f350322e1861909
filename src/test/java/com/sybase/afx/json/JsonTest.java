/*
 * Exercises the JSON reader and writer and the typed list conversions built on them. Parsed text
 * is checked value by value, written back, and compared with the input. Malformed input must fail
 * with a wrapped `IOException`. Messages and the int, binary, string and char lists are turned
 * into JSON and back.
 */
package com.sybase.afx.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.collections.BinaryList;
import com.sybase.collections.CharList;
import com.sybase.collections.IntList;
import com.sybase.collections.StringList;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;

public class JsonTest {

    @Test
    public void parsesAndFormatsNestedValues() {
        String text = "{\"a\":[1,2.5,1e3,null,true],\"s\":\"x\\\"\\u00e9\\n\",\"o\":{}}";
        Map<?, ?> map = (Map<?, ?>) JsonReader.parse(text);
        JsonArray a = (JsonArray) map.get("a");
        assertEquals(1, ((NumberValue) a.get(0)).intValue());
        assertEquals(2.5, ((NumberValue) a.get(1)).doubleValue(), 0);
        // `1e3` keeps its original spelling instead of becoming 1000, which lets the formatted
        // output match the input.
        assertEquals("1e3", a.get(2).toString());
        assertNull(a.get(3));
        assertEquals(Boolean.TRUE, a.get(4));
        assertEquals("x\"\u00e9\n", map.get("s"));
        // numbers keep their text, other characters outside ASCII are escaped
        assertEquals(text, JsonWriter.format(map));
        // A top-level `null` parses to Java null, not to a wrapper object.
        assertNull(JsonReader.parse("null"));
    }

    @Test
    public void rejectsMalformedText() {
        // The inputs are, in order: a missing comma, an unquoted key, a missing colon, an
        // unterminated string, an unknown literal and an unknown escape.
        for (String bad : new String[] {"[1 2]", "{a:1}", "{\"a\" 1}", "[\"open", "[nope]", "\"\\q\""}) {
            try {
                JsonReader.parse(bad);
                fail(bad);
            } catch (RuntimeException ex) {
                // Parse errors surface as unchecked exceptions whose cause is the `IOException`
                // raised while reading.
                assertTrue(bad, ex.getCause() instanceof IOException);
            }
        }
    }

    @Test
    public void messageAndTypedListsRoundTrip() {
        JsonObject headers = new JsonObject();
        headers.put("id", "7");
        // A message with only headers set writes `content` as an explicit null.
        assertEquals("{\"headers\":{\"id\":\"7\"},\"content\":null}",
                new JsonMessage().initHeaders(headers).toString());

        IntList ints = new IntList();
        ints.add(3);
        // A null element is kept in the list and written as JSON `null`.
        ints.add((Integer) null);
        assertEquals("[3,null]", IntList.toJSON(ints).toString());
        assertEquals(ints, IntList.fromJSON(JsonReader.parse("[3,null]")));

        BinaryList bins = new BinaryList();
        bins.add(new byte[] {1, 2, (byte) 255});
        // The byte list goes out to text and back, and the 255 byte must survive as `(byte) -1`.
        BinaryList back = BinaryList.fromJSON(JsonReader.parse(BinaryList.toJSON(bins).toString()));
        assertArrayEquals(bins.get(0), back.get(0));

        StringList strings = StringList.fromJSON(JsonReader.parse("[\"a\",null]"));
        assertEquals("[\"a\",null]", StringList.toJSON(strings).toString());
        // Each string gives a char from its first character, so "xy" yields 'x' and the empty
        // string yields null.
        CharList chars = CharList.fromJSON(JsonReader.parse("[\"xy\",\"\"]"));
        assertEquals(Character.valueOf('x'), chars.get(0));
        assertNull(chars.get(1));
    }
}
