/*
 * Holds one sync connection's settings as plain mutable fields, each read and written through a
 * matching getter and setter that store values exactly as given, nulls included. Of the object
 * fields, only the id and domain name start non-null, and the ints start at 0. The last four
 * getters have no field or setter and return constants, so no instance can change them.
 */
package com.sybase.afx.ulj;

/**
 * A sync connection's settings, kept as a row of the local database's profile table. The Afaria
 * and admin server settings are not kept and read as their defaults.
 */
public class Profile {
	/** A profile not yet saved has the empty id; saving gives it a new one. */
	private UUID _id = UUID.emptyUUID();
	private String _name;
	private String _syncProtocol;
	private String _serverName;
	/**
	 * Stays 0 until setServerPort is called, and any int is stored as given.
	 */
	private int _serverPort;
	private String _unwiredAcceleratorUserName;
	private String _unwiredAcceleratorPassword;
	private int _unwiredAcceleratorResourceId;
	private String _package;
	/**
	 * Starts as "default" rather than null, so a profile whose setter is never called still reads
	 * a domain; setDomainName(null) replaces it with null.
	 */
	private String _domainName = "default";
	private String _databaseEncryptionKey;

	public UUID getId() {
		return _id;
	}

	/**
	 * Replaces the id as given; passing null makes getId return null rather than the empty id.
	 */
	public void setId(UUID id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getSyncProtocol() {
		return _syncProtocol;
	}

	public void setSyncProtocol(String syncProtocol) {
		_syncProtocol = syncProtocol;
	}

	public String getServerName() {
		return _serverName;
	}

	public void setServerName(String serverName) {
		_serverName = serverName;
	}

	public int getServerPort() {
		return _serverPort;
	}

	public void setServerPort(int serverPort) {
		_serverPort = serverPort;
	}

	public String getUnwiredAcceleratorUserName() {
		return _unwiredAcceleratorUserName;
	}

	public void setUnwiredAcceleratorUserName(String unwiredAcceleratorUserName) {
		_unwiredAcceleratorUserName = unwiredAcceleratorUserName;
	}

	public String getUnwiredAcceleratorPassword() {
		return _unwiredAcceleratorPassword;
	}

	public void setUnwiredAcceleratorPassword(String unwiredAcceleratorPassword) {
		_unwiredAcceleratorPassword = unwiredAcceleratorPassword;
	}

	public int getUnwiredAcceleratorResourceId() {
		return _unwiredAcceleratorResourceId;
	}

	public void setUnwiredAcceleratorResourceId(int unwiredAcceleratorResourceId) {
		_unwiredAcceleratorResourceId = unwiredAcceleratorResourceId;
	}

	public String getPackage() {
		return _package;
	}

	public void setPackage(String packageName) {
		_package = packageName;
	}

	public String getDomainName() {
		return _domainName;
	}

	public void setDomainName(String domainName) {
		_domainName = domainName;
	}

	public String getDatabaseEncryptionKey() {
		return _databaseEncryptionKey;
	}

	public void setDatabaseEncryptionKey(String databaseEncryptionKey) {
		_databaseEncryptionKey = databaseEncryptionKey;
	}

	/**
	 * Always returns null, so callers must handle an absent server name here.
	 */
	public String getAfariaServer() {
		return null;
	}

	public int getAfariaPort() {
		return 3007;
	}

	public String getAfariaProtocol() {
		return "xnet";
	}

	public int getAdminServerHttpPort() {
		return 2000;
	}
}
