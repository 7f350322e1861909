package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

/**
 * An int value. toString gives the text form that DataValue.parse reads back.
 */
public class IntValue extends DataValue {
    protected int __value;

    public int getValue() {
        return __value;
    }

    public void setValue(int value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_int(__value);
    }
}
