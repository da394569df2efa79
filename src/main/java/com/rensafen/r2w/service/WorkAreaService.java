/*
 * Wraps creating, fetching and deleting work areas behind a manage-work-area authorization check,
 * handing the real work to a WorkAreaManager. Each of the three operations asks the authorization
 * service about the member, throws ManageWorkAreaAuthorizationException with the member's name if
 * refused, and otherwise calls the matching manager method with the same arguments. Failures are
 * logged at error level. AuthorizationException and WorkAreaServiceException are rethrown
 * unchanged, and any other Throwable is wrapped in WorkAreaServiceException.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.WorkAreaBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageWorkAreaAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.WorkAreaServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.WorkAreaManager;

/**
 * Service for work area operations. Each public operation checks the member's manage-work-area
 * authorization before doing any work.
 */
public class WorkAreaService {
    /**
     * Static and shared by all instances; the refusal path logs at debug level and every catch
     * block logs at error level with the caught throwable.
     */
    private static Logger logger = LoggerFactory
            .getRegisteredLogger(
                    WorkAreaService.class,
                    "(C) Copyright 2014 Example Software Ltd., Sampletown",
                    "$Id$");
    
    /**
     * Package-private and created once per service instance, so all three operations on one
     * service share this manager.
     */
    WorkAreaManager workAreaManager = new WorkAreaManager();

    /**
     * Looked up from the ServiceFactory singleton on every call rather than cached, so each check
     * uses whatever service the factory returns at that moment.
     */
    private AuthorizationService getAuthService() {
        return ServiceFactory.getInstance().getAuthorizationService();
    }
    
    public WorkAreaBO getNewWorkArea(MemberBO member, CatalogBO catalog,
            String description) throws AuthorizationException,
            WorkAreaServiceException {
        
        WorkAreaBO workArea = null;
        try {
            // The authorization check must come first, so an unauthorized member is rejected
            // before any work area is touched.
            if (!getAuthService().isAuthorizedToManageWorkArea(member)) {
                logger.debug("Member does not have publish auth. Can't retrieve workarea");
                throw new ManageWorkAreaAuthorizationException(member.getName());
            }

            // The manager's result is returned as is.
            workArea = workAreaManager.getNewWorkArea(member, catalog, description);
        
        } catch (AuthorizationException ae) {
            // Declared exception types are logged and rethrown as they are, so callers get the
            // original exception and it is not wrapped a second time.
            logger.error("Error in getNewWorkAreaById: ", ae);
            throw ae;
        } catch (WorkAreaServiceException wse) {
            logger.error("Error in getNewWorkAreaById: ", wse);
            throw wse;
        } catch (Throwable t) {
            // Catching Throwable turns anything else, including runtime exceptions and errors,
            // into WorkAreaServiceException, so callers only ever see the two declared checked
            // types.
            logger.error("Error in getNewWorkAreaById: ", t);
            throw new WorkAreaServiceException(t);
        }
        return workArea;
    }
    
    public WorkAreaBO getWorkAreaById(MemberBO member, CatalogBO catalog,
            int workAreaId) throws AuthorizationException, WorkAreaServiceException {

        WorkAreaBO workArea = null;
        
        try {
            // The member must hold manage-work-area authorization before a work area is looked up
            // by id.
            if (!getAuthService().isAuthorizedToManageWorkArea(member)) {
                logger.debug("Member does not have publish auth. Can't retrieve workarea");
                throw new ManageWorkAreaAuthorizationException(member.getName());
            }
            // Passes member and catalog along with the id, leaving it to the manager how these
            // scope the lookup.
            workArea = workAreaManager.getWorkAreaById(member, catalog, workAreaId);
        } catch (AuthorizationException ae) {
            logger.error("Error in getWorkAreaById: ", ae);
            throw ae;
        } catch (WorkAreaServiceException wse) {
            logger.error("Error in getWorkAreaById: ", wse);
            throw wse;
        } catch (Throwable t) {
            logger.error("Error in getWorkAreaById: ", t);
            throw new WorkAreaServiceException(t);
        }

        return workArea;
    }
    
    public void deleteWorkAreaById(MemberBO member, CatalogBO catalog,
            int workAreaId) throws AuthorizationException,
            WorkAreaServiceException {

        try {
            // The authorization check runs before the delete, so an unauthorized member never
            // reaches it.
            if (!getAuthService().isAuthorizedToManageWorkArea(member)) {
                logger.debug("Member does not have publish auth. Can't retrieve workarea");
                throw new ManageWorkAreaAuthorizationException(member.getName());
            }
            // There is no return value; a delete counts as done when no exception comes out of
            // this call.
            workAreaManager.deleteWorkAreaById(member, catalog, workAreaId);
        } catch (AuthorizationException ae) {
            logger.error("Error in deleteWorkAreaById: ", ae);
            throw ae;
        } catch (WorkAreaServiceException wse) {
            logger.error("Error in deleteWorkAreaById: ", wse);
            throw wse;
        } catch (Throwable t) {
            logger.error("Error in deleteWorkAreaById: ", t);
            throw new WorkAreaServiceException(t);
        }
    }
}
