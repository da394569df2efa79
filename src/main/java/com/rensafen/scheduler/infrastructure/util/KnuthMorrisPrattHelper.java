package com.rensafen.scheduler.infrastructure.util;

/**
 * Byte pattern search by the Knuth-Morris-Pratt algorithm.
 */
public final class KnuthMorrisPrattHelper {

	private KnuthMorrisPrattHelper() {
	}

	/**
	 * @return the index of the first occurrence of pattern in data, or -1 when there is none
	 */
	public static int indexOf(final byte[] data, final byte[] pattern) {
		// An empty pattern matches at index 0, even in empty data.
		if (pattern.length == 0) {
			return 0;
		}
		final int[] failure = failure(pattern);
		int j = 0;
		for (int i = 0; i < data.length; i++) {
			while (j > 0 && pattern[j] != data[i]) {
				// On a mismatch, fall back to the longest border of the part matched so far, so
				// data is never rescanned.
				j = failure[j - 1];
			}
			if (pattern[j] == data[i]) {
				j++;
			}
			if (j == pattern.length) {
				// For example, a 3-byte pattern whose last byte is at i=5 starts at 3.
				return i - pattern.length + 1;
			}
		}
		return -1;
	}

	/**
	 * failure[i] is the length of the longest proper prefix of pattern[0..i] that is also its suffix.
	 */
	private static int[] failure(final byte[] pattern) {
		final int[] failure = new int[pattern.length];
		int j = 0;
		for (int i = 1; i < pattern.length; i++) {
			while (j > 0 && pattern[j] != pattern[i]) {
				j = failure[j - 1];
			}
			if (pattern[j] == pattern[i]) {
				j++;
			}
			failure[i] = j;
		}
		return failure;
	}
}
