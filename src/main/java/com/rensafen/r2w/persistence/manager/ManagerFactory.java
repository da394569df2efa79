/*
 * Extends the persistence handler contract with getters for the audit, column view, extension
 * point, catalog and LDAP managers, so callers reach each one through a single factory.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.infrastructure.persistence.PersistenceHandler;
import com.rensafen.r2w.ldap.api.LdapManager;
import com.rensafen.r2w.service.audit.AuditManager;

public interface ManagerFactory extends PersistenceHandler
{
	AuditManager getAuditManager();
	
	ColumnViewManager getColumnViewManager();
	
	ExtensionPointsManager getExtensionPointsManager();
	
	CatalogManager getCatalogManager();
	
    LdapManager getLdapManager();
}
