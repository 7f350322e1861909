/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

/**
 * Parameters numbered from 1. A null String or byte[] sets NULL.
 */
public interface CollectionOfValueWriters {
    void set(int index, boolean value) throws ULjException;

    void set(int index, byte[] value) throws ULjException;

    void set(int index, short value) throws ULjException;

    void set(int index, int value) throws ULjException;

    void set(int index, long value) throws ULjException;

    void set(int index, float value) throws ULjException;

    void set(int index, double value) throws ULjException;

    void set(int index, String value) throws ULjException;

    void set(int index, DecimalNumber value) throws ULjException;

    void set(int index, Value value) throws ULjException;

    void set(int index, java.sql.Date value) throws ULjException;

    void set(int index, java.sql.Time value) throws ULjException;

    void set(int index, java.sql.Timestamp value) throws ULjException;

    void setNull(int index) throws ULjException;
}
