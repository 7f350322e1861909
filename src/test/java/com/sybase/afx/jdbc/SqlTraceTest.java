/*
 * Checks that SQL tracing is switched on by either of two system properties and sent to a
 * pluggable logger. `traced` sets a property and loads `SqlTrace` in a fresh class loader so its
 * static setup reads that property. It then installs a proxy logger that records each line and
 * sends one plain line and one indented line through it.
 */
package com.sybase.afx.jdbc;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SqlTraceTest {

    /**
     * SqlTrace reads its switch once, when it loads, so each case loads it anew with the property
     * set, and hands it a logger.
     */
    private static List<String> traced(String property, String value) throws Exception {
        URL classes = SqlTrace.class.getProtectionDomain().getCodeSource().getLocation();
        final List<String> lines = new ArrayList<String>();
        if (property != null)
            System.setProperty(property, value);
        // A null parent stops delegation to the test's own loader, so `SqlTrace` is defined again
        // and its load-time property read runs against the value set just above.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null)) {
            Class<?> trace = loader.loadClass(SqlTrace.class.getName());
            // `Logger` must come from the same loader as `SqlTrace`, or `getMethod("setLogger",
            // logger)` would not match the reloaded parameter type.
            Class<?> logger = loader.loadClass(SqlTrace.Logger.class.getName());
            // Each call on the proxy adds its first argument to `lines`, whichever logger method
            // was called.
            Object log = Proxy.newProxyInstance(loader, new Class<?>[] {logger}, (p, m, a) -> lines.add((String) a[0]));
            trace.getMethod("setLogger", logger).invoke(null, log);
            Method write = trace.getMethod("log", String.class);
            write.invoke(null, "select 1");
            trace.getMethod("logIndent", String.class).invoke(null, "?1 = x");
        } finally {
            if (property != null)
                System.clearProperty(property);
        }
        return lines;
    }

    @Test
    public void systemPropertiesSwitchTracingIntoTheLogger() throws Exception {
        // `TRUE` switches tracing on, so the property is read without regard to case. The indented
        // line comes out with four leading spaces.
        assertEquals("[select 1,     ?1 = x]", traced("afx.sqlTrace", "TRUE").toString());
        assertEquals(2, traced("djc.sqlTrace", "true").size());
        // A value other than true, here `yes`, leaves tracing off, so nothing reaches the logger.
        assertEquals(0, traced("afx.sqlTrace", "yes").size());
        // The SQL_TRACE environment variable can also switch tracing on, so the no-property case
        // is asserted only when that variable is not `true`.
        if (!"true".equals(System.getenv("SQL_TRACE")))
            assertEquals(0, traced(null, null).size());
    }
}
