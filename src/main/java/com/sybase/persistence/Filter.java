package com.sybase.persistence;

/**
 * A filter of a query's objects.
 */
public interface Filter {
}
