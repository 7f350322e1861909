package com.sybase.persistence;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * An interface to a Result Set, for use when a statement returns a result set.
 */

public interface ResultSetWrapper {
	/**
	 * Close this result set, and associated objects.
	 */
	void close();

	/**
	 * Get the count.
	 *
	 * @return the count
	 * @see #next
	 */
	int count();

	/**
	 * <p>
	 * Move down one from the currently selected row. If there are any rows left, move down one row and return true. If there are no rows left return false.
	 * <p>
	 * Note that before the first next call there is no current row, so simply calling next will move to the first row.
	 *
	 * @return true if the move down was successful, false if there are no more rows left
	 * @see #count
	 */
	public boolean next();

	// getters

	/**
	 * Get a scalar, non-nullable boolean value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	boolean getBoolean(int index, String name);

	/**
	 * Get a scalar, non-nullable string value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	String getString(int index, String name);

	/**
	 * Get a scalar, non-nullable binary value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	byte[] getBinary(int index, String name);

	/**
	 * Get a scalar, non-nullable char value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	char getChar(int index, String name);

	/**
	 * Get a scalar, non-nullable byte value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	byte getByte(int index, String name);

	/**
	 * Get a scalar, non-nullable short value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	short getShort(int index, String name);

	/**
	 * Get a scalar, non-nullable int value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	int getInt(int index, String name);

	/**
	 * Get a scalar, non-nullable long value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	long getLong(int index, String name);

	/**
	 * Get a scalar, non-nullable BigInteger value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	BigInteger getInteger(int index, String name);

	/**
	 * Get a scalar, non-nullable BigDecimal value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	BigDecimal getDecimal(int index, String name);

	/**
	 * Get a scalar, non-nullable float value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	float getFloat(int index, String name);

	/**
	 * Get a scalar, non-nullable double value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	double getDouble(int index, String name);

	/**
	 * Get a scalar, non-nullable Date value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	Date getDate(int index, String name);

	/**
	 * Get a scalar, non-nullable Time value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	Time getTime(int index, String name);

	/**
	 * Get a scalar, non-nullable Timestamp value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value
	 */
	Timestamp getDateTime(int index, String name);

	/**
	 * Get a nullable boolean value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Boolean getNullableBoolean(int index, String name);

	/**
	 * Get a nullable string value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	String getNullableString(int index, String name);

	/**
	 * Get a nullable binary value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	byte[] getNullableBinary(int index, String name);

	/**
	 * Get a nullable char value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Character getNullableChar(int index, String name);

	/**
	 * Get a nullable byte value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Byte getNullableByte(int index, String name);

	/**
	 * Get a nullable short value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Short getNullableShort(int index, String name);

	/**
	 * Get a nullable int value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Integer getNullableInt(int index, String name);

	/**
	 * Get a nullable long value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Long getNullableLong(int index, String name);

	/**
	 * Get a nullable BigInteger value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	BigInteger getNullableInteger(int index, String name);

	/**
	 * Get a nullable BigDecimal value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	BigDecimal getNullableDecimal(int index, String name);

	/**
	 * Get a nullable float value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Float getNullableFloat(int index, String name);

	/**
	 * Get a nullable double value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Double getNullableDouble(int index, String name);

	/**
	 * Get a nullable Date value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Date getNullableDate(int index, String name);

	/**
	 * Get a nullable Time value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Time getNullableTime(int index, String name);

	/**
	 * Get a nullable Timestamp value.
	 *
	 * @param index
	 *            the one-based index of this column
	 * @param name
	 *            the name of this column
	 * @return the value, or null if the value is null
	 */
	Timestamp getNullableDateTime(int index, String name);
}
