/*
 * Defines the string keys for custom views and the sort direction words, and gathers the view keys
 * into one list.
 */
package com.rensafen.r2w.constants;

import java.util.ArrayList;
import java.util.List;

public class CustomViewConstants
{

    public static final String ACTION_ITEMS_VIEW = "action_items";

    public static final String FAVORITES_VIEW = "favorites_view";

    public static final String SELECTIONS_VIEW = "selections_view";

    public static final String FOLDER_VIEW = "folder_view";

    public static final String SEARCH_RESULTS_VIEW = "search_results_view";

    public static final String KEYWORDS_VIEW = "keywords_view";

    public static final String VERSION_VIEW = "version_view";

    public static final String ASC = "asc";

    public static final String DESC = "desc";

    /**
     * ASCENDING and DESCENDING hold the same strings as ASC and DESC, so either pair compares
     * equal.
     */
    public static final String ASCENDING = "asc";

    public static final String DESCENDING = "desc";

    /**
     * Filled once by the static block below, in declaration order. The field is neither final nor
     * unmodifiable, so any change to it is seen by every user.
     */
    public static List<String> CUSTOM_VIEW_KEYS;

    static {
        CUSTOM_VIEW_KEYS = new ArrayList<>();
        CUSTOM_VIEW_KEYS.add(ACTION_ITEMS_VIEW);
        CUSTOM_VIEW_KEYS.add(FAVORITES_VIEW);
        CUSTOM_VIEW_KEYS.add(SELECTIONS_VIEW);
        CUSTOM_VIEW_KEYS.add(FOLDER_VIEW);
        CUSTOM_VIEW_KEYS.add(SEARCH_RESULTS_VIEW);
        CUSTOM_VIEW_KEYS.add(KEYWORDS_VIEW);
        CUSTOM_VIEW_KEYS.add(VERSION_VIEW);
    }

}
