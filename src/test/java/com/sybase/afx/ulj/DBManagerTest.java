/*
 * Checks that connection profiles saved through ConnectionManager reach the local database that
 * DBManager reads back into ProfileManager. It also checks that a profile the database refuses
 * leaves no trace, and that named properties can be set and then overwritten. Profile names carry
 * System.nanoTime, so rows left by earlier runs do not clash.
 */
package com.sybase.afx.ulj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sybase.persistence.Connection;
import com.sybase.persistence.ConnectionManager;

import org.junit.Test;

public class DBManagerTest {

    @Test
    public void profilesReloadFromTheLocalDatabase() {
        String name = "reload" + System.nanoTime();
        Connection c = new Connection();
        c.setName(name);
        c.setPackage("TestApp");
        c.setMobiLinkHost("localhost");
        c.setMobiLinkPort(4321);
        c.setMobiLinkStreamType("tcpip");
        c.setUserName("u");
        c.setPassword("p");
        ConnectionManager.getInstance().saveConnection(c);
        // Making the connection the default makes it the last active profile, which the reload has
        // to restore. The second save changes only the stream type, so the reloaded profile should
        // carry the later value, "http".
        ConnectionManager.getInstance().setDefaultConnection(c);
        c.setMobiLinkStreamType("http");
        ConnectionManager.getInstance().saveConnection(c);

        ProfileManager pm = ProfileManager.getInstance();
        Profile saved = pm.getProfile(name);
        // the active row is saved as active again while its result set is read
        DBManager.getInstance().loadProfileManager(pm);
        assertEquals(name, pm.getLastActiveProfile().getName());
        // Looked up by id, not by name. The reload builds new Profile objects, so assertNotSame
        // shows that the values below came from the database rather than from the cached instance.
        Profile loaded = pm.getProfile(saved.getId());
        assertNotSame(saved, loaded);
        assertEquals(name, loaded.getName());
        assertEquals("localhost", loaded.getServerName());
        assertEquals(4321, loaded.getServerPort());
        assertEquals("TestApp", loaded.getPackage());
        assertEquals("http", loaded.getSyncProtocol());
        assertEquals("u", loaded.getUnwiredAcceleratorUserName());
        assertEquals("p", loaded.getUnwiredAcceleratorPassword());
        // The database name joins host, port and package with dots and adds ".rep": "localhost",
        // 4321 and "TestApp" give "localhost.4321.TestApp.rep".
        assertEquals("localhost.4321.TestApp.rep", DBManager.getInstance().getDBName(loaded));
        pm.deleteProfile(loaded);
        assertNull(pm.getProfile(name));
        // Deleting the profile that was last active also clears the last active profile.
        assertNull(pm.getLastActiveProfile());
    }

    @Test
    public void aProfileTheDatabaseRefusesIsNotSaved() {
        Connection c = new Connection();
        // The name runs past fifty characters, so storing it fails and saveConnection throws. Any
        // RuntimeException is accepted.
        c.setName("a name longer than the fifty characters a profile name holds");
        c.setPackage("TestApp");
        try {
            ConnectionManager.getInstance().saveConnection(c);
            fail();
        } catch (RuntimeException expected) {
        }
        assertNull(ProfileManager.getInstance().getProfile(c.getName()));
    }

    @Test
    public void namedProperties() {
        DBManager dbm = DBManager.getInstance();
        String name = "prop" + System.nanoTime();
        // null is passed as the first argument to both get and set. A name never set reads as
        // null, and a second set replaces the first value.
        assertNull(dbm.getProperty(null, name));
        dbm.setProperty(null, name, "one");
        assertEquals("one", dbm.getProperty(null, name));
        dbm.setProperty(null, name, "two");
        assertEquals("two", dbm.getProperty(null, name));
    }
}
