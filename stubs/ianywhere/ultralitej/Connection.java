/*
 * Stand-in: part of the small replacement, in stubs/, of the embedded database API that the
 * library calls (package ianywhere.ultralitej), which no registry serves. It holds only the
 * members the library calls and hands the work on to the H2 database.
 */
package ianywhere.ultralitej;

/**
 * A connection to one database. Nothing is committed until commit.
 */
public interface Connection {
    PreparedStatement prepareStatement(String sql) throws ULjException;

    void commit() throws ULjException;

    void rollback() throws ULjException;

    void release() throws ULjException;

    /** Closes the database and removes its files. */
    void dropDatabase() throws ULjException;

    /** Deletes from here on are not to be uploaded by a synchronization; none runs here. */
    void startSynchronizationDelete() throws ULjException;

    void stopSynchronizationDelete() throws ULjException;

    void schemaCreateBegin() throws ULjException;

    TableSchema createTable(String name) throws ULjException;

    /** Creates the tables declared since schemaCreateBegin. */
    void schemaCreateComplete() throws ULjException;

    Value createUUIDValue() throws ULjException;

    Domain createDomain(short type) throws ULjException;

    Domain createDomain(short type, int length) throws ULjException;

    Domain createDomain(short type, int precision, short scale) throws ULjException;

    Value createValue(Domain domain) throws ULjException;

    DecimalNumber createDecimalNumber(int precision, int scale, String text) throws ULjException;
}
