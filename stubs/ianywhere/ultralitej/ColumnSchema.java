/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

/**
 * A column being declared. Columns are nullable unless told; default kind 6 gives a new random UUID.
 */
public interface ColumnSchema {
    ColumnSchema setDefault(byte kind) throws ULjException;

    ColumnSchema setNullable(boolean nullable) throws ULjException;
}
