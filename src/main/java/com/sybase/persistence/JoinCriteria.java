package com.sybase.persistence;

import com.sybase.collections.GenericList;

/**
 * The joins of a query, in the order they were added.
 */
public class JoinCriteria extends GenericList<JoinCondition> {
}
