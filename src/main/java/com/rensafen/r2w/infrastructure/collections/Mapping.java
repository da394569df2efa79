package com.rensafen.r2w.infrastructure.collections;

import com.rensafen.r2w.infrastructure.text.SearchName;

import java.util.Locale;

/**
 * generic mapping interface.
 * contains a set of subtle static mapping implementations
 * 
 * @param <A> original object
 * @param <B> mapped object
 */
public interface Mapping<A, B> {
    /**
     * Returns the argument unchanged, for callers that need a Mapping without a conversion.
     */
    public static final Mapping<Object, Object> IDENTITY = new Mapping<Object, Object>() {
        public Object map(Object original) {
            return original;
        }
    };
    /** converting string to US_LOWER case */
    public static final Mapping<String, String> TO_US_LOWERCASE = new Mapping<String, String>() {
        public String map(String original) {
            // Locale.US gives lowercase results that do not depend on the default locale, for
            // example with Turkish dotted and dotless i.
            return original.toLowerCase(Locale.US);
        }
    };
    /** converting string to SEARCH_LOWER case */
    public static final Mapping<String, String> TO_SEARCH_CASE = SearchName.MAPPING;
    
    /**
     * map an object to another object.
     *
     * @param original object to map
     * @return mapped object
     */
   B map(A original);
}
