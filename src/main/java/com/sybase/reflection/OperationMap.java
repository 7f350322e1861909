package com.sybase.reflection;

import com.sybase.collections.GenericMap;

/**
 * The operations, by full name, by name.
 */
public class OperationMap extends GenericMap<OperationMetaData> {
}
