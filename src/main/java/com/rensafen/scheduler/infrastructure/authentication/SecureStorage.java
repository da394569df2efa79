package com.rensafen.scheduler.infrastructure.authentication;

import com.rensafen.scheduler.infrastructure.text.HexEncoder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;

/**
 * Secrets kept in configuration as "{RedwoodSecureStorage}:1;" followed by the value encrypted by
 * AesCbcIvEncrypter (Base64; URL-safe Base64 for values passed over the network).
 */
public final class SecureStorage {

	private static final String PREFIX = "{RedwoodSecureStorage}:";

	private static final String VERSION_1 = PREFIX + "1;";

	private SecureStorage() {
	}

	/**
	 * A null value gives false. Any version after the prefix counts, but unstore accepts only
	 * version 1.
	 */
	public static boolean isSecure(final String value) {
		return value != null && value.startsWith(PREFIX);
	}

	/**
	 * Standard Base64 is used here, URL-safe Base64 in unstoreNetworkUTF8. A value must be read
	 * with the alphabet it was written with.
	 */
	public static String unstoreUTF8(final String value) throws SecureStorageException {
		return unstore(value, Base64.getDecoder());
	}

	public static String unstoreNetworkUTF8(final String value) throws SecureStorageException {
		return unstore(value, Base64.getUrlDecoder());
	}

	/**
	 * @return the id under which a device is known outside: a keyed hash (HMAC-SHA256, hex) of its
	 *         id, the same for every call
	 */
	public static String storeDeviceId(final String deviceId) throws SecureStorageException {
		// The same key and input always give the same result, so the result can be looked up by
		// recomputing it.
		try {
			final Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(AesCbcIvEncrypter.key());
			return HexEncoder.byteArrayToHex(mac.doFinal(deviceId.getBytes(StandardCharsets.UTF_8)), false);
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new SecureStorageException("Unable to store device id", e);
		}
	}

	private static String unstore(final String value, final Base64.Decoder decoder) throws SecureStorageException {
		// A value with a later version after PREFIX passes isSecure but is rejected here.
		if (value == null || !value.startsWith(VERSION_1)) {
			throw new SecureStorageException("Not a version 1 secure storage value", null);
		}
		try {
			// Invalid Base64 throws IllegalArgumentException, which is wrapped below.
			final byte[] plain = AesCbcIvEncrypter.decrypt(decoder.decode(value.substring(VERSION_1.length())));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | RuntimeException e) {
			throw new SecureStorageException("Unable to read secure storage value", e);
		}
	}
}
