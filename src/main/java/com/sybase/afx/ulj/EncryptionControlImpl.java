/*
 * Encrypts and decrypts database pages for the UltraLite Java EncryptionControl interface, using a
 * key taken from a connection profile. getInstance reads the profile's encryptionKey property and
 * passes it to initialize, which builds a DataEncryption instance and records the key size. It
 * then copies the page size from the profile. Each encrypt or decrypt of a page other than 0 first
 * seeds the cipher with an IV derived from the page number, so both directions must be given the
 * same page number. Page 0 and the TRACE_ONLY mode copy bytes through unchanged.
 */
package com.sybase.afx.ulj;

import com.sybase.afx.util.BinaryUtil;
import com.sybase.afx.util.ConsoleUtil;
import com.sybase.afx.util.DataEncryption;
import com.sybase.afx.util.DataEncryptionException;
import com.sybase.persistence.ConnectionProfile;
import com.sybase.persistence.PersistenceException;

import ianywhere.ultralitej.EncryptionControl;

public class EncryptionControlImpl implements EncryptionControl
{
	/**
	 * Key size in bits, set by initialize; it stays 0 in TRACE_ONLY mode, so the trace line in
	 * getInstance then reports 0 bits.
	 */
	protected int keySize = 0;
	protected int pageSize = 0;

	private void setKeySize(int _keySize)
	{
		keySize = _keySize;
	}

	public int getKeySize()
	{
		return keySize;
	}

	private void setPageSize(int _pageSize)
	{
		pageSize = _pageSize;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public static EncryptionControlImpl getInstance(ConnectionProfile profile)
	{
		EncryptionControlImpl ec = new EncryptionControlImpl();
		// Throws PersistenceException when the key text is shorter than 16 characters or when no
		// 256-, 192- or 128-bit key can be built from it.
		ec.initialize(profile.getProperty("encryptionKey"));
		if(SqlTrace.ENABLED)
		{
			SqlTrace.log("data encryption enabled: key size = "+ec.getKeySize()+" bits");
		}
		ec.setPageSize(profile.getPageSize());
		return ec;
	}

	/**
	 * Fills the 16-byte IV from the last byte to the first. Each step sets pageNumber = pageNumber
	 * * MULTIPLIER + INCREMENT in int arithmetic, wrapping on overflow, and stores the low 8 bits.
	 * The array returned is the _initialData field itself, rewritten on each call.
	 */
	private byte[] buildIV(int pageNumber)
	{
		byte[] iv = _initialData;
		int i = BLOCK_LENGTH;
		while(i > 0)
		{
			pageNumber *= MULTIPLIER;
			pageNumber += INCREMENT;
			iv[--i] = (byte)(pageNumber & 0xFF);
		}
		return iv;
	}

	public void decrypt(int pageNumber, byte[] source, byte[] target)
	{
		if(_traceOnly)
		{
			ConsoleUtil.print("*** decrypt: page = "+pageNumber);
			System.arraycopy(source, 0, target, 0, source.length);
		}
		else
		{
			// Page 0 is kept in the clear, so it is copied as is in both decrypt and encrypt.
			if(pageNumber == 0)
			{
				System.arraycopy(source, 0, target, 0, source.length);
			}
			else
			{
				try
				{
					// The IV is reset before every page so that a given page number always yields
					// the same IV for encrypt and decrypt.
					_dataEncryption.initialData(buildIV(pageNumber));
					byte[] decrypted = _dataEncryption.decryptData(source);
					System.arraycopy(decrypted, 0, target, 0, decrypted.length);
				}
				catch(DataEncryptionException ex)
				{
					throw new PersistenceException(ex);
				}
			}
		}
	}

	public void encrypt(int pageNumber, byte[] source, byte[] target)
	{
		if(_traceOnly)
		{
			ConsoleUtil.print("*** encrypt: page = "+pageNumber);
			System.arraycopy(source, 0, target, 0, source.length);
		}
		else
		{
			// Mirrors decrypt: page 0 is left unencrypted, and every other page is encrypted under
			// its page-number IV.
			if(pageNumber == 0)
			{
				System.arraycopy(source, 0, target, 0, source.length);
			}
			else
			{
				try
				{
					_dataEncryption.initialData(buildIV(pageNumber));
					byte[] encrypted = _dataEncryption.encryptData(source);
					System.arraycopy(encrypted, 0, target, 0, encrypted.length);
				}
				catch(DataEncryptionException ex)
				{
					throw new PersistenceException(ex);
				}
			}
		}
	}

	public void initialize(String keyText)
	{
		// TRACE_ONLY skips key setup entirely; encrypt and decrypt then only print the page number
		// and copy the bytes.
		if(keyText.equals("TRACE_ONLY"))
		{
			_traceOnly = true;
		}
		else
		{
			if(keyText.length() < BLOCK_LENGTH)
			{
				throw new PersistenceException("encryption key must be at least " + BLOCK_LENGTH + " bytes");
			}

			try
			{
				byte[] keyData = null;

				// support 256-, 192-, and 128-bit keys given in binary base16 hexadecimal
				int n = keyText.length();
				// Key text of 32, 48 or 64 characters is first read as hex, giving 16, 24 or 32
				// bytes. Any failure there, such as a non-hex character or a rejected key, sets
				// keyData back to null so the text path below runs.
				if ((n == 32) || (n == 48) || (n == 64)) // 16-byte, 24-byte, 32-byte
				{
					try
					{
						keyData = BinaryUtil.fromStringBase16(keyText);
						_dataEncryption = DataEncryption.getInstance(keyData, false);
						_dataEncryption.encryptData(_initialData); // encrypt to validate key
					}
					catch (DataEncryptionException ex) { keyData = null; }
					catch (Throwable ignore) { keyData = null; }
				}
				// This if governs the whole try statement that follows, so text derivation runs
				// only when no hex key was accepted.
				if (keyData == null)

				try
				{
					// Tries a 256-bit key derived from the text, then 192, then 128. If the
					// 128-bit attempt also fails, its exception reaches the outer catch.
					keyData = DataEncryption.keyFromText(256, keyText);
					_dataEncryption = DataEncryption.getInstance(keyData, false);
					_dataEncryption.encryptData(_initialData); // encrypt to validate key
				}
				catch(DataEncryptionException ex1)
				{
					try
					{
						keyData = DataEncryption.keyFromText(192, keyText);
						_dataEncryption = DataEncryption.getInstance(keyData, false);
						_dataEncryption.encryptData(_initialData); // encrypt to validate key
					}
					catch(DataEncryptionException ex2)
					{
						keyData = DataEncryption.keyFromText(128, keyText);
						_dataEncryption = DataEncryption.getInstance(keyData, false);
						_dataEncryption.encryptData(_initialData); // encrypt to validate key
					}
				}

				// For example, 64 hex characters give 32 bytes, so keySize is 256.
				setKeySize(keyData.length*8);
			}
			catch(DataEncryptionException ex)
			{
				throw new PersistenceException(ex);
			}
		}
	}

	public EncryptionControlImpl finishInit() { return this; }

	/**
	 * Also serves as the minimum key text length and the IV length.
	 */
	private static final int BLOCK_LENGTH = 16;
	private static final int MULTIPLIER = 0x15B41;
	private static final int INCREMENT = 0xF07;

	/**
	 * Used both as the block encrypted to validate a key and as the IV buffer that buildIV
	 * overwrites.
	 */
	private byte[] _initialData = new byte[BLOCK_LENGTH];
	private boolean _traceOnly = false;
	private DataEncryption _dataEncryption;
}
