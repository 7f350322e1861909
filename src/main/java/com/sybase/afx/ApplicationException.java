package com.sybase.afx;

/**
 * The base of the library's own unchecked exceptions about the application's model.
 */
public class ApplicationException extends RuntimeException {
	public ApplicationException() {
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
