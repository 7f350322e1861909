/*
 * A lazily created singleton that keeps sync profiles and name/value properties in a local
 * database, and names and opens a separate database file per profile. getLocalConnection opens
 * that local database once (creating it with its schema when the open fails in certain ways) and
 * keeps the connection in localdbconn. Every profile and property method runs its SQL on that
 * connection and commits on success. Writes to profiles clear mAppsCache afterwards.
 * getConnection(Profile) derives a file name with getDBName and keeps one connection per name in
 * connCache.
 */
package com.sybase.afx.ulj;

import ianywhere.ultralitej.ColumnSchema;
import ianywhere.ultralitej.Configuration;
import ianywhere.ultralitej.Connection;
import ianywhere.ultralitej.DatabaseManager;
import ianywhere.ultralitej.IndexSchema;
import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ResultSet;
import ianywhere.ultralitej.TableSchema;
import ianywhere.ultralitej.ULjException;
import ianywhere.ultralitej.Value;

import java.util.Hashtable;
import java.util.Vector;

public class DBManager {
	private static DBManager dbm;
	private Connection localdbconn = null;
	private Hashtable mAppsCache = new Hashtable();
	private Hashtable connCache = new Hashtable(); // this is the cache of
													// connection based on DB
													// file name

	synchronized static DBManager getInstance() {
		if (dbm == null) {
			try {
				dbm = new DBManager();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return dbm;
	}

	/**
	 * Reads every profile row into a Profile and hands the full array to the profile manager; a
	 * failure is rethrown as RuntimeException and setProfiles is not called.
	 */
	void loadProfileManager(ProfileManager profileManager) {
		Vector vector = new Vector();
		try {
			Connection conn = getLocalConnection();
			PreparedStatement ps = conn
					.prepareStatement("SELECT uagid, pname, mlserver, mlport, mlstreamtype, mlstreamparams, rid, ridName, username, password, uahost, active, uaauthprotocol, encryptionkey FROM profile");
			ResultSet rs = ps.executeQuery();
			// Columns are read by position, so each index must keep matching the order of the
			// select list.
			while (rs.next()) {
				Value uagid = rs.getValue(1);
				String pname = rs.getString(2);
				String mlserver = rs.getString(3);
				int mlport = rs.getInt(4);
				String mlstreamtype = rs.getString(5);
				String mlstreamparams = rs.getString(6);
				int rid = rs.getInt(7);
				String packageName = rs.getString(8);
				String username = rs.getString(9);
				String password = rs.getString(10);
				String uahost = rs.getString(11);
				boolean active = rs.getBoolean(12);
				String syncProtocol = rs.getString(13);
				String encryptionkey = rs.getString(14);

				Profile p = new Profile();
				p.setName(pname);
				p.setServerName(mlserver);
				p.setServerPort(mlport);
				p.setUnwiredAcceleratorResourceId(rid);
				p.setPackage(packageName);
				p.setUnwiredAcceleratorUserName(username);
				p.setUnwiredAcceleratorPassword(password);
				p.setSyncProtocol(syncProtocol);
				p.setDatabaseEncryptionKey(encryptionkey);
				p.setId(new UUID(uagid));

				// When several rows are flagged active, the one read last is kept as the last
				// active profile.
				if (active) {
					profileManager.setLastActiveProfile(p);
				}

				vector.addElement(p);
			}

			ps.close();

		} catch (Exception ex) {
			SqlTrace.log(ex);
			throw new RuntimeException("UltraliteJ Exception: " + ex.getMessage());
		}

		// An empty table yields a zero-length array, not null.
		Profile[] profiles = new Profile[vector.size()];
		vector.copyInto(profiles);
		profileManager.setProfiles(profiles);
	}

	// return a connection to the local database
	// if none can connect to the current database file, create a new db file.
	protected Connection getLocalConnection() throws ULjException {
		// Opened once and then reused by every later call until the field is reset.
		if (localdbconn == null) {
			String dbName = "localdb.rep";
			String applicationName = DatabaseConfig.getApplicationName();
			if (applicationName != null && !applicationName.equals("")) {
				// For example, application name "sales" gives the file "sales_localdb.rep".
				dbName = applicationName + "_" + dbName;
			}

			// Set the location for database and to create the database
			Configuration config = createConfiguration(dbName);
			String dbPassword = DatabaseConfig.getPassword();
			// A null or empty configured password leaves the configuration without one.
			if (dbPassword != null && !dbPassword.equals("")) {
				config.setPassword(dbPassword);
			}
			config.setPageSize(DatabaseConfig.getPageSize());
			// Connect to the database.
			try {
				localdbconn = DatabaseManager.connect(config);
			} catch (ULjException e) {
				// One error code is reported as an authentication failure; three others, or any
				// non-ULjException failure, lead to a new database file plus the profile and
				// property schema; every other ULjException is rethrown as RuntimeException.
				if (e.getErrorCode() == -218) {
					throw new RuntimeException("UltraliteJ authentication failed!");
				} else
					// these error codes lead to a new database being created
					if (e.getErrorCode() == -954 || e.getErrorCode() == -974 || e.getErrorCode() == -34) {
						localdbconn = DatabaseManager.createDatabase(config);
						createLocalDatabase(localdbconn);
					} else {
						throw new RuntimeException("UltraliteJ encountered error : " + e);
					}
			} catch (Exception e) {
				localdbconn = DatabaseManager.createDatabase(config);
				createLocalDatabase(localdbconn);
			}
		}
		return localdbconn;
	}

	// builds the database file name for a particular replication profile
	public String getDBName(Profile profile) {
		// Only the package name is rewritten, each of ? : / \ * " < > | and space becoming '_';
		// the server name goes in unchanged. For example, server "host", port 2480, package "my
		// pkg:1" gives "host.2480.my_pkg_1.rep", and "app_host.2480.my_pkg_1.rep" when the
		// application name is "app".
		String server = profile.getServerName();
		int port = profile.getServerPort();
		String packageName = profile.getPackage();

		String encodedPackageName = packageName.replace('?', '_').replace(':', '_')
				.replace('/', '_').replace('\\', '_').replace('*', '_').replace('"', '_').replace('<', '_')
				.replace('>', '_').replace('|', '_').replace(' ', '_');

		String dbfile = server + "." + port + "." + encodedPackageName + ".rep";
		String applicationName = DatabaseConfig.getApplicationName();
		if (applicationName != null && !applicationName.equals("")) {
			dbfile = applicationName + "_" + dbfile;
		}
		return dbfile;
	}

	/*
	 * Given a profile, find the corresponding db name. If already has a connection associated with this db
	 * return it, if does not, create a connection to the db and put it in the connCache.
	 */

	private Connection getConnection(Profile profile) throws ULjException {
		String dbfile = getDBName(profile);

		/*
		 * The lookup and insertion below are not done atomically, so this is
		 * not thread-safe.
		 */

		Connection connection = (Connection) connCache.get(dbfile);
		// A name already in the cache returns its stored connection without reconnecting.
		if (connection == null) {
			// Set the location for database and to create the database
			Configuration config = createConfiguration(dbfile);
			String dbPassword = DatabaseConfig.getPassword();
			if (dbPassword != null && !dbPassword.equals("")) {
				config.setPassword(dbPassword);
			}
			config.setPageSize(DatabaseConfig.getPageSize());
			try {
				// Any failure to connect, of any kind, falls back to creating the file; unlike the
				// local database, no schema is created here.
				connection = DatabaseManager.connect(config);
			} catch (Exception e) {
				connection = DatabaseManager.createDatabase(config);
			}
			connCache.put(dbfile, connection); // cache this connection
		}
		return connection;
	}

	private Configuration createConfiguration(String configStoreName) throws ULjException {

		return ConfigurationCreater.createConfiguration(configStoreName);

	}

	/**
	 * Builds the local schema between schemaCreateBegin and schemaCreateComplete; it runs on a
	 * newly created, empty database. Each of the two tables gets a non-null uagid primary key and
	 * a unique key on its name column.
	 */
	protected static Connection createLocalDatabase(Connection conn) throws ULjException {
		// BEGIN DATABASE SCHEMA CHANGES
		conn.schemaCreateBegin();

		// create PROFILE table
		TableSchema table_schema = conn.createTable("profile");
		ColumnSchema colschema = table_schema.createColumn("uagid", (short) 29);
		colschema.setDefault((byte) 6);
		colschema.setNullable(false);
		table_schema.createColumn("pname", (short) 9, 50);
		table_schema.createColumn("mlserver", (short) 9, 256);
		table_schema.createColumn("mlport", (short) 2);
		table_schema.createColumn("mlstreamtype", (short) 9, 10);
		table_schema.createColumn("mlstreamparams", (short) 9, 256);
		table_schema.createColumn("rid", (short) 2);
		table_schema.createColumn("username", (short) 9, 128);
		table_schema.createColumn("password", (short) 9, 128);
		table_schema.createColumn("uahost", (short) 9, 256);

		table_schema.createColumn("active", (short) 24);

		// Nullable is set explicitly here; the other columns keep the library default.
		ColumnSchema cs = table_schema.createColumn("ridName", (short) 9, 256);
		cs.setNullable(true);

		table_schema.createColumn("uaauthprotocol", (short) 9, 10);

		// add database encryption key
		table_schema.createColumn("encryptionkey", (short) 9, 128);

		IndexSchema pkidx = table_schema.createPrimaryIndex("prima_keys");
		pkidx.addColumn("uagid", (byte) 0); // 0 - ascending order

		// unique profile name
		IndexSchema uniqueidx = table_schema.createUniqueKey("profile_unique");
		uniqueidx.addColumn("pname", (byte) 0); // 0 - ascending order

		// PROPERTY TABLE
		table_schema = conn.createTable("property");
		colschema = table_schema.createColumn("uagid", (short) 29);
		colschema.setDefault((byte) 6);
		colschema.setNullable(false);
		table_schema.createColumn("name", (short) 9, 256);
		table_schema.createColumn("value", (short) 9, 256);

		pkidx = table_schema.createPrimaryIndex("prima_keys");
		pkidx.addColumn("uagid", (byte) 0); // 0 - ascending order

		// unique property name
		uniqueidx = table_schema.createUniqueKey("property_unique");
		uniqueidx.addColumn("name", (byte) 0); // 0 - ascending order

		conn.schemaCreateComplete();

		// END DATABASE SCHEMA CHANGES

		return conn;
	}

	public synchronized void deleteProfile(Profile profile) {
		try {
			Connection conn = getLocalConnection();
			PreparedStatement ps = conn.prepareStatement("DELETE FROM profile WHERE uagid = ?");
			// The id object is cast to Value, so it must hold an id read from, or written to, a
			// stored row; a DELETE matching no row still commits.
			ps.set(1, (Value) profile.getId().getObject());
			ps.execute();
			ps.close();
			conn.commit();

		} catch (Exception ex) {
			SqlTrace.log(ex);
			throw new RuntimeException("UltraliteJ Exception: " + ex.getMessage());
		}
	}

	public synchronized void saveActiveProfile(Profile profile) {
		try {
			Connection conn = getLocalConnection();
			// Every active row is cleared first so only one profile stays active; both updates
			// share a single commit.
			PreparedStatement ps = conn.prepareStatement("UPDATE profile SET  active = ? WHERE active = ?");
			ps.set(1, Boolean.FALSE.booleanValue());
			ps.set(2, Boolean.TRUE.booleanValue());
			ps.execute();
			ps.close();

			ps = conn.prepareStatement("UPDATE profile SET  active = ? WHERE uagid = ?");
			ps.set(1, Boolean.TRUE.booleanValue()); // active
			// If this id matches no row, the first update still applies and every profile ends up
			// inactive.
			ps.set(2, (Value) profile.getId().getObject());
			ps.execute();

			ps.close();
			conn.commit();
			mAppsCache.clear();

		} catch (Exception ex) {
			SqlTrace.log(ex);
			throw new RuntimeException("UltraliteJ Exception: " + ex.getMessage());
		}
	}

	public synchronized void saveProfile(Profile profile) throws Exception {
		Connection conn = getLocalConnection();
		// The Encryption key should not be modified once set.
		String query = "SELECT uagid, encryptionkey FROM profile WHERE uagid = ?";
		PreparedStatement pst = conn.prepareStatement(query);
		// getId() is dereferenced before the lookup, so even a new profile needs an id object.
		pst.set(1, (Value) profile.getId().getObject());
		ResultSet rs = pst.executeQuery();
		if (rs.next()) {
			// Check whether key has changed.
			if (profile.getDatabaseEncryptionKey() != null
					&& !profile.getDatabaseEncryptionKey().equals(rs.getString(2))) {
				// Closed before throwing; nothing is committed on this path.
				pst.close();
				throw new RuntimeException("Encryption Key should not be changed:"); // Key
																						// changed..
			}
			// The UPDATE writes neither encryptionkey nor active, so both keep their stored
			// values; mlstreamtype, mlstreamparams and uahost are set to empty strings.
			PreparedStatement ps = conn
					.prepareStatement("UPDATE profile SET pname = ?, mlserver = ?, mlport = ?, mlstreamtype = ?, mlstreamparams = ?, rid = ?, username = ?, password = ?, uahost = ?, ridName = ?, uaauthprotocol = ? WHERE uagid = ?");
			ps.set(1, profile.getName());
			ps.set(2, profile.getServerName());
			ps.set(3, profile.getServerPort());
			ps.set(4, ""); // mlstreamtype
			ps.set(5, ""); // mlstreamparams
			ps.set(6, profile.getUnwiredAcceleratorResourceId());
			ps.set(7, profile.getUnwiredAcceleratorUserName());
			ps.set(8, profile.getUnwiredAcceleratorPassword());
			ps.set(9, ""); // uahost
			ps.set(10, profile.getPackage()); // ridName
			ps.set(11, profile.getSyncProtocol()); // uaauthprotocol
			ps.set(12, (Value) profile.getId().getObject());
			ps.execute();

			ps.close();

		} else {
			PreparedStatement ps = conn
					.prepareStatement("INSERT INTO profile (uagid, pname, mlserver, mlport, mlstreamtype, mlstreamparams, rid, username, password, uahost, active, ridName, uaauthprotocol, encryptionkey) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			// A new row always gets a freshly generated id, which replaces the one the profile
			// carried.
			UUID profileId = UUID.generateUUID();
			profile.setId(profileId);
			ps.set(1, (Value) profileId.getObject());
			ps.set(2, profile.getName());
			ps.set(3, profile.getServerName());
			ps.set(4, profile.getServerPort());
			ps.set(5, ""); // mlstreamtype
			ps.set(6, ""); // mlstreamparams
			ps.set(7, profile.getUnwiredAcceleratorResourceId());
			ps.set(8, profile.getUnwiredAcceleratorUserName());
			ps.set(9, profile.getUnwiredAcceleratorPassword());
			ps.set(10, ""); // uahost
			ps.set(11, Boolean.FALSE.booleanValue()); // active
			ps.set(12, profile.getPackage()); // packageName
			ps.set(13, profile.getSyncProtocol()); // uaauthprotocol

			// set database encryption key
			ps.set(14, profile.getDatabaseEncryptionKey());
			ps.execute();
			ps.close();
		}

		// Closed only now because the result set read from it was in use until this point.
		pst.close();
		conn.commit();

		// Cleared after the commit so it is emptied only once the write has succeeded.
		mAppsCache.clear();
	}

	public void setProperty(Profile profile, String name, String value) {
		try {
			Connection conn = getLocalConnection();
			// Rows are matched by name alone, so one stored value per name is shared by every
			// profile; the SELECT picks update or insert.
			PreparedStatement psSelect = conn.prepareStatement("SELECT name FROM property WHERE name = ?");
			psSelect.set(1, name);
			ResultSet rs = psSelect.executeQuery();
			if (rs.next()) {
				// UPDATE
				PreparedStatement ps = conn
						.prepareStatement("UPDATE property SET value = ? WHERE name = ?");
				ps.set(1, value);
				ps.set(2, name);
				ps.execute();

				ps.close();
			} else {
				// INSERT
				PreparedStatement ps = conn.prepareStatement("INSERT INTO property VALUES (?, ?, ?)");
				ps.set(1, (Value) UUID.generateUUID().getObject());
				ps.set(2, name);
				ps.set(3, value);
				ps.execute();
				ps.close();
			}
			psSelect.close();
			conn.commit();

		} catch (ULjException e) {
			throw new RuntimeException("UltraliteJ Exception: " + e.getMessage());
		}
	}

	public String getProperty(Profile profile, String name) {
		try {
			Connection conn = getLocalConnection();
			PreparedStatement ps = conn.prepareStatement("SELECT value FROM property WHERE name = ?");
			ps.set(1, name);
			ResultSet rs = ps.executeQuery();
			String value = null;
			// null is returned both when the name has no row and when its stored value is null.
			if (rs.next()) {
				value = rs.getString(1);
			}
			ps.close();
			return value;
		} catch (ULjException e) {
			throw new RuntimeException("UltraliteJ Exception: " + e.getMessage());
		}
	}
}
