package com.sybase.reflection;

/**
 * A String value. toString gives the text form that DataValue.parse reads back.
 */
public class StringValue extends DataValue {
    protected String __value;

    public String getValue() {
        return __value;
    }

    public void setValue(String value) {
        __value = value;
    }

    public String toString() {
        return __value;
    }
}
