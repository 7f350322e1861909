package com.sybase.persistence;

/**
 * A transaction on one connection.
 */
public abstract class LocalTransaction {
    public abstract void commit();

    public abstract void rollback();

    /**
     * Commits when bCommit is true, else rolls back.
     */
    public abstract void endTransaction(boolean bCommit);
}
