package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

import java.sql.Timestamp;

/**
 * A Timestamp value. toString gives the text form that DataValue.parse reads back.
 */
public class DateTimeValue extends DataValue {
    protected Timestamp __value;

    public Timestamp getValue() {
        return __value;
    }

    public void setValue(Timestamp value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_dateTime(__value);
    }
}
