/*
 * Keeps a process-wide registry from type names to prebuilt DataType objects, backed by a HashMap.
 * The static instance is created and filled by finishInit when the class loads, with a plain and a
 * nullable entry for each of fifteen scalar kinds; each key equals its DataType name, and a
 * trailing "?" marks the nullable form. Callers look types up with item, setInstance can swap the
 * whole registry, and add, remove and clear change the current instance in place.
 */
package com.sybase.reflection;

import com.sybase.collections.StringList;

import java.util.HashMap;
import java.util.Iterator;

public class PrimitiveTypes {

	/**
	 * Built during class initialization, so getInstance returns the filled registry until
	 * setInstance stores a different one.
	 */
	private static PrimitiveTypes __instance = new PrimitiveTypes().finishInit();

	private HashMap<String, DataType> _delegate;

	/**
	 * Leaves the map empty; only finishInit adds the built-in types.
	 */
	public PrimitiveTypes() {
		_delegate = new HashMap<String, DataType>();
	}

	public static PrimitiveTypes getInstance() {
		return com.sybase.reflection.PrimitiveTypes.__instance;
	}

	/**
	 * Replaces the shared registry for every later getInstance call; references fetched earlier
	 * still point at the old object.
	 */
	public static void setInstance(
	final PrimitiveTypes _instance) {
		com.sybase.reflection.PrimitiveTypes.__instance = _instance;
	}

	/**
	 * Registers 30 entries; calling it again replaces each with a fresh DataType under the same
	 * key, so a map holding only these keys keeps size 30. No OBJECT, VOID or LIST type is
	 * registered.
	 */
	public PrimitiveTypes finishInit() {
		this.add("boolean",
				new DataType().initCode(DataType.BOOLEAN).initName("boolean").initNullable(false).finishInit());
		
    this.add("boolean?",
				new DataType().initCode(DataType.BOOLEAN).
                    initName("boolean?").
                    initNullable(true).
                    finishInit());
		this.add("string", new DataType().initCode(
				DataType.STRING).initName("string").initNullable(false).finishInit());
    this.add("string?", new DataType().initCode(
          DataType.STRING).initName("string?").initNullable(true).finishInit());
    this.add("binary", new DataType().initCode(
          DataType.BINARY).initName("binary").initNullable(false).finishInit());
    this.add("binary?", new DataType().initCode(
          DataType.BINARY).initName("binary?").initNullable(true).finishInit());
    this.add("char", new DataType().initCode(
          DataType.CHAR).initName("char").initNullable(false).finishInit());
    this.add("char?", new DataType().initCode(
          DataType.CHAR).initName("char?").initNullable(true).finishInit());
    this.add("byte", new DataType().initCode(
          DataType.BYTE).initName("byte").initNullable(false).finishInit());
    this.add("byte?", new DataType().initCode(
          DataType.BYTE).initName("byte?").initNullable(true).finishInit());
    this.add("short", new DataType().initCode(
          DataType.SHORT).initName("short").initNullable(false).finishInit());
    this.add("short?", new DataType().initCode(
          DataType.SHORT).initName("short?").initNullable(true).finishInit());
    this.add("int", new DataType().initCode(
          DataType.INT).initName("int").initNullable(false).finishInit());
    this.add("int?", new DataType().initCode(
          DataType.INT).initName("int?").initNullable(true).finishInit());
    this.add("long", new DataType().initCode(
          DataType.LONG).initName("long").initNullable(false).finishInit());
    this.add("long?", new DataType().initCode(
          DataType.LONG).initName("long?").initNullable(true).finishInit());
    this.add("integer", new DataType().initCode(
          DataType.INTEGER).initName("integer").initNullable(false).finishInit());
    this.add("integer?", new DataType().initCode(
          DataType.INTEGER).initName("integer?").initNullable(true).finishInit());
    this.add("decimal", new DataType().initCode(
          DataType.DECIMAL).initName("decimal").initNullable(false).finishInit());
    this.add("decimal?", new DataType().initCode(
          DataType.DECIMAL).initName("decimal?").initNullable(true).finishInit());
    this.add("float", new DataType().initCode(
          DataType.FLOAT).initName("float").initNullable(false).finishInit());
    this.add("float?", new DataType().initCode(
          DataType.FLOAT).initName("float?").initNullable(true).finishInit());
    this.add("double", new DataType().initCode(
          DataType.DOUBLE).initName("double").initNullable(false).finishInit());
    this.add("double?", new DataType().initCode(
          DataType.DOUBLE).initName("double?").initNullable(true).finishInit());
    this.add("date", new DataType().initCode(
          DataType.DATE).initName("date").initNullable(false).finishInit());
    this.add("date?", new DataType().initCode(
          DataType.DATE).initName("date?").initNullable(true).finishInit());
    this.add("time", new DataType().initCode(
          DataType.TIME).initName("time").initNullable(false).finishInit());
    this.add("time?", new DataType().initCode(
          DataType.TIME).initName("time?").initNullable(true).finishInit());
    this.add("dateTime", new DataType().initCode(
          DataType.DATE_TIME).initName("dateTime").initNullable(false).finishInit());
    this.add("dateTime?", new DataType().initCode(
          DataType.DATE_TIME).initName("dateTime?").initNullable(true).finishInit());
    
    return this;
	}

	/**
	 * HashMap.put overwrites an existing key, so add("int", t) swaps out the built-in int type.
	 */
	public void add(final String key, final DataType value) {
		this._delegate.put(key, value);
	}

	public void remove(final String key) {
		this._delegate.remove(key);
	}

	public void clear() {
		this._delegate.clear();
	}

	public boolean containsKey(final String key) {
		return this._delegate.containsKey(key);
	}

	/**
	 * Compares with DataType.equals, scanning the entries.
	 */
	public boolean containsValue(final DataType value) {
		return this._delegate.containsValue(value);
	}


	/**
	* Returns the data type registered under the key.
	*/
	public DataType item(final String key) {
		// Returns null for an unknown key, for example item("Int"), since keys are case-sensitive.
		return this._delegate.get(key);
	}

	/**
	* Returns a new list of the keys
	*/
	public StringList keys() {
    // A fresh copy whose order follows the HashMap, not the order of registration.
    StringList valueList = new StringList(_delegate.size());
    Iterator <String>it = _delegate.keySet().iterator();
    while(it.hasNext()){
      String curr = it.next();
      valueList.add(curr);
    }
		return valueList;
	}
  
	/**
	* Returns a new DataType list
	*/
	public DataTypeList values() {
		
    // Also a fresh copy in HashMap order; changing it leaves the registry untouched.
    DataTypeList valueList = new DataTypeList(_delegate.size());
    Iterator <DataType>it = _delegate.values().iterator();
    while(it.hasNext()){
      DataType curr = it.next();
      valueList.add(curr);
    }
		return valueList;
	}

	public int size() {
		return this._delegate.size();
	}

	/**
	 * Returns the live map, so changes made through it alter this registry directly.
	 */
	public HashMap<String, DataType> internalMap() {
		return this._delegate;
	}

}
