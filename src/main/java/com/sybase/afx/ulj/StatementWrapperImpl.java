/*
 * Wraps an UltraLite prepared statement for the persistence layer. Typed setters bind parameters
 * by index, execute runs an update with automatic commit or rollback on the ConnectionImpl, and
 * executeQuery wraps the result in a ResultSetWrapperImpl. A keep-alive count lets one query
 * result be reused across calls: while it is non-zero, close does nothing and executeQuery returns
 * the held result set. Setting the count to 0 closes the result set and the statement and clears
 * the connection's record of the last query. A cached statement keeps its PreparedStatement open
 * on close, and ULjException from the driver is rethrown as PersistenceException.
 */
package com.sybase.afx.ulj;

import com.sybase.persistence.ManagedQuery;
import com.sybase.persistence.PersistenceException;
import com.sybase.persistence.ResultSetWrapper;
import com.sybase.persistence.StatementWrapper;

import ianywhere.ultralitej.Connection;
import ianywhere.ultralitej.DecimalNumber;
import ianywhere.ultralitej.PreparedStatement;
import ianywhere.ultralitej.ResultSet;
import ianywhere.ultralitej.ULjException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class StatementWrapperImpl implements StatementWrapper {

	/**
	 * Keep-alive count. With 0, close acts and executeQuery runs the query on each call; any other
	 * value is passed on to the result set.
	 */
	private int _keepAlive;
	/**
	 * When true, close leaves _ps open so the statement can be run again.
	 */
	private boolean _cached;
	private ConnectionImpl _cw;
	private PreparedStatement _ps;
	/**
	 * Wrapper from the last executeQuery, held for reuse while _keepAlive is non-zero.
	 */
	private ResultSetWrapperImpl _rs;
	/**
	 * Optional query object that is told about each new result set created in executeQuery.
	 */
	private ManagedQuery _mq = null;

	public StatementWrapperImpl(ConnectionImpl cw, PreparedStatement ps) {
		this._cw = cw;
		this._ps = ps;
	}

	/**
	 * Only 0 acts at once: it closes and drops any held result set, then calls close, which now
	 * passes its keep-alive check, and clears the connection's lastQuery and lastQueryText.
	 */
	public void keepAlive(int take) {
		_keepAlive = take;
		if (take == 0) {
			if (_rs != null) {
				_rs.close();
				_rs = null;
			}
			close();
			_cw.lastQuery = null;
			_cw.lastQueryText = null;
		}
	}

	public void setManagedQuery(ManagedQuery mq) {
		_mq = mq;
	}

	public void execute() {
		try {
			// Resets keep-alive to 0 first, so a result set held from an earlier query is closed
			// and the connection's last-query record is cleared before the update runs.
			keepAlive(0);
			_ps.execute();
			_cw.autoCommit();
		} catch (Exception ex) {
			// Catches every Exception, including one thrown by autoCommit, so the rollback runs
			// before the error is rethrown as PersistenceException.
			_cw.autoRollback();
			throw new PersistenceException(ex);
		}
	}

	public void close() {
		// While a keep-alive count is set, both the result set and the statement stay in place.
		if (_keepAlive != 0) {
			return;
		}
		// Only the reference is dropped here; keepAlive(0) is the path that closes the result set
		// itself.
		_rs = null;
		// A cached statement stays open for reuse; only uncached ones reach _ps.close.
		if (_cached) {
			return;
		}
		try {
			_ps.close();
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	public ResultSetWrapper executeQuery() {
		try {
			// A new query runs when there is no keep-alive or nothing is held yet. For example,
			// after keepAlive(3) the first call executes and the second returns the same wrapper
			// without executing again.
			if ((_keepAlive == 0) || (_rs == null)) {
				ResultSet rs = _ps.executeQuery();
				_rs = new ResultSetWrapperImpl(_cw, rs);
				if (_mq != null) {
					_mq.setResultSet(_rs);
				}
			}
			// The count is handed to the result set on every call, whether it is reused or new.
			if (_keepAlive != 0) {
				_rs.keepAlive(_keepAlive);
			}
			return _rs;
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	public void setCached(boolean cached) {
		this._cached = cached;
	}

	public PreparedStatement getPreparedStatement() {
		return this._ps;
	}

	/********************************************************
	 * Set operations
	 */

	/**
	 * SetBinary operation
	 */
	public void setBinary(int index, String name, byte[] value) {
		// Null is bound as an empty array rather than SQL NULL; setNullableBinary is the way to
		// store NULL.
		if (value == null) {
			value = new byte[0];
		}
		setNullableBinary(index, name, value);
	}

	/**
	 * SetBoolean operation
	 */
	public void setBoolean(int index, String name, boolean value) {
		try {
			_ps.set(index, value);
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetByte operation
	 */
	public void setByte(int index, String name, byte value) {
		try {
			// The byte is read as unsigned: -1 becomes 255 and -128 becomes 128, while 0 to 127
			// pass unchanged, so the column receives 0 to 255 as a short.
			short val = value < 0 ? (short) (256 + value) : (short) value;
			_ps.set(index, val);
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetChar operation
	 */
	public void setChar(int index, String name, char value) {
		try {
			// The char is bound as a one-character string.
			_ps.set(index, Character.valueOf(value).toString());
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetDate operation
	 */
	public void setDate(int index, String name, Date value) {
		// Unlike setString and setBinary, a null date is not replaced and is bound as SQL NULL.
		setNullableDate(index, name, value);
	}

	/**
	 * SetDateTime operation
	 */
	public void setDateTime(int index, String name, Timestamp value) {
		setNullableDateTime(index, name, value);
	}

	/**
	 * SetDecimal operation
	 */
	public void setDecimal(int index, String name, BigDecimal value) {
		setNullableDecimal(index, name, value);
	}

	/**
	 * SetDouble operation
	 */
	public void setDouble(int index, String name, double value) {
		try {
			_ps.set(index, value);
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetFloat operation
	 */
	public void setFloat(int index, String name, float value) {
		try {
			_ps.set(index, value);
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * setInt operation
	 */
	public void setInt(int index, String name, int value) {
		try {
			_ps.set(index, value);
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * setInteger operation
	 */
	public void setInteger(int index, String name, BigInteger value) {
		setNullableInteger(index, name, value);
	}

	/**
	 * SetLong operation
	 */
	public void setLong(int index, String name, long value) {
		try {
			_ps.set(index, value);
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableBinary operation
	 */
	public void setNullableBinary(int index, String name, byte[] value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value);
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * setNullableBoolean operation
	 */
	public void setNullableBoolean(int index, String name, Boolean value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				// A Boolean is bound as the int 1 or 0, while setBoolean binds the primitive
				// boolean directly.
				_ps.set(index, value.booleanValue() ? 1 : 0);
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableByte operation
	 */
	public void setNullableByte(int index, String name, Byte value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				byte v = value;
				// Same unsigned mapping as setByte, so -1 binds as 255.
				short val = v < 0 ? (short) (256 + v) : (short) v;
				_ps.set(index, val);
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableChar operation
	 */
	public void setNullableChar(int index, String name, Character value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value.toString());
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableDate operation
	 */
	public void setNullableDate(int index, String name, Date value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value);
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableDateTime operation
	 */
	public void setNullableDateTime(int index, String name, Timestamp value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value);
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableDecimal operation
	 */
	public void setNullableDecimal(int index, String name, BigDecimal value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				// The DecimalNumber is made by the raw UltraLite Connection taken from the
				// wrapper.
				Connection conn = (Connection) _cw.getConnection();
				// toPlainString gives the digits without an exponent. For example, 1E-7 becomes
				// "0.0000001". A negative scale is raised to 0 first, so 1E+3 is "1000" with
				// precision 4.
				if (value.scale() < 0) {
					value = value.setScale(0);
				}
				String valueStr = value.toPlainString();
				int precision = value.precision();
				int scale = value.scale();
				// Values below 1 can have fewer digits than decimal places. For example, 0.05 has
				// precision 1 and scale 2, so the precision is raised to 2.
				if (precision < scale) {
					precision = scale;
				}
				// The digit text, precision and scale together define the number; for 12.30 they
				// are "12.30", 4 and 2.
				DecimalNumber bigint = conn.createDecimalNumber(precision,
						scale, valueStr);
				_ps.set(index, bigint);
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableDouble operation
	 */
	public void setNullableDouble(int index, String name, Double value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value.doubleValue());
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableFloat operation
	 */
	public void setNullableFloat(int index, String name, Float value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value.floatValue());
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableInt operation
	 */
	public void setNullableInt(int index, String name, Integer value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value.intValue());
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * setNullableInteger operation
	 */
	public void setNullableInteger(int index, String name, BigInteger value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				Connection conn = (Connection) _cw.getConnection();
				String valueStr = value.toString();
				// Precision is the text length with scale 0, so 12345 gives precision 5 and -42
				// gives 3, counting the minus sign.
				DecimalNumber bigint = conn.createDecimalNumber(
						valueStr.length(), 0, valueStr);
				_ps.set(index, bigint);
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableLong operation
	 */
	public void setNullableLong(int index, String name, Long value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value.longValue());
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableShort operation
	 */
	public void setNullableShort(int index, String name, Short value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value.shortValue());
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableString operation
	 */
	public void setNullableString(int index, String name, String value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value);
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetNullableTime operation
	 */
	public void setNullableTime(int index, String name, Time value) {
		try {
			if (value == null) {
				_ps.setNull(index);
			} else {
				_ps.set(index, value);
			}
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetShort operation
	 */
	public void setShort(int index, String name, short value) {
		try {
			_ps.set(index, value);
		} catch (ULjException ex) {
			throw new PersistenceException(ex);
		}
	}

	/**
	 * SetString operation
	 */
	public void setString(int index, String name, String value) {
		if (value == null) {
			// Null is bound as an empty string, not SQL NULL; setNullableString keeps the null.
			value = "";
		}
		setNullableString(index, name, value);
	}

	/**
	 * setTime operation
	 */
	public void setTime(int index, String name, Time value) {
		setNullableTime(index, name, value);
	}
}
