/*
 * Splits a string by a regular expression into its non-empty parts, and sorts them by natural
 * order or by a comparator unless the caller asks for no sorting.
 */
package com.rensafen.r2w.infrastructure.text;

import com.rensafen.r2w.infrastructure.logging.Versions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StringLists {

    static final Versions VERSION_StringLists = Versions.register(StringLists.class,
            "(C) Copyright 2008-2015 Example Software Ltd., Sampletown, Exampleland",
            "$Id: StringLists.java 81740 2015-03-19 08:15:31Z asmith $");

    /**
     * This form also sorts: split("b,,a", ",") returns [a, b].
     */
    public static List<String> split(String s, String split) {
        return split(s, split, (Comparator<String>) null );
    }

    /**
     * Sorts with the comparator, or by natural order if it is null.
     */
    public static String[] splitArray(String string, String split, Comparator<String> comparator) {
        return split(string, split, comparator).toArray(new String[0]);
    }

    public static List<String> split(String s, String split, Comparator<String> comparator) {
        return split(s, split, comparator, true);
    }

    public static List<String> split(String s, String split, boolean sort) {
        return split(s, split, null, sort);
    }

    private static List<String> split(String s, String split, Comparator<String> comparator, boolean sort) {
        // Null input gives the shared immutable empty list, while other inputs give a new
        // modifiable list.
        if ( s == null )
            return Collections.EMPTY_LIST;

        // The separator is a regex, so characters like '.' or '|' must be escaped to split on them
        // literally.
        String[] values = s.split(split);
        // empty parts are dropped
        List<String> l = new ArrayList<String>(values.length);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && values[i].length() > 0)
                l.add(values[i]);
        }
        // Unsorted results keep the original part order; sorted results use natural order when the
        // comparator is null.
        if ( ! sort )
            return l;

        if (comparator != null)
            Collections.sort(l, comparator);
        else
            Collections.sort(l);
        return l;
    }

    public static String[] splitArray(String string, String split) {
        return split(string, split).toArray(new String[0]);
    }
    
    public static String[] splitArray(String string, String split, boolean sort) {
        return split(string, split, sort).toArray(new String[0]);
    }

}
