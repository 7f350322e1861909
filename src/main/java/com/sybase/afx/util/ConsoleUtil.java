package com.sybase.afx.util;

/**
 * Writes diagnostics to the console. With STACK_ENABLED, errors are written with their stack
 * trace; otherwise only their message.
 */
public abstract class ConsoleUtil {
    public static boolean STACK_ENABLED = false;

    public static synchronized void log(Throwable ex) {
        if (STACK_ENABLED) {
            ex.printStackTrace();
        } else {
            System.out.println("ERROR: " + ex);
        }
    }

    public static synchronized void print(String message) {
        System.out.println(message);
    }
}
