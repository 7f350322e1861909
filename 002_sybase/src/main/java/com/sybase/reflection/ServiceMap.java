package com.sybase.reflection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The services, by name.
 */
public class ServiceMap {
    private final Map<String, ServiceMetaData> _map = new LinkedHashMap<String, ServiceMetaData>();

    public void add(String name, ServiceMetaData item) {
        _map.put(name, item);
    }

    /**
     * Null when no item has the name.
     */
    public ServiceMetaData item(String name) {
        return _map.get(name);
    }
}
