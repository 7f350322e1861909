/*
 * Supplies database connections as payloads up to a fixed maximum, reusing idle ones before
 * creating new ones. acquirePayload takes the first available pooled connection, or, below the
 * limit, creates one that is marked busy, flagged as provider-owned, given the current lock
 * manager and added to the pool. setLockManager must come before the acquire that creates a
 * connection, or that connection keeps the earlier value. releasePayload marks a connection idle,
 * or drops it if closed, and clearPayload closes and removes all of them.
 */
package com.sybase.afx.ulj;

import com.sybase.afx.util.PayloadProvider;
import com.sybase.afx.util.ReadWriteLock;
import com.sybase.persistence.PersistenceException;

import ianywhere.ultralitej.ULjException;

import java.util.Vector;

public class ConnectionProvider
		  implements PayloadProvider {

		private Vector connectionPool;

		private DataSourceInfo dsi;

		private int maxDbConnections = 2;
		private static final boolean SQL_TRACE = SqlTrace.ENABLED;
		private ReadWriteLock lockManager;


//===========================================================
//============== ConnectionProvider methods =================
//===========================================================

		public ConnectionProvider( DataSourceInfo dsi, int maxDBConnections){
					  this.dsi = dsi;
					  maxDbConnections = maxDBConnections;
					  // A negative limit gives zero initial capacity, and the Vector then grows
					  // one element at a time.
					  connectionPool = new Vector( Math.max(maxDbConnections, 0), 1);
		}


	public void setLockManager(ReadWriteLock lockManager) { this.lockManager = lockManager;}
//===========================================================
//================ PayloadProvider Methods ==================
//===========================================================
		public int getMaxNumberOfPayloads() {
					  return maxDbConnections;
		}


	public Object acquirePayload() {
		ConnectionImpl con = getAvailableConnection();
		// When every connection is busy and the limit is reached, con stays null and the assertion
		// exception below is thrown instead of waiting.
		if( con == null &&
			connectionPool.size() < maxDbConnections
		){
			try{
				con = ConnectionUtil.createConnection(dsi);
				con.available = false;
				con.allocatedFromNewPool = true;
                con.setLockManager(this.lockManager);
				connectionPool.addElement( con );
			}catch( ULjException e){
				throw new PersistenceException( e.getMessage(), e);
			}
		}
			if( con == null ){
						 //ASSERTION: no connection available
                throw new PersistenceException("ASSERTION FAILURE: no connection payload available");
		}
		return con;
	}



		private ConnectionImpl getAvailableConnection(){
					  for( int i=0; i<connectionPool.size(); i++) {
								ConnectionImpl con = (ConnectionImpl) connectionPool.elementAt( i);
								if( con.isAvailable()) {
										  con.available = false;
										  return con;
								}
					  }
					  return null;
		}


		public void releasePayload( Object payload) {
					  ConnectionImpl conn = (ConnectionImpl) payload;
					  // A closed connection has a null driver connection and is removed, so a
					  // later acquire can create a replacement within the limit.
					  if( conn.getConnection() == null)
								connectionPool.removeElement( payload);
					  else
								conn.available = true;
		}


		/**
		 * Always works on index 0; if close throws, that connection stays in the pool and the loop
		 * stops.
		 */
		public void clearPayload(){
					  while( connectionPool.size() > 0) {
								ConnectionImpl con = (ConnectionImpl) connectionPool.elementAt( 0);
								con.close();
								connectionPool.removeElementAt( 0);
					  } //while()
		} //clearPayload()


}
