package com.sybase.persistence;

/**
 * A named object, such as a connection profile, does not exist.
 */
public class ObjectNotFoundException extends PersistenceException {
    public ObjectNotFoundException(String message) {
        super(message);
    }
}
