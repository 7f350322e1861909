/*
 * A typed GenericList of class metadata, made empty or with a capacity passed to GenericList.
 */
package com.sybase.reflection;

import com.sybase.collections.GenericList;

/**
 * A list of class metadata.
 */
public class ClassMetaDataList extends GenericList<ClassMetaData> {
    public ClassMetaDataList() {
    }

    public ClassMetaDataList(int capacity) {
        super(capacity);
    }
}
