package com.rensafen.r2w.ldap;

import com.rensafen.security.authentication.Ldap;

import redwood.wachabe.security.CatalogConstants;

/**
 * The LDAP settings of a catalog as kept in catalogsettings before LDAP sources had their own
 * table. Type 1 holds the end-user (corp) settings, type 2 the application settings, whose
 * setting names end in ".app". Filled one setting at a time by setProperty.
 */
public class LdapDBO extends Ldap {

	private static final long serialVersionUID = 3520614187723530447L;

	private static final String APP_SUFFIX = ".app";

	/** 1 = corp (end-user) settings, 2 = application settings. */
	private final int type;

	public LdapDBO(int type) {
		this.type = type;
	}

	/**
	 * Stores the value of one catalog setting; a trailing ".app" is ignored and names that are
	 * no LDAP connection setting are skipped. Example: "r2w.ldap.url.app" sets the server url.
	 */
	public void setProperty(String name, String value) {
		// Only a null name is skipped; a null value still reaches the setter.
		if (name == null) {
			return;
		}
		// The suffix is stripped whatever the type, so a corp name and an app name set the same
		// field; type is not read in this method.
		String key = name.endsWith(APP_SUFFIX) ? name.substring(0, name.length() - APP_SUFFIX.length()) : name;
		if (CatalogConstants.URL_KEY.equals(key)) {
			setLdapURL(value);
		} else if (CatalogConstants.BASE_DN_KEY.equals(key)) {
			setBaseDN(value);
		} else if (CatalogConstants.CONNECTION_KEY.equals(key)) {
			setBindDN(value);
		} else if (CatalogConstants.CREDENTIALS_KEY.equals(key)) {
			setBindCredentials(value);
		} else if (CatalogConstants.USER_OBJECT_CLASS_KEY.equals(key)) {
			setUserObjectClass(value);
		} else if (CatalogConstants.USER_FULL_NAME_ATTRIBUTE_KEY.equals(key)) {
			setUserFullNameAttribute(value);
		} else if (CatalogConstants.USER_EMAIL_ATTRIBUTE_KEY.equals(key)) {
			setUserMailAttribute(value);
		} else if (CatalogConstants.USER_SIGNON_TYPE_ATTRIBUTE_KEY.equals(key)) {
			setSignOnAttribute(value);
		} else if (CatalogConstants.GROUP_OBJECT_CLASS_KEY.equals(key)) {
			setGroupObjectClass(value);
		} else if (CatalogConstants.GROUP_NAME_KEY.equals(key)) {
			setGroupNameAttribute(value);
		} else if (CatalogConstants.GROUP_MEMBER_KEY.equals(key)) {
			setGroupMemberAttribute(value);
		} else if ("r2w.ldap.krb5.enabled".equals(key)) {
			// Boolean.parseBoolean gives true only for "true" in any case; null or any other text
			// leaves Kerberos off.
			setKrb5Enabled(Boolean.parseBoolean(value));
		} else if ("r2w.ldap.krb5.kdc".equals(key)) {
			setKrb5Kdc(value);
		} else if ("r2w.ldap.krb5.realm".equals(key)) {
			setKrbRealm(value);
		}
	}

	/**
	 * The aliases below give this class the getter names the LDAP operations use on LdapSourceBO.
	 */
	public String getServerUrl() {
		return getLdapURL();
	}

	public String getBindPassword() {
		return getBindCredentials();
	}

	public String getSignonAtt() {
		return getSignOnAttribute();
	}

	public String getUserFullNameAtt() {
		return getUserFullNameAttribute();
	}

	public String getUserEmailAtt() {
		return getUserMailAttribute();
	}

	public String getGroupNameAtt() {
		return getGroupNameAttribute();
	}

	public String getGroupMemberAtt() {
		return getGroupMemberAttribute();
	}

	public boolean isKrb5Ldap() {
		return isKrb5Enabled();
	}
}
