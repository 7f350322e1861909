/*
 * Static queries for connection status and connection type, both of which throw
 * PersistenceException on every call.
 */
package com.sybase.persistence;

public class MessagingClient {
	public static int getConnectionStatus() {
		throw new PersistenceException("To be implmented.");
	}

	public static int getConnectionType() {
		throw new PersistenceException("To be implemented.");
	}
}
