/*
 * Adapts an UltraLite Java ResultSet to the persistence layer's ResultSetWrapper, turning every
 * ULjException into PersistenceException. Each getNullable method checks isNull first and returns
 * null for SQL NULL. The matching non-nullable getters for dates, times, decimals, big integers
 * and strings replace null with a fixed default, while the primitive getters read the column
 * directly. next counts the rows it returns, and keepAlive can cap that count and keep the
 * underlying set open across close, so close, keepAlive and next share the _count, _keepAlive and
 * _closed state.
 */
package com.sybase.afx.ulj;

import com.sybase.persistence.PersistenceException;
import com.sybase.persistence.ResultSetWrapper;

import ianywhere.ultralitej.DecimalNumber;
import ianywhere.ultralitej.ResultSet;
import ianywhere.ultralitej.ULjException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class ResultSetWrapperImpl implements ResultSetWrapper
{
	private static final boolean SQL_TRACE = SqlTrace.ENABLED;

	public ResultSetWrapperImpl(ConnectionImpl cw, ResultSet rs)
	{
		_cw = cw;
		_rs = rs;
	}

	/**
	 * With keep-alive set, the underlying result set stays open and only the closed flag is set.
	 * This lets it be read again after keepAlive resets the counter. The trace line is written at
	 * most once per close, and a set already closed is not closed again.
	 */
	public void close()
	{
		try
		{
			// With one row this logs "--- 1 row selected"; with three rows it logs "--- 3 rows
			// selected", and " (keep alive)" is added when a limit is set.
			if (SQL_TRACE && !_closed)
			{
				SqlTrace.log("--- "+_count+" row"+(_count==1 ? "" : "s")+" selected"+(_keepAlive == 0 ? "" : " (keep alive)"));
			}
			if (_keepAlive == 0 && _rs != null)
			{
				// The reference is nulled so that a later close does not close the same set twice.
				_rs.close();
				_rs = null;
			}
			_closed = true;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public ResultSet getResultSet()
	{
		return _rs;
	}

	/**
	 * take is the row limit for next, and 0 turns keep-alive off and closes the underlying set.
	 * The count and closed flag are reset in every case, so with a nonzero take the same wrapper
	 * can be read again.
	 */
	public void keepAlive(int take)
	{
		_keepAlive = take;
		if (take == 0)
		{
			close();
		}
		// The reset comes after close, so the trace written by close still reports the old count.
		_count = 0;
		_closed = false;
	}

	public int count()
	{
		return _count;
	}

	public boolean next()
	{
		try
		{
			if (_keepAlive != 0)
			{
				// For example, after keepAlive(3) the fourth call returns false without advancing
				// the underlying set, so the next row is left for a later read.
				if (_count == _keepAlive) return false;
				// else fall through
			}
			boolean hasNext = _rs.next();
			// Only rows actually reached are counted; the count feeds both the keep-alive limit
			// and the close trace.
			if (hasNext) _count++;
			return hasNext;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public byte[] getBinary(int index, String name) {
		return getNullableBinary(index, name);
	}

	public boolean getBoolean(int index, String name) {
		try
		{
			// Unlike getNullableBoolean, this reads the column with getBoolean rather than
			// comparing an int to 1.
			return _rs.getBoolean(index);
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public byte getByte(int index, String name) {
		try
		{
			// Narrowing keeps the low 8 bits: 300 becomes 44, and 200 becomes -56.
			return (byte)_rs.getInt(index);
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public char getChar(int index, String name) {
		try
		{
			String text = _rs.getString(index);
			// Returns '\0' for a null or empty string, and otherwise only the first character.
			return (text == null || text.length() == 0) ? '\0' : text.charAt(0);
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Date getDate(int index, String name) {
		Date value = getNullableDate(index, name);
		if (value == null)
			value = Date.valueOf("1900-01-01");
		return value;
	}

	public Timestamp getDateTime(int index, String name) {
		Timestamp value = getNullableDateTime(index, name);
		if (value == null)
			value = Timestamp.valueOf("1900-01-01 00:00:00");
		return value;
	}

	public BigDecimal getDecimal(int index, String name) {
		BigDecimal value = getNullableDecimal(index, name);
		// NULL becomes zero, and getInteger applies the same rule.
		if (value == null)
			value = new BigDecimal("0");
		return value;
	}

	public double getDouble(int index, String name) {
		try
		{
			return _rs.getDouble(index);
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public float getFloat(int index, String name) {
		try
		{
			return _rs.getFloat(index);
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public int getInt(int index, String name) {
		try
		{
			return _rs.getInt(index);
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public BigInteger getInteger(int index, String name) {
		BigInteger value = getNullableInteger(index, name);
		if (value == null)
			value = new BigInteger("0");
		return value;
	}

	public long getLong(int index, String name) {
		try
		{
			return _rs.getLong(index);
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public byte[] getNullableBinary(int index, String name) {
		try
		{
			byte[] value;
			if (_rs.isNull(index))
				value = null;
			else
				value = _rs.getBytes(index);
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Boolean getNullableBoolean(int index, String name) {
		try
		{
			Boolean value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				int x = _rs.getInt(index);
				// Only 1 maps to TRUE; any other non-null value, such as 2 or -1, maps to FALSE.
				value = (x==1) ? Boolean.TRUE : Boolean.FALSE;
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Byte getNullableByte(int index, String name) {
		try
		{
			Byte value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				// Uses the same 8-bit narrowing as getByte.
				byte x = (byte) _rs.getInt(index);
				value = x;
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Character getNullableChar(int index, String name) {
		try
		{
			Character value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				String s = _rs.getString(index);
				// An empty string yields '\0', matching getChar.
				if (s.length() == 0)
					s = "\0";
				value = s.charAt(0);
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Date getNullableDate(int index, String name) {
		try
		{
			Date value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				java.util.Date jd = _rs.getDate(index);
				// Built from the millisecond value, so any time of day carried by the underlying
				// date is kept in the java.sql.Date.
				value = new Date(jd.getTime());
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Timestamp getNullableDateTime(int index, String name) {
		try
		{
			Timestamp value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				// Date, datetime and time columns are all read through getDate; only the java.sql
				// wrapper type built from the milliseconds differs.
				java.util.Date jd = _rs.getDate(index);
				value = new Timestamp(jd.getTime());
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public BigDecimal getNullableDecimal(int index, String name) {
		try
		{
			BigDecimal value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				DecimalNumber dn = _rs.getDecimalNumber(index);
				// Passes through the string form of DecimalNumber, so the scale and digits are
				// those of that string.
				value = new BigDecimal(dn.getString());
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Double getNullableDouble(int index, String name) {
		try
		{
			Double value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				double x = _rs.getDouble(index);
				value = new Double(x);
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Float getNullableFloat(int index, String name) {
		try
		{
			Float value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				float x = _rs.getFloat(index);
				value = new Float(x);
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Integer getNullableInt(int index, String name) {
		try
		{
			Integer value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				int x = _rs.getInt(index);
				value = x;
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public BigInteger getNullableInteger(int index, String name) {
		try
		{
			BigInteger value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				DecimalNumber dn = _rs.getDecimalNumber(index);
				// toBigInteger drops the fraction toward zero: "12.9" gives 12, and "-12.9" gives
				// -12.
				value = new BigDecimal(dn.getString()).toBigInteger();
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Long getNullableLong(int index, String name) {
		try
		{
			Long value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				long x = _rs.getLong(index);
				value = x;
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Short getNullableShort(int index, String name) {
		try
		{
			Short value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				// Narrowing keeps the low 16 bits: 70000 becomes 4464.
				short x = (short) _rs.getInt(index);
				value = x;
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public String getNullableString(int index, String name) {
		try
		{
			String value;
			if (_rs.isNull(index))
				value = null;
			else
				value = _rs.getString(index);
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public Time getNullableTime(int index, String name) {
		try
		{
			Time value;
			if (_rs.isNull(index))
				value = null;
			else
			{
				java.util.Date jd = _rs.getDate(index);
				value = new Time(jd.getTime());
			}
			return value;
		}
		catch(ULjException ex)
		{
			throw new PersistenceException(ex);
		}
	}

	public short getShort(int index, String name) {
		// Applies the same 16-bit narrowing as getNullableShort to the result of getInt.
		return (short) getInt(index, name);
	}

	public String getString(int index, String name) {
		String value = getNullableString(index, name);
		if (value == null)
			value = "";
		return value;
	}

	public Time getTime(int index, String name) {
		Time value = getNullableTime(index, name);
		if (value == null)
			value = Time.valueOf("00:00:00");
		return value;
	}

	private ResultSet _rs;
	private ConnectionImpl _cw;
	/**
	 * Rows returned by next since the last keepAlive call.
	 */
	private int _count;
	/**
	 * Row limit for next; 0 means no limit and a real close of the underlying set.
	 */
	private int _keepAlive;
	/**
	 * Stops close from tracing twice; keepAlive clears it.
	 */
	private boolean _closed;
}
