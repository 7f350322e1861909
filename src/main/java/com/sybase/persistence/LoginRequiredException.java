package com.sybase.persistence;

/**
 * The user has to log in first.
 */
public class LoginRequiredException extends PersistenceException {
    public LoginRequiredException() {
        super("login required");
    }

    public LoginRequiredException(int errorCode) {
        super(errorCode, "login required", null);
    }
}
