package com.sybase.reflection;

import com.sybase.collections.GenericMap;

/**
 * The attributes, by name.
 */
public class AttributeMap extends GenericMap<AttributeMetaData> {
}
