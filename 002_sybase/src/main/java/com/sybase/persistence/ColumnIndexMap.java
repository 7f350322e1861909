package com.sybase.persistence;

import java.util.HashMap;

/**
 * Column names and their one-based indexes.
 */
public class ColumnIndexMap {
    private final HashMap<String, Integer> _map = new HashMap<String, Integer>();

    public void add(String name, int index) {
        _map.put(name, index);
    }

    /**
     * Null when there is no such column.
     */
    public Integer item(String name) {
        return _map.get(name);
    }
}
