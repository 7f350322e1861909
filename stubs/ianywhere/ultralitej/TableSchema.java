/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

/**
 * A table being declared between Connection.schemaCreateBegin and schemaCreateComplete. Type codes: 1
 * short, 2 int, 4 float, 5 double, 6 date, 9 varchar(length), 11 binary(length), 13 timestamp, 14
 * time, 19 unsigned byte, 20 long, 24 boolean, 29 UUID.
 */
public interface TableSchema {
    ColumnSchema createColumn(String name, short type) throws ULjException;

    ColumnSchema createColumn(String name, short type, int length) throws ULjException;

    IndexSchema createPrimaryIndex(String name) throws ULjException;

    IndexSchema createUniqueKey(String name) throws ULjException;
}
