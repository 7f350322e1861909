package com.sybase.afx.jdbc;

import java.sql.Driver;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * The data source information object.
 * 
 * 
 */
public class DataSourceInfo {

    /**
     * When set, this is used to open connections, and the driver, connection string and properties
     * are not read.
     */
    private DataSource _dataSource;

    private Driver _driver;

    private String _connectionString;

    private Properties _properties;

    /**
     * False keeps the current connection in one map shared by all threads; true gives each thread
     * its own.
     */
    private boolean _threadLocal = false;

    /**
     * Get data source.
     * 
     * @return DataSource.
     */
    public DataSource getDataSource() {
        return _dataSource;
    }

    /**
     * Set the data source.
     * 
     * @param dataSource
     *            the data source.
     */
    public void setDataSource(DataSource dataSource) {
        _dataSource = dataSource;
    }

    /**
     * Get Driver.
     * 
     * @return Driver.
     */
    public Driver getDriver() {
        return _driver;
    }

    /**
     * Set driver.
     * 
     * @param driver
     *            the driver.
     */
    public void setDriver(Driver driver) {
        _driver = driver;
    }

    /**
     * Get the connection string.
     * 
     * @return the connection string.
     */
    public String getConnectionString() {
        return _connectionString;
    }

    /**
     * Set the connection string.
     * 
     * @param connectionString
     *            Connection string.
     */
    public void setConnectionString(String connectionString) {
        _connectionString = connectionString;
    }

    /**
     * Get the properties.
     * 
     * @return The properties.
     */
    public Properties getProperties() {
        return _properties;
    }

    /**
     * Set the properties.
     * 
     * @param properties
     *            the properties.
     */
    public void setProperties(Properties properties) {
        _properties = properties;
    }

    /**
     * Setter for the thread local flag.
     * 
     * @param threadLocal
     */
    public void setThreadLocal(boolean threadLocal) {
        // Changing this after connections are stored moves later lookups to the other map; entries
        // already stored stay where they were.
        _threadLocal = threadLocal;
    }

    /**
     * Getter for the local flag.
     * 
     * @return the thread local flag.
     */
    public boolean getThreadLocal() {
        return _threadLocal;
    }
}
