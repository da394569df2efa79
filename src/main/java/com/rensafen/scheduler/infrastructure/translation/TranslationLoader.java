package com.rensafen.scheduler.infrastructure.translation;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.resource.ResourceIndex;
import com.rensafen.scheduler.infrastructure.util.Regex;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads translation maps per language.
 * Loaded language maps are held as SoftReference<Map<>> in order to be freed when not used;
 * the maps are recreated after removal, but a map is not replaced if still available.
 */
public class TranslationLoader {
	private static final Logger log = LoggerFactory.getRegisteredLogger(
			TranslationLoader.class,
			"(C) Copyright 2005-2015 Example Software B.V., Sampletown, Exampleland",
			"$Id: TranslationLoader.java 82840 2015-06-03 06:13:34Z asmith $");

	/**
	 * The classpath prefix of the resource to be loaded.
	 * @see ResourceIndex
	 */
	public static final String RESOURCE_PREFIX = "translations/";

	public static final String VERIFIED_ENGLISH = "en";

	/**
	 * The storage for languages that have previously been loaded.
	 */
	private final static Map loadedTranslations = new HashMap();

	/**
	 *  Strong reference to the last used translation map, so it is not
	 *  cleared from the SoftReference cache.
	 */
	private static Map lastUsedTranslation;

	/**
	 * All translation keys that are used for the actual languages follow this convention, e.g. com.rensafen.scheduler.language.en
	 */
	public static final String TRANSLATION_KEY_LANG_PREFIX = "com.rensafen.scheduler.language.";

	/**
	 * Get the translation map for a particular language.
	 * As soon as a map was requested, it is available from cache.
	 * The cache holds the map until GC.
	 * @param language the language to load, e.g. en, de_CH. If an unknown language is requested then the English one is loaded and returned.
	 * @param includeFallback If this is true, the English-based translation will be loaded, the english translation is used
	 * if an key is not known from the given language.
	 * If it is false, the map will only contain the strings of the specified language.
	 * <b>Attention:</b> This Map is unmodifiable and must never be modified.
	 * It is possible that further calls to this method return the same map.
	 */
	public static Map<String, String> getTranslations(String language,
	                                                  boolean includeFallback) {
		return getTranslations(RESOURCE_PREFIX, language, includeFallback);
	}

	public static Map<String, String> getTranslations(String aLanguagePrefix,
	                                                  String language,
	                                                  boolean includeFallback) {
		// A null language is treated as English.
		if(language == null || VERIFIED_ENGLISH.equals(language)) {
			language = VERIFIED_ENGLISH;
		}
		else {
			Set knownLanguages = getAllTranslationLanguages(aLanguagePrefix);
			if(!knownLanguages.contains(language)) {
				int i = language.indexOf("_");
				if(i != -1) {

					// A region variant such as de_CH falls back to "de", then to English when
					// neither is installed.
					language = language.substring(0, i);
					if(!knownLanguages.contains(language)) {
						language = VERIFIED_ENGLISH;
					}
				} else {
					language = VERIFIED_ENGLISH;
				}
			}
		}

		// English is always cached and falls back to itself; a map without fallback is built fresh
		// on each call and never cached.
		boolean useEnglishAsFallback = includeFallback || VERIFIED_ENGLISH.equals(language);

		Map<String, String> retTranslations = null;
		if (useEnglishAsFallback) {
			synchronized (loadedTranslations) {
				SoftReference sr = (SoftReference)loadedTranslations.get(aLanguagePrefix + language);
				if (sr != null) {
					retTranslations = (Map<String, String>)sr.get();
					if (retTranslations != null) {
						// Holding a strong reference to the last map keeps the most recent
						// language from being collected between calls.
						lastUsedTranslation = retTranslations;
					} else {
						if (log.isDebugEnabled()) {
							log.debug("Language " + language + " has expired in the cache.");
						}
					}
				}
			}
		}
		if (retTranslations == null) {
			// if we should use the english as fallback we start out with the english translations
			// and then overwrote with the current translations that should be used.
			if (useEnglishAsFallback && !VERIFIED_ENGLISH.equals(language)) {
				// The English map is copied first and the language's own keys overwrite it, so
				// missing keys keep the English text.
				Map<String, String> englishTranslations = getTranslations(aLanguagePrefix, VERIFIED_ENGLISH, true);
				retTranslations = new HashMap(englishTranslations);
			} else {
				retTranslations = new HashMap();
			}
			// Loading happens outside the lock, so two threads may both load a language; the later
			// put simply replaces the earlier reference.
			new PropertiesTranslationHandler().loadTranslations(aLanguagePrefix, language, retTranslations);
			if (useEnglishAsFallback) {
				retTranslations = Collections.unmodifiableMap(retTranslations);
				synchronized (loadedTranslations) {
					if(log.isDebugEnabled()) {
						log.debug("Storing language " + language + " into cache.");
					}
					loadedTranslations.put(aLanguagePrefix + language, new SoftReference(retTranslations));
					lastUsedTranslation = retTranslations;
				}
			}
		}
		return retTranslations;
	}

	/**
	 * Retrieve the list of available language tags (e.g. "en" for English) for which
	 * translations are present.
	 *
	 * @return a set <code>String</code>. The substring is cut from the resource name to
	 * make a language/locale code. Never returns null.
	 */
	public static SortedSet<String> getAllTranslationLanguages(String aLanguagePrefix) {
		return LanguageTagToVersionMapHolder.getLanguageTag(aLanguagePrefix);
	}

	/**
	 * Holds the language tags of the last requested prefix; they are regenerated when the prefix changes.
	 */
	private static class LanguageTagToVersionMapHolder {
		static SortedSet<String> languageTagSet = null;
		static String languagePrefix = null;

		public static SortedSet<String> getLanguageTag(String aLanguagePrefix) {
			// This holder is not synchronized; concurrent callers with different prefixes may
			// regenerate the set, which is harmless since it is rebuilt the same way.
			if (null == languageTagSet || !aLanguagePrefix.equals(languagePrefix)) {
				languageTagSet = generateLanguageSet(aLanguagePrefix);
				languagePrefix = aLanguagePrefix;
			}
			return languageTagSet;
		}

		/**
		 * Creates the set of language tags found in the resource names under the given prefix.
		 * @return the generated set, unmodifiable.
		 */
		private static SortedSet<String> generateLanguageSet(String aLanguagePrefix) {
			ResourceIndex index;
			try {
				index = new ResourceIndex(aLanguagePrefix, null);
			} catch (IOException e) {
				throw new RuntimeException("Error getting list of languages.", e);
			}

			SortedSet knownLanguages = new TreeSet();
			// A name like translations/de-extra.txt yields "de": the lazy group stops at the first
			// '-' and everything after it up to .txt is ignored.
			Pattern p = Pattern.compile(Regex.escape(aLanguagePrefix) + "(.+?)(?:-.*?)?\\.txt");
			Iterator<String> i = index.getResourceNames();
			while (i.hasNext()) {
				String resourceName = i.next();
				Matcher m = p.matcher(resourceName);
				if(m.matches()) {
					knownLanguages.add(m.group(1));
				}
			}
			return Collections.unmodifiableSortedSet(knownLanguages);
		}
	}

	/**
	 * Gets all of the languages and language tags that are installed
	 * @return a SortedMap<String, String>. Has no null values.
	 * Returns an empty map if no known languages exist.
	 * Never returns null.
	 * The map is unmodifiable.
	 */
	public static SortedMap<String, String> getLanguageTagToNameMap() {
		return LanguageTagToNameMapHolder.languageTagToNameMap;
	}

	/**
	 * The map is created lazily on first access, through class initialization.
	 */
	private static class LanguageTagToNameMapHolder {
		/**
		 * Built once on first use; languages installed later are not reflected.
		 */
		static final SortedMap<String, String> languageTagToNameMap = generateMap();

		private static SortedMap generateMap() {
			// constructs a map from language tags (such as "en")
			// to their names, as translated in each language itself
			SortedMap<String, String> retMap = new TreeMap();
			Iterator<String> i = getAllTranslationLanguages(TranslationLoader.RESOURCE_PREFIX).iterator();
			while(i.hasNext()) {
				String language = i.next();
				// With fallback, a language missing its own name key still gets the English text
				// before falling back to the tag.
				Map<String, String> thisLanguagesTranslations = TranslationLoader.getTranslations(language, true);
				String translation = thisLanguagesTranslations.get(TranslationLoader.TRANSLATION_KEY_LANG_PREFIX + language);
				if(translation == null) {
					// fall back to the language tag itself
					translation = language;
				}
				retMap.put(language, translation);
			}
			return Collections.unmodifiableSortedMap(retMap);
		}
	}
}
