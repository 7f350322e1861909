/*
 * Reports an attribute that could not be found; callers set its name with initName and then throw
 * the object that finishInit returns.
 */
package com.sybase.reflection;

import com.sybase.afx.ApplicationException;

public class NoSuchAttributeException extends ApplicationException {
    public NoSuchAttributeException() {
    }

    protected String __name = "";
    public NoSuchAttributeException initName(String _name) {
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
    public NoSuchAttributeException initMessage(String _message) {
        setMessage(_message);
        return this;
    }
    /**
     * Overrides getMessage to return the local field, which finishInit sets equal to the name.
     */
    public String getMessage() {
        return this.__message;
    }
    public void setMessage(String _message) {
        this.__message = _message;
    }

    /**
     * Copies the name into the message, then builds a new instance through the (message, cause)
     * constructor so that the superclass receives that message with a null cause. The receiver
     * itself came from the no-argument constructor and never passed a message upward, so callers
     * must throw the returned copy, not the receiver.
     */
    public NoSuchAttributeException finishInit() {
        setMessage(getName());
        String message = null;
        Throwable cause = null;
        NoSuchAttributeException copy = new NoSuchAttributeException(message =
                                                                     getMessage(), cause);
        copy.setName(getName());
        copy.setMessage(getMessage());
        return copy;
    }
    public NoSuchAttributeException(String message, Throwable cause) {
        super(message, cause);
    }

} // end NoSuchAttributeException
