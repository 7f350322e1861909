/*
 * Converts between Boolean, boolean and String, and compares nullable Booleans.
 */
package com.sybase.afx.util;

public abstract class BooleanUtil {

    public static boolean getBoolean(Boolean value) {
        return value.booleanValue();
    }

    public static boolean getBoolean(String value) {
        // The comparison ignores case, so "TRUE" gives true and any other text gives false; value
        // must not be null.
        return value.toLowerCase().equals("true") ? true : false;
    }

    public static Boolean getNullableBoolean(boolean value) {
        return value ? Boolean.TRUE : Boolean.FALSE;
    }

    public static Boolean getNullableBoolean(String value) {
        // Null text stays null rather than becoming false.
        return value == null ? null : getBoolean(value) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Returns false when either side is null, even when both are null, so equal and notEqual can
     * both be false.
     */
    public static boolean equal(Boolean first, Boolean second) {
        return (first != null && second != null && first.booleanValue() == second.booleanValue());
    }

    public static boolean notEqual(Boolean first, Boolean second) {
        return (first != null && second != null && first.booleanValue() != second.booleanValue());
    }

}
