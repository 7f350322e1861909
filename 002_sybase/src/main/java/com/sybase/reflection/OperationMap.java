package com.sybase.reflection;

import com.sybase.collections.StringList;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The operations, by full name.
 */
public class OperationMap {
    private final Map<String, OperationMetaData> _map = new LinkedHashMap<String, OperationMetaData>();

    public void add(String name, OperationMetaData item) {
        _map.put(name, item);
    }

    /**
     * Null when no item has the name.
     */
    public OperationMetaData item(String name) {
        return _map.get(name);
    }

    /**
     * The names, in the order they were added.
     */
    public StringList keys() {
        StringList keys = new StringList(_map.size());
        keys.addAll(_map.keySet());
        return keys;
    }
}
