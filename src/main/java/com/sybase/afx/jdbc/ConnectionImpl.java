package com.sybase.afx.jdbc;

import com.sybase.afx.util.ReadWriteLock;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.LocalTransaction;
import com.sybase.persistence.PersistenceException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Wrapper class for <code>java.sql.Connection</code>.
 * 
 * 
 */
public class ConnectionImpl extends ConnectionWrapper {

    /**
     * Read once when the class loads; the trace calls are skipped entirely when it is false.
     */
    private static final boolean SQL_TRACE = SqlTrace.ENABLED;

    DataSourceInfo dsInfo;
    Connection dbConn;
    LocalTransaction myTran;

    /**
     * Set by ConnectionProvider; may stay null, in which case releaseConnection does nothing.
     */
    private ReadWriteLock lockManager;
    
    // set by the payload provider; true while the shared connection is free for another thread
    boolean available;
    // set by the payload provider for connections it creates; releaseToPool rejects such connections
    boolean allocatedFromNewPool;

    /**
     * Constructor indicating SQL connection wrapper.
     * 
     * @param dbConn
     *            SQL database connection.
     */
    public ConnectionImpl(DataSourceInfo dsInfo, Connection dbConn) {
        this.dsInfo = dsInfo;
        this.dbConn = dbConn;
    }
    
    void setLockManager(ReadWriteLock lockManager) {
    	this.lockManager = lockManager;
    }

	void releaseConnection() {
		if (lockManager != null)
			lockManager.releaseLock();
	}

    /**
     * {@inheritDoc}
     * 
     * @see com.sybase.persistence.ConnectionWrapper#close()
     */
    public void close() {
        // After a successful close, dbConn is null, so getConnection returns null. If close
        // throws, dbConn is kept.
        try {
            dbConn.close();
            dbConn = null;

        } catch (SQLException ex) {
            throw new PersistenceException(ex);
        }

    }

    /**
     * {@inheritDoc}
     * 
     * @see com.sybase.persistence.ConnectionWrapper#inTransaction()
     */
    public boolean inTransaction() {
        return myTran != null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.sybase.persistence.ConnectionWrapper#beginTransaction()
     */
    public LocalTransaction beginTransaction() {
        try {
            if (SQL_TRACE) {
                SqlTrace.log("begin transaction");
            }
    
            // Auto-commit is switched off before the transaction object exists; if that fails,
            // myTran is left as it was.
            dbConn.setAutoCommit(false);
            myTran = new TransactionImpl(this);
            return myTran;
        } catch (SQLException ex) {
            throw new PersistenceException(ex);
        }
    }

	public boolean isAvailable() {
		return available;
	}


	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sybase.persistence.ConnectionWrapper#getConnection()
	 */
	@Override
	public Object getConnection() {
		return dbConn;
	}

	/**
	 * A connection to a server database belongs to no connection profile.
	 */
	@Override
	public ConnectionProfile getConnectionProfile() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sybase.persistence.ConnectionWrapper#releaseToPool()
	 */
	@Override
	public void releaseToPool() {
		// Connections created by ConnectionProvider carry this flag and must be handed back
		// through releasePayload instead.
		if (allocatedFromNewPool)
			throw new PersistenceException("Runtime Error: Incompatible generated codes. Please regenerate your code with updated tool.");

		// Removes this as the current connection for dsInfo, then adds it to the shared pool.
		ConnectionUtil.releaseToPool(dsInfo, this);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sybase.persistence.ConnectionWrapper#setCurrent()
	 */
	@Override
	public void setCurrent() {
		// Stores this in the thread's own map or in the global map, according to the thread-local
		// flag of dsInfo.
		ConnectionUtil.setConnection(dsInfo, this);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sybase.persistence.ConnectionWrapper#stopSynchronizationDelete()
	 */
	@Override
	public void stopSynchronizationDelete() {
		try {
			if (SQL_TRACE) {
				SqlTrace.log("stop synchronization delete");
			}
			// The command is sent as an ordinary update statement; tracing logs it before it runs.
			try (Statement st = dbConn.createStatement()) {
				st.executeUpdate("stop synchronization delete");
			}
		} catch (SQLException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.sybase.persistence.ConnectionWrapper#startSynchronizationDelete()
	 */
	@Override
	public void startSynchronizationDelete() {
		try {
			if (SQL_TRACE) {
				SqlTrace.log("start synchronization delete");
			}
			try (Statement st = dbConn.createStatement()) {
				st.executeUpdate("start synchronization delete");
			}
		} catch (SQLException ex) {
			throw new PersistenceException(ex);
		}
	}

}
