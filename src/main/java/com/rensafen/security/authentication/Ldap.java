/*
 * Holds LDAP connection and directory-mapping settings as a serializable bean: primary and
 * secondary server URLs, base and bind DNs with bind credentials, the object classes and attribute
 * names used to find users and groups, a sign-on attribute, an Active Directory flag and Kerberos
 * KDC and realm values. It can be filled in one call through the full constructor, or field by
 * field through setters after the no-argument constructor. No method validates or combines values;
 * each getter returns what was last stored.
 */
package com.rensafen.security.authentication;

import java.io.Serializable;

public class Ldap implements Serializable {

	/**
	 * A fixed serialVersionUID keeps already serialized instances readable after the class is
	 * recompiled, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -5140340674987762082L;
	private String ldapURL;
	private String ldapSecondaryURL;
	private String baseDN;
	private String bindDN;
	/**
	 * Kept as a String and serialized with the rest of the object, since it is not marked
	 * transient.
	 */
	private String bindCredentials;
	private String userObjectClass;
	private String userFullNameAttribute;
	private String userMailAtribute;
	private String groupObjectClass;
	private String groupNameAttribute;
	private String groupMemberAttribute;
	private String signOnAttribute;
	/**
	 * Booleans default to false when the no-argument constructor is used; every String field
	 * starts null.
	 */
	private boolean isOptimizedForAD;
	private boolean isKrb5Enabled;
	private String krb5Kdc;
	private String krb5Realm;

	public Ldap() {
		super();
	}

	/**
	 * All arguments are positional and fourteen of them are Strings, so passing two in the wrong
	 * order compiles without error; the order follows the field declarations.
	 */
	public Ldap(String ldapURL, String ldapSecondaryURL, String baseDN,
			String bindDN, String bindCredentials, String userObjectClass,
			String userFullNameAttribute, String userMailAtribute,
			String groupObjectClass, String groupNameAttribute,
			String groupMemberAttribute, String signOnAttribute,
			boolean isOptimizedForAD, boolean isKrb5Enabled, String krb5Kdc,
			String krb5Realm) {
		super();
		this.ldapURL = ldapURL;
		this.ldapSecondaryURL = ldapSecondaryURL;
		this.baseDN = baseDN;
		this.bindDN = bindDN;
		this.bindCredentials = bindCredentials;
		this.userObjectClass = userObjectClass;
		this.userFullNameAttribute = userFullNameAttribute;
		this.userMailAtribute = userMailAtribute;
		this.groupObjectClass = groupObjectClass;
		this.groupNameAttribute = groupNameAttribute;
		this.groupMemberAttribute = groupMemberAttribute;
		this.signOnAttribute = signOnAttribute;
		this.isOptimizedForAD = isOptimizedForAD;
		this.isKrb5Enabled = isKrb5Enabled;
		this.krb5Kdc = krb5Kdc;
		this.krb5Realm = krb5Realm;
	}

	public String getLdapURL() {
		return ldapURL;
	}

	public void setLdapURL(String ldapURL) {
		this.ldapURL = ldapURL;
	}

	public String getLdapSecondaryURL() {
		return ldapSecondaryURL;
	}

	public void setLdapSecondaryURL(String ldapSecondaryURL) {
		this.ldapSecondaryURL = ldapSecondaryURL;
	}

	public String getBaseDN() {
		return baseDN;
	}

	public void setBaseDN(String baseDN) {
		this.baseDN = baseDN;
	}

	public String getBindDN() {
		return bindDN;
	}

	public void setBindDN(String bindDN) {
		this.bindDN = bindDN;
	}

	public String getBindCredentials() {
		return bindCredentials;
	}

	public void setBindCredentials(String bindCredentials) {
		this.bindCredentials = bindCredentials;
	}

	public String getUserObjectClass() {
		return userObjectClass;
	}

	public void setUserObjectClass(String userObjectClass) {
		this.userObjectClass = userObjectClass;
	}

	public String getUserFullNameAttribute() {
		return userFullNameAttribute;
	}

	public void setUserFullNameAttribute(String userFullNameAttribute) {
		this.userFullNameAttribute = userFullNameAttribute;
	}

	/**
	 * The bean property is userMailAttribute, matching these accessors rather than the field's
	 * spelling.
	 */
	public String getUserMailAttribute() {
		return userMailAtribute;
	}

	public void setUserMailAttribute(String userMailAtribute) {
		this.userMailAtribute = userMailAtribute;
	}

	public String getGroupObjectClass() {
		return groupObjectClass;
	}

	public void setGroupObjectClass(String groupObjectClass) {
		this.groupObjectClass = groupObjectClass;
	}

	public String getGroupNameAttribute() {
		return groupNameAttribute;
	}

	public void setGroupNameAttribute(String groupNameAttribute) {
		this.groupNameAttribute = groupNameAttribute;
	}

	public String getGroupMemberAttribute() {
		return groupMemberAttribute;
	}

	public void setGroupMemberAttribute(String groupMemberAttribute) {
		this.groupMemberAttribute = groupMemberAttribute;
	}

	public String getSignOnAttribute() {
		return signOnAttribute;
	}

	public void setSignOnAttribute(String signOnAttribute) {
		this.signOnAttribute = signOnAttribute;
	}

	/**
	 * These accessors expose the bean property optimizedForAD, without the is prefix the field
	 * carries.
	 */
	public boolean isOptimizedForAD() {
		return isOptimizedForAD;
	}

	public void setOptimizedForAD(boolean isOptimizedForAD) {
		this.isOptimizedForAD = isOptimizedForAD;
	}

	public boolean isKrb5Enabled() {
		return isKrb5Enabled;
	}

	public void setKrb5Enabled(boolean isKrb5Enabled) {
		this.isKrb5Enabled = isKrb5Enabled;
	}

	public String getKrb5Kdc() {
		return krb5Kdc;
	}

	public void setKrb5Kdc(String kdc) {
		this.krb5Kdc = kdc;
	}

	public String getKrb5Realm() {
		return krb5Realm;
	}

	public void setKrbRealm(String realm) {
		this.krb5Realm = realm;
	}

}
