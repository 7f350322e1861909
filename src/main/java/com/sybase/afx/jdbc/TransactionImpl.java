/*
 * Ends a local transaction on a ConnectionImpl's JDBC connection by committing or rolling back,
 * then restoring auto-commit. Whether this succeeds or fails, the finally blocks detach the
 * transaction from the connection and release it; endTransaction just picks commit or rollback.
 */
package com.sybase.afx.jdbc;

import com.sybase.persistence.LocalTransaction;
import com.sybase.persistence.PersistenceException;

import java.sql.SQLException;

public class TransactionImpl extends LocalTransaction {
  private ConnectionImpl _cw;

  private static final boolean SQL_TRACE = SqlTrace.ENABLED;


  public TransactionImpl(ConnectionImpl cw) {
    _cw = cw;
  }

  @Override
  public void commit() {
    try {
      if (SQL_TRACE) {
        SqlTrace.log("commit transaction");
      }
      _cw.dbConn.commit();
      _cw.dbConn.setAutoCommit(true);
    }
    catch (SQLException ex) {
      // On a JDBC failure, clears the connection ConnectionUtil keeps for this data source, then
      // rethrows the error unchecked as PersistenceException.
      ConnectionUtil.setConnection(_cw.dsInfo, ((ConnectionImpl) null));
      throw new PersistenceException(ex);
    }
    finally {
      _cw.myTran = null;
      _cw.releaseConnection();
    }
  }

  @Override
  public void rollback() {
    try {
      if (SQL_TRACE) {
        SqlTrace.log("rollback transaction");
      }
      _cw.dbConn.rollback();
      _cw.dbConn.setAutoCommit(true);
    }
    catch (SQLException ex) {
      ConnectionUtil.setConnection(_cw.dsInfo, ((ConnectionImpl) null));
      throw new PersistenceException(ex);
    }
    finally {
      _cw.myTran = null;
      _cw.releaseConnection();
    }
  }

  @Override
  public void endTransaction(boolean bCommit) {
    if (bCommit) {
      commit();
    } else {
      rollback();
    }
  }
}
