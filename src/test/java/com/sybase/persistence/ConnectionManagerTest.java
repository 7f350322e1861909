/*
 * Checks ConnectionManager's life cycle of named connections with the test app's
 * SynchronizationDelegator, whose CALLS list records what it is asked to do. Saving a connection
 * logs in first and stores it. The stored connection can then be read by name and id, listed,
 * updated, made default and deleted. A refused login stores nothing, an unknown package makes save
 * throw, and a key that differs from the default connection's is refused with error code -1. Page
 * size, cache size and dynamic publication read back what was set.
 */
package com.sybase.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import testapp.SynchronizationDelegator;

public class ConnectionManagerTest {
    /** Profiles stay in the local profile database, so each run names its own. */
    private final String name = "conn" + System.nanoTime();

    static Connection connection(String name, String password) {
        Connection c = new Connection();
        c.setName(name);
        c.setPackage("TestApp");
        c.setMobiLinkHost("localhost");
        c.setMobiLinkPort(2480);
        c.setMobiLinkStreamType("http");
        c.setUserName("user");
        c.setPassword(password);
        return c;
    }

    @Before
    public void clear() {
        // CALLS is static, so it is emptied before each test to compare only that test's calls.
        SynchronizationDelegator.CALLS.clear();
    }

    @Test
    public void savedGotDefaultedAndDeleted() {
        ConnectionManager cm = ConnectionManager.getInstance();
        connection(name, "secret").save();
        // The expected text is the list's toString: the connection entry first, then the login.
        assertEquals("the delegator logs in first",
                "[connection " + name + ", login user]", SynchronizationDelegator.CALLS.toString());

        Connection got = cm.getConnection(name);
        assertEquals("localhost", got.getMobiLinkHost());
        assertEquals(2480, got.getMobiLinkPort());
        assertEquals("user", got.getUserName());
        assertEquals("secret", got.getPassword());
        assertEquals("TestApp", got.getPackage());
        assertEquals("http", got.getMobiLinkStreamType());
        // getConnectionById takes the id as text, so the stored id is converted with toString.
        assertEquals(name, cm.getConnectionById(got.getId().toString()).getName());
        List<String> names = new ArrayList<String>();
        for (Connection c : cm.getConnections()) {
            names.add(c.getName());
        }
        assertTrue(names.contains(name));

        got.setMobiLinkPort(8080);
        got.setMobiLinkStreamType("https");
        // Saving a connection that already exists updates it in place, and reading by name shows
        // the new port and stream type.
        cm.saveConnection(got);
        assertEquals(8080, cm.getConnection(name).getMobiLinkPort());
        assertEquals("https", cm.getConnection(name).getMobiLinkStreamType());

        cm.setDefaultConnection(got);
        assertEquals(name, cm.getDefaultConnection().getName());

        // Same name and password as the stored connection; only the encryption key differs.
        Connection keyed = connection(name, "secret");
        keyed.setEncryptionKey("new key");
        try {
            keyed.save();
            fail("the key must match the default connection's");
        } catch (SUPClientException expected) {
            assertEquals(-1, expected.getErrorCode());
        }

        got.delete();
        assertNull(cm.getConnection(name));
        assertNull("deleting the default clears it", cm.getDefaultConnection());
    }

    @Test
    public void aFailedLoginStoresNothing() {
        try {
            connection(name, "bad").save();
            fail();
        } catch (SUPClientException expected) {
            // The "bad" password makes the delegator refuse the login, and the exception message
            // says so.
            assertTrue(expected.getMessage().contains("login refused"));
        }
        assertNull(ConnectionManager.getInstance().getConnection(name));

        Connection elsewhere = connection(name, "secret");
        // A package with no delegator makes save throw.
        elsewhere.setPackage("no such package");
        try {
            elsewhere.save();
            fail("no delegator");
        } catch (SUPClientException expected) {
        }
    }

    @Test
    public void databaseSettings() {
        ConnectionManager cm = ConnectionManager.getInstance();
        // The page size is kept and restored, because ConnectionManager is a shared instance that
        // later tests also use.
        int pageSize = cm.getPageSize();
        cm.setPageSize(8192);
        cm.setCacheSize(1 << 16);
        assertEquals(8192, cm.getPageSize());
        assertEquals(1 << 16, cm.getCacheSize());
        cm.setPageSize(pageSize);
        // Switched back off afterwards so the setting does not carry over into later tests.
        ConnectionManager.useDynamicPublication(true);
        assertTrue(ConnectionManager.isUsingDynamicPublication());
        ConnectionManager.useDynamicPublication(false);
        assertNotNull(cm.getConnections());
    }
}
