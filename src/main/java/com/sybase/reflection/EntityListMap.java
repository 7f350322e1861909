package com.sybase.reflection;

import com.sybase.collections.GenericMap;

/**
 * The the entities of each synchronization group, by name.
 */
public class EntityListMap extends GenericMap<EntityMetaDataList> {
}
