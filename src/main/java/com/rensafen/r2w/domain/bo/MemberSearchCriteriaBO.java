package com.rensafen.r2w.domain.bo;

public class MemberSearchCriteriaBO {
	
	/* SEARCH TYPE */
	/**
	 * Search members by name
	 */
	public static final int SEARCH_TYPE_NAME=1;
	
	/**
	 * Search members by member id
	 */
	public static final int SEARCH_TYPE_MEMBERID=2;
	
	/**
	 * Search members by name and member id
	 */
	public static final int SEARCH_TYPE_BOTH=3;
	
	/* SOURCE */
	/**
	 * Search all authorization sources
	 */
	public static final int SOURCE_ALL = 0;
	
	/**
	 * Search corporate directory only
	 */
	public static final int SOURCE_CORP = 1;
	
	/**
	 * Search application database only
	 */
	public static final int SOURCE_APP = 2;
	
	/* TYPE */
	/**
	 * Search all entity types
	 */
	public static final int TYPE_ALL = 0;
	
	/**
	 * Search for users only
	 */
	public static final int TYPE_USER = 1;
	
	/**
	 * Search for groups only
	 */
	public static final int TYPE_GROUP = 2;
	
	
	/* STATUS */
	/**
	 * Search all login statuses
	 */
	public static final int STATUS_ALL = 0;
	
	/**
	 * Show entities which are currently logged in
	 */
	public static final int STATUS_LOGGEDIN = 1;
	
	/**
	 * Show entities which are currently logged off
	 */
	public static final int STATUS_LOGGEDOFF = 2;
	
	/**
	 * Show entities which are currently locked
	 */
	public static final int STATUS_LOCKED = 3;
	
	/* ENABLED */
	/**
	 * Search entities regardless of enable/disable state
	 */
	public static final int ENABLED_ALL = 0;
	
	/**
	 * Search entities that are enabled
	 */
	public static final int ENABLED_ENABLED = 1;
	
	/**
	 * Search entities that are disabled
	 */
	public static final int ENABLED_DISABLED = 2;
	
	
	/**
	 * The int criteria hold one of the constants above for their group, or -1 when the caller has
	 * not set them, which differs from the explicit *_ALL value 0.
	 */
	private int searchtype;
	private String searchtypevalue;
	private int source;
	private String domain;
	private int type;
	private int roleid;
	private int status;
	private int enabled;
	/**
	 * Left null by the constructor, so consumers must treat a null mask as "no mask supplied" and
	 * must not unbox it blindly.
	 */
	private Long authenticationBitMask;
	
	/**
	 * Create a MemberSearchCriteriaBO
	 * 
	 * By default:
	 * 		no filtering:  searching on all sources
	 * 		apply no filter on domain id
	 * 		no filtering:  searching on all types of members
	 * 		do not use a role id (pass in -1 instead)
	 * 		do not filter on status
	 * 		do not filter on enabled or disabled status 
	 */
	public MemberSearchCriteriaBO() {
		// Every int criterion starts at -1, a value none of the constants use, so a consumer can
		// tell "never set" apart from an explicit choice such as SOURCE_ALL.
		searchtype = -1;
		// The search value starts empty rather than null, so string operations on it do not fail
		// when no value was given.
		searchtypevalue = "";
		source = -1;
		domain = null;
		type = -1;
		roleid = -1;
		status = -1;
		enabled = -1;
	}
	
	public int getSearchtype() {
		return searchtype;
	}
	
	public void setSearchtype(int searchtype) {
		this.searchtype = searchtype;
	}
	
	public String getSearchtypeValue() {
		return searchtypevalue;
	}
	
	/**
	 * Accepts null as well; the non-null empty default holds only until this is called.
	 */
	public void setSearchtypeValue(String value) {
		this.searchtypevalue = value;
	}
	
	public int getSource() {
		return source;
	}
	
	public void setSource(int source) {
		this.source = source;
	}
	
	public String getDomain() {
		return domain;
	}
	
	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getRoleid() {
		return roleid;
	}
	
	public void setRoleid(int roleid) {
		this.roleid = roleid;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getEnabled() {
		return enabled;
	}
	
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
	
	public void setAuthenticationBitMask(Long authenticationBitMask) {
		this.authenticationBitMask = authenticationBitMask;
	}
	
	public Long getAuthenticationBitMask() {
		return authenticationBitMask;
	}
	
	@Override
	public String toString() {
		// Prints the -1 defaults and a null domain or mask as they are, so unset criteria show up
		// as -1 or "null" in logs.
		String text =   "MemberSearchCriteriaBO [searchtype=" + searchtype +
						", searchtypevalue=" + searchtypevalue +
						", source=" + source +
						", domain=" + domain +
						", type=" + type +
						", roleid=" + roleid +
						", status=" + status +
						", enabled=" + enabled +
						", authenticationBitMask=" + authenticationBitMask +"]";
		return text;
	}
}
