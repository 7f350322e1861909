package com.sybase.reflection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The entities, by name.
 */
public class EntityMap {
    private final Map<String, EntityMetaData> _map = new LinkedHashMap<String, EntityMetaData>();

    public void add(String name, EntityMetaData item) {
        _map.put(name, item);
    }

    /**
     * Null when no item has the name.
     */
    public EntityMetaData item(String name) {
        return _map.get(name);
    }
}
