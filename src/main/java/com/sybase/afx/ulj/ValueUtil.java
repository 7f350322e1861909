/*
 * Builds standalone UltraLite Value objects from Java values. Each method asks one of the private
 * createValue overloads for a fresh Value. That overload takes the raw Connection from the
 * ConnectionWrapper, creates a Domain from a type code plus an optional maximum length or
 * precision and scale, and makes a Value in that domain. The nullable variants call setNull when
 * given null, and the object-typed non-nullable getters delegate to them, so a null argument
 * yields a null Value. The primitive getters set their value directly, and every method lets
 * ULjException reach the caller.
 */
package com.sybase.afx.ulj;

import com.sybase.persistence.ConnectionWrapper;

import ianywhere.ultralitej.Connection;
import ianywhere.ultralitej.Domain;
import ianywhere.ultralitej.ULjException;
import ianywhere.ultralitej.Value;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class ValueUtil {

	/********************************************************
	 * Get Value from parameter
	 */

	/**
	 * getString operation
	 */
	public static Value getString(ConnectionWrapper cw, String value)
			throws ULjException {
		// Delegates without replacing null, so a null string gives a null Value with a domain
		// length of 100.
		return getNullableString(cw, value);
	}

	/**
	 * getBinary operation
	 */
	public static Value getBinary(ConnectionWrapper cw, byte[] value)
			throws ULjException {
		return getNullableBinary(cw, value);
	}

	/**
	 * getBoolean operation
	 */
	public static Value getBoolean(ConnectionWrapper cw, boolean value)
			throws ULjException {
		// Primitive getters set a value on each call; only the nullable variants can produce a
		// null Value.
		Value v = createValue(cw, (short) 24);
		v.set(value);
		return v;
	}

	/**
	 * getChar operation
	 */
	public static Value getChar(ConnectionWrapper cw, char value)
			throws ULjException {
		// Uses the same type code as getNullableString but a maximum length of 1, which holds the
		// single char.
		Value v = createValue(cw, (short) 9, 1);
		v.set(value);
		return v;
	}

	/**
	 * getByte operation
	 */
	public static Value getByte(ConnectionWrapper cw, byte value)
			throws ULjException {
		// The byte is set as it is, without the unsigned remapping StatementWrapperImpl applies
		// when binding bytes.
		Value v = createValue(cw, (short) 19);
		v.set(value);
		return v;
	}

	/**
	 * getShort operation
	 */
	public static Value getShort(ConnectionWrapper cw, short value)
			throws ULjException {
		Value v = createValue(cw, (short) 1);
		v.set(value);
		return v;
	}

	/**
	 * getInt operation
	 */
	public static Value getInt(ConnectionWrapper cw, int value)
			throws ULjException {
		Value v = createValue(cw, (short) 2);
		v.set(value);
		return v;
	}

	/**
	 * getLong operation
	 */
	public static Value getLong(ConnectionWrapper cw, long value)
			throws ULjException {
		Value v = createValue(cw, (short) 20);
		v.set(value);
		return v;
	}

	/**
	 * getFloat operation
	 */
	public static Value getFloat(ConnectionWrapper cw, float value)
			throws ULjException {
		Value v = createValue(cw, (short) 4);
		v.set(value);
		return v;
	}

	/**
	 * getDouble operation
	 */
	public static Value getDouble(ConnectionWrapper cw, double value)
			throws ULjException {
		Value v = createValue(cw, (short) 5);
		v.set(value);
		return v;
	}

	/**
	 * getDecimal operation
	 */
	public static Value getDecimal(ConnectionWrapper cw, BigDecimal value)
			throws ULjException {
		return getNullableDecimal(cw, value);
	}

	/**
	 * getInteger operation
	 */
	public static Value getInteger(ConnectionWrapper cw, BigInteger value)
			throws ULjException {
		return getNullableInteger(cw, value);
	}

	/**
	 * getDate operation
	 */
	public static Value getDate(ConnectionWrapper cw, Date value)
			throws ULjException {
		return getNullableDate(cw, value);
	}

	/**
	 * getTime operation
	 */
	public static Value getTime(ConnectionWrapper cw, Time value)
			throws ULjException {
		return getNullableTime(cw, value);
	}

	/**
	 * getDateTime operation
	 */
	public static Value getDateTime(ConnectionWrapper cw, Timestamp value)
			throws ULjException {
		return getNullableDateTime(cw, value);
	}

	/********************************************************
	 * Get Nullable Value from parameter
	 */

	/**
	 * getNullableString operation
	 */
	public static Value getNullableString(ConnectionWrapper cw, String value)
			throws ULjException {
		// The domain is 100 long, or as long as a longer input string.
		Value v = createValue(cw, (short) 9, value == null ? 100 : Math.max(100, value.length()));
		// For example, "abc" gets a domain length of 100 and a 250-character string gets a domain
		// length of 250.
		if (value == null) {
			v.setNull();
		} else {
			v.set(value);
		}
		return v;
	}

	/**
	 * getNullableBinary operation
	 */
	public static Value getNullableBinary(ConnectionWrapper cw, byte[] value)
			throws ULjException {
		// The domain is 100 long, or as long as a longer input array.
		Value v = createValue(cw, (short) 11, value == null ? 100 : Math.max(100, value.length));
		// Same length rule as strings, counted in array elements, so a 30-byte array still gets a
		// domain length of 100.
		if (value == null) {
			v.setNull();
		} else {
			v.set(value);
		}
		return v;
	}

	/**
	 * getNullableBoolean operation
	 */
	public static Value getNullableBoolean(ConnectionWrapper cw, Boolean value)
			throws ULjException {
		Value v = createValue(cw, (short) 24);
		if (value == null) {
			v.setNull();
		} else {
			// Set through the primitive boolean, whereas StatementWrapperImpl binds a Boolean as 1
			// or 0.
			v.set(value.booleanValue());
		}
		return v;
	}

	/**
	 * getNullableChar operation
	 */
	public static Value getNullableChar(ConnectionWrapper cw, Character value)
			throws ULjException {
		Value v = createValue(cw, (short) 9, 1);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value.charValue());
		}
		return v;
	}

	/**
	 * getNullableByte operation
	 */
	public static Value getNullableByte(ConnectionWrapper cw, Byte value)
			throws ULjException {
		Value v = createValue(cw, (short) 19);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value.byteValue());
		}
		return v;
	}

	/**
	 * getNullableShort operation
	 */
	public static Value getNullableShort(ConnectionWrapper cw, Short value)
			throws ULjException {
		Value v = createValue(cw, (short) 1);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value.shortValue());
		}
		return v;
	}

	/**
	 * getNullableInt operation
	 */
	public static Value getNullableInt(ConnectionWrapper cw, Integer value)
			throws ULjException {
		Value v = createValue(cw, (short) 2);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value.intValue());
		}
		return v;
	}

	/**
	 * getNullableLong operation
	 */
	public static Value getNullableLong(ConnectionWrapper cw, Long value)
			throws ULjException {
		Value v = createValue(cw, (short) 20);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value.longValue());
		}
		return v;
	}

	/**
	 * getNullableFloat operation
	 */
	public static Value getNullableFloat(ConnectionWrapper cw, Float value)
			throws ULjException {
		Value v = createValue(cw, (short) 4);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value.floatValue());
		}
		return v;
	}

	/**
	 * getNullableDouble operation
	 */
	public static Value getNullableDouble(ConnectionWrapper cw, Double value)
			throws ULjException {
		Value v = createValue(cw, (short) 5);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value.doubleValue());
		}
		return v;
	}

	/**
	 * getNullableDecimal operation
	 */
	public static Value getNullableDecimal(ConnectionWrapper cw,
			BigDecimal value) throws ULjException {
		// a negative scale is raised to 0, so 1E+3 is "1000" with precision 4
		if (value != null && value.scale() < 0) {
			value = value.setScale(0);
		}
		// For a null value both scale and precision are 0, and the Value is then set null.
		int scale = value == null ? 0 : value.scale();
		// for values below 1 the precision may be smaller than the scale
		int precision = value == null ? 0 : Math.max(value.precision(), scale);
		// For 0.05, the scale is 2 and the precision is max(1, 2) = 2, so the domain has two
		// decimal places.
		Value v = createValue(cw, (short) 3, precision, scale);
		if (value == null) {
			v.setNull();
		} else {
			// The plain string keeps every digit of the scale, so 1.50 is set as "1.50" and never
			// in exponent form.
			v.set(value.toPlainString());
		}
		return v;
	}

	/**
	 * getNullableInteger operation
	 */
	public static Value getNullableInteger(ConnectionWrapper cw,
			BigInteger value) throws ULjException {
		// The text is made once and used for both the precision and the value; -123 gives "-123"
		// and precision 4.
		String text = value == null ? null : value.toString();
		// The precision is the length of the decimal text, minus sign included, with scale 0.
		Value v = createValue(cw, (short) 3, text == null ? 0 : text.length(), 0);
		if (value == null) {
			v.setNull();
		} else {
			v.set(text);
		}
		return v;
	}

	/**
	 * getNullableDate operation
	 */
	public static Value getNullableDate(ConnectionWrapper cw, Date value)
			throws ULjException {
		// Date, time and timestamp each use their own type code with no length, and set the
		// java.sql object directly.
		Value v = createValue(cw, (short) 6);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value);
		}
		return v;
	}

	/**
	 * getNullableTime operation
	 */
	public static Value getNullableTime(ConnectionWrapper cw, Time value)
			throws ULjException {
		Value v = createValue(cw, (short) 14);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value);
		}
		return v;
	}

	/**
	 * getNullableDateTime operation
	 */
	public static Value getNullableDateTime(ConnectionWrapper cw,
			Timestamp value) throws ULjException {
		Value v = createValue(cw, (short) 13);
		if (value == null) {
			v.setNull();
		} else {
			v.set(value);
		}
		return v;
	}

	/**
	 * Domain from a type code alone, used by the fixed-size getters.
	 */
	private static Value createValue(ConnectionWrapper cw, short type)
			throws ULjException {
		// Casts to the UltraLite Connection, so the wrapper must hold one or the cast throws
		// ClassCastException.
		Connection conn = (Connection) cw.getConnection();
		Domain domain = conn.createDomain(type);
		return conn.createValue(domain);
	}

	/**
	 * Domain with a maximum length, used for strings, chars and binaries.
	 */
	private static Value createValue(ConnectionWrapper cw, short type,
			int maxLength) throws ULjException {
		Connection conn = (Connection) cw.getConnection();
		Domain domain = conn.createDomain(type, maxLength);
		return conn.createValue(domain);
	}

	/**
	 * Domain with precision and scale, used for decimals and big integers; the scale is narrowed
	 * to short for createDomain.
	 */
	private static Value createValue(ConnectionWrapper cw, short type,
			int precision, int scale) throws ULjException {
		Connection conn = (Connection) cw.getConnection();
		Domain domain = conn.createDomain(type, precision, (short) scale);
		return conn.createValue(domain);
	}
}
