package com.rensafen.scheduler.infrastructure.translation;

import com.rensafen.scheduler.infrastructure.util.Regex;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Format utility for parameterized messages not using the Java {@link java.text.MessageFormat}.
 */
public final class TranslationFormat {

	/**
	 * Expected format of a parameter position within the pattern: a number within curly brackets.
	 */
	private static final Pattern PARAMETER_PLACEHOLDER = Pattern.compile("\\{\\d+\\}"); //$NON-NLS-1$

	/**
	 * Formats the given pattern with the given parameters.
	 * @param pattern The parameterized message pattern.
	 * @param parameters The parameters. Can be <code>null</code>.
	 * @return The formatted string.
	 */
	public static String format(String pattern, Object[] parameters) {
		return new TranslationFormat(pattern).format(parameters);
	}

	/**
	 * The format pattern.
	 */
	private final String pattern;

	/**
	 * Number format.
	 */
	private transient Format numberFormat;

	/**
	 * Date format.
	 */
	private transient Format dateFormat;

	/**
	 * Constructor.
	 * @param initPattern The pattern used for formatting.
	 */
	public TranslationFormat(final String initPattern) {
		this.pattern = initPattern;
	}

	/**
	 * Get the format pattern.
	 * @return The format pattern, as given to the constructor.
	 */
	private final String getPattern() {
		return this.pattern;
	}

	/**
	 * Get the default locale.
	 * MUST be a fixed {@link Locale} in order be independent from the runtime {@link Locale}.
	 * @return The default locale. Never <code>null</code>.
	 */
	private final Locale getDefaultLocale() {
		// A fixed locale makes output independent of the server; 1234.5 always renders as
		// "1,234.5".
		return Locale.ENGLISH;
	}

	/**
	 * Formats the parameters.
	 * Differences to {@link java.text.MessageFormat}:
	 * <ul>
	 * <li>Parameters are not numbered from 0 up to n, but only "real" placeholder patterns are replaces, which e.g. allows to refer parameter 7 directly.</li>
	 * <li>The same number can also be used multiple times in the pattern.</li>
	 * <li>The input validation is extremely lenient: every placeholder that does not parse to an int is simply ignored,
	 * and numbers exceeding the parameter array length are alike ignored.</li>
	 * </ul>
	 * @param parameters The arbitrary sized array of parameters.
	 * Can be <code>null</code> or empty array for no parameters.
	 * @return The formated string.
	 */
	public String format(Object[] parameters) {
		String rendered = getPattern();

		if (parameters != null && parameters.length > 0) {

			Matcher m = PARAMETER_PLACEHOLDER.matcher(rendered);
			if (m.find()) {
				// Cache of rendered parameters, so each parameter is rendered only once
				String[] renderedParameters = new String[parameters.length];

				StringBuffer sb = new StringBuffer();
				do {
					String replacement = m.group();
					int placeHolderLength = replacement.length();
					// A match of "{}" cannot occur with \d+, so the parsed text always holds at
					// least one digit.
					if (2 < placeHolderLength) {
						// we already know that placeholder starts and ends with curly bracket
						try {
							// Digits too large for an int throw NumberFormatException, and the
							// placeholder then stays as written.
							int index = Integer.parseInt(replacement.substring(1, placeHolderLength - 1));
							// So far all ok, so we have a numeric position.
							// Leniently accept placeholders > parameter index, just don't render them.
							if (parameters.length > index) {
								// The same index used twice reuses the cached text, so a date or
								// number is formatted only once.
								replacement = renderedParameters[index];
								if (replacement == null) {
									// Need to escape the replacement, as it can contain $ or \ chars, which have special meaning to matcher.appendReplacement
									replacement = Regex.replaceEscape(renderParameter(parameters[index]));
									renderedParameters[index] = replacement;
								}
							}
						} catch (NumberFormatException e) {
							// expected if not an integral number, just ignore
						}
					}
					// Unknown or out-of-range placeholders are appended as their own matched text,
					// so "{9}" stays literally "{9}".
					m.appendReplacement(sb, replacement);
				} while (m.find());
				m.appendTail(sb);
				rendered = sb.toString();
			}
		}
		return rendered;
	}

	/**
	 * Get the number format.
	 * @return The number format. Never <code>null</code>.
	 */
	private Format getNumberFormat() {
		Format format = this.numberFormat;
		if(format == null) {
			// Format instances are not thread-safe and are cached per TranslationFormat, so an
			// instance must not be shared across threads.
			format = NumberFormat.getInstance(getDefaultLocale());
			this.numberFormat = format;
		}
		return format;
	}

	/**
	 * Get the date format.
	 * @return The date format. Never <code>null</code>.
	 */
	private Format getDateFormat() {
		Format format = this.dateFormat;
		if(format == null) {
			format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, getDefaultLocale());
			this.dateFormat = format;
		}
		return format;
	}

	/**
	 * Renders the given parameter, in one of the following formats:
	 * <ul>
	 * <li>Dates in short date and time format</li>
	 * <li>Numbers in the English number format</li>
	 * <li><code>null</code> is rendered as 'null'</li>
	 * <li>All other toString</li>
	 * </ul>
	 * @param parameter the parameter. May be null.
	 * @return the formatted string.
	 */
	private String renderParameter(final Object parameter) {
		String rendered;
		if(parameter == null) {
			rendered = "null";
		} else {
			Format format;
			if (parameter instanceof Number) {
				format = getNumberFormat();
			} else if (parameter instanceof Date) {
				format = getDateFormat();
			} else {
				format = null;
			}
			if (format != null) {
				rendered = format.format(parameter);
			} else {
				// Fallback to the generic string representation.
				rendered = parameter.toString();
			}
		}
		return rendered;
	}
}
