package com.sybase.afx.util;

/**
 * A read/write lock whose holders each get a payload. Every acquire needs one releaseLock.
 */
public interface ReadWriteLock {
    Object acquireReadLock();

    Object acquireWriteLock();

    void releaseLock();

    void clearPayload();
}
