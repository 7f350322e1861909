package com.sybase.reflection;

import com.sybase.afx.util.StringUtil;

import java.sql.Date;

/**
 * A Date value. toString gives the text form that DataValue.parse reads back.
 */
public class DateValue extends DataValue {
    protected Date __value;

    public Date getValue() {
        return __value;
    }

    public void setValue(Date value) {
        __value = value;
    }

    public String toString() {
        return StringUtil.toString_date(__value);
    }
}
