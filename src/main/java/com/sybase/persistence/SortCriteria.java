package com.sybase.persistence;

/**
 * How a query sorts its objects.
 */
public class SortCriteria {
    private SortOrderList __orderBy = new SortOrderList();

    /**
     * Adds a sort key after the others; order 2 is descending.
     */
    public void add(String attribute, int order) {
        __orderBy.add(new SortOrder(attribute, order));
    }

    public SortOrderList getOrderBy() {
        return __orderBy;
    }

    public void setOrderBy(SortOrderList orderBy) {
        __orderBy = orderBy;
    }
}
