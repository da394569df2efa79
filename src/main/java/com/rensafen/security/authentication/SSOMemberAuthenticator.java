/*
 * Contract for authenticating a user by identity alone, without a password, against a catalog;
 * getMember then returns the member found.
 */
package com.rensafen.security.authentication;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;

import javax.security.auth.login.LoginException;

public interface SSOMemberAuthenticator {

	public abstract boolean authenticate(CatalogBO catalog, AuthUsername authUsername)
			throws LoginException;

	public abstract MemberBO getMember();

}
