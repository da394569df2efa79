/*
 * Marks or unmarks publication versions of a catalog for archive or backup on behalf of a
 * requester. Both methods follow the same sequence: record audit parameters, open an audit, check
 * the requester's permission, delegate to ArchiverManager, and end the audit in finally. Failures
 * surface as AuthorizationException or ArchiverServiceException, with a failure message recorded
 * for all but the database and data-source errors.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageArchivingAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.ArchiverServiceException;
import com.rensafen.r2w.persistence.manager.ArchiverManager;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ArchiverService extends BaseService {


	public ArchiverService() {
        super();
    }

    /**
     * Looked up from the ServiceFactory singleton on each call rather than held in a field.
     */
    public AuthorizationService getAuthService() {
        return ServiceFactory.getInstance().getAuthorizationService();
    }

	/**
	 * Marks or unmarks for archive the provided publications
	 *
	 *
	 * @param catalog
	 * @param versionIds
	 * @param doMark if true then marks, otherwise unmarks
	 * @return
	 * @throws ArchiverServiceException
	 * @throws AuthorizationException
	 */
	public List<Integer> markArchive(MemberBO requester, CatalogBO catalog, List<Integer> versionIds, boolean doMark) throws ArchiverServiceException, AuthorizationException {
        List<Integer> archivedVersions = new ArrayList<Integer>();

        // The catalog, version ids and flag are recorded as audit parameters before performAudit
        // is called.
        addAuditParameter("catalog", catalog, requester);
        addAuditParameter("versionIds", versionIds, requester);
        addAuditParameter("doMark", doMark, requester);
        // audit log type for marking publications for archive
        boolean didAudit = performAudit(requester, MARK_ARCHIVE);

        try {
            // The permission check sits inside the try so a refused requester still gets a failure
            // message and the audit is still ended.
            if(!getAuthService().isAuthorizedToMarkPub4Archive(requester)){
                throw new ManageArchivingAuthorizationException(requester.getName());
            }

            // The list from ArchiverManager replaces the empty one; nothing is returned when any
            // step throws.
            archivedVersions = ArchiverManager.markArchive(catalog.getId(), versionIds, doMark);
            
        } catch (RWDBSQLException e) {
            // Database and data-source errors are wrapped without setting a failure message.
            throw new ArchiverServiceException(e);
        } catch (RWDataSourceException e) {
            throw new ArchiverServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), requester);
            throw e;
        } catch (ArchiverServiceException e) {
            setFailureMessage(e.getMessage(), requester);
            throw e;
        } catch (Throwable t) {
            // Anything else, including runtime errors, gets a failure message and is wrapped, so
            // callers see only the two declared exception types.
            setFailureMessage(t.getMessage(), requester);
            throw new ArchiverServiceException(t);
        } finally {
            // Passes performAudit's result to endAudit on every path, success or failure.
            endAudit(requester, didAudit);
        }

        return archivedVersions;
	}
	
	
	/**
     * Marks or unmarks for backup the provided publications
     *
     *
     * @param catalog
     * @param versionIds
     * @param doMark if true then marks, otherwise unmarks
     * @return
     * @throws ArchiverServiceException
     * @throws AuthorizationException
     */
    public List<Integer> markBackup(MemberBO requester, CatalogBO catalog, List<Integer> versionIds, boolean doMark) throws ArchiverServiceException, AuthorizationException {
		
        addAuditParameter("catalog", catalog, requester);
        addAuditParameter("versionIds", versionIds, requester);
        addAuditParameter("doMark", doMark, requester);
        // audit log type for marking publications for backup
        boolean didAudit = performAudit(requester, MARK_BACKUP);
		
        List<Integer> archivedVersions = new ArrayList<Integer>();
        try {
            // Same flow as markArchive, but with the MARK_BACKUP audit type and the backup
            // permission check.
            if(!getAuthService().isAuthorizedToMarkPub4Backup(requester)){
                throw new ManageArchivingAuthorizationException(requester.getName());
            }

            archivedVersions = ArchiverManager.markBackup(catalog.getId(), versionIds, doMark);
            
        } catch (RWDBSQLException e) {
            throw new ArchiverServiceException(e);
        } catch (RWDataSourceException e) {
            throw new ArchiverServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), requester);
            throw e;
        } catch (ArchiverServiceException e) {
            setFailureMessage(e.getMessage(), requester);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), requester);
            throw new ArchiverServiceException(t);
        } finally {
            endAudit(requester, didAudit);
        }

        return archivedVersions;
	}
	
}
