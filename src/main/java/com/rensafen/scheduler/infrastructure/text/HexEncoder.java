/*
 * Turns a byte array into a hexadecimal string, high digit first, in upper or lower case as asked.
 */
package com.rensafen.scheduler.infrastructure.text;

/**
 * Writes bytes as hexadecimal text, two digits per byte.
 */
public final class HexEncoder {

	private HexEncoder() {
	}

	public static String byteArrayToHex(final byte[] bytes, final boolean upperCase) {
		final String digits = upperCase ? "0123456789ABCDEF" : "0123456789abcdef";
		final StringBuffer buf = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// The mask drops the sign bits that the shift keeps on negative bytes; for example, -1
			// shifts to -1, and masking gives 15, so it prints "ff".
			buf.append(digits.charAt((bytes[i] >> 4) & 0xf)).append(digits.charAt(bytes[i] & 0xf));
		}
		return buf.toString();
	}
}
