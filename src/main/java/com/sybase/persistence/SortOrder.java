package com.sybase.persistence;

/**
 * An attribute to sort by and its order: 1 ascending, 2 descending.
 */
public class SortOrder {
    private final String __attribute;
    private final int __order;

    public SortOrder(String attribute, int order) {
        __attribute = attribute;
        __order = order;
    }

    public String getAttribute() {
        return __attribute;
    }

    public int getOrder() {
        return __order;
    }
}
