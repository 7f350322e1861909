package com.sybase.reflection;

import com.sybase.collections.GenericList;

/**
 * A row of values, one a column; a null item is a NULL column.
 */
public class DataValueList extends GenericList<DataValue> {
    public DataValueList finishInit() {
        return this;
    }
}
