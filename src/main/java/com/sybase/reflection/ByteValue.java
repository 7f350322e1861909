package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

/**
 * A byte value. toString gives the text form that DataValue.parse reads back.
 */
public class ByteValue extends DataValue {
    protected byte __value;

    public byte getValue() {
        return __value;
    }

    public void setValue(byte value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_byte(__value);
    }
}
