package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

/**
 * A short value. toString gives the text form that DataValue.parse reads back.
 */
public class ShortValue extends DataValue {
    protected short __value;

    public short getValue() {
        return __value;
    }

    public void setValue(short value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_short(__value);
    }
}
