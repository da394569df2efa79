package com.rensafen.r2w.infrastructure.text;

import java.util.regex.Matcher;

/**
 * The escapers for the text formats the infrastructure writes.
 */
public final class Escape {

	private Escape() {
	}

	/**
	 * Text matched literally inside a regular expression.
	 */
	public static final Escaper REGEX = Regex::escape;

	/**
	 * Text inserted literally by a regular expression replacement.
	 */
	public static final Escaper REGEX_RESULT = Matcher::quoteReplacement;

	/**
	 * A key or value as SortMapCompatibility.load reads it back.
	 */
	public static final Escaper SORTMAP = Escape::sortMap;

	/**
	 * Character data or an attribute value of an XML 1.0 document.
	 */
	public static final Escaper XML10 = Escape::xml10;

	/**
	 * For example, a=b comes back wrapped in double quotes, and a newline is written as a
	 * backslash and n, which also adds the quotes.
	 */
	private static String sortMap(final String str) {
		// The two extra characters leave room for the surrounding quotes.
		final StringBuilder b = new StringBuilder(str.length() + 2);
		boolean quote = false;
		for (int i = 0; i < str.length(); i++) {
			final char c = str.charAt(i);
			quote |= SortMapCompatibility.NEEDS_QUOTES.indexOf(c) >= 0;
			if (SortMapCompatibility.NEEDS_ESCAPE.indexOf(c) >= 0) {
				b.append(SortMapCompatibility.BACKSLASH);
				b.append(c == SortMapCompatibility.NEWLINE ? 'n' : c);
			} else {
				b.append(c);
			}
		}
		return quote ? SortMapCompatibility.QUOTE + b.toString() + SortMapCompatibility.QUOTE : b.toString();
	}

	/**
	 * Both quote characters are replaced, so the result fits attributes delimited by either kind.
	 */
	private static String xml10(final String str) {
		final StringBuilder b = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			final char c = str.charAt(i);
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&#39;"); break;
			default:
				// XML 1.0 cannot carry the other control characters, not even as references.
				if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
					b.append(c);
				}
			}
		}
		return b.toString();
	}
}
