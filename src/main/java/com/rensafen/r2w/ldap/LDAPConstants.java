package com.rensafen.r2w.ldap;

/**
 * Constants shared by the LDAP operations (implemented by GenericOperations and
 * R2WMultiLdapOperationsImpl).
 */
public interface LDAPConstants {
}
