package com.sybase.afx.jdbc;

import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.PersistenceException;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * The connection util.
 * 
 * 
 */
public abstract class ConnectionUtil {

    private static final boolean SQL_TRACE = SqlTrace.ENABLED;

    /**
     * Keys are DataSourceInfo objects, which do not override equals or hashCode, so lookups match
     * the same instance only.
     */
    private static final Map _globalMap = new HashMap();

    private static final Map _poolMap = new HashMap();

    /**
     * Each thread gets its own map on first use, for data sources with the thread-local flag set.
     */
    private static final ThreadLocal _localMap = new ThreadLocal();

    /**
     * The clear connection.
     * 
     * @param dsi
     *            datasource info
     */
    public static void clearConnection(DataSourceInfo dsi) {

        Map map = getMap(dsi);
        synchronized (map) {
            map.remove(dsi);
        }

    }

    /**
     * The get connection.
     * 
     * @param dsi
     *            datasource info
     * @return connection wrapper object
     */
    public static ConnectionWrapper getConnection(DataSourceInfo dsi) {

        Map map = getMap(dsi);
        ConnectionImpl cw;
        // A thread-local map is reached only by its own thread, so it is read without a lock.
        if (dsi.getThreadLocal()) {
            cw = (ConnectionImpl)map.get(dsi);
        } else {
            synchronized (map) {
                cw = (ConnectionImpl)map.get(dsi);
            }
        }

        // The lookup order is the current connection, then a pooled one, then a new one; the
        // pooled or new one becomes current.
        if (null == cw) {
            cw = getPool(dsi).getPooled();
            if (null != cw) {
                setConnection(dsi, cw);
            }
        }

        if (null == cw) {
            try {
                cw = createConnection(dsi);
                setConnection(dsi, cw);
            } catch (SQLException ex) {
                throw new PersistenceException(ex.getMessage(), ex);
            }
        }

        return cw;
    }

    /**
     * Make java.sql.Connection from DataSourceInfo.
     * 
     * @param dsi
     *            Data source information.
     * @return Connection object.
     * @throws SQLException
     *             SQL exception.
     */
    public static ConnectionImpl createConnection(DataSourceInfo dsi)
            throws SQLException {
        Connection dbConn;
        String logInfo = null;

        // A DataSource, when set, takes precedence; the driver, URL and properties are then not
        // read.
        DataSource ds = dsi.getDataSource();
        if (null != ds) {
            dbConn = ds.getConnection();
        } else {
            Driver driver = dsi.getDriver();
            String url = dsi.getConnectionString();
            Properties props = dsi.getProperties();

            // Only the URL is logged; the connection properties are not.
            logInfo = url;
            if (SQL_TRACE) {
                SqlTrace.log("connecting to database: " + logInfo);
            }
            dbConn = driver.connect(url, props);
        }

        // Every new connection starts in auto-commit mode; beginTransaction turns it off.
        dbConn.setAutoCommit(true);
        return new ConnectionImpl(dsi, dbConn);
    }

    /**
     * The set connection.
     * 
     * @param dbConn
     *            database connection.
     * @param dsi
     *            datasource info
     */
    public static void setConnection(DataSourceInfo dsi, Connection dbConn) {

        if (null == dbConn) {
            throw new IllegalArgumentException("dbConn is null");
        }
        setConnection(dsi, new ConnectionImpl(dsi, dbConn));
    }

    /**
     * The set connection.
     * 
     * @param cw
     *            Connection Wrapper.
     * @param dsi
     *            datasource info
     */
    public static void setConnection(DataSourceInfo dsi, ConnectionImpl cw) {

        Map map = getMap(dsi);
        synchronized (map) {
            map.put(dsi, cw);
        }
    }

    /**
     * The release to pool.
     * 
     * @param dsi
     *            datasource info
     * @param cw
     *            Connection Wrapper
     */
    public static void releaseToPool(DataSourceInfo dsi, ConnectionImpl cw) {

        // The connection stops being current before it is pooled, so it is not both current and
        // pooled at once.
        clearConnection(dsi);
        getPool(dsi).addPooled(cw);
    }

    /**
     * Get the Connection map.
     * 
     * @param dsi
     *            datasource info
     * @return Connection map.
     */
    private static final Map getMap(DataSourceInfo dsi) {
        Map map;

        if (dsi.getThreadLocal()) {
            map = (Map)_localMap.get();
            if (null == map) {
                map = new HashMap();
                _localMap.set(map);
            }
            return map;
        }
        return _globalMap;
    }

    /**
     * Get ConnectionPool.
     * 
     * @param dsi
     *            datasource info
     * @return ConnectionPool.
     */
    private static ConnectionPool getPool(DataSourceInfo dsi) {
        // One pool per DataSourceInfo, created on first use and shared by all threads whatever the
        // thread-local flag.
        synchronized (_poolMap) {
            ConnectionPool pool = (ConnectionPool)_poolMap.get(dsi);
            if (null == pool) {
                pool = new ConnectionPool();
                _poolMap.put(dsi, pool);
            }
            return pool;
        }
    }
}
