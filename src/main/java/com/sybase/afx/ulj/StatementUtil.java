/*
 * Static helpers for UltraLite Java statements. They prepare SQL text, with optional substitution
 * of a "${table}" placeholder, and check that an update or delete touched exactly one row. They
 * also write trace lines and bind parameter values. The setters come in two parallel families. One
 * writes into a library CollectionOfValueWriters and converts values itself: null becomes setNull,
 * a byte becomes an unsigned short, a Boolean becomes 1 or 0, and big numbers become a
 * DecimalNumber built by the connection held in the ConnectionWrapper. The other forwards each
 * value, with its index and column name, to a StatementWrapper. When the class-wide trace flag is
 * on, values are logged as "column = value" before they are bound.
 */
package com.sybase.afx.ulj;

import com.sybase.afx.util.BinaryUtil;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.ConnectionWrapper;
import com.sybase.persistence.PersistenceException;
import com.sybase.persistence.StatementWrapper;

import ianywhere.ultralitej.CollectionOfValueWriters;
import ianywhere.ultralitej.Connection;
import ianywhere.ultralitej.DecimalNumber;
import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ULjException;
import ianywhere.ultralitej.Value;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Holds only static members; being abstract, it is never instantiated directly.
 */
public abstract class StatementUtil {
    /**
     * Read once when the class is initialized, so every trace check below except close(profile,
     * ps) uses this snapshot rather than a per-profile setting.
     */
    private static final boolean SQL_TRACE = SqlTrace.ENABLED;

    /**
     * Casts the wrapped connection to the UltraLite Connection type, so a wrapper holding any
     * other kind of connection fails with a ClassCastException before anything is prepared.
     */
    public static PreparedStatement prepareStatement(ConnectionWrapper cw, String str) throws ULjException {
        Connection conn = (Connection)cw.getConnection();

        // Logging before preparing means the SQL text is still traced when prepareStatement throws
        // ULjException for bad syntax.
        if (SQL_TRACE) {
            SqlTrace.log(str);
        }

        return conn.prepareStatement(str);
    }

    /**
     * Replaces every "${table}" in the SQL with the pending table name when pending is true,
     * otherwise with the non-pending one; text without the placeholder passes through unchanged.
     */
    public static PreparedStatement prepareStatement(ConnectionWrapper cw, String str,
                                                     boolean pending,
                                                     String pendingTable,
                                                     String nonPendingTable) throws ULjException {
        if (pending) {
            str = str.replace("${table}", pendingTable);
        }
        else {
            str = str.replace("${table}", nonPendingTable);
        }
        // With tracing on, the substituted text is logged here and again by the two-argument
        // overload it delegates to, so it appears twice in the trace.
        if (SQL_TRACE) {
            SqlTrace.log(str);
        }
        return prepareStatement(cw, str);
    }

    /**
     * Treats any count other than exactly one as a concurrent change; for example 0 logs "--- 0
     * rows deleted" and then throws PersistenceException.
     */
    public static void checkDelete(int rowsDeleted) {
        if (SQL_TRACE) {
            SqlTrace.log("--- " + rowsDeleted + " row" + ((rowsDeleted == 1) ? "" : "s") + " deleted");
        }
        // The trace line is written first, so the failing count is visible in the log even though
        // the exception aborts the caller.
        if (rowsDeleted != 1) {
            throw new PersistenceException("delete failed (row was changed or deleted by another transaction)");
        }
    }

    /**
     * Same rule as checkDelete: a count of 0 or 2 both throw, so callers must update by a key that
     * matches a single row.
     */
    public static void checkUpdate(int rowsUpdated) {
        if (SQL_TRACE) {
            SqlTrace.log("--- " + rowsUpdated + " row" + ((rowsUpdated == 1) ? "" : "s") + " updated");
        }
        if (rowsUpdated != 1) {
            throw new PersistenceException("update failed (row was changed or deleted by another transaction)");
        }
    }

    /**
     * Only logs; unlike deletes and updates, an insert count is never checked.
     */
    public static void traceInsert(int rowsInserted) {
        if (SQL_TRACE) {
            SqlTrace.log("--- " + rowsInserted + " row" + ((rowsInserted == 1) ? "" : "s") + " inserted");
        }
    }

    public static void traceFilterMatch(boolean match) {
        if (SQL_TRACE) {
            SqlTrace.logIndent("(filter match = " + match + ")");
        }
    }

    public static void traceSynchronize(String publications) {
        if (SQL_TRACE) {
            SqlTrace.log("synchronize " + publications);
        }
    }

    /**
     * Walks keys.length entries and indexes names with the same counter, so names must be at least
     * as long as keys.
     */
    public static void traceKey(String names[], Value keys[]) {
        if (SQL_TRACE) {
            int n = keys.length;
            String value;
            for (int i = 0; i < n; i++) {
                try {
                    // A key that cannot be read as a string logs the exception text in place of
                    // its value, so tracing never aborts the caller.
                    value = keys[i].getString();
                }
                catch (ULjException ex) {
                    value = ex.toString();
                }
                SqlTrace.logIndent(names[i] + " = " + value);
            }
        }
    }

    /**
     * Closes without any trace line, unlike the profile overload below.
     */
    public static void close(PreparedStatement ps) throws ULjException {
        ps.close();
    }

    /**
     * Closes a statement of a connection of the given profile, traced when SQL trace is on for it.
     */
    public static void close(ConnectionProfile profile, PreparedStatement ps) throws ULjException {
        // Uses the per-profile trace setting rather than the class-wide SQL_TRACE snapshot.
        if (SqlTrace.getEnabled(profile)) {
            SqlTrace.log(profile, "close statement");
        }
        ps.close();
    }

    /**
     * A null string is stored as the empty string, so this column never receives SQL NULL; logging
     * happens in the delegated nullable setter.
     */
    public static void setString(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, String value) throws ULjException {
        if (value == null) {
            value = "";
        }
        setNullableString(cw, set, colName, index, value);
    }

    /**
     * A null array becomes a zero-length array, so the column gets empty binary rather than NULL.
     */
    public static void setBinary(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, byte[] value) throws ULjException {
        if (value == null) {
            value = new byte[0];
        }
        setNullableBinary(cw, set, colName, index, value);
    }

    /**
     * The primitive boolean is passed to the writer as is, whereas setNullableBoolean writes 1 or
     * 0.
     */
    public static void setBoolean(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, boolean value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.set(index, value);
    }

    public static void setChar(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, char value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        // The char is bound as a one-character string.
        set.set(index, Character.valueOf(value).toString());
    }

    public static void setByte(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, byte value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        // Reinterprets the byte as unsigned: -1 becomes 255, -128 becomes 128 and 127 stays 127,
        // so the short always holds 0 to 255.
        short val = (short)((value < 0) ? (256 + value) : value);

        set.set(index, val);
    }

    public static void setShort(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, short value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.set(index, value);
    }

    public static void setInt(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, int value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.set(index, value);
    }

    public static void setLong(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, long value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.set(index, value);
    }

    /**
     * Delegates straight to the nullable form, so a null BigInteger is written as NULL rather than
     * rejected.
     */
    public static void setInteger(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, BigInteger value) throws ULjException {
        setNullableInteger(cw, set, colName, index, value);
    }

    /**
     * Same as setInteger: a null BigDecimal becomes NULL through the nullable setter.
     */
    public static void setDecimal(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, BigDecimal value) throws ULjException {
        setNullableDecimal(cw, set, colName, index, value);
    }

    public static void setFloat(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, float value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.set(index, value);
    }

    public static void setDouble(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, double value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.set(index, value);
    }

    /**
     * The date, time and timestamp forms below also delegate, so null reaches setNull in every
     * case.
     */
    public static void setDate(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Date value) throws ULjException {
        setNullableDate(cw, set, colName, index, value);

    }

    public static void setTime(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Time value) throws ULjException {
        setNullableTime(cw, set, colName, index, value);
    }

    public static void setDateTime(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Timestamp value) throws ULjException {
        setNullableDateTime(cw, set, colName, index, value);
    }

    /**
     * With tracing on, a null value is logged as the text "null" before setNull is called.
     */
    public static void setNullableString(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, String value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value);
        }
    }

    public static void setNullableBinary(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, byte[] value) throws ULjException {
        if (SQL_TRACE) {
            // Binary values are traced in base-16 via BinaryUtil, and null is logged as "null".
            SqlTrace.logIndent(colName + " = " + ((value == null) ? "null" : BinaryUtil.toStringBase16(value)));
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value);
        }
    }

    public static void setNullableBoolean(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Boolean value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            // The Boolean is written as the int 1 for true or 0 for false, not as a boolean.
            set.set(index, value.booleanValue() ? 1 : 0);
        }
    }

    public static void setNullableChar(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Character value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value.toString());
        }
    }

    public static void setNullableByte(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Byte value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            // Same unsigned mapping as setByte, for example -2 becomes 254.
            short val = (short)((value < 0) ? (256 + value) : value);
            set.set(index, val);
        }
    }

    public static void setNullableShort(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Short value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value.shortValue());
        }
    }

    public static void setNullableInt(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Integer value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value.intValue());
        }
    }

    public static void setNullableLong(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Long value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value.longValue());
        }
    }

    public static void setNullableInteger(ConnectionWrapper cw, CollectionOfValueWriters set, String colName,
                                          int index, BigInteger value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            // The number is handed over as decimal text with scale 0 and a precision equal to the
            // text length. For example 12345 gives precision 5, and -123 gives 4 because the minus
            // sign is counted.
            Connection conn = (Connection)cw.getConnection();
            String valueStr = value.toString();
            DecimalNumber bigint = conn.createDecimalNumber(valueStr.length(), 0, valueStr);
            set.set(index, bigint);
        }
    }

    public static void setNullableDecimal(ConnectionWrapper cw, CollectionOfValueWriters set, String colName,
                                          int index, BigDecimal value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        if (value == null) {
            set.setNull(index);
        }
        else {
            Connection conn = (Connection)cw.getConnection();
            // A negative scale is raised to 0 first, and toPlainString never uses exponent
            // notation. For example, 1E+3 becomes "1000" with precision 4, so the text always
            // lists every digit the precision and scale describe.
            if (value.scale() < 0) {
                value = value.setScale(0);
            }
            String valueStr = value.toPlainString();

            // For example 0.05 has unscaled value 5, so precision is 1 and scale is 2; the check
            // below raises precision to 2.
            int precision = value.precision();
            int scale = value.scale();
            // for values below 1 the precision may be smaller than the scale
            if (precision < scale) {
                precision = scale;
            }

            // For example 12.345 is passed as "12.345" with precision 5 and scale 3.
            DecimalNumber bigint = conn.createDecimalNumber(precision, scale, valueStr);
            set.set(index, bigint);
        }
    }

    public static void setNullableFloat(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Float value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value.floatValue());
        }
    }

    public static void setNullableDouble(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Double value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value.doubleValue());
        }
    }

    public static void setNullableDate(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Date value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value);
        }
    }

    public static void setNullableTime(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Time value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value);
        }
    }

    public static void setNullableDateTime(ConnectionWrapper cw, CollectionOfValueWriters set, String colName, int index, Timestamp value) throws ULjException {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        if (value == null) {
            set.setNull(index);
        }
        else {
            set.set(index, value);
        }
    }

    /**
     * Same null-to-empty rule as the writer-based setString, but for a StatementWrapper, and
     * without a ULjException in the signature.
     */
    public static void setString(ConnectionWrapper cw, StatementWrapper set, String colName, int index, String value) {
        if (value == null) {
            value = "";
        }
        setNullableString(cw, set, colName, index, value);
    }

    /**
     * A null array becomes a zero-length array before forwarding, so the wrapper never sees null
     * here.
     */
    public static void setBinary(ConnectionWrapper cw, StatementWrapper set, String colName, int index, byte[] value) {
        if (value == null) {
            value = new byte[0];
        }
        setNullableBinary(cw, set, colName, index, value);
    }

    public static void setBoolean(ConnectionWrapper cw, StatementWrapper set, String colName, int index, boolean value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        // Each StatementWrapper setter receives both the position and the column name; how they
        // are used is up to the wrapper.
        set.setBoolean(index, colName, value);
    }

    public static void setChar(ConnectionWrapper cw, StatementWrapper set, String colName, int index, char value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setChar(index, colName, value);
    }

    public static void setByte(ConnectionWrapper cw, StatementWrapper set, String colName, int index, byte value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        // Unlike the writer-based setByte, no unsigned conversion happens here; the signed byte is
        // forwarded as is.
        set.setByte(index, colName, value);
    }

    public static void setShort(ConnectionWrapper cw, StatementWrapper set, String colName, int index, short value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.setShort(index, colName, value);
    }

    public static void setInt(ConnectionWrapper cw, StatementWrapper set, String colName, int index, int value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.setInt(index, colName, value);
    }

    public static void setLong(ConnectionWrapper cw, StatementWrapper set, String colName, int index, long value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.setLong(index, colName, value);
    }

    /**
     * Forwards to the nullable form, so a null BigInteger is passed to the wrapper's nullable
     * integer setter.
     */
    public static void setInteger(ConnectionWrapper cw, StatementWrapper set, String colName, int index, BigInteger value) {
        setNullableInteger(cw, set, colName, index, value);
    }

    public static void setDecimal(ConnectionWrapper cw, StatementWrapper set, String colName, int index, BigDecimal value) {
        setNullableDecimal(cw, set, colName, index, value);
    }

    public static void setFloat(ConnectionWrapper cw, StatementWrapper set, String colName, int index, float value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        // The primitive float is boxed and given to the wrapper's nullable float setter, so that
        // setter never receives null from this path.
        set.setNullableFloat(index, colName, value);
    }

    public static void setDouble(ConnectionWrapper cw, StatementWrapper set, String colName, int index, double value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }

        set.setDouble(index, colName, value);
    }

    public static void setDate(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Date value) {
        setNullableDate(cw, set, colName, index, value);
    }

    public static void setTime(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Time value) {
        setNullableTime(cw, set, colName, index, value);
    }

    public static void setDateTime(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Timestamp value) {
        setNullableDateTime(cw, set, colName, index, value);
    }

    /**
     * Null handling is left to the wrapper; this layer only traces and forwards.
     */
    public static void setNullableString(ConnectionWrapper cw, StatementWrapper set, String colName, int index, String value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableString(index, colName, value);
    }

    public static void setNullableBinary(ConnectionWrapper cw, StatementWrapper set, String colName, int index, byte[] value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableBinary(index, colName, value);
    }

    public static void setNullableBoolean(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Boolean value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableBoolean(index, colName, value);
    }

    public static void setNullableChar(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Character value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableChar(index, colName, value);
    }

    public static void setNullableByte(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Byte value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableByte(index, colName, value);
    }

    public static void setNullableShort(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Short value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableShort(index, colName, value);
    }

    public static void setNullableInt(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Integer value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableInt(index, colName, value);
    }

    public static void setNullableLong(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Long value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableLong(index, colName, value);
    }

    public static void setNullableInteger(ConnectionWrapper cw, StatementWrapper set, String colName,
                                          int index, BigInteger value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        // The BigInteger is forwarded unchanged; no DecimalNumber conversion happens in this
        // family.
        set.setNullableInteger(index, colName, value);
    }

    public static void setNullableDecimal(ConnectionWrapper cw, StatementWrapper set, String colName,
                                          int index, BigDecimal value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        // The BigDecimal goes to the wrapper as is, without the scale and precision adjustments of
        // the writer-based version.
        set.setNullableDecimal(index, colName, value);
    }

    public static void setNullableFloat(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Float value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableFloat(index, colName, value);
    }

    public static void setNullableDouble(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Double value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableDouble(index, colName, value);
    }

    /**
     * The non-nullable setDate above routes here, so a null date still reaches the wrapper's
     * nullable setter.
     */
    public static void setNullableDate(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Date value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableDate(index, colName, value);
    }

    /**
     * The non-nullable setTime routes here as well, so the wrapper receives any null time.
     */
    public static void setNullableTime(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Time value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableTime(index, colName, value);
    }

    /**
     * The non-nullable setDateTime routes here too, so a null timestamp is forwarded unchanged.
     */
    public static void setNullableDateTime(ConnectionWrapper cw, StatementWrapper set, String colName, int index, Timestamp value) {
        if (SQL_TRACE) {
            SqlTrace.logIndent(colName + " = " + value);
        }
        set.setNullableDateTime(index, colName, value);
    }
}
