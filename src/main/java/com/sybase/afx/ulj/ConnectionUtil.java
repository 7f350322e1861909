/*
 * Tracks UltraLite connections per data source in static maps, so callers reuse one open
 * connection instead of reconnecting each time. The "current connection" map is either one shared
 * map or a per-thread map, chosen by the data source's thread-local flag. getConnection tries the
 * current map, then the data source's pool, then opens a new connection, and registers the result
 * through setConnection. setConnection also appends every connection it registers to a
 * per-data-source list, which closeAll later walks. DataSourceInfo declares no equals or hashCode,
 * so every map here matches keys by instance identity.
 */
package com.sybase.afx.ulj;

import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.PersistenceException;

import ianywhere.ultralitej.Configuration;
import ianywhere.ultralitej.Connection;
import ianywhere.ultralitej.DatabaseManager;
import ianywhere.ultralitej.ULjException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public abstract class ConnectionUtil {
	private static final boolean SQL_TRACE = SqlTrace.ENABLED;

	/**
	 * One pool per data source, created lazily by getPool and filled by releaseToPool.
	 */
	private static final Map<DataSourceInfo, ConnectionPool> _poolMap = new HashMap<DataSourceInfo, ConnectionPool>();
	/**
	 * Current connection per data source for sources whose thread-local flag is false; every
	 * access is synchronized on this map.
	 */
	private static final Map<DataSourceInfo, ConnectionImpl> _globalMap = new HashMap<DataSourceInfo, ConnectionImpl>();
	/**
	 * Every wrapper ever registered for a data source, kept so closeAll can close them all;
	 * guarded by synchronizing on this map.
	 */
	private static final Map<DataSourceInfo, Vector> _connCache = new HashMap<DataSourceInfo, Vector>();
	/**
	 * Per-thread current-connection maps for thread-local sources, created on first use by getMap.
	 */
	private static final ThreadLocal<Map<DataSourceInfo, ConnectionImpl>> _localMap = new ThreadLocal<Map<DataSourceInfo, ConnectionImpl>>();

	public static void autoCommit(ConnectionWrapper _cw) {
		ConnectionImpl cw = (ConnectionImpl) _cw;
		// A non-null myTran means a transaction is in charge of the connection, so the commit is
		// left to it; a failing commit is rethrown as PersistenceException.
		if (cw.myTran == null) {
			try {
				cw.dbConn.commit();
			} catch (ULjException ex) {
				throw new PersistenceException(ex);
			}
		}
	}

	public static void autoRollback(ConnectionWrapper _cw) {
		ConnectionImpl cw = (ConnectionImpl) _cw;
		// Same rule as autoCommit: roll back only when no transaction object is attached.
		if (cw.myTran == null) {
			try {
				cw.dbConn.rollback();
			} catch (ULjException ex) {
				throw new PersistenceException(ex);
			}
		}
	}

	/**
	 * Close all cached connections for the specified data-source info and
	 * remove them from the cache.
	 * 
	 * @param dsi
	 *            The datasource.
	 */
	public static void closeAll(DataSourceInfo dsi) {
		// Takes the same lock as setConnection so the list cannot change while it is being closed.
		synchronized (_connCache) {
			Vector v = _connCache.get(dsi);
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					ConnectionWrapper connWrapper = (ConnectionWrapper) v.elementAt(i);
					if (connWrapper != null) {
						connWrapper.close();
					}
				}
				// Only the cache list is emptied; entries in the current-connection maps and the
				// pool are left as they are.
				v.removeAllElements();
				_connCache.remove(dsi);
			}
		}
	}

	/**
	 * Create the database referenced by the source info.
	 * 
	 * @param dsi
	 *            The data source info.
	 * @return A connection to the database, or null if the database file
	 *         already exists.
	 */
	public static ConnectionWrapper createDatabase(DataSourceInfo dsi) {
		// Kept outside the try so the exception message can name the file.
		String logInfo = dsi.getDatabaseFile();
		try {
			File dbFile = new File(dsi.getDatabaseFile());
			// An existing file makes this return null, so callers must read null as "already
			// there", not as a failure.
			if (dbFile.exists()) {
				return null;
			}
			// getAbsoluteFile is needed because a bare name such as "app.udb" has a null parent;
			// resolving it first gives a real directory for mkdirs to create.
			dbFile.getAbsoluteFile().getParentFile().mkdirs();
			Configuration config = dsi.getConfiguration();
			if (SQL_TRACE) {
				SqlTrace.log("creating database: " + logInfo);
			}
			Connection dbConn = DatabaseManager.createDatabase(config);
			// The new connection becomes the current one and is cached, so a following
			// getConnection returns it without reconnecting.
			ConnectionImpl cw = new ConnectionImpl(dsi, dbConn);
			setConnection(dsi, cw);
			return cw;
		} catch (ULjException ex) {
			throw new PersistenceException(logInfo, ex);
		}
	}

	/**
	 * Drop the database referenced by the source info. The physical database
	 * file should be deleted.
	 * 
	 * @param dsi
	 *            The datasource info.
	 */
	public static void dropDatabase(DataSourceInfo dsi) {
		try {
			Configuration config = dsi.getConfiguration();
			// The database must be opened before it can be dropped; an open failure surfaces as
			// PersistenceException carrying the library's message.
			Connection conn = DatabaseManager.connect(config);
			conn.dropDatabase();
		} catch (ULjException ex) {
			throw new PersistenceException(ex.getMessage(), ex);
		}
	}

	/**
	 * Clears the currently active connection for this data-source, for the
	 * current thread if the thread-local flag is set, otherwise for all
	 * threads.
	 * 
	 * @param dsi
	 *            The data-source info.
	 */
	public static void clearConnection(DataSourceInfo dsi) {
		Map<DataSourceInfo, ConnectionImpl> map = getMap(dsi);
		synchronized (map) {
			map.remove(dsi);
		}
	}

	public static ConnectionWrapper getConnection(DataSourceInfo dsi) throws ULjException {
		ConnectionImpl cw;
		Map<DataSourceInfo, ConnectionImpl> map = getMap(dsi);
		// A thread-local map is reached only by its own thread, so it is read without a lock; the
		// shared map is read under its lock.
		if (dsi.getThreadLocal()) {
			cw = map.get(dsi);
		} else {
			synchronized (map) {
				cw = map.get(dsi);
			}
		}
		if (cw == null) {
			// A pooled connection is re-registered so later calls find it in the current map.
			cw = getPool(dsi).getPooled();
			if (cw != null) {
				setConnection(dsi, cw);
			}
		}
		if (cw == null) {
			cw = createConnection(dsi);
			setConnection(dsi, cw);
		}
		return cw;
	}

	/**
	 * Opens a connection but does not register it; callers that want it reused must pass it to
	 * setConnection.
	 */
	public static ConnectionImpl createConnection(DataSourceInfo dsi) throws ULjException {
		String logInfo = dsi.getDatabaseFile();
		Configuration config = dsi.getConfiguration();
		if (SQL_TRACE) {
			SqlTrace.log("connecting to database: " + logInfo);
		}
		Connection dbConn = DatabaseManager.connect(config);
		return new ConnectionImpl(dsi, dbConn);
	}

	public static void setConnection(DataSourceInfo dsi, Connection conn) {
		setConnection(dsi, new ConnectionImpl(dsi, conn));
	}

	public static void setConnection(DataSourceInfo dsi, ConnectionImpl cw) {
		Map<DataSourceInfo, ConnectionImpl> map = getMap(dsi);
		// The two locks are taken one after the other, never nested, so no lock order between them
		// has to be kept.
		synchronized (map) {
			map.put(dsi, cw);
		}
		synchronized (_connCache) {
			Vector v = _connCache.get(dsi);
			if (v == null) {
				v = new Vector();
				_connCache.put(dsi, v);
			}
			// Stops duplicates when a wrapper is registered again, such as one coming back from
			// the pool.
			if (!v.contains(cw)) {
				v.addElement(cw);
			}
		}
	}

	/**
	 * Clearing first makes the next getConnection (in this thread, for thread-local sources) fetch
	 * this connection from the pool; it stays in the cache list, so closeAll still closes it.
	 */
	public static void releaseToPool(DataSourceInfo dsi, ConnectionImpl cw) {
		clearConnection(dsi);
		getPool(dsi).addPooled(cw);
	}

	private static final Map<DataSourceInfo, ConnectionImpl> getMap(DataSourceInfo dsi) {
		if (dsi.getThreadLocal()) {
			Map<DataSourceInfo, ConnectionImpl> map = _localMap.get();
			if (map == null) {
				map = new HashMap<DataSourceInfo, ConnectionImpl>();
				_localMap.set(map);
			}
			return map;
		} else {
			return _globalMap;
		}
	}

	/**
	 * The lookup and the insert run under one lock, so concurrent callers receive the same pool
	 * for a data source.
	 */
	private static ConnectionPool getPool(DataSourceInfo dsi) {
		synchronized (_poolMap) {
			ConnectionPool existing = _poolMap.get(dsi);
			if (existing == null) {
				existing = new ConnectionPool();
				_poolMap.put(dsi, existing);
			}
			return existing;
		}
	}
}
