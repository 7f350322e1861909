/*
 * Parsers turn trimmed text into primitives or big numbers and throw NumberFormatException on bad
 * or out-of-range text. Unboxing methods throw NullPointerException on null, and the getNullable
 * overloads for primitives box their value, so callers can move between nullable and plain forms
 * of each type. The long overloads of getByte and getShort narrow by casting.
 */
package com.sybase.afx.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Parsing, boxing and unboxing of numbers. Parsing trims the text, and the getNullable
 * parsers give null for null.
 */
public abstract class NumberUtil {

    public static byte getByte(String text) {
        // Range is -128 to 127, so "200" throws NumberFormatException rather than wrapping.
        return Byte.parseByte(text.trim());
    }

    public static short getShort(String text) {
        return Short.parseShort(text.trim());
    }

    public static int getInt(String text) {
        // " 42 " gives 42; "4 2" still throws, as trimming only removes the ends.
        return Integer.parseInt(text.trim());
    }

    public static long getLong(String text) {
        return Long.parseLong(text.trim());
    }

    public static BigInteger getInteger(String text) {
        return new BigInteger(text.trim());
    }

    public static BigDecimal getDecimal(String text) {
        // Keeps the scale written, so "1.50" and "1.5" give values that are not equal.
        return new BigDecimal(text.trim());
    }

    public static float getFloat(String text) {
        return Float.parseFloat(text.trim());
    }

    public static double getDouble(String text) {
        return Double.parseDouble(text.trim());
    }

    public static Byte getNullableByte(String text) {
        // Only null gives null; an empty or blank string reaches the parser and throws.
        return text == null ? null : getByte(text);
    }

    public static Short getNullableShort(String text) {
        return text == null ? null : getShort(text);
    }

    public static Integer getNullableInt(String text) {
        return text == null ? null : getInt(text);
    }

    public static Long getNullableLong(String text) {
        return text == null ? null : getLong(text);
    }

    public static BigInteger getNullableInteger(String text) {
        return text == null ? null : getInteger(text);
    }

    public static BigDecimal getNullableDecimal(String text) {
        return text == null ? null : getDecimal(text);
    }

    public static Float getNullableFloat(String text) {
        return text == null ? null : getFloat(text);
    }

    public static Double getNullableDouble(String text) {
        return text == null ? null : getDouble(text);
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static byte getByte(Byte value) {
        return value.byteValue();
    }

    public static short getShort(Short value) {
        return value.shortValue();
    }

    public static int getInt(Integer value) {
        return value.intValue();
    }

    public static long getLong(Long value) {
        return value.longValue();
    }

    /**
     * Returns its argument, null included.
     */
    public static BigInteger getInteger(BigInteger value) {
        return value;
    }

    public static BigDecimal getDecimal(BigDecimal value) {
        return value;
    }

    public static float getFloat(Float value) {
        return value.floatValue();
    }

    public static double getDouble(Double value) {
        return value.doubleValue();
    }

    public static Byte getNullableByte(byte value) {
        // Byte.valueOf returns cached instances for every byte value.
        return Byte.valueOf(value);
    }

    public static Short getNullableShort(short value) {
        return Short.valueOf(value);
    }

    public static Integer getNullableInt(int value) {
        // Integer.valueOf shares instances for -128 to 127.
        return Integer.valueOf(value);
    }

    public static Long getNullableLong(long value) {
        return Long.valueOf(value);
    }

    public static BigInteger getNullableInteger(BigInteger value) {
        return value;
    }

    public static BigDecimal getNullableDecimal(BigDecimal value) {
        return value;
    }

    public static Float getNullableFloat(float value) {
        return Float.valueOf(value);
    }

    public static Double getNullableDouble(double value) {
        return Double.valueOf(value);
    }

    public static byte getByte(long value) {
        // Keeps the low 8 bits: 300 gives 44 and -129 gives 127.
        return (byte) value;
    }

    public static short getShort(long value) {
        // Keeps the low 16 bits: 70000 gives 4464.
        return (short) value;
    }
}
