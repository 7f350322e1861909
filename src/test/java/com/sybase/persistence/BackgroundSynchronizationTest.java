/*
 * Runs BackgroundSynchronization against a local NotificationServer, once by polling and once by
 * waiting on the server (serverPush). Each notification queued for the profile's device, package,
 * domain and group should run the callback once and be acknowledged, while one queued for another
 * domain should be ignored. shutdown then ends the synchronization thread. A profile without a
 * remote ID is refused at start.
 */
package com.sybase.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import notification.NotificationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackgroundSynchronizationTest {
    private NotificationServer server;

    @Before
    public void startServer() throws Exception {
        // The server accepts this user and password, which the profile below repeats.
        server = new NotificationServer("user", "secret");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ConnectionProfile profile(boolean serverPush) {
        ConnectionProfile profile = new ConnectionProfile("bg");
        profile.setUserName("user");
        profile.setPassword("secret");
        profile.setProperty("remoteID", "device1");
        profile.setNetworkProtocol("http");
        profile.setServerName("localhost");
        profile.setPortNumber(server.getPort());
        profile.setDomainName("dom");
        profile.setProperty("serverPush", String.valueOf(serverPush));
        // Small poll, wait and sync intervals keep each round trip well inside the test's
        // timeouts.
        profile.setProperty("pollInterval", "20");
        profile.setProperty("waitInterval", "200");
        profile.setProperty("syncInterval", "20");
        return profile;
    }

    private static class Counter implements SynchronizeCallback {
        /**
         * Every callback run adds a permit, and each tryAcquire consumes one, so an unexpected
         * extra run would show up as a spare permit.
         */
        final Semaphore runs = new Semaphore(0);

        public void run() {
            runs.release();
        }

        public void beforeSync() {
        }

        public void afterSync() {
        }
    }

    private void runsOncePerNotification(boolean serverPush) throws Exception {
        Counter callback = new Counter();
        BackgroundSynchronization sync = BackgroundSynchronization.start("pkg", "group", profile(serverPush), callback);
        int first = server.queue("device1", "pkg", "dom", "group");
        server.queue("device1", "pkg", "other", "group");
        assertTrue(callback.runs.tryAcquire(10, TimeUnit.SECONDS));
        int second = server.queue("device1", "pkg", "dom", "group");
        assertTrue(callback.runs.tryAcquire(10, TimeUnit.SECONDS));
        // Both expected runs are already consumed, so a permit within 300 ms would mean the
        // other-domain notification ran the callback.
        assertFalse("no notification for another domain", callback.runs.tryAcquire(300, TimeUnit.MILLISECONDS));
        sync.shutdown();
        sync.join(10000);
        assertFalse(sync.isAlive());
        // queue returns each notification's id. Only the two matching ids may be acknowledged, in
        // queue order.
        assertEquals(Arrays.asList(first, second), server.getAcknowledged());
    }

    @Test
    public void pollingRunsTheCallbackAndAcknowledges() throws Exception {
        runsOncePerNotification(false);
    }

    @Test
    public void waitingOnTheServerRunsTheCallbackAndAcknowledges() throws Exception {
        runsOncePerNotification(true);
    }

    @Test
    public void aProfileWithoutTheServerIsRefused() {
        ConnectionProfile profile = profile(false);
        // Without a remoteID, start refuses the profile with a PersistenceException.
        profile.setProperty("remoteID", null);
        try {
            BackgroundSynchronization.start("pkg", "group", profile, new Counter());
            fail();
        } catch (PersistenceException expected) {
        }
    }
}
