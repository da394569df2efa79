/*
 * Defines integer operation codes as interface constants, grouped by comment headings into areas
 * such as members, folders, categories, keywords, publications, saved searches, approver templates
 * and projects. Most groups start from a small base number and append a running index, so a
 * group's codes run in declaration order with the count simply written after the base digits. A
 * nested enum at the end holds the content-sync codes as typed values and can turn a raw number
 * back into its constant. No group refers to another, so each code's meaning comes only from where
 * callers pass it.
 */
package com.rensafen.r2w.util;

/**
 * Every field declared here is implicitly public, static and final, so the written final is
 * implied anyway. Any class implementing this interface can use the names unqualified. Each value
 * is a compile-time constant that the compiler copies into the classes using it, so changing a
 * number needs those classes recompiled too.
 */
public interface AuditConstants {

	//Member Types
	final int ADD_MEMBER					= 10;
	/**
	 * Member codes begin at 10 and count upward by appending the next index to the leading 1, so
	 * ADD_MEMBER=10 and ADD_MEMBERS=11.
	 */
	final int ADD_MEMBERS					= 11;
	final int ADD_MEMBERS_TO_GROUP			= 12;
	final int ADD_ROLE						= 13;
	final int CHANGE_USER_PASSWORD			= 14;
	final int CREATE_MEMBER					= 15;
	final int CREATE_MEMBERS				= 16;
	final int DELETE_MEMBER					= 17;
	final int DELETE_MEMBERS				= 18;
	final int DELETE_ROLE					= 19;
	/**
	 * After index 9 (DELETE_ROLE=19) the index becomes 10 and is appended as text, which gives 110
	 * rather than 20. The member run therefore covers 10 to 19 and then 110 to 146, so a plain
	 * numeric range test such as 10..19 misses most member codes.
	 */
	final int FIND_ELIGIBLE_GROUP			= 110;
	final int FINE_ELIGIBLE_USER			= 111;
	final int GET_ALL_DOMAINS				= 112;
	final int GET_ALL_LDAP_USERS			= 113;
	final int GET_AVAILABLE_ROLES			= 114;
	final int GET_ELIGIBLE_MEMBERS			= 115;
	final int GET_ELIGIGLE_MEMBERS_VIA_SEACH= 116;
	final int GET_GROUPS_FORM_MEMBER		= 117;
	final int GET_LDAP_USERS_VIA_SEARCH		= 118;
	final int GET_MEMBER					= 119;
	final int GET_MEMBERS					= 120;
	final int GET_MEMBERS_FOR_GROUPS		= 121;
	final int GET_MEMBERS_VIA_SEARCH		= 122;
	final int GET_MEMBER_WITH_AUTHORIZATIONS= 123;
	final int GET_MEMBER_PERFERENCES		= 124;
	final int GET_ROLE						= 125;
	final int GET_ROLE_ID					= 126;
	final int GET_ROLES						= 127;
	final int GET_SUPER_ADMIN				= 128;
	final int GET_SUPER_AND_CATALOG_ADMIN	= 129; 
	final int REMOVE_MEMBER					= 130;
	final int SWITCH_CATALOG				= 131;
	final int SYNCH_GROUPS_FORM_MEMBER		= 132;
	final int SYNCH_MEMBERS_FOR_GROUPS		= 133;
	final int UPDATE_DEVICE_ID				= 134;
	final int UPDATE_MEMBER					= 135;
	final int UPDATE_MEMBER_ROLE			= 136;
	final int UPDATE_PREFERENCES			= 137;
	final int UPDATE_ROLE					= 138;
	final int GET_PAGED_MEMBER_IDS			= 139;
	final int RESET_MEMBER_PASSWORD			= 140; 
	final int CHANGE_MEMBER_PASSWORD		= 141;  
	final int RELEASE_LICENSE				= 142;
	final int DELETE_MEMBERS_BY_ID			= 143;
	final int REMOVE_MEMBER_FROM_GROUP      = 144;
	final int REMOVE_MEMBERS                = 145;
	/**
	 * 146 is the highest member code. A new member code would take 147 under the appended-index
	 * pattern.
	 */
	final int IS_REMOVING_ONLY_SUPER_ADMIN  = 146;

   //Locking Types
	final int EDIT_CONTENT_ACCESS = 30;
	/**
	 * The locking group uses the base 3 and runs from 30 to 33. Apart from 30 to 33, every code
	 * whose text starts with 3 belongs to other groups (300 and up, 3010 and up, 3100 and up).
	 */
	final int REMOVE_CONTENT_ACCESS = 31;
	final int IS_EXPLICIT_CONTENT_ACCESS_SPECIFIED_FOR_FOLDER = 32;
	final int CREATE_CONTENT_ACCESS = 33;
	
	
	//Workspace Types
	final int GET_NEW_WORK_AREA_ID = 40;
	/**
	 * The workspace codes run 40 to 43, with the same base-and-index layout as the groups above.
	 */
	final int GET_NEW_WORK_AREA_DIRECTORY_AND_ID = 41;
	final int PUBLISH_WORK_AREA = 42;
	final int PUBLISH_WORK_AREA_BY_FOLDER_ID = 43;
	
	//Category Types  
	final int GET_ALL_CATEGORIES = 50;
	final int GET_CATEGORY = 51;
	final int IS_WITH_CHILDREN = 52;
	final int GET_PARENT = 53;
	final int GET_SUB_CATEGORY = 54;
	final int GET_SUB_CATEGORIES = 55;
	final int ADD_CATEGORY = 56;
	final int GET_CATEGORIES_FOR_DOCUMENT = 57;
	final int GET_CATEGORIES_FOR_VERSION = 58;
	final int ADD_CATEGORY_TO_DOCUMENT = 59;
	/**
	 * Index 10 of the category group is appended to the 5, which gives 510. Categories therefore
	 * span 50 to 59 and 510 to 514.
	 */
	final int REMOVE_CATEGORY = 510;
	final int GET_PUBLICATIONS_BY_CATEGORY = 511;
	final int GET_PUBLICATONIDS_BY_CATEGORY = 512;
	final int GET_PAGED_PUBLICATIONIDS_BY_CATEGORY = 513;
	final int GET_PAGED_PUBLICATIONIDS_BY_CATEGORY_FROM_CACHE = 514;


	//keyword     
	final int CREATE_KEYWORD = 60;
	final int DELETE_FROM_DOCUMENT_KEYWORD_BY_DOCUMENT_ID = 61;
    final int DELETE_KEYWORD_BY_FOLDER_PATH_AND_ID = 62;
    final int DELETE_KEYWORD_BY_NAME = 63;
    final int DELETE_KEYWORD_NAME_BY_ID = 64;
    final int DELETE_KEYWORD_VALUE_BY_ID = 65;
    final int GET_ALL_KEYWORDS = 66;
    final int GET_DOCUMENT_IDS_BY_KEYWORD_NAME = 67;
    final int GET_DOCUMENT_IDS_BY_KEYWORD_NAME_AND_VALUE = 68;
    final int GET_DOCUMENT_IDS_BY_KEYWORD_VALUE = 69;
    /**
     * The keyword group moves to 610 after 69 (DELETE/GET entries 60 to 69). It then continues
     * through 620 for its twenty-first entry.
     */
    final int GET_KEYWORD_BY_ID = 610;
    final int GET_KEYWORD_BY_NAME = 611;
    final int GET_KEYWORD_BY_VERSION_AND_NAME = 612;
    final int GET_KEYWORD_BY_DOCUMENT_ID = 613;
    final int GET_KEYWORDS_BY_PATH_AND_FILE_NAME = 614;
    final int GET_KEYWORDS_BY_PUBLICATION_ID_AND_VERSION_ID = 615;
    final int GET_KEYWORDS_BY_USER = 616;
    final int GET_PUBLICATION_IDS_BY_KEYWORD_VALUE_ID = 617;
    final int GET_KEYWORD_VALUE_BY_ID = 618;
    final int ADD_KEYWORD_TO_DOCUMENT = 619;
    final int GET_PAGE_NUMBERS_BYDOCUMENT_ID_AND_KEYWORD = 620;
    
    //LineLevelNotes
    final int GET_LINE_LEVEL_NOTE = 70;
    final int GET_LINE_LEVEL_NOTES = 71;
    final int GET_ALL_LINE_LEVEL_NOTES = 72;
    final int CREATE_LINE_LEVEL_NOTE = 73;
    final int DELETE_LINE_LEVEL_NOTE = 74;
    final int HAS_LINE_LEVEL_NOTE = 75;
    final int LINE_LEVEL_NOTES_COUNT_FOR_DOCUMENT = 76;
    final int DOCUMENT_HAS_LINE_LEVEL_NOTES = 77;
    final int GET_LINE_LEVEL_NOTES_FOR_PAGE = 78;
    final int GET_LINE_LEVEL_NOTES_FOR_CATALOG = 79;
    /**
     * This value is 700, not 710, so it stands apart from the 70 to 79 run of line-level note
     * codes. Any check that groups note codes by range has to name it separately.
     */
    final int DOCUMENT_HAS_DOCUMENT_LEVEL_NOTES = 700;
    
    //Comment
    final int GET_COMMENTS = 80;
    final int CREATE_COMMENT = 81;
    final int DELETE_COMMENT = 82;
    final int DELETE_COMMENTS_FOR_VERSION = 83;
    final int GET_COMMENT = 84;
    final int GET_NUMBER_OF_COMMENTS = 85;
    final int HAS_COMMENTS = 86; 

   
	//Subscription Types
	final int GET_ALL_MEMBERS_WITH_SUBSCRIPTION_AUTH = 300;
	final int GET_ALL_ELIGIBLE_SUBSCRIBERS = 301;
	final int CREATE_SUBSCRIPTIONS = 302;
	final int GET_ALL_SUBSCRIPTIONS_BY_OWNER = 303;
	final int GET_ALL_SUBSCRIPTIONS_BY_FOLDERIDS = 304;
	final int GET_ALL_SUBSCRIPTIONS_BY_PUBLICATION = 305;
	final int GET_ALL_SUBSCRIPTIONS_BY_FOLDERS = 306; 
	final int GET_ALL_SUBSCRIPTIONS_BY_FOLDER= 307;
	final int GET_SUBSCRIPTION_BY_ID = 308;
	final int DELETE_SUBSCRIPTION = 309;
	/**
	 * Subscriptions use the base 30 with an appended index. 300 to 309 are followed by 3010 to
	 * 3020, a total of twenty-one codes.
	 */
	final int UPDATE_SUBSCRIPTIONS = 3010;
	final int GET_EXTERNAL_SUBSCRIBERS_LIKE = 3011;
	final int GET_ALL_SUBSCRIPTIONS_BY_EXTERNAL_EMAIL_ADDRESS = 3012;
	final int DELETE_SUBSCRIPTION_BY_PUBLICATION_ID = 3013;
	final int DELETE_ALL_SUBSCRIPTION_BY_USER = 3014;
	final int DELETE_ALL_SUBSCRIPTIONS_BY_EXTERNAL_EMAIL = 3015;
	final int DELETE_ALL_SUBSCRIPTIONS_BY_FOLDER_ID = 3016;
	final int UPDATE_ALL_SUBSCRIPTIONS_FOR_MOVED_PUBLICATION = 3017;
	final int UPDATE_ALL_SUBSCRIPTIONS_FOR_MOVED_FOLDER = 3018;
	final int SEND_SUBSCRIPTIONS_FOR_PUBLICATION = 3019;
	final int IS_PUBLICATION_SUBSCRIBED = 3020;

	
	//FPA Features
	final int GET_FPA_FEATURES = 200;
	
	//Note types
	final int ADD_NOTE = 250;
   /**
    * The note codes run 250 to 260 as plain consecutive numbers. At index 10 they go to 260, not
    * 2510 as in the appended-index groups.
    */
   final int GET_ALL_NOTES_BY_VERSION_ID = 251;    
   final int GET_NOTE_BY_ID = 252;
   final int GET_ATTACHMENT_BY_ID = 253;
   final int DOES_VERSION_HAVE_NOTES = 254;   
   final int DELETE_ATTACHMENT_BY_ID = 255;
   final int DELETE_NOTE_BY_ID = 256;
   final int DELETE_NOTES_FOR_VERSION = 257;
   final int GET_ALL_NOTES = 258; 
   final int GET_NOTE_FILE_ATTACHMENT = 259;
   final int GET_NOTES_FOR_PAGE = 260; 
	
	
	//User Preferences
	final int GET_CLIENT_INFOS					= 240;
	final int UPDATE_CLIENT_INFO				= 241;
	final int GET_LOCALE						= 242;
	final int GET_SEARCH_VIEW_PREFERENCE		= 243;
	final int UPDATE_SEARCH_VIEW_PREFERENCE		= 244;
	
	//User Activity
	final int GET_NUMBER_OF_USERS_WITH_STATUS = 220;
	/**
	 * User activity codes run 220 to 226. The first of them is 220, declared on the line above.
	 */
	final int UPDATE_USER_STATUS_AND_TYPE = 221;
	final int UPDATE_USER_PSTATUS = 222;
	final int RESET_REMOTE_LICENSE = 223;
	final int GET_USER_STATUS = 224;
	final int GET_NUMBER_OF_USERS = 225;
	final int CLEAR_USER_SIGNINS = 226;

	
	//Publish Event types
	final int GET_PUBLISH_EVENT_BY_ID = 270;
	/**
	 * The publish-event group has only 270 and 271. The retrieval and deletion of publish events
	 * by other facades use codes from the publication block (2620, 2623 to 2625).
	 */
	final int GET_PUBLISH_EVENTS_SINCE_TIME = 271;
	
	//Folder Types
	final int ADD_FOLDER = 90;
	/**
	 * Folder codes start at 90. After 99 they switch to 910 through 917 by appending the index.
	 */
	final int ADD_FOLDERS_FROM_PATH = 91;
	final int DOES_FOLDER_EXIST = 92;
	final int GET_CONTENT_ACCESS_OF_FOLDER = 93;
	final int GET_FOLDER = 94;
	final int GET_FOLDER_BY_PUBLICATION_ID = 95;
	final int GET_FOLDER_BY_VERSION_ID = 96;
	final int GET_FOLDER_PATHS = 97;
	final int GET_RECURSIVE_PARENT_FOLDER_IDS = 98;
	final int GET_FILTERED_FOLDER_IDS_WO_CONTENT_ACCESS = 99;
	final int GET_SUB_FOLDERS = 910;
	final int GET_SUB_FOLDERS_W_CONTENT_ACCESS = 911;
	final int GET_SUB_FOLDERS_WO_CONTENT_ACCESS = 912;
	final int REMOVE_FOLDER = 913;
	final int MOVE_FOLDER = 914;
	final int REPARENT_FOLDER = 915;
	final int UPDATE_FOLDER = 916;
	final int GET_RECURSIVE_SUBFOLDER_IDS = 917;

	
	//Periodics
	final int MARK_ARCHIVE = 1000;
	/**
	 * The periodic codes 1000 and 1001 and the single bundling code 1201 use four-digit values
	 * without a group heading of their own.
	 */
	final int MARK_BACKUP = 1001;
	
	
	 final int DO_BUNDLE = 1201;

	 //catalog types
	final int DELETE_CATALOG = 1300;
	/**
	 * The catalog codes run 1300 to 1302.
	 */
	final int IS_USER_IN_CATALOG = 1301;
	final int GET_CATALOG_LIST_FOR_USER = 1302;
	//document service method types
	final int DOCUMENT_SERVICE_GET_DOCUMENT  = 1600;
	/**
	 * The document-service codes form one consecutive run from 1600 to 1613. Their names carry a
	 * DOCUMENT_SERVICE_ prefix to tell them apart from similarly named codes elsewhere, such as
	 * GET_VERSION_BY_ID.
	 */
	final int DOCUMENT_SERVICE_GET_VERSION   = 1601;
	final int DOCUMENT_SERVICE_GET_VERSION_TITLE   = 1602;
	final int DOCUMENT_SERVICE_GET_FOLDER_ID = 1603;
	final int DOCUMENT_SERVICE_GET_FOLDER    = 1604;
	final int DOCUMENT_SERVICE_GET_FORMAT    = 1605;
	final int DOCUMENT_SERVICE_GET_DOCUMNETS_FOR_VERSION  = 1606;
	final int DOCUMENT_SERVICE_GET_STREAM    = 1607;
	final int DOCUMENT_SERVICE_GET_CATEGORIES_BY_PATH_AND_FILENAME = 1608;
	final int DOCUMENT_SERVICE_DELETE_DOCUMENT = 1609;
	final int DOCUMENT_SERVICE_GET_DOCUMENT_BY_FILEPATH = 1610;
	final int DOCUMENT_SERVICE_GET_SERVER_URL_FOR_REPORT_LINK = 1611;
	final int DOCUMENT_SERVICE_GET_DOCUMENTS_ZIPPED = 1612;
	final int DOCUMENT_SERVICE_GET_DOCUMENT_FILE_PATH = 1613;


   /**
    * 1700 and 1801 are standalone codes with no related group members.
    */
   final int SEND_EMAIL = 1700;


		final int DO_EXPORT=1801;
		/**
		 * The publication block starts at 2600 and counts in plain steps rather than appended
		 * indexes, reaching 2637.
		 */
		final int GET_PUBLICATION = 2600;
		final int GET_PUB_PROFILE_BY_PUBLICATION = 2601;
		final int GET_PUBLICATION_BY_NAME_AND_FOLDER_ID = 2602;
		final int GET_PUBLICATION_BY_VERSION_ID = 2603;
		final int GET_VERSIONS_BY_PUBLICATION_ID = 2604;
		final int IS_PUBLICATION_PART_OF_APPROVER = 2605;
		final int PUBLICATION_BY_NAME_EXISTS_IN_FOLDER =2606;
		final int GET_DOCUMENT_ID_BY_PUBLICATION = 2607;
		final int GET_DOCUMENT_ID_BY_PUBLICATION_NAME_AND_FOLDER_PATH = 2608;
		final int GET_DOCUMENT_ID_BY_PUBLICATION_NAME_AND_FOLDER_ID = 2609;
		final int GET_PUBLICATION_WITH_LATEST_VERSION_BY_DOCUMENT_ID= 2610;
		final int GET_PUBLICATION_BY_DOCUMENT_ID =2611;
		final int GET_PUBLICATION_IDS_BY_PUBLISH_DATE = 2612;
		final int GET_PUBLICATIONS_BY_PUBLISH_DATE = 2613;
		final int GET_PUBLICATIONS_IN_FOLDER = 2614;
		final int GET_PAGED_PUBLICATION_IDS_BY_FOLDER = 2615;
		final int GET_PAGED_PUBLICATION_IDS_BY_FOLDER_FROM_CACHE = 2616;
		final int GET_PUBLICATIONS = 2617;
		final int GET_PUBLICATIONS_FOR_DOCUMENTS = 2618;
		final int FIND_LAST_VIEWED = 2619;
		final int DELETE_PUBLISH_EVENT = 2620;
		final int GET_DIGEST_DOCUMENT_IDS_BY_FOLDERS_AND_FORMAT = 2621;
		final int GET_DIGEST_DOCUMENT_IDS_BY_FOLDERS_AND_PUBLICATION_ID_AND_FORMAT = 2622;
		final int GET_PUBLICATIONS_FOR_PUBLISH_EVENT = 2623;
		final int GET_PUBLICATIONS_FOR_PUBLISH_EVENT_INTERNAL = 2624;
		final int GET_PUBLISH_EVENTS = 2625;
		final int GET_PUBLISACTION_BY_NAME_AND_FOLDER_ID = 2626;
      final int DO_MOVE_PUBLICATION_CHECKS = 2627;
      final int MOVE_PUBLICATIONS = 2628;
      final int COPY_PUBLICATIONS = 2629;

      final int GET_DOCUMENT_ID_BY_PUBLICATION_ID = 2636;
      final int GET_DOCUMENT_ID_BY_FOLDER_PATH_PUB_NAME = 2637;
      /**
       * Declaration order here does not follow the numbers: 2636 and 2637 come before 2630, and
       * 2631 to 2635 follow. Anything listing these codes by value must sort them, not rely on
       * source order.
       */
      final int DO_COPY_PUBLICATION_CHECKS = 2630  ;

      final int SWITCH_PUBLICATION_PROFILE = 2631;
      final int GET_VERSIONS = 2632;
      final int GET_VERSION_IDS = 2633;
      final int GET_ALL_FORMATS = 2634;
      final int GET_VERSION_BY_IDS = 2635;

		/**
		 * Saved-search and search codes begin at 290 and move to 2910 after 299. The run ends at
		 * 2916.
		 */
		final int UPDATE_SAVED_SEARCH = 290 ;
		final int CREATE_SAVED_SEARCH = 291;
		final int RENAME_SAVED_SEARCH = 292;
		final int DELETE_SAVED_SEARCH = 293;
		final int GET_SHARED_SAVED_SEARCHES = 294;
		final int GET_SAVED_SEARCHES = 295;
		final int GET_SAVED_SEARCH = 296;
		final int GET_SAVED_SEARCHE = 297;
		final int DO_LOOKUP_SEARCH = 298;
		final int DO_SEARCH = 299;
		final int DO_REGULAR_SEARCH_NO_CACHING = 2910;
		final int RETRIEVE_RESULTS = 2911;
		final int GET_VERSION_IDS_BY_SEARCH_ID_AND_PUBLICATION_ID = 2912;
		final int GET_VERSION_SEARCH_RESULTS_BY_SEARCH_ID_AND_PUBLICATION_ID = 2913;
		final int DO_DQL_SEARCH = 2914;
		final int GET_KEYWORD_RELATIONS = 2915;
		final int GET_PUBPROFILENAME_RELATIONS = 2916;
		
		

		//favoriteType types
		final int GET_FAVORITES_FOR_MEMBER = 190;
		/**
		 * Favorite codes use the base 19 and run 190 to 199, ten entries in all, so the group is
		 * full without needing an appended 1910.
		 */
		final int GET_FAVORITES_FOR_AUTHORIZED_USER = 191;
		final int GET_FAVORITES_FOR_USER = 192;
		final int GET_FAVORITE = 193;
		final int GET_FAVORITE_BY_PUBLICATION_ID = 194;
		final int IS_FAVORITE_BY_PUBLICATION_ID = 195;
		final int IS_FAVORITE_BY_FAVORITE_ID = 196;
		final int CREATE_FAVORITE = 197;
		final int REMOVE_FAVORITE = 198;
		final int REMOVE_FAVORITES = 199;
		
		// MatchRuleFacade types
		final int GET_MATCH_RULE 				= 2300;
		/**
		 * Match-rule codes run consecutively from 2300 to 2310.
		 */
		final int GET_MATCH_RULE_BY_RANK 		= 2301;
		final int MATCH_RULE_GET_PUB_PROFILE	= 2302;
		final int CREATE_MATCH_RULE 			= 2303;
		final int UPDATE_MATCH_RULE 			= 2304;
		final int DELETE_MATCH_RULE 			= 2305;
		final int DELETE_MATCH_RULES			= 2306;
		final int IS_DUPLICATE_MATCH_RULE 	    = 2307;
		final int GET_MATCH_RULES			  	= 2308;
		final int GET_HIGHEST_RANK				= 2309;
		final int GET_MATCH_RULE_IDS_FOR_PUB_PROFILE_ID = 2310;
		// ApproverTemplateFacade types
		final int CREATE_APPROVER_TEMPLATE              = 3100;
		/**
		 * The approver-template group is the largest block. It runs consecutively from 3100 to
		 * 3154 in declaration order, with each new entry taking the next number.
		 */
		final int UPDATE_APPROVER_TEMPLATE             = 3101 ;
		final int GET_APPROVER_TEMPLATE_BY_ID          = 3102 ;
		final int DELETE_APPROVER_TEMPLATE             = 3103 ;
		final int SEND_INITIAL_APPROVER_NOTIFICATIONS  = 3104 ;
		final int LINK_APPROVER_TEMPLATE_TO_FOLDER	   = 3105 ;
		final int DELINK_APPROVER_TEMPLATE_FROM_FOLDER = 3106 ;
		final int LINK_APPROVER_TEMPLATE_TO_VERSION    = 3107 ;
		final int DELINK_APPROVER_TEMPLATE_FROM_VERSION = 3108 ;
		final int GET_ALL_APPROVER_TEMPLATES             = 3109 ;
		final int GET_APPROVER_RULE_BY_ID              = 3110 ;
		final int GET_ACTION_ITEMS_BY_VERSION          = 3111 ;
		final int GET_ACTION_ITEM_BY_VERSION_AND_MEMBER = 3112;
		final int GET_ALL_ACTION_ITEMS                 = 3113 ;
		final int PROCESS_ACTION_ITEM                  = 3114 ;
		final int GET_PAGED_APPROVAL_TEMPLATES_FROM_CACHE = 3115 ;
		final int GET_PAGED_APPROVAL_TEMPLATES            = 3116 ;
		final int GET_APPROVER_RULE_BY_VERSION_ID      = 3117 ;
		final int DO_AUTO_CLAIM                        = 3118;
		final int RESET_AUTO_CLAIM                     = 3119 ;
		final int GET_APPROVER_TEMPLATE_BY_DETAIL_ID   = 3120 ;
		final int HAS_APPROVER_HISTORY                 = 3121 ;
		final int CAN_TAKE_ACTION                      = 3122;
		final int GET_APPROVER_HISTORY                 = 3123;
		final int IS_VERSION_PENDING_ON_MEMBER         = 3124 ;
		final int GET_APPROVER_DELEGATESS              = 3125 ;
		final int GET_FORWARDEES                       = 3126;
		final int CAN_REPLY                            = 3127;
		final int GET_ACTION_ITEM_BY_ID                = 3128 ;
		final int IS_FORWARD_RECIPIENT                 = 3129;
		final int CAN_PARTICIPANT_OVERRIDE_PUB_ACTION  = 3130 ;
		final int IS_PUB_ACTION_ALLOWED                = 3131;
		final int IS_VERSION_PENDING                   = 3132 ;
		final int DOES_FOLDER_HAVE_PENDING_ACTION_ITEMS = 3133;
		final int DOES_USER_HAVE_PSEUDO_READ_ACCESS    = 3134 ;
		final int LINK_APPROVER_TEMPLATE_TO_PUB_PROFILE = 3135;
		final int DELINK_APPROVER_TEMPLATE_FROM_PUB_PROFILE = 3136;
		final int GET_ACTION_ITEMS_BY_MEMBER              = 3137;
		final int GET_APPROVER_FORWARDEES               = 3138;
		final int IS_VERSION_PENDING_BY_DOCUMENT_ID    = 3139;
		final int GET_AVAILABLE_APPROVER_ACTIONS        = 3140;
		final int GET_AVAILABLE_DELEGATES =	            3141;
		final int GET_AVAILABLE_FORWARDEES =	        3142;
		final int GET_APPROVER_TEMPLATE_FOR_FOLDER = 3143;
		final int FOLDER_HAS_ASSIGNED_APPROVER_TEMPLATE = 3144;
		final int GET_APPROVER_TEMPLATE_FOR_VERSION = 3145;
		final int VERSION_HAS_ASSIGNED_APPROVER_TEMPLATE = 3146;
		final int GET_ACTION_ITEM_BY_ID_FOR_MEMBER    = 3147;
		final int IS_ACTION_ITEM_PENDING_ON_MEMBER    = 3148;
		final int HAS_ACCESS_TO_ACTION_ITEM           = 3149;
		final int GET_MEMBERS_LIST_FOR_ACTION_ON_BEHALF = 3150;
		final int PROCESS_ACTION_ITEMS                  = 3151;
		final int IS_ALL_MEMBERS_OF_GROUP               = 3152;
		final int GET_APPROVAL_ACTIVITY_BY_DATE = 3153;
		final int GET_ALL_APPROVER_TEMPLATES_EVERY_CATALOG = 3154;
		// PubPropertyFacade method types
	    final int GET_PROPERTIES_BY_PUBLICATION_ID = 280;
	    /**
	     * The publication property codes start at 280. After 289 they continue at 2810, the
	     * appended-index pattern, through 2827.
	     */
	    final int GET_PROPERTIES_BY_VERSION_ID = 281;
	    final int UPDATE_PROPERTIES = 282;
	    final int UPDATE_VERSION_PERIOD_DEFINITION = 283;
	    final int GET_PROPERTIES_BY_PUBLICATION_IDS = 284;
	    final int GET_PROPERTIES_BY_VERSION_IDS = 285;
	    final int GET_PUBLICATION_PROFILE_BY_PUBLICATION_ID = 286;
	    final int GET_PUBLICATION_PROFILE_BY_VERSION_ID = 287;
	    final int VS_SWITCH_PUBLICATION_PROFILE = 288;
	    final int GET_PUBLICATION_IDS_BY_FILE_NAME = 289;
	    
	    /**
	     * The entries from here on are version and document-status lookups but stay in the 28 base
	     * group, so they share its appended numbering.
	     */
	    final int GET_DOCUMENT_IDS_BY_VERSION_IDS = 2810;
	    final int GET_VERSIONS_IN_FOLDER = 2811;
	    final int GET_ALL_RPS_REPORTS = 2812;
	    final int GET_RPS_REPORTS_FOR_MEMBER = 2813;
	    final int GET_AVAILABLE_DOCUMENT_STATUSES = 2814;
	    final int GET_DOCUMENT_STATUS = 2815;
	    final int ADD_DOCUMENT_STATUSES = 2816;
	    final int UPDATE_DOCUMENT_STATUSES = 2817;
	    final int DELETE_DOCUMENT_STATUS = 2818;
	    final int SET_DOCUMENT_STATUS = 2819;
	    final int GET_DOCUMENT_STATUS_HISTORY = 2820;
	    final int GET_ALL_LINKED_VERSIONS = 2821;
	    final int GET_ALL_LINKED_VERSION_IDS = 2822;
	    final int GET_RPS_DOCUMENT_BY_VERSION_ID = 2823;
	    final int GET_VERSION_BY_ID = 2824;
	    final int GET_VERSION_BY_DOCUMENT_ID = 2825;
	    final int MOVE_VERSION = 2826;
	    final int COPY_VERSION = 2827;
	    
	    //AuditOperation constants for ProjectFacade
	    final int RETRIEVE_PROJECTS =3200;
	    /**
	     * Project and scenario codes run consecutively from 3200 to 3213.
	     */
	    final int RETRIEVE_SCENARIOS =3201;
	    final int RETRIEVE_SCENARIODETAIL=3202;
	    final int CREATE_PROJECT=3203;
	    final int UPDATE_PROJECT=3204;
	    final int DELETE_PROJECT=3205;
	    final int CREATE_SCENARIO=3206;
	    final int UPDATE_SCENARIO=3207;
		final int DELETE_SCENARIO=3208;
		final int CREATE_SCENARIO_DETAIL=3209;
		final int UPDATE_SCENARIO_DETAIL=3210;
		final int DELETE_SCENARIO_DETAIL=3211;
		final int MOVE_SCENARIO=3212;
		final int COPY_SCENARIO=3213;
		
		
	/**
	 * 3300 is a single code, declared between the project block and the sync enum's 3400 range.
	 */
	final int GET_AUTHENTICATED_SUBJECT = 3300;

		
    //Content Sync operation
	
	enum Audit {
		
		/**
		 * The enum constants carry their codes explicitly rather than using ordinal(), so
		 * reordering or inserting constants does not change any constant's number.
		 */
		SYNC_ACCEPT_INVITE(3400),
		SYNC_CREATE_INVITE(3401),
		SYNC_DECLINE_INVITE(3402),

		SYNC_GET_INVITE(3403),
		SYNC_REMOVE_INVITE(3404),
		SYNC_UNSYNC(3405),
		SYNC_UPDATE_ACCESS(3406); 

		/**
		 * Set once by the constructor and never changed, so each constant keeps its code for the
		 * life of the program.
		 */
		private final int id; 
	
		/**
		 * Constructors of an enum are private whether or not the modifier is written. Only the
		 * seven constants above can exist.
		 */
		private Audit(final int id) {
			this.id = id;
		}

		/**
		 * Maps a raw code back to its enum constant by comparing it with each constant's id in
		 * turn.
		 */
		public static Audit getAudit(final int id) {
			// values() returns a fresh array on each call, and the loop walks it in declaration
			// order. With seven constants this costs at most seven comparisons per lookup.
			for(final Audit audit : Audit.values()) {
				// The first constant whose id equals the argument wins. With the ids 3400 to 3406
				// all different, at most one can match.
				if (audit.getId() == id) {
					return audit;
				}
			}
			// Any code outside 3400 to 3406 yields null, for example 3300 or 3407, so callers must
			// check the result before calling getId or using it in a switch.
			return null;
		}

		/**
		 * Get the numeric ID associated with this value.
		 */
		public int getId() {
			// Returns the number given in the constant's declaration, so SYNC_UNSYNC.getId() gives
			// 3405, and getAudit(3405) returns SYNC_UNSYNC again.
			return id;
		}
	}

}
