package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

import java.sql.Time;

/**
 * A Time value. toString gives the text form that DataValue.parse reads back.
 */
public class TimeValue extends DataValue {
    protected Time __value;

    public Time getValue() {
        return __value;
    }

    public void setValue(Time value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_time(__value);
    }
}
