package com.sybase.persistence;

/**
 * Told of a synchronization's progress by the application's synchronization delegator.
 */
public interface SyncStatusListener {
}
