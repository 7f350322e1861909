package com.sybase.persistence;

/**
 * A synchronization, or a request to the notification server, failed.
 */
public class SynchronizeException extends RuntimeException {
    public SynchronizeException(String message) {
        super(message);
    }

    public SynchronizeException(Throwable cause) {
        super(cause);
    }
}
