/*
 * Points the trace at a temporary log file through system properties, sets level 4, and checks
 * what ends up in the file. Writing happens on a background log thread. Each line carries a
 * timestamp and the thread name. At this level a two-part message writes its detailed text instead
 * of the normal text, and an error's exception follows its message on the next line.
 */
package com.sybase.mobile.util.apitrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class APITraceTest {

    @Test
    public void messagesReachTheLogWithTimestampsAtTheSetLevel() throws Exception {
        File log = File.createTempFile("apitrace", ".log");
        System.setProperty("mo.logFile", log.getPath());
        System.setProperty("mo.traceLevel", "4");
        // Level "4" corresponds to APITrace.DETAIL.
        assertEquals(APITrace.DETAIL, APITrace.getMocaLogLevel());
        assertTrue(APITrace.isEnabled());
        APITrace.log("plain message");
        APITrace.log("normal text", "detailed text");
        APITrace.error("failed", new IllegalStateException("the cause"));
        // more than 20 waiting messages are handed to the log thread at once
        for (int i = 0; i < 25; i++) {
            APITrace.log("filler " + i);
        }
        String text = "";
        // Writing is asynchronous, so the file is read every 200 ms for up to 100 tries, about 20
        // seconds, until the last filler appears.
        for (int i = 0; i < 100 && !text.contains("filler 24"); i++) {
            Thread.sleep(200);
            text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        }
        // (?s) lets .* cross line breaks. The pattern expects a date, a time with milliseconds and
        // the thread name in brackets before the message.
        assertTrue(text, text.matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[main\\] plain message.*"));
        assertTrue(text.contains("detailed text"));
        assertTrue(!text.contains("normal text"));
        assertTrue(text.contains("failed\njava.lang.IllegalStateException: the cause"));
        assertTrue(text.contains("[4] "));
    }
}
