/*
 * Holds the settings of one connection: the MobiLink host, port, stream type and parameter,
 * credentials, package, Afaria server, port, channel and protocol, server port, domain and
 * database encryption key. Public setters check the required fields as they are set, while the
 * package-private constructor used by ConnectionManager fills fields straight from a stored
 * profile. save() and delete() hand the object to the ConnectionManager singleton, which maps it
 * to and from a profile by name.
 */
package com.sybase.persistence;

import com.sybase.afx.ulj.UUID;

public class Connection {
    private UUID id;

    private String name;

    private String mobiLinkHost;

    /**
     * Defaults used with the no-argument constructor; port 2480 and stream type "http" match the
     * defaults ConnectionProfile returns for the same settings.
     */
    private int mobiLinkPort = 2480;

    private String mobiLinkStreamType = "http";

    private String mobiLinkStreamParam;

    private String userName;

    private String password;

    private String packageName;

    private String afariaServer;

    /**
     * The package-private constructor takes no channel, so connections built from stored profiles
     * keep this default channel.
     */
    private String afariaChannelName = "SUP\\SUPStockChannel";

    private int afariaPort = 3007;

    private String afariaProtocol = "xnet";

    private int supServerPort = 2000;

    private String domainName = "default";

    /**
     * Not set by the package-private constructor, so connections built by ConnectionManager start
     * with a null key.
     */
    private String encryptionkey; // must match the last active profile's key when saved

    public Connection() {
    }

    public UUID getId() {
        return this.id;
    }

    /**
     * Rejects null with a NullPointerException; ConnectionManager.getConnectionById matches
     * connections by the string form of this id.
     */
    public void setId(UUID id) {
        if (id == null)
            throw new NullPointerException("Connection profile error: Profile Id can not be null");
        this.id = id;
    }

    /**
     * Assigns every argument without the null and range checks the setters apply, so values read
     * from a profile, including nulls, are kept as stored; the Afaria channel and encryption key
     * are not parameters and keep their field values.
     */
    Connection(UUID id, String name, String mobiLinkStreamType, String mobiLinkStreamParam, String mobiLinkHost,
            int mobiLinkPort, String userName, String password, String packageName, String afariaServer, int afariaPort,
            String afariaProtocol, int supServerPort, String domainName) {
        this.id = id;
        this.name = name;
        this.mobiLinkStreamType = mobiLinkStreamType;
        this.mobiLinkStreamParam = mobiLinkStreamParam;
        this.mobiLinkHost = mobiLinkHost;
        this.mobiLinkPort = mobiLinkPort;
        this.userName = userName;
        this.password = password;
        this.packageName = packageName;
        this.afariaServer = afariaServer;
        this.afariaPort = afariaPort;
        this.afariaProtocol = afariaProtocol;
        this.supServerPort = supServerPort;
        this.domainName = domainName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        if (name == null)
            throw new NullPointerException("Connection profile error: Profile name can not be null");

        this.name = name;
    }

    public String getMobiLinkStreamType() {
        return this.mobiLinkStreamType;
    }

    public void setMobiLinkStreamType(String mobiLinkStreamType) {
        if (mobiLinkStreamType == null)
            throw new NullPointerException("Connection profile error: MobiLink Stream Type can not be null");

        this.mobiLinkStreamType = mobiLinkStreamType;
    }

    public String getMobiLinkStreamParam() {
        return this.mobiLinkStreamParam;
    }

    /**
     * Unlike most setters this accepts null; the Afaria, server port, domain and encryption key
     * setters below also perform no checks.
     */
    public void setMobiLinkStreamParam(String mobiLinkStreamParam) {
        this.mobiLinkStreamParam = mobiLinkStreamParam;
    }

    public String getMobiLinkHost() {
        return this.mobiLinkHost;
    }

    public void setMobiLinkHost(String mobiLinkHost) {
        if (mobiLinkHost == null)
            throw new NullPointerException("Connection profile error: MobiLink host can not be null");
        this.mobiLinkHost = mobiLinkHost;
    }

    public int getMobiLinkPort() {
        return this.mobiLinkPort;
    }

    /**
     * Zero and negative ports are rejected, e.g. 0 or -1 throw while 1 is accepted, and the
     * exception thrown is a NullPointerException.
     */
    public void setMobiLinkPort(int mobiLinkPort) {
        if (mobiLinkPort <= 0)
            throw new NullPointerException("Connection profile error: Set a valid non-zero mobiLink port number.");
        this.mobiLinkPort = mobiLinkPort;
    }

    public String getPackage() {
        return this.packageName;
    }

    public void setPackage(String packageName) {
        if (packageName == null)
            throw new NullPointerException("Connection profile error: Package can not be null");
        this.packageName = packageName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        if (userName == null)
            throw new NullPointerException("Connection profile error: UserName can not be null");
        this.userName = userName;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        if (password == null)
            throw new NullPointerException("Connection profile error: Password can not be null");
        this.password = password;
    }

    public String getAfariaServer() {
        return this.afariaServer;
    }

    public void setAfariaServer(String afariaServer) {
        this.afariaServer = afariaServer;
    }

    public int getAfariaPort() {
        return this.afariaPort;
    }

    public void setAfariaPort(int afariaPort) {
        this.afariaPort = afariaPort;
    }

    public String getAfariaChannel() {
        return this.afariaChannelName;
    }

    public void setAfariaChannel(String afariaChannel) {
        this.afariaChannelName = afariaChannel;
    }

    public String getAfariaProtocol() {
        return this.afariaProtocol;
    }

    public void setAfariaProtocol(String afariaProtocol) {
        this.afariaProtocol = afariaProtocol;
    }

    public int getSupServerPort() {
        return this.supServerPort;
    }

    public void setSupServerPort(int supServerPort) {
        this.supServerPort = supServerPort;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getEncryptionKey() {
        return this.encryptionkey;
    }

    public void setEncryptionKey(String encryptionkey) {
        this.encryptionkey = encryptionkey;
    }

    /**
     * Goes through ConnectionManager.saveConnection, which first logs in with this connection's
     * credentials and can throw SUPClientException before anything is stored.
     */
    public void save() {
        ConnectionManager.getInstance().saveConnection(this);
    }

    /**
     * The profile to remove is looked up by this connection's name, not by its id.
     */
    public void delete() {
        ConnectionManager.getInstance().deleteConnection(this);
    }

}
