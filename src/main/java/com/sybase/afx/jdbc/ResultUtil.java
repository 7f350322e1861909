package com.sybase.afx.jdbc;

import com.sybase.afx.util.BinaryUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class ResultUtil {

  private static final boolean SQL_TRACE = SqlTrace.ENABLED;

  
  public static void traceResult() {
    if (SQL_TRACE) {
      SqlTrace.log("result row");
    }
  }

  
  public static boolean next(ResultSet rs) throws SQLException {
    boolean hasNext = rs.next();
    if (hasNext) {
      traceResult();
    }
    return hasNext;
  }

  
  public static void close(ResultSet rs, int rowCount) throws SQLException {
    if (SQL_TRACE) {
      SqlTrace.log("--- " + rowCount + " row" + (rowCount == 1 ? "" : "s") + " selected");
    }
    rs.close();
  }

  
  public static String getString(ResultSet rs, String name, int index) throws SQLException {
    return getNullableString(rs, name, index);
  }

  
  public static byte[] getBinary(ResultSet rs, String name, int index) throws SQLException {
    return getNullableBinary(rs, name, index);
  }

  
  public static boolean getBoolean(ResultSet rs, String name, int index) throws SQLException {
    boolean value = rs.getBoolean(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static char getChar(ResultSet rs, String name, int index) throws SQLException {
    String str = rs.getString(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + str);
    }
    if (str == null || str.length() == 0) {
      return '\u0000';
    }
    else {
      return str.charAt(0);
    }
  }

  
  public static byte getByte(ResultSet rs, String name, int index) throws SQLException {
    byte value = (byte) rs.getShort(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static short getShort(ResultSet rs, String name, int index) throws SQLException {
    short value = rs.getShort(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static int getInt(ResultSet rs, String name, int index) throws SQLException {
    int value = rs.getInt(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static long getLong(ResultSet rs, String name, int index) throws SQLException {
    long value = rs.getLong(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static float getFloat(ResultSet rs, String name, int index) throws SQLException {
    float value = rs.getFloat(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static double getDouble(ResultSet rs, String name, int index) throws SQLException {
    double value = rs.getDouble(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static BigDecimal getDecimal(ResultSet rs, String name, int index) throws SQLException {
    return getNullableDecimal(rs, name, index);
  }

  
  public static BigInteger getInteger(ResultSet rs, String name, int index) throws SQLException {
    return getNullableInteger(rs, name, index);
  }

  
  public static Date getDate(ResultSet rs, String name, int index) throws SQLException {
    return getNullableDate(rs, name, index);
  }

  
  public static Time getTime(ResultSet rs, String name, int index) throws SQLException {
    return getNullableTime(rs, name, index);
  }

  
  public static Timestamp getDateTime(ResultSet rs, String name, int index) throws SQLException {
    return getNullableDateTime(rs, name, index);
  }

  
  public static String getNullableString(ResultSet rs, String name, int index) throws SQLException {
    String value = rs.getString(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static byte[] getNullableBinary(ResultSet rs, String name, int index) throws SQLException {
    byte[] value = rs.getBytes(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + (value == null ? "null" : BinaryUtil.toStringBase16(value)));
    }
    return value;
  }

  
  public static Boolean getNullableBoolean(ResultSet rs, String name, int index) throws SQLException {
    boolean value = rs.getBoolean(index);
    Boolean object;
    if (rs.wasNull()) {
      object = null;
    }
    else {
      object = value ? Boolean.TRUE : Boolean.FALSE;
    }
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + object);
    }
    return object;
  }

  
  public static Character getNullableChar(ResultSet rs, String name, int index) throws SQLException {
    String str = rs.getString(index);
    Character object;
    if (str == null || str.length() == 0) {
      object = null;
    }
    else {
      object = str.charAt(0);
    }
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + object);
    }
    return object;
  }

  
  public static Byte getNullableByte(ResultSet rs, String name, int index) throws SQLException {
    byte value = (byte) rs.getShort(index);
    Byte object;
    if (rs.wasNull()) {
      object = null;
    }
    else {
      object = value;
    }
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + object);
    }
    return object;
  }

  
  public static Short getNullableShort(ResultSet rs, String name, int index) throws SQLException {
    short value = rs.getShort(index);
    Short object;
    if (rs.wasNull()) {
      object = null;
    }
    else {
      object = value;
    }
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + object);
    }
    return object;
  }

  
  public static Integer getNullableInt(ResultSet rs, String name, int index) throws SQLException {
    int value = rs.getInt(index);
    Integer object;
    if (rs.wasNull()) {
      object = null;
    }
    else {
      object = value;
    }
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + object);
    }
    return object;
  }

  
  public static Long getNullableLong(ResultSet rs, String name, int index) throws SQLException {
    long value = rs.getLong(index);
    Long object;
    if (rs.wasNull()) {
      object = null;
    }
    else {
      object = value;
    }
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + object);
    }
    return object;
  }

  
  public static Float getNullableFloat(ResultSet rs, String name, int index) throws SQLException {
    float value = rs.getFloat(index);
    Float object;
    if (rs.wasNull()) {
      object = null;
    }
    else {
      object = new Float(value);
    }
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + object);
    }
    return object;
  }

  
  public static Double getNullableDouble(ResultSet rs, String name, int index) throws SQLException {
    double value = rs.getDouble(index);
    Double object;
    if (rs.wasNull()) {
      object = null;
    }
    else {
      object = new Double(value);
    }
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + object);
    }
    return object;
  }

  
  public static BigDecimal getNullableDecimal(ResultSet rs, String name, int index) throws SQLException {
    BigDecimal value = rs.getBigDecimal(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static BigInteger getNullableInteger(ResultSet rs, String name, int index) throws SQLException {
    BigDecimal dec = rs.getBigDecimal(index);
    BigInteger value = (dec == null ? null : new BigInteger(dec.toPlainString()));
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static Date getNullableDate(ResultSet rs, String name, int index) throws SQLException {
    Date value = rs.getDate(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static Time getNullableTime(ResultSet rs, String name, int index) throws SQLException {
    Time value = rs.getTime(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
  public static Timestamp getNullableDateTime(ResultSet rs, String name, int index) throws SQLException {
    Timestamp value = rs.getTimestamp(index);
    if (SQL_TRACE) {
      SqlTrace.logIndent(name + " = " + value);
    }
    return value;
  }

  
}
