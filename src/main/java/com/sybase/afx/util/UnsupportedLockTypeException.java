package com.sybase.afx.util;

/**
 * Thrown when a thread asks for a lock it cannot get, such as a reader asking for the write lock.
 */
public class UnsupportedLockTypeException extends RuntimeException {
    public UnsupportedLockTypeException(String message) {
        super(message);
    }
}
