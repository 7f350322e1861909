/*
 * Exercises how ConnectionUtil hands out connections for one data source. The connection made with
 * a new database becomes current, and a connection released to the pool is handed out again. A
 * connection made current with setCurrent wins until clearConnection, and a thread-local data
 * source gives each thread its own connection. The test ends by closing everything with closeAll
 * for each data source and checking that every wrapper has dropped its underlying connection.
 */
package com.sybase.afx.ulj;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sybase.persistence.ConnectionWrapper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConnectionUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void currentThreadLocalAndPooledConnections() throws Exception {
        DataSourceInfo dsi = TestDatabases.dataSource(tmp.getRoot());
        ConnectionWrapper created = ConnectionUtil.createDatabase(dsi);
        assertSame("the new database's connection is current", created, ConnectionUtil.getConnection(dsi));

        created.releaseToPool();
        assertSame("a pooled connection is handed out again", created, ConnectionUtil.getConnection(dsi));

        ConnectionImpl other = ConnectionUtil.createConnection(dsi);
        other.setCurrent();
        assertSame(other, ConnectionUtil.getConnection(dsi));
        // After clearConnection, neither earlier wrapper may come back, so getConnection has to
        // build a new one.
        ConnectionUtil.clearConnection(dsi);
        ConnectionWrapper fresh = ConnectionUtil.getConnection(dsi);
        assertNotSame(other, fresh);
        assertNotSame(created, fresh);

        // A second DataSourceInfo over the same file and configuration that differs only in the
        // thread-local flag, so it is closed with its own closeAll call at the end.
        final DataSourceInfo local = new DataSourceInfo();
        local.setDatabaseFile(dsi.getDatabaseFile());
        local.setConfiguration(dsi.getConfiguration());
        local.setThreadLocal(true);
        ConnectionWrapper mine = ConnectionUtil.getConnection(local);
        assertSame(mine, ConnectionUtil.getConnection(local));
        final AtomicReference<ConnectionWrapper> theirs = new AtomicReference<ConnectionWrapper>();
        // An exception thrown in another thread does not fail the test by itself. A failed
        // getConnection here shows up only as the null that assertNotNull checks after join.
        Thread t = new Thread() {
            public void run() {
                try {
                    theirs.set(ConnectionUtil.getConnection(local));
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        };
        t.start();
        t.join();
        assertNotNull(theirs.get());
        assertNotSame("each thread has its own", mine, theirs.get());

        ConnectionUtil.closeAll(dsi);
        assertNull(created.getConnection());
        assertNull(other.getConnection());
        assertNull(fresh.getConnection());
        ConnectionUtil.closeAll(local);
        assertNull(theirs.get().getConnection());
        created.close(); // closing twice does nothing
    }
}
