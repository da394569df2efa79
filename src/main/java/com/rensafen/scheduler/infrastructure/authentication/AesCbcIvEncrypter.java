package com.rensafen.scheduler.infrastructure.authentication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with a random IV per value: an encrypted value is the Base64 text of the IV
 * followed by the cipher text. The key is this installation's, given as the Base64 text of a 16, 24
 * or 32 byte AES key in the system property "securestorage.key".
 */
public final class AesCbcIvEncrypter {

	static final String KEY_PROPERTY = "securestorage.key";

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final int IV_LENGTH = 16;

	private static final SecureRandom RANDOM = new SecureRandom();

	private AesCbcIvEncrypter() {
	}

	/**
	 * @throws IllegalStateException when there is no usable key
	 */
	public static String encrypt(final String plainText) {
		try {
			final byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV on every call, so encrypting the same text twice gives different
			// output.
			RANDOM.nextBytes(iv);
			final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
			final byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			// Layout is IV then cipher text, e.g. a 5-byte text pads to 16 cipher bytes, giving 32
			// bytes and 44 Base64 characters.
			final byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
			return Base64.getEncoder().encodeToString(result);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Unable to encrypt", e);
		}
	}

	/**
	 * @throws IllegalArgumentException when the value was not encrypted with this key
	 * @throws IllegalStateException when there is no usable key
	 */
	public static String decrypt(final String encrypted) {
		try {
			// Invalid Base64 throws IllegalArgumentException from the decoder itself, outside the
			// GeneralSecurityException catch.
			return new String(decrypt(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Unable to decrypt", e);
		}
	}

	static byte[] decrypt(final byte[] ivAndCipherText) throws GeneralSecurityException {
		// At least one cipher block must follow the IV; 16 bytes or fewer hold only an IV.
		if (ivAndCipherText.length <= IV_LENGTH) {
			throw new GeneralSecurityException("Encrypted value too short");
		}
		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(ivAndCipherText, 0, IV_LENGTH));
		return cipher.doFinal(ivAndCipherText, IV_LENGTH, ivAndCipherText.length - IV_LENGTH);
	}

	static SecretKeySpec key() {
		// Read on every call, so a changed property applies to the next value.
		final String key = System.getProperty(KEY_PROPERTY);
		if (key == null) {
			throw new IllegalStateException("No encryption key: system property " + KEY_PROPERTY + " is not set");
		}
		// SecretKeySpec accepts any non-empty length; a key that is not 16, 24 or 32 bytes fails
		// later at cipher.init with InvalidKeyException.
		return new SecretKeySpec(Base64.getDecoder().decode(key.trim()), "AES");
	}
}
