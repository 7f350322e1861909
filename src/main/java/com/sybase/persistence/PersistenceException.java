package com.sybase.persistence;

/**
 * A failure of the persistence layer. Some carry an error code, 0 where none is given.
 */
public class PersistenceException extends RuntimeException {
    private int _errorCode;

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }

    public PersistenceException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        _errorCode = errorCode;
    }

    public int getErrorCode() {
        return _errorCode;
    }
}
