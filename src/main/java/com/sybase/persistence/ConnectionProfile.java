/*
 * Keeps named string properties for a connection profile in memory and persists them as a
 * java.util.Properties file called <name>.scp, resolved against the current working directory.
 * find and load read that file into the map, typed getters parse values on demand with defaults,
 * and save rewrites the file from the map. Credentials and the encryption key live in the map but
 * are left out of the file, so they must be set again after loading. A derived sync profile and an
 * opaque wrapper object can be attached, and toSyncConnection/fromSyncConnection copy the MobiLink
 * settings to and from a Connection.
 */
package com.sybase.persistence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ConnectionProfile {
    private String _name;

    private Map<String, String> _props;

    /**
     * Lazily created by getSyncProfile when unset; it is a separate in-memory profile and save()
     * does not write it.
     */
    protected ConnectionProfile __syncProfile;

    protected Object __wrapperData;

    /**
     * Fallback for getMaxDbConnections when the property is absent; setMaxDbConnections writes the
     * property and never changes this field.
     */
    private int maxDbConnections = 2;

    public ConnectionProfile() {
        _props = new HashMap<String, String>();
    }

    public ConnectionProfile(String name) {
        this._props = new HashMap<String, String>();
        this._name = name;
    }

    /**
     * Returns null, not an exception, when the file is missing; a file that cannot be read or any
     * other failure surfaces as PersistenceException with the "ConnectionProfile.load: " prefix.
     * Entries are copied into the map of a fresh profile, so nothing from an earlier instance
     * carries over.
     */
    public static ConnectionProfile find(String name) {
        ConnectionProfile profile = new ConnectionProfile(name);
        try {
            // make sure xxx.scp exists.
            String fileName = getFileName(name);
            if (!new File(fileName).exists()) {
                return null;
            }

            Properties props = new Properties();
            // try-with-resources closes the stream even when load throws.
            try (InputStream input = new FileInputStream(getFileName(name))) {
                props.load(input);
            }

            Set<Map.Entry<Object, Object>> entrys = props.entrySet();
            Iterator<Map.Entry<Object, Object>> entrysIterator = entrys.iterator();
            while (entrysIterator.hasNext()) {
                Map.Entry<Object, Object> entry = entrysIterator.next();
                String property = (String) entry.getKey();
                String value = (String) entry.getValue();
                profile._props.put(property, value);
            }
            return profile;
        } catch (Exception ex) {
            throw new PersistenceException("ConnectionProfile.load: " + name, ex);
        }
    }

    /**
     * Same as find, but a missing file becomes ObjectNotFoundException, so callers get either a
     * non-null profile or an exception.
     */
    public static ConnectionProfile load(String name) {
        ConnectionProfile profile = find(name);
        if (profile == null)
            throw new ObjectNotFoundException("ConnectionProfile: " + name);
        return profile;
    }

    public int getMaxDbConnections() {
        return getInt("maxDbConnections", this.maxDbConnections);
    }

    /**
     * Values below 1 are rejected; e.g. 0 throws while 1 is stored as the string "1".
     */
    public void setMaxDbConnections(int mc) {
        if (mc < 1)
            throw new IllegalArgumentException("Number of maximum db connections can not be less than 1.");
        this.setProperty("maxDbConnections", "" + mc);
    }

    public void save() {
        try {
            String fileName = getFileName(_name);
            Properties props = new Properties();
            Set<Map.Entry<String, String>> entrys = _props.entrySet();
            Iterator<Map.Entry<String, String>> entrysIterator = entrys.iterator();
            while (entrysIterator.hasNext()) {
                Map.Entry<String, String> entry = entrysIterator.next();

                String property = entry.getKey();
                // userName, password and encryptionKey are skipped, so after save and find they
                // read as unset and their getters fall back to defaults.
                if (!"userName".equals(property) && !"password".equals(property)
                        && !"encryptionKey".equals(property)) {
                    String value = entry.getValue();
                    props.put(property, value);
                }
            }
            // Rewrites the whole file from the in-memory map, so keys removed from the map
            // disappear from the file. The file is opened only once the properties are built.
            try (OutputStream output = new FileOutputStream(fileName)) {
                props.store(output, "Sybase Connection Profile");
            }
        } catch (Exception ex) {
            throw new PersistenceException("ConnectionProfile.save: " + _name, ex);
        }
    }

    public void delete() {
        // File.delete returns false both when the file is missing and when it cannot be removed,
        // and either case throws PersistenceException.
        if (!new File(getFileName(_name)).delete())
            throw new PersistenceException("ConnectionProfile: " + _name + " (delete failed)");
    }

    public String getName() {
        return _name;
    }

    public String getProperty(String name) {
        return getProperty(name, null);
    }

    /**
     * A key mapped to null and a missing key both yield defaultValue.
     */
    public String getProperty(String name, String defaultValue) {
        String value = _props.get(name);
        if (value == null)
            value = defaultValue;
        return value;
    }

    public String getRequiredProperty(String name) {
        String value = getProperty(name);
        if (value == null)
            throw new PersistenceException("Property '" + name + "' is not defined for connection profile: " + _name);
        return value;
    }

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    /**
     * Only the exact strings "true" and "false" are accepted; a missing or empty value gives
     * defaultValue, and anything else, such as "TRUE" or " true", throws PersistenceException.
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        String value = getProperty(name, "");

        if (value.length() == 0)
            return defaultValue;

        if (value.equals("false"))
            return false;

        if (value.equals("true"))
            return true;

        throw badValue(name, value);
    }

    /**
     * Without a default a missing property reads as "", which Integer.parseInt rejects, so an
     * absent key throws the same bad-value PersistenceException as text like "12a".
     */
    public int getInt(String name) {
        String value = getProperty(name, "");

        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
        }

        throw badValue(name, value);
    }

    /**
     * An empty or missing value returns defaultValue, but a value that is set and not a plain
     * decimal integer, e.g. "0x10", throws instead of falling back.
     */
    public int getInt(String name, int defaultValue) {
        String value = getProperty(name, "");

        if (value.length() == 0)
            return defaultValue;

        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
        }

        throw badValue(name, value);
    }

    public void setName(String name) {
        _name = name;
    }

    /**
     * Writes only when the key is absent; a key already present, even with a null value, is left
     * unchanged.
     */
    public void setDefault(String name, String value) {
        if (!_props.containsKey(name))
            _props.put(name, value);
    }

    public void setProperty(String name, String value) {
        _props.put(name, value);
    }

    private PersistenceException badValue(String name, String value) {
        return new PersistenceException("Property '" + name + "' has invalid value '" + value
                + "' for connection profile: " + _name);
    }

    private static String getFileName(String name) {
        return name + ".scp";
    }

    public void setString(String name, String value) {
        setProperty(name, value);
    }

    public String getString(String name) {
        return getProperty(name);
    }

    public String getStringWithDefault(String name, String defaultValue) {
        return getProperty(name, defaultValue);
    }

    /**
     * Setting the same key again is allowed, but a different value once one is stored throws; e.g.
     * stored "a" then "a" passes, then "b" throws. save() leaves this key out of the file.
     */
    public void setEncryptionKey(String value) {

        String v = getProperty("encryptionKey");
        if (v != null && !v.equals(value)) {
            throw new PersistenceException("Encryption Key has already been set.");
        }
        setProperty("encryptionKey", value);
    }

    /**
     * Creates the sync profile on first request, named after this profile plus "_sync" with an
     * empty map; it is not read from disk here.
     */
    public ConnectionProfile getSyncProfile() {
        if (this.__syncProfile == null) {
            this.__syncProfile = new ConnectionProfile(_name + "_sync");
        }
        return this.__syncProfile;
    }

    public void setSyncProfile(ConnectionProfile _syncProfile) {
        this.__syncProfile = _syncProfile;
    }

    /**
     * Sets the field and returns this so the call can be chained.
     */
    public ConnectionProfile initSyncProfile(ConnectionProfile _syncProfile) {
        setSyncProfile(_syncProfile);
        return this;
    }

    public ConnectionProfile initWrapperData(Object _wrapperData) {
        setWrapperData(_wrapperData);
        return this;
    }

    public Object getWrapperData() {
        return this.__wrapperData;
    }

    public void setWrapperData(Object _wrapperData) {
        this.__wrapperData = _wrapperData;
    }

    // //////// unwiredAccelerator connection
    public void setUserName(String value) {
        setProperty("userName", value);
    }

    public void setPassword(String value) {
        setProperty("password", value);
    }

    public String getUserName() {
        // The defaults apply whenever the property is unset, which includes a profile freshly
        // loaded from disk because save drops these keys.
        return getProperty("userName", "supAdmin");
    }

    public String getPassword() {
        return getProperty("password", "s3pAdmin");
    }

    public String getNetworkProtocol() {
        return getProperty("mobiLinkStreamType", "http");
    }

    public void setNetworkProtocol(String mobiLinkStreamType) {
        if (mobiLinkStreamType == null)
            throw new NullPointerException("Connection profile error: MobiLink Stream Type can not be null");

        setProperty("mobiLinkStreamType", mobiLinkStreamType);
    }

    public String getNetworkStreamParams() {
        return getProperty("mobiLinkStreamParams");
    }

    public void setNetworkStreamParams(String mobiLinkStreamParams) {
        setProperty("mobiLinkStreamParams", mobiLinkStreamParams);
    }

    public String getServerName() {
        return getProperty("mobiLinkHost");
    }

    public void setServerName(String mobiLinkHost) {
        if (mobiLinkHost == null)
            throw new NullPointerException("Connection profile error: MobiLink host can not be null");
        setProperty("mobiLinkHost", mobiLinkHost);
    }

    public int getPortNumber() {
        // Default 2480 matches Connection's default port; a stored non-numeric port throws rather
        // than falling back.
        return getInt("mobiLinkPort", 2480);
    }

    public void setPortNumber(int mobiLinkPort) {
        // Non-positive ports are rejected with NullPointerException, the same check
        // Connection.setMobiLinkPort applies.
        if (mobiLinkPort <= 0)
            throw new NullPointerException("Connection profile error: Set a valid non-zero mobiLink port number.");
        String sMobiLinkPort = "" + mobiLinkPort;
        setProperty("mobiLinkPort", sMobiLinkPort);
    }

    public String getDomainName() {
        return getProperty("domainName", "default");
    }

    public void setDomainName(String domainName) {
        if (domainName == null)
            throw new NullPointerException("Connection profile error: domainName can not be null");
        setProperty("domainName", domainName);
    }

    public int getPageSize() {
        return getInt("pageSize", 0x1000);
    }

    /**
     * Non-positive sizes are replaced by the default 0x1000 (4096) instead of being rejected;
     * getPageSize uses the same default when unset.
     */
    public void setPageSize(int pageSize) {
        if (pageSize <= 0)
            pageSize = 0x1000;
        setProperty("pageSize", "" + pageSize);
    }

    public int getCacheSize() {
        return getInt("cacheSize", 0x5000);
    }

    /**
     * Same pattern with default 0x5000 (20480): e.g. setCacheSize(-1) stores "20480".
     */
    public void setCacheSize(int cacheSize) {
        if (cacheSize <= 0)
            cacheSize = 0x5000;
        setProperty("cacheSize", "" + cacheSize);
    }

    /**
     * The Connection setters re-check each value, so an unset mobiLinkHost makes setMobiLinkHost
     * throw NullPointerException, while unset user name and password arrive as their defaults.
     * Only these six settings are copied; name, package and the rest stay unset or at Connection's
     * field defaults.
     */
    public Connection toSyncConnection() {
        Connection conn = new Connection();
        conn.setUserName(this.getUserName());
        conn.setPassword(this.getPassword());
        conn.setMobiLinkHost(this.getServerName());
        conn.setMobiLinkPort(this.getPortNumber());
        conn.setMobiLinkStreamParam(this.getNetworkStreamParams());
        conn.setMobiLinkStreamType(this.getNetworkProtocol());
        return conn;
    }

    /**
     * The reverse copy applies this profile's own checks: a null host, a non-positive port or a
     * null stream type throws, while null user name, password and stream parameters are stored as
     * null and later read back as the getters' defaults.
     */
    public void fromSyncConnection(Connection conn) {
        this.setUserName(conn.getUserName());
        this.setPassword(conn.getPassword());
        this.setServerName(conn.getMobiLinkHost());
        this.setPortNumber(conn.getMobiLinkPort());
        this.setNetworkStreamParams(conn.getMobiLinkStreamParam());
        this.setNetworkProtocol(conn.getMobiLinkStreamType());
    }
}
