package com.sybase.afx.jdbc;

import com.sybase.afx.util.PayloadProvider;
import com.sybase.afx.util.ReadWriteLock;
import com.sybase.persistence.PersistenceException;

import java.sql.SQLException;
import java.util.Vector;

/**
 * Payload provider handing out database connections.
 * 
 * 
 */
public class ConnectionProvider implements PayloadProvider {

	// the pool of database connections
	private Vector connectionPool;
	private DataSourceInfo dsi;
	/**
	 * Used when the constructor is given a negative limit.
	 */
	private int maxDbConnections = 2;
	private static final boolean SQL_TRACE = SqlTrace.ENABLED;
	private ReadWriteLock lockManager;

	/**
	 * Constructor for ConnectionProvider.
	 * 
	 * @param dsi
	 *            Data source information.
	 * @param maxDBConnections
	 *            The maximum number of database connections.
	 */
	public ConnectionProvider(DataSourceInfo dsi, int maxDBConnections) {
		this.dsi = dsi;
		// a negative value keeps the default
		if (maxDBConnections >= 0) {
			maxDbConnections = maxDBConnections;
		}
		// The Vector starts with room for the limit and grows one slot at a time. With a limit of
		// 0, no connection can ever be created, and every acquire throws.
		this.connectionPool = new Vector(maxDbConnections, 1);
	}

	public void setLockManager(ReadWriteLock lockManager) {
		this.lockManager = lockManager;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sybase.afx.util.PayloadProvider#getMaxNumberOfPayloads()
	 */
	public int getMaxNumberOfPayloads() {
		return maxDbConnections;
	}

	/**
	 * Get the database connection from the pool.
	 * 
	 * @return A connection wrapper object.
	 */
	public Object acquirePayload() {
		ConnectionImpl con = null;
		con = getAvailableConnection();


		// A connection is created only when none is free and the limit is not reached. It starts
		// out in use, shares this provider's lock manager and is marked so that releaseToPool
		// rejects it.
		if (con == null && connectionPool.size() < maxDbConnections) {
			try {
				con = ConnectionUtil.createConnection(dsi);
				con.available = false;
				con.allocatedFromNewPool = true;
				con.setLockManager(lockManager);
				connectionPool.addElement(con);
			} catch (SQLException e) {
				// The SQLException's own cause, not the exception itself, becomes the cause of the
				// thrown exception.
				throw new PersistenceException(e.getMessage(), e.getCause());
			}
		}

		// Reached when all maxDbConnections connections are in use.
		if (con == null) {
			throw new PersistenceException("ASSERTION FAILURE: no connection payload available");
		}

		return con;
	}

	/**
	 * The first free connection in creation order is taken and marked in use before it is
	 * returned.
	 */
	private ConnectionImpl getAvailableConnection() {
		ConnectionImpl con;
		for (int i = 0; i < connectionPool.size(); i++) {
			con = (ConnectionImpl) connectionPool
					.elementAt(i);
			if (con.isAvailable()) {
				con.available = false;
				return con;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sybase.afx.util.PayloadProvider#releasePayload(Object)
	 */
	public void releasePayload(Object payload) {
		((ConnectionImpl) payload).available = true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sybase.afx.util.PayloadProvider#clearPayload()
	 */
	public void clearPayload() {
		// Connections are closed from the front; if a close throws, it and the later ones stay in
		// the list.
		ConnectionImpl con;
		while (connectionPool.size() > 0) {
			con = (ConnectionImpl) connectionPool
					.elementAt(0);
			con.close();
			connectionPool.removeElementAt(0);
		}
	}
}
