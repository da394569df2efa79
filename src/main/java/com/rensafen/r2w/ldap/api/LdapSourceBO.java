/*
 * Holds the connection and attribute-mapping settings of one LDAP directory as plain fields with
 * getters and setters, plus alias getters that read those same fields. copy builds a separate
 * object carrying the inherited id and every field declared here, the bind password included.
 * PriorityComparator orders sources by their priority number, and SortByDomain moves the sources
 * of one domain ahead of the rest without reordering within either group. The Serialize annotation
 * names the getters to record; it leaves out getBindPassword and the alias getters.
 */
package com.rensafen.r2w.ldap.api;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One LDAP directory a catalog signs members on with (a row of ldapsource). The id is -1 until the
 * source is stored. Several getters have a second name used by the LDAP operations (for example
 * getServerUrl for getUrl); both return the same field. The bind password is left out of
 * toString.
 */
@Serialize(methods = { "getId", "getName", "getDomain", "getPriority", "isEnabled", "getUrl", "getBaseDn", "getBindDn",
		"getUserObjectClass", "getGroupObjectClass", "getUserSignonAttribute", "getUserFullnameAttribute",
		"getUserEmailAttribute", "getGroupNameAttribute", "getGroupMemberAttribute", "isKerberosEnabled",
		"getKerberosKdc", "getKerberosRealm" })
public class LdapSourceBO extends BaseDomain {

	private static final long serialVersionUID = -2650178213354796217L;

	// Sort key read by PriorityComparator; a lower number sorts earlier, and nothing here stops
	// two sources sharing a value.
	private int priority;
	private boolean enabled;
	private String name;
	private String domain;
	private String url;
	private String baseDn;
	private String bindDn;
	// The only field whose getter is absent from the Serialize list; copy still carries it over.
	private String bindPassword;
	private String userObjectClass;
	private String groupObjectClass;
	private String userSignonAttribute;
	private String userFullnameAttribute;
	private String userEmailAttribute;
	private String groupNameAttribute;
	private String groupMemberAttribute;
	private boolean kerberosEnabled;
	private String kerberosKdc;
	private String kerberosRealm;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBaseDn() {
		return baseDn;
	}

	public void setBaseDn(String baseDn) {
		this.baseDn = baseDn;
	}

	public String getBindDn() {
		return bindDn;
	}

	public void setBindDn(String bindDn) {
		this.bindDn = bindDn;
	}

	public String getBindPassword() {
		return bindPassword;
	}

	public void setBindPassword(String bindPassword) {
		this.bindPassword = bindPassword;
	}

	public String getUserObjectClass() {
		return userObjectClass;
	}

	public void setUserObjectClass(String userObjectClass) {
		this.userObjectClass = userObjectClass;
	}

	public String getGroupObjectClass() {
		return groupObjectClass;
	}

	public void setGroupObjectClass(String groupObjectClass) {
		this.groupObjectClass = groupObjectClass;
	}

	public String getUserSignonAttribute() {
		return userSignonAttribute;
	}

	public void setUserSignonAttribute(String userSignonAttribute) {
		this.userSignonAttribute = userSignonAttribute;
	}

	public String getUserFullnameAttribute() {
		return userFullnameAttribute;
	}

	public void setUserFullnameAttribute(String userFullnameAttribute) {
		this.userFullnameAttribute = userFullnameAttribute;
	}

	public String getUserEmailAttribute() {
		return userEmailAttribute;
	}

	public void setUserEmailAttribute(String userEmailAttribute) {
		this.userEmailAttribute = userEmailAttribute;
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

	public boolean isKerberosEnabled() {
		return kerberosEnabled;
	}

	public void setKerberosEnabled(boolean kerberosEnabled) {
		this.kerberosEnabled = kerberosEnabled;
	}

	public String getKerberosKdc() {
		return kerberosKdc;
	}

	public void setKerberosKdc(String kerberosKdc) {
		this.kerberosKdc = kerberosKdc;
	}

	public String getKerberosRealm() {
		return kerberosRealm;
	}

	public void setKerberosRealm(String kerberosRealm) {
		this.kerberosRealm = kerberosRealm;
	}

	// Writes the id inherited from BaseDomain, which copy also reads and writes directly.
	public void setId(int id) {
		this.id = id;
	}

	// Returns the same flag as isEnabled under a get-style name.
	public boolean getEnabled() {
		return enabled;
	}

	// Several of these alias getters carry the same names as getters LdapDBO defines, such as
	// getServerUrl, getSignonAtt and isKrb5Ldap; they add no logic and have no setters of their
	// own, so values go in through the setters above.
	public String getServerUrl() {
		return url;
	}

	public String getBaseDN() {
		return baseDn;
	}

	public String getBindDN() {
		return bindDn;
	}

	public String getSignonAtt() {
		return userSignonAttribute;
	}

	public String getUserFullNameAtt() {
		return userFullnameAttribute;
	}

	public String getUserEmailAtt() {
		return userEmailAttribute;
	}

	public String getGroupNameAtt() {
		return groupNameAttribute;
	}

	public String getGroupMemberAtt() {
		return groupMemberAttribute;
	}

	public boolean isKrb5Ldap() {
		return kerberosEnabled;
	}

	public String getKrb5Kdc() {
		return kerberosKdc;
	}

	public String getKrb5Realm() {
		return kerberosRealm;
	}

	/**
	 * A new source with the same values, the id included.
	 */
	public LdapSourceBO copy() {
		// Fields are assigned directly rather than through setters, so the copy matches field for
		// field; a field added to this class must be added here too or copies will lose it.
		LdapSourceBO copy = new LdapSourceBO();
		// Copying the id keeps the copy tied to the same stored source; a caller wanting a
		// distinct identity sets it again through setId.
		copy.id = id;
		copy.priority = priority;
		copy.enabled = enabled;
		copy.name = name;
		copy.domain = domain;
		copy.url = url;
		copy.baseDn = baseDn;
		copy.bindDn = bindDn;
		copy.bindPassword = bindPassword;
		copy.userObjectClass = userObjectClass;
		copy.groupObjectClass = groupObjectClass;
		copy.userSignonAttribute = userSignonAttribute;
		copy.userFullnameAttribute = userFullnameAttribute;
		copy.userEmailAttribute = userEmailAttribute;
		copy.groupNameAttribute = groupNameAttribute;
		copy.groupMemberAttribute = groupMemberAttribute;
		copy.kerberosEnabled = kerberosEnabled;
		copy.kerberosKdc = kerberosKdc;
		copy.kerberosRealm = kerberosRealm;
		return copy;
	}

	/**
	 * Orders sources by ascending priority.
	 */
	public static class PriorityComparator implements Comparator<LdapSourceBO> {
		@Override
		public int compare(LdapSourceBO source1, LdapSourceBO source2) {
			// Integer.compare cannot overflow the way subtracting priorities can, where
			// Integer.MIN_VALUE minus 1 would wrap to a large positive number. Equal priorities
			// give 0, so a stable sort such as List.sort keeps their input order.
			return Integer.compare(source1.getPriority(), source2.getPriority());
		}
	}

	/**
	 * Puts the sources of one domain first.
	 */
	public static class SortByDomain {
		/**
		 * Returns a new list holding the sources whose domain equals the given one (ignoring
		 * case) followed by all others, each group in its original order. Example: domain "b"
		 * and sources a, b, c give b, a, c.
		 */
		public List<LdapSourceBO> sort(String domain, List<LdapSourceBO> sources) {
			// Both lists are sized to the input so neither has to grow, and the input list is only
			// read.
			List<LdapSourceBO> sorted = new ArrayList<LdapSourceBO>(sources.size());
			List<LdapSourceBO> others = new ArrayList<LdapSourceBO>(sources.size());
			for (LdapSourceBO source : sources) {
				// A source with a null domain always goes to others, and a null domain argument
				// matches nothing because equalsIgnoreCase(null) returns false.
				if (source.getDomain() != null && source.getDomain().equalsIgnoreCase(domain)) {
					sorted.add(source);
				} else {
					others.add(source);
				}
			}
			// Appending others after the matches gives the result; example: domain "CORP" with
			// source domains corp, null, x, CORP gives corp, CORP, null, x.
			sorted.addAll(others);
			return sorted;
		}
	}
}
