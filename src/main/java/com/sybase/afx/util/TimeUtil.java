/*
 * Builds, parses and prints java.sql.Time values to whole seconds; getNullableTime passes null
 * through.
 */
package com.sybase.afx.util;

import java.sql.Time;
import java.time.LocalTime;

/**
 * Times of day in the form hh:mm:ss.
 */
public abstract class TimeUtil {
    public static Time getTime(String text) {
        // Only hh:mm:ss is accepted, so fractional seconds throw IllegalArgumentException.
        return Time.valueOf(text.trim());
    }

    public static Time getTime(int hour, int minute, int second) {
        // LocalTime.of throws DateTimeException for hour 24 or minute 60.
        return Time.valueOf(LocalTime.of(hour, minute, second));
    }

    public static Time getNullableTime(String text) {
        return text == null ? null : getTime(text);
    }

    public static Time now() {
        // Current time of day in the default time zone, without fraction.
        return Time.valueOf(LocalTime.now().withNano(0));
    }

    public static String toString(Time value) {
        return value.toString();
    }
}
