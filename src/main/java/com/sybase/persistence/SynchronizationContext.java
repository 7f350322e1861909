package com.sybase.persistence;

/**
 *
 * SynchronizationContext holds a sync status and another Object.
 * The exception is stored with the sync status.
 * Both Sync errors and sync messages are stored with this API.
 */
public class SynchronizationContext {

	private int _syncStatus;
    private Object _context;
    private Exception _exception;
    
    /**
     * Leaves the status at 0, which matches none of the SynchronizationStatus codes, and the
     * context and exception null.
     */
    public SynchronizationContext() {
    }

    /**
     * Values are stored as given: the status is not checked against the SynchronizationStatus
     * codes, and either object may be null.
     */
    public SynchronizationContext(int syncStatus, Object context, Exception exception) {
        _syncStatus = syncStatus;
        _context = context;
        _exception = exception;
    }

    public int getStatus() {
        return _syncStatus;
    }

    public void setStatus(int syncStatus) {
       _syncStatus = syncStatus;
    }

    public Object getUserContext() {
        return _context;
    }

    public void setUserContext(Object context) {
        _context = context;
    }

    public Exception getException() {
        return _exception;
    }

    public void setException(Exception exception) {
        _exception = exception;
    }
}
