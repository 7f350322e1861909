/*
 * Checks page encryption built from a connection profile's key and page size. A page encrypted and
 * then decrypted under the same page number comes back unchanged, its cipher text differs by page
 * number and by key, and page 0 stays plain. Hex text of 32 or 64 characters gives a 128- or
 * 256-bit key, other text gives a 256-bit passphrase key, text such as "too short" is rejected,
 * and "TRACE_ONLY" copies pages unchanged. DataEncryption's own checks on key size and
 * block-aligned input are covered as well.
 */
package com.sybase.afx.ulj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.sybase.afx.util.DataEncryption;
import com.sybase.afx.util.DataEncryptionException;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.PersistenceException;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class EncryptionControlTest {

    /**
     * Each call builds a new profile with a 2048-byte page, so every buffer below is sized to
     * match.
     */
    private static EncryptionControlImpl control(String key) {
        ConnectionProfile profile = new ConnectionProfile("enc");
        profile.setEncryptionKey(key);
        profile.setPageSize(2048);
        return EncryptionControlImpl.getInstance(profile);
    }

    @Test
    public void aPageEncryptedThenDecryptedComesBack() {
        EncryptionControlImpl ec = control("a passphrase of some length");
        assertEquals(256, ec.getKeySize());
        assertEquals(2048, ec.getPageSize());
        byte[] page = new byte[2048];
        new Random(1).nextBytes(page);
        byte[] sealed = new byte[2048];
        // The page number given to encrypt must be the one given to decrypt, since the same bytes
        // encrypted as page 4 give different output.
        ec.encrypt(3, page, sealed);
        assertFalse(Arrays.equals(page, sealed));
        byte[] back = new byte[2048];
        ec.decrypt(3, sealed, back);
        assertArrayEquals(page, back);

        byte[] otherPage = new byte[2048];
        ec.encrypt(4, page, otherPage);
        assertFalse("each page has its own initial data", Arrays.equals(sealed, otherPage));
        control("another passphrase, longer").decrypt(3, sealed, back);
        assertFalse("another key does not decrypt", Arrays.equals(page, back));
        ec.encrypt(0, page, sealed);
        assertArrayEquals("page 0 is kept plain", page, sealed);
    }

    @Test
    public void keyRules() throws Exception {
        // 32 hex digits at 4 bits each make 128 bits, and 64 make 256.
        assertEquals(128, control("00112233445566778899aabbccddeeff").getKeySize());
        assertEquals(256, control("0011223344556677889900112233445566778899001122334455667788990011").getKeySize());
        // text of a hex key's length that is not hex is a passphrase
        assertEquals(256, control("zz112233445566778899aabbccddeeff").getKeySize());
        try {
            control("too short");
            fail();
        } catch (PersistenceException expected) {
        }
        byte[] page = {1, 2, 3};
        byte[] copy = new byte[3];
        control("TRACE_ONLY").encrypt(5, page, copy);
        assertArrayEquals(page, copy);

        try {
            // 100 is not an accepted key size, so keyFromText throws.
            DataEncryption.keyFromText(100, "text");
            fail();
        } catch (DataEncryptionException expected) {
        }
        try {
            // A 10-byte key matches no accepted key length.
            DataEncryption.getInstance(new byte[10], false);
            fail();
        } catch (DataEncryptionException expected) {
        }
        // Built with false as the second argument, so encryptData takes the data without padding,
        // and 10 bytes, which is not a whole number of blocks, is refused.
        DataEncryption de = DataEncryption.getInstance(DataEncryption.keyFromText(192, "text"), false);
        try {
            de.encryptData(new byte[10]);
            fail("unpadded data must fill whole blocks");
        } catch (DataEncryptionException expected) {
        }
    }
}
