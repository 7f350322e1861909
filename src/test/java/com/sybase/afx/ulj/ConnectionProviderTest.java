/*
 * Tests a connection provider capped at a maximum number of connections, used directly and behind
 * the two read/write lock managers. The lock managers hand out and take back the provider's
 * connections. The direct tests check the cap, that a closed connection frees its slot, that an
 * idle connection is reused, and that a missing database fails.
 */
package com.sybase.afx.ulj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sybase.afx.util.ConcurrentReadWriteLock;
import com.sybase.afx.util.ReadWriteLock;
import com.sybase.afx.util.ReadWriteLockManager;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.LocalTransaction;
import com.sybase.persistence.PersistenceException;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConnectionProviderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void boundedConnectionsUnderBothLockManagers() throws Exception {
        DataSourceInfo dsi = TestDatabases.dataSource(tmp.getRoot());
        ConnectionImpl setup = (ConnectionImpl) ConnectionUtil.createDatabase(dsi);
        setup.prepareStatement("create table t (id int)").execute();

        // Kind 0 uses `ReadWriteLockManager` and kind 1 uses `ConcurrentReadWriteLock`. Both share
        // one database file, so rows from earlier passes remain.
        for (int kind = 0; kind < 2; kind++) {
            // The cap of 2 is just enough for the two concurrent readers below.
            ConnectionProvider provider = new ConnectionProvider(dsi, 2);
            final ReadWriteLock lock = kind == 0 ? new ReadWriteLockManager(provider) : new ConcurrentReadWriteLock(provider);
            // The lock is built from the provider and then set on it, so the two refer to each
            // other before any lock is taken.
            provider.setLockManager(lock);

            ConnectionImpl writer = (ConnectionImpl) lock.acquireWriteLock();
            LocalTransaction tx = writer.beginTransaction();
            writer.prepareStatement("insert into t values (" + kind + ")").execute();
            // the commit ends the transaction and releases the write lock
            tx.commit();

            final ConnectionImpl reader = (ConnectionImpl) lock.acquireReadLock();
            final AtomicReference<Object> second = new AtomicReference<Object>();
            // A second thread takes a read lock while this thread still holds one. Under a cap of
            // 2 it must get the other connection.
            Thread t = new Thread() {
                public void run() {
                    ConnectionImpl other = (ConnectionImpl) lock.acquireReadLock();
                    second.set(other);
                    lock.releaseLock();
                }
            };
            t.start();
            t.join(10000);
            assertNotSame("two readers hold two connections at once", reader, second.get());
            // Each pass inserts one row, so pass `kind` sees `kind + 1` rows.
            assertEquals(kind + 1, TestDatabases.queryInt(reader, "select count(*) from t"));
            try {
                // A connection taken through the lock cannot be returned to the pool directly. It
                // goes back through `releaseLock`.
                reader.releaseToPool();
                fail("a provider's connection goes back through the lock");
            } catch (PersistenceException expected) {
            }
            lock.releaseLock();
            lock.clearPayload();
            assertNull("clearing closes the connections", reader.getConnection());
        }
    }

    @Test
    public void noMoreThanTheMaximumAndClosedOnesFreeTheirSlot() throws Exception {
        DataSourceInfo dsi = TestDatabases.dataSource(tmp.getRoot());
        ConnectionUtil.createDatabase(dsi);
        // With a cap of 1, a second acquire while the only connection is out fails at once instead
        // of waiting.
        ConnectionProvider provider = new ConnectionProvider(dsi, 1);
        ConnectionImpl only = (ConnectionImpl) provider.acquirePayload();
        try {
            provider.acquirePayload();
            fail();
        } catch (PersistenceException expected) {
        }
        // The connection is closed before release, so the provider frees its slot and hands out a
        // new connection next time.
        only.close();
        provider.releasePayload(only);
        ConnectionImpl next = (ConnectionImpl) provider.acquirePayload();
        assertNotSame(only, next);
        provider.releasePayload(next);
        // an idle connection is reused
        assertEquals(next, provider.acquirePayload());

        // A new empty folder has no database, and acquiring a connection there fails with a
        // `PersistenceException`.
        DataSourceInfo missing = TestDatabases.dataSource(tmp.newFolder());
        try {
            new ConnectionProvider(missing, 1).acquirePayload();
            fail();
        } catch (PersistenceException expected) {
        }
    }
}
