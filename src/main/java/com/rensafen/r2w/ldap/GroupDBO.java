package com.rensafen.r2w.ldap;

/**
 * A group entry read from an LDAP directory; domain is the base DN of the directory it came from.
 */
public class GroupDBO {

	/**
	 * Group searches in GenericOperations drop entries whose fullName is null and log them
	 * instead.
	 */
	private String fullName;
	private String description;
	private int authsource;
	private String domain;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAuthsource() {
		return authsource;
	}

	public void setAuthsource(int authsource) {
		this.authsource = authsource;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
