/*
 * Stand-in: the messaging client's configuration, which no registry serves, replaced in stubs/
 * with just what the library's API trace calls. Settings come from system properties.
 */
package com.sybase.mo;

public class MessagingClientLib {
    /** The property id of the API trace level. */
    public static final int TRACE_LEVEL = 1302;

    private static final MessagingClientLib INSTANCE = new MessagingClientLib();

    public static MessagingClientLib getInstance() {
        return INSTANCE;
    }

    /**
     * The trace level is the system property "mo.traceLevel", 0 when unset.
     */
    public Object getConfigProperty(int id) {
        if (id != TRACE_LEVEL) {
            throw new IllegalArgumentException("unknown configuration property: " + id);
        }
        return Integer.getInteger("mo.traceLevel", 0);
    }
}
