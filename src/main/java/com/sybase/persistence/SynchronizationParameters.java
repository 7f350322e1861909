package com.sybase.persistence;

/**
 * What to synchronize with: a connection (null for the default one), whether to play back pending
 * operations (the default), and a listener.
 */
public class SynchronizationParameters {
    private Connection _connection;
    private boolean _doPlayback = true;
    private SyncStatusListener _syncStatusListener;

    public Connection getConnection() {
        return _connection;
    }

    public void setConnection(Connection connection) {
        _connection = connection;
    }

    public boolean getDoPlayback() {
        return _doPlayback;
    }

    public void setDoPlayback(boolean doPlayback) {
        _doPlayback = doPlayback;
    }

    public SyncStatusListener getSyncStatusListener() {
        return _syncStatusListener;
    }

    public void setSyncStatusListener(SyncStatusListener syncStatusListener) {
        _syncStatusListener = syncStatusListener;
    }
}
