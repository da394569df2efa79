package com.rensafen.r2w.ldap;

/**
 * A person (user) entry read from an LDAP directory; uid is the sign-on name and domain the base
 * DN of the directory it came from.
 */
public class PersonDBO {

	/**
	 * The setters store values unchecked, so nulls are kept as given.
	 */
	private String uid;
	private String fullName;
	private String lastName;
	private String email;
	private int authsource;
	private String domain;
	private String password;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public void setPassword(String password) {
		this.password = password;
	}
}
