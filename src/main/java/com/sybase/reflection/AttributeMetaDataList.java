/*
 * A typed GenericList of attribute metadata, made empty or with a capacity passed to GenericList.
 */
package com.sybase.reflection;

import com.sybase.collections.GenericList;

/**
 * A list of attribute metadata.
 */
public class AttributeMetaDataList extends GenericList<AttributeMetaData> {
    public AttributeMetaDataList() {
    }

    public AttributeMetaDataList(int capacity) {
        super(capacity);
    }
}
