/*
 * Holds a boolean combination of TestCriteria: an operator code and an ordered list of operands
 * that may themselves be composite. of builds one in a call; the setters and add let it grow
 * afterwards.
 */
package com.sybase.persistence;

import com.sybase.collections.GenericList;

import java.util.List;

/**
 * Operands joined by an operator: AND (20) and OR (21) take any number, NOT (19) exactly one.
 */
public class CompositeTest extends TestCriteria {
    static final int NOT = 19;
    static final int AND = 20;
    static final int OR = 21;

    /**
     * A new test joins its operands with AND until setOperator changes it.
     */
    private int __operator = AND;
    private final List<TestCriteria> __operands = new GenericList<TestCriteria>();

    /**
     * Neither the operator nor the number of operands is checked here.
     */
    static CompositeTest of(int operator, TestCriteria... operands) {
        CompositeTest test = new CompositeTest();
        test.setOperator(operator);
        for (TestCriteria operand : operands) {
            test.add(operand);
        }
        return test;
    }

    public int getOperator() {
        return __operator;
    }

    public void setOperator(int operator) {
        __operator = operator;
    }

    public List<TestCriteria> getOperands() {
        // Returns the list itself, not a copy, so changes to it change the test.
        return __operands;
    }

    public void add(TestCriteria operand) {
        __operands.add(operand);
    }
}
