/*
 * Checks that each calling form of the sync manager reaches the test application's delegator with
 * the right connection, and that bad requests are refused before any call. The delegator records
 * every call as a string in a static list, cleared before each test, so the assertions compare the
 * whole sequence. A saved connection and the default connection are set up in order, so later
 * forms depend on the earlier steps.
 */
package com.sybase.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.afx.util.AuthExceptionUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import testapp.SynchronizationDelegator;

public class SynchronizationManagerTest {
    /**
     * nanoTime gives each test instance its own connection name, so saved connections from
     * different instances do not clash.
     */
    private final String name = "sync" + System.nanoTime();

    @Before
    public void clear() {
        SynchronizationDelegator.CALLS.clear();
    }

    @Test
    public void bothFormsReachTheDelegator() {
        SynchronizationManager sm = SynchronizationManager.getInstance();
        Connection unsaved = ConnectionManagerTest.connection("unsaved", "pw");
        SyncStatusListener listener = new SyncStatusListener() {
        };
        // An unsaved connection reaches the delegator directly and records only a sync line, with
        // the default port 2480.
        sm.synchronizeApplication(unsaved, "orders");
        sm.synchronizeApplications(unsaved, new String[] {"a", "b"}, listener);
        assertSame(listener, SynchronizationDelegator.lastListener);

        Connection saved = ConnectionManagerTest.connection(name, "secret");
        saved.setMobiLinkPort(5001);
        // Once saved, a connection is recorded with its name and a login before the sync, as the
        // expected list shows.
        saved.save();
        SynchronizationParameters params = new SynchronizationParameters();
        params.setConnection(saved);
        sm.synchronizeApplications(params);
        ConnectionManager.getInstance().setDefaultConnection(saved);
        // A null connection falls back to the default set just above, so these records repeat the
        // name, login and sync lines.
        sm.synchronizeApplications(null, new String[] {"a"});
        // Parameters with no connection also use the default, but record only the sync line, the
        // last entry in the list.
        sm.synchronizeApplications(new SynchronizationParameters());
        assertEquals(Arrays.asList(
                "synchronize default localhost:2480 user/pw",
                "synchronize default localhost:2480 user/pw",
                "connection " + name, "login user",
                "synchronize default localhost:5001 user/secret",
                "connection " + name, "login user",
                "synchronize default localhost:5001 user/secret",
                "synchronize default localhost:5001 user/secret"),
                SynchronizationDelegator.CALLS);

        // Deleting the saved connection leaves no default, so both forms below fail.
        saved.delete();
        try {
            sm.synchronizeApplication(null, "a");
            fail();
        } catch (SUPClientException ex) {
            assertEquals("No default connection provided.", ex.getMessage());
        }
        try {
            sm.synchronizeApplications(new SynchronizationParameters());
            fail();
        } catch (SUPClientException ex) {
            fail("this form throws a plain RuntimeException");
        } catch (RuntimeException ex) {
            assertEquals("No default connection provided.", ex.getMessage());
        }
    }

    @Test
    public void refusedRequests() {
        SynchronizationManager sm = SynchronizationManager.getInstance();
        Connection c = ConnectionManagerTest.connection("c", "pw");
        try {
            // The final false asks for a sync without playback, which is refused with a message
            // starting "Non-playback".
            sm.synchronizeApplication(c, "a", null, false);
            fail();
        } catch (SUPClientException ex) {
            assertTrue(ex.getMessage().startsWith("Non-playback"));
        }
        SynchronizationParameters noPlayback = new SynchronizationParameters();
        noPlayback.setDoPlayback(false);
        try {
            sm.synchronizeApplications(noPlayback);
            fail();
        } catch (SUPClientException expected) {
        }
        // An unknown package name gives error code -1, with the ClassNotFoundException in the
        // message.
        c.setPackage("missing");
        try {
            sm.synchronizeApplication(c, "a");
            fail();
        } catch (SUPClientException ex) {
            assertEquals(-1, ex.getErrorCode());
            assertTrue(ex.getMessage().contains("ClassNotFoundException"));
        }
        // None of the refused requests reached the delegator.
        assertEquals(Arrays.asList(), SynchronizationDelegator.CALLS);
    }

    @Test
    public void synchronizeRequiredRunsTheCallback() {
        // The one-element array lets the anonymous callback change a counter that the test can
        // then read.
        final int[] runs = {0};
        SynchronizeRequired.registerCallback(new SynchronizeCallback() {
            public void run() {
                runs[0]++;
            }

            public void beforeSync() {
            }

            public void afterSync() {
            }
        });
        SynchronizeRequired.synchronizeNow();
        assertEquals(1, runs[0]);
        // Registering null removes the callback, so the next synchronizeNow leaves the count at 1.
        SynchronizeRequired.registerCallback(null);
        SynchronizeRequired.synchronizeNow();
        assertEquals(1, runs[0]);
    }

    @Test
    public void authValueAfterSync() {
        Exception cause = new Exception("sync");
        // Codes 0 and 2999 pass; 3000, 3001 and 3002 throw PersistenceException with the given
        // exception as its cause.
        AuthExceptionUtil.checkAuthValueAfterSync(0, cause);
        AuthExceptionUtil.checkAuthValueAfterSync(2999, cause);
        for (int code : new int[] {3000, 3001, 3002}) {
            try {
                AuthExceptionUtil.checkAuthValueAfterSync(code, cause);
                fail();
            } catch (PersistenceException ex) {
                assertSame(cause, ex.getCause());
            }
        }
    }
}
