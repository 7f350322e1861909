/*
 * Checks the text conversions BindUtil uses for bindings. Maps and lists are formatted as
 * JSON-style text, each format and parse pair gives its value back, and nullable and non-nullable
 * variants follow their own null and blank rules. Malformed text is rejected. StringUtil and
 * BooleanUtil helpers are checked alongside: reversible string encoding, LIKE matching, number and
 * date printing, and comma-list splitting.
 */
package com.sybase.afx.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class BindUtilTest {

    @Test
    public void formatsBindingsAndParsesThemBack() {
        // LinkedHashMap keeps insertion order, so the expected text can put "n" before "list".
        Map<String, Object> bindings = new LinkedHashMap<String, Object>();
        bindings.put("n", 5);
        // The nested list shows that a null element is written bare and that inner lists nest as
        // arrays.
        bindings.put("list", Arrays.asList("a", null, Arrays.asList(true)));
        assertEquals("{\"n\":5,\"list\":[\"a\",null,[true]]}", BindUtil.formatBindings(bindings));
        // An argument that is neither a map nor a list formats to null.
        assertNull(BindUtil.formatBindings("neither map nor list"));

        assertEquals(42, BindUtil.parseInt(BindUtil.formatInt(42)));
        // The scale has to survive: BigDecimal.equals treats "1.50" and "1.5" as different, so
        // only an exact round trip passes.
        assertEquals(new BigDecimal("1.50"), BindUtil.parseDecimal(BindUtil.formatDecimal(new BigDecimal("1.50"))));
        assertArrayEquals(new byte[] {0, -1, 16}, BindUtil.parseBinary(BindUtil.formatBinary(new byte[] {0, -1, 16})));
        // A leap day with a .125 fraction checks that neither the date nor the milliseconds are
        // lost.
        Timestamp ts = Timestamp.valueOf("2024-02-29 23:59:58.125");
        assertEquals(ts, BindUtil.parseDateTime(BindUtil.formatDateTime(ts)));
        assertEquals(Date.valueOf("2024-02-29"), BindUtil.parseDate("2024-02-29"));
        assertEquals(Time.valueOf("07:08:09"), BindUtil.parseTime(BindUtil.formatTime(Time.valueOf("07:08:09"))));
        // parseChar takes the first character, so "qr" gives 'q'.
        assertEquals('q', BindUtil.parseChar("qr"));
        assertTrue(BindUtil.parseBoolean("TRUE"));
        // Upper-case "TRUE" parses as true, but " true" with a leading space does not.
        assertFalse(BindUtil.parseBoolean(" true"));
    }

    @Test
    public void nullAndBlankRules() {
        // non-nullable formatters never give null; nullable ones write null as ""
        assertEquals("", BindUtil.formatString(null));
        // formatInteger writes null as "0", while formatNullableInteger writes it as "".
        assertEquals("0", BindUtil.formatInteger(null));
        assertEquals("", BindUtil.formatNullableInteger(null));
        // formatDate writes DateUtil.now() in place of null.
        assertEquals(DateUtil.now().toString(), BindUtil.formatDate(null));
        // blank text parses as null, other text untrimmed
        assertNull(BindUtil.parseNullableString(" \t"));
        assertEquals(" a ", BindUtil.parseNullableString(" a "));
        assertNull(BindUtil.parseNullableInt(""));
        assertNull(BindUtil.parseNullableDateTime(" "));
        assertNull(BindUtil.parseNullableBinary(""));
        assertEquals(Long.valueOf(-7), BindUtil.parseNullableLong("-7"));
        // 123456789012345678901 is beyond Long.MAX_VALUE (about 9.22e18), so parseNullableInteger
        // has to return a BigInteger.
        assertEquals(new BigInteger("123456789012345678901"), BindUtil.parseNullableInteger("123456789012345678901"));
        // "no" gives FALSE rather than null.
        assertEquals(Boolean.FALSE, BindUtil.parseNullableBoolean("no"));
        assertNull(BooleanUtil.getNullableBoolean((String) null));
        // BooleanUtil.equal treats two nulls as unequal, and notEqual with a null operand is false
        // too.
        assertFalse(BooleanUtil.equal(null, null));
        assertFalse(BooleanUtil.notEqual(Boolean.TRUE, null));
    }

    @Test
    public void badTextIsRejected() {
        String[] bad = {"12x", "abc"};
        try {
            // Trailing non-digits make the whole text fail rather than parsing the "12" prefix.
            BindUtil.parseInt(bad[0]);
            fail();
        } catch (NumberFormatException expected) {
        }
        try {
            // "abc" has an odd number of characters; "zz" below has an even number but is not hex.
            // Both throw IllegalArgumentException.
            BindUtil.parseBinary(bad[1]);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            BindUtil.parseBinary("zz");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Month 13, day 45 and a trailing "x" all fall outside a valid date.
            BindUtil.parseDate("2024-13-45x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void stringHelpers() {
        for (String s : new String[] {"", "a", "abc", "h\u00e9llo \u4e16\u754c", "1234567"}) {
            String encoded = StringUtil.encode(s);
            // No encoding contains the UTF-8 hex of "llo", not even for the input that holds
            // "llo", so encode is not plain base-16 of the UTF-8 bytes.
            assertFalse(encoded.contains(BinaryUtil.toStringBase16(StringUtil.toUTF8("llo"))));
            assertEquals(s, StringUtil.decode(encoded));
        }
        assertNull(StringUtil.decode(null));
        try {
            // Not every hex string decodes: "0011" is refused.
            StringUtil.decode("0011");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // "_" matches one character and "%" any run, while ".", "$" and parentheses match only
        // themselves, which is why "a.b" fails against "axb".
        assertTrue(StringUtil.like("a.b$c", "a.b$_"));
        assertTrue(StringUtil.like("(x)", "(%)"));
        assertFalse(StringUtil.like("axb", "a.b"));
        assertEquals("1.5", StringUtil.toString_float(1.5f));
        // A whole-valued double prints without ".0".
        assertEquals("3", StringUtil.toString_double(3.0));
        assertEquals("-5", StringUtil.toString_int(-5));
        assertEquals("2024-01-02", StringUtil.toString_date(Date.valueOf("2024-01-02")));
        // Items are trimmed, and the trailing comma yields an empty last item.
        assertEquals(Arrays.asList("a", "b", ""), StringUtil.getCommaSeparatedList(" a,b , "));
        assertTrue(StringUtil.containsInCommaSeperated("x, y", "y"));
        // The third argument is a length: start 2 and length 3 select indices 2 to 4.
        assertEquals("three characters from index two", "cde", StringUtil.substring("abcdef", 2, 3));
    }
}
