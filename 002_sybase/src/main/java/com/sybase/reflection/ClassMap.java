package com.sybase.reflection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The classes, entities among them, by name.
 */
public class ClassMap {
    private final Map<String, ClassMetaData> _map = new LinkedHashMap<String, ClassMetaData>();

    public void add(String name, ClassMetaData item) {
        _map.put(name, item);
    }

    /**
     * Null when no item has the name.
     */
    public ClassMetaData item(String name) {
        return _map.get(name);
    }
}
