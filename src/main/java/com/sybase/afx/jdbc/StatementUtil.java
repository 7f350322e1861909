/*
 * Prepares JDBC statements, binds parameters with per-column trace output, and checks row counts
 * after writes. Each setX method takes a trace name and a 1-based parameter index. The
 * non-nullable setters replace null with a fixed default (empty string, empty array, zero,
 * 1900-01-01, midnight) and hand off to the matching setNullableX, which logs the value and binds
 * either SQL NULL or the value itself. checkUpdate and checkDelete take the count a write returned
 * and fail unless it is exactly one.
 */
package com.sybase.afx.jdbc;

import com.sybase.afx.util.BinaryUtil;
import com.sybase.afx.util.DateTimeUtil;
import com.sybase.afx.util.DateUtil;
import com.sybase.afx.util.TimeUtil;
import com.sybase.persistence.ConnectionWrapper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

public abstract class StatementUtil {

  private static final boolean SQL_TRACE = SqlTrace.ENABLED;


  /**
   * Traces the SQL before preparing it, so a statement the driver rejects still shows in the
   * trace. The wrapper's connection object must be a java.sql.Connection or the cast throws
   * ClassCastException.
   */
  public static PreparedStatement prepareStatement(ConnectionWrapper cw, String sql) throws SQLException {
    Connection conn = (Connection) cw.getConnection();
    if (SQL_TRACE) {
      SqlTrace.log(sql);
    }
    return conn.prepareStatement(sql);
  }

  /**
   * Picks one of two table names and substitutes it for every "${table}" marker: "delete from
   * ${table} where id = ?" with pending true and pendingTable "T_P" becomes "delete from T_P where
   * id = ?". Text without the marker passes through unchanged.
   */
  public static PreparedStatement prepareStatement(ConnectionWrapper cw, String sql, boolean pending,
                                                   String pendingTable, String nonPendingTable)

  throws SQLException {
    if (pending) {
      sql = sql.replace("${table}", pendingTable);
    }
    else {
      sql = sql.replace("${table}", nonPendingTable);
    }
    return prepareStatement(cw, sql);
  }

  /**
   * Logs the count first, so even a failed update is traced. Any count other than one, such as 0
   * when no row matched or 2 when several did, counts as a failed write and throws SQLException.
   */
  public static void checkUpdate(int updateCount) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.log("--- " + updateCount + " row" + (updateCount == 1 ? "" : "s") + " updated");
    }
    if (updateCount != 1) {
      throw new SQLException(formatUpdateFailed());
    }
  }

  /**
   * Same rule as checkUpdate, applied to deletes: exactly one row must be affected, otherwise
   * SQLException.
   */
  public static void checkDelete(int deleteCount) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.log("--- " + deleteCount + " row" + (deleteCount == 1 ? "" : "s") + " deleted");
    }
    if (deleteCount != 1) {
      throw new SQLException(formatDeleteFailed());
    }
  }

  /**
   * Only traces; unlike checkUpdate and checkDelete, it accepts any count without throwing.
   */
  public static void traceInsert(int insertCount) {
    if (SQL_TRACE) {
      SqlTrace.log("--- " + insertCount + " row" + (insertCount == 1 ? "" : "s") + " inserted");
    }
  }

  public static void close(PreparedStatement ps) throws SQLException {
    ps.close();
  }

  
  /**
   * A null string is stored as an empty string, not SQL NULL, so the column never receives NULL
   * through this setter.
   */
  public static void setString(PreparedStatement ps, String name, int index, String value) throws SQLException {
    if (value == null) {
      value = "";
    }
    setNullableString(ps, name, index, value);
  }

  
  /**
   * Null becomes a zero-length array, so setNullableBinary always receives bytes to bind.
   */
  public static void setBinary(PreparedStatement ps, String name, int index, byte[] value) throws SQLException {
    if (value == null) {
      value = new byte[0];
    }
    setNullableBinary(ps, name, index, value);
  }

  
  public static void setBoolean(PreparedStatement ps, String name, int index, boolean value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    ps.setBoolean(index, value);
  }

  
  public static void setChar(PreparedStatement ps, String name, int index, char value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    ps.setString(index, Character.valueOf(value).toString());
  }

  
  public static void setByte(PreparedStatement ps, String name, int index, byte value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    // Maps the signed byte to its unsigned value in 0..255 before binding it as a short: -1
    // becomes 256 + -1 = 255, -128 becomes 128, and 5 stays 5. ResultUtil.getByte casts the short
    // back to byte, so 255 reads back as -1.
    short val = (value < 0 ? ((short) (256 + value)) : ((short) value));
    ps.setShort(index, val);
  }

  
  public static void setShort(PreparedStatement ps, String name, int index, short value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    ps.setShort(index, value);
  }

  
  public static void setInt(PreparedStatement ps, String name, int index, int value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    ps.setInt(index, value);
  }

  
  public static void setLong(PreparedStatement ps, String name, int index, long value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    ps.setLong(index, value);
  }

  
  public static void setFloat(PreparedStatement ps, String name, int index, float value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    ps.setFloat(index, value);
  }

  
  public static void setDouble(PreparedStatement ps, String name, int index, double value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    ps.setDouble(index, value);
  }

  
  /**
   * Null becomes zero, bound through setNullableDecimal as a real value rather than SQL NULL.
   */
  public static void setDecimal(PreparedStatement ps, String name, int index, BigDecimal value) throws SQLException {
    if (value == null) {
      value = new BigDecimal("0");
    }
    setNullableDecimal(ps, name, index, value);
  }

  
  /**
   * Null becomes BigInteger zero, which setNullableInteger then converts to BigDecimal.
   */
  public static void setInteger(PreparedStatement ps, String name, int index, BigInteger value) throws SQLException {
    if (value == null) {
      value = new BigInteger("0");
    }
    setNullableInteger(ps, name, index, value);
  }

  
  /**
   * Null is replaced by the date DateUtil builds for year 1900, month 1, day 1, so the column
   * never gets SQL NULL here.
   */
  public static void setDate(PreparedStatement ps, String name, int index, Date value) throws SQLException {
    if (value == null) {
      value = DateUtil.getDate(1900, 1, 1);
    }
    setNullableDate(ps, name, index, value);
  }

  
  /**
   * Null becomes the Time that TimeUtil builds for 0:00:00.
   */
  public static void setTime(PreparedStatement ps, String name, int index, Time value) throws SQLException {
    if (value == null) {
      value = TimeUtil.getTime(0, 0, 0);
    }
    setNullableTime(ps, name, index, value);
  }

  
  /**
   * Null becomes the timestamp that DateTimeUtil builds for 1900-01-01 00:00:00.
   */
  public static void setDateTime(PreparedStatement ps, String name, int index, Timestamp value) throws SQLException {
    if (value == null) {
      value = DateTimeUtil.getDateTime(1900, 1, 1, 0, 0, 0);
    }
    setNullableDateTime(ps, name, index, value);
  }

  
  public static void setNullableString(PreparedStatement ps, String name, int index, String value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    // The trace line is written before this check, so a null shows as "name = null" and is then
    // bound with the VARCHAR type code.
    if (value == null) {
      ps.setNull(index, Types.VARCHAR);
    }
    else {
      ps.setString(index, value);
    }
  }

  
  public static void setNullableBinary(PreparedStatement ps, String name, int index, byte[] value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + (value == null ? "null" : BinaryUtil.toStringBase16(value)));
    }
    // Null is passed to setBytes as is; no setNull call is made here.
    ps.setBytes(index, value);
  }

  
  public static void setNullableBoolean(PreparedStatement ps, String name, int index, Boolean value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    if (value == null) {
      ps.setNull(index, Types.BIT);
    }
    else {
      ps.setBoolean(index, value);
    }
  }

  
  public static void setNullableChar(PreparedStatement ps, String name, int index, Character value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    if (value == null) {
      ps.setNull(index, Types.VARCHAR);
    }
    else {
      ps.setString(index, value.toString());
    }
  }

  
  public static void setNullableByte(PreparedStatement ps, String name, int index, Byte value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    if (value == null) {
      // Same unsigned mapping as setByte for non-null values: a Byte of -2 is bound as short 254.
      ps.setNull(index, Types.TINYINT);
    }
    else {
      short val = (value < 0 ? ((short) (256 + value)) : ((short) value));
      ps.setShort(index, val);
    }
  }

  
  public static void setNullableShort(PreparedStatement ps, String name, int index, Short value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    if (value == null) {
      ps.setNull(index, Types.SMALLINT);
    }
    else {
      ps.setShort(index, value);
    }
  }

  
  public static void setNullableInt(PreparedStatement ps, String name, int index, Integer value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    if (value == null) {
      ps.setNull(index, Types.INTEGER);
    }
    else {
      ps.setInt(index, value);
    }
  }

  
  public static void setNullableLong(PreparedStatement ps, String name, int index, Long value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    if (value == null) {
      ps.setNull(index, Types.BIGINT);
    }
    else {
      ps.setLong(index, value);
    }
  }

  
  public static void setNullableFloat(PreparedStatement ps, String name, int index, Float value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    if (value == null) {
      ps.setNull(index, Types.REAL);
    }
    else {
      ps.setFloat(index, value);
    }
  }

  
  public static void setNullableDouble(PreparedStatement ps, String name, int index, Double value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    if (value == null) {
      ps.setNull(index, Types.DOUBLE);
    }
    else {
      ps.setDouble(index, value);
    }
  }

  
  public static void setNullableDecimal(PreparedStatement ps, String name, int index, BigDecimal value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    // Null is handed to setBigDecimal as is, with no setNull call.
    ps.setBigDecimal(index, value);
  }

  
  public static void setNullableInteger(PreparedStatement ps, String name, int index, BigInteger value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    // Converts through BigDecimal because PreparedStatement has no BigInteger setter; the value
    // keeps every digit, so 12345678901234567890 binds as that exact decimal.
    ps.setBigDecimal(index, (value == null ? null : new BigDecimal(value)));
  }

  
  public static void setNullableDate(PreparedStatement ps, String name, int index, Date value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    ps.setDate(index, value);
  }

  
  public static void setNullableTime(PreparedStatement ps, String name, int index, Time value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    if (value == null) {
      ps.setTime(index, null);
    }
    else {
      // A non-null Time is bound with setTimestamp, using a Timestamp built from the same epoch
      // milliseconds, so whatever date part those milliseconds carry is sent along with the time.
      ps.setTimestamp(index, new Timestamp(value.getTime()));
    }
  }

  
  public static void setNullableDateTime(PreparedStatement ps, String name, int index, Timestamp value) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    ps.setTimestamp(index, value);
  }

  /**
   * Both failure messages are fixed text; the row count itself appears only in the trace line.
   */
  private static String formatDeleteFailed() {
    return "delete failed (row was changed or deleted by another transaction)";
  }

  private static String formatUpdateFailed() {
    return "update failed (row was changed or deleted by another transaction)";
  }

}
