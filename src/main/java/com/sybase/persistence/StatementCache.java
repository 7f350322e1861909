package com.sybase.persistence;

import com.sybase.collections.ObjectList;
import com.sybase.collections.StringList;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A cache of statement wrappers. Get a cached statement, for a given SQL query.
 */
public class StatementCache {
	// protected, domain properties
	protected int _cacheSize = 0;

	// private, inside private
	private Hashtable _delegate;

	public StatementCache() {
		super();
		_delegate = new Hashtable();
	}

	/**
	 * Set the cache size.
	 *
	 * @param _cacheSize
	 *            the cache size
	 */
	public void setCacheSize(int _cacheSize) {
		this._cacheSize = _cacheSize;
	}

	/**
	 * Get the cache size.
	 *
	 * @return the cache size
	 */
	public int getCacheSize() {
		return _cacheSize;
	}

	/**
	 * Add a cached statement for a given SQL query.
	 *
	 * @param sql
	 *            the SQL query
	 * @param sw
	 *            the statement wrapper
	 */
	public void addCached(String sql, StatementWrapper sw) {
		// With the default cache size of 0 this test always passes. Each add then flushes first,
		// and the cache never holds more than one statement. With a size of 3, adding a fourth
		// closes all three and leaves only the new one.
		if (size() >= getCacheSize()) {
			// too many statements, so flush the statement cache now and then keep rolling
			StringList keyList = keys();
			int count = keys().size();
			for (int i = 0; i < count; i++) {
				String key = keyList.item(i);
				StatementWrapper old = item(key);
				// Flushed statements are marked uncached before close, handing them back from the
				// cache. clear() alone would drop them without closing them.
				old.setCached(false);
				old.close();
			}
			clear();
		}
		// Hashtable.put replaces an entry with the same SQL without closing the statement it held.
		// Neither the key nor the value may be null.
		add(sql, sw);
		sw.setCached(true);
	}

	/**
	 * Get the cached statement for the given SQL query.
	 *
	 * @param sql
	 *            the SQL query
	 * @return the statement wrapper
	 */
	public StatementWrapper getCached(String sql) {
		return item(sql);
	}

	// finishInit for public interface

	/**
	 * POST: object is in "fully constructed" state
	 *
	 * @return this object (helps with nestings)
	 */
	public Object finishInit() {
		return this;
	}

	// Map method

	/**
	 * Add the statement to the cache, associated with the given SQL.
	 *
	 * @param key
	 *            the SQL query
	 * @param value
	 *            the statement wrapper
	 */
	public void add(String key, StatementWrapper value) {
		_delegate.put(key, value);
	}

	/**
	 * Remove the statement from the cache.
	 *
	 * @param key
	 *            the SQL query
	 */
	public void remove(String key) {
		_delegate.remove(key);
	}

	/**
	 * Clear the cache without closing the statements.
	 */
	public void clear() {
		// Dropped statements stay open and keep their cached flag.
		_delegate.clear();
	}

	/**
	 * Answer true if it contains the key, given the SQL query, and false otherwise.
	 *
	 * @param item
	 *            the SQL query
	 * @return true if there is an entry with key item, and false otherwise
	 */
	public boolean containsKey(String item) {
		return _delegate.containsKey(item);
	}

	/**
	 * Answers true if it contains the given statement item and false otherwise.
	 *
	 * @param item
	 *            the statement wrapper
	 * @return true if the statement wrapper is in the cache, and false otherwise
	 */
	public boolean containsValue(StatementWrapper item) {
		// Hashtable.contains compares values, not keys.
		return _delegate.contains(item);
	}

	/**
	 * Get the statement associated with the given SQL.
	 *
	 * @param key
	 *            the SQL query
	 * @return entry with key item, or null if no such entry exists
	 */
	public StatementWrapper item(String key) {
		return (StatementWrapper) _delegate.get(key);
	}

	/**
	 * Produce a list of associated keys.
	 *
	 * @return List of keys
	 */
	public StringList keys() {
		StringList keys = new StringList(_delegate.size());
		// Hashtable enumeration order is unspecified, so the order of the keys carries no meaning.
		Enumeration keyEnum = _delegate.keys();
		while (keyEnum.hasMoreElements()) {
			keys.add((String) keyEnum.nextElement());
		}
		return keys;
	}

	/**
	 * Produce a list of associated values.
	 *
	 * @return List of values
	 */
	public ObjectList values() {
		ObjectList values = new ObjectList(_delegate.size());
		Enumeration valueEnum = _delegate.elements();
		while (valueEnum.hasMoreElements()) {
			values.add(valueEnum.nextElement());
		}
		return values;
	}

	/**
	 * Give the number of statements in the cache.
	 *
	 * @return the number of statements in the cache
	 */
	public int size() {
		return _delegate.size();
	}
}
