package com.sybase.afx.util;

/**
 * A key or data that the page cipher cannot use.
 */
public class DataEncryptionException extends Exception {
    public DataEncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
