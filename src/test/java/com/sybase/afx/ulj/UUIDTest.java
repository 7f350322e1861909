/*
 * Checks UUID generation, text form and equality. Generated values print as 32 lowercase hex
 * digits and hold 16 bytes. The database Value form is the same digits with dashes, and parsing it
 * gives an equal UUID with the same hash. Empty and null-valued UUIDs both print as 32 zeros and
 * compare equal.
 */
package com.sybase.afx.ulj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ianywhere.ultralitej.Value;

import org.junit.Test;

public class UUIDTest {
    private static final String ZEROS = "00000000000000000000000000000000";

    @Test
    public void generatedEmptyAndParsedUUIDs() throws Exception {
        UUID a = UUID.generateUUID();
        UUID b = UUID.generateUUID();
        assertTrue(a.toString().matches("[0-9a-f]{32}"));
        assertFalse(a.toString().equals(b.toString()));
        assertFalse(a.equals(b));
        assertEquals(16, a.getBytes().length);

        // getObject yields a Value whose string has dashes, and removing them must give exactly
        // toString.
        String dashed = ((Value) a.getObject()).getString();
        assertEquals(a.toString(), dashed.replace("-", ""));
        UUID parsed = UUID.generateUUID(dashed);
        assertTrue(parsed.equals(a));
        assertTrue(a.equals(parsed));
        assertEquals("equal UUIDs hash alike", a.hashCode(), parsed.hashCode());

        UUID empty = UUID.emptyUUID();
        assertEquals(ZEROS, empty.toString());
        UUID none = new UUID(null);
        assertEquals(ZEROS, none.toString());
        // A UUID wrapping null reports a 1-byte array rather than 16 bytes, yet prints the same
        // zeros as the empty UUID.
        assertEquals(1, none.getBytes().length);
        assertTrue("a wrapper with no value is compared by text", empty.equals(none));
        // A String holding the same digits never equals a UUID.
        assertFalse(a.equals(dashed));
    }
}
