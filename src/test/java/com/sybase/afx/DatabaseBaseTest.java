/*
 * Checks that DatabaseBase and DatabaseClassUtil behave alike where the generated code calls them.
 * The areas covered are detecting, creating and deleting a database, running SQL batches, reading
 * key=value strings and publication lists, submitting pending objects, and picking the sync user
 * name. Each test works on a database made through TestDatabases in its own temporary folder. One
 * check also shows where the two differ: only DatabaseBase keeps a repeated object name once. The
 * batch test swaps System.out for a buffer and restores it in a finally block.
 */
package com.sybase.afx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.afx.ulj.ConnectionUtil;
import com.sybase.afx.ulj.DataSourceInfo;
import com.sybase.afx.ulj.TestDatabases;
import com.sybase.afx.util.DatabaseClassUtil;
import com.sybase.collections.GenericList;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.DefaultCallbackHandler;
import com.sybase.persistence.MobileBusinessObject;
import com.sybase.persistence.PersistenceException;
import com.sybase.persistence.SynchronizationContext;

import ianywhere.ultralitej.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Under Robolectric, since the 001 classes log through android.util.Log.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseBaseTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterward, so a database made by one
     * test never meets another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createCheckDeleteAndCreateAgain() throws Exception {
        // Nothing has been created yet, so both existence checks must report the database as
        // absent.
        DataSourceInfo dsi = TestDatabases.dataSource(tmp.getRoot());
        assertFalse(DatabaseBase.databaseExists(dsi));
        assertFalse(DatabaseClassUtil.databaseExists(dsi));
        ConnectionWrapper cw = ConnectionUtil.createDatabase(dsi);
        assertNotNull(cw);
        assertNull("an existing database is not created again", ConnectionUtil.createDatabase(dsi));
        DatabaseBase.executeBatchSQLs(cw, TestDatabases.sqls("create table t (id int)"));
        // The database counts as existing once it has been created and a table made on it through
        // cw.
        assertTrue(DatabaseBase.databaseExists(dsi));
        assertTrue(DatabaseClassUtil.databaseExists(dsi));

        // Deleting removes the database file itself, which leaves the same path free for
        // createDatabase to make a new database.
        DatabaseBase.deleteDatabase(dsi);
        assertFalse(new File(dsi.getDatabaseFile()).exists());
        assertFalse(DatabaseBase.databaseExists(dsi));
        cw = ConnectionUtil.createDatabase(dsi);
        assertNotNull("the same path takes a new database", cw);
        DatabaseBase.executeBatchSQLs(cw, TestDatabases.sqls("create table t (id int)"));
        // The delete of DatabaseClassUtil is checked in the same way, through its own existence
        // test.
        DatabaseClassUtil.deleteDatabase(dsi);
        assertFalse(DatabaseClassUtil.databaseExists(dsi));
    }

    @Test
    public void onlyAnAbsentDatabaseCountsAsMissing() {
        DataSourceInfo dsi = TestDatabases.dataSource(tmp.getRoot());
        // The database is made with one password, and a second data source then names the same
        // file with another password.
        dsi.getConfiguration().setPassword("right");
        ConnectionUtil.createDatabase(dsi);
        DataSourceInfo wrong = new DataSourceInfo();
        Configuration config = new Configuration(dsi.getDatabaseFile());
        config.setPassword("wrong");
        wrong.setConfiguration(config);
        // -218, a wrong password, is some other error: the database exists
        assertTrue(DatabaseBase.databaseExists(wrong));
        assertTrue(DatabaseClassUtil.databaseExists(wrong));
        DatabaseBase.deleteDatabase(dsi);
    }

    @Test
    public void batchRunsTracedAndStopsAtTheFirstError() throws Exception {
        DataSourceInfo dsi = TestDatabases.dataSource(tmp.getRoot());
        ConnectionProfile profile = new ConnectionProfile("traced");
        // With sqlTrace on, each statement is printed to System.out with the profile name, and the
        // buffer below captures it.
        profile.setProperty("sqlTrace", "true");
        dsi.setConnectionProfile(profile);
        ConnectionWrapper cw = ConnectionUtil.createDatabase(dsi);
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so every trace line reaches the buffer before the buffer is read.
        System.setOut(new PrintStream(out, true));
        try {
            // The third insert repeats key 1, so the batch throws there and the fourth insert
            // never runs.
            DatabaseBase.executeBatchSQLs(cw, TestDatabases.sqls(
                    "create table t (id int primary key, name long varchar, flag tinyint)",
                    "insert into t values (1, 'a', 255)",
                    "insert into t values (1, 'again', 0)",
                    "insert into t values (2, 'never', 0)"));
            fail();
        } catch (PersistenceException ex) {
            assertEquals(21012, ex.getErrorCode());
        } finally {
            // Restoring in finally means a failing assertion cannot leave System.out pointing at
            // the buffer.
            System.setOut(console);
        }
        assertTrue(out.toString(), out.toString().contains("SQL TRACE: [traced] insert into t values (1, 'a', 255)"));
        ConnectionWrapper other = ConnectionUtil.createConnection(dsi);
        // Only row 1 has flag 255, so a sum of 255 read over a second connection shows the first
        // insert was kept and committed despite the later failure.
        assertEquals("earlier statements stay committed", 255, TestDatabases.queryInt(other, "select sum(flag) from t"));
        other.close();
    }

    @Test
    public void helpersTheGeneratedCodeCalls() {
        // extractValue looks a key up in ';'-separated key=value pairs: it gives "2" for b, an
        // empty string for a key with nothing after '=', and null for a key that is absent.
        assertEquals("2", DatabaseBase.extractValue("b", "a=1;b=2;c=3"));
        assertEquals("", DatabaseClassUtil.extractValue("b", "a=1;b="));
        assertNull(DatabaseBase.extractValue("x", "a=1"));
        // extractListValue gathers every value of a repeated key in order, and a null string gives
        // an empty list.
        assertEquals(Arrays.asList("1", "3"), DatabaseBase.extractListValue("a", "a=1;b=2;a=3"));
        assertTrue(DatabaseBase.extractListValue("a", null).isEmpty());

        Hashtable<String, Vector<String>> pubs = new Hashtable<String, Vector<String>>();
        pubs.put("p1", new Vector<String>(Arrays.asList("m", "n")));
        pubs.put("p2", new Vector<String>(Arrays.asList("n", "o")));
        // p1 lists m,n and p2 lists n,o; DatabaseBase copes with the space after the comma and
        // keeps n once, while DatabaseClassUtil on the next line keeps both copies.
        assertArrayEquals(new String[] {"m", "n", "o"}, DatabaseBase.getMBONames("p1, p2", pubs));
        assertArrayEquals(new String[] {"m", "n", "n", "o"}, DatabaseClassUtil.getMBONames("p1,p2", pubs));
        assertEquals("null publications are logged and give none", 0, DatabaseBase.getMBONames(null, pubs).length);

        final List<String> submitted = new ArrayList<String>();
        List<MobileBusinessObject> mbos = new ArrayList<MobileBusinessObject>();
        for (final String name : new String[] {"first", "second"}) {
            mbos.add(new MobileBusinessObject() {
                public void submitPending() {
                    submitted.add(name);
                }
            });
        }
        // Both helpers call submitPending on each object in list order, so the two runs record
        // first, second twice over.
        DatabaseBase.submitPendingOperationsList(mbos);
        DatabaseClassUtil.submitPendingOperations(mbos);
        assertEquals(Arrays.asList("first", "second", "first", "second"), submitted);

        ConnectionProfile cp = new ConnectionProfile("u");
        // With no user name set, the sync user name falls back to supAdmin; once a name is set,
        // that name is returned as is.
        assertEquals("supAdmin", DatabaseBase.getSyncUsername(cp));
        cp.setUserName("me");
        assertEquals("me", DatabaseClassUtil.getSyncUsername(cp));
        // The default callback handler answers 1 for a synchronization of an empty list.
        assertEquals(1, new DefaultCallbackHandler().onSynchronize(new GenericList(), new SynchronizationContext()));
    }
}
