/*
 * A typed GenericList of operation metadata, made empty or with a capacity passed to GenericList.
 */
package com.sybase.reflection;

import com.sybase.collections.GenericList;

/**
 * A list of operation metadata.
 */
public class OperationMetaDataList extends GenericList<OperationMetaData> {
    public OperationMetaDataList() {
    }

    public OperationMetaDataList(int capacity) {
        super(capacity);
    }
}
