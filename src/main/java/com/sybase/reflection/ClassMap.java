package com.sybase.reflection;

import com.sybase.collections.GenericMap;

/**
 * The classes, entities among them, by name.
 */
public class ClassMap extends GenericMap<ClassMetaData> {
}
