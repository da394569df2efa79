package com.rensafen.scheduler.infrastructure.translation;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.text.Escape;
import com.rensafen.scheduler.infrastructure.util.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Util methods for building translations.
 */
public class SimpleTranslationUtil {
	private static Logger log = LoggerFactory.getRegisteredLogger(
			SimpleTranslationUtil.class ,
			"(C) Copyright 2005-2015 Example Software B.V., Sampletown, Exampleland",
			"$Id: SimpleTranslationUtil.java 80333 2015-01-01 21:40:00Z jdoe $");

	private static final String ARG_REPLACEMENT;

	/**
	 * The separator is quoted so that it matches literally inside argument text.
	 */
	private static final Pattern ARG_ESCAPE = Pattern.compile(Regex.escape(TranslationConstants.TRANSLATION_ARG_SEPARATOR));

	static {
		// initialize ARG_REPLACEMENT
		ARG_REPLACEMENT = Regex.replaceEscape("\\u007e");
	}

	/**
	 * Build a new translation.
	 * @param key the translation key, never null.
	 * @param args the arguments value list. Can be null.
	 * @throws NullPointerException if key is null.
	 */
	public static CharSequence buildTranslation(String key,
	                                            Object[] args){
		// The key is written as is; only the arguments are escaped.
		final StringBuffer buf = new StringBuffer(key);
		if (args != null) {
			appendLocalizationArguments(buf, args);
		}
		return buf;
	}

	/**
	 * Appends the provided translation arguments to the given StringBuffer.
	 *
	 * Each argument is correctly escaped and prefixed with
	 * ~. A <code>null</code> argument will be escaped as '<>'.
	 */
	public static void appendLocalizationArguments(final StringBuffer buf, Object[] args) {
		for(int i = 0; i < args.length; i++) {
			Object arg = args[i];
			final String argEscaped;
			// For masking a null value, '<>' is included It enables clearer understanding of null value in messages.
			if (arg == null) {
				argEscaped = TranslationConstants.NOTSET_ARG_PLACEHOLDER;
			}
			else {
				final String argString = String.valueOf(arg);
				Matcher m = ARG_ESCAPE.matcher(argString);
				// Escaping the separator keeps an argument like "a~b" from reading as two
				// arguments.
				argEscaped = m.replaceAll(ARG_REPLACEMENT);
			}
			buf.append(TranslationConstants.TRANSLATION_ARG_SEPARATOR).append(argEscaped);
		}
	}

	/**
	 * Build a new translation2.
	 * @param key the translation key, never null.
	 * @param args the arguments value list. Can be null.
	 * @throws NullPointerException if key is null.
	 */
	public static StringBuffer buildTranslation2(String key,
	                                             Object[] args){
		// Doubling the key length is only an initial capacity; the buffer grows as needed.
		final StringBuffer buf = new StringBuffer(key.length() * 2);
		buf.append(TranslationConstants.TRANSLATE_PREFIX_2);
		buf.append('(').append(key);
		if (args != null) {
			appendTranslation2Arguments(buf, args);
		}
		buf.append(')');
		return buf;
	}

	private static void appendTranslation2Arguments(final StringBuffer buf, final Object[] args) {
		for(int i = 0; i < args.length; i++) {
			Object arg = args[i];
			buf.append(' ');
			appendTranslation2Argument(buf, arg);
		}
	}

	private static void appendTranslation2Argument(final StringBuffer buf, final Object arg) {
		// Numbers are written unquoted, so they stay distinguishable from quoted string arguments.
		if (arg instanceof Number) {
			// numbers are appended unquoted, in their toString() form
			buf.append(arg.toString());
		} else if (arg == null) {
			buf.append('(').append(TranslationConstants.NOT_SET_KEY).append(')');
		} else {
			final String argument = arg.toString();
			// A nested new-format translation keeps its parenthesized body, giving for example
			// "prefix(outer (inner 'x'))".
			if (argument.startsWith(TranslationConstants.TRANSLATE_PREFIX_2)) {
				// nested translation: append it without the prefix
				buf.append(argument.substring(TranslationConstants.TRANSLATE_PREFIX_2.length()));
			} else {
				if (argument.startsWith(TranslationConstants.TRANSLATE_PREFIX)) {
					log.warn("Translation used as argument for another translation; will not be translated: " + argument);
				}
				buf.append('\'').append(Escape.TRANSLATIONARG.escape(argument)).append('\'');
			}
		}
	}


}
