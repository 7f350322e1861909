/*
 * A mutable holder for one data source's configuration, database file path, thread-local flag and
 * connection profile, used as a map key by ConnectionUtil. Without equals or hashCode, two holders
 * with equal values count as different data sources.
 */
package com.sybase.afx.ulj;

import com.sybase.persistence.ConnectionProfile;

import ianywhere.ultralitej.Configuration;

public class DataSourceInfo {

	private Configuration _configuration;
	private String _databaseFile;
	private boolean _threadLocal;
	private ConnectionProfile _connectionProfile;

	public Configuration getConfiguration() {
		return _configuration;
	}

	public String getDatabaseFile() { 
		return _databaseFile;
	}

	public void setConfiguration(Configuration configuration) {
		_configuration = configuration;
	}

	public void setDatabaseFile(String file) {
		_databaseFile = file;
	}

	/**
	 * true gives each thread its own current connection in ConnectionUtil; false shares one across
	 * threads.
	 */
	public void setThreadLocal(boolean threadLocal) {
		_threadLocal = threadLocal;
	}

	public boolean getThreadLocal() {
		return _threadLocal;
	}

	/**
	 * The profile that the connections of this data source belong to.
	 */
	public ConnectionProfile getConnectionProfile() {
		return _connectionProfile;
	}

	public void setConnectionProfile(ConnectionProfile connectionProfile) {
		_connectionProfile = connectionProfile;
	}
}
