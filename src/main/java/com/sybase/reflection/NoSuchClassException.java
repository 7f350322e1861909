/*
 * Reports a failed class lookup, as raised by getClass, getEntity and getService in
 * DatabaseMetaData; the name given to initName becomes the message when finishInit builds the
 * instance to throw.
 */
package com.sybase.reflection;

import com.sybase.afx.ApplicationException;

public class NoSuchClassException extends ApplicationException {
    public NoSuchClassException() {
    }

    protected String __name = "";
    public NoSuchClassException initName(String _name) {
        setName(_name);
        return this;
    }
    public String getName() {
        return this.__name;
    }
    public void setName(String _name) {
        this.__name = _name;
    }

    protected String __message = "";
    public NoSuchClassException initMessage(String _message) {
        setMessage(_message);
        return this;
    }
    /**
     * Returns the local message field rather than the superclass's, and finishInit sets that field
     * to the name.
     */
    public String getMessage() {
        return this.__message;
    }
    public void setMessage(String _message) {
        this.__message = _message;
    }

    /**
     * Sets the message from the name and creates a fresh instance through the (message, cause)
     * constructor with a null cause, so the superclass holds the message. Name and message are
     * then copied onto that instance, which is the one to throw.
     */
    public NoSuchClassException finishInit() {
        setMessage(getName());
        String message = null;
        Throwable cause = null;
        NoSuchClassException copy = new NoSuchClassException(message =
                                                             getMessage(), cause);
        copy.setName(getName());
        copy.setMessage(getMessage());
        return copy;
    }
    public NoSuchClassException(String message, Throwable cause) {
        super(message, cause);
    }

} // end NoSuchClassException
