package com.sybase.reflection;

import com.sybase.collections.GenericList;

/**
 * A list of data types.
 */
public class DataTypeList extends GenericList<DataType> {
    public DataTypeList() {
    }

    public DataTypeList(int capacity) {
        super(capacity);
    }
}
