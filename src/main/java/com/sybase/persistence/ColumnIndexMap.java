package com.sybase.persistence;

import com.sybase.collections.GenericMap;

/**
 * Column names and their one-based indexes.
 */
public class ColumnIndexMap extends GenericMap<Integer> {
}
