package com.sybase.reflection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The the entities of each synchronization group, by name.
 */
public class EntityListMap {
    private final Map<String, EntityMetaDataList> _map = new LinkedHashMap<String, EntityMetaDataList>();

    public void add(String name, EntityMetaDataList item) {
        _map.put(name, item);
    }

    /**
     * Null when no item has the name.
     */
    public EntityMetaDataList item(String name) {
        return _map.get(name);
    }
}
