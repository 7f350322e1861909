package com.sybase.collections;

import java.util.LinkedHashMap;

/**
 * Items of one type by name, in the order they were added.
 */
public class GenericMap<T> extends LinkedHashMap<String, T>
{
    public void add(String name, T item)
    {
        put(name, item);
    }

    /**
     * Returns the item of the given name, or null when there is none.
     */
    public T item(String name)
    {
        return get(name);
    }

    /**
     * Returns the names, in the order they were added.
     */
    public StringList keys()
    {
        StringList keys = new StringList(size());
        keys.addAll(keySet());
        return keys;
    }
}
