/*
 * A typed GenericList of parameter metadata, made empty or with a capacity passed to GenericList.
 */
package com.sybase.reflection;

import com.sybase.collections.GenericList;

/**
 * A list of parameter metadata.
 */
public class ParameterMetaDataList extends GenericList<ParameterMetaData> {
    public ParameterMetaDataList() {
    }

    public ParameterMetaDataList(int capacity) {
        super(capacity);
    }
}
