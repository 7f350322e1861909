/*
 * Checks local transactions on one connection against what a second connection on the same
 * database sees. Beginning a transaction while one is open returns the same transaction, only the
 * outermost commit makes rows visible, and a finished transaction cannot be committed again. It
 * also checks rollback through endTransaction(false) and how autoCommit and autoRollback act
 * around transactions.
 */
package com.sybase.afx.ulj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.LocalTransaction;
import com.sybase.persistence.PersistenceException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransactionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void nestedTransactionsCommitAtTheOutermostEnd() throws Exception {
        DataSourceInfo dsi = TestDatabases.dataSource(tmp.getRoot());
        ConnectionImpl cw = (ConnectionImpl) ConnectionUtil.createDatabase(dsi);
        // The second connection sees only committed rows, so counts read through it show what has
        // really been committed.
        ConnectionWrapper other = ConnectionUtil.createConnection(dsi);
        cw.prepareStatement("create table t (id int)").execute();

        LocalTransaction outer = cw.beginTransaction();
        LocalTransaction inner = cw.beginTransaction();
        assertSame(outer, inner);
        cw.prepareStatement("insert into t values (1)").execute();
        ConnectionUtil.autoCommit(cw); // no commit inside a transaction
        inner.commit();
        // The inner commit only unwinds one level: the transaction stays open and the other
        // connection still counts 0 rows.
        assertTrue(cw.inTransaction());
        assertEquals(0, TestDatabases.queryInt(other, "select count(*) from t"));
        outer.commit();
        assertFalse(cw.inTransaction());
        assertEquals(1, TestDatabases.queryInt(other, "select count(*) from t"));
        try {
            outer.commit();
            fail();
        } catch (PersistenceException expected) {
        }

        LocalTransaction undone = cw.beginTransaction();
        cw.prepareStatement("insert into t values (2)").execute();
        // false ends the transaction without committing, so even cw itself counts only row 1.
        undone.endTransaction(false);
        assertEquals(1, TestDatabases.queryInt(cw, "select count(*) from t"));

        // outside a transaction a statement commits by itself, and autoRollback undoes raw work
        cw.prepareStatement("insert into t values (3)").execute();
        StatementUtil.prepareStatement(cw, "insert into t values (4)").execute();
        ConnectionUtil.autoRollback(cw);
        // Tracing the ids: 1 and 3 are committed, 2 was rolled back and 4 undone, so the other
        // connection counts 2 and max(id) on cw is 3.
        assertEquals(2, TestDatabases.queryInt(other, "select count(*) from t"));
        assertEquals(3, TestDatabases.queryInt(cw, "select max(id) from t"));
    }
}
