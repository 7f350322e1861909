package com.sybase.persistence;

/**
 * Connection wrapper.
 */
public abstract class ConnectionWrapper {
    /**
     * Close this connection.
     */
    public abstract void close();
    /**
     * Check if this connection is currently in a transaction.
     *
     * @return true if in transaction
     */
    public abstract boolean inTransaction();
    /**
     * Start a new local transaction on this connection.
     *
     * @return an instance of the local transaction.
     */
    public abstract LocalTransaction beginTransaction();
    /**
     * Get the underlying connection of this wrapper.
     *
     * @return the connection
     */
    public abstract Object getConnection();
    /**
     * Make this connection the current one.
     *
     */
    public abstract void setCurrent();
    /**
     * Release this connection to the pool.
     *
     */
    public abstract void releaseToPool();
    /**
     * Start the synchronization delete.
     *
     */
    public abstract void startSynchronizationDelete();
    /**
     * Stop the synchronization delete.
     *
     */
    public abstract void stopSynchronizationDelete();
    /**
     * Get the connection profile this connection belongs to.
     *
     * @return the profile, or null if none was given
     */
    public abstract ConnectionProfile getConnectionProfile();
}
