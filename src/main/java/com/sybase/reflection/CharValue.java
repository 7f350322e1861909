package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

/**
 * A char value. toString gives the text form that DataValue.parse reads back.
 */
public class CharValue extends DataValue {
    protected char __value;

    public char getValue() {
        return __value;
    }

    public void setValue(char value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_char(__value);
    }
}
