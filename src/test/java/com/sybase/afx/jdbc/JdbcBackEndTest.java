/*
 * Runs the JDBC back end against an UltraLite J database file in a temporary folder, which the
 * @Before method fills with a five-row table named fruit. DynamicQuery turns Query objects over
 * the hand-built Fruit entity into SQL, and find reads the resulting ids back. ConnectionUtil
 * hands out shared, current and per-thread connections. StatementUtil and ResultUtil bind and read
 * each value type, with and without NULL. ConnectionProvider is bounded under two lock kinds, and
 * VersionUtil compares and steps version values.
 */
package com.sybase.afx.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.afx.util.ConcurrentReadWriteLock;
import com.sybase.afx.util.ReadWriteLock;
import com.sybase.afx.util.ReadWriteLockManager;
import com.sybase.persistence.AttributeTest;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.LocalTransaction;
import com.sybase.persistence.PersistenceException;
import com.sybase.persistence.Query;
import com.sybase.persistence.SortCriteria;
import com.sybase.persistence.TestCriteria;
import com.sybase.reflection.AttributeMap;
import com.sybase.reflection.AttributeMetaDataList;
import com.sybase.reflection.EntityMetaData;

import ianywhere.ultralitej.JdbcDriver;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JdbcBackEndTest {
    /**
     * The database file named server lives in this folder, so each test starts from a database
     * with no tables.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by database() before each test; every connection of a test comes through this data
     * source or a copy of its driver and URL.
     */
    private DataSourceInfo dsi;

    /** Entity "Fruit" of table fruit, as the generated code describes it. */
    static class Fruit extends EntityMetaData {
        /**
         * The sixth argument is true only for id, as it is for both key columns of the Line entity
         * below. The last argument is the column each attribute maps to.
         */
        Fruit() {
            setName("Fruit");
            setTable("fruit");
            setAttributes(new AttributeMetaDataList());
            setAttributeMap(new AttributeMap());
            addAttributeWithParams(1, "id", "int", 0, false, true, false, false, false, false, "id");
            // The type of name is "string?", unlike the other strings, and this attribute goes
            // with the only column that holds a NULL, which isNull and notNull test below.
            addAttributeWithParams(2, "name", "string?", 40, false, false, false, false, false, false, "name");
            addAttributeWithParams(3, "ripe", "boolean", 0, false, false, false, false, false, false, "ripe");
            // deleted and pendingChange hold one-letter flags, and dynamic queries use them to
            // hide rows, as dynamicQueriesWithEveryOperator shows.
            addAttributeWithParams(4, "deleted", "string", 1, false, false, false, false, false, false, "deleted");
            addAttributeWithParams(5, "pendingChange", "string", 1, false, false, false, false, false, false, "pendingChange");
            // Runs once every attribute has been added to the list.
            initAttributeMapFromAttributes();
        }
    }

    @Before
    public void database() throws Exception {
        dsi = new DataSourceInfo();
        dsi.setDriver(new JdbcDriver());
        // Points jdbc:ulj at a file under the test's folder, so the first getConnection opens a
        // database that still has no tables.
        dsi.setConnectionString("jdbc:ulj:" + tmp.getRoot().getPath() + "/server");
        ConnectionWrapper cw = ConnectionUtil.getConnection(dsi);
        // The plain JDBC Connection under the wrapper runs the setup SQL directly, without going
        // through StatementUtil.
        Connection conn = (Connection) cw.getConnection();
        // The rows are: 1 apple, ripe; 2 banana, unripe, with pendingChange U; 3 cherry, marked
        // deleted; 4 date, with pendingChange Y; 5 a NULL name with pendingChange C.
        for (String sql : new String[] {
                "create table fruit (id int primary key, name varchar(40), ripe bit, deleted varchar(1), pendingChange varchar(1))",
                "insert into fruit values (1, 'apple', 1, 'N', 'N')",
                "insert into fruit values (2, 'banana', 0, 'N', 'U')",
                "insert into fruit values (3, 'cherry', 1, 'Y', 'N')",
                "insert into fruit values (4, 'date', 0, 'N', 'Y')",
                "insert into fruit values (5, null, 1, 'N', 'C')"}) {
            conn.createStatement().executeUpdate(sql);
        }
    }

    /** One instance prepares each statement of a test, as a caller may reuse it. */
    private final DynamicQuery dynamicQuery = new DynamicQuery();

    /**
     * Sorts by id with order 2, which is descending, and pages with skip and take. Every call gets
     * its connection from ConnectionUtil and its statement from the shared dynamicQuery.
     */
    private List<Integer> find(TestCriteria test, int skip, int take) throws Exception {
        Query query = new Query();
        query.setEntity(new Fruit());
        query.setTestCriteria(test);
        SortCriteria sort = new SortCriteria();
        sort.add("id", 2);
        query.setSortCriteria(sort);
        query.setSkip(skip);
        query.setTake(take);
        PreparedStatement ps = dynamicQuery.prepareStatement(ConnectionUtil.getConnection(dsi), query);
        ResultSet rs = ps.executeQuery();
        List<Integer> ids = new ArrayList<Integer>();
        while (ResultUtil.next(rs)) {
            ids.add(ResultUtil.getInt(rs, "id", 1));
        }
        // The number of rows read is passed along with the result set to ResultUtil.close.
        ResultUtil.close(rs, ids.size());
        StatementUtil.close(ps);
        return ids;
    }

    private List<Integer> find(TestCriteria test) throws Exception {
        // Integer.MAX_VALUE as take reads every matching row.
        return find(test, 0, Integer.MAX_VALUE);
    }

    @Test
    public void dynamicQueriesWithEveryOperator() throws Exception {
        // deleted rows (3) and rows with pendingChange 'Y' (4) are always left out
        assertEquals(Arrays.asList(5, 2, 1), find(null));
        // The visible rows in descending order are 5, 2, 1, so skip 0 with take 2 stops after 5
        // and 2.
        assertEquals(Arrays.asList(5, 2), find(null, 0, 2));
        // The NULL name of row 5 matches none of the name tests down to CONTAINS, so only apple
        // and banana can appear.
        assertEquals(Arrays.asList(1), find(AttributeTest.equal("name", "apple")));
        assertEquals(Arrays.asList(2), find(AttributeTest.notEqual("name", "apple")));
        // like finds "nan" inside banana without wildcards, so the pattern may match anywhere in
        // the value.
        assertEquals(Arrays.asList(2), find(AttributeTest.like("name", "nan")));
        assertEquals(Arrays.asList(1), find(AttributeTest.notLike("name", "nan")));
        assertEquals(Arrays.asList(2, 1), find(new AttributeTest("name", "a", AttributeTest.CONTAINS)));
        assertEquals(Arrays.asList(1), find(AttributeTest.lessThan("id", 2)));
        assertEquals(Arrays.asList(2, 1), find(AttributeTest.lessEqual("id", 2)));
        // A string value for the int attribute id still gives only row 5.
        assertEquals(Arrays.asList(5), find(AttributeTest.greaterThan("id", "2")));
        assertEquals(Arrays.asList(5, 2), find(AttributeTest.greaterEqual("id", 2)));
        assertEquals(Arrays.asList(5), find(AttributeTest.isNull("name")));
        assertEquals(Arrays.asList(2, 1), find(AttributeTest.notNull("name")));
        // ripe takes "true" as a string or false as a boolean; rows 1 and 5 are ripe and row 2 is
        // not.
        assertEquals(Arrays.asList(5, 1), find(AttributeTest.equal("ripe", "true")));
        assertEquals(Arrays.asList(2), find(AttributeTest.equal("ripe", false)));
        assertEquals(Arrays.asList(2), find(AttributeTest.match("name", "b*n?n")));
        // notMatch with b?n keeps apple but drops banana, whose "ban" fits, so a pattern need only
        // match part of the value.
        assertEquals(Arrays.asList(1), find(AttributeTest.notMatch("name", "b?n")));
        // or and not build composite tests: id 1 or a NULL name gives 1 and 5, and not id 1 gives
        // 5 and 2.
        assertEquals(Arrays.asList(5, 1), find(AttributeTest.equal("id", 1).or(AttributeTest.isNull("name"))));
        assertEquals(Arrays.asList(5, 2), find(AttributeTest.equal("id", 1).not()));
        try {
            find(new AttributeTest("name", "a", AttributeTest.STARTS_WITH));
            fail("the JDBC back end renders no starts-with");
        } catch (IllegalStateException expected) {
        }
        // An attribute the entity does not have fails with a RuntimeException rather than giving
        // an empty result.
        try {
            find(AttributeTest.match("nope", "a"));
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void countsTheRowsOfAnEntityWithATwoColumnKey() throws Exception {
        // The key of line spans order_id and line_no, so only both columns together tell its rows
        // apart.
        ConnectionWrapper cw = ConnectionUtil.getConnection(dsi);
        StatementUtil.prepareStatement(cw, "create table line (order_id int, line_no int, qty int, primary key (order_id, line_no))").executeUpdate();
        // Three of the four rows have qty above zero.
        StatementUtil.prepareStatement(cw, "insert into line values (1, 1, 5), (1, 2, 5), (2, 1, 5), (3, 1, 0)").executeUpdate();
        Query query = new Query();
        query.setEntity(new EntityMetaData() {
            {
                setName("Line");
                setTable("line");
                setAttributes(new AttributeMetaDataList());
                setAttributeMap(new AttributeMap());
                addAttributeWithParams(1, "orderId", "int", 0, false, true, false, false, false, false, "order_id");
                addAttributeWithParams(2, "lineNo", "int", 0, false, true, false, false, false, false, "line_no");
                addAttributeWithParams(3, "qty", "int", 0, false, false, false, false, false, false, "qty");
                initAttributeMapFromAttributes();
            }
        });
        query.setTestCriteria(AttributeTest.greaterThan("qty", 0));
        // The third argument true asks for a count, which is read back from the column named
        // count: 3 here.
        ResultSet rs = new DynamicQuery().prepareStatement(cw, query, true).executeQuery();
        assertTrue(ResultUtil.next(rs));
        assertEquals(3, ResultUtil.getInt(rs, "count", 1));
    }

    @Test
    public void connectionsTransactionsAndSynchronizationDelete() throws Exception {
        ConnectionWrapper cw = ConnectionUtil.getConnection(dsi);
        // Without threadLocal, dsi has one shared connection: getConnection returns the same
        // wrapper twice, and again after releaseToPool.
        assertSame(cw, ConnectionUtil.getConnection(dsi));
        cw.releaseToPool();
        assertSame(cw, ConnectionUtil.getConnection(dsi));
        // createConnection gives a separate connection; setCurrent makes it the one getConnection
        // returns until clearConnection drops it, after which a new one is handed out.
        ConnectionImpl other = ConnectionUtil.createConnection(dsi);
        other.setCurrent();
        assertSame(other, ConnectionUtil.getConnection(dsi));
        ConnectionUtil.clearConnection(dsi);
        assertNotSame(other, ConnectionUtil.getConnection(dsi));

        final DataSourceInfo local = new DataSourceInfo();
        local.setDriver(dsi.getDriver());
        local.setConnectionString(dsi.getConnectionString());
        // With threadLocal set, each thread gets its own connection, so the one made on thread t
        // differs from this thread's.
        local.setThreadLocal(true);
        ConnectionWrapper mine = ConnectionUtil.getConnection(local);
        final AtomicReference<ConnectionWrapper> theirs = new AtomicReference<ConnectionWrapper>();
        Thread t = new Thread(() -> theirs.set(ConnectionUtil.getConnection(local)));
        t.start();
        t.join();
        assertNotSame(mine, theirs.get());

        // inTransaction is true between beginTransaction and rollback, and the rolled-back delete
        // leaves all five rows, as the separate connection other counts.
        LocalTransaction tx = cw.beginTransaction();
        assertTrue(cw.inTransaction());
        StatementUtil.prepareStatement(cw, "delete from fruit").executeUpdate();
        tx.rollback();
        assertFalse(cw.inTransaction());
        assertEquals(5, count(other));
        // The synchronization delete runs inside a second transaction. checkDelete accepts the one
        // deleted row, and other still sees five rows until endTransaction(true) commits.
        tx = cw.beginTransaction();
        cw.startSynchronizationDelete();
        StatementUtil.checkDelete(StatementUtil.prepareStatement(cw, "delete from fruit where id = 5").executeUpdate());
        cw.stopSynchronizationDelete();
        assertEquals("not committed yet", 5, count(other));
        tx.endTransaction(true);
        assertEquals(4, count(other));
        try {
            // checkUpdate throws SQLException when an update changes no rows, as here, since id 99
            // does not exist.
            StatementUtil.checkUpdate(StatementUtil.prepareStatement(cw, "update fruit set name = 'x' where id = 99").executeUpdate());
            fail();
        } catch (SQLException expected) {
        }

        DataSourceInfo missing = new DataSourceInfo();
        missing.setDriver(dsi.getDriver());
        missing.setConnectionString("jdbc:other:x");
        try {
            ConnectionUtil.getConnection(missing);
            fail("a URL the driver does not take gives no connection");
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Counts the fruit rows over the given connection with plain JDBC, reading the first column of
     * the single row.
     */
    private static int count(ConnectionWrapper cw) throws Exception {
        ResultSet rs = StatementUtil.prepareStatement(cw, "select count(*) from fruit").executeQuery();
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void everyTypeBoundAndReadBackWithNulls() throws Exception {
        ConnectionWrapper cw = ConnectionUtil.getConnection(dsi);
        // There is one column per bound type, with k first to order the rows; y is a smallint that
        // holds a byte, and bi is a numeric(30) that holds a BigInteger.
        StatementUtil.prepareStatement(cw, "create table v (k int, b bit, s varchar(20), bin varbinary(8), c varchar(1),"
                + " y smallint, sh smallint, i int, l bigint, bi numeric(30), d numeric(20, 5), f real, db double,"
                + " dt date, tm time, ts timestamp)").executeUpdate();
        String insert = "insert into v values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Each setter takes a column name and its 1-based position, and this one prepared
        // statement inserts three rows with different bindings.
        PreparedStatement ps = StatementUtil.prepareStatement(cw, insert);
        StatementUtil.setInt(ps, "k", 1, 1);
        StatementUtil.setBoolean(ps, "b", 2, true);
        StatementUtil.setString(ps, "s", 3, "text");
        StatementUtil.setBinary(ps, "bin", 4, new byte[] {7, -7});
        StatementUtil.setChar(ps, "c", 5, 'q');
        StatementUtil.setByte(ps, "y", 6, (byte) -2);
        StatementUtil.setShort(ps, "sh", 7, (short) 300);
        StatementUtil.setInt(ps, "i", 8, -9);
        StatementUtil.setLong(ps, "l", 9, 1L << 40);
        StatementUtil.setInteger(ps, "bi", 10, new BigInteger("12345678901234567890"));
        StatementUtil.setDecimal(ps, "d", 11, new BigDecimal("3.25000"));
        StatementUtil.setFloat(ps, "f", 12, 0.75f);
        StatementUtil.setDouble(ps, "db", 13, 6.5);
        StatementUtil.setDate(ps, "dt", 14, Date.valueOf("2023-05-06"));
        StatementUtil.setTime(ps, "tm", 15, Time.valueOf("07:08:09"));
        StatementUtil.setDateTime(ps, "ts", 16, Timestamp.valueOf("2023-05-06 07:08:09.25"));
        ps.executeUpdate();
        // Row 2 binds NULL through each nullable setter.
        StatementUtil.setInt(ps, "k", 1, 2);
        StatementUtil.setNullableBoolean(ps, "b", 2, null);
        StatementUtil.setNullableString(ps, "s", 3, null);
        StatementUtil.setNullableBinary(ps, "bin", 4, null);
        StatementUtil.setNullableChar(ps, "c", 5, null);
        StatementUtil.setNullableByte(ps, "y", 6, null);
        StatementUtil.setNullableShort(ps, "sh", 7, null);
        StatementUtil.setNullableInt(ps, "i", 8, null);
        StatementUtil.setNullableLong(ps, "l", 9, null);
        StatementUtil.setNullableInteger(ps, "bi", 10, null);
        StatementUtil.setNullableDecimal(ps, "d", 11, null);
        StatementUtil.setNullableFloat(ps, "f", 12, null);
        StatementUtil.setNullableDouble(ps, "db", 13, null);
        StatementUtil.setNullableDate(ps, "dt", 14, null);
        StatementUtil.setNullableTime(ps, "tm", 15, null);
        StatementUtil.setNullableDateTime(ps, "ts", 16, null);
        ps.executeUpdate();
        // Row 3 changes only k, s and dt, so the other parameters keep the NULLs of row 2. The
        // non-nullable setters given null store an empty string and 1900-01-01 rather than NULL,
        // as read back below.
        StatementUtil.setInt(ps, "k", 1, 3);
        StatementUtil.setString(ps, "s", 3, null);
        StatementUtil.setDate(ps, "dt", 14, null);
        ps.executeUpdate();

        // Rows come back ordered by k, so the next calls meet rows 1, 2 and 3 in turn and a fourth
        // call finds none.
        ResultSet rs = StatementUtil.prepareStatement(cw, "select * from v order by k").executeQuery();
        assertTrue(ResultUtil.next(rs));
        assertTrue(ResultUtil.getBoolean(rs, "b", 2));
        assertEquals("text", ResultUtil.getString(rs, "s", 3));
        assertArrayEquals(new byte[] {7, -7}, ResultUtil.getBinary(rs, "bin", 4));
        assertEquals('q', ResultUtil.getChar(rs, "c", 5));
        assertEquals((byte) -2, ResultUtil.getByte(rs, "y", 6));
        assertEquals(300, ResultUtil.getShort(rs, "sh", 7));
        assertEquals(-9, ResultUtil.getInt(rs, "i", 8));
        assertEquals(1L << 40, ResultUtil.getLong(rs, "l", 9));
        assertEquals(new BigInteger("12345678901234567890"), ResultUtil.getInteger(rs, "bi", 10));
        // compareTo ignores scale, so 3.25 equals the stored 3.25000 whatever scale comes back.
        assertEquals(0, new BigDecimal("3.25").compareTo(ResultUtil.getDecimal(rs, "d", 11)));
        assertEquals(0.75f, ResultUtil.getFloat(rs, "f", 12), 0);
        assertEquals(6.5, ResultUtil.getDouble(rs, "db", 13), 0);
        assertEquals(Date.valueOf("2023-05-06"), ResultUtil.getDate(rs, "dt", 14));
        assertEquals(Time.valueOf("07:08:09"), ResultUtil.getTime(rs, "tm", 15));
        assertEquals(Timestamp.valueOf("2023-05-06 07:08:09.25"), ResultUtil.getDateTime(rs, "ts", 16));
        assertTrue(ResultUtil.next(rs));
        assertNull(ResultUtil.getNullableBoolean(rs, "b", 2));
        assertNull(ResultUtil.getNullableString(rs, "s", 3));
        assertNull(ResultUtil.getNullableBinary(rs, "bin", 4));
        assertNull(ResultUtil.getNullableChar(rs, "c", 5));
        assertNull(ResultUtil.getNullableByte(rs, "y", 6));
        assertNull(ResultUtil.getNullableShort(rs, "sh", 7));
        assertNull(ResultUtil.getNullableInt(rs, "i", 8));
        assertNull(ResultUtil.getNullableLong(rs, "l", 9));
        assertNull(ResultUtil.getNullableInteger(rs, "bi", 10));
        assertNull(ResultUtil.getNullableDecimal(rs, "d", 11));
        assertNull(ResultUtil.getNullableFloat(rs, "f", 12));
        assertNull(ResultUtil.getNullableDouble(rs, "db", 13));
        assertNull(ResultUtil.getNullableDate(rs, "dt", 14));
        assertNull(ResultUtil.getNullableTime(rs, "tm", 15));
        assertNull(ResultUtil.getNullableDateTime(rs, "ts", 16));
        assertTrue(ResultUtil.next(rs));
        assertEquals("non-nullable setters store no NULL", "", ResultUtil.getNullableString(rs, "s", 3));
        assertEquals(Date.valueOf("1900-01-01"), ResultUtil.getNullableDate(rs, "dt", 14));
        assertFalse(ResultUtil.next(rs));
    }

    @Test
    public void boundedProviderUnderALockManager() throws Exception {
        // kind 0 runs the checks under a ReadWriteLockManager and kind 1 under a
        // ConcurrentReadWriteLock. Each pass builds a provider of at most two connections and
        // tells it which lock manages it.
        for (int kind = 0; kind < 2; kind++) {
            ConnectionProvider provider = new ConnectionProvider(dsi, 2);
            ReadWriteLock lock = kind == 0 ? new ReadWriteLockManager(provider) : new ConcurrentReadWriteLock(provider);
            provider.setLockManager(lock);
            // The payload of the write lock is a connection from the provider.
            ConnectionImpl writer = (ConnectionImpl) lock.acquireWriteLock();
            LocalTransaction tx = writer.beginTransaction();
            StatementUtil.prepareStatement(writer, "update fruit set name = 'pear' where id = 1").executeUpdate();
            tx.commit(); // releases the write lock
            // Once the commit is done the read lock can be taken; the update changed a name, not
            // the number of rows, so five rows remain.
            ConnectionImpl reader = (ConnectionImpl) lock.acquireReadLock();
            assertEquals(5, count(reader));
            try {
                // releaseToPool throws PersistenceException for a connection handed out under the
                // lock.
                reader.releaseToPool();
                fail();
            } catch (PersistenceException expected) {
            }
            lock.releaseLock();
            // clearPayload after releaseLock leaves reader without a JDBC connection.
            lock.clearPayload();
            assertNull(reader.getConnection());
        }
        // A provider of size one hands out one payload, and a second acquirePayload before any
        // release throws PersistenceException.
        ConnectionProvider one = new ConnectionProvider(dsi, 1);
        one.acquirePayload();
        try {
            one.acquirePayload();
            fail();
        } catch (PersistenceException expected) {
        }
    }

    @Test
    public void versionChecks() {
        // check passes when both versions are equal, even Integer 5 against Long 5. It throws
        // PersistenceException on any difference, including timestamps one second apart.
        VersionUtil.check(5L, 5L);
        VersionUtil.check(Integer.valueOf(5), Long.valueOf(5));
        VersionUtil.check(Timestamp.valueOf("2024-01-01 00:00:00"), Timestamp.valueOf("2024-01-01 00:00:00"));
        try {
            VersionUtil.check(5, 6);
            fail();
        } catch (PersistenceException expected) {
        }
        try {
            VersionUtil.check(Timestamp.valueOf("2024-01-01 00:00:00"), Timestamp.valueOf("2024-01-01 00:00:01"));
            fail();
        } catch (PersistenceException expected) {
        }
        // increment adds one and wraps at the top of the type: Short.MAX_VALUE 32767 steps to
        // Short.MIN_VALUE -32768, Long 7 to 8, and Integer 0 to 1.
        assertEquals(Short.MIN_VALUE, VersionUtil.increment(Short.MAX_VALUE));
        assertEquals(Long.valueOf(8), VersionUtil.increment(Long.valueOf(7)));
        assertEquals(Integer.valueOf(1), VersionUtil.increment(Integer.valueOf(0)));
    }
}
