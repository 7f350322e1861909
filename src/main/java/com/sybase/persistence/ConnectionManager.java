/*
 * Maps Connection objects onto the Profile records kept by ProfileManager, matching them by name,
 * and exposes the shared page size, cache size and dynamic-publication settings of DatabaseConfig.
 * A single lazily created instance is used, and the ProfileManager it obtains sits in a static
 * field that every instance method reads. Making a connection the default or saving it also loads
 * the SynchronizationDelegator class of the connection's package and logs in to synchronization
 * with its credentials, so those calls need that class to be loadable.
 */
package com.sybase.persistence;

import com.sybase.afx.ulj.DatabaseConfig;
import com.sybase.afx.ulj.Profile;
import com.sybase.afx.ulj.ProfileManager;

public final class ConnectionManager {

    private static ConnectionManager connectionManager = null;

    private static ProfileManager profileManager = null;

    /**
     * Obtains ProfileManager once; an exception here is only printed, so construction still
     * completes.
     */
    private ConnectionManager() {
        try {
            profileManager = ProfileManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static ConnectionManager getInstance() {
        if (connectionManager == null) {
            connectionManager = new ConnectionManager();
        }
        return connectionManager;
    }

    /**
     * Deletion is by name: whatever profile is stored under connection.getName() is passed to
     * deleteProfile, whatever the connection's id.
     */
    public void deleteConnection(Connection connection) {
        String name = connection.getName();
        profileManager.deleteProfile(profileManager.getProfile(name));
    }

    public Connection getConnection(String name) {
        Profile profile = profileManager.getProfile(name);
        if (profile == null) {
            return null;
        }
        // Builds a Connection field by field; the profile's sync protocol is passed both as stream
        // type and as stream parameter, and the admin server HTTP port becomes supServerPort.
        return new Connection(profile.getId(), profile.getName(), profile.getSyncProtocol(),
                profile.getSyncProtocol(), profile.getServerName(), profile.getServerPort(), profile
                        .getUnwiredAcceleratorUserName(), profile.getUnwiredAcceleratorPassword(), profile
                        .getPackage(), profile.getAfariaServer(), profile.getAfariaPort(),
                profile.getAfariaProtocol(), profile.getAdminServerHttpPort(), profile.getDomainName());
    }

    /**
     * Scans all connections in order and returns the first whose id's string form equals uuid, or
     * null when none match or there are no profiles; uuid must not be null.
     */
    public Connection getConnectionById(String uuid) {
        Connection[] cons = getConnections();
        if (cons != null && cons.length > 0) {
            for (int i = 0; i < cons.length; i++) {
                if (uuid.equals(cons[i].getId().toString())) {
                    return cons[i];
                }
            }
        }
        return null;
    }

    /**
     * Returns one Connection per profile in ProfileManager's order, or an empty array when there
     * are none; each call builds new objects, so changes to them are not stored until saved.
     */
    public Connection[] getConnections() {
        Profile[] profiles = profileManager.getProfiles();
        int size = profiles.length;
        Connection[] connections = new Connection[size];
        for (int i = 0; i < size; i++) {
            connections[i] = new Connection(profiles[i].getId(), profiles[i].getName(), profiles[i]
                    .getSyncProtocol(), profiles[i].getSyncProtocol(), profiles[i].getServerName(),
                    profiles[i].getServerPort(), profiles[i].getUnwiredAcceleratorUserName(), profiles[i]
                            .getUnwiredAcceleratorPassword(), profiles[i].getPackage(), profiles[i]
                            .getAfariaServer(), profiles[i].getAfariaPort(), profiles[i]
                            .getAfariaProtocol(), profiles[i].getAdminServerHttpPort(), profiles[i].getDomainName());
        }
        return connections;
    }

    public Connection getDefaultConnection() {

        // The last active profile serves as the default; null comes back when ProfileManager has
        // none.
        Profile profile = profileManager.getLastActiveProfile();

        if (profile == null) {
            return null;
        }
        return new Connection(profile.getId(), profile.getName(), profile.getSyncProtocol(),
                profile.getSyncProtocol(), profile.getServerName(), profile.getServerPort(), profile
                        .getUnwiredAcceleratorUserName(), profile.getUnwiredAcceleratorPassword(), profile
                        .getPackage(), profile.getAfariaServer(), profile.getAfariaPort(),
                profile.getAfariaProtocol(), profile.getAdminServerHttpPort(), profile.getDomainName());
    }

    /**
     * Marks the profile with the connection's name as last active before logging in, so a failed
     * login in endSetDefaultConnection still leaves the new default in place.
     */
    public void setDefaultConnection(Connection connection) {
        String name = connection.getName();
        Profile profile = profileManager.getProfile(name);
        profileManager.setLastActiveProfile(profile);
        endSetDefaultConnection(connection);
    }

    /**
     * Instantiates the class named by the formatted package name plus ".SynchronizationDelegator"
     * through its no-argument constructor, hands it the connection and logs in with its user name
     * and password. Any failure, such as a missing class, a class that is not an ISyncDelegator or
     * a login error, is rethrown as SUPClientException with code -1 and the original exception's
     * toString() as message.
     */
    public static void endSetDefaultConnection(Connection connection) {

        String pkgName = connection.getPackage();
        pkgName = SynchronizationManager.formmatPackageName(pkgName);
        ISyncDelegator delegator = null;
        try {
            delegator = (ISyncDelegator) Class.forName(pkgName + ".SynchronizationDelegator").newInstance();
            delegator.setSyncConnection(connection);
            delegator.loginToSync(connection.getUserName(), connection.getPassword());
        }
        catch (Exception e) {
            throw new SUPClientException(e.toString(), -1);
        }
    }

    public void saveConnection(Connection connection) {
        // Logs in before any check or write, so a connection with a mismatched key still triggers
        // a login attempt, and a failed login stops the save.
        endSetDefaultConnection(connection);

        String name = connection.getName();
        Profile profile = profileManager.getProfile(name);
        // A name with no stored profile gets a new Profile, so saving under a new name creates a
        // profile rather than renaming one.
        if (profile == null)
            profile = new Profile();

        Profile lastActiveProfile = profileManager.getLastActiveProfile();
        if (lastActiveProfile != null) {
            // The key must equal the last active profile's key, with null matching only null:
            // stored "k1" and new null fail the second test, stored "k1" and new "k2" fail the
            // third, and both null pass. With no last active profile any key is accepted.
            if ((lastActiveProfile.getDatabaseEncryptionKey() == null && connection.getEncryptionKey() != null)
                    || (lastActiveProfile.getDatabaseEncryptionKey() != null && connection.getEncryptionKey() == null)
                    || (lastActiveProfile.getDatabaseEncryptionKey() != null && !lastActiveProfile
                            .getDatabaseEncryptionKey().equals(connection.getEncryptionKey()))) {

                throw new SUPClientException("Encryption key should not be changed", -1);
            }
        }

        // Only name, stream type, host, port, user name, password, package and domain name are
        // copied; the stream parameter, Afaria settings, server port and encryption key are not
        // written to the profile.
        profile.setName(name);
        profile.setSyncProtocol(connection.getMobiLinkStreamType());
        profile.setServerName(connection.getMobiLinkHost());
        profile.setServerPort(connection.getMobiLinkPort());
        profile.setUnwiredAcceleratorUserName(connection.getUserName());
        profile.setUnwiredAcceleratorPassword(connection.getPassword());
        profile.setPackage(connection.getPackage());
        profile.setDomainName(connection.getDomainName());

        profileManager.saveProfile(profile);
    }

    /**
     * The page and cache size methods delegate to static DatabaseConfig settings, so they act on
     * the shared database configuration, not on one connection.
     */
    public void setPageSize(int size) {
        DatabaseConfig.setPageSize(size);
    }

    public void setCacheSize(int size) {
        DatabaseConfig.setCacheSize(size);
    }

    public int getPageSize() {
        return DatabaseConfig.getPageSize();
    }

    public int getCacheSize() {
        return DatabaseConfig.getCacheSize();
    }

    public static boolean isUsingDynamicPublication() {
        return DatabaseConfig.isUsingDynamicPublication();
    }

    public static void useDynamicPublication(boolean useDynamicPublication) {
        DatabaseConfig.useDynamicPublication(useDynamicPublication);
    }
}
