package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

/**
 * A double value. toString gives the text form that DataValue.parse reads back.
 */
public class DoubleValue extends DataValue {
    protected double __value;

    public double getValue() {
        return __value;
    }

    public void setValue(double value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_double(__value);
    }
}
