/*
 * Wraps an UltraLiteJ connection for the persistence layer, keeping a reference-counted
 * transaction, a statement cache, and skip/take paging rewritten into a "top N start at M" select.
 * prepareQuery remembers the last paged statement, so a request for the next page of the same SQL
 * reuses it through keepAlive instead of preparing again. Beginning a transaction, autoCommit,
 * autoRollback and preparing any query that does not continue the page all call keepAlive(0) on
 * that remembered statement first. Driver ULjException is rethrown as PersistenceException.
 */
package com.sybase.afx.ulj;

import com.sybase.afx.util.ReadWriteLock;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.LocalTransaction;
import com.sybase.persistence.PersistenceException;
import com.sybase.persistence.Query;
import com.sybase.persistence.StatementCache;
import com.sybase.persistence.StatementWrapper;

import ianywhere.ultralitej.Connection;
import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ULjException;

public class ConnectionImpl extends ConnectionWrapper {
	private static final boolean SQL_TRACE = SqlTrace.ENABLED;
	DataSourceInfo dsInfo;
	Connection dbConn;
	TransactionImpl myTran;
	StatementCache statementCache;
	
	String lastQueryText;
	int lastSkip;
	int lastTake;
	StatementWrapperImpl lastQuery;
	
	private ReadWriteLock lockManager;
	boolean available;
	boolean allocatedFromNewPool;
	
	public ConnectionImpl(DataSourceInfo dsInfo, Connection dbConn) {
		this.dsInfo = dsInfo;
		this.dbConn = dbConn;
		this.statementCache = new StatementCache();
		// The size of 15 applies to statements prepared through prepareStatement; dynamic and
		// paged statements are not cached.
		this.statementCache.setCacheSize(15);
	}
	void setLockManager(ReadWriteLock lockManager) { this.lockManager = lockManager;}
	/**
	 * Releases the lock set by ConnectionProvider; with no lock manager set this does nothing.
	 */
	void releaseConnection(){
		if (lockManager!=null)
			lockManager.releaseLock();
	}
	
	/**
	 * Nulling dbConn after release makes a second close a no-op; if release throws, dbConn stays
	 * set and close can be tried again.
	 */
	public void close() {
		if (dbConn == null)
			// already closed
			return;
		try {
			dbConn.release();
			dbConn = null;
			
		} catch (ULjException ex) {
			throw new PersistenceException(ex.getMessage(), ex);
		}
	}

	/**
	 * Nested calls share one TransactionImpl and raise its reference count instead of creating
	 * another, and inTransaction reports true only while that count is nonzero.
	 */
	public LocalTransaction beginTransaction() {
		if (SQL_TRACE) SqlTrace.log("begin transaction");
		if (myTran != null) {
			myTran.incrementRefCount();
		} else {
			myTran = new TransactionImpl(this);
		}
		if (lastQuery != null)
			lastQuery.keepAlive(0);
		return myTran;
	} //end beginTransaction


	public boolean inTransaction() {
		if (myTran != null && myTran.getRefCount() != 0) {
			return true; 
		} else {
			return false;
		}
	}

	public boolean isAvailable(){
		return available;
	}

	public Object getConnection() { return dbConn; }

	public ConnectionProfile getConnectionProfile() { return dsInfo.getConnectionProfile(); }

	public void setCurrent() {
		ConnectionUtil.setConnection(dsInfo, this);
	}

	/**
	 * Connections created by ConnectionProvider have allocatedFromNewPool set and are refused here
	 * with an exception.
	 */
	public void releaseToPool() {
		if (allocatedFromNewPool)
			throw new PersistenceException("Runtime Error: " +
				"Incompatible generated codes. " +
				"Please regenerate your code with updated tool.");
		ConnectionUtil.releaseToPool(dsInfo, this);
	}

	public void stopSynchronizationDelete() {
		try {
			if (SQL_TRACE) SqlTrace.log("stop synchronization delete");
			dbConn.stopSynchronizationDelete();
		} catch (ULjException ex) {
			throw new PersistenceException(ex.getMessage(), ex);
		}
	}

	public void startSynchronizationDelete() {
		try {
			if (SQL_TRACE) SqlTrace.log("start synchronization delete");
			dbConn.startSynchronizationDelete();
		} catch (ULjException ex) {
			throw new PersistenceException(ex.getMessage(), ex);
		}
	}

	public StatementWrapper prepareQuery(Query query, boolean dynamic) {
		DynamicQuery dynamicQuery = new DynamicQuery();
		String queryText = dynamicQuery.getDynamicQueryText(query);
		StatementWrapper ps = prepareQuery(queryText, query.getSkip(), query.getTake(), dynamic);
		dynamicQuery.setStatementValue(ps);
		return ps;
    }
	
    /**
     * A call continues the remembered statement only when the SQL text matches, skip and take are
     * both nonzero, and skip equals the previous skip plus take; after skip 0 take 20, a call with
     * skip 20 take 20 continues while skip 30 prepares anew.
     */
    public StatementWrapper prepareQuery(String sql, int skip, int take, boolean dynamic) {
    	if (lastQuery != null) {
    		if (sql.equals(lastQueryText) && 
    			skip == lastSkip + lastTake && skip != 0 && take != 0) {
    			if (SQL_TRACE) SqlTrace.log("continue " + sql);
   				lastQuery.keepAlive(take);
   				lastSkip = skip;
   				lastTake = take;
   				return lastQuery;
    		}
   			lastQuery.keepAlive(0);
    	}
    	// Without paging, dynamic statements are prepared fresh each time, while the rest go
    	// through the statement cache.
    	if (skip <= 0 && take <= 0) {
			if (dynamic) {
		    	return (StatementWrapperImpl) dynamicStatement(sql);
			} else {
		    	return (StatementWrapperImpl) prepareStatement(sql);
			}
    	}
		// The page size is remembered for continuation and applied through keepAlive. The clause
		// itself then gets "top 999999999" so later pages can be read from the same statement. A
		// skip without a take reads to the end and is not continued.
		if (take != 0) {
			lastSkip = skip;
			lastTake = take;
			take = 0;
		} else {
			lastTake = 0;
		}
    	String savedSql = sql;
    	// Because take is always zero at this point, the limit is always 999999999; skip 40 take
    	// 20 becomes "top 999999999 start at 41 ", and the 20-row page is applied by keepAlive
    	// instead.
    	String skipTake = "top " + (take < 1 ? 999999999 : take) + " start at " + (skip + 1) + " ";
		sql = sql.trim();
		String ls = sql.toLowerCase();
		// Only statements starting with "select " after trimming, in any case, can be paged; those
		// seven characters are replaced by "select " plus the clause.
		if (!ls.startsWith("select "))
			throw new PersistenceException("cannot add skip/take clause (" + skipTake + ") to statement: " + sql);
		sql = "select " + skipTake + sql.substring(7);
		StatementWrapperImpl ps = (StatementWrapperImpl) dynamicStatement(sql);
		// A skip-only query is not recorded, so lastQuery keeps pointing at the previous
		// statement, which was already given keepAlive(0).
		if (lastTake != 0) {
			ps.keepAlive(lastTake);
			lastQuery = ps;
			lastQueryText = savedSql;
		}
    	return ps;
    }

    /**
     * Commits only when no transaction object exists; once myTran is set, the commit is left to
     * it.
     */
    public void autoCommit() {
		if (lastQuery != null)
			lastQuery.keepAlive(0);
		if (myTran == null) {
			try {
				dbConn.commit();
			} catch (ULjException ex) {
				throw new PersistenceException(ex);
			}
		}
    }

    /**
     * Like autoCommit, it rolls back only when myTran is null.
     */
    public void autoRollback() {
		if (lastQuery != null)
			lastQuery.keepAlive(0);
    	if (myTran != null)
    		return;
		try {
			dbConn.rollback();
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
    }

    /**
     * Bypasses the statement cache, so each call prepares a new driver statement.
     */
    private StatementWrapper dynamicStatement(String sql) {
		if (SQL_TRACE) SqlTrace.log(sql);
		try {
			PreparedStatement ps = dbConn.prepareStatement(sql);
			if (ps == null) {
				throw new PersistenceException("UltraLiteJ BUG: Connection.prepareStatement returned null");
			}
			return new StatementWrapperImpl(this, ps);
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
    }

    /**
     * Identical SQL text returns the same cached wrapper instance, so callers can receive one
     * statement more than once.
     */
    public StatementWrapper prepareStatement(String sql) {
		if (SQL_TRACE) SqlTrace.log(sql);
		StatementWrapperImpl sw = (StatementWrapperImpl) statementCache.getCached(sql);
		if (sw != null) {
			return sw;
		}
		try {
			PreparedStatement ps = dbConn.prepareStatement(sql);
			if (ps == null) {
				throw new PersistenceException("UltraLiteJ BUG: Connection.prepareStatement returned null");
			}
			sw = new StatementWrapperImpl(this, ps);
			statementCache.addCached(sql, sw);
			return sw;
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
    }

}
