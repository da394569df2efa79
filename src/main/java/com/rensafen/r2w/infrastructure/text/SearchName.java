/*
 * Folds names into one upper-case search form under a fixed US locale, and wraps the same
 * conversion as a Mapping for APIs that accept one.
 */
package com.rensafen.r2w.infrastructure.text;

import com.rensafen.r2w.infrastructure.collections.Mapping;
import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.Locale;

public class SearchName {
    static final Versions    VERSION_SearchName = Versions.register(SearchName.class,
            "(C) Copyright 2008-2015 Example Software Ltd., Sampletown, Exampleland",
            "$Id: SearchName.java 80318 2015-01-01 15:44:34Z jdoe $");

    /**
     * A fixed locale makes the result independent of the JVM default locale, so the same name
     * folds to the same key on any machine.
     */
    private static final Locale CASECONVERSIONLOCALE = Locale.US;

    public static String toSearchCase(String name) {
        if (name == null)
            return null;

        // Null passes through as null; otherwise the text is lower-cased and then upper-cased, and
        // that upper-case form is what gets compared.
        String s = name.toLowerCase(CASECONVERSIONLOCALE);
        s = s.toUpperCase(CASECONVERSIONLOCALE);
        return s;
    }

    public static final Mapping<String, String> MAPPING              = new Mapping<String,String>() {
                                                                         @Override
                                                                        public String map(String o) {
                                                                             return toSearchCase(o);
                                                                         }

                                                                     };

}
