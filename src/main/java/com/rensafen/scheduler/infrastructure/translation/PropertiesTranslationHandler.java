package com.rensafen.scheduler.infrastructure.translation;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.resource.ResourceIndex;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  'Dumb' translations loader.
 *
 *  This class does nothing magic; it just loads keys and string translations
 *  from a property-like file encoded in UTF-8.
 *
 *  A line ending in a backslash is continued on the next line, and
 *  repeated keys within one file are rejected.
 */
class PropertiesTranslationHandler {
	private static final Logger log = LoggerFactory.getRegisteredLogger(
			PropertiesTranslationHandler.class,
			"(C) Copyright 2005-2015 Example Software B.V., Sampletown, Exampleland",
			"$Id: PropertiesTranslationHandler.java 82840 2015-06-03 06:13:34Z asmith $");

	/**
	 *  Load translations for a particular language. The given map is used
	 *  as accumulator, that is, previous translations are not lost and are even
	 *  used as a pool for the common strings.
	 *  If a problem occurs while trying to load the translations, a
	 *  RuntimeException is thrown. This can cause part of the translations to be loaded.
	 */
	public void loadTranslations(String aLanguagePrefix,
	                             String languageToLoad,
	                             Map<String, String> accumulateTranslations) {
		try {
			// Create map to enforce unicity of result strings:
			// equal translations share one String instance.
			Map<String, String> existingTranslations = new HashMap<String, String>(accumulateTranslations.size());
			// Each existing value is stored as its own key, so a newly loaded equal string is
			// swapped for the instance already held in the accumulator.
			for (String existingTranslation : accumulateTranslations.values()) {
				existingTranslations.put(existingTranslation, existingTranslation);
			}
			// On failure nothing is added here, but strings already placed in the pool by the
			// failed load stay there.
			accumulateTranslations.putAll(loadTranslationsInternal(aLanguagePrefix, languageToLoad, existingTranslations));
		} catch (RuntimeException e) {
			// do not add extra 'Exception' to the stack trace
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("Error loading translations for language: " + languageToLoad, e);
		}
	}


	/**
	 * Load translations for a particular language.
	 * Internal method, does not catch the problems.
	 * @param aLanguagePrefix the resource prefix of the translation files.
	 * @param language the language to load.
	 * @param existingTranslations pool of already used translation strings.
	 * @return a new map containing the translations available for the given language.
	 * If a problem occurs, a RuntimeException is thrown.
	 * @throws IOException
	 */
	private static Map<String, String> loadTranslationsInternal(String aLanguagePrefix,
	                                            String language,
	                                            Map<String, String> existingTranslations) throws IOException {
		log.info("Starting to load translations.");
		ResourceIndex index = new ResourceIndex(aLanguagePrefix, language);
		Map<String, String> translations = new HashMap<String, String>();
		Iterator i = index.getResourceStreams();
		while (i.hasNext()) {
			ResourceIndex.ResourceStream stream = (ResourceIndex.ResourceStream)i.next();
			try {
				loadTranslations(translations, existingTranslations, stream);
			} finally {
				// Each stream is closed even when parsing it throws, and the exception still stops
				// the remaining files.
				stream.close();
			}
		}
		if (log.isInfoEnabled()) {
			log.info("Finished loading " + translations.size()
						+ " translations for the " + language
						+ " language.");
		}
		return translations;
	}

	/**
	 * Load translations from a resource stream into the given translations map.
	 */
	private static void loadTranslations(Map<String, String> inTranslations,
	                              Map<String, String> existingTranslations,
	                              ResourceIndex.ResourceStream resourceStream)
		throws IOException // file access may produce an exception
	{
		String resourceName = resourceStream.getName();
		LineNumberReader r = new LineNumberReader(
			new InputStreamReader(resourceStream.getStream(), "UTF-8")
		);
		// skip a byte order mark
		r.mark(1);
		int firstChar = r.read();
		if (firstChar != 0xfeff) {
			r.reset();
		}

		// read all data
		Pattern p = Pattern.compile("([^=]*+)=\\s*+(.*)\\s*");
		// An empty resource gives a null first line and the matcher call below fails, so every
		// file needs at least one line.
		String nextLine = r.readLine();
		do {
			Matcher m = p.matcher(nextLine);
			if (!m.matches()) {
				throw new RuntimeException("Could not load translation "
					+ "on line "+ r.getLineNumber() + " of file " + resourceName);
			}
			String key = m.group(1);
			String translation = m.group(2);
			// The continued line is appended as read and may itself end in a backslash; at end of
			// file readLine returns null, which is appended as text.
			while (translation.endsWith("\\")) {
				// we have a continuation line
				translation = translation.substring(0, translation.length() - 1)
					+ r.readLine();
			}
			translation = normalizeTranslation(translation, key, r.getLineNumber(), resourceName);
			// Equal translations across keys and languages share one String instance from the
			// pool.
			String existingTranslation = existingTranslations.get(translation);
			if (existingTranslation == null) {
				// translation not yet used by anyone - use it ourselves
				existingTranslation = translation;
				existingTranslations.put(existingTranslation, existingTranslation);
			}
			String previousTranslation = inTranslations.put(key, existingTranslation);
			if (previousTranslation != null) {
				// Duplicate keys exist; the first value is kept.
				inTranslations.put(key, previousTranslation);
				throw new RuntimeException("Duplicate translations present in file "
										+ resourceName + " (line " + r.getLineNumber() + ") with key: "
										+ key);
			}
			nextLine = r.readLine();
		} while (nextLine != null);
	}

	/**
	 * Normalize a translation read from a file. Handles conversion of whitespace
	 * combinations, replaces the word "X" by an empty string and does validation.
	 */
	private static String normalizeTranslation(
		final String text, final String key,
		final int lineNumber, final String filename)
	{
		// Exactly "X" means an intentionally empty translation, since a blank value cannot be
		// written in the file.
		if ("X".equals(text)) {
			return "";
		}

		final char[] characters = text.toCharArray();
		final int len = characters.length;
		// determine size of buffer
		final StringBuffer buf = new StringBuffer(len);

		// a state variable used to record whether the last character was a whitespace char or not
		boolean stripState = true;

		for(int i = 0; i < len; i++) {
			char c = characters[i];
			switch (c) {
				case ' ':
					if (stripState) {
						continue;
					}
					// We emit the first space char encountered and transform
					// multiple contiguous spaces into a single space char
					stripState = true;
					break;
				case '\\':
					// A trailing lone backslash is kept, because nothing follows it to be escaped.
					if (++i < len) {
						// we can read the next char
						c = characters[i];
						switch (c) {
							case '\\':
							// The escaped backslash or quote replaces the backslash, so "\\\\"
							// becomes a single backslash.
							case '"':
								break;
							case 'n':
								c = '\n';
								// drop a space directly before the new-line char
								int bufLen = buf.length();
								if (bufLen > 0 && ' ' == buf.charAt(bufLen - 1)) {
									buf.setLength(bufLen - 1);
								}
								stripState = true;
								break;
							default:
								// not an escape sequence: keep the backslash
								if (log.isDebugEnabled()) {
									log.debug("Unescaped \\ (followed by '" + c + "') encountered in text: " + text);
								}
								buf.append('\\');
								break;
						}
					}
					stripState = false;
					break;
				case '\r':
				case '\n':
				case '\t':
				case '\f':
					// Tabs and line breaks are rejected rather than normalized, so the whole load
					// fails with the key and line number.
					throw new RuntimeException("Illegal whitespace '" + c + "' (U+" + Integer.toHexString(c) + ") encountered in key '" + key
						+ "', loaded from line " + lineNumber
						+ " of file '" + filename + "'.");
				default:
					stripState = false;
			}
			buf.append(c);
		}

		// don't leave whitespace at end of line:
		int bufLen = buf.length();
		// Only one trailing space can be left, because runs of spaces were already collapsed to
		// one.
		if (bufLen > 0 && ' ' == buf.charAt(bufLen - 1)) {
			buf.setLength(bufLen - 1);
		}
		return buf.toString();
	}

}
