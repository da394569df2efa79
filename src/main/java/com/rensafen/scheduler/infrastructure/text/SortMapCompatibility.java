/*
 * Converts between a Map and the sort.map text format. save writes one key=value line per entry,
 * escaping each part through Escape.SORTMAP and nesting map values by saving them recursively into
 * a single escaped string. load scans the text character by character with three flags (quoted,
 * in-comment, past-the-'=') and collects key and value buffers. The buffers are reset for each
 * logical line.
 */
package com.rensafen.scheduler.infrastructure.text;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes out a Map in sort.map format and reads
 * such text back into a Map.
 *
 */
public class SortMapCompatibility
{
	static final Versions VERSION_SortMapCompatibility = Versions.register(SortMapCompatibility.class,
			"(C) Copyright 2011-2015 Example Software B.V., Sampletown, Exampleland",
			"$Id: SortMapCompatibility.java 80333 2015-01-01 21:40:00Z dev1 $");

    static final char DEFINED_AS = '=';
    static final char NEWLINE = '\n';
    static final char QUOTE = '"';
    static final char BACKSLASH = '\\';
    static final char HASH = '#';
    static final String NEEDS_ESCAPE = "\n\"\\";
    static final String NEEDS_QUOTES = " =\n\"\\";

    /**
     * Treats only space, tab, CR and LF as whitespace.
     */
    public static boolean isspace(char c) {
    	if(c==' ' || c=='\t' || c=='\r' || c=='\n') return true;
    	return false;
    }

    public static String save(Map map) {
        StringBuffer s = new StringBuffer();
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            Object val = map.get(key);
            s.append(Escape.SORTMAP.escape(key.toString()));
            s.append(DEFINED_AS);
            String value;
            // A nested map becomes its own multi-line text, which the escape then folds into one
            // value.
            if (val instanceof Map) value = save((Map) val);
            else value = val.toString();
            s.append(Escape.SORTMAP.escape(value));
            s.append(NEWLINE);
        }
        return s.toString();
    }

    public static Map load(String str) {
        Map map = new HashMap();
        char[] c = str.toCharArray();
        int i = 0, len = str.length();
        StringBuffer key = new StringBuffer(), data = new StringBuffer();
        while (i < len) {
            key.setLength(0);
            data.setLength(0);
            while (i < len && isspace(c[i])) i++;
            boolean comment = false;
            boolean quotes  = false;
            boolean value   = false;
            while (i < len) {
                char ch = c[i];
                // A backslash takes the next character literally, turning "\n" and "\r" into real
                // line breaks.
                if (ch == BACKSLASH) {
                    ++i;
                    ch = c[i];
                    if      (ch == 'n') ch = '\n';
                    else if (ch == 'r') ch = '\r';
                } else if (ch == QUOTE && !comment) {
                    quotes = ! quotes;
                    ++i;
                    continue;
                } else if (! quotes) {
                    // Outside quotes, '#' starts a comment whose characters are discarded until
                    // the line ends.
                    if (ch == HASH) {
                        ++i;
                        comment = true;
                        continue;
                    } else if (ch == DEFINED_AS && ! value) {
                        value = true;
                        ++i;
                        continue;
                    } else if (ch == NEWLINE || ch == '\r' || (ch == ';' && !comment)) {
                        ++i;
                        break;
                    } else if (comment) {
                        ++i;
                        continue;
                    }
                }
                if (value) {
                	data.append(ch);
                } else {
                	key.append(ch);
                }
                ++i;
            }
            // Only lines that contained '=' produce entries, and a later duplicate key overwrites
            // the earlier one. For example, a = "x;y" gives key "a " and value " x;y".
            if (value) {
                map.put(key.toString(), data.toString());
            } else if (key.length() > 0) {

            } else {

            }
        }
        return map;
    }

}
