/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

/**
 * A value of the type of the Domain it was created from. A UUID value reads as its dashed text
 * form and as 16 bytes, and set(String) parses that form.
 */
public interface Value {
    void set(boolean value) throws ULjException;

    void set(byte value) throws ULjException;

    void set(char value) throws ULjException;

    void set(short value) throws ULjException;

    void set(int value) throws ULjException;

    void set(long value) throws ULjException;

    void set(float value) throws ULjException;

    void set(double value) throws ULjException;

    void set(String value) throws ULjException;

    void set(byte[] value) throws ULjException;

    void set(java.util.Date value) throws ULjException;

    void setNull() throws ULjException;

    String getString() throws ULjException;

    byte[] getBytes() throws ULjException;

    /** 0 when equal. */
    int compareValue(Value other) throws ULjException;
}
