/*
 * Exposes license and user-status operations as a Spring service that delegates to static
 * LicenseManager and MemberManager calls, adding auditing and uniform exception translation.
 * Methods taking a MemberBO attach audit parameters, call performAudit with a per-method code, run
 * the manager call inside a try, store a failure message on the member when it fails, and close
 * the audit in finally with the returned didAudit flag. Overloads without a member skip auditing
 * and only log. Every method surfaces failures as LicenseServiceException, rethrowing an existing
 * one unchanged and wrapping anything else.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.LicenseServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.LicenseManager;
import com.rensafen.r2w.persistence.manager.MemberManager;

import java.util.Calendar;
import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class LicenseService extends BaseService
{   
	/**
	 * Class-wide logger used by the catch blocks to record failures, each message prefixed with
	 * the method name.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger( LicenseService.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$" );
    
    /**
     * Counts users with the given status for the member's id and the given catalog id, audited
     * under code 220, and returns the manager's count; only status is recorded as an audit
     * parameter, so catalog_id does not appear in the audit.
     */
    public int getNumUsersWithStatus(final MemberBO member, final int status , final int catalog_id) throws AuthorizationException,LicenseServiceException{
        // Audit parameters are attached to the member ahead of performAudit, the same order every
        // audited method here follows.
        this.addAuditParameter("status", status, member);
        
        // performAudit sits outside the try, so if it throws, the finally block is never entered
        // and endAudit does not run.
        final boolean didAudit = performAudit(member, 220);
        
        // Only a placeholder: every catch branch throws, so a returned value always comes from the
        // manager.
        int getNumUsersWithStatus = -1;
        
        try{
            getNumUsersWithStatus = LicenseManager.getNumUsersWithStatus(member.getId(), status, catalog_id);
            
        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in getNumUsersWithStatus: ", e);
            throw new LicenseServiceException(e);
        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in getNumUsersWithStatus: ", e);
            throw new LicenseServiceException(e);
        } catch ( LicenseServiceException e ) {
            setFailureMessage( e.getMessage(), member );
			logger.error("Error in getNumUsersWithStatus: ", e);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new LicenseServiceException(t);
        } finally {
            // Runs on both success and failure, handing back the flag performAudit returned so
            // endAudit can act on it.
            endAudit(member, didAudit);
        }
        
        return getNumUsersWithStatus;
    }
    
    /**
     * Sets the member's status and type for a catalog, then refreshes that member's login
     * bookkeeping, audited under code 221; the three writes run one after another in a single try.
     */
    public void updateUserStatusAndType(final MemberBO member, final int status, final CatalogBO catalog) throws AuthorizationException,LicenseServiceException{
        
        this.addAuditParameter("status", status, member);
        
        final boolean didAudit = performAudit(member, 221);
        
		try {
		    // The timestamp is taken before any write, so the stored login time marks when the
		    // operation began, not when the status update finished.
		    final Date activityTime = Calendar.getInstance().getTime();
			// Uses the member's own name and type; only status comes from the caller, and the
			// catalog is identified by id.
			LicenseManager.updateUserStatusAndType( member.getName(), status, member.getType(), catalog.getId() );
            
            // Login time is keyed by catalog name, while the other two calls use the catalog id.
            MemberManager.updateLoginTimeForMember( member.getName(), catalog.getName(), activityTime );
            // Runs last, after the status update and login time have both been written.
            MemberManager.resetFailedLoginCountForMember( member.getName(), catalog.getId() );
            
		} catch (RWDBSQLException e) {
		    setFailureMessage(e.getMessage(), member);
			logger.error("Error in updateUserStatusAndType: ", e);
			throw new LicenseServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("Error in updateUserStatusAndType: ", e);
			throw new LicenseServiceException(e);
		} catch (MemberServiceException e ) {
			logger.error("Error in updateUserStatusAndType: ", e);
			throw new LicenseServiceException(e);
		} catch ( LicenseServiceException e ) {
			logger.error( "Error in updateUserStatusAndType: ", e );
			throw e;
		} catch (Throwable t) {
		    setFailureMessage(t.getMessage(), member);
			throw new LicenseServiceException(t);
		} finally {
		   endAudit(member, didAudit); 
		}
		
    }
    
    /**
     * Adjusts a user's pstatus in the catalog with the given id, audited under code 222; addsub is
     * passed straight to LicenseManager, and both username and addsub are recorded as audit
     * parameters.
     */
    public void updateUserPstatus(final MemberBO member, final String username ,final  boolean addsub, final int catalog_id )throws AuthorizationException,LicenseServiceException{
        this.addAuditParameter("username", username, member);
        this.addAuditParameter("addsub", addsub, member);
        
        final boolean didAudit = performAudit(member, 222);
        
        try{
            LicenseManager.updateUserPstatus(username, addsub, catalog_id);
        }catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in updateUserPstatus: ", e);
            throw new LicenseServiceException(e);
        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in updateUserPstatus: ", e);
            throw new LicenseServiceException(e);
        } catch ( LicenseServiceException e ) {
			logger.error( "Error in updateUserStatusAndType: ", e );
			throw e;
		} catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new LicenseServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
    }
    /**
     * Unaudited variant keyed by catalog name instead of id; with no MemberBO there is no failure
     * message to set, so every branch, including the catch-all, logs before rethrowing or
     * wrapping.
     */
    public void updateUserPtatus(final String username ,final  boolean addsub, final String catalog_name )throws LicenseServiceException{
        try{
            LicenseManager.updateUserPtatus(username, addsub, catalog_name);
        } catch (RWDBSQLException e) {
			logger.error("Error in updateUserPtatus: ", e);
            throw new LicenseServiceException(e);
        } catch (RWDataSourceException e) {
			logger.error("Error in updateUserPtatus: ", e);
            throw new LicenseServiceException(e);
        } catch ( LicenseServiceException e ) {
			logger.error( "Error in updateUserPtatus: ", e );
			throw e;
		} catch (Throwable t) {
			logger.error("Error in updateUserPtatus: ", t);
            throw new LicenseServiceException(t);
        }
    }
    /**
     * Same as the three-argument overload but also forwards a domain to LicenseManager.
     */
    public void updateUserPtatus(final String username ,final  boolean addsub, final String catalog_name,
            final String domain )throws LicenseServiceException{
        try{
            LicenseManager.updateUserPtatus(username, addsub, catalog_name, domain);
        } catch (RWDBSQLException e) {
			logger.error("Error in updateUserPtatus: ", e);
            throw new LicenseServiceException(e);
        } catch (RWDataSourceException e) {
			logger.error("Error in updateUserPtatus: ", e);
            throw new LicenseServiceException(e);
        } catch ( LicenseServiceException e ) {
			logger.error( "Error in updateUserPtatus: ", e );
			throw e;
		} catch (Throwable t) {
			logger.error("Error in updateUserPtatus: ", t);
            throw new LicenseServiceException(t);
        }
    }
    
    /**
     * Resets the remote license without forwarding any argument to LicenseManager; the member
     * serves only for auditing under code 223 and for failure messages.
     */
    public void resetRemoteLicense(final MemberBO member) throws AuthorizationException,LicenseServiceException{
        final boolean didAudit = performAudit(member, 223);
        
        try {
            LicenseManager.resetRemoteLicense();
            
        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in resetRemoteLicense: ", e);
            throw new LicenseServiceException(e);
        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in resetRemoteLicense: ", e);
            throw new LicenseServiceException(e);
		} catch ( LicenseServiceException e ) {
			logger.error( "Error in resetRemoteLicense: ", e );
			throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new LicenseServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
    }
    /**
     * Unaudited reset for callers without a member; every exception is logged, then rethrown or
     * wrapped as LicenseServiceException.
     */
    public void resetRemoteLicense() throws AuthorizationException,LicenseServiceException{
        try {
            LicenseManager.resetRemoteLicense();
            
        } catch (RWDBSQLException e) {
			logger.error("Error in resetRemoteLicense: ", e);
            throw new LicenseServiceException(e);
        } catch (RWDataSourceException e) {
			logger.error("Error in resetRemoteLicense: ", e);
            throw new LicenseServiceException(e);
		} catch ( LicenseServiceException e ) {
			logger.error( "Error in resetRemoteLicense: ", e );
			throw e;
        } catch (Throwable t) {
			logger.error("Error in resetRemoteLicense: ", t);
			throw new LicenseServiceException(t);
        }
    }
    
    /**
     * Looks up a user's status by name, audited under code 224, with the user name recorded as an
     * audit parameter.
     */
    public int getUserStatus(final MemberBO member, final String userName) throws AuthorizationException,LicenseServiceException{
        this.addAuditParameter("username", userName, member);
        
        final boolean didAudit = performAudit(member, 224);
        int userStatus = 3;
        try {
            // The catalog comes from member.getCatalog(), so the lookup is scoped to the caller's
            // current catalog rather than one passed in.
            userStatus = LicenseManager.getUserStatus(userName, member.getCatalog().getId());
            
        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in getUserStatus: ", e);
            throw new LicenseServiceException(e);
        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in getUserStatus: ", e);
            throw new LicenseServiceException(e);
		} catch ( LicenseServiceException e ) {
			logger.error( "Error in getUserStatus: ", e );
			throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new LicenseServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        
        return userStatus;
    }
    /**
     * Unaudited lookup with the catalog id given explicitly; note the parameter order is catalog
     * first, while LicenseManager.getUserStatus takes the id second.
     */
    public int getUserStatus(final int catalog_id, final String memberId) throws AuthorizationException,LicenseServiceException{
        
        int userStatus = 3;
        try {
            userStatus = LicenseManager.getUserStatus(memberId, catalog_id);
            
        } catch (RWDBSQLException e) {
            logger.error("Error in getUserStatus: ", e);
            throw new LicenseServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getUserStatus: ", e);
            throw new LicenseServiceException(e);
		} catch ( LicenseServiceException e ) {
			logger.error( "Error in getUserStatus: ", e );
			throw e;
        } catch (Throwable t) {
            logger.error("Error in getUserStatus: ", t);
            throw new LicenseServiceException(t);
        }
        return userStatus;
    }
    
    /**
     * Counts users in the catalog with the given name, audited under code 225; catalog_name is not
     * recorded as an audit parameter.
     */
    public int getNumberOfUsers(final MemberBO member, final String catalog_name) throws AuthorizationException,LicenseServiceException{
        final boolean didAudit = performAudit(member, 225);
        int numberOfUsers = 3;
        try {
            numberOfUsers = LicenseManager.getNumberOfUsers(catalog_name);
        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in getNumberOfUsers: ", e);
            throw new LicenseServiceException(e);
        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), member);
			logger.error("Error in getNumberOfUsers: ", e);
            throw new LicenseServiceException(e);
        } catch ( LicenseServiceException e ) {
			logger.error( "Error in getNumberOfUsers: ", e );
			throw e;
		} catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new LicenseServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return numberOfUsers;
    }
    
    /**
     * Clears user sign-ins for the given catalog, audited under code 226; the member supplies only
     * the audit context and failure message.
     */
    public void clearUserSignins( final MemberBO member, final CatalogBO catalog )
            throws AuthorizationException, LicenseServiceException {
        final boolean didAudit = performAudit( member, 226 );

        try {
            LicenseManager.clearUserSignins( catalog ); 
        } catch ( LicenseServiceException e ) {
			logger.error( "Error in clearUserSignins: ", e );
			throw e;
		}catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new LicenseServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
    }
}
