package com.rensafen.scheduler.infrastructure.text;

import com.rensafen.scheduler.infrastructure.util.Regex;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
	public static final Escaper REGEX_RESULT = Regex::replaceEscape;

	/**
	 * A key or value as SortMapCompatibility.load reads it back.
	 */
	public static final Escaper SORTMAP = Escape::sortMap;

	/**
	 * Character data or an attribute value of an XML 1.1 document (control characters as references).
	 */
	public static final Escaper XML11 = str -> markup(str, true);

	/**
	 * Text or an attribute value of an HTML page.
	 */
	public static final Escaper HTML = str -> markup(str, false);

	/**
	 * A query parameter value of a URL (UTF-8).
	 */
	public static final Escaper URL = str -> URLEncoder.encode(str, StandardCharsets.UTF_8);

	/**
	 * A translation argument written between single quotes.
	 */
	public static final Escaper TRANSLATIONARG = str -> str.replace("\\", "\\\\").replace("'", "\\'");

	/**
	 * A call property value in an XML message. escape makes the value safe as XML 1.0 character data:
	 * markup characters become entities, and the backslash and the control characters that XML 1.0
	 * cannot carry (or that a parser normalizes, like CR) become backslash sequences. unEscape takes
	 * the text an XML parser read back and undoes the backslash sequences.
	 */
	public static final BufferEscaper RXML = new BufferEscaper() {

		// Called with any string; the buffer starts 16 chars over the input length to allow room
		// for a few escapes.
		public String escape(final String str) {
			final StringBuffer buf = new StringBuffer(str.length() + 16);
			for (int i = 0; i < str.length(); i++) {
				escape(buf, str.charAt(i));
			}
			return buf.toString();
		}

		public void escape(final StringBuffer buf, final char ch) {
			if (ch == '\\') {
				buf.append("\\\\");
			} else if (ch < 0x20 && ch != '\t' && ch != '\n') {
				buf.append("\\u").append(String.format("%04x", (int) ch));
			} else {
				markup(buf, ch, false);
			}
		}

		public String unEscape(final String str) {
			final StringBuffer buf = new StringBuffer(str.length());
			for (int i = 0; i < str.length(); i++) {
				final char ch = str.charAt(i);
				if (ch == '\\' && i + 1 < str.length() && str.charAt(i + 1) == '\\') {
					buf.append('\\');
					i++;
				} else if (ch == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
					buf.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
					i += 5;
				} else {
					buf.append(ch);
				}
			}
			return buf.toString();
		}
	};

	private static String sortMap(final String str) {
		final StringBuffer b = new StringBuffer(str.length() + 2);
		boolean quote = false;
		for (int i = 0; i < str.length(); i++) {
			final char c = str.charAt(i);
			// One such character anywhere in the string is enough to quote all of it.
			quote |= SortMapCompatibility.NEEDS_QUOTES.indexOf(c) >= 0;
			if (SortMapCompatibility.NEEDS_ESCAPE.indexOf(c) >= 0) {
				b.append(SortMapCompatibility.BACKSLASH);
				// A newline is written as backslash n, which load turns back into a newline.
				b.append(c == SortMapCompatibility.NEWLINE ? 'n' : c);
			} else {
				b.append(c);
			}
		}
		return quote ? SortMapCompatibility.QUOTE + b.toString() + SortMapCompatibility.QUOTE : b.toString();
	}

	private static String markup(final String str, final boolean xml11) {
		final StringBuffer buf = new StringBuffer(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			markup(buf, str.charAt(i), xml11);
		}
		return buf.toString();
	}

	private static void markup(final StringBuffer buf, final char ch, final boolean xml11) {
		switch (ch) {
		case '&': buf.append("&amp;"); break;
		case '<': buf.append("&lt;"); break;
		case '>': buf.append("&gt;"); break;
		case '"': buf.append("&quot;"); break;
		case '\'': buf.append("&#39;"); break;
		default:
			if (ch >= 0x20 || ch == '\t' || ch == '\n' || ch == '\r') {
				buf.append(ch);
			} else if (xml11 && ch != 0) {
				buf.append("&#").append((int) ch).append(';');
			}
			// else: XML 1.0 and HTML cannot carry the character; it is left out
		}
	}
}
