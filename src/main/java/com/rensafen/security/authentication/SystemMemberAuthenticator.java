/*
 * Authenticates local application members. It finds the system member by sign-in name and loads
 * the member profile for the "local" domain in the given catalog. When authenticate is true, it
 * checks the password against the stored hash through the member service. The profile stays in a
 * field for getMember.
 */
package com.rensafen.security.authentication;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.service.MemberService;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.security.auth.login.LoginException;

public class SystemMemberAuthenticator {

	private static Logger logger = LoggerFactory.getRegisteredLogger(SystemMemberAuthenticator.class, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
	private MemberService memberService;
	private MemberBO member;

	public SystemMemberAuthenticator(MemberService memberService) {
		this.memberService = memberService;
	}

	public MemberBO getMember() {
		return member;
	}

	public boolean authenticate(String catalogName, String loginid, String password, boolean authenticate) throws MemberServiceException, LoginException, NoSuchAlgorithmException, InvalidKeySpecException {

		boolean isAuthenticated = false;

		// The lookup uses the static MemberManager, not the injected member service.
		SystemMemberDBO systemMember = MemberManager.getSystemMemberBySignInName(loginid);

		// An unknown sign-in name returns false and leaves member as it was after any earlier
		// call.
		if (systemMember != null) {
			member = memberService.getMember(loginid, "local", catalogName);
			if (member == null) {
				throw new LoginException("Unable to find Application User "+loginid);
			}
			
			if (authenticate) {

				String passwordHash = systemMember.getPasswordHash();
				// With no stored hash the password check is skipped, so the result stays false.
				if (passwordHash != null) {
					if (this.memberService.validatePassword(password, passwordHash, member, null)) {
						isAuthenticated = true;
					}
				}

			} else {
				// When authenticate is false, the existence of both the system member and the
				// profile is enough.
				isAuthenticated = true;
			}
		}

		return isAuthenticated;
	}

}
