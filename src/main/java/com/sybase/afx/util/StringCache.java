/*
 * Converts whole numbers to text, serving -128 to 1023 from a table filled once at class load and
 * falling back to String.valueOf outside it. Every integral overload widens to long so the range
 * check lives in one place.
 */
package com.sybase.afx.util;

/**
 * Text forms of small values. The strings of the numbers from -128 to 1023 are made once and
 * shared.
 */
public abstract class StringCache {
    private static final int LOW = -128;
    /**
     * 1024 - (-128) = 1152 entries, indexes 0 to 1151.
     */
    private static final String[] CACHE = new String[1024 - LOW];

    static {
        for (int i = 0; i < CACHE.length; i++) {
            // Entry i holds i + LOW, so CACHE[0] is "-128" and CACHE[1151] is "1023".
            CACHE[i] = String.valueOf(i + LOW);
        }
    }

    public static String valueOf(char value) {
        return String.valueOf(value);
    }

    public static String valueOf(byte value) {
        return valueOf((long) value);
    }

    public static String valueOf(short value) {
        return valueOf((long) value);
    }

    public static String valueOf(int value) {
        return valueOf((long) value);
    }

    public static String valueOf(long value) {
        if (value >= LOW && value < LOW + CACHE.length) {
            // Value 5 uses index 133; 1024 fails the check and is built fresh.
            return CACHE[(int) (value - LOW)];
        }
        return String.valueOf(value);
    }
}
