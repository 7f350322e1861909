package com.sybase.persistence;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * An interface responsible for isolating differences in the details of parameter binding and so on.
 */
public interface StatementWrapper {
	/**
	 * Execute this SQL statement.
	 */
	void execute();

	/**
	 * Close this statement, and associated objects.
	 */
	void close();

	/**
	 * Set the cached property.
	 *
	 * @param cached
	 *            true if this object is cached in a statement cache
	 */
	void setCached(boolean cached);

	/**
	 * Execute a query.
	 *
	 * @return the ResultSetWrapper object
	 */
	ResultSetWrapper executeQuery();

	/**
	 * Set a scalar, non-nullable boolean value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setBoolean(int index, String name, boolean value);

	/**
	 * Set a scalar, non-nullable string value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setString(int index, String name, String value);

	/**
	 * Set a scalar, non-nullable binary value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setBinary(int index, String name, byte[] value);

	/**
	 * Set a scalar, non-nullable char value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setChar(int index, String name, char value);

	/**
	 * Set a scalar, non-nullable byte value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setByte(int index, String name, byte value);

	/**
	 * Set a scalar, non-nullable short value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setShort(int index, String name, short value);

	/**
	 * Set a scalar, non-nullable int value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setInt(int index, String name, int value);

	/**
	 * Set a scalar, non-nullable long value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setLong(int index, String name, long value);

	/**
	 * Set a scalar, non-nullable BigInteger value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setInteger(int index, String name, BigInteger value);

	/**
	 * Set a scalar, non-nullable BigDecimal value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setDecimal(int index, String name, BigDecimal value);

	/**
	 * Set a scalar, non-nullable float value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setFloat(int index, String name, float value);

	/**
	 * Set a scalar, non-nullable double value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setDouble(int index, String name, double value);

	/**
	 * Set a scalar, non-nullable Date value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setDate(int index, String name, Date value);

	/**
	 * Set a scalar, non-nullable Time value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setTime(int index, String name, Time value);

	/**
	 * Set a scalar, non-nullable Timestamp value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value
	 */
	public void setDateTime(int index, String name, Timestamp value);

	/**
	 * Set a nullable boolean value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableBoolean(int index, String name, Boolean value);

	/**
	 * Set a nullable String value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableString(int index, String name, String value);

	/**
	 * Set a nullable binary value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableBinary(int index, String name, byte[] value);

	/**
	 * Set a nullable char value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableChar(int index, String name, Character value);

	/**
	 * Set a nullable byte value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableByte(int index, String name, Byte value);

	/**
	 * Set a nullable short value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableShort(int index, String name, Short value);

	/**
	 * Set a nullable Integer value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableInt(int index, String name, Integer value);

	/**
	 * Set a nullable long value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableLong(int index, String name, Long value);

	/**
	 * Set a nullable BigInteger value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableInteger(int index, String name, BigInteger value);

	/**
	 * Set a nullable BigDecimal value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableDecimal(int index, String name, BigDecimal value);

	/**
	 * Set a nullable float value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableFloat(int index, String name, Float value);

	/**
	 * Set a nullable double value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableDouble(int index, String name, Double value);

	/**
	 * Set a nullable Date value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableDate(int index, String name, Date value);

	/**
	 * Set a nullable Time value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableTime(int index, String name, Time value);

	/**
	 * Set a nullable Timestamp value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @param value
	 *            the value, or null if the value is null
	 */
	void setNullableDateTime(int index, String name, Timestamp value);
}
