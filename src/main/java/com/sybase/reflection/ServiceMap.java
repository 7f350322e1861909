package com.sybase.reflection;

import com.sybase.collections.GenericMap;

/**
 * The services, by name.
 */
public class ServiceMap extends GenericMap<ServiceMetaData> {
}
