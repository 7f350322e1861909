package com.sybase.reflection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes, by name.
 */
public class AttributeMap {
    private final Map<String, AttributeMetaData> _map = new LinkedHashMap<String, AttributeMetaData>();

    public void add(String name, AttributeMetaData item) {
        _map.put(name, item);
    }

    /**
     * Null when no item has the name.
     */
    public AttributeMetaData item(String name) {
        return _map.get(name);
    }
}
