package com.sybase.afx.ulj;

/**
 * Settings of the local databases, shared by the whole application.
 */
public abstract class DatabaseConfig {
	private static String _applicationName;
	private static String _password;
	private static int _pageSize = 0x1000;
	private static int _cacheSize = 0x5000;
	private static boolean _dynamicPublication;

	/**
	 * A name other than null or "" prefixes the local database files, as "name_localdb.rep".
	 */
	public static String getApplicationName() {
		return _applicationName;
	}

	public static void setApplicationName(String applicationName) {
		_applicationName = applicationName;
	}

	/**
	 * The local databases' password; null or "" leaves the default.
	 */
	public static String getPassword() {
		return _password;
	}

	public static void setPassword(String password) {
		_password = password;
	}

	public static int getPageSize() {
		return _pageSize;
	}

	public static void setPageSize(int pageSize) {
		_pageSize = pageSize;
	}

	public static int getCacheSize() {
		return _cacheSize;
	}

	public static void setCacheSize(int cacheSize) {
		_cacheSize = cacheSize;
	}

	public static boolean isUsingDynamicPublication() {
		return _dynamicPublication;
	}

	public static void useDynamicPublication(boolean useDynamicPublication) {
		_dynamicPublication = useDynamicPublication;
	}
}
