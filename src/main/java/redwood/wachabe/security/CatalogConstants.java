/*
 * Names the configuration properties for directory lookups, sign-on and domain settings. Each is a
 * _KEY constant holding the property name, paired with a _DEFAULT constant holding a default
 * value. Most keys share the "r2w.ldap." prefix; the domain key and the two flag keys use "r2w."
 * alone.
 */
package redwood.wachabe.security;

/**
 * Because this is an interface holding only constants, any class that implements it can use these
 * names without qualifying them.
 */
public interface CatalogConstants {
	public static final String BASE_DN_KEY = "r2w.ldap.baseDN";
	/**
	 * Its dc components are repeated at the end of CONNECTION_DEFAULT.
	 */
	public static final String BASE_DN_DEFAULT = "dc=example,dc=com";
	public static final String USER_OBJECT_CLASS_KEY = "r2w.ldap.userObjectClass";
	public static final String USER_OBJECT_CLASS_DEFAULT = "person";
	public static final String USER_EMAIL_ATTRIBUTE_KEY = "r2w.ldap.userEmailAttribute";
	public static final String USER_SIGNON_TYPE_ATTRIBUTE_KEY = "r2w.ldap.signon.type";
	public static final String USER_EMAIL_ATTRIBUTE_DEFAULT = "mail";
	public static final String USER_SIGNON_TYPE_ATTRIBUTE_DEFAULT = "sAMAccountName";  //by default, use AD's property.

	/** Default property keys */
	public static final String USER_FULL_NAME_ATTRIBUTE_KEY   = "r2w.ldap.userFullNameAttribute";
	public static final String USER_FULL_NAME_ATTRIBUTE_DEFAULT = "name";

	public static final String GROUP_OBJECT_CLASS_KEY = "r2w.ldap.groupObjectClass";
	public static final String GROUP_OBJECT_CLASS_DEFAULT = "group";
	public static final String GROUP_NAME_KEY = "r2w.ldap.groupNameAttribute";
	public static final String GROUP_NAME_DEFAULT = "name";
	public static final String GROUP_MEMBER_KEY = "r2w.ldap.groupMemberAttribute";
	public static final String GROUP_MEMBER_DEFAULT = "member";
	public static final String CONNECTION_KEY = "r2w.ldap.connection";
	public static final String CONNECTION_DEFAULT = "cn=username,ou=users,dc=example,dc=com";
	public static final String CREDENTIALS_KEY = "r2w.ldap.credentials";
	public static final String CREDENTIALS_DEFAULT = "";
	public static final String URL_KEY = "r2w.ldap.url";
	public static final String URL_DEFAULT = "ldap://some.host.com:3268";
	public static final String DOMAIN_KEY = "r2w.domain";
	public static final String DOMAIN_DEFAULT = "example.com";
	public static final String QUERY_ALL_USERS_KEY = "r2w.queryAllLdap";
	/**
	 * Both flag defaults are the string "false", not a boolean, so readers must parse them, e.g.
	 * Boolean.parseBoolean("false") gives false.
	 */
	public static final String QUERY_ALL_USERS_DEFAULT = "false";
	public static final String OPT_FOR_AD_KEY = "r2w.optimizeLdapForAD";
	public static final String OPT_FOR_AD_DEFAULT = "false";
}
