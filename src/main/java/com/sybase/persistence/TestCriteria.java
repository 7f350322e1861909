package com.sybase.persistence;

/**
 * A condition of a query: an AttributeTest or a CompositeTest of others.
 */
public abstract class TestCriteria implements Filter {

    /**
     * A hook for subclasses' constructors.
     */
    protected void _init() {
    }

    /**
     * This and other must both hold.
     */
    public CompositeTest and(TestCriteria other) {
        return CompositeTest.of(CompositeTest.AND, this, other);
    }

    /**
     * This or other must hold.
     */
    public CompositeTest or(TestCriteria other) {
        return CompositeTest.of(CompositeTest.OR, this, other);
    }

    /**
     * This must not hold.
     */
    public CompositeTest not() {
        return CompositeTest.of(CompositeTest.NOT, this);
    }
}
