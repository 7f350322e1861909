package com.sybase.persistence;

/**
 * The sort orders of a query, first key first.
 * @deprecated Use {@link SortCriteria}.
 */
@Deprecated
public class SortOrderCollection {
    private final SortOrderList _list = new SortOrderList();

    public int count() {
        return _list.size();
    }

    public SortOrder getByIndex(int index) {
        return _list.get(index);
    }

    public void add(SortOrder sortOrder) {
        _list.add(sortOrder);
    }
}
