/*
 * Wraps typed values in DataValue subclasses and reads them back through static helpers. The from*
 * factories and parse build every result through one private new*Value builder per type, which
 * creates the subclass instance and sets its value. The fromNullable* variants return null for a
 * null input instead of a wrapper. The get* readers take an untyped Object and throw
 * NullDataValueException on null or WrongDataTypeException when the object is not the expected
 * subclass. The getNullable* readers return null on null input but still reject a wrong subclass,
 * and parse turns text into a wrapper chosen by a DataType code.
 */
package com.sybase.reflection;

import com.sybase.afx.util.BinaryUtil;
import com.sybase.afx.util.BooleanUtil;
import com.sybase.afx.util.DateTimeUtil;
import com.sybase.afx.util.DateUtil;
import com.sybase.afx.util.NumberUtil;
import com.sybase.afx.util.StringUtil;
import com.sybase.afx.util.TimeUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Its static helpers create and check for fifteen concrete subclasses, from BooleanValue through
 * DateTimeValue.
 */
public abstract class DataValue {

    /**
     * Public factories return the abstract DataValue type, so callers hold a wrapper without
     * knowing its subclass; the private builder keeps the concrete type so parse and the nullable
     * factories can share it.
     */
    public static DataValue fromBoolean(boolean value) {
        return newBooleanValue(value);
    }
    /**
     * Creates a fresh BooleanValue on every call and sets its value before returning, so no
     * instance is shared between callers; every other new*Value builder follows the same two steps
     * for its own type.
     */
    private static BooleanValue newBooleanValue(boolean value) {
        BooleanValue result;
        {
            result = new BooleanValue();
            result.setValue(value);
        }
        return result;
    }
    public static DataValue fromString(String value) {
        return newStringValue(value);
    }
    /**
     * Used by fromString, fromNullableString and parse; fromString passes its argument straight
     * through, so fromString(null) still yields a StringValue wrapper rather than a null result.
     */
    private static StringValue newStringValue(String value) {
        StringValue result;
        {
            result = new StringValue();
            result.setValue(value);
        }
        return result;
    }
    public static DataValue fromBinary(byte[] value) {
        return newBinaryValue(value);
    }
    /**
     * Receives the caller's array reference directly; any copying is left to BinaryValue.setValue.
     */
    private static BinaryValue newBinaryValue(byte[] value) {
        BinaryValue result;
        {
            result = new BinaryValue();
            result.setValue(value);
        }
        return result;
    }
    /**
     * Takes a primitive char; for a boxed Character that may be null, use fromNullableChar
     * instead.
     */
    public static DataValue fromChar(char value) {
        return newCharValue(value);
    }
    private static CharValue newCharValue(char value) {
        CharValue result;
        {
            result = new CharValue();
            result.setValue(value);
        }
        return result;
    }
    public static DataValue fromByte(byte value) {
        return newByteValue(value);
    }
    private static ByteValue newByteValue(byte value) {
        ByteValue result;
        {
            result = new ByteValue();
            result.setValue(value);
        }
        return result;
    }
    public static DataValue fromShort(short value) {
        return newShortValue(value);
    }
    private static ShortValue newShortValue(short value) {
        ShortValue result;
        {
            result = new ShortValue();
            result.setValue(value);
        }
        return result;
    }
    public static DataValue fromInt(int value) {
        return newIntValue(value);
    }
    private static IntValue newIntValue(int value) {
        IntValue result;
        {
            result = new IntValue();
            result.setValue(value);
        }
        return result;
    }
    public static DataValue fromLong(long value) {
        return newLongValue(value);
    }
    private static LongValue newLongValue(long value) {
        LongValue result;
        {
            result = new LongValue();
            result.setValue(value);
        }
        return result;
    }
    /**
     * BigInteger maps to IntegerValue, which is read back by getInteger or getNullableInteger, the
     * readers that check for IntegerValue.
     */
    public static DataValue fromInteger(BigInteger value) {
        return newIntegerValue(value);
    }
    private static IntegerValue newIntegerValue(BigInteger value) {
        IntegerValue result;
        {
            result = new IntegerValue();
            result.setValue(value);
        }
        return result;
    }
    /**
     * fromDecimal wraps even a null BigDecimal reference, whereas fromNullableDecimal returns null
     * for it.
     */
    public static DataValue fromDecimal(BigDecimal value) {
        return newDecimalValue(value);
    }
    private static DecimalValue newDecimalValue(BigDecimal value) {
        DecimalValue result;
        {
            result = new DecimalValue();
            result.setValue(value);
        }
        return result;
    }
    public static DataValue fromFloat(float value) {
        return newFloatValue(value);
    }
    private static FloatValue newFloatValue(float value) {
        FloatValue result;
        {
            result = new FloatValue();
            result.setValue(value);
        }
        return result;
    }
    public static DataValue fromDouble(double value) {
        return newDoubleValue(value);
    }
    private static DoubleValue newDoubleValue(double value) {
        DoubleValue result;
        {
            result = new DoubleValue();
            result.setValue(value);
        }
        return result;
    }
    /**
     * A java.sql.Date goes to DateValue; a time of day uses fromTime and a Timestamp uses
     * fromDateTime.
     */
    public static DataValue fromDate(Date value) {
        return newDateValue(value);
    }
    private static DateValue newDateValue(Date value) {
        DateValue result;
        {
            result = new DateValue();
            result.setValue(value);
        }
        return result;
    }
    public static DataValue fromTime(Time value) {
        return newTimeValue(value);
    }
    private static TimeValue newTimeValue(Time value) {
        TimeValue result;
        {
            result = new TimeValue();
            result.setValue(value);
        }
        return result;
    }
    /**
     * java.sql.Timestamp is stored in a DateTimeValue, so this type is called DateTime throughout:
     * fromDateTime, getDateTime and DataType.DATE_TIME in parse.
     */
    public static DataValue fromDateTime(Timestamp value) {
        return newDateTimeValue(value);
    }
    private static DateTimeValue newDateTimeValue(Timestamp value) {
        DateTimeValue result;
        {
            result = new DateTimeValue();
            result.setValue(value);
        }
        return result;
    }
  
    /**
     * Unlike fromBoolean, returns null rather than a wrapper when the input is null; a non-null
     * Boolean is first converted by BooleanUtil.getBoolean and then wrapped exactly as fromBoolean
     * would wrap it.
     */
    public static DataValue fromNullableBoolean(Boolean value) {
        return (value == null) ? null : newBooleanValue(BooleanUtil.getBoolean(value));
    }
    /**
     * A null string yields a null DataValue here, while fromString(null) yields a StringValue
     * wrapping null; non-null input passes through StringUtil.toString_nullableString before
     * wrapping.
     */
    public static DataValue fromNullableString(String value) {
        return (value == null) ? null : newStringValue(StringUtil.toString_nullableString(value));
    }
    /**
     * The Binary, Date, Time and DateTime nullable factories call no conversion helper and pass
     * the non-null reference straight to the builder that the non-nullable factory uses.
     */
    public static DataValue fromNullableBinary(byte[] value) {
        return (value == null) ? null : newBinaryValue(value);
    }
    public static DataValue fromNullableChar(Character value) {
        return (value == null) ? null : newCharValue(StringUtil.getChar(value));
    }
    public static DataValue fromNullableByte(Byte value) {
        return (value == null) ? null : newByteValue(NumberUtil.getByte(value));
    }
    public static DataValue fromNullableShort(Short value) {
        return (value == null) ? null : newShortValue(NumberUtil.getShort(value));
    }
    /**
     * The null check runs first, so the matching NumberUtil getter only ever receives a non-null
     * boxed value to unbox.
     */
    public static DataValue fromNullableInt(Integer value) {
        return (value == null) ? null : newIntValue(NumberUtil.getInt(value));
    }
    public static DataValue fromNullableLong(Long value) {
        return (value == null) ? null : newLongValue(NumberUtil.getLong(value));
    }
    public static DataValue fromNullableInteger(BigInteger value) {
        return (value == null) ? null : newIntegerValue(NumberUtil.getInteger(value));
    }
    public static DataValue fromNullableDecimal(BigDecimal value) {
        return (value == null) ? null : newDecimalValue(NumberUtil.getDecimal(value));
    }
    public static DataValue fromNullableFloat(Float value) {
        return (value == null) ? null : newFloatValue(NumberUtil.getFloat(value));
    }
    public static DataValue fromNullableDouble(Double value) {
        return (value == null) ? null : newDoubleValue(NumberUtil.getDouble(value));
    }
    public static DataValue fromNullableDate(Date value) {
        return (value == null) ? null : newDateValue(value);
    }
    public static DataValue fromNullableTime(Time value) {
        return (value == null) ? null : newTimeValue(value);
    }
    public static DataValue fromNullableDateTime(Timestamp value) {
        return (value == null) ? null : newDateTimeValue(value);
    }
  
    /**
     * Checks for null before checking the type, so a null argument raises NullDataValueException
     * rather than WrongDataTypeException; a non-null object of any other class raises
     * WrongDataTypeException. Every get* reader below follows this same order.
     */
    public static boolean getBoolean(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof BooleanValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (BooleanValue) value;
        return ((BooleanValue) dv).getValue();
    }
    /**
     * Returns the stored string with no conversion helper, unlike getNullableString, which passes
     * the string through StringUtil.toString_string.
     */
    public static String getString(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof StringValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (StringValue) value;
        return ((StringValue) dv).getValue();
    }
    /**
     * getBinary and getNullableBinary differ only in their handling of a null argument: the first
     * throws, the second returns null.
     */
    public static byte[] getBinary(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof BinaryValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (BinaryValue) value;
        return ((BinaryValue) dv).getValue();
    }
    public static char getChar(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof CharValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (CharValue) value;
        return ((CharValue) dv).getValue();
    }
    public static byte getByte(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof ByteValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (ByteValue) value;
        return ((ByteValue) dv).getValue();
    }
    public static short getShort(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof ShortValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (ShortValue) value;
        return ((ShortValue) dv).getValue();
    }
    /**
     * Only an IntValue is accepted, with no parsing; for example getInt("5") throws
     * WrongDataTypeException because a String is never an IntValue, so text must go through
     * parse(DataType.INT, ...) first.
     */
    public static int getInt(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof IntValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (IntValue) value;
        return ((IntValue) dv).getValue();
    }
    public static long getLong(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof LongValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (LongValue) value;
        return ((LongValue) dv).getValue();
    }
    public static BigInteger getInteger(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof IntegerValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (IntegerValue) value;
        return ((IntegerValue) dv).getValue();
    }
    public static BigDecimal getDecimal(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof DecimalValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (DecimalValue) value;
        return ((DecimalValue) dv).getValue();
    }
    public static float getFloat(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof FloatValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (FloatValue) value;
        return ((FloatValue) dv).getValue();
    }
    public static double getDouble(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof DoubleValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (DoubleValue) value;
        return ((DoubleValue) dv).getValue();
    }
    public static Date getDate(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof DateValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (DateValue) value;
        return ((DateValue) dv).getValue();
    }
    public static Time getTime(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof TimeValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (TimeValue) value;
        return ((TimeValue) dv).getValue();
    }
    /**
     * Returns the Timestamp stored by fromDateTime, fromNullableDateTime or parse with
     * DataType.DATE_TIME.
     */
    public static Timestamp getDateTime(Object value) {
        if (value == null) {
            throw new NullDataValueException();
        } // end if
        DataValue dv;
        if (!(value instanceof DateTimeValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (DateTimeValue) value;
        return ((DateTimeValue) dv).getValue();
    }
  
    /**
     * A null argument returns null instead of throwing, but a non-null object that is not a
     * BooleanValue still throws WrongDataTypeException; the stored value is passed through
     * BooleanUtil.getNullableBoolean.
     */
    public static Boolean getNullableBoolean(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof BooleanValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (BooleanValue) value;
        return BooleanUtil.getNullableBoolean(((BooleanValue) dv).getValue());
    }
    /**
     * Unlike getString, this reader passes the stored string through StringUtil.toString_string
     * before returning it.
     */
    public static String getNullableString(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof StringValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (StringValue) value;
        return StringUtil.toString_string(((StringValue) dv).getValue());
    }
    /**
     * The Binary, Date, Time and DateTime nullable readers call no helper, so for a non-null
     * argument each returns exactly what its non-nullable counterpart returns.
     */
    public static byte[] getNullableBinary(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof BinaryValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (BinaryValue) value;
        return ((BinaryValue) dv).getValue();
    }
    public static Character getNullableChar(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof CharValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (CharValue) value;
        return StringUtil.getNullableChar(((CharValue) dv).getValue());
    }
    public static Byte getNullableByte(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof ByteValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (ByteValue) value;
        return NumberUtil.getNullableByte(((ByteValue) dv).getValue());
    }
    public static Short getNullableShort(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof ShortValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (ShortValue) value;
        return NumberUtil.getNullableShort(((ShortValue) dv).getValue());
    }
    /**
     * The numeric nullable readers box the value through the matching NumberUtil.getNullable*
     * helper; a null argument returns before that helper is reached.
     */
    public static Integer getNullableInt(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof IntValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (IntValue) value;
        return NumberUtil.getNullableInt(((IntValue) dv).getValue());
    }
    public static Long getNullableLong(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof LongValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (LongValue) value;
        return NumberUtil.getNullableLong(((LongValue) dv).getValue());
    }
    public static BigInteger getNullableInteger(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof IntegerValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (IntegerValue) value;
        return NumberUtil.getNullableInteger(((IntegerValue) dv).getValue());
    }
    public static BigDecimal getNullableDecimal(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof DecimalValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (DecimalValue) value;
        return NumberUtil.getNullableDecimal(((DecimalValue) dv).getValue());
    }
    public static Float getNullableFloat(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof FloatValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (FloatValue) value;
        return NumberUtil.getNullableFloat(((FloatValue) dv).getValue());
    }
    public static Double getNullableDouble(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof DoubleValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (DoubleValue) value;
        return NumberUtil.getNullableDouble(((DoubleValue) dv).getValue());
    }
    public static Date getNullableDate(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof DateValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (DateValue) value;
        return ((DateValue) dv).getValue();
    }
    public static Time getNullableTime(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof TimeValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (TimeValue) value;
        return ((TimeValue) dv).getValue();
    }
    public static Timestamp getNullableDateTime(Object value) {
        if (value == null) {
            return null;
        } // end if
        DataValue dv;
        if (!(value instanceof DateTimeValue)) {
            throw new WrongDataTypeException();
        } // end if
        dv = (DateTimeValue) value;
        return ((DateTimeValue) dv).getValue();
    }
    
    /**
     * Parses the specified String value into a DataValue according
     * to the given type; a null value is passed through to null DataValue.
    **/
    public static DataValue parse(int type, String text) {
        // The null check runs before the type dispatch, so parse(t, null) returns null for any t,
        // even a code that matches no DataType constant and would otherwise throw
        // InvalidDataTypeException.
        if (text == null) {
            return null;
        } // end if
        // Compares the type code with each DataType constant in turn; each branch converts the
        // text with a helper for that type and wraps the result through the same private builder
        // the from* factories use.
        if (type == DataType.BOOLEAN) {
            return newBooleanValue(BooleanUtil.getBoolean(text));
        } else if (type == DataType.STRING) {
            // STRING is the only branch that wraps the text unchanged, without a conversion
            // helper.
            return newStringValue(text);
        } else if (type == DataType.BINARY) {
            // No branch catches exceptions, so any failure a conversion helper raises on malformed
            // text propagates out of parse as is.
            return newBinaryValue(BinaryUtil.getBinary(text));
        } else if (type == DataType.CHAR) {
            return newCharValue(StringUtil.getChar(text));
        } else if (type == DataType.BYTE) {
            return newByteValue(NumberUtil.getByte(text));
        } else if (type == DataType.SHORT) {
            return newShortValue(NumberUtil.getShort(text));
        } else if (type == DataType.INT) {
            return newIntValue(NumberUtil.getInt(text));
        } else if (type == DataType.LONG) {
            return newLongValue(NumberUtil.getLong(text));
        } else if (type == DataType.INTEGER) {
            return newIntegerValue(NumberUtil.getInteger(text));
        } else if (type == DataType.DECIMAL) {
            return newDecimalValue(NumberUtil.getDecimal(text));
        } else if (type == DataType.FLOAT) {
            return newFloatValue(NumberUtil.getFloat(text));
        } else if (type == DataType.DOUBLE) {
            return newDoubleValue(NumberUtil.getDouble(text));
        } else if (type == DataType.DATE) {
            return newDateValue(DateUtil.getDate(text));
        } else if (type == DataType.TIME) {
            return newTimeValue(TimeUtil.getTime(text));
        } else if (type == DataType.DATE_TIME) {
            // DATE_TIME builds a DateTimeValue from DateTimeUtil.getDateTime, matching what
            // fromDateTime produces.
            return newDateTimeValue(DateTimeUtil.getDateTime(text));
        } else {
            // Reached only for non-null text whose type code equals none of the fifteen constants
            // tested above.
            throw new InvalidDataTypeException();
        } // end if
    }

} // end DataValue
