package com.sybase.afx.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES page cipher in CBC mode with 16-byte blocks and 128-, 192- or 256-bit keys. Unpadded, the
 * output is as long as the input, which must then be a whole number of blocks.
 */
public class DataEncryption {
    private static final int BLOCK_LENGTH = 16;

    private final SecretKeySpec _key;
    private final boolean _padded;
    private byte[] _iv = new byte[BLOCK_LENGTH];

    private DataEncryption(byte[] key, boolean padded) {
        _key = new SecretKeySpec(key, "AES");
        _padded = padded;
    }

    public static DataEncryption getInstance(byte[] key, boolean padded) throws DataEncryptionException {
        int n = key.length;
        if (n != 16 && n != 24 && n != 32) {
            throw new DataEncryptionException("unsupported key length: " + n + " bytes", null);
        }
        return new DataEncryption(key.clone(), padded);
    }

    /**
     * Derives a key of the given size from a text: the first bits/8 bytes of the text's SHA-256
     * digest.
     */
    public static byte[] keyFromText(int bits, String text) throws DataEncryptionException {
        if (bits != 128 && bits != 192 && bits != 256) {
            throw new DataEncryptionException("unsupported key size: " + bits + " bits", null);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, bits / 8);
        } catch (GeneralSecurityException ex) {
            throw new DataEncryptionException(ex.getMessage(), ex);
        }
    }

    /**
     * Sets the initialization vector of the next encryptData or decryptData.
     */
    public void initialData(byte[] iv) throws DataEncryptionException {
        if (iv.length != BLOCK_LENGTH) {
            throw new DataEncryptionException("initial data must be " + BLOCK_LENGTH + " bytes", null);
        }
        _iv = iv.clone();
    }

    public byte[] encryptData(byte[] data) throws DataEncryptionException {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decryptData(byte[] data) throws DataEncryptionException {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) throws DataEncryptionException {
        try {
            Cipher cipher = Cipher.getInstance(_padded ? "AES/CBC/PKCS5Padding" : "AES/CBC/NoPadding");
            cipher.init(mode, _key, new IvParameterSpec(_iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new DataEncryptionException(ex.getMessage(), ex);
        }
    }
}
