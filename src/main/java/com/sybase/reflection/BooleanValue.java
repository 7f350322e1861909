package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

/**
 * A boolean value. toString gives the text form that DataValue.parse reads back.
 */
public class BooleanValue extends DataValue {
    protected boolean __value;

    public boolean getValue() {
        return __value;
    }

    public void setValue(boolean value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_boolean(__value);
    }
}
