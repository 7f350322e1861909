/*
 * Describes one operation parameter by name and DataType, and checks whether a runtime value fits
 * that type. isValidValue settles null with the type's nullable flag, then switches on the type
 * code and tests the value's Java class. LIST codes go to isValidListType, which picks a plain or
 * a Nullable list class from the item type's own nullable flag.
 * OperationMetaData.validateParameters calls isValidValue once per argument position, getParameter
 * matches on getName, and getFullName joins each parameter's type name. The shared empty list
 * backs operations whose finishInit found no parameters.
 */
package com.sybase.reflection;

import com.sybase.collections.BinaryList;
import com.sybase.collections.BooleanList;
import com.sybase.collections.ByteList;
import com.sybase.collections.CharList;
import com.sybase.collections.DateList;
import com.sybase.collections.DateTimeList;
import com.sybase.collections.DecimalList;
import com.sybase.collections.DoubleList;
import com.sybase.collections.FloatList;
import com.sybase.collections.GenericList;
import com.sybase.collections.IntList;
import com.sybase.collections.IntegerList;
import com.sybase.collections.LongList;
import com.sybase.collections.NullableBinaryList;
import com.sybase.collections.NullableBooleanList;
import com.sybase.collections.NullableByteList;
import com.sybase.collections.NullableCharList;
import com.sybase.collections.NullableDateList;
import com.sybase.collections.NullableDateTimeList;
import com.sybase.collections.NullableDecimalList;
import com.sybase.collections.NullableDoubleList;
import com.sybase.collections.NullableFloatList;
import com.sybase.collections.NullableIntList;
import com.sybase.collections.NullableIntegerList;
import com.sybase.collections.NullableLongList;
import com.sybase.collections.NullableShortList;
import com.sybase.collections.NullableStringList;
import com.sybase.collections.NullableTimeList;
import com.sybase.collections.ShortList;
import com.sybase.collections.StringList;
import com.sybase.collections.TimeList;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class ParameterMetaData 
{
		/**
		 * One zero-sized list shared by every OperationMetaData whose finishInit found no
		 * parameters, so anything added to it would show up in each of those operations.
		 */
		private static ParameterMetaDataList __EMPTY_LIST = new ParameterMetaDataList(0);
		public static ParameterMetaDataList getEMPTY_LIST()
		{
		   return ParameterMetaData.__EMPTY_LIST;
		}
		
		private static void setEMPTY_LIST(final ParameterMetaDataList _EMPTY_LIST)
		{
		      ParameterMetaData.__EMPTY_LIST = _EMPTY_LIST;
		}
    /**
     * Matched against lookup names in OperationMetaData.getParameter; starts as the empty string,
     * not null.
     */
    protected String __name = "";
    /**
     * Must be set before isValidValue or OperationMetaData.getFullName runs, since both call
     * methods on it; a LIST type also needs an item type.
     */
    protected DataType __dataType;
/**
 * Initializes the instance using the builder pattern.
 * @param _name sets the value of {@link #name}.
 * @return the current instance.
 */
public ParameterMetaData initName(final String _name)
{
    setName(_name);
    return this;
}
  /**
   * Gets the "name" property for the parameter.
   * @return The value of the {@link #name} property.
   */
  public String getName()
  {
      return __name;
  }

  /**
   * Sets the "name" property for the parameter.
   * @param _name The new value of the {@link #name} property.
   */
  public void setName(final String _name)
  {
      __name = _name;
  }

/**
 * Initializes the instance using the builder pattern.
 * @param _dataType sets the value of {@link #dataType}.
 * @return the current instance.
 */
public ParameterMetaData initDataType(final DataType _dataType)
{
    setDataType(_dataType);
    return this;
}
  /**
   * Gets the "dataType" property for the parameter.
   * @return The value of the {@link #dataType} property.
   */
  public DataType getDataType()
  {
      return __dataType;
  }

  /**
   * Sets the "dataType" property for the parameter.
   * @param _dataType The new value of the {@link #dataType} property.
   */
  public void setDataType(final DataType _dataType)
  {
      __dataType = _dataType;
  }


/**
 * Performs no checks, so a parameter built without initDataType stays without a type.
 */
public ParameterMetaData finishInit()
{
	return this;
}

/**
 * Returns whether value may be passed for this parameter, with no conversion or widening: for a
 * "long" parameter an Integer 5 fails and only a Long passes. Example: with type "int?", null
 * gives true; with "int", null gives false and Integer 7 gives true.
 */
public boolean isValidValue(Object value)
{
	// Null is settled here before the switch, so no case below ever sees null; a non-nullable
	// OBJECT parameter therefore rejects null.
	if(value == null) 
	{
		// null is accepted for nullable types and always for VOID
		if( getDataType().getNullable() || getDataType().getCode() == DataType.VOID)
			return true;
		else
			return false;
	}    
	switch (getDataType().getCode()) 
	{
    // OBJECT accepts any non-null object.
    case DataType.OBJECT:
        return true;
    case DataType.BOOLEAN:
        if( value instanceof Boolean )
            return true;
        else
            return false;
    case DataType.STRING:
        if( value instanceof String )
            return true;
        else
            return false;
    // Only a primitive byte array passes; a Byte[] or a list of bytes does not.
    case DataType.BINARY:
    	if( value instanceof byte[] )
    		return true;
    	else
    		return false;
    // A one-character String fails here; only a Character passes.
    case DataType.CHAR:
    	if( value instanceof Character )
    		return true;
    	else
    		return false;
    case DataType.BYTE:
    	if( value instanceof Byte )
    		return true;
    	else
    		return false;
    case DataType.SHORT:
    	if( value instanceof Short )
    		return true;
    	else
    		return false;
    case DataType.INT:
	    if( value instanceof Integer )
	    	return true;
	    else
	    	return false;
    case DataType.LONG:
	    if( value instanceof Long )
	    	return true;
	    else
	    	return false;
    case DataType.INTEGER:
	    // INTEGER, registered in PrimitiveTypes as "integer", takes a BigInteger, whereas INT
	    // "int" takes an Integer.
	    if( value instanceof BigInteger )
	    	return true;
	    else
	    	return false;
    case DataType.DECIMAL:
	    if( value instanceof BigDecimal )
	    	return true;
	    else
	    	return false;
    case DataType.FLOAT:
	    if( value instanceof Float )
	    	return true;
	    else
	    	return false;
    case DataType.DOUBLE:
	    if( value instanceof Double )
	    	return true;
	    else
	    	return false;
    // Date is java.sql.Date here, so a plain java.util.Date fails, and a Timestamp fails too
    // because Timestamp extends java.util.Date rather than java.sql.Date.
    case DataType.DATE:
        if( value instanceof Date )
            return true;
        else
            return false;
    case DataType.TIME:
        if( value instanceof Time )
            return true;
        else
            return false;
    case DataType.DATE_TIME:
        // DATE_TIME, registered as "dateTime", requires Timestamp; a Date or Time value is rejected.
        if( value instanceof Timestamp )
            return true;
        else
            return false;
   case DataType.LIST:// the list has only two kinds: plain list and nullable list
       // Null lists were already handled above by the LIST type's own nullable flag; the helper
       // checks only the list's class against its item type.
       return isValidListType(value);
   // Codes without a case, VOID among them, accept any non-null value.
   default:
       return true;
	}
}

/**
 * Requires the list class that matches both the item type's code and its nullable flag: item type
 * "int?" requires a NullableIntList, item type "int" requires an IntList. The list's elements
 * themselves are not inspected.
 */
private boolean isValidListType(Object value) 
{
	// getItemType must return a type here, or the getCode call below throws NullPointerException.
	DataType itemType = getDataType().getItemType();
	switch (itemType.getCode()) 
	{
	    case DataType.OBJECT: 
	    	// For OBJECT items, any GenericList is accepted whatever the nullability.
	    	if( value instanceof GenericList )
	    		return true;
	    	else
	    		return false;
	    case DataType.BOOLEAN: 
	    	if( (itemType.getNullable() && value instanceof NullableBooleanList) 
	    			|| (!itemType.getNullable() && value instanceof BooleanList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.STRING: 
	    	if( (itemType.getNullable() && value instanceof NullableStringList) 
	    			|| (!itemType.getNullable() && value instanceof StringList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.BINARY: 
	    	if( (itemType.getNullable() && value instanceof NullableBinaryList) 
	    			|| (!itemType.getNullable() && value instanceof BinaryList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.CHAR: 
	    	if( (itemType.getNullable() && value instanceof NullableCharList) 
	    			|| (!itemType.getNullable() && value instanceof CharList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.BYTE: 
	    	if( (itemType.getNullable() && value instanceof NullableByteList) 
	    			|| (!itemType.getNullable() && value instanceof ByteList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.SHORT: 
	    	if( (itemType.getNullable() && value instanceof NullableShortList) 
	    			|| (!itemType.getNullable() && value instanceof ShortList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.INT: 
	    	if( (itemType.getNullable() && value instanceof NullableIntList) 
	    			|| (!itemType.getNullable() && value instanceof IntList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.LONG: 
	    	if( (itemType.getNullable() && value instanceof NullableLongList) 
	    			|| (!itemType.getNullable() && value instanceof LongList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.INTEGER: 
	    	if( (itemType.getNullable() && value instanceof NullableIntegerList) 
	    			|| (!itemType.getNullable() && value instanceof IntegerList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.DECIMAL: 
	    	if( (itemType.getNullable() && value instanceof NullableDecimalList) 
	    			|| (!itemType.getNullable() && value instanceof DecimalList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.FLOAT: 
	    	if( (itemType.getNullable() && value instanceof NullableFloatList) 
	    			|| (!itemType.getNullable() && value instanceof FloatList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.DOUBLE: 
	    	if( (itemType.getNullable() && value instanceof NullableDoubleList) 
	    			|| (!itemType.getNullable() && value instanceof DoubleList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.DATE: 
	    	if( (itemType.getNullable() && value instanceof NullableDateList) 
	    			|| (!itemType.getNullable() && value instanceof DateList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.TIME: 
	    	if( (itemType.getNullable() && value instanceof NullableTimeList) 
	    			|| (!itemType.getNullable() && value instanceof TimeList) )
	    		return true;
	    	else
	    		return false;
	   case DataType.DATE_TIME: 
		   if( (itemType.getNullable() && value instanceof NullableDateTimeList) 
				   || (!itemType.getNullable() && value instanceof DateTimeList) )
	    		return true;
	    	else
	    		return false;
	   // This includes a LIST item type, so nested lists are accepted without any class check.
	   default: // any other item type is accepted
	       return true;
	}
}

  public ParameterMetaData(
  )
  {
  }

/**
 * Stored and returned as given; isValidValue and the other checks here do not consult it.
 */
private AttributeMetaData __hiddenAttribute;


public void setHiddenAttribute(AttributeMetaData hiddenAttribute) 
{
	__hiddenAttribute = hiddenAttribute;
}

public AttributeMetaData getHiddenAttribute() 
{
	return __hiddenAttribute; 
}
}
