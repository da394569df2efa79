package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.service.audit.SystemAudit;
import com.rensafen.r2w.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@Serialize(methods = { "getName", "getDomain", "getFullName", "getId", "getRole", "isMobileUser" })
public class MemberBO extends BaseDomain {

	private static final long serialVersionUID = 3971009432077492044L;
		 
	/** Member Type - All. This can be use for Member Search but not in User/Group creation */
	@Deprecated    
	public static final int MEMBER_TYPE_ALL = 0;
	/** The Constant MEMBER_TYPE_USER. */
	@Deprecated
	public static final int MEMBER_TYPE_USER = 1;
	/** The Constant MEMBER_TYPE_GROUP. */
	@Deprecated
	public static final int MEMBER_TYPE_GROUP = 2;
	/** Member type for deleted members */
	@Deprecated
	public static final int MEMBER_TYPE_DELETED = 3;
	/**  Member type for all sources. This can be use for Member Search but not in User/Group creation */
	@Deprecated
	public static final int AUTH_SOURCE_ALL = 0;
	/**  Member type for credentials that only exist in corp. */
	@Deprecated
	public static final int AUTH_SOURCE_CORP = 1;
	/**  Member type for credentials that only exist in application. */
	@Deprecated
	public static final int AUTH_SOURCE_APP = 2;
	
	/**
	 * Enum to hold Member type
	 */
	public enum Type {
		ALL(0),
		USER(1), 
		GROUP(2),
		DELETED(3); 
		
		private int code;
		Type(int code) {
			this.code = code;
		}
		public int getCode() {
			return this.code;
		} 
	}
	
	/**
	 * Enum to hold Authentication Source
	 */
	public enum AuthSource {
		ALL(0), 
		CORP(1), 
		APP(2) ;
		private int code;
		AuthSource(int code) {
			this.code = code;
		}
		public int getCode() {
			return this.code;
		} 
	}
	
	
	/** Member's license status: Logged in never */
	public final static int LICENSE_STATUS_NEVER = 0;
	/** Member's license status: Logged in */
	public final static int LICENSE_STATUS_SIGNEDIN = 1;
	/** Member's license status: Logged off */
	public final static int LICENSE_STATUS_SIGNEDOFF = 2;
	/** Member's license status: Locked out */
	public final static int LICENSE_STATUS_LOCKED = 3;

	public static final String SKIP_CONTENT_ACCESS = "skip_content_access";

        
    public static final String SYSTEM_SUPER_ADMIN_NAME = "systemsuperadmin";
    
    public static final String SYSTEM_CATALOG_ADMIN_NAME = "systemcatalogadmin";

    public static final String SYSTEM_CATALOG_MANAGER_NAME = "systemcatalogmanager";

    public static final String SYSTEM_USER_NAME = "systemuser";
    
    /** Cloud member is web user. */
	public final static int MEMBER_WEB_USER = 1;
	/** Cloud member is mobile user. */
	public final static int MEMBER_MOBILE_USER = 2;
	

    
    /** The name. */
	protected String name = null;
	
	/** The full name. */
	protected String fullName = null;
	
	/** The email. */
	protected String email = null;
	
	/** The catalog. */
	protected CatalogBO catalog = null;

	/** The role. */
	protected RoleBO role = null;
	
	/** The type. */

	protected int type = -1;

	/** The is enabled. */
	protected boolean enabled = true;
	
	/** The authsource. */
	protected int authsource = AUTH_SOURCE_CORP;
	
	/** The corporate domain associated with this user/group. */
	protected String domain = null;
	
	/** The password. */
	protected String password = null;
	
	/** The ip address. */
	protected String ipaddress = null;
	
	/** used for validating a member. is this member valid? */
	protected boolean isvalid = true;
	
	/** The license status. */
	protected int licenseStatus = -1;
	
	private boolean forcedPasswordExpiration;
	private Date passwordExpirationDate;
	private AuthorizationBO authorization;
	
	/** flag: if set, audit. default true. */
	private boolean doAudit = true;
	
	/** Automatic Audit. */
	private SystemAudit systemAudit = null;
	
	/** Store audit related info. */
	private HashMap<String, Object> auditHash = new HashMap<String, Object>();
	
	private String auditFailureMessage = null;
	
	private boolean locked = false;
	
	private boolean mobileUser = false;
	
	// Every member starts with its own fresh session object, so getSession is not null unless
	// setSession(null) is called.
	SessionBO session = new SessionBO();
	
	/**
	 * Used for debugging.
	 * 
	 * @return the invoking member's identifier and name
	 */
    @Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("id: ");
		sb.append(this.id);
		sb.append(", name: ");
		sb.append(this.name);
		sb.append(", domain: ");
		sb.append(this.domain);
		sb.append(", fullName: ");
		sb.append(this.fullName);
		sb.append(", email: ");
		sb.append(this.email);
                sb.append(", type: ");
		sb.append(this.type);
		sb.append(", locked");
		sb.append(this.locked);

		return sb.toString();
	}

	/**
	 * helper to validate a basic invariant.
	 * 
	 * @param value
	 *            to check for null
	 */
	private void validate(Object value)
	{
		if (value != null)
		{
			setIsValid(true);
		}
		else
		{
			setIsValid(false);
		}
	} 

	/**
	 * set the member's isValid() flag. Once a member goes invalid, it stays invalid.
	 * 
	 * @param isvalid
	 */
	private void setIsValid(boolean isvalid)
	{
		// Once false, isvalid never returns to true, so one null in a validated setter marks the
		// member invalid for good.
		this.isvalid = (!this.isvalid) ? this.isvalid : isvalid;
	}

	/**
	 * @return if the member is in a valid state.
	 */
	public boolean isValid()
	{
		return isvalid;
	}

	/**
	 * gets the catalog for this user or group.
	 * 
	 * @return the catalog.
	 */
	public CatalogBO getCatalog()
	{
		return catalog;
	}

	/**
	 * @return Returns the role.
	 */
	public RoleBO getRole()
	{
		return role;
	}

	/**
	 * @param role
	 *            sets the role.
	 */
	public void setRole(RoleBO role)
	{
		this.validate(role);
		this.role = role;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the full name
	 */
	public String getFullName()
	{
		return fullName;
	}

	/**
	 * @return the email
	 */
	public String getEmail()
	{
		return email;
	}

	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * returns if this is an application member.
	 * 
	 * @return true if its a member of application
	 */
	public boolean isAppMember()
	{
		return getAuthsource() == AUTH_SOURCE_APP;
	}

	/**
	 * is corporate member.
	 * 
	 * @return true if its a corporate member
	 */
	public boolean isCorpMember()
	{
		return getAuthsource() == AUTH_SOURCE_CORP;
	}

	/**
	 * check if current member is a user type member.
	 * 
	 * @return true if member is of type user
	 */
	public boolean isUser()
	{
		return (this.type == MemberBO.Type.USER.getCode());
	}

	/**
	 * check if current member is a group type member.
	 * 
	 * @return true if member is of type group.
	 */
	public boolean isGroup()
	{
		return (this.type == MemberBO.Type.GROUP.getCode());
	}

	/**
	 * sets the member id.
	 * 
	 * @param id
	 *            the member id to set
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * sets the name.
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		this.validate(name);
		this.name = name;
	}

	/**
	 * sets the full name.
	 * 
	 * @param fullname
	 *            the full name to set
	 */
	public void setFullName(String fullname)
	{
		this.validate(fullname);
		this.fullName = fullname;
	}

	/**
	 * sets the email; null is stored as an empty string.
	 * 
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email)
	{
		// Null is stored as an empty string, so getEmail never returns null after this setter
		// runs.
		email = (email == null) ? "" : email;
		this.email = email;
	}

	/**
	 * sets type as per {@link MemberBO#MEMBER_TYPE_USER} or {@link MemberBO#MEMBER_TYPE_GROUP}.
	 * 
	 * @param type
	 *            the type to set
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * sets the catalog.
	 * 
	 * @param catalog
	 *            The catalog to set.
	 */
	public void setCatalog(CatalogBO catalog)
	{
		this.validate(catalog);
		this.catalog = catalog;
	}

	/**
	 * is this member enabled.
	 * 
	 * @return true if enabled
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * disable/enable a member.
	 * 
	 * @param enabled
	 *            sets a member to enable or disabled.
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * @return the authsource
	 */
	public int getAuthsource()
	{
		return authsource;
	}

	/**
	 * sets the authsourceType for this member.
	 * 
	 * @param authsource
	 *            the authsourceType to set
	 */
	public void setAuthsource(int authsource)
	{
		this.authsource = authsource;
	}

	/**
	 * gets the corporate domain associated with this member.
	 * 
	 * @return the domain
	 */
	public String getDomain()
	{
		return domain;
	}

	/**
	 * sets the corporate domain associated with this user/group.
	 * 
	 * @param domain
	 *            the domain to set
	 */
	public void setDomain(String domain)
	{
		this.validate(domain);
		this.domain = domain;
	}

	/**
	 * @return the password
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password)
	{
		this.validate(password);
		this.password = password;
	}

	/**
	 * @return the current ip address.
	 */
	public String getIPaddress()
	{
		return ipaddress;
	}

	/**
	 * @param ipaddress
	 *            the associated ip address with the current session.
	 */
	public void setIPaddress(String ipaddress)
	{
		this.ipaddress = ipaddress;
	}

	/**
	 * @return the license status.
	 */
	public int getLicenseStatus()
	{
		return licenseStatus;
	}

	/**
	 * @param status
	 *            the license status.
	 */
	public void setLicenseStatus(int status)
	{
		licenseStatus = status;
	}

	/**
	 * @return true if the member's license status is locked.
	 */
	public boolean isLicenseLocked()
	{
		return (licenseStatus == LICENSE_STATUS_LOCKED);
	}

	/**
	 * @return full name for 'User' and domain\name for 'Group'
	 */
	public String getFullyQualifiedName()
	{
		// Any type other than user or group, including the -1 default, takes the deleted-member
		// path.
		if (isUser())
			return fullName;
		else if (isGroup())
			return domain + "\\" + name;
		else
			// case of DELETE_MEMBER
			return getFullyQualifiedNameForDeleteMembers();
	}

	// A deleted member with an email is shown by full name, otherwise as domain\name. Email is
	// only null when setEmail was never called.
	private String getFullyQualifiedNameForDeleteMembers()
	{
		if (this.email != null)
			return fullName;
		else
			return domain + "\\" + name;
	}

	/**
	 * @return the email for users, otherwise the fully qualified name.
	 */
	public String getApproverParticipantId()
	{
	        // Users are identified by email; groups and other types by their fully qualified name.
	        return (isUser()) ? getEmail() : getFullyQualifiedName();
	}
        
	/**
	 * @return the session
	 */
	public SessionBO getSession()
	{
		return session;
	}

	/**
	 * @param session
	 *            the session to set
	 */
	public void setSession(SessionBO session)
	{
		this.session = session;
	}

	/**
	 * @return the forcedPasswordExpiration
	 */
	public boolean isForcedPasswordExpiration()
	{
		return forcedPasswordExpiration;
	}

	/**
	 * @param forcedPasswordExpiration
	 *            the forcedPasswordExpiration to set
	 */
	public void setForcedPasswordExpiration(boolean forcedPasswordExpiration)
	{
		this.forcedPasswordExpiration = forcedPasswordExpiration;
	}

	/**
	 * @return the passwordExpirationDate
	 */
	public Date getPasswordExpirationDate()
	{
		return passwordExpirationDate;
	}

	/**
	 * @param passwordExpirationDate
	 *            the passwordExpirationDate to set
	 */
	public void setPasswordExpirationDate(Date passwordExpirationDate)
	{
		this.passwordExpirationDate = passwordExpirationDate;
	}

	/**
	 * @return the authorization
	 */
	public AuthorizationBO getAuthorization()
	{
		return authorization;
	}

	/**
	 * @param authorization
	 *            the authorization to set
	 */
	public void setAuthorization(AuthorizationBO authorization)
	{
		this.authorization = authorization;
	}

	/**
	 * @return the locked
	 */
	public boolean isLocked()
	{
		return locked;
	}

	/**
	 * @param locked
	 *            the locked to set
	 */
	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}
	
	public boolean isPasswordExpired()
	{
		if (this.passwordExpirationDate != null ) {
			Date now = new Date();
			
			// Expired only once the current time is strictly after the expiration date; no date
			// means never expired.
			return (now.after(this.passwordExpirationDate));
		} else
			return false;
	}
	
	public boolean isUserLoggedIn ()
	{
		// Requires an authorization object; a signed-in member with none throws
		// NullPointerException.
		if(this.getLicenseStatus() == MemberBO.LICENSE_STATUS_SIGNEDIN && this.getAuthorization().getCurrentLoginTime() != null)
		{
			return true;
		}
		else
		{
			return false;			
		}
	}
	
	/**
	 * @return the minutes elapsed since the current login if the member is signed in, otherwise 0.
	 */
	public long loginDuration()
	{
		
		if(isUserLoggedIn())
		{
			Date currentLogin = this.getAuthorization().getCurrentLoginTime();
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentLogin);
			long milliseconds1 = Calendar.getInstance().getTimeInMillis();
			long milliseconds2 = cal.getTimeInMillis();
			// Now minus login time, e.g. a login 90 minutes ago gives 90.
			long diff = milliseconds1 - milliseconds2;
			
			// Integer division truncates toward zero, so 90.5 minutes becomes 90.
			return diff/(60*1000);
		}
			
		return 0;
	}

	/**
	 * Compares two members for equality.
	 * 
	 * @see com.rensafen.r2w.domain.BaseDomain#equals(java.lang.Object)
	 * @param obj
	 *            The object to compare.
	 * @return True if the objects are equal, false otherwise.
	 */
	
    private Object equalsComparedObject = null;

	   @Override
	    public boolean equals(Object obj) {
	        // verify input
	        if (obj == null)
	            return false;
	        else if (!(obj instanceof MemberBO)) {
	            return false;
	        }

	        MemberBO other = (MemberBO) obj;

	        if (this == obj) {
	        	return true;
	        }
	        // Guards against endless recursion when members refer to each other: a nested call on
	        // the same object only matches the object already in progress. This field is
	        // per-instance and not synchronized.
	        if (equalsComparedObject != null) {
	        	return (equalsComparedObject == obj);
	        }
	        equalsComparedObject = obj;

	        // Two members with id 0 are always equal regardless of other fields; otherwise id,
	        // name, full name, email and domain must all match, with null equal to null.
	        boolean equal =
	            (id == 0 && other.getId() == 0) ||
	            (id != 0 && id == other.getId() &&
	                ((name == null && other.getName() == null) || (name != null && name.equals(other.getName()))) && 
	                ((fullName == null && other.getFullName() == null) || (fullName != null && fullName.equals(other.getFullName()))) && ((email == null && other.getEmail() == null) || (email != null && email.equals(other.getEmail()))) && ((domain == null && other.getDomain() == null) || (domain != null && domain.equals(other.getDomain()))));

	        // Must be cleared before returning, or later comparisons would only match the last
	        // object.
	        equalsComparedObject = null;

	        return equal;
	    }

	    private boolean hashCodeInProgress = false;
	    @Override
	    public int hashCode() {
			// Returns 0 on reentry so cyclic references do not recurse endlessly.
			if (this.hashCodeInProgress) {
				return 0;
			}
			this.hashCodeInProgress = true;

	        // Uses only name, full name, email and domain, not the id, so members equal by id 0
	        // but with different names can hash differently.
	        int hash = 1;
	        
	        if (getName() != null)
	        	hash += getName().hashCode();
	        
	        if (getFullName() != null)
	        	hash += getFullName().hashCode();
	        
	        if (getEmail() != null)
	        	hash += getEmail().hashCode();
	        
	        if (getDomain() != null)
	        	hash += getDomain().hashCode();
	       
	        this.hashCodeInProgress = false;

	        return hash;
	    }

	/**
	 * @param doAudit
	 *            the doAudit to set
	 */
	public void setDoAudit(boolean doAudit)
	{
		this.doAudit = doAudit;
	}

	/**
	 * @return the doAudit
	 */
	public boolean isDoAudit()
	{
		return doAudit;
	}

	/**
	 * @param systemAudit
	 *            the systemAudit to set
	 */
	public void setSystemAudit(SystemAudit systemAudit)
	{
		this.systemAudit = systemAudit;
	}

	/**
	 * @return the systemAudit
	 */
	public SystemAudit getSystemAudit()
	{
		return systemAudit;
	}

	// Clears the shared map that getAuditHash hands out, so earlier callers see it empty.
	public void clearAuditHash() {
		this.auditHash.clear();
	}
	
	// Synchronized only for this read; clearAuditHash and callers change the map without locking.
	public synchronized HashMap<String, Object> getAuditHash() {
		if (this.auditHash != null) {
			return this.auditHash;
		} else {
			return null;
		}
	}

	public void setAuditFailureMessage(String error) {
		this.auditFailureMessage = error;
	}
	
	public String getAuditFailureMessage () {
		return this.auditFailureMessage;
	}
	
	public boolean isMobileUser() {
		return mobileUser;
	}

	public void setMobileUser(boolean mobileUser) {
		this.mobileUser = mobileUser;
	}
	/** 
	 * returns stripped member name for both user and group
	 * @return stripped member name
	 */
	public String getDomainStrippedName() {
		// Delegates to StringUtil.getUid to strip the name; the same call is used for users and
		// groups.
		return StringUtil.getUid(this.name);
	}
}
