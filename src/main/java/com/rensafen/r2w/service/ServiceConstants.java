/*
 * Holds shared constant values for the service package: publish type names, client and job
 * identifiers, fixed category and folder ids, user status codes, and keys and values for user
 * preferences. Because this is an interface, every field is implicitly public static final, so any
 * class can read them directly or by implementing it.
 */
package com.rensafen.r2w.service;

/**
 * Defines Constants used in the Service package, such as PublishTypes
 *
 * <p>
 */
public interface ServiceConstants {
	public final static String PUBLISH_TYPE_USER = "WEB_PUBLISH";
	public final static String PUBLISH_TYPE_SYSTEM = "SYSTEM_GENERATED_PUBLISH";
	public final static String PUBLISH_TYPE_BURSTER = "BURSTER_PUBLISH";
	public final static String PUBLISH_TYPE_ROUTER = "ROUTER_PUBLISH";
	public final static String PUBLISH_TYPE_WATCHER = "WATCHER_PUBLISH";
	public final static String PUBLISH_TYPE_BUNDLER = "BUNDLER_PUBLISH";
	public final static String PUBLISH_TYPE_SYSTEM_REPORTS = "SYSTEM_REPORTS_PUBLISH";
	public final static String PUBLISH_TYPE_HTTP_PUT = "HTTP_PUT_PUBLISH";

	public final static String WEBSERVICE_CLIENT = "WS_Client";
	public final static String SYSTEM_JOB = "SYSTEM_JOB";

	public final static int CATEGORY_ROOT_ID = 2;

	public final static int FOLDER_ID_INITIAL_USER_PERSONAL = 5;

	/**
	 * Statuses of a user
	 *
	 */
	public final static int STATUS_NEVER_LOGGEDIN = 0;
	/**
	 * Together with STATUS_NEVER_LOGGEDIN at 0, the user status codes run 0 through 3 in the order
	 * never logged in, logged in, logged out, locked.
	 */
	public final static int STATUS_LOGGEDIN = 1;
	public final static int STATUS_LOGGEDOUT = 2;
	public final static int STATUS_LOCKED = 3;

	// User Report Preference keys
	public final static String PREFERENCE_SEARCH_VIEW_KEY = "r2w.search.view";
	// User report preference values for Search View
	public final static int PREFERENCE_SEARCH_VIEW_ADVANCED_VALUE = 1;
	public final static int PREFERENCE_SEARCH_VIEW_KEYWORD_VALUE = 2;
	/**
	 * The default is defined as the advanced value, so it resolves to 1, and changing the advanced
	 * constant also changes the default.
	 */
	public final static int PREFERENCE_SEARCH_VIEW_DEFAULT_VALUE = PREFERENCE_SEARCH_VIEW_ADVANCED_VALUE;

	public final static String PREFERENCE_LOCALE = "r2w.locale";

	public final static String PREFERENCE_ICONS = "r2w.toolbar.icons";
	public final static String PREFERENCE_THEME = "r2w.theme";
	/**
	 * These short option values are stored under the PREFERENCE_ICONS key: one shows icons only,
	 * the other shows icons with labels.
	 */
	public final static String PREFERENCE_ICONS_OPTION_ICONS_ONLY = "i";
	public final static String PREFERENCE_ICONS_OPTION_ICONS_AND_LABELS = "il";

	public final static String PREFERENCE_KEEP_RPS_SEARCH_DIALOG_OPEN = "r2w.rps.search.dialog.open";

	public final static String PREFERENCE_SHOW_ALL_RECONCILIATIONS = "r2w.show.all.reconciliations";
	public final static String PREFERENCE_SHOW_ALL_ACTION_ITEMS = "r2w.show.all.action.items";
	public final static String PREFERENCE_1_CLICK_APPROVAL_CONFIRMATION = "r2w.1.click.approval.confirmation";
}
