package com.sybase.afx.util;

import com.sybase.persistence.AttributeTest;
import com.sybase.persistence.TestCriteria;
import com.sybase.reflection.EntityMetaData;

/**
 * Pattern matching for AttributeTest.MATCH: in the pattern '*' stands for any run of characters and
 * '?' for any one character, and the pattern matches where it occurs anywhere in the attribute's
 * text. For example "b*n?" matches "banana" and "a bank".
 */
public abstract class MatchUtil {

    /**
     * The criteria for the attribute of the entity to match the pattern; an unknown attribute
     * throws NoSuchAttributeException.
     */
    public static TestCriteria match(EntityMetaData entity, String attribute, String pattern) {
        entity.getAttribute(attribute);
        return AttributeTest.like(attribute, pattern.replace('*', '%').replace('?', '_'));
    }
}
