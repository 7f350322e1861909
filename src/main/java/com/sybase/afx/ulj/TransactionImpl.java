/*
 * Ends a local transaction on a ConnectionImpl using a reference count that starts at 1.
 * incrementRefCount adds nested users, and each commit or rollback takes one away. Only the call
 * that brings the count to 0 clears the connection's myTran and commits or rolls back dbConn.
 * Every call releases the connection in its finally block, and a ULjException also clears the
 * stored connection for the data source.
 */
package com.sybase.afx.ulj;

import com.sybase.persistence.LocalTransaction;
import com.sybase.persistence.PersistenceException;

import ianywhere.ultralitej.ULjException;

public class TransactionImpl extends LocalTransaction {

	private static final boolean SQL_TRACE = SqlTrace.ENABLED;

	private ConnectionImpl _cw;
	private int refCount = 1;

	public TransactionImpl(ConnectionImpl dbConn) {
		this._cw = dbConn;
	}

	public void commit() {
		try {
			if (SQL_TRACE) {
				SqlTrace.log("commit transaction");
			}
			if (!decRefCount()) {
				return;
			}
			_cw.myTran = null;
			_cw.dbConn.commit();
		} catch (ULjException ex) {
			ConnectionUtil.setConnection(_cw.dsInfo, (ConnectionImpl) null);
			throw new PersistenceException(ex.getMessage(), ex);
		} finally {
			if (_cw != null) {
				_cw.releaseConnection();
			}
		}
	}

	public void rollback() {
		try {
			if (SQL_TRACE) {
				SqlTrace.log("rollback transaction");
			}
			if (!decRefCount()) {
				return;
			}
			_cw.myTran = null;
			_cw.dbConn.rollback();
		} catch (ULjException ex) {
			ConnectionUtil.setConnection(_cw.dsInfo, (ConnectionImpl) null);
			throw new PersistenceException(ex.getMessage(), ex);
		} finally {
			if (_cw != null) {
				_cw.releaseConnection();
			}
		}
	}

	public void endTransaction(boolean bCommit) {
		if (bCommit) {
			commit();
		} else {
			rollback();
		}
	}

	/**
	 * With a count of 2, the first commit returns false and leaves the database alone. The second
	 * reaches 0 and proceeds, and a third drops to -1 and throws.
	 */
	private boolean decRefCount() {
		if (--refCount > 0) {
			return false;
		}
		if (refCount < 0) {
			throw new PersistenceException("transaction already committed or rollbacked");
		}
		return true;
	}

	protected void incrementRefCount() {
		++refCount;
	}

	protected int getRefCount() {
		return refCount;
	}
}
