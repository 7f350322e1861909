/*
 * Builds, parses and prints java.sql.Date values at day precision; toString writes the form
 * getDate reads.
 */
package com.sybase.afx.util;

import java.sql.Date;
import java.time.LocalDate;

/**
 * Dates in the form yyyy-mm-dd.
 */
public abstract class DateUtil {
    public static Date getDate(String text) {
        return Date.valueOf(text.trim());
    }

    /**
     * The month counts from 1.
     */
    public static Date getDate(int year, int month, int day) {
        // A field out of range, such as day 30 of month 2, throws DateTimeException.
        return Date.valueOf(LocalDate.of(year, month, day));
    }

    public static Date getNullableDate(String text) {
        return text == null ? null : getDate(text);
    }

    public static Date now() {
        // Today in the default time zone.
        return Date.valueOf(LocalDate.now());
    }

    public static String toString(Date value) {
        return value.toString();
    }
}
