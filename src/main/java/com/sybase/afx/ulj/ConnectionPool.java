/*
 * A stack of idle connections: getPooled removes the most recently added one, or returns null when
 * empty, and addPooled pushes one back, both under the pool's lock.
 */
package com.sybase.afx.ulj;

import java.util.ArrayList;

public class ConnectionPool extends ArrayList<ConnectionImpl> {
	private static final boolean SQL_TRACE = SqlTrace.ENABLED;
	
	public synchronized ConnectionImpl getPooled() { 
		int n = size();
		if (n == 0)
			return null;
		if (SQL_TRACE) SqlTrace.log("acquired connection from pool");
		return remove(n - 1);
	}

	public synchronized void addPooled(ConnectionImpl conn) {
		if (SQL_TRACE) SqlTrace.log("released connection to pool");
		add(conn);
	}
}
