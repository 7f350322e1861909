/*
 * Converts binding values to and from text. formatBindings walks a tree of Maps and Lists. It
 * builds a JsonObject for each Map and a JsonArray for each List through the two recursive
 * formatBindings_intrnl overloads, then returns the root's JSON text. The format methods turn one
 * typed value into a string: the plain forms put a default in place of null, and the Nullable
 * forms write "". The parse methods hand text to BinaryUtil, NumberUtil, DateUtil and the other
 * helpers, and the Nullable forms first pass it through emptyNull. The class has no fields and
 * every method is static, so calls share no state.
 */
package com.sybase.afx.util;

import com.sybase.afx.json.JsonArray;
import com.sybase.afx.json.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BindUtil {

    /**
     * Converts nested Maps and Lists to JSON text. A Map or List value at any depth recurses, and
     * any other value is stored unchanged. Returns null for any other argument, including null.
     */
    public static String formatBindings(Object bindings) {
        if (bindings instanceof Map) {
            // The cast is unchecked, so key types are only tested later, when each key is read as
            // a String. toString on the finished JsonObject produces the returned text.
            return formatBindings_intrnl((Map<String, Object>)bindings).toString();
        } else if (bindings instanceof List) {
            // A top-level List gives JSON array text rather than object text.
            return formatBindings_intrnl((List<Object>)bindings).toString();
        } else {
            // Only maps and lists are supported
            return null;
        }
    }

    private static JsonObject formatBindings_intrnl(Map<String, Object> bindings) {
        JsonObject obj = new JsonObject();
        // Entries are put in the map's own iteration order, and a HashMap gives no set order.
        Iterator<Map.Entry<String, Object>> i = bindings.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, Object> entry = i.next();
            // Reading the key into a String adds a runtime cast, so a map with Integer keys throws
            // ClassCastException here.
            String name = entry.getKey();
            Object value = entry.getValue();
            // Map is tested before List, so a value that is both is written as a JSON object.
            if (value instanceof Map) {
                obj.put(name, formatBindings_intrnl((Map<String, Object>)value));
            } else if (value instanceof List) {
                obj.put(name, formatBindings_intrnl((List<Object>)value));
            } else {
                // Scalars, arrays and null go into the object as they are, and how they print is
                // up to JsonObject.
                obj.put(name, value);
            }
        }
        return obj;
    }

    private static JsonArray formatBindings_intrnl(List<Object> bindings) {
        JsonArray arr = new JsonArray();
        // Elements are added in list order, so the array keeps the list's positions.
        Iterator<Object> i = bindings.iterator();
        while (i.hasNext()) {
            Object value = i.next();
            if (value instanceof Map) {
                // Nested containers recurse through the same two overloads, one call per level of
                // nesting.
                arr.add(formatBindings_intrnl((Map<String, Object>)value));
            } else if (value instanceof List) {
                arr.add(formatBindings_intrnl((List<Object>)value));
            } else {
                arr.add(value);
            }
        }
        return arr;
    }

    // Formatter functions

    public static String formatString(String value) {
        // Non-nullable formatters never return null. A null String becomes "", a null number "0",
        // and a null date or time the current moment.
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public static String formatBinary(byte[] value) {
        if (value == null) {
            return "";
        } else {
            // Bytes become hexadecimal text through BinaryUtil, the same form formatNullableBinary
            // writes.
            return BinaryUtil.toStringBase16(value);
        }
    }

    public static String formatBoolean(boolean value) {
        return String.valueOf(value);
    }

    public static String formatChar(char value) {
        return String.valueOf(value);
    }

    public static String formatByte(byte value) {
        return String.valueOf(value);
    }

    public static String formatShort(short value) {
        return String.valueOf(value);
    }

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    public static String formatLong(long value) {
        return String.valueOf(value);
    }

    /**
     * A null BigInteger formats as "0", unlike formatNullableInteger, which gives "".
     */
    public static String formatInteger(BigInteger value) {
        if (value == null) {
            return "0";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatDecimal(BigDecimal value) {
        if (value == null) {
            return "0";
        } else {
            // BigDecimal text may use exponent notation, so new BigDecimal("1E+3") formats as
            // "1E+3", not "1000".
            return String.valueOf(value);
        }
    }

    public static String formatFloat(float value) {
        // Float text uses the shortest digits that identify the value, so 1.0f gives "1.0" and
        // 1.0e10f gives "1.0E10".
        return String.valueOf(value);
    }

    public static String formatDouble(double value) {
        // Doubles print enough digits to tell values apart, so 0.1 + 0.2 gives
        // "0.30000000000000004".
        return String.valueOf(value);
    }

    /**
     * A null date formats as today's date, so the result depends on when this runs.
     * formatNullableDate returns "" instead.
     */
    public static String formatDate(Date value) {
        if (value == null) {
            return DateUtil.now().toString();
        } else {
            // java.sql.Date prints as yyyy-mm-dd, so only the date part is kept.
            return value.toString();
        }
    }

    public static String formatTime(Time value) {
        if (value == null) {
            return TimeUtil.now().toString();
        } else {
            // java.sql.Time prints as hh:mm:ss, so any milliseconds it holds are dropped.
            return value.toString();
        }
    }

    public static String formatDateTime(Timestamp value) {
        if (value == null) {
            return DateTimeUtil.now().toString();
        } else {
            // Timestamp prints as yyyy-mm-dd hh:mm:ss.fffffffff with trailing zeros of the
            // fraction cut, but one digit always remains, so a whole second ends in ".0".
            return value.toString();
        }
    }

    /**
     * All nullable formatters write null as "". parseNullable* reads "" back as null, so an empty
     * string does not survive the round trip.
     */
    public static String formatNullableString(String value) {
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }

    public static String formatNullableBinary(byte[] value) {
        if (value == null) {
            return "";
        } else {
            return BinaryUtil.toStringBase16(value);
        }
    }

    public static String formatNullableBoolean(Boolean value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatNullableChar(Character value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatNullableByte(Byte value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatNullableShort(Short value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatNullableInt(Integer value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatNullableLong(Long value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatNullableInteger(BigInteger value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatNullableDecimal(BigDecimal value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatNullableFloat(Float value) {
        if (value == null) {
            return "";
        } else {
            // NaN and infinities print as "NaN" and "Infinity", which are not blank, so
            // parseNullableFloat does not read them back as null.
            return String.valueOf(value);
        }
    }

    public static String formatNullableDouble(Double value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    public static String formatNullableDate(Date value) {
        if (value == null) {
            return "";
        } else {
            return value.toString();
        }
    }

    public static String formatNullableTime(Time value) {
        if (value == null) {
            return "";
        } else {
            return value.toString();
        }
    }

    public static String formatNullableDateTime(Timestamp value) {
        if (value == null) {
            return "";
        } else {
            return value.toString();
        }
    }

    // Parser functions

    public static String parseString(String value) {
        // Non-nullable parsers pass the text straight to their helper without blank handling. This
        // one returns null unchanged.
        return value;
    }

    public static byte[] parseBinary(String value) {
        // Blank text is not folded to null here, unlike in parseNullableBinary, so "" reaches the
        // helper as it is.
        return BinaryUtil.fromStringBase16(value);
    }

    public static boolean parseBoolean(String value) {
        // Only "true" in any letter case gives true. " true" with spaces gives false, and null
        // throws NullPointerException.
        return BooleanUtil.getBoolean(value);
    }

    public static char parseChar(String value) {
        return StringUtil.getChar(value);
    }

    public static byte parseByte(String value) {
        return NumberUtil.getByte(value);
    }

    public static short parseShort(String value) {
        return NumberUtil.getShort(value);
    }

    public static int parseInt(String value) {
        // The helper's result is a primitive int, so no null can come back, unlike
        // parseNullableInt.
        return NumberUtil.getInt(value);
    }

    public static long parseLong(String value) {
        return NumberUtil.getLong(value);
    }

    public static BigInteger parseInteger(String value) {
        // The result is an object, yet blank text is not turned into null first as it is in
        // parseNullableInteger.
        return NumberUtil.getInteger(value);
    }

    public static BigDecimal parseDecimal(String value) {
        return NumberUtil.getDecimal(value);
    }

    public static float parseFloat(String value) {
        return NumberUtil.getFloat(value);
    }

    public static double parseDouble(String value) {
        return NumberUtil.getDouble(value);
    }

    public static Date parseDate(String value) {
        return DateUtil.getDate(value);
    }

    public static Time parseTime(String value) {
        return TimeUtil.getTime(value);
    }

    public static Timestamp parseDateTime(String value) {
        return DateTimeUtil.getDateTime(value);
    }

    public static String parseNullableString(String value) {
        // Blank or whitespace-only text becomes null. Other text is returned untrimmed, so " a "
        // stays " a ".
        return emptyNull(value);
    }

    public static byte[] parseNullableBinary(String value) {
        // Folding blank input to null first means the helper sees null rather than "" or "  ".
        value = emptyNull(value);
        return BinaryUtil.getNullableBinary(value);
    }

    public static Boolean parseNullableBoolean(String value) {
        // Same order as the other Nullable parsers: fold blank text to null first, then let the
        // helper read what is left.
        value = emptyNull(value);
        return BooleanUtil.getNullableBoolean(value);
    }

    public static Character parseNullableChar(String value) {
        value = emptyNull(value);
        return StringUtil.getNullableChar(value);
    }

    public static Byte parseNullableByte(String value) {
        value = emptyNull(value);
        // Surrounding spaces are kept, so " 5 " reaches NumberUtil as " 5 ", because emptyNull
        // only checks the trimmed length.
        return NumberUtil.getNullableByte(value);
    }

    public static Short parseNullableShort(String value) {
        value = emptyNull(value);
        return NumberUtil.getNullableShort(value);
    }

    public static Integer parseNullableInt(String value) {
        value = emptyNull(value);
        return NumberUtil.getNullableInt(value);
    }

    public static Long parseNullableLong(String value) {
        value = emptyNull(value);
        return NumberUtil.getNullableLong(value);
    }

    public static BigInteger parseNullableInteger(String value) {
        value = emptyNull(value);
        return NumberUtil.getNullableInteger(value);
    }

    public static BigDecimal parseNullableDecimal(String value) {
        value = emptyNull(value);
        return NumberUtil.getNullableDecimal(value);
    }

    public static Float parseNullableFloat(String value) {
        value = emptyNull(value);
        return NumberUtil.getNullableFloat(value);
    }

    public static Double parseNullableDouble(String value) {
        value = emptyNull(value);
        return NumberUtil.getNullableDouble(value);
    }

    public static Date parseNullableDate(String value) {
        value = emptyNull(value);
        // Round trip of null: formatNullableDate(null) gives "", and here "" becomes null before
        // DateUtil sees it.
        return DateUtil.getNullableDate(value);
    }

    public static Time parseNullableTime(String value) {
        value = emptyNull(value);
        return TimeUtil.getNullableTime(value);
    }

    public static Timestamp parseNullableDateTime(String value) {
        value = emptyNull(value);
        return DateTimeUtil.getNullableDateTime(value);
    }

    /**
     * null, "" and whitespace-only strings such as " \t" map to null. Anything else is returned as
     * given, not trimmed.
     */
    private static String emptyNull(String value) {
        // trim drops every character up to U+0020, so control characters count as blank too. A
        // no-break space U+00A0 is not dropped, so text made only of it is returned unchanged.
        if (value == null || value.trim().length() == 0) {
            return null;
        } else {
            return value;
        }
    }

}
