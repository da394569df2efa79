/*
 * Holds one member record (a user, a group or a deleted entry) with login name, full name, email,
 * role, catalog, authorization, password and password-expiry data. It turns its integer status
 * codes into boolean checks. Type, enabled and locked start at -1, which matches none of the
 * constants, so isUser, isGroup, isEnabled and isLocked all return false until a setter assigns a
 * code.
 */
package com.rensafen.r2w.domain.dbo;

import com.rensafen.r2w.domain.BaseDomain;
import com.rensafen.r2w.domain.bo.MemberBO;

import java.util.Date;

/**
 * Member DBO
 * 
 */
public class MemberDBO  extends BaseDomain {

	private static final long serialVersionUID = -4465824179874724776L;
	
	private String name = null;
	private String fullName = null;
	private String email = null;
	/**
	 * Compared against TYPE_USER, TYPE_GROUP and TYPE_DELETED; the initial -1 matches none of
	 * them.
	 */
	private int type = -1;
	private RoleDBO role = null;
	private CatalogDBO catalog = null;
	/**
	 * Starts at 1. isAppMember and isCorpMember compare it with the codes of MemberBO.AuthSource.
	 */
	private int authsource = 1;
	/**
	 * Set either as a raw code through setEnabled(int) or from a boolean. Only ENABLED_STATUS (1)
	 * reads as enabled, so 2, -1 or any other code counts as disabled.
	 */
	private int enabled = -1;
	private String domain = null;
	private String password = null;
	private int licenseStatus = -1;
	private AuthorizationDBO authorization;
	/**
	 * Only LOCKED_STATUS (1) reads as locked. setLocked(false) stores 0, and the initial -1 also
	 * reads as unlocked.
	 */
	private int locked = -1;
	private boolean forcedPasswordExpiration;
	private Date passwordExpirationDate; 

	public static final int TYPE_USER = 1;
	public static final int TYPE_GROUP = 2;
	public static final int TYPE_DELETED = 3;
	
	public static final int ENABLED_STATUS = 1;
	public static final int DISABLED_STATUS = 2;
	
	public static final int LOCKED_STATUS = 1;
	public static final int UNLOCKED_STATUS = 0;
	
	@Override
	public String toString() {
		// Prints only id, name, domain and full name; id is the field inherited from BaseDomain.
		return "id: "+ this.id + ", name: "+ this.name + ", domain: "+ this.domain + ", fullName: " + this.fullName; 
	}		
	
    /**
     * Get the member's login name
     * @return login name
     */
	public String getName() {
		return name;
	}
		
    /**
     * Get the member's full name
     * @return full name
     */
	public String getFullName() {
		return fullName;
	}

    /**
     * Get the member's email
     * @return email
     */
	public String getEmail() {
		return email;
	}
	
    /**
     * Get the member type
     * @return type
     */
	public int getType() {
		return type;
	}

    /**
     * Get the member's role
     * @return role
     */
	public RoleDBO getRole() {
		return role;
	}

    /**
     * Writes the id field inherited from BaseDomain, which this class does not declare.
     */
    public void setId(int id) {
        this.id = id;
    }

	public void setName(String name) {
		this.name = name;
	}

	public void setFullName(String fullname) {
		this.fullName = fullname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRole(RoleDBO role) {
		this.role = role;
	}

	public int getAuthsource() {
		return authsource;
	}

	public void setAuthsource(int authsource) {
		this.authsource = authsource;
	}

	public boolean isEnabled() {
		return enabled==ENABLED_STATUS;
	}	
	
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
	
	public void setEnabled(boolean value) {
		// Maps true to 1 and false to 2, so this overload never stores the initial -1.
		this.enabled = value ? ENABLED_STATUS : DISABLED_STATUS;
	}

	public boolean isLocked(){
		return locked == LOCKED_STATUS;
	}

	public void setLocked(int locked){
		this.locked = locked;
	}

	public void setLocked(boolean value){
		 this.locked= value ? LOCKED_STATUS: UNLOCKED_STATUS;
	}
	
	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public CatalogDBO getCatalog() {
		return catalog;
	}

	public void setCatalog(CatalogDBO catalog) {
		this.catalog = catalog;
	}
	
	/**
	 * A member of TYPE_DELETED, or one still at -1, is neither a group nor a user.
	 */
	public boolean isGroup() {
		return type == TYPE_GROUP;
	}
	
	public boolean isUser() {
		return type == TYPE_USER;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(int licenseStatus) {
		this.licenseStatus = licenseStatus;
	}

	public boolean isForcedPasswordExpiration() {
		return forcedPasswordExpiration;
	}

	public void setForcedPasswordExpiration(boolean forcedPasswordExpiration) {
		this.forcedPasswordExpiration = forcedPasswordExpiration;
	}

	public Date getPasswordExpirationDate() {
		return passwordExpirationDate;
	}

	public void setPasswordExpirationDate(Date passwordExpirationDate) {
		this.passwordExpirationDate = passwordExpirationDate;
	}

	public AuthorizationDBO getAuthorization() {
		return authorization;
	}

	public void setAuthorization(AuthorizationDBO authorization) {
		this.authorization = authorization;
	}
	
	public boolean isAppMember(){
	    // True only when authsource equals the APP code. A code matching neither APP nor CORP
	    // makes both this and isCorpMember false.
	    return getAuthsource()==MemberBO.AuthSource.APP.getCode();
	}
	
	public boolean isCorpMember() {
	    return getAuthsource()==MemberBO.AuthSource.CORP.getCode();
	}
	
}
