package com.sybase.persistence;

import com.sybase.afx.ulj.ResultSetWrapperImpl;
import com.sybase.afx.ulj.ResultUtil;
import com.sybase.afx.util.BinaryUtil;
import com.sybase.afx.util.BooleanUtil;
import com.sybase.afx.util.DateTimeUtil;
import com.sybase.afx.util.DateUtil;
import com.sybase.afx.util.NumberUtil;
import com.sybase.afx.util.StringUtil;
import com.sybase.afx.util.TimeUtil;
import com.sybase.collections.GenericList;
import com.sybase.collections.StringList;
import com.sybase.reflection.BinaryValue;
import com.sybase.reflection.BooleanValue;
import com.sybase.reflection.ByteValue;
import com.sybase.reflection.CharValue;
import com.sybase.reflection.DataType;
import com.sybase.reflection.DataValue;
import com.sybase.reflection.DataValueList;
import com.sybase.reflection.DateTimeValue;
import com.sybase.reflection.DateValue;
import com.sybase.reflection.DecimalValue;
import com.sybase.reflection.DoubleValue;
import com.sybase.reflection.FloatValue;
import com.sybase.reflection.IntValue;
import com.sybase.reflection.IntegerValue;
import com.sybase.reflection.LongValue;
import com.sybase.reflection.ShortValue;
import com.sybase.reflection.TimeValue;

import ianywhere.ultralitej.ResultSet;
import ianywhere.ultralitej.ULjException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A QueryResultSet holds the result of a query as a list of rows, each row being a list of column values.
 */
public class QueryResultSet extends GenericList<DataValueList> {
	// private, caches
	private static final BigInteger ZERO_INTEGER = new BigInteger("0");
	private static final BigDecimal ZERO_DECIMAL = new BigDecimal("0");

	// protected, domain properties
	protected StringList __columnNames;
	protected GenericList<DataType> __columnTypes;
	protected ColumnIndexMap __nameToIndex;

	// temporary state
	protected int __rowIndex = 0;
	/**
	 * This holds the cell read by the latest getter. isNull() sets it, and the getter bodies and
	 * wasNull() read it afterwards.
	 */
	protected DataValue __columnValue;

	/**
	 * Construct an empty QueryResultSet.
	 */
	public QueryResultSet() {
		super();
	}

	/**
	 * Construct an empty QueryResultSet with the given initial capacity.
	 *
	 * @param capacity
	 *            the initial capacity
	 */
	public QueryResultSet(int capacity) {
		super(capacity);
	}

	/**
	 * Get the column names.
	 *
	 * @return the column names
	 */
	public StringList getColumnNames() {
		return __columnNames;
	}

	/**
	 * Set the column names.
	 *
	 * @param _columnNames
	 *            the column names
	 */
	public void setColumnNames(StringList _columnNames) {
		__columnNames = _columnNames;

		// a side effect of setting the column names is that we auto-populate the name-to-index map
		__nameToIndex = new ColumnIndexMap();
		// _columnNames must not be null, since its size is read here. This must be called before
		// findColumn, checkIndex or any getter, because until then the name list and the map are
		// null.
		int sz = __columnNames.size();
		for (int i = 0; i < sz; i++) {
			// Indexes are stored one-based to match findColumn and the getters. For example, names
			// [id, name] map id to 1 and name to 2.
			__nameToIndex.add(__columnNames.get(i), i + 1);
		}
	}

	/**
	 * Get the column types.
	 *
	 * @return the column types
	 */
	public GenericList<DataType> getColumnTypes() {
		return __columnTypes;
	}

	/**
	 * Set the column types.
	 *
	 * @param _columnTypes
	 *            the column types
	 */
	public void setColumnTypes(GenericList<DataType> _columnTypes) {
		__columnTypes = _columnTypes;
	}

	// accessors for private state

	private ColumnIndexMap getNameToIndex() {
		return __nameToIndex;
	}

	private int getRowIndex() {
		// The cursor is 0 before the first row, 1..size() on a row, and size() + 1 after the last
		// row.
		return __rowIndex;
	}

	private void setRowIndex(int _rowIndex) {
		__rowIndex = _rowIndex;
	}

	private DataValue getColumnValue() {
		return __columnValue;
	}

	private void setColumnValue(DataValue _columnValue) {
		__columnValue = _columnValue;
	}

	// useful meta-data

	/**
	 * Find the numeric index of a column, given its name. This is useful when writing code by hand, when you don't want to hard-wire the column indexes, but always want
	 * to work with the column names.
	 *
	 * @param name
	 *            the column name
	 * @return the one-based column index
	 * @throws PersistenceException
	 *             if the name is not a valid column name
	 */
	public int findColumn(String name) {
		Integer index = getNameToIndex().item(name);
		if (index == null) {
			throw new PersistenceException("no such column: " + name);
		}
		// An unknown name throws rather than yielding 0 or -1, so the ByName getters never read a
		// wrong column.
		return NumberUtil.getInt(index);
	}

	/**
	 * Get the number of columns in this QueryResultSet.
	 *
	 * @return the number of columns
	 */
	public int getColumnCount() {
		return getColumnNames().size();
	}

	/**
	 * Get the name of the one-th column.
	 *
	 * @param index
	 *            the one-based index of the column
	 * @return the column name
	 */
	public String getColumnName(int index) {
		checkIndex(index);
		return getColumnNames().item(index - 1);
	}

	/**
	 * Get the column type of the one-th column.
	 *
	 * @param index
	 *            the one-based index of the column
	 * @return the column type
	 */
	public DataType getColumnType(int index) {
		checkIndex(index);
		return getColumnTypes().item(index - 1);
	}

	/**
	 * Get the number of rows in this QueryResultSet.
	 *
	 * @return the number of rows
	 */
	public int getRowCount() {
		return size();
	}

	/**
	 * Return the current row position, counting from one, or return zero if we are before the first row.
	 *
	 * @return the row index
	 */
	public int getRow() {
		return getRowIndex();
	}

	// navigation methods

	/**
	 * Move the cursor position to the given value.
	 *
	 * @param index
	 *            the new one-based position
	 * @return true if the index is valid and false if not. The default position is before the first row.
	 */
	public boolean absolute(int index) {
		// An out-of-range target leaves the cursor where it was. So next() on the last row stays
		// on the last row, and a while (next()) loop ends.
		if (index < 1 || index > size()) {
			return false;
		}
		setRowIndex(index);
		return true;
	}

	/**
	 * Move the cursor position by the given offset.
	 *
	 * @param delta
	 *            the position delta (positive moves forward and negative moves backward)
	 * @return true if the resulting one-based index is valid; otherwise false.
	 */
	public boolean relative(int delta) {
		// A move outside 1..size() is rejected as a whole; the cursor does not clamp to the
		// nearest row. With 5 rows at row 4, relative(3) returns false and stays at 4.
		return absolute(getRowIndex() + delta);
	}

	/**
	 * Move to the next row and, if valid return true, or stay at the same row and return false.
	 *
	 * @return true if there is a next row and false otherwise.
	 */
	public boolean next() {
		return absolute(getRowIndex() + 1);
	}

	/**
	 * Move to the previous row and, if valid return true, or stay at the same row and return false.
	 *
	 * @return true if there is a previous row and false otherwise.
	 */
	public boolean previous() {
		return absolute(getRowIndex() - 1);
	}

	/**
	 * Reset the current row index to before the first row.
	 */
	public void beforeFirst() {
		// From 0, next() moves to row 1 and previous() fails, since absolute rejects 0.
		setRowIndex(0);
	}

	/**
	 * Reset the current row index to after the last row.
	 */
	public void afterLast() {
		// size() + 1 is outside what absolute accepts. From here next() fails and previous() lands
		// on the last row. With no rows this is 1, and previous() still fails.
		setRowIndex(size() + 1);
	}

	/**
	 * Move to the first row, if there is one.
	 *
	 * @return true if there is at least one row and false otherwise.
	 */
	public boolean first() {
		// On an empty set this fails and leaves the cursor unchanged.
		if (size() == 0) {
			return false;
		}
		setRowIndex(1);
		return true;
	}

	/**
	 * Move to the last row, if there is one.
	 *
	 * @return true if there is at least one row and false otherwise.
	 */
	public boolean last() {
		if (size() == 0) {
			return false;
		}
		setRowIndex(size());
		return true;
	}

	// getter methods, one-based column index

	/**
	 * Get a boolean column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the boolean value
	 */
	public boolean getBoolean(int index) {
		// A null cell reads as false; call wasNull() right after to tell it from a stored false.
		if (isNull(index)) {
			return false;
		}

		DataValue dv = getColumnValue();
		if (dv instanceof BooleanValue) {
			BooleanValue cv = (BooleanValue) dv;
			return cv.getValue();
		}

		// A value of another type falls back to its string form, which is handed to BooleanUtil.
		return BooleanUtil.getBoolean(dv.toString());
	}

	/**
	 * Get a String column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the String value
	 */
	public String getString(int index) {
		if (isNull(index)) {
			// A null cell reads as the empty string; call wasNull() right after to tell it from a
			// stored "".
			return "";
		}
		return getColumnValue().toString();
	}

	/**
	 * Get a binary column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the byte[] value
	 */
	public byte[] getBinary(int index) {
		if (isNull(index)) {
			return new byte[0];
		}

		DataValue dv = getColumnValue();
		if (dv instanceof BinaryValue) {
			BinaryValue cv = (BinaryValue) dv;
			return cv.getValue();
		}

		// A non-binary value is converted from its text as base-16 digits.
		return BinaryUtil.fromStringBase16(dv.toString());
	}

	/**
	 * Get a char column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the char value
	 */
	public char getChar(int index) {
		if (isNull(index)) {
			// A null cell reads as the char with code 0.
			return StringUtil.intToChar(0);
		}

		DataValue dv = getColumnValue();
		if (dv instanceof CharValue) {
			CharValue cv = (CharValue) dv;
			return cv.getValue();
		}

		return StringUtil.getChar(dv.toString());
	}

	/**
	 * Get a byte column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the byte value
	 */
	public byte getByte(int index) {
		if (isNull(index)) {
			return NumberUtil.getByte(0L);
		}

		DataValue dv = getColumnValue();
		if (dv instanceof ByteValue) {
			ByteValue cv = (ByteValue) dv;
			return cv.getValue();
		}

		return NumberUtil.getByte(dv.toString());
	}

	/**
	 * Get a short column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the short value
	 */
	public short getShort(int index) {
		if (isNull(index)) {
			return NumberUtil.getShort(0L);
		}

		DataValue dv = getColumnValue();
		if (dv instanceof ShortValue) {
			ShortValue cv = (ShortValue) dv;
			return cv.getValue();
		}

		return NumberUtil.getShort(dv.toString());
	}

	/**
	 * Get an int column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the int value
	 */
	public int getInt(int index) {
		if (isNull(index)) {
			return 0;
		}

		DataValue dv = getColumnValue();
		if (dv instanceof IntValue) {
			IntValue cv = (IntValue) dv;
			return cv.getValue();
		}

		// A value of another wrapper type, such as a LongValue, is read through its string form.
		// The result then depends on NumberUtil accepting that text.
		return NumberUtil.getInt(dv.toString());
	}

	/**
	 * Get a long column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the long value
	 */
	public long getLong(int index) {
		if (isNull(index)) {
			return (long) 0;
		}

		DataValue dv = getColumnValue();
		if (dv instanceof LongValue) {
			LongValue cv = (LongValue) dv;
			return cv.getValue();
		}

		return NumberUtil.getLong(dv.toString());
	}

	/**
	 * Get an integer column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the integer value
	 */
	public BigInteger getInteger(int index) {
		if (isNull(index)) {
			// The shared constant is returned for null. BigInteger is immutable, so callers cannot
			// alter it.
			return ZERO_INTEGER;
		}

		DataValue dv = getColumnValue();
		if (dv instanceof IntegerValue) {
			IntegerValue cv = (IntegerValue) dv;
			return cv.getValue();
		}

		return NumberUtil.getInteger(dv.toString());
	}

	/**
	 * Get a decimal column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the decimal value
	 */
	public BigDecimal getDecimal(int index) {
		if (isNull(index)) {
			// The shared constant is returned for null. BigDecimal is immutable, so callers cannot
			// alter it.
			return ZERO_DECIMAL;
		}

		DataValue dv = getColumnValue();
		if (dv instanceof DecimalValue) {
			DecimalValue cv = (DecimalValue) dv;
			return cv.getValue();
		}

		return NumberUtil.getDecimal(dv.toString());
	}

	/**
	 * Get a float column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the float value
	 */
	public float getFloat(int index) {
		if (isNull(index)) {
			return (float) 0;
		}

		DataValue dv = getColumnValue();
		if (dv instanceof FloatValue) {
			FloatValue cv = (FloatValue) dv;
			return cv.getValue();
		}

		return NumberUtil.getFloat(dv.toString());
	}

	/**
	 * Get a double column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the double value
	 */
	public double getDouble(int index) {
		if (isNull(index)) {
			return (double) 0;
		}

		DataValue dv = getColumnValue();
		if (dv instanceof DoubleValue) {
			DoubleValue cv = (DoubleValue) dv;
			return cv.getValue();
		}

		return NumberUtil.getDouble(dv.toString());
	}

	/**
	 * Get a date column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the java.sql.Date value
	 */
	public Date getDate(int index) {
		if (isNull(index)) {
			// A null cell reads as 1900-01-01, parsed anew on each call.
			return DateUtil.getDate("1900-01-01");
		}

		DataValue dv = getColumnValue();
		if (dv instanceof DateValue) {
			DateValue cv = (DateValue) dv;
			return cv.getValue();
		}

		return DateUtil.getDate(dv.toString());
	}

	/**
	 * Get a time column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the java.sql.Time value
	 */
	public Time getTime(int index) {
		if (isNull(index)) {
			return TimeUtil.getTime("00:00:00");
		}

		DataValue dv = getColumnValue();
		if (dv instanceof TimeValue) {
			TimeValue cv = (TimeValue) dv;
			return cv.getValue();
		}

		return TimeUtil.getTime(dv.toString());
	}

	/**
	 * Get a dateTime column value, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the java.sql.Timestamp value
	 */
	public Timestamp getDateTime(int index) {
		if (isNull(index)) {
			// A null cell reads as 1900-01-01 00:00:00, parsed anew on each call.
			return DateTimeUtil.getDateTime("1900-01-01 00:00:00");
		}

		DataValue dv = getColumnValue();
		if (dv instanceof DateTimeValue) {
			DateTimeValue cv = (DateTimeValue) dv;
			return cv.getValue();
		}
		return DateTimeUtil.getDateTime(dv.toString());
	}

	/**
	 * Get a DataValue, given its one-based column index.
	 *
	 * @param index
	 *            the column number
	 * @return the datatype wrapper instance
	 */
	public DataValue getDataValue(int index) {
		if (isNull(index)) {
			// Unlike the typed getters, a null cell is returned as null rather than as a default.
			return null;
		}

		return getColumnValue();
	}

	// getter methods, by name

	/**
	 * Get a boolean column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the boolean value
	 */
	public boolean getBooleanByName(String name) {
		return getBoolean(findColumn(name));
	}

	/**
	 * Get a String column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the String value
	 */
	public String getStringByName(String name) {
		return getString(findColumn(name));
	}

	/**
	 * Get a binary column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the byte[] value
	 */
	public byte[] getBinaryByName(String name) {
		return getBinary(findColumn(name));
	}

	/**
	 * Get a char column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the char value
	 */
	public char getCharByName(String name) {
		return getChar(findColumn(name));
	}

	/**
	 * Get a byte column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the byte value
	 */
	public byte getByteByName(String name) {
		return getByte(findColumn(name));
	}

	/**
	 * Get a short column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the short value
	 */
	public short getShortByName(String name) {
		return getShort(findColumn(name));
	}

	/**
	 * Get an int column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the int value
	 */
	public int getIntByName(String name) {
		return getInt(findColumn(name));
	}

	/**
	 * Get a long column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the long value
	 */
	public long getLongByName(String name) {
		return getLong(findColumn(name));
	}

	/**
	 * Get an integer column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the integer value
	 */
	public BigInteger getIntegerByName(String name) {
		return getInteger(findColumn(name));
	}

	/**
	 * Get a decimal column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the decimal value
	 */
	public BigDecimal getDecimalByName(String name) {
		return getDecimal(findColumn(name));
	}

	/**
	 * Get a float column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the float value
	 */
	public float getFloatByName(String name) {
		return getFloat(findColumn(name));
	}

	/**
	 * Get a double column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the double value
	 */
	public double getDoubleByName(String name) {
		return getDouble(findColumn(name));
	}

	/**
	 * Get a date column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the java.sql.Date value
	 */
	public Date getDateByName(String name) {
		return getDate(findColumn(name));
	}

	/**
	 * Get a time column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the java.sql.Time value
	 */
	public Time getTimeByName(String name) {
		return getTime(findColumn(name));
	}

	/**
	 * Get a dateTime column value, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the java.sql.Timestamp value
	 */
	public Timestamp getDateTimeByName(String name) {
		return getDateTime(findColumn(name));
	}

	/**
	 * Get a DataValue, given its column name.
	 *
	 * @param name
	 *            the column name
	 * @return the datatype wrapper instance
	 */
	public DataValue getDataValueByName(String name) {
		return getDataValue(findColumn(name));
	}

	// more methods

	/**
	 * Return true if the last column read was a null (and, therefore, represented as a Java null) and otherwise return false.
	 */
	public boolean wasNull() {
		// This reflects only the most recent cell read through a getter, including reads that
		// returned a default such as 0 or "". Before any read the field is still null, so this
		// returns true.
		return getColumnValue() == null;
	}

	// private helper methods

	private boolean isNull(int index) {
		checkIndex(index);
		// The column index is checked first, then the cursor. A cursor at 0 (before the first row)
		// or at size() + 1 (after the last row) has no current row, so any read there throws
		// PersistenceException.
		if (getRowIndex() < 1 || getRowIndex() > size()) {
			throw new PersistenceException("invalid row index: " + getRowIndex());
		}
		// Rows and cells are stored zero-based, while the cursor and the column indexes are
		// one-based. Row 1, column 1 is item(0).item(0).
		DataValueList row = item(getRowIndex() - 1);
		DataValue dv = row.item(index - 1);
		// Every typed getter depends on this side effect. The cell just looked up is kept in
		// __columnValue, so getColumnValue() and wasNull() afterwards refer to this cell.
		setColumnValue(dv);
		return dv == null;
	}

	// public helper methods for other packages in Persistence

	/**
	 * Project method to throw an exception if the index is invalid.
	 *
	 * @param index
	 *            the one-based column index
	 * @throws PersistenceException
	 *             if the index is invalid
	 */
	public void checkIndex(int index) {
		// Bounds come from the column names, not the types. The types list must therefore hold at
		// least as many entries, in the same order.
		if (index < 1 || index > getColumnNames().size()) {
			throw new PersistenceException("invalid column index: " + index);
		}
	}

	public QueryResultSet finishInit() {
		return this;
	}

	/**
	 * Get an item.
	 *
	 * @param index
	 *            the zero-based index
	 * @return the item
	 */
	@Override
	public DataValueList item(int index) {
		// This is zero-based, unlike the cursor and column indexes. The row at getRow() value r is
		// stored at item(r - 1).
		return super.get(index);
	}

	/**
	 * Populate an empty or new QueryResultSet object using this result set.
	 * <p>
	 * A QueryResultSet created this way will be scrollable and read-only.
	 *
	 * @param rs
	 *            the result set
	 * @throws ULjException
	 *             could not get the data out
	 */
	public void populate(ResultSet rs) throws ULjException {
		// Existing rows are dropped first, so populating replaces the contents rather than
		// appending. Column names and types must already be set, because each row is built from
		// them.
		clear();
		while (ResultUtil.next(rs)) {
			DataValueList row = populateOneRow(rs);
			add(row);
		}
	}

	/**
	 * Populate an empty or new QueryResultSet object using this result set wrapper.
	 * <p>
	 * A QueryResultSet created this way will be scrollable and read-only.
	 *
	 * @param rs
	 *            the JDBC-like result set
	 * @throws ULjException
	 *             could not get the data out
	 */
	public void populate(ResultSetWrapper rs) throws ULjException {
		clear();
		while (rs.next()) {
			// The wrapper must be a ResultSetWrapperImpl; any other implementation fails this
			// cast. rs.next() has already advanced it, so the wrapped ResultSet is read at its
			// current row.
			DataValueList row = populateOneRow(((ResultSetWrapperImpl) rs).getResultSet());
			add(row);
		}
	}

	private DataValueList populateOneRow(ResultSet rs) throws ULjException {
		DataValueList row = new DataValueList().finishInit();

		// like the JDBC ResultSet, populate this result set in column order
		int nc = getColumnCount();
		// Names and types are read at the same position i, so both lists must line up. Column i is
		// fetched both by its name and by its one-based index i + 1.
		for (int i = 0; i < nc; i++) {
			int index = i + 1;
			String name = getColumnNames().item(i);
			DataType type = getColumnTypes().item(i);

			DataValue dv = null;
			// type codes as reported by DataType.getCode()
			int typeCode = type.getCode();
			switch (typeCode) {
			case DataType.BOOLEAN:
				dv = DataValue.fromNullableBoolean(ResultUtil.getNullableBoolean(rs, name, index));
				break;
			case DataType.STRING:
				dv = DataValue.fromNullableString(ResultUtil.getNullableString(rs, name, index));
				break;
			case DataType.BINARY:
				dv = DataValue.fromNullableBinary(ResultUtil.getNullableBinary(rs, name, index));
				break;
			case DataType.CHAR:
				dv = DataValue.fromNullableChar(ResultUtil.getNullableChar(rs, name, index));
				break;
			case DataType.BYTE:
				dv = DataValue.fromNullableByte(ResultUtil.getNullableByte(rs, name, index));
				break;
			case DataType.SHORT:
				dv = DataValue.fromNullableShort(ResultUtil.getNullableShort(rs, name, index));
				break;
			case DataType.INT:
				dv = DataValue.fromNullableInt(ResultUtil.getNullableInt(rs, name, index));
				break;
			case DataType.LONG:
				dv = DataValue.fromNullableLong(ResultUtil.getNullableLong(rs, name, index));
				break;
			case DataType.INTEGER:
				dv = DataValue.fromNullableInteger(ResultUtil.getNullableInteger(rs, name, index));
				break;
			case DataType.DECIMAL:
				dv = DataValue.fromNullableDecimal(ResultUtil.getNullableDecimal(rs, name, index));
				break;
			case DataType.FLOAT:
				dv = DataValue.fromNullableFloat(ResultUtil.getNullableFloat(rs, name, index));
				break;
			case DataType.DOUBLE:
				dv = DataValue.fromNullableDouble(ResultUtil.getNullableDouble(rs, name, index));
				break;
			case DataType.DATE:
				dv = DataValue.fromNullableDate(ResultUtil.getNullableDate(rs, name, index));
				break;
			case DataType.TIME:
				dv = DataValue.fromNullableTime(ResultUtil.getNullableTime(rs, name, index));
				break;
			case DataType.DATE_TIME:
				dv = DataValue.fromNullableDateTime(ResultUtil.getNullableDateTime(rs, name, index));
				break;
			default:
				// Only codes 2 through 16 are read. Every row uses the same types, so an unknown
				// code fails on the first row, after clear() has already emptied this set.
				throw new PersistenceException("unexpected typeCode: " + typeCode);
			}
			row.add(dv);
		}

		// we are done
		return row;
	}
}
