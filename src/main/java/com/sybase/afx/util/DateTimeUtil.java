/*
 * Builds, parses and prints java.sql.Timestamp values, and getNullableDateTime passes null
 * through.
 */
package com.sybase.afx.util;

import java.sql.Timestamp;
import java.time.LocalDateTime;

/**
 * Date-times in the form yyyy-mm-dd hh:mm:ss[.fffffffff].
 */
public abstract class DateTimeUtil {
    public static Timestamp getDateTime(String text) {
        // Trimming removes only outer white space; other text not in the form throws
        // IllegalArgumentException.
        return Timestamp.valueOf(text.trim());
    }

    /**
     * The month counts from 1.
     */
    public static Timestamp getDateTime(int year, int month, int day, int hour, int minute, int second) {
        // LocalDateTime.of throws DateTimeException for a field out of range, such as month 13;
        // the fraction is zero.
        return Timestamp.valueOf(LocalDateTime.of(year, month, day, hour, minute, second));
    }

    public static Timestamp getNullableDateTime(String text) {
        return text == null ? null : getDateTime(text);
    }

    public static Timestamp now() {
        // Precision is the millisecond of the system clock.
        return new Timestamp(System.currentTimeMillis());
    }

    public static String toString(Timestamp value) {
        return value.toString();
    }
}
