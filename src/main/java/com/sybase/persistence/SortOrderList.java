package com.sybase.persistence;

import java.util.ArrayList;

/**
 * The sort orders of a query, first key first.
 */
public class SortOrderList extends ArrayList<SortOrder> {
    public void _add(SortOrder sortOrder) {
        add(sortOrder);
    }
}
