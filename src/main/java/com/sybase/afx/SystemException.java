package com.sybase.afx;

/**
 * An unexpected failure of the platform, such as a missing character encoding.
 */
public class SystemException extends RuntimeException {
	public SystemException(Throwable cause) {
		super(cause);
	}
}
