/*
 * Round-trips every column type through an UltraLiteJ table, first with raw statements and result
 * sets, then with the persistence wrappers. Each setter or getter takes the connection, the
 * statement or result, a column name and a 1-based index, so the indexes must follow the column
 * order of table `v`. Non-null values must come back unchanged. Nulls must come back as null from
 * the nullable getters and as fixed defaults from the plain ones. A third test checks that the
 * statement cache evicts old statements and that an evicted wrapper still runs.
 */
package com.sybase.afx.ulj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybase.afx.DatabaseBase;
import com.sybase.persistence.ResultSetWrapper;
import com.sybase.persistence.StatementWrapper;

import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ResultSet;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BindingTest {
    /**
     * Sixteen markers, one per column of `v` in declaration order from k to ts.
     */
    private static final String INSERT = "insert into v values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * February 29 checks that a leap day is stored and read back intact.
     */
    private static final Date DATE = Date.valueOf("2024-02-29");
    private static final Time TIME = Time.valueOf("23:59:58");
    /**
     * The half second checks that fractional seconds survive the timestamp column.
     */
    private static final Timestamp STAMP = Timestamp.valueOf("2024-02-29 23:59:58.5");
    /**
     * This value is too large for a long, and the numeric(30, 0) column has to hold all of its
     * digits.
     */
    private static final BigInteger BIG = new BigInteger("-123456789012345678901234");
    /**
     * Seven decimal places fit within the scale of 10 on column `d`.
     */
    private static final BigDecimal DEC = new BigDecimal("0.0000001");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call creates a new database under the rule's temporary folder and the 16-column table,
     * so every test starts from an empty table.
     */
    private ConnectionImpl open() {
        ConnectionImpl cw = (ConnectionImpl) ConnectionUtil.createDatabase(TestDatabases.dataSource(tmp.getRoot()));
        DatabaseBase.executeBatchSQLs(cw, TestDatabases.sqls("create table v (k int, b bit, s long varchar, bin binary(8),"
                + " c varchar(1), y tinyint, sh smallint, i int, l bigint, bi numeric(30, 0), d numeric(20, 10),"
                + " f real, db double, dt date, tm time, ts timestamp)"));
        return cw;
    }

    @Test
    public void everyTypeThroughTheRawStatementAndResultSet() throws Exception {
        ConnectionImpl cw = open();
        PreparedStatement ps = StatementUtil.prepareStatement(cw, INSERT);
        StatementUtil.setInt(cw, ps, "k", 1, 1);
        StatementUtil.setBoolean(cw, ps, "b", 2, true);
        StatementUtil.setString(cw, ps, "s", 3, "text");
        StatementUtil.setBinary(cw, ps, "bin", 4, new byte[] {1, -2});
        StatementUtil.setChar(cw, ps, "c", 5, 'q');
        StatementUtil.setByte(cw, ps, "y", 6, (byte) -1);
        StatementUtil.setShort(cw, ps, "sh", 7, (short) -7);
        StatementUtil.setNullableInt(cw, ps, "i", 8, 70000);
        // `Long.MIN_VALUE` checks the extreme of the bigint range.
        StatementUtil.setLong(cw, ps, "l", 9, Long.MIN_VALUE);
        StatementUtil.setInteger(cw, ps, "bi", 10, BIG);
        StatementUtil.setDecimal(cw, ps, "d", 11, DEC);
        StatementUtil.setFloat(cw, ps, "f", 12, 1.25f);
        StatementUtil.setDouble(cw, ps, "db", 13, -2.5);
        StatementUtil.setDate(cw, ps, "dt", 14, DATE);
        StatementUtil.setTime(cw, ps, "tm", 15, TIME);
        StatementUtil.setDateTime(cw, ps, "ts", 16, STAMP);
        ps.execute();
        StatementUtil.setInt(cw, ps, "k", 1, 2);
        // Row 2 sets every column except `k` to null through the string setter. This relies on a
        // null from any nullable setter binding SQL NULL whatever the column type.
        for (int i = 2; i <= 16; i++) {
            StatementUtil.setNullableString(cw, ps, "null", i, null);
        }
        ps.execute();
        ps.close();

        ps = StatementUtil.prepareStatement(cw, "select * from v order by k");
        ResultSet rs = ps.executeQuery();
        assertTrue(ResultUtil.next(rs));
        assertTrue(ResultUtil.getBoolean(rs, "b", 2));
        assertEquals("text", ResultUtil.getString(rs, "s", 3));
        assertArrayEquals(new byte[] {1, -2}, ResultUtil.getBinary(rs, "bin", 4));
        assertEquals('q', ResultUtil.getChar(rs, "c", 5));
        assertEquals((byte) -1, ResultUtil.getByte(rs, "y", 6));
        // The tinyint stored from `(byte) -1` reads back as 255 through `getInt`, while `getByte`
        // gives -1 from the same bits.
        assertEquals(255, ResultUtil.getInt(rs, "y", 6));
        assertEquals((short) -7, ResultUtil.getShort(rs, "sh", 7));
        assertEquals(Integer.valueOf(70000), ResultUtil.getNullableInt(rs, "i", 8));
        assertEquals(Long.MIN_VALUE, ResultUtil.getLong(rs, "l", 9));
        assertEquals(BIG, ResultUtil.getInteger(rs, "bi", 10));
        // `compareTo` is used because `BigDecimal.equals` also compares scale, and a value read
        // back from numeric(20, 10) may carry a different scale.
        assertEquals(0, DEC.compareTo(ResultUtil.getDecimal(rs, "d", 11)));
        assertEquals(1.25f, ResultUtil.getFloat(rs, "f", 12), 0);
        assertEquals(-2.5, ResultUtil.getDouble(rs, "db", 13), 0);
        assertEquals(DATE, ResultUtil.getDate(rs, "dt", 14));
        assertEquals(TIME, ResultUtil.getTime(rs, "tm", 15));
        assertEquals(STAMP, ResultUtil.getDateTime(rs, "ts", 16));

        assertTrue(ResultUtil.next(rs));
        assertNull(ResultUtil.getNullableBoolean(rs, "b", 2));
        assertNull(ResultUtil.getNullableString(rs, "s", 3));
        // On a null column the non-nullable getters return defaults: "" here, `BigInteger.ZERO`,
        // 1900-01-01 and 00:00:00 below.
        assertEquals("", ResultUtil.getString(rs, "s", 3));
        assertNull(ResultUtil.getNullableBinary(rs, "bin", 4));
        assertNull(ResultUtil.getNullableChar(rs, "c", 5));
        assertNull(ResultUtil.getNullableByte(rs, "y", 6));
        assertNull(ResultUtil.getNullableShort(rs, "sh", 7));
        assertNull(ResultUtil.getNullableLong(rs, "l", 9));
        assertNull(ResultUtil.getNullableInteger(rs, "bi", 10));
        assertEquals(BigInteger.ZERO, ResultUtil.getInteger(rs, "bi", 10));
        assertNull(ResultUtil.getNullableDecimal(rs, "d", 11));
        assertNull(ResultUtil.getNullableFloat(rs, "f", 12));
        assertNull(ResultUtil.getNullableDouble(rs, "db", 13));
        assertNull(ResultUtil.getNullableDate(rs, "dt", 14));
        assertEquals(Date.valueOf("1900-01-01"), ResultUtil.getDate(rs, "dt", 14));
        assertNull(ResultUtil.getNullableTime(rs, "tm", 15));
        assertEquals(Time.valueOf("00:00:00"), ResultUtil.getTime(rs, "tm", 15));
        assertNull(ResultUtil.getNullableDateTime(rs, "ts", 16));
        // The table holds exactly the two inserted rows, ordered by `k`.
        assertFalse(ResultUtil.next(rs));
        ResultUtil.close(rs, 2);
        ps.close();
    }

    @Test
    public void everyTypeThroughTheWrappersAndValues() throws Exception {
        ConnectionImpl cw = open();
        // The wrapper returned here is bound through the `StatementUtil` overloads that accept a
        // `StatementWrapper`.
        StatementWrapper sw = cw.prepareStatement(INSERT);
        StatementUtil.setInt(cw, sw, "k", 1, 1);
        StatementUtil.setNullableBoolean(cw, sw, "b", 2, Boolean.TRUE);
        // A null given to the non-nullable string setter is stored as an empty string, as the read
        // at `s` for row 1 shows.
        StatementUtil.setString(cw, sw, "s", 3, null);
        StatementUtil.setNullableBinary(cw, sw, "bin", 4, new byte[] {9});
        StatementUtil.setNullableChar(cw, sw, "c", 5, 'z');
        StatementUtil.setNullableByte(cw, sw, "y", 6, (byte) -128);
        StatementUtil.setNullableShort(cw, sw, "sh", 7, (short) 3);
        StatementUtil.setInt(cw, sw, "i", 8, -1);
        StatementUtil.setNullableLong(cw, sw, "l", 9, 5L);
        StatementUtil.setNullableInteger(cw, sw, "bi", 10, BigInteger.TEN);
        StatementUtil.setNullableDecimal(cw, sw, "d", 11, new BigDecimal("12.5"));
        StatementUtil.setNullableFloat(cw, sw, "f", 12, 0.5f);
        StatementUtil.setNullableDouble(cw, sw, "db", 13, 1e300);
        StatementUtil.setNullableDate(cw, sw, "dt", 14, DATE);
        StatementUtil.setNullableTime(cw, sw, "tm", 15, TIME);
        StatementUtil.setNullableDateTime(cw, sw, "ts", 16, STAMP);
        sw.execute();
        // Row 2 rebinds only `k`, `b`, `s`, `i` and `ts`, and the assertions below check only
        // those.
        StatementUtil.setInt(cw, sw, "k", 1, 2);
        StatementUtil.setNullableBoolean(cw, sw, "b", 2, null);
        // Unlike `setString`, the nullable setter stores a real NULL, which `getNullableString`
        // returns as null.
        StatementUtil.setNullableString(cw, sw, "s", 3, null);
        StatementUtil.setNullableInt(cw, sw, "i", 8, null);
        StatementUtil.setNullableDateTime(cw, sw, "ts", 16, null);
        sw.execute();

        ResultSetWrapper rs = cw.prepareStatement("select * from v order by k").executeQuery();
        assertTrue(ResultUtil.next(rs));
        assertEquals(Boolean.TRUE, ResultUtil.getNullableBoolean(rs, "b", 2));
        assertEquals("", ResultUtil.getNullableString(rs, "s", 3));
        assertArrayEquals(new byte[] {9}, ResultUtil.getBinary(rs, "bin", 4));
        assertEquals(Character.valueOf('z'), ResultUtil.getNullableChar(rs, "c", 5));
        assertEquals(Byte.valueOf((byte) -128), ResultUtil.getNullableByte(rs, "y", 6));
        assertEquals(3, ResultUtil.getShort(rs, "sh", 7));
        assertEquals(-1, ResultUtil.getInt(rs, "i", 8));
        assertEquals(Long.valueOf(5), ResultUtil.getNullableLong(rs, "l", 9));
        assertEquals(BigInteger.TEN, ResultUtil.getNullableInteger(rs, "bi", 10));
        assertEquals(0, new BigDecimal("12.5").compareTo(ResultUtil.getNullableDecimal(rs, "d", 11)));
        assertEquals(Float.valueOf(0.5f), ResultUtil.getNullableFloat(rs, "f", 12));
        assertEquals(1e300, ResultUtil.getDouble(rs, "db", 13), 0);
        assertEquals(DATE, ResultUtil.getNullableDate(rs, "dt", 14));
        assertEquals(TIME, ResultUtil.getNullableTime(rs, "tm", 15));
        assertEquals(STAMP, ResultUtil.getNullableDateTime(rs, "ts", 16));
        assertTrue(ResultUtil.next(rs));
        assertNull(ResultUtil.getNullableBoolean(rs, "b", 2));
        assertFalse(ResultUtil.getBoolean(rs, "b", 2));
        assertNull(ResultUtil.getNullableString(rs, "s", 3));
        assertNull(ResultUtil.getNullableInt(rs, "i", 8));
        assertEquals(0, ResultUtil.getInt(rs, "i", 8));
        // The default for a null timestamp is midnight on 1900-01-01, matching the date default.
        assertEquals(Timestamp.valueOf("1900-01-01 00:00:00"), ResultUtil.getDateTime(rs, "ts", 16));
        assertFalse(ResultUtil.next(rs));
        rs.close();
        rs.close(); // a second close, as a caller's cleanup may make, does nothing

        // values made from Java values bind as parameters
        PreparedStatement ps = StatementUtil.prepareStatement(cw, "select count(*) from v where i = ? and l = ? and dt = ? and s = '' and bi = ? and d = ?");
        ps.set(1, ValueUtil.getInt(cw, -1));
        ps.set(2, ValueUtil.getNullableLong(cw, 5L));
        ps.set(3, ValueUtil.getDate(cw, DATE));
        ps.set(4, ValueUtil.getInteger(cw, BigInteger.TEN));
        // "12.50" still matches the stored 12.5 because the comparison is numeric.
        ps.set(5, ValueUtil.getDecimal(cw, new BigDecimal("12.50")));
        ResultSet count = ps.executeQuery();
        count.next();
        // Only row 1 has `i = -1`. In row 2 `i` is null and `s` is null rather than '', so the
        // count is 1.
        assertEquals(1, count.getInt(1));
        // This binds a null value built from a Java null. The statement is not run again.
        ps.set(1, ValueUtil.getNullableInt(cw, null));
        // A null string value yields a null from `getString`, not "".
        assertTrue(ValueUtil.getNullableString(cw, null).getString() == null);
        assertEquals("x", ValueUtil.getChar(cw, 'x').getString());
        assertEquals("true", ValueUtil.getBoolean(cw, true).getString());
        ps.close();
    }

    @Test
    public void theStatementCacheFlushesAndAFlushedStatementRunsAgain() throws Exception {
        ConnectionImpl cw = open();
        // This wrapper is kept to check that it still works after the cache drops it.
        StatementWrapper first = cw.prepareStatement("insert into v (k) values (0)");
        // Fifteen more distinct statements make sixteen in all, enough to overflow the cache.
        for (int i = 1; i <= 15; i++) {
            cw.prepareStatement("insert into v (k) values (" + i + ")").execute();
        }
        // Preparing the first SQL again returns a new wrapper, so the original was evicted.
        assertNotSame("the 16th statement flushed the cache", first, cw.prepareStatement("insert into v (k) values (0)"));
        first.execute();
        // Rows k = 1 to 15 from the loop plus k = 0 from the evicted wrapper give 16.
        assertEquals(16, TestDatabases.queryInt(cw, "select count(*) from v"));
    }
}
