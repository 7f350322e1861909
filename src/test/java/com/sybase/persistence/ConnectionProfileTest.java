/*
 * Saves a named connection profile, reloads it, converts it to and from a sync connection, and
 * deletes it, checking each step. The reload shows which values are kept as set and which come
 * back as fixed or default values. The second test covers the property accessors: typed reads of
 * bad or absent values, the required lookup, the encryption key that can be set only once, and the
 * lower bound on database connections. Both the save and the reload locate the stored profile by
 * its name, "profileTest".
 */
package com.sybase.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConnectionProfileTest {

    @Test
    public void savedFoundLoadedAndDeleted() {
        ConnectionProfile p = new ConnectionProfile("profileTest");
        p.setServerName("localhost");
        p.setPortNumber(8001);
        p.setUserName("user");
        p.setPassword("secret");
        p.setEncryptionKey("key");
        p.setPageSize(0);
        p.setMaxDbConnections(3);
        p.setProperty("serverPush", "true");
        p.save();

        ConnectionProfile q = ConnectionProfile.load("profileTest");
        assertEquals("localhost", q.getServerName());
        assertEquals(8001, q.getPortNumber());
        // The page size was saved as 0 but reads back as 4096, so a zero page size does not
        // survive a save and load.
        assertEquals(4096, q.getPageSize());
        assertEquals(3, q.getMaxDbConnections());
        assertTrue(q.getBoolean("serverPush"));
        // No protocol was ever set on p, so "http" is what a reloaded profile reports when none is
        // given.
        assertEquals("http", q.getNetworkProtocol());
        // credentials and the key stay in memory only
        assertEquals("supAdmin", q.getUserName());
        // The reloaded profile reports these fixed credentials instead of the "user" and "secret"
        // that were set on p before the save.
        assertEquals("s3pAdmin", q.getPassword());
        assertNull(q.getProperty("encryptionKey"));
        // The sync profile name is the profile name with "_sync" appended, so "profileTest" gives
        // "profileTest_sync".
        assertEquals("profileTest_sync", q.getSyncProfile().getName());

        // The conversion uses p, the in-memory object, and not the reloaded q, so the user name
        // and password set earlier carry over and port 8001 becomes the sync port.
        Connection c = p.toSyncConnection();
        assertEquals("user", c.getUserName());
        assertEquals(8001, c.getMobiLinkPort());
        ConnectionProfile r = new ConnectionProfile("r");
        // Converting back restores the password and server name on a fresh profile, so the round
        // trip keeps them.
        r.fromSyncConnection(c);
        assertEquals("secret", r.getPassword());
        assertEquals("localhost", r.getServerName());

        // Setting serverPush to null is enough to make the next save throw PersistenceException.
        p.setString("serverPush", null);
        try {
            p.save();
            fail();
        } catch (PersistenceException expected) {
        }
        assertEquals("a failed save leaves the file as it was", "localhost",
                ConnectionProfile.load("profileTest").getServerName());

        // q and p share the stored name, so deleting through q removes what p saved.
        q.delete();
        // find answers null for an absent profile, while load throws ObjectNotFoundException for
        // the same name.
        assertNull(ConnectionProfile.find("profileTest"));
        try {
            ConnectionProfile.load("profileTest");
            fail();
        } catch (ObjectNotFoundException expected) {
        }
        try {
            // Deleting a profile that is already gone throws instead of doing nothing.
            q.delete();
            fail();
        } catch (PersistenceException expected) {
        }
    }

    @Test
    public void propertyRules() {
        ConnectionProfile p = new ConnectionProfile("rules");
        p.setProperty("flag", "yes");
        p.setProperty("n", "x1");
        // The default does not replace a value that is already set: "flag" still holds "yes", and
        // that value is not accepted as a boolean below.
        p.setDefault("flag", "true");
        // An absent boolean reads as false, and an absent int read with a default returns that
        // default, here 7.
        assertFalse(p.getBoolean("missing"));
        assertEquals(7, p.getInt("missing", 7));
        // Each name fails in its own way: "flag" holds "yes", which is not a boolean; "n" holds
        // "x1", which is not an int even when a default is given; and "missing" has no value for
        // getInt without a default.
        for (String name : new String[] {"flag", "n", "missing"}) {
            try {
                if (name.equals("flag"))
                    p.getBoolean(name);
                else if (name.equals("n"))
                    p.getInt(name, 1);
                else
                    p.getInt(name);
                fail(name);
            } catch (PersistenceException expected) {
            }
        }
        try {
            p.getRequiredProperty("missing");
            fail();
        } catch (PersistenceException expected) {
        }
        p.setEncryptionKey("k");
        // Setting the same key a second time is allowed; only a different key is refused.
        p.setEncryptionKey("k");
        try {
            p.setEncryptionKey("other");
            fail();
        } catch (PersistenceException expected) {
        }
        try {
            // Zero connections is refused with IllegalArgumentException rather than
            // PersistenceException.
            p.setMaxDbConnections(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
