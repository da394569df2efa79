/*
 * Turns the query string of a URL into a map of parameter names to values in first-seen order,
 * without URL-decoding.
 */
package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.text.Escape;

import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Utilities to translate a URL into a set of values
 */
public class SimpleURLParser {

    static final Versions VERSION_URLParser = Versions.register( SimpleURLParser.class, "(C) Copyright 2010-2015 Example Software Corp.", "$Id: SimpleURLParser.java 80333 2015-01-01 21:40:00Z devuser $" );

    private static final Pattern QUERYSTRING_SPLITTER = Pattern.compile(Escape.REGEX.escape(CommonURLParser.QUERYINFO_SEPARATOR));
    private static final Pattern KEYVALUE_SPLITTER = Pattern.compile(Escape.REGEX.escape(CommonURLParser.KEYVALUE_SEPARATOR));

    /**
     * A URL without a query gives the immutable Collections.EMPTY_MAP; otherwise the result is a
     * mutable LinkedHashMap.
     */
    public static Map parse(final URL url) {
        final String query = url.getQuery();
        if(query == null) {
            return Collections.EMPTY_MAP;
        }
        return parseQueryString(query);
    }

    public static Map parse(final String url) {
        // Everything after the first "?" counts, fragment included: "p?x=1#f" maps x to "1#f".
        final int index = url.indexOf('?');
        if(index == -1) {
            return Collections.EMPTY_MAP;
        }
        return parseQueryString(url.substring(index + 1));
    }

    public static Map parseQueryString(final String queryString) {
        Map values = new LinkedHashMap();
        String[] parameters = QUERYSTRING_SPLITTER.split(queryString);
        for (int i=0; i<parameters.length; i++) {
            // Splits at every "=", so "a=b=c" is dropped; "a" and "a=" are dropped too, because
            // Pattern.split discards the trailing empty part.
            String[] pair = KEYVALUE_SPLITTER.split(parameters[i]);
            if(pair.length == 2) {
                // A repeated name keeps its first position but takes the later value.
                values.put(pair[0], pair[1]);
            }
        }
        return values;
    }
    
}
