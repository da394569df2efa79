package com.rensafen.scheduler.infrastructure.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public final class Regex {

	private Regex() {
	}

	/**
	 * @return a pattern that matches str literally
	 */
	public static String escape(final String str) {
		// Every character of str, including '.' and '*', then matches only itself.
		return Pattern.quote(str);
	}

	/**
	 * @return a replacement string that inserts str literally ('$' and '\' lose their meaning)
	 */
	public static String replaceEscape(final String str) {
		return Matcher.quoteReplacement(str);
	}
}
