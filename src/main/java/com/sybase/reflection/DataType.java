/*
 * Describes a data type for reflection metadata by an integer code from the constants below, a
 * name, a nullable flag and, for lists, an item type. forName turns a type name into an instance,
 * taking primitive types from the PrimitiveTypes lookup and building list or object types
 * otherwise. The init methods return this so that an instance can be built in one chain.
 */
package com.sybase.reflection;

public class DataType {
   /**
    * These values are stored in __code; forName itself only ever assigns LIST or OBJECT.
    */
   public static final int VOID = 0;
   public static final int OBJECT =  1;   
   public static final int BOOLEAN =  2;
   public static final int STRING = 3; 
   public static final int BINARY = 4;
   public static final int CHAR =  5;   
   public static final int BYTE =  6;
   public static final int SHORT =  7;
   public static final int INT =  8;
   public static final int LONG =  9;
   public static final int INTEGER =  10;
   public static final int DECIMAL =  11;   
   public static final int FLOAT =  12;
   public static final int DOUBLE =  13;
   public static final int DATE =  14;   
   public static final int TIME =  15;
   public static final int DATE_TIME =  16;
   public static final int LIST =  17;

    protected int __code;   
    protected String __name;   
    protected boolean __nullable;   
    /**
     * Set only for LIST types, where it describes each element; forName leaves it null for other
     * types.
     */
    protected DataType __itemType;

    public DataType initCode(int _code) {
        setCode(_code);
        return this;
    }

    public int getCode() {
        return __code;
    }

    public void setCode(int _code) {
        __code = _code;
    }

    public DataType initName(String _name) {
        setName(_name);
        return this;
    }

    public String getName() {
        return __name;
    }

    public void setName(String _name) {
        __name = _name;
    }

    public DataType initNullable(boolean _nullable) {
        setNullable(_nullable);
        return this;
    }

    public boolean getNullable() {
        return __nullable;
    }

    public void setNullable(boolean _nullable) {
        __nullable = _nullable;
    }


    public DataType initItemType( DataType _itemType ) {
      setItemType(_itemType);
      return this;
    }

    public DataType getItemType() {
      return __itemType;
    }

    public void setItemType(DataType _itemType) {
      __itemType = _itemType;
    }



    /**
     * Non-primitive results are new objects on every call, so compare them by code and name, not
     * by identity.
     */
    public static DataType forName(String theName) {
        DataType dt = PrimitiveTypes.getInstance().item(theName);

        if (dt != null) {
            // Primitive type
            return dt;
        }

        // Otherwise, we assume a non-primitive type
        
        if (theName.endsWith("*")) {
            // A trailing '*' denotes a list of the named item type.
            String childName = theName.substring(0, theName.length()-1);
            // The recursion handles nested lists: when neither name is primitive, "Order**" gives
            // a LIST named "Order**" whose item type is a LIST named "Order*", whose item type is
            // the OBJECT "Order".
            DataType itemType = forName(childName);
            return new DataType().initCode(LIST).initName(theName).initNullable(true).initItemType(itemType).finishInit();
        }
        
        // Any other name becomes a nullable OBJECT type that carries that name.
        return new DataType().initCode(OBJECT).initName(theName).initNullable(true).finishInit();
    }

    public DataType finishInit()
    {
      return this;
    }

  
} // end of-class DataType
