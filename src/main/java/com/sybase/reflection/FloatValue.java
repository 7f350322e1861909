package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

/**
 * A float value. toString gives the text form that DataValue.parse reads back.
 */
public class FloatValue extends DataValue {
    protected float __value;

    public float getValue() {
        return __value;
    }

    public void setValue(float value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_float(__value);
    }
}
