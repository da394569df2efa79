/*
 * Opens and closes one read-only LDAP context to report whether the given bind credentials and URL
 * work, logging the attempt and its duration. testConnection builds a context source, initialises
 * it and opens a context. quietClose then releases the context in the finally block, so the result
 * depends only on whether opening succeeded.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.LdapDirContextFactory;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.springframework.ldap.core.support.AbstractContextSource;
import org.springframework.stereotype.Component;

@Component
public class LdapConnectionChecker {

    private static Logger logger = LoggerFactory.getRegisteredLogger(LdapConnectionChecker.class, "(C) Copyright 2014 Example Vendor Ltd., Sampletown, Exampleland", "$Id$");


	public boolean testConnection(
                String userDn, String password, String url,
                boolean useKerberos5, String kerberos5Kdc, String kerberos5Realm)
			throws NamingException {
        logger.info("Begin Test LDAP Connection");
        long startTime = System.currentTimeMillis();

		// Removes each pair of backslash characters, so the text CN=a\\b becomes CN=ab while a
		// single backslash is kept. A null userDn or url throws NullPointerException here, before
		// any connection attempt.
		userDn = userDn.replace("\\\\", "");
		url = url.replace("\\\\", "");

		boolean returnVal = true;
		AbstractContextSource ldap = LdapDirContextFactory.CreateContextSource(useKerberos5, kerberos5Kdc, kerberos5Realm);
		ldap.setUserDn(userDn);
		ldap.setPassword(password);
		// Referrals are followed here, whereas LdapFactory sets them to ignore for normal
		// operations.
		ldap.setReferral("follow");
		ldap.setUrl(url);

		DirContext readOnlyDirContext = null;

		logger.info("Test LDAP Connection with params: userDn: " + userDn + " Referral: follow url: " + url);

		try {
			ldap.afterPropertiesSet();

			readOnlyDirContext = ldap.getReadOnlyContext();
			returnVal = true;
		} catch (Exception e) {
			logger.error("Error connecting to LDAP server: " + e.getMessage(), e);
			returnVal = false;
		} finally {
			quietClose(readOnlyDirContext);
		}
        long endTime = System.currentTimeMillis();
        logger.info("End Test LDAP Connection. Time taken: " + (endTime-startTime) + "ms");
        return returnVal;
	}

	private void quietClose(final DirContext dirContext) {
		if (dirContext != null) {
			try {
				dirContext.close();
			} catch (final NamingException e) {
				logger.error("Error closing DirContext: " + e.getMessage(), e);
			}
		}
	}

}
