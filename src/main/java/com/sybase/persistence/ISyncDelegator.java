package com.sybase.persistence;

/**
 * The application's generated synchronization delegator, loaded by name as
 * "&lt;package&gt;.SynchronizationDelegator".
 */
public interface ISyncDelegator {
    void setSyncConnection(Connection connection);

    void loginToSync(String userName, String password) throws Exception;

    /**
     * Synchronizes the given synchronization group with the server at host and port.
     */
    void synchronize(String synchronizationGroup, String host, int port, String userName, String password,
            SyncStatusListener listener) throws Exception;
}
