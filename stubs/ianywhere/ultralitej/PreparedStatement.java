/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

/**
 * A statement with parameters numbered from 1.
 */
public interface PreparedStatement extends CollectionOfValueWriters {
    boolean execute() throws ULjException;

    ResultSet executeQuery() throws ULjException;

    /** Also closes its result sets. Closing twice does nothing, and a closed statement can run again. */
    void close() throws ULjException;
}
