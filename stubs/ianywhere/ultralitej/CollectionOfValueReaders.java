/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

/**
 * Columns numbered from 1. On NULL, getString and getBytes give null, numbers 0 and getBoolean false.
 */
public interface CollectionOfValueReaders {
    boolean isNull(int index) throws ULjException;

    boolean getBoolean(int index) throws ULjException;

    byte[] getBytes(int index) throws ULjException;

    int getInt(int index) throws ULjException;

    long getLong(int index) throws ULjException;

    float getFloat(int index) throws ULjException;

    double getDouble(int index) throws ULjException;

    String getString(int index) throws ULjException;

    /** Reads date, time and timestamp columns alike. */
    java.util.Date getDate(int index) throws ULjException;

    DecimalNumber getDecimalNumber(int index) throws ULjException;

    /** A detached copy of the column value. */
    Value getValue(int index) throws ULjException;
}
