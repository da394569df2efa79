package com.rensafen.scheduler.infrastructure.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * Base64 (RFC 4648) encoding and decoding; strings are converted to bytes as UTF-8 unless an
 * encoding is named.
 */
public final class Base64Converter {

	/**
	 * Only static methods; no instances.
	 */
	private Base64Converter() {
	}

	public static String encode(final String value) {
		return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	public static String encode(final String value, final String encoding) throws UnsupportedEncodingException {
		return Base64.getEncoder().encodeToString(value.getBytes(encoding));
	}

	public static byte[] encode(final byte[] value) {
		return Base64.getEncoder().encode(value);
	}

	public static String encode2String(final byte[] value) {
		return Base64.getEncoder().encodeToString(value);
	}

	/**
	 * Encodes the first length bytes of value.
	 */
	public static byte[] encode(final byte[] value, final int length) {
		// Arrays.copyOf pads with zero bytes when length exceeds value.length, so length 5 on a
		// 3-byte array encodes two extra zeros; a negative length throws.
		return Base64.getEncoder().encode(Arrays.copyOf(value, length));
	}

	/**
	 * The basic decoder rejects characters outside the Base64 alphabet, line breaks included, with
	 * IllegalArgumentException.
	 */
	public static String decode(final String value) {
		return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
	}

	/**
	 * @throws RuntimeException with an UnsupportedEncodingException as cause when the encoding is unknown
	 */
	public static String decode(final String value, final String encoding) {
		try {
			return new String(Base64.getDecoder().decode(value), encoding);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] decode(final byte[] value) {
		return Base64.getDecoder().decode(value);
	}
}
