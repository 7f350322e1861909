package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

import java.math.BigInteger;

/**
 * A BigInteger value. toString gives the text form that DataValue.parse reads back.
 */
public class IntegerValue extends DataValue {
    protected BigInteger __value;

    public BigInteger getValue() {
        return __value;
    }

    public void setValue(BigInteger value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_integer(__value);
    }
}
