/*
 * Reports an LDAP domain reserved for application members, code 01091.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class LdapInvalidDomainException extends ServiceException{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Private, so callers use only the one-argument form, which passes a null cause; a null domain
	 * name picks the generic message with no placeholders.
	 */
	private LdapInvalidDomainException(String domainName, Throwable cause) {
		super(
			  "01091",
			  (domainName == null ? "Invalid LDAP domain exception has occurred" : "LDAP domain %s is reserved for application members: %s"), 
			  R2WExceptionUtil.convertObjectsToObjectArray(domainName, cause), 
			  cause
		  );		
	}
	
	public LdapInvalidDomainException(String domainName){
		this(domainName, null);
	}
	
}
