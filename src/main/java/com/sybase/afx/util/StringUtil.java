/*
 * Static helpers for SQL-style comparisons, LIKE matching, value-to-text conversion and small
 * string operations. The comparison methods return false whenever either side is null, so equal
 * and notEqual are both false for a null operand. The toString_ converters throw
 * NullPointerException for null object inputs. The toString_nullable converters render null as the
 * text "null" and otherwise delegate. encode turns a string into hex text of masked UTF-8 bytes
 * with a stored seed and padding count, and decode reverses it.
 */
package com.sybase.afx.util;

import com.sybase.afx.SystemException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public abstract class StringUtil
{

    /**
     * Null on either side yields false rather than a comparison, so equal(null, null) is false.
     */
    public static boolean equal(String a, String b)
    {
        if ((a != null) && (b != null))
            return a.equals(b);
        return false;
    }

    public static boolean equal(Character a, Character b)
    {
        if ((a != null) && (b != null))
            return (a.charValue() == b.charValue());
        return false;
    }

    /**
     * Also false when either side is null, so for a null operand neither equal nor notEqual holds.
     */
    public static boolean notEqual(String a, String b)
    {
        if ((a != null) && (b != null))
            return !a.equals(b);
        return false;
    }

    public static boolean notEqual(Character a, Character b)
    {
        if ((a != null) && (b != null))
            return (a.charValue() != b.charValue());
        return false;
    }

    /**
     * String ordering uses compareTo, which compares UTF-16 code units and is case-sensitive. The
     * same null rule as equal applies to all four ordering methods.
     */
    public static boolean lessThan(String a, String b)
    {
        if ((a != null) && (b != null))
            return (a.compareTo(b) < 0);
        return false;
    }

    public static boolean lessThan(Character a, Character b)
    {
        if ((a != null) && (b != null))
            return (a.charValue() < b.charValue());
        return false;
    }

    public static boolean lessEqual(String a, String b)
    {
        if ((a != null) && (b != null))
            return (a.compareTo(b) <= 0);
        return false;
    }

    public static boolean lessEqual(Character a, Character b)
    {
        if ((a != null) && (b != null))
            return (a.charValue() <= b.charValue());
        return false;
    }

    public static boolean greaterThan(String a, String b)
    {
        if ((a != null) && (b != null))
            return (a.compareTo(b) > 0);
        return false;
    }

    public static boolean greaterThan(Character a, Character b)
    {
        if ((a != null) && (b != null))
            return (a.charValue() > b.charValue());
        return false;
    }

    public static boolean greaterEqual(String a, String b)
    {
        if ((a != null) && (b != null))
            return (a.compareTo(b) >= 0);
        return false;
    }

    public static boolean greaterEqual(Character a, Character b)
    {
        if ((a != null) && (b != null))
            return (a.charValue() >= b.charValue());
        return false;
    }

    /**
     * Matches a SQL LIKE pattern b against the whole of a, with % as any run of characters and _
     * as any single character. Example: the pattern "a_c%" becomes "^a.c.*$", which matches
     * "abcde" but not "ac".
     */
    public static boolean like(String a, String b)
    {
        if ((a != null) && (b != null))
        {
            // translate the SQL LIKE pattern into an anchored regex, escaping regex metacharacters
            final int n = b.length();
            final StringBuilder r = new StringBuilder(n+6);
            r.append('^');
            for (int i = 0; i < n; ++i)
            {
                final char c = b.charAt(i);
                // Metacharacters are escaped so that a '.' or '(' in the pattern matches itself
                // rather than acting as regex syntax.
                if (REGEX_META.indexOf(c) != -1)
                {
                    r.append('\\');
                    r.append(c);
                }
                else if (c == '_')
                {
                    r.append('.');
                }
                else if (c == '%')
                {
                    r.append(".*");
                }
                else
                {
                    r.append(c);
                }
            }
            r.append('$');
            b = r.toString();
            return Pattern.matches(b, a);
        }
        else
        {
            return false;
        }
    }

    /**
     * Characters with special meaning in java.util.regex. '%' and '_' are not among them, so they
     * reach the LIKE branches.
     */
    private static final String REGEX_META =
        "([{\\^-$|]})?*+.";

    /**
     * Widening conversion: the result is the UTF-16 code unit, from 0 to 65535, and is never
     * negative.
     */
    public static int charToInt(char c)
    {
        return c;
    }

    /**
     * Keeps only the low 16 bits, so 65601 becomes 'A' (65601 - 65536 = 65).
     */
    public static char intToChar(int i)
    {
        return (char)i;
    }

    public static char getChar(Character c)
    {
        if (c != null)
        {
            return c.charValue();
        }
        else
        {
            throw new NullPointerException ();
        }
    }

    /**
     * Returns the first character, or '\0' for a null or empty string. getNullableChar(String)
     * returns null in that case instead.
     */
    public static char getChar(String s)
    {
        return (s == null || s.length() == 0 ? '\0' : s.charAt(0));
    }

    public static Character getNullableChar(char c)
    {
        return new Character(c);
    }

    public static Character getNullableChar(String s)
    {
        return (s == null || s.length() == 0 ? null : new Character(s.charAt(0)));
    }

    /**
     * Unlike toString(Object), which returns a null reference, this returns the four-letter text
     * "null".
     */
    public static String toString_object(Object x)
    {
        return (x == null ? "null" : x.toString());
    }

    public static String toString_boolean(boolean x)
    {
        return String.valueOf(x);
    }

    public static String toString_string(String x)
    {
        if (x != null)
            return x;
        else
            throw new NullPointerException ();
    }

    public static String toString_binary(byte[] x)
    {
        if (x != null)
            return BinaryUtil.toStringBase16(x);
        else
            throw new NullPointerException ();
    }

    public static String toString_char(char x)
    {
        return StringCache.valueOf(x);
    }

    public static String toString_byte(byte x)
    {
        return StringCache.valueOf(x);
    }

    public static String toString_short(short x)
    {
        return StringCache.valueOf(x);
    }

    public static String toString_int(int x)
    {
        return StringCache.valueOf(x);
    }

    public static String toString_long(long x)
    {
        return StringCache.valueOf(x);
    }

    public static String toString_integer(BigInteger x)
    {
        if (x != null)
            return x.toString();
        else
            throw new NullPointerException ();
    }

    public static String toString_decimal(BigDecimal x)
    {
        if (x != null)
            return x.toPlainString();
        else
            throw new NullPointerException ();
    }

    /**
     * Drops a trailing ".0" so whole numbers print like integers. For example, 3.0f gives "3" and
     * 3.5f stays "3.5". 1.0E10 keeps its exponent form because it does not end in ".0".
     */
    public static String toString_float(float x)
    {
        String s = String.valueOf(x); // '<digits>.0'
        if (s.endsWith(".0"))
            s = s.substring(0, s.length() - 2); // remove ".0"
        return s;
    }

    public static String toString_double(double x)
    {
        String s = String.valueOf(x); // '<digits>.0'
        if (s.endsWith(".0"))
            s = s.substring(0, s.length() - 2); // remove ".0"
        return s;
    }

    public static String toString_date(Date x)
    {
        if (x != null)
            return DateUtil.toString(x);
        else
            throw new NullPointerException ();
    }

    public static String toString_time(Time x)
    {
        if (x != null)
            return TimeUtil.toString(x);
        else
            throw new NullPointerException ();
    }

    public static String toString_dateTime(Timestamp x)
    {
        if (x != null)
            return DateTimeUtil.toString(x);
        else
            throw new NullPointerException ();
    }

    /**
     * Each toString_nullable method maps null to the text "null" and otherwise defers to the
     * matching non-null converter, with auto-unboxing supplying the primitive.
     */
    public static String toString_nullableBoolean(Boolean x)
    {
        return (x == null ? "null" : toString_boolean(x));
    }

    public static String toString_nullableString(String x)
    {
        return (x == null ? "null" : toString_string(x));
    }

    public static String toString_nullableBinary(byte[] x)
    {
        return (x == null ? "null" : toString_binary(x));
    }

    public static String toString_nullableChar(Character x)
    {
        return (x == null ? "null" : toString_char(x));
    }

    public static String toString_nullableByte(Byte x)
    {
        return (x == null ? "null" : toString_byte(x));
    }

    public static String toString_nullableShort(Short x)
    {
        return (x == null ? "null" : toString_short(x));
    }

    public static String toString_nullableInt(Integer x)
    {
        return (x == null ? "null" : toString_int(x));
    }

    public static String toString_nullableLong(Long x)
    {
        return (x == null ? "null" : toString_long(x));
    }

    public static String toString_nullableInteger(BigInteger x)
    {
        return (x == null ? "null" : toString_integer(x));
    }

    public static String toString_nullableDecimal(final BigDecimal x)
    {
        return (x == null ? "null" : toString_decimal(x));
    }

    public static String toString_nullableFloat(Float x)
    {
        return (x == null ? "null" : toString_float(x));
    }

    public static String toString_nullableDouble(Double x)
    {
        return (x == null ? "null" : toString_double(x));
    }

    public static String toString_nullableDate(Date x)
    {
        return (x == null ? "null" : toString_date(x));
    }

    public static String toString_nullableTime(Time x)
    {
        return (x == null ? "null" : toString_time(x));
    }

    public static String toString_nullableDateTime(Timestamp x)
    {
        return (x == null ? "null" : toString_dateTime(x));
    }

    /**
     * UTF-8 is a standard charset every JVM supports, but the checked exception must still be
     * handled, so it is wrapped in SystemException.
     */
    public static String fromUTF8(byte[] bytes)
    {
        try
        {
            return new String(bytes, "UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new SystemException(ex);
        }
    }

    public static byte[] toUTF8(String string)
    {
        try
        {
            return string.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new SystemException(ex);
        }
    }

    public static boolean endsWith(String s, String x)
    {
        return (s.endsWith(x));
    }

    public static int indexOf(String s, String x)
    {
        return (s.indexOf(x));
    }

    public static int indexOf2(String s, String x, int p)
    {
        return (s.indexOf(x, p));
    }

    /**
     * Puts the separator between elements only. The buffer size is computed first: for ["a", "bc"]
     * and ", " it is 1 + 2 + 2 * 1 = 5, giving "a, bc". An empty list yields the empty string, and
     * a null element throws NullPointerException in the sizing loop.
     */
    public static String join(List<String>strings, String separator)
    {
        int n;
        n = 0;
        for (String s: strings)
        {
            n = n + s.length();
        }
        if (strings.size() != 0)
        {
            n = n + separator.length() * (strings.size() - 1);
        }
        StringBuilder sb;
        sb = new StringBuilder(n);
        boolean first;
        first = true;
        for (String s: strings)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                sb.append(separator);
            }
            sb.append(s);
        }
        return (sb.toString());
    }

    public static int lastIndexOf(String s, String x)
    {
        return (s.lastIndexOf(x));
    }

    public static int lastIndexOf2(String s, String x, int p)
    {
        return (s.lastIndexOf(x, p));
    }

    /**
     * Takes an end index, whereas substring(s, offset, length) takes a length.
     */
    public static String substring2(String s, int start, int end)
    {
        return (s.substring(start, end));
    }

    public static boolean startsWith(String s, String x)
    {
        return (s.startsWith(x));
    }

    public static boolean startsWith2(String s, String x, int start)
    {
        return (s.startsWith(x, start));
    }

    public static String trim(String s)
    {
        return (s.trim());
    }

    public static String toLowerCase(String s)
    {
        return s.toLowerCase();
    }

    public static String toUpperCase(String s)
    {
        return s.toUpperCase();
    }

    public static char getChar(int c)
    {
        return (char) c;
    }

    public static String toString(boolean x)
    {
        return String.valueOf(x);
    }

    public static String toString(char x)
    {
        return String.valueOf(x);
    }

    public static String toString(int x)
    {
        return String.valueOf(x);
    }

    public static String toString(long x)
    {
        return String.valueOf(x);
    }

    public static String toString(float x)
    {
        return String.valueOf(x);
    }

    public static String toString(double x)
    {
        return String.valueOf(x);
    }

    /**
     * Returns a null reference for null, unlike toString_object.
     */
    public static String toString(Object x)
    {
        return (x == null ? null : x.toString());
    }

    public static char charAt(String s, int offset)
    {
        return s.charAt(offset);
    }

    public static String substring(String s, int offset)
    {
        return s.substring(offset);
    }

    /**
     * Converts the length to an end index: substring("hello", 1, 3) gives "ell".
     */
    public static String substring(String s, int offset, int length)
    {
        return s.substring(offset, offset + length);
    }

    /**
     * Builds a buffer of 6 + n + pad bytes and renders it as base-16 text. Byte 0 is 'E', and
     * bytes 1 to 4 hold a random seed, high byte first. Byte 5 holds the pad count masked by a
     * FastRandom value. Then come the n UTF-8 bytes and the pad filler bytes, each masked by
     * adding the next FastRandom value. Null stays null.
     */
    public static String encode(String value)
    {
        if (value == null)
            return null;

        FastRandom random = new FastRandom();

        byte[] utf8 = toUTF8(value);
        int n = utf8.length;
        int pad;
        // Chooses pad from 0 to 3 so that 1 + n + pad is a multiple of 4. For n = 5 the loop stops
        // at pad = 2, giving 8 and a 13-byte buffer.
        for (pad = 0; (1+n+pad) % 4 != 0; ++pad)
        {
            // empty
        }
        int seed = random.nextInt();

        byte[] data = new byte[6+n+pad];
        data[0] = 'E';
        data[1] = (byte) ((seed >>> 24) & 0xFF);
        data[2] = (byte) ((seed >>> 16) & 0xFF);
        data[3] = (byte) ((seed >>> 8) & 0xFF);
        data[4] = (byte) (seed & 0xFF);
        data[5] = (byte) (pad + random.nextInt());
        for (int i = 0; i < n+pad; ++i)
        {
            if (i < n)
                data[6+i] = (byte) (utf8[i] + random.nextInt());
            else
                data[6+i] = (byte) random.nextInt();
        }

        return BinaryUtil.toStringBase16(data);
    }

    /**
     * Reads the seed from bytes 1 to 4 and seeds a FastRandom with it. It then subtracts
     * successive values in the same order encode added them, first for the pad byte and then for
     * each data byte. Byte 0 is not read. Fewer than 6 bytes, or a pad above 3, raise
     * IllegalArgumentException.
     */
    public static String decode(String value)
    {
        if (value == null)
            return null;

        byte[] data = BinaryUtil.fromStringBase16(value);
        int n = data.length - 6;
        if (n < 0)
            throw new IllegalArgumentException("data.length = " + data.length);

        // Masking after each shift removes the byte's sign extension. Bytes 0x12, 0x34, 0x56, 0x78
        // give the seed 0x12345678.
        int b3 = (data[1] << 24) & 0xFF000000;
        int b2 = (data[2] << 16) & 0x00FF0000;
        int b1 = (data[3] << 8) & 0x0000FF00;
        int b0 = (data[4]) & 0x000000FF;
        int seed = b3 | b2 | b1 | b0;

        FastRandom random = new FastRandom(seed);

        // Adding 256 and masking keeps the result in 0 to 255, matching encode's byte arithmetic
        // modulo 256.
        int pad = (data[5] - random.nextInt() + 256) & 0xFF;
        if (pad < 0 || pad > 3)
            throw new IllegalArgumentException("pad = " + pad);
        // The pad filler bytes at the end are dropped, and only the first n remaining bytes are
        // unmasked.
        n = n - pad;

        byte[] utf8 = new byte[n];
        for (int i = 0; i < n; ++i)
        {
            utf8[i] = (byte) (data[i+6] - random.nextInt());
        }

        return fromUTF8(utf8);
    }

    // random UUID without dashes
    public static String guid32()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Splits on commas, trims each item and compares it exactly with v. Example: "a, b ,c"
     * contains "b". A trailing comma adds no empty item, since the tail check runs only when text
     * remains after the last comma.
     */
    public static boolean containsInCommaSeperated(String commaSeperatedList, String v)
    {
        int oldIndex = 0;
        int index = commaSeperatedList.indexOf(',');

        while (index != -1)
        {
            String value = commaSeperatedList.substring(oldIndex, index);
            if (value.trim().equals(v))
            {
                return true;
            }
            oldIndex = index + 1;
            index = commaSeperatedList.indexOf(',', oldIndex);

        }
        if (oldIndex < commaSeperatedList.length())
        {
            String value = commaSeperatedList.substring(oldIndex);
            if (value.trim().equals(v))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same splitting as containsInCommaSeperated: "a,,b" gives ["a", "", "b"], "a," gives
     * ["a"], and the empty string gives an empty list.
     */
    public static List<String> getCommaSeparatedList(String commaSeperatedList)
    {

        List<String> result = new ArrayList<String>();

        int oldIndex = 0;
        int index = commaSeperatedList.indexOf(',');

        while (index != -1)
        {
            String value = commaSeperatedList.substring(oldIndex, index);
            result.add(value.trim());
            oldIndex = index + 1;
            index = commaSeperatedList.indexOf(',', oldIndex);

        }
        if (oldIndex < commaSeperatedList.length())
        {
            String value = commaSeperatedList.substring(oldIndex);
            result.add(value.trim());
        }
        return result;
    }

}
