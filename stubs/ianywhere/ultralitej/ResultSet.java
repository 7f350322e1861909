/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

/**
 * Rows read one at a time. It stays readable while other statements run and across a commit.
 */
public interface ResultSet extends CollectionOfValueReaders {
    boolean next() throws ULjException;

    /** Closing twice does nothing. */
    void close() throws ULjException;
}
