/*
 * Stand-in: the messaging client's log, which no registry serves, replaced in stubs/ with just
 * what the library's API trace calls. Lines are appended to the file named by the system property
 * "mo.logFile" ("moca.log" in the working directory when unset), where they can be read back.
 */
package com.sybase.mo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class MocaLog {
    private static final MocaLog INSTANCE = new MocaLog();

    /**
     * A trace level: NotInitialized, or a level number from the configuration.
     */
    public static final class eMocaLogLevel {
        public static final eMocaLogLevel NotInitialized = new eMocaLogLevel(-1);

        private final int _level;

        private eMocaLogLevel(int level) {
            _level = level;
        }

        public static eMocaLogLevel fromInt(int level) {
            return new eMocaLogLevel(level);
        }

        public String toString() {
            return _level < 0 ? "NotInitialized" : String.valueOf(_level);
        }
    }

    public static MocaLog getMocaLog() {
        return INSTANCE;
    }

    /**
     * Appends the message as one line, prefixed with its level.
     */
    public synchronized void logMessage(String message, eMocaLogLevel level) {
        try (Writer out = new FileWriter(System.getProperty("mo.logFile", "moca.log"), true)) {
            out.write("[" + level + "] " + message + System.lineSeparator());
        } catch (IOException ex) {
            throw new IllegalStateException("cannot write the log", ex);
        }
    }
}
