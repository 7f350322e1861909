/*
 * A typed GenericList of service metadata, made empty or with a capacity passed to GenericList.
 */
package com.sybase.reflection;

import com.sybase.collections.GenericList;

/**
 * A list of service metadata.
 */
public class ServiceMetaDataList extends GenericList<ServiceMetaData> {
    public ServiceMetaDataList() {
    }

    public ServiceMetaDataList(int capacity) {
        super(capacity);
    }
}
