/*
 * Declares a subclass of R2WLoginModule with no members of its own, so it behaves as its parent.
 */
package com.rensafen.security.authentication;

public class LDAPAuthenticationModule extends R2WLoginModule {

}
