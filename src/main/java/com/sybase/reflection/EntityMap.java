package com.sybase.reflection;

import com.sybase.collections.GenericMap;

/**
 * The entities, by name.
 */
public class EntityMap extends GenericMap<EntityMetaData> {
}
