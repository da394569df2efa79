package com.rensafen.scheduler.infrastructure.translation;

import com.rensafen.scheduler.infrastructure.logging.Versions;

/**
 * Constants for the translation.
 */
public interface TranslationConstants {

	/**
	 * Version constants of this class.
	 */
	public static final Versions VERSION_TC = Versions.register(TranslationConstants.class,
			"(C) Copyright 2008-2015 Example Software B.V., Sampletown, Exampleland",
			"$Id: TranslationConstants.java 80333 2015-01-01 21:40:00Z jdoe $");

	/**
	 * Used to find translatable texts in other texts.
	 */
	public static final String TRANSLATION_INDICATOR_PREFIX = "@locale";
	/**
	 * The marker 'translate to current locale' using the old format.
	 */
	String TRANSLATE_PREFIX = TRANSLATION_INDICATOR_PREFIX + "@:";
	/**
	 * The marker 'translate to current locale' using the new format.
	 */
	String TRANSLATE_PREFIX_2 = TRANSLATION_INDICATOR_PREFIX + "2@:";
	/**
	 * Each translation argument is prefixed by this separator.
	 */
	String TRANSLATION_ARG_SEPARATOR = "~";

	/**
	 * The escaped form of the separator when it occurs inside a translation argument.
	 */
	String TRANSLATION_ARG_SEPARATOR_PLACEHOLDER = "\\u007e";
	/**
	 * If a translation argument was null it was encoded as '<>'.
	 * @see #NOT_SET_KEY
	 */
	String NOTSET_ARG_PLACEHOLDER = "<>";

	/**
	 * The translatable key that will be used in case a translation argument is not set (null).
	 */
	String NOT_SET_KEY = "com.rensafen.scheduler.exception.Name.NotSet";


}
