/*
 * Converts maps to and from line-based key=value text. save writes one escaped entry per line and
 * recurses into nested maps. load scans the characters while tracking quote, comment and escape
 * states, and returns flat string pairs.
 */
package com.rensafen.r2w.infrastructure.text;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Saves and loads maps as SortMap compatible key=value text.
 */
public class SortMapCompatibility {

    static final Versions         VERSION_SortMapCompatibility = Versions.register(SortMapCompatibility.class,
            "(C) Copyright 2011-2015 Example Software Ltd., Sampletown, Exampleland",
            "$Id: SortMapCompatibility.java 80318 2015-01-01 15:44:34Z jdoe $");

    static final char             DEFINED_AS                   = '=', NEWLINE = '\n', QUOTE = '"', BACKSLASH = '\\', HASH = '#';
    static final String           NEEDS_ESCAPE                 = NEWLINE + "" + QUOTE + BACKSLASH;
    static final String           NEEDS_QUOTES                 = ' ' + "" + DEFINED_AS + NEEDS_ESCAPE;

    public static boolean isspace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    /**
     * Entries come out in the map's own iteration order; a nested map is first saved to text, and
     * that text is escaped as the value.
     */
    public static String save(Map map) {
        StringBuffer s = new StringBuffer();
        Iterator it = map.keySet().iterator();

        while (it.hasNext()) {
            Object key = it.next();
            Object val = map.get(key);
            s.append(Escape.SORTMAP.escape(key.toString()));
            s.append(DEFINED_AS);
            String value;
            if (val instanceof Map) {
                value = save((Map) val);
            } else {
                value = val.toString();
            }
            s.append(Escape.SORTMAP.escape(value));
            s.append(NEWLINE);
        }
        return s.toString();
    }

    /**
     * Every value comes back as a String, so nested maps written by save are not rebuilt; a
     * repeated key keeps its last value.
     */
    public static Map load(String s) {
        Map<String, String> map = new HashMap<String, String>();
        char[] characters = s.toCharArray();
        int len = s.length();
        char c;
        boolean inComment, inQuotes, inValue;
        StringBuffer data = new StringBuffer();
        StringBuffer key = new StringBuffer();

        int i = 0;
        while (i < len) {
            // Each outer pass reads one entry, which ends at a newline or carriage return outside
            // quotes, or at a ';' outside quotes and comments.
            key.setLength(0);
            data.setLength(0);
            // skip white space
            while (i < len && isspace(characters[i])) {
                i++;
            }
            inComment = inQuotes = inValue = false;
            while (i < len) {
                c = characters[i];
                // The character after a backslash is taken literally, except n and r, which become
                // a newline and a carriage return.
                if (c == BACKSLASH) {
                    i++;
                    c = characters[i];
                    if (c == 'n') {
                        c = NEWLINE;
                    } else if (c == 'r') {
                        c = '\r';
                    }
                } else if (c == QUOTE && !inComment) {
                    inQuotes = !inQuotes;
                    i++;
                    continue;
                } else if (!inQuotes) {
                    if (c == HASH) {
                        inComment = true;
                        i++;
                        continue;
                    } else if (c == DEFINED_AS && !inValue) {
                        inValue = true;
                        i++;
                        continue;
                    } else if (c == NEWLINE || c == '\r' || (c == ';' && !inComment)) {
                        i++;
                        break;
                    } else if (inComment) {
                        i++;
                        continue;
                    }
                }
                // Keys and values are not trimmed: a="x;y" # c yields key a and value "x;y " with
                // the space that came before the comment.
                if (inValue) {
                    data.append(c);
                } else {
                    key.append(c);
                }
                i++;
            }
            // Text with no '=' is dropped.
            if (inValue) {
                map.put(key.toString(), data.toString());
            } else if (key.length() > 0) {
                // keys without a value are skipped
            }
        }
        return map;
    }

}
