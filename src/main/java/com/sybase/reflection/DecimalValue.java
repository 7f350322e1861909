package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

import java.math.BigDecimal;

/**
 * A BigDecimal value. toString gives the text form that DataValue.parse reads back.
 */
public class DecimalValue extends DataValue {
    protected BigDecimal __value;

    public BigDecimal getValue() {
        return __value;
    }

    public void setValue(BigDecimal value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_decimal(__value);
    }
}
