package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

/**
 * A long value. toString gives the text form that DataValue.parse reads back.
 */
public class LongValue extends DataValue {
    protected long __value;

    public long getValue() {
        return __value;
    }

    public void setValue(long value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_long(__value);
    }
}
