/*
 * Keeps released connections in a list and hands them back most recently released first; both
 * methods are synchronized on the pool, so several threads can add and take connections without
 * corrupting the list.
 */
package com.sybase.afx.jdbc;

import java.util.ArrayList;

/**
 * Pool of connections
 * 
 * 
 */
@SuppressWarnings("serial")
public class ConnectionPool extends ArrayList<ConnectionImpl> {

    private static final boolean SQL_TRACE = SqlTrace.ENABLED;

    /**
     * Constructor for ConnectionPool.
     */
    public ConnectionPool() {
        super();
    }

    public synchronized ConnectionImpl getPooled() {
        int n = size();
        if (n == 0)
            return null;

        if (SQL_TRACE) {
            SqlTrace.log("acquired connection from pool");
        }

        // Removing the last element avoids shifting the rest of the list.
        return remove(n - 1);
    }

    public synchronized void addPooled(ConnectionImpl conn) {
        if (SQL_TRACE) {
            SqlTrace.log("released connection to pool");
        }
        add(conn);
    }

}
