/*
 * A typed GenericList of entity metadata, made empty or with a capacity passed to GenericList.
 */
package com.sybase.reflection;

import com.sybase.collections.GenericList;

/**
 * A list of entity metadata.
 */
public class EntityMetaDataList extends GenericList<EntityMetaData> {
    public EntityMetaDataList() {
    }

    public EntityMetaDataList(int capacity) {
        super(capacity);
    }
}
