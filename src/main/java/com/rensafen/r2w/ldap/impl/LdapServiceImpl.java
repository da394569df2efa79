/*
 * Service layer over LdapManager. Each save, delete, update and copy logs a begin line, checks the
 * caller's permission, delegates to the manager, then logs the elapsed milliseconds. Member search
 * and lookup fetch the catalog by id from CatalogService, get R2WLdapOperations for that catalog
 * and LDAP source id from LdapFactory, and wrap lookup failures in LdapServiceException.
 * nextAvailablePriority and the searches delegate without any permission check.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateDomainException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicatePriorityException;
import com.rensafen.r2w.infrastructure.exception.service.LdapException;
import com.rensafen.r2w.infrastructure.exception.service.LdapInvalidDomainException;
import com.rensafen.r2w.infrastructure.exception.service.LdapServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.api.LdapManager;
import com.rensafen.r2w.ldap.api.LdapService;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.CatalogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LdapServiceImpl implements LdapService {
private static Logger logger = LoggerFactory.getRegisteredLogger(LdapServiceImpl.class, "(C) Copyright 2014 Example Vendor Ltd., Sample City", "$Id$");

	@Autowired
	private CatalogService catalogService;	
	@Autowired
	private LdapManager ldapManager;
	@Autowired
	private AuthorizationService authorizationService;

	/**
	 * Passes straight to the manager with no logging and no permission check.
	 */
	@Override
    public int nextAvailablePriority(CatalogBO catalog) throws LdapException {
		return ldapManager.nextAvailablePriority(catalog);
	}
	
	@Override
    public void save(MemberBO authorizedUser, CatalogBO catalog, LdapSourceBO source) 
    throws LdapException, ManageCatalogAuthorizationException, LdapDuplicateNameException, LdapDuplicateDomainException, LdapDuplicatePriorityException, LdapInvalidDomainException {
		logger.info("Begin LDAP save");
		logger.debug("Save LDAP with name: " + source.getName());
		long startTime = System.currentTimeMillis();
		// The permission check precedes the manager call, so an unauthorized caller causes no
		// database work. A begin line is still logged, no end line follows, and the timing
		// includes the check.
		checkManageCatalogConfigurationAuthorization(authorizedUser);
		
		ldapManager.save(catalog, source);
		
		long endTime = System.currentTimeMillis();
		logger.info("End LDAP save. Time taken: " + (endTime - startTime) + "ms");
	}
		
	/**
	 * Returns the manager's copied records, not the objects in sourceList.
	 */
	@Override
	public List<LdapSourceBO> save(MemberBO authorizedUser, CatalogBO catalog, List<LdapSourceBO> sourceList) 
    throws LdapException, ManageCatalogAuthorizationException, LdapDuplicateNameException, LdapDuplicateDomainException, LdapDuplicatePriorityException, LdapInvalidDomainException {
		logger.info("Begin multiple LDAP save");
		// sourceList.size() runs before the permission check, so a null list throws
		// NullPointerException ahead of it.
		logger.debug("Save LDAP #: " + sourceList.size());
		long startTime = System.currentTimeMillis();
		checkManageCatalogConfigurationAuthorization(authorizedUser);
		
		List<LdapSourceBO> ldaps = ldapManager.save(catalog, sourceList);
		
		long endTime = System.currentTimeMillis();
		logger.info("End multiple LDAP save. Time taken: " + (endTime - startTime) + "ms");
		return ldaps;
	}
	
	@Override
    public void delete(MemberBO authorizedUser, CatalogBO catalog, int ldapSourceId) 
    throws ManageCatalogAuthorizationException, LdapException {
		logger.info("Begin LDAP delete");
		logger.debug("Delete LDAP with id: " +  ldapSourceId);
		long startTime = System.currentTimeMillis();
		checkManageCatalogConfigurationAuthorization(authorizedUser);
		
		ldapManager.delete(catalog, ldapSourceId);
		
		long endTime = System.currentTimeMillis();
		logger.info("End LDAP delete. Time taken: " + (endTime - startTime) + "ms");
	}
	
	@Override
    public void update(MemberBO authorizedUser, CatalogBO catalog, int ldapSourceId, EnabledFlag enabledFlag) 
    throws ManageCatalogAuthorizationException, LdapException {
		logger.info("Begin LDAP update");
		logger.debug("Update LDAP with id: " +  ldapSourceId + " Enabled Flag: " + enabledFlag);
		long startTime = System.currentTimeMillis();
		checkManageCatalogConfigurationAuthorization(authorizedUser);
		
		ldapManager.update(catalog, ldapSourceId, enabledFlag);
		
		long endTime = System.currentTimeMillis();
		logger.info("End LDAP update. Time taken: " + (endTime - startTime) + "ms");
	}
	
	@Override
	public void copy(MemberBO authorizedUser, CatalogBO source, CatalogBO target) 
	throws LdapException, ManageCatalogAuthorizationException {
		logger.info("Begin LDAP copy");
		logger.debug("Copy LDAP from Source Catalog: " + source.getDisplayName() + " Target Catalog: " + target.getDisplayName());
		long startTime = System.currentTimeMillis();
		// Copy requires the catalog-settings permission, not the configuration permission used by
		// the other writes.
		checkManageCatalogSettingsAuthorization(authorizedUser);

		ldapManager.copy(source, target);

		long endTime = System.currentTimeMillis();
		logger.info("End LDAP copy. Time taken: " + (endTime - startTime) + "ms");
	}
	
	private void checkManageCatalogSettingsAuthorization(MemberBO authorizedUser) throws ManageCatalogAuthorizationException {
		if (!authorizationService.isAuthorizedToManageCatalogSettings(authorizedUser)) {
			throw new ManageCatalogAuthorizationException();
		}		
	}
	
	/**
	 * Two-level check: permission over all catalog configurations is enough on its own; otherwise
	 * the member needs the catalog-configuration permission. Only the member is passed to either
	 * check, never a catalog.
	 */
	@Override
    public void checkManageCatalogConfigurationAuthorization(MemberBO authorizedUser) throws ManageCatalogAuthorizationException {
		if (authorizationService.isAuthorizedToManageAllCatalogConfigurations(authorizedUser)) {
			return;
		}
		if (!authorizationService.isAuthorizedToManageCatalogConfiguration(authorizedUser)) {
			throw new ManageCatalogAuthorizationException();
		}		
	}

	@Override
	public List<MemberBO> searchForMembers(int ldap, int catalog, String queryString) throws LdapServiceException {
		logger.info("Begin LDAP searchForMembers");
		logger.debug("LDAP searchForMembers Query String: " + queryString);
		long startTime = System.currentTimeMillis();
		// On success this empty list is replaced by the transformed search results; failures
		// throw, so an empty list never stands for an error.
		List<MemberBO> members = new ArrayList<MemberBO>();
		try {
		    R2WLdapOperations operations = LdapFactory.getInstance().getR2WLdapOperations(catalogService.getCatalog(catalog), ldap);
			members = MemberTransformer.getMemberBOList(operations.searchPersons(queryString, true), false);
		} catch (NotFoundException | LdapException | CatalogServiceException e) {
			throw new LdapServiceException(e);
		}		
		long endTime = System.currentTimeMillis();
		logger.debug("# of results: " + members.size());
		logger.info("End LDAP searchForMembers. Time taken: " + (endTime - startTime) + "ms");
		return members;	    
	}

	@Override
	public Map<String, String> findMember(int ldap, int catalog, String name) throws LdapServiceException {
		logger.info("Begin LDAP findMember");
		logger.debug("LDAP findMember ldap id#: " + ldap + " name: " + name);
		long startTime = System.currentTimeMillis();
		// Replaced by the source's attribute map for the given name; if the lookup fails, an
		// exception is thrown instead of returning this empty map.
		Map<String, String> entry = new HashMap<String, String>();
		try {
		    R2WLdapOperations operations = LdapFactory.getInstance().getR2WLdapOperations(catalogService.getCatalog(catalog), ldap);
			entry = operations.getPersonFullAttributes(name);
		} catch (NotFoundException | LdapException | CatalogServiceException e) {
			throw new LdapServiceException(e);
		}		
		long endTime = System.currentTimeMillis();
		logger.info("End LDAP findMember. Time taken: " + (endTime - startTime) + "ms");
		return entry;	    
	}
	
}
