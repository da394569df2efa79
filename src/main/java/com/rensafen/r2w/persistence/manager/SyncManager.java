package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.DelegationPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.FolderPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.SyncPermission;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SyncInvitationBO;
import com.rensafen.r2w.domain.bo.SyncPointBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.FolderContentAccessDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.SyncInvitationFolderPermissionException;
import com.rensafen.r2w.infrastructure.exception.service.SyncServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.R2WGenericException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.DAOFactory;
import com.rensafen.r2w.persistence.dao.FolderAccessDAO;
import com.rensafen.r2w.persistence.dao.FolderAccessUtil;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.dao.SyncDAO;
import com.rensafen.r2w.persistence.dao.SyncEventDAO;
import com.rensafen.r2w.services.ws.rwemail.EmailManager;

import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Manage all sync operations.
 * 
 * Creating, updating or accepting a sync invitation grants the recipient an explicit
 * no access record on every parent folder of the shared folder, so that access
 * inherited from ancestors does not apply.
 *
 */
public class SyncManager {

    private static Logger LOGGER = LoggerFactory.getRegisteredLogger(SyncManager.class, "(C) Copyright 2014 Example Vendor Ltd., Sample City", "$Id$");

    private RWDBHandler rwdbHandler = new RWDBHandler();
    private SyncDAO syncDAO;		
    private FolderAccessDAO folderAccessDAO;
    private SyncEventDAO syncEventDAO = DAOFactory.getSyncEventDAO();
	
    /**
     * Constructor for interface based dependency injection 
     * 
     * @param rwdbHandler
     * @param syncDAO
     * @param folderAccessDAO
     */
    public SyncManager(RWDBHandler rwdbHandler, SyncDAO syncDAO, FolderAccessDAO folderAccessDAO){
    	this.rwdbHandler = rwdbHandler;
    	this.syncDAO = syncDAO;
    	this.folderAccessDAO = folderAccessDAO;
    }
    
    // Setters for field based dependency injection
    
    public void setRwdbHandler(RWDBHandler rwdbHandler){
        this.rwdbHandler = rwdbHandler;
    }

    public void setSyncDAO(SyncDAO syncDAO){
        this.syncDAO = syncDAO;
    }

    public void setFolderAccessDAO(FolderAccessDAO folderAccessDAO){
        this.folderAccessDAO = folderAccessDAO;
    }
    
    /**
     * The recipient accepts the sync invitation
     * 
     * MemberID and FolderID describe the details of the sync invitation.
     * 
     * @param catalog
     * @param invitation
     * @throws SyncServiceException
     */
    public void acceptSyncInvitation(CatalogBO catalog, SyncInvitationBO invitation) throws SyncServiceException {

    	R2WConnection catalogConnection = null;
    	
        try	{
        	catalogConnection = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
        	
        	int recipientId = invitation.getRecipient().getId();
        	int folderId = invitation.getFolder().getId();
        	boolean includeSubfolders = invitation.isIncludeSubfolders();
            
		    // Load the database dialect of the catalog.
		    RWDBHandler dbHandler = new RWDBHandler();
		    DatabaseDialect dialect = dbHandler.getCatalogDatabaseDialect(catalog.getId());
		    
		    // Find parents.
		    FolderDAO folderDAO = new FolderDAO();
		    // Parent IDs are looked up on the transactional connection, so records written in this
		    // transaction stay visible to the later reads.
		    List<Integer> parentFolderIds = folderDAO.getParentFolderTreeIDs(catalogConnection, invitation.getFolder().getId(), dialect.getCode());
		    
		    // Ensure that the recipient has explicit no access to all parents.
		    for(Integer parentFolderId : parentFolderIds)
		    {
		    	ensureExplicitNoAccess(catalogConnection, dialect, invitation.getRecipient(), parentFolderId);
		    }
		    
	    	// Use a deque to process subfolders
    		Deque<Integer> dirs = new ArrayDeque<Integer>();
    		
    		// Add the top-level folder for processing
    		dirs.add(invitation.getFolder().getId());
    		
    		// The deque is used as a stack, since pop takes from the head while add appends at the
    		// tail, so traversal order is mixed rather than strictly depth-first or breadth-first.
    		// Every folder reached is still visited once, provided the folder tree has no cycles.
    		while (!dirs.isEmpty()){
    			Integer currentFolderId = dirs.pop();
    			
    			LOGGER.debug("Apply sync permission for folderId " + currentFolderId);

    			FolderPermission existingFolderPermission = folderAccessDAO.getFolderPermission(catalogConnection, recipientId, currentFolderId);
    			
    			// The recipient must already hold an explicit folder access record on every folder
    			// being accepted, normally the one written when the invitation was created or
    			// updated. A missing record aborts and rolls back the whole acceptance, including
    			// the parent no-access records written above.
    			if (existingFolderPermission == null){
                	String recipientName = invitation.getRecipient().getName();
                	String folderPath = invitation.getFolder().getPath();
    				throw new SyncInvitationFolderPermissionException(recipientName, folderPath);
    			}
					
				SyncPermission existingSyncPermission = folderAccessDAO.getSyncPermission(catalogConnection, recipientId, currentFolderId);

				SyncPermission invitationSyncPermission = invitation.getSyncPermission();
				
				// An existing sync permission strictly greater than the invited one is kept as it
				// is. Only an equal or lower one is overwritten.
				if (existingSyncPermission.isGreater(invitationSyncPermission)){
					// Do not downgrade existing super-permission at this level
					LOGGER.debug("Member has existing sync permission >= invitation sync permission for folderId " + currentFolderId);
				} else {
					FolderPermission allowedByInvitation = determineFolderPermission(invitationSyncPermission);
					// The sync permission is granted only when the folder permission already
					// covers what it implies, for example an existing READ folder permission with
					// a CHANGE invitation falls through and grants NONE.
					if (existingFolderPermission.isEqualOrGreater(allowedByInvitation))	{
						LOGGER.debug("Existing folder permission >= invitation sync permission.  Grant recipient sync permission " + invitationSyncPermission + " on folderId " + currentFolderId);
						folderAccessDAO.updateFolderAccess(catalogConnection, recipientId, currentFolderId, invitationSyncPermission);
					} else {
						LOGGER.debug("Existing folder permission < invitation sync permission.  Grant recipient sync permission " + SyncPermission.NONE + " on folderId " + currentFolderId);
		    			folderAccessDAO.updateFolderAccess(catalogConnection, recipientId, currentFolderId, SyncPermission.NONE);
					}
				}

    			// Find all subfolders so that they can be processed in turn
    			if (includeSubfolders){
		            List<FolderContentAccessDBO> immediateSubfolders = folderDAO.getSubfolders(catalogConnection, currentFolderId);
		            for(FolderContentAccessDBO subfolderDBO : immediateSubfolders)
		            {
		            	dirs.add(subfolderDBO.getId());
		            }
		            LOGGER.debug(dirs.size() + " sub folder(s)");
    			}
    		}
    		
    		// The invitation row is removed in the same transaction as the permission changes, so
    		// a failure anywhere leaves the invitation in place for a retry.
    		syncDAO.deleteSyncInvitation(catalogConnection, recipientId, folderId);
    		
        	catalogConnection.commit();
        } catch (Exception e) {
    		// Any failure, including the folder-permission check above, is rolled back and wrapped
    		// in SyncServiceException.
    		LOGGER.warn("Error creating sync invitation: " + e.getMessage());
        	BaseDB.quietRollback(catalogConnection);
    		throw new SyncServiceException(e);
        } finally {
        	BaseDB.quietClose(catalogConnection);
        }
    }
        
    /**
     * Create a sync invitation, or update the existing one for the same recipient and folder
     * 
     * 
     * @param catalog
     * @param sender
     * @param folder
     * @param recipient
     * @param syncPermission
     * @param delegationPermission
     * @param propagative Apply permissions/rights propagation
     * @param includeSubfolders Apply the invitation to all subfolders.
     * @param createDate
     * @param templateName
     *            
     * @return SyncInvitationBO
     * @throws SyncServiceException 
     */
    public SyncInvitationBO createOrUpdateSyncInvitation(CatalogBO catalog, MemberBO sender, FolderBO folder, MemberBO recipient, SyncPermission syncPermission, DelegationPermission delegationPermission, boolean propagative, boolean includeSubfolders, Date createDate, String templateName) throws SyncServiceException
    {
    	R2WConnection catalogConnection = null;    	
        SyncInvitationBO invitation = null;
        
        try {
        	if (LOGGER.isDebugEnabled()) {
        		String format = "Inputs: senderId=%s, recipientId=%s, folderId=%s, SP=%s, DP=%s, P=%s, includeSubfolders=%s";
            	String msg = String.format(format, sender.getId(), recipient.getId(), folder.getId(),
            			syncPermission, delegationPermission, propagative, includeSubfolders);
        		LOGGER.debug(msg);
        	}
        	
        	catalogConnection = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
    		CatalogDBO catalogDBO = CatalogTransformer.getCatalogDBO(catalog);
    		
    		// This check opens its own non-transactional connection, so it cannot see uncommitted
    		// changes made on catalogConnection, and another invitation created in between is not
    		// detected.
    		boolean hasExistingSyncInvitation = hasExistingSyncInvitation(catalog, recipient, folder);
    		if (hasExistingSyncInvitation){
    			LOGGER.debug("Update existing sync invitation");
        		invitation = updateSyncInvitation(catalogConnection, catalogDBO, folder, recipient, syncPermission, delegationPermission, propagative, includeSubfolders);
    		} else {
    			LOGGER.debug("Create sync invitation");
        		invitation = insertSyncInvitation(catalogConnection, catalogDBO, sender, folder, recipient, syncPermission, delegationPermission, propagative, includeSubfolders, createDate);
    		}
    		
    		// The notification is sent only after the commit succeeds. An email failure still
    		// reaches the catch block, and the rollback there has nothing left to undo, so the
    		// invitation stays stored even though the caller receives an exception.
    		catalogConnection.commit();
    		
    		// Notify the recipient
    		EmailManager.getInstance().sendSyncInvitation(catalog, folder, recipient, sender, templateName);

        } catch (Exception e) {
    		LOGGER.warn("Error creating sync invitation: " + e.getMessage());
        	BaseDB.quietRollback(catalogConnection);
    		throw new SyncServiceException(e);
        } finally {
        	BaseDB.quietClose(catalogConnection);
        }
        
    	return invitation;
    }

    /**
     * Create a sync invitation
     * 
     * 
     * @param catalog
     * @param sender
     * @param folder
     * @param recipient
     * @param syncPermission
     * @param delegationPermission
     * @param propagative Apply permissions/rights propagation
     * @param includeSubfolders Apply the invitation to all subfolders.
     * @param createDate
     * @param templateName
     *            
     * @return SyncInvitationBO
     * @throws SyncServiceException 
     */
    public SyncInvitationBO createSyncInvitation(CatalogBO catalog, MemberBO sender, FolderBO folder, MemberBO recipient, SyncPermission syncPermission, DelegationPermission delegationPermission, boolean propagative, boolean includeSubfolders, Date createDate, String templateName) throws SyncServiceException
    {
    	R2WConnection catalogConnection = null;  
        SyncInvitationBO invitation = null;
        
        try {
        	if (LOGGER.isDebugEnabled()) {
        		String format = "Inputs: senderId=%s, recipientId=%s, folderId=%s, SP=%s, DP=%s, P=%s, includeSubfolders=%s";
            	String msg = String.format(format, sender.getId(), recipient.getId(), folder.getId(),
            			syncPermission, delegationPermission, propagative, includeSubfolders);
        		LOGGER.debug(msg);
        	}
        	
        	catalogConnection = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
    		CatalogDBO catalogDBO = CatalogTransformer.getCatalogDBO(catalog);
  		
			LOGGER.debug("Create sync invitation");
    		invitation = insertSyncInvitation(catalogConnection, catalogDBO, sender, folder, recipient, syncPermission, delegationPermission, propagative, includeSubfolders, createDate);
    		
    		catalogConnection.commit();
    		
    		// Notify the recipient
    		EmailManager.getInstance().sendSyncInvitation(catalog, folder, recipient, sender, templateName);

        } catch (Exception e) {
    		LOGGER.warn("Error creating sync invitation: " + e.getMessage());
        	BaseDB.quietRollback(catalogConnection);
    		throw new SyncServiceException(e);
        } finally {
        	BaseDB.quietClose(catalogConnection);
        }
        
    	return invitation;
    }    
    
    /**
     * Insert new record in syncinvitation table.
     * 
     * @param catalogConnection R2WConnection
     * @param catalog CatalogDBO
     * @param sender User who grants sync permission
     * @param folder FolderBO
     * @param recipient Sync permission grantee
     * @param syncPermission Sync access right to grant
     * @param delegationPermission Delegation access right to grant
     * @param propagative Apply chain of trust
     * @param includeSubfolders Include subfolders in the sync invitation
     * @param createDate Creation date of the invitation
     * @return the stored sync invitation
     * @throws RWDBException
     * @throws SQLException
     */
    private SyncInvitationBO insertSyncInvitation(R2WConnection catalogConnection, CatalogDBO catalog, MemberBO sender, FolderBO folder, 
    		MemberBO recipient, SyncPermission syncPermission, DelegationPermission delegationPermission, boolean propagative, boolean includeSubfolders,
    		Date createDate) throws RWDBException, SQLException {
        
    	// Folder access is written before the invitation row, so the acceptance check in
    	// acceptSyncInvitation will find a folder permission on every covered folder.
    	applyInvitationCreateFolderAccess(catalogConnection, catalog, folder, recipient, syncPermission, delegationPermission, propagative, includeSubfolders);
    	
        int recipientPropagativeIntValue = FolderAccessUtil.convertPropagative(propagative);
        // The boolean-to-int conversion meant for propagative is reused for includeSubfolders, so
        // both columns use the same integer encoding.
        int includeSubfoldersIntValue = FolderAccessUtil.convertPropagative(includeSubfolders);
		int invitationId = syncDAO.insertSyncInvitation(catalogConnection, sender.getId(), recipient.getId(), folder.getId(), syncPermission, recipientPropagativeIntValue, includeSubfoldersIntValue, createDate);
    	return syncDAO.getSyncInvitationByID(catalogConnection, catalog, invitationId);
    }
    
    /**
     * Update a sync invitation if its folder is the same as an existing sync invitation.
     * 
     * The folder permission, delegation permission and propagative options of the
     * existing folder access records are merged: they are only elevated, never lowered.
     * 
     * @param catalogConnection R2WConnection
     * @param catalog CatalogDBO
     * @param folder FolderBO
     * @param recipient Sync permission grantee
     * @param syncPermission Sync access right to grant
     * @param delegationPermission Delegation access right to grant
     * @param propagative Apply chain of trust
     * @param includeSubfolders Include subfolders in the sync invitation
     * @return the updated sync invitation
     * @throws RWDBException
     * @throws SQLException
     */
    private SyncInvitationBO updateSyncInvitation(R2WConnection catalogConnection, CatalogDBO catalog, FolderBO folder, 
    		MemberBO recipient, SyncPermission syncPermission, DelegationPermission delegationPermission, boolean propagative, boolean includeSubfolders) throws RWDBException, SQLException {
    	
    	applyInvitationCreateFolderAccess(catalogConnection, catalog, folder, recipient, syncPermission, delegationPermission, propagative, includeSubfolders);
    	
      	// The record is located by recipient and folder, not by an invitation ID, so at most one
      	// invitation per pair is expected.
      	int syncInvitationId = syncDAO.getSyncInvitationID(catalogConnection, recipient.getId(), folder.getId());

      	int propagativeIntValue = FolderAccessUtil.convertPropagative(propagative);
        int includeSubfoldersIntValue = FolderAccessUtil.convertPropagative(includeSubfolders);
      	syncDAO.updateSyncInvitation(catalogConnection, syncInvitationId, syncPermission, propagativeIntValue, includeSubfoldersIntValue);

    	return syncDAO.getSyncInvitationByID(catalogConnection, catalog, syncInvitationId);
    }
    
    /**
     * Update folder access.
     * 
     * @param catalogConnection R2WConnection
     * @param catalog CatalogDBO
     * @param folder Destination folder.
     * @param recipient Grantee
     * @param syncPermission Sync permission to grant
     * @param delegationPermission Delegation permission to grant
     * @param propagative Apply chain of trust
     * @param includeSubfolders Include subfolders in the sync invitation
     * 
     * @throws RWDBException
     * @throws SQLException
     */
    private void applyInvitationCreateFolderAccess(R2WConnection catalogConnection, CatalogDBO catalog, FolderBO folder, 
    		MemberBO recipient, SyncPermission syncPermission, DelegationPermission delegationPermission, boolean propagative, boolean includeSubfolders) throws RWDBException, SQLException {
    	// Load the database dialect of the catalog.
	    RWDBHandler dbHandler = new RWDBHandler();
	    DatabaseDialect dialect = dbHandler.getCatalogDatabaseDialect(catalog.getId());
	    
	    FolderDAO folderDAO = new FolderDAO();
	    
	    // Ignore inherited group content access
	    boolean inheritGroupContentAccess = false;
	    
	    // Find parents.
	    List<Integer> parentFolderIds = folderDAO.getParentFolderTreeIDs(catalogConnection, folder.getId(), dialect.getCode());
	    
	    // Ensure that the recipient has explicit no access to all parents.
	    for(Integer parentFolderId : parentFolderIds)
	    {
	    	ensureExplicitNoAccess(catalogConnection, dialect, recipient, parentFolderId);
	    }
	    
    	// Use a deque to process subfolders
		Deque<Integer> dirs = new ArrayDeque<Integer>();
		
		// Add the top-level folder for processing
		dirs.add(folder.getId());
		
		while (!dirs.isEmpty()){
			Integer currentFolderId = dirs.pop();
			
			LOGGER.debug("Apply folder access for folderId " + currentFolderId);

			FolderContentAccessDBO fcaDBO = FolderDAO.getFolderExplicit(catalogConnection, dialect.getName(), currentFolderId, recipient.getId(), inheritGroupContentAccess);
			// A new record takes the folder permission implied by the sync permission and the
			// delegation permission from the invitation. Sync permission stays NONE until the
			// invitation is accepted.
			if (fcaDBO == null){
				FolderPermission allowedFolderPermission = determineFolderPermission(syncPermission);
				int propagativeIntValue = FolderAccessUtil.convertPropagative(propagative);
				LOGGER.debug("Insert new folder access record for folderId " + currentFolderId);
				folderAccessDAO.insertFolderAccess(catalogConnection, recipient.getId(), currentFolderId, allowedFolderPermission, delegationPermission, SyncPermission.NONE, propagativeIntValue);
			} else {
				FolderPermission existingFolderPermission = FolderPermission.getEnum(fcaDBO.getFolderPermission());
				LOGGER.debug("Adjust existing folder access record for folderId " + currentFolderId);
				adjustInvitationFolderAccess(catalogConnection, currentFolderId, recipient, syncPermission, delegationPermission, propagative, existingFolderPermission);
			}

			// Find all subfolders so that they can be processed in turn
			if (includeSubfolders){
	            List<FolderContentAccessDBO> immediateSubfolders = folderDAO.getSubfolders(catalogConnection, currentFolderId);
	            for(FolderContentAccessDBO subfolderDBO : immediateSubfolders)
	            {
	            	dirs.add(subfolderDBO.getId());
	            }
	            LOGGER.debug(dirs.size() + " sub folder(s)");
			}
		}
    }
    
    /**
     * Ensure explicit no access to parent.  The process of creating or updating a sync
     * invitation effectively "pierces" the "holey cone".  The actual view permission of a recipient
     * are not inherited from parents or grandparents or other ancestors.
     * 
     * @param catalogConnection R2WConnection
     * @param dialect DatabaseDialect
     * @param member Recipient
     * @param folderId Parent ID
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    private void ensureExplicitNoAccess(R2WConnection catalogConnection, DatabaseDialect dialect, MemberBO member, int folderId)
    		throws RWDBSQLException, RWDataSourceException{
	    
	    // Ignore inherited group content access
	    boolean inheritGroupContentAccess = false;
	    
		// Existing explicit records are left as they are, even when they grant access. Only a
		// missing record is filled in with all permissions NONE.
		FolderContentAccessDBO fcaDBO = FolderDAO.getFolderExplicit(catalogConnection, dialect.getName(), folderId, member.getId(), inheritGroupContentAccess);
		if (fcaDBO == null){
			LOGGER.debug("Grant explicit no access (view folder) for folderId " + folderId);
			// Propagative is set to true for these no-access records.
			int propagativeIntValue = FolderAccessUtil.convertPropagative(true);
			folderAccessDAO.insertFolderAccess(catalogConnection, member.getId(), folderId, FolderPermission.NONE, DelegationPermission.NONE, SyncPermission.NONE, propagativeIntValue);
		}
    }
    
    /**
     * Adjust folder access permissions granted by a sync invitation.  Permissions are elevated.
     * 
     * @param catalogConnection R2WConnection
     * @param folderId Folder ID
     * @param recipient Recipient
     * @param syncPermission Sync permission
     * @param delegationPermission Delegation permission
     * @param propagative Apply chain of trust
     * @param existingFolderPermission Existing folder permission
     * 
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
    private void adjustInvitationFolderAccess(R2WConnection catalogConnection, int folderId, MemberBO recipient, 
    		SyncPermission syncPermission, DelegationPermission delegationPermission, boolean propagative, FolderPermission existingFolderPermission) throws RWDBSQLException, RWDataSourceException {
    	
    	int recipientId = recipient.getId();
    	
    	LOGGER.debug("Update existing folderaccess record for memberId " + recipientId);
    	
    	// Update folder permission
    	FolderPermission allowedByInvitation = determineFolderPermission(syncPermission);
		// Permissions are only raised, never lowered. For example, existing CHANGE with invitation
		// READ stays CHANGE.
		if (existingFolderPermission.isLessThan(allowedByInvitation)){
			LOGGER.debug("Elevate folder permission from " + existingFolderPermission + " to " + allowedByInvitation);
			folderAccessDAO.updateFolderAccess(catalogConnection, recipient.getId(), folderId, allowedByInvitation);
		}

    	// Update delegation permission
    	DelegationPermission existingDelegationPermission = folderAccessDAO.getDelegationPermission(catalogConnection, recipient.getId(), folderId);
		if (existingDelegationPermission.isLessThan(delegationPermission)){
			LOGGER.debug("Elevate delegation permission from " + existingDelegationPermission + " to " + delegationPermission);
			folderAccessDAO.updateFolderAccess(catalogConnection, recipient.getId(), folderId, delegationPermission);
		}
		
		// Update propagative.
		Boolean existingPropagative = folderAccessDAO.getPropagative(catalogConnection, recipient.getId(), folderId);
		// Propagative can only go from false to true. A true value is never cleared here.
		if (existingPropagative.booleanValue() == Boolean.FALSE.booleanValue() && propagative){
			LOGGER.debug("Elevate propagative value from " + existingPropagative + " to " + propagative);
	        int propagativeAllowedByInvitation = FolderAccessUtil.convertPropagative(propagative);
			folderAccessDAO.updateFolderAccess(catalogConnection, recipient.getId(), folderId, propagativeAllowedByInvitation);
		}
    }
    
    /**
     * Determine folder permission granted by sync permission
     * 
     * @param syncPermission Sync permission
     * @return folder permission
     */
    public FolderPermission determineFolderPermission(SyncPermission syncPermission){
    	FolderPermission result = null;
    	switch(syncPermission){
	    	case CHANGE: result = FolderPermission.CHANGE; break;
	    	case READ: result = FolderPermission.READ; break; 
	    	case NONE: result = FolderPermission.NONE; break;
	    	// Any SyncPermission value besides CHANGE, READ and NONE maps to folder permission
	    	// NONE.
	    	default: result = FolderPermission.NONE;
    	}
    	
    	return result;
    }
    
		/**
     * Delete the sync invitation
     * 
     * @param catalog CatalogBO
     * @param folder FolderBO
	 * @param recipient MemberBO
     * @return Number of records deleted. Return 1 for success.
	 * @throws SyncServiceException 
     */
    public int deleteSyncInvitation(CatalogBO catalog, FolderBO folder, MemberBO recipient) throws SyncServiceException
    {
    	R2WConnection catalogConnection = null;       

    	try
    	{
    	    catalogConnection = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
	        int count = syncDAO.deleteSyncInvitation(catalogConnection, recipient.getId(), folder.getId());
    		catalogConnection.commit();
    		return count;
    	} catch (Exception e) {
    		LOGGER.warn("Error deleting sync invitation: " + e.getMessage());
        	BaseDB.quietRollback(catalogConnection);
    		throw new SyncServiceException(e);
        } finally {
        	BaseDB.quietClose(catalogConnection);
        }
    }
		/**
     * Delete the sync invitation
     * 
     * @param catalog CatalogBO
     * @param invitationId SyncInvitation ID
     * @return Number of records deleted.
	 * @throws SyncServiceException 
     */
    public int deleteSyncInvitation(CatalogBO catalog, int invitationId) throws SyncServiceException
    {
    	R2WConnection catalogConnection = null;       

    	try
    	{
    	    catalogConnection = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
	        int count = syncDAO.deleteSyncInvitationByID(catalogConnection, invitationId);
	        // More or fewer than one deleted row is logged but still committed.
	        if (count != 1){
	        	LOGGER.warn("Deleting sync invitation by ID deleted " + count + " records.  Expected 1 record.");		        	
	        }
    		catalogConnection.commit();
    		return count;
    	} catch (Exception e) {
    		LOGGER.warn("Error deleting sync invitation by id: " + e.getMessage());
        	BaseDB.quietRollback(catalogConnection);
    		throw new SyncServiceException(e);
        } finally {
        	BaseDB.quietClose(catalogConnection);
        }
    }
    
    /**
	 * Returns sync folder permission for specified member and folder
	 * 
     * @param catalog CatalogBO
     * @param member MemberBO 
     * @param folder FolderBO
	 * @return  FolderPermission
	 */
	 public FolderPermission getFolderPermission(CatalogBO catalog, MemberBO member, FolderBO folder) 
             throws RWDBSQLException, RWDataSourceException 
    {
		// This uses a non-transactional connection, and every read-only helper below also closes
		// its connection before returning.
		R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());  	
		
		try	{
			return getFolderPermission(catalogConnection, catalog, member, folder);
        } 
		catch (RWDBSQLException e) {
            LOGGER.error("Error in loading sync permission: " + e.getMessage());
		    throw e;
        } 
		finally {
		    BaseDB.quietClose(catalogConnection);
	    }
	}
	
	/**
	 * Returns sync folder permission for specified member and folder
	 * 
	 * @param catalogConnection R2WConnection 
     * @param catalog CatalogBO
     * @param member MemberBO 
     * @param folder FolderBO
	 * @return  FolderPermission
	 */
	public FolderPermission getFolderPermission(R2WConnection catalogConnection, CatalogBO catalog, MemberBO member, FolderBO folder) 
            throws RWDBSQLException
	{
		try	{
			return folderAccessDAO.getFolderPermission(catalogConnection, member.getId(), folder.getId());
        } 
		catch (RWDBSQLException e) {
            LOGGER.error("Error in loading sync permission: " + e.getMessage());
		    throw e;
        } 
	}
	
	/**
	 * Returns sync permission for specified member and folder
	 * 
     * @param catalog CatalogBO
     * @param member MemberBO 
     * @param folder FolderBO
	 * @return  SyncPermission
	 */
	 public SyncPermission getSyncPermission(CatalogBO catalog, MemberBO member, FolderBO folder) 
             throws RWDBSQLException, RWDataSourceException 
    {
		R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());  	
		
		try	{
			return getSyncPermission(catalogConnection, catalog, member, folder);
        } 
		catch (RWDBSQLException e) {
            LOGGER.error("Error in loading sync permission: " + e.getMessage());
		    throw e;
        } 
		finally {
		    BaseDB.quietClose(catalogConnection);
	    }
	}
	
	/**
	 * Returns sync permission for specified member and folder
	 * 
	 * @param catalogConnection R2WConnection 
     * @param catalog CatalogBO
     * @param member MemberBO 
     * @param folder FolderBO
	 * @return  SyncPermission
	 */
	public SyncPermission getSyncPermission(R2WConnection catalogConnection, CatalogBO catalog, MemberBO member, FolderBO folder) 
            throws RWDBSQLException
	{
		try	{
			return folderAccessDAO.getSyncPermission(catalogConnection, member.getId(), folder.getId());
        } 
		catch (RWDBSQLException e) {
            LOGGER.error("Error in loading sync permission: " + e.getMessage());
		    throw e;
        } 
	}

	/**
	 * Update sync permission for specified member and folder
	 * 
	 * @param catalogConnection R2WConnection 
     * @param member MemberBO 
     * @param folder FolderBO
     * @param syncPermission sync permission to update to
	 * @throws RWDBSQLException 
	 */
	public void updateSyncPermission(R2WConnection catalogConnection, MemberBO member, FolderBO folder, SyncPermission syncPermission) throws RWDBSQLException 
	{
		try	{
			 folderAccessDAO.updateFolderAccess(catalogConnection, member.getId(), folder.getId(), syncPermission);
        } 
		catch (RWDBSQLException e) {
            LOGGER.error("Error in loading sync permission: " + e.getMessage());
		    throw e;
        } 
		return;
	}
	
	/**
	 * Update sync permission for specified member and folder
	 * 
     * @param catalog CatalogBO
     * @param member MemberBO 
     * @param folder FolderBO
     * @param syncPermission sync permission to update to
	 * @throws RWDBSQLException 
     * @throws RWDataSourceException 
	 */
	public void updateSyncPermission(CatalogBO catalog, MemberBO member, FolderBO folder, SyncPermission syncPermission) throws RWDBSQLException, RWDataSourceException 
    {
		R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());  	
		
		try	{
			updateSyncPermission(catalogConnection, member, folder, syncPermission);
        } 
		catch (RWDBSQLException e) {
            LOGGER.error("Error in loading sync permission: " + e.getMessage());
		    throw e;
        } 
		finally {
		    BaseDB.quietClose(catalogConnection);
	    }
	}
	
	/**
	 * Returns delegation permission for specified member and folder
	 * 
     * @param catalog CatalogBO
     * @param member MemberBO 
     * @param folder FolderBO
	 * @return DelegationPermission
	 */
	public DelegationPermission getDelegationPermission(CatalogBO catalog, MemberBO member, FolderBO folder) 
		throws RWDBSQLException, RWDataSourceException 
	{
	    R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());  	
		
		try	{
	    	return folderAccessDAO.getDelegationPermission(catalogConnection, member.getId(), folder.getId());
        } 
		catch (RWDBSQLException e) {
            LOGGER.error("Error in loading sync permission: " + e.getMessage(), e);
		    // The exception is wrapped again rather than rethrown, unlike the other getters.
		    throw new RWDBSQLException(e);
        } 
		finally {
		    BaseDB.quietClose(catalogConnection);
	    }
	}

	/**
	 * Checks if the given member is already invited for the sync of the given folder or not.
	 * 
     * @param catalog CatalogBO
	 * @param recipient MemberBO who needs to be invited.
	 * @param folder FolderBO 
	 * @return boolean
	 */
    public boolean hasExistingSyncInvitation(CatalogBO catalog, MemberBO recipient, FolderBO folder) throws R2WException
    {
    	R2WConnection catalogConnection = null;  	
		
    	try	{
		    catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
    	
	        return syncDAO.hasExistingSyncInvitation(catalogConnection, recipient.getId(), folder.getId());
        } 
        catch (R2WException e) {
            LOGGER.error("Error checking existing sync invitation: " + e.getMessage(), e);
    		throw new R2WGenericException(e);		
        } 
        finally {
        	BaseDB.quietClose(catalogConnection);
        }
    }
    
	/**
	 * Gets the count of sync invitations for the given folder
	 * 
     * @param catalog CatalogBO
	 * @param folderID int
	 * @return int
	 */
    public int getSyncInvitationCount(CatalogBO catalog, int folderID) throws RWDBSQLException, RWDataSourceException
    {
        R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());

        try
        {   
            return syncDAO.getSyncInvitationCount(catalogConnection, folderID);
        }
        catch (RWDBSQLException e)
        {
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(catalogConnection);
        }
    }
	   
	
    /**
	 * Gets the count of sync invitations for the given member
	 * 
     * @param catalog CatalogBO
	 * @param memberID int
	 * @return int
	 */
    public int getSyncInvitationCountForMember(CatalogBO catalog, int memberID) throws RWDBSQLException, RWDataSourceException
    {
        R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());

        try
        {   
            return syncDAO.getSyncInvitationCountForMember(catalogConnection, memberID);
        }
        catch (RWDBSQLException e)
        {
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(catalogConnection);
        }
    }
	   
	
    /**
	 * Returns the sync invitation ID in the syncinvitation table
	 * 
     * @param catalog CatalogBO
     * @param recipient MemberBO of recipient of Sync Invite
     * @param folder FolderBO to Sync
	 * @return int syncinvitation ID
	 */
    public int getSyncInvitationID(CatalogBO catalog, MemberBO recipient, FolderBO folder) throws RWDBSQLException, RWDataSourceException
    {
    	return getSyncInvitationID(catalog, recipient.getId(), folder.getId());
    }
    
    /**
	 * Returns the sync invitation ID in the syncinvitation table
	 * 
     * @param catalog CatalogBO
     * @param memberID ID of member to Sync
     * @param folderID ID of folder to Sync
	 * @return int syncinvitation ID
	 */
    public int getSyncInvitationID(CatalogBO catalog, int memberID, int folderID) throws RWDBSQLException, RWDataSourceException
    {
        R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());

        try
        {   
            return syncDAO.getSyncInvitationID(catalogConnection, memberID, folderID);
        }
        catch (RWDBSQLException e)
        {
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(catalogConnection);
        }
    }
   
	/**
	 * Finds all the sync invitations which are available for the specified 
	 * recipient member. 
	 * 
     * @param catalog CatalogBO
	 * @param recipient MemberBO (invitee)
	 * @return Set of syncinvitations available with all the information.
	 */
	public Set<SyncInvitationBO> getSyncInvitations(CatalogBO catalog, MemberBO recipient) throws R2WException {
 
 	    R2WConnection catalogConnection = null;
    	
    	try	{
		    catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
    		
    		CatalogDBO catalogDBO = CatalogTransformer.getCatalogDBO(catalog);
	        return syncDAO.getSyncInvitations(catalogConnection, catalogDBO, recipient.getId());
        } 
        catch (R2WException e) {
            LOGGER.error("Error loading sync invitations: " + e.getMessage(), e);
    		throw e;		
        } 
        finally {
        	BaseDB.quietClose(catalogConnection);
        }
    }
    
	   /**
	 * Finds the set of SyncInvitationBO which are available for the specified 
	 * FolderBO.   
	 * 
	 * @param catalog - CatalogBO
	 * @param folder - FolderBO
	 * @return Set of syncinvitations available with all the information.
	 */
	public Set<SyncInvitationBO> getSyncInvitations(CatalogBO catalog, FolderBO folder) throws R2WException {
 
 	    R2WConnection catalogConnection = null;
    	
    	try	{
		    catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
    		
    		CatalogDBO catalogDBO = CatalogTransformer.getCatalogDBO(catalog);
	        return syncDAO.getSyncInvitationsByFolderID(catalogConnection, catalogDBO, folder.getId());
        } 
        catch (R2WException e) {
            LOGGER.error("Error loading sync invitations: " + e.getMessage(), e);
    		throw e;		
        } 
        finally {
        	BaseDB.quietClose(catalogConnection);
        }
    }

    
	/**
	 * Finds the sync invitation with the specified ID. 
	 * 
     * @param catalog CatalogBO
	 * @param syncInvitationID int
	 * @return the sync invitation with all the information.
	 * @throws R2WException 
	 */
	public SyncInvitationBO getSyncInvitationByID(CatalogBO catalog, int syncInvitationID) throws R2WException 
    {
 
 	    R2WConnection catalogConnection = null;
    	
    	try	{
		    catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
    		
    		CatalogDBO catalogDBO = CatalogTransformer.getCatalogDBO(catalog);
	        return syncDAO.getSyncInvitationByID(catalogConnection, catalogDBO, syncInvitationID);
        } 
        catch (R2WException e) {
            LOGGER.error("Error loading sync invitation by ID " + syncInvitationID + ": " + e.getMessage(), e);
    		throw e;		
        } 
        catch (Exception e) {
            LOGGER.error("Error loading sync invitation by ID " + syncInvitationID + ": " + e.getMessage(), e);
    		throw new R2WGenericException(e);
        } 
        finally {
        	BaseDB.quietClose(catalogConnection);
        }
    }
    
  /**
	 * Finds all FolderContentAccessBO of all explicit sync folder for the specified 
	 * syncMember in the specified catalog 
 	 * 
     * @param catalog CatalogBO
     * @param syncMember MemberBO
	 * @return Set of FolderContentAccessBO
	 * @throws SyncServiceException 
	 */
	public Set<FolderContentAccessBO> getSyncFoldersExplicit(CatalogBO catalog, MemberBO syncMember) throws SyncServiceException 
  {
  	    Set<Integer> folderIDs;
  		Set<FolderContentAccessBO> explicitFolderContentAccessBOs = new HashSet<FolderContentAccessBO>();
  		FolderContentAccessBO fcabo;
  		FolderContentAccessDBO fcadbo;
  		R2WConnection catalogConnection = null;
	  	
	  	try	{
			  catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
	    		
	  		String dialect = rwdbHandler.getCatalogDialect(catalog.getId());
	  		int memberID = syncMember.getId();
	  		
        	folderIDs = folderAccessDAO.getSyncFolderIDsExplicit(catalogConnection, syncMember.getId());
        	
        	// Ignore inherited group content access
        	boolean inheritGroupContentAccess = false;
        	
        	for (Integer folderID : folderIDs) {
            	fcadbo = FolderDAO.getFolderExplicit(catalogConnection, dialect, folderID, memberID,inheritGroupContentAccess);
            	fcabo = FolderTransformer.getFolderContentAccessBO(fcadbo, false);     	
  	        	explicitFolderContentAccessBOs.add(fcabo); 
			}
        	
        	return explicitFolderContentAccessBOs;
        	
        } catch (Exception e) {
        	throw new SyncServiceException(e);
        } finally {
        	BaseDB.quietClose(catalogConnection);
        }
    }
  
  /**
  	 * Finds all FolderContentAccessBO of all explicit sync members of the specified 
  	 * folder in the specified catalog 
  	 * 
     * @param catalog CatalogBO
   	 * @param folderID folderID
  	 * @return Set of FolderContentAccessBO
  	 * @throws SyncServiceException 
  	 */
  	public Set<FolderContentAccessBO> getSyncFoldersExplicit(CatalogBO catalog, int folderID) throws SyncServiceException 
    {
    	    Set<Integer> memberIDs;
    		Set<FolderContentAccessBO> explicitFolderContentAccessBOs = new HashSet<FolderContentAccessBO>();
    		FolderContentAccessBO fcabo;
    		FolderContentAccessDBO fcadbo;
    	  		
    		R2WConnection catalogConnection = null;
  	  	
    		try	{
				catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
    			
	    		String dialect = rwdbHandler.getCatalogDialect(catalog.getId());
	    		memberIDs = folderAccessDAO.getSyncMemberIDsExplicit(catalogConnection, folderID);
	    		
	    		// Ignore inherited group content access
	    		boolean inheritGroupContentAccess = false;
	    		
	    		for (Integer memberID : memberIDs) {
	            	fcadbo = FolderDAO.getFolderExplicit(catalogConnection, dialect, folderID, memberID, inheritGroupContentAccess);
	            	fcabo = FolderTransformer.getFolderContentAccessBO(fcadbo, false);     	
	  	        	explicitFolderContentAccessBOs.add(fcabo); 
				}
	        	
	        	return explicitFolderContentAccessBOs;
	        	
    	    } catch (Exception e) {
	        	throw new SyncServiceException(e);
	        } finally {
	        	BaseDB.quietClose(catalogConnection);
	        }
      }

	/**
	  * Finds Explicit FolderContentAccessBO of the specified folder of <br/>
	  * a specified syncMember in the specified catalog.
   	  * @param catalog CatalogBO
      * @param syncMember MemberBO
      * @param folderID folder ID
	  * @return FolderContentAccessBO, or null if the member has no explicit access record
	  * @throws FolderNotFoundException 
	  * @throws SyncServiceException 
	  */
	 public FolderContentAccessBO getSyncFolderExplicit(CatalogBO catalog, MemberBO syncMember, int folderID) throws FolderNotFoundException , SyncServiceException 
 {
 	    return getSyncFolderExplicit(catalog, syncMember.getId(), folderID);
 }

	/**
	  * Finds Explicit FolderContentAccessBO of the specified folder of <br/>
	  * a specified member in the specified catalog.
   	  * @param catalog CatalogBO
      * @param memberID member ID
      * @param folderID folder ID
	  * @return FolderContentAccessBO, or null if the member has no explicit access record
	  * @throws FolderNotFoundException 
	  * @throws SyncServiceException 
	  */
	 public FolderContentAccessBO getSyncFolderExplicit(CatalogBO catalog, int memberID, int folderID) throws FolderNotFoundException , SyncServiceException 
 {
 	    FolderContentAccessBO fcabo = null;
 		FolderContentAccessDBO fcadbo;
 		FolderDBO folderdbo;
 	  	R2WConnection catalogConnection = null;

  	
		try	{
		 	catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
			String dialect = rwdbHandler.getCatalogDialect(catalog.getId()); 				
			folderdbo = FolderDAO.getFolder(catalogConnection, folderID);
			if(null == folderdbo) {
			    LOGGER.error("FolderID "+folderID+" does not exist.");
				throw new FolderNotFoundException(folderID);
			}
		    
			// Ignore inherited group content access
			boolean inheritGroupContentAccess = false;
			
			fcadbo = FolderDAO.getFolderExplicit(catalogConnection, dialect, folderID, memberID,inheritGroupContentAccess);
			if(fcadbo != null) {
				fcabo = FolderTransformer.getFolderContentAccessBO(fcadbo, false);     	
			}
			
		}catch(FolderNotFoundException fnfe){
			throw fnfe;
		}catch (Exception e){
			throw new SyncServiceException(e);
        } 
		
		finally {
        	BaseDB.quietClose(catalogConnection);
        }
		return fcabo;
    }

	public FolderBO getFolder(CatalogBO catalog, int folderID) throws RWDBSQLException, RWDataSourceException
	{
	    FolderContentAccessBO folder = null;
	    
	    // This looks the folder up by catalog name, not through this class's connection.
	    FolderContentAccessDBO folderDBO = FolderManager.getFolder(catalog.getName(), folderID);

        if (folderDBO != null) {
            folder = FolderTransformer.getFolderContentAccessBO(folderDBO, false);
        }
        
        return folder;
	}
	
	public boolean isHasManageDelgationRole(MemberBO authorizedUser) {
	 
		
	 	 // Only a member whose name matches "systemsuperadmin", ignoring case, passes; no role
	 	 // lookup is done, so renaming that account removes the privilege.
	 	 return authorizedUser.getName().equalsIgnoreCase("systemsuperadmin");
	 	 
	}

	  public void unSync(CatalogBO catalog, int folderID, int memberId, boolean includeSubfolders) throws RWDBSQLException, RWDataSourceException, FolderNotFoundException
	    {
        FolderDAO folderDAO = new FolderDAO();
        
        FolderBO parent = getFolder(catalog, folderID);
        if (parent == null){
            LOGGER.warn("Unable to satisfy unsync request for memberId " + memberId + ", folderId " + folderID + ".  The folder does not exist.");
            throw new FolderNotFoundException(folderID);
        }

        R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(catalog.getId());
          
        try
        {
            // Prepare to iterate over subfolders
            Deque<Integer> dirs = new ArrayDeque<Integer>();
    
            dirs.add(parent.getId());
    
            while (!dirs.isEmpty()){
                Integer currentFolderId = dirs.pop();
            
                LOGGER.debug("unsync memberId " + memberId + " from folderId " + currentFolderId);

                // Errors on a single folder are logged and skipped so the rest of the tree is
                // still unsynced. Nothing here commits explicitly, so persistence depends on the
                // connection's own commit mode.
                try
                {
                    updateSyncPermission(catalogConnection, memberId, currentFolderId, SyncPermission.NONE);
                    
                    
                    FolderDBO folder = FolderDAO.getFolder(catalogConnection, currentFolderId);
                    
                    // Track unsync event for folder
                    syncEventDAO.trackUnSyncEvent(catalogConnection, currentFolderId, folder.getParentId(), folder.getName(), memberId, new SyncPointBO());
                }
                catch (RWDBException e)
                {
                    LOGGER.warn("Error setting sync permission NONE for memberId " + memberId + " on folderId " + currentFolderId + ".  This is not fatal.", e);
                }
    
                try
                {
                    if (includeSubfolders)
                    {
                        List<FolderContentAccessDBO> immediateSubfolders = folderDAO.getSubfolders(catalogConnection, currentFolderId);
                        for(FolderContentAccessDBO f : immediateSubfolders)
                        {
                            dirs.add(f.getId());
                        }
                    }
                }
                catch (RWDBException e)
                {
                    LOGGER.warn("Error loading sub folders of folderId " + currentFolderId + ".  This is not fatal.", e);
                }
            }
        }
        finally
        {
            BaseDB.quietClose(catalogConnection);
        }
    }

	/*
	 * Update new sync permission to the datasource
	 * @param catalogConnection
	 * @param memberId
	 * @param folderId
	 * @param syncPermission
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	  private void updateSyncPermission(R2WConnection catalogConnection, int memberId, int folderId, SyncPermission syncPermission) 
	        throws RWDBSQLException, RWDataSourceException
	{
	    SyncPermission currentSyncPermission = folderAccessDAO.getSyncPermission(catalogConnection, memberId, folderId);

	    // A null current or requested permission is a no-op, and an update is written only when
	    // the value actually changes.
	    if (currentSyncPermission != null)
        {
	        if (syncPermission != null)
	        {
    		    if (!currentSyncPermission.isEqual(syncPermission))
    		    {
        			if (LOGGER.isDebugEnabled())
        			{
        			    LOGGER.debug("Update explicit sync permission for MemberID " + memberId + " on folderID " + folderId + " from " + currentSyncPermission + " to " + syncPermission);
        			}
    			    
        			// Update the sync permission via DAO
        			folderAccessDAO.updateFolderAccess(catalogConnection, memberId, folderId, syncPermission);
    		    }
            }
        }
	}
	
  	public DocumentBO getDocumentForDownload(MemberBO member, int documentId, boolean doContentAccessCheck) throws NotFoundException, SyncServiceException {
    	
  		try	{
  			// NotFoundException is passed through unchanged so that callers can tell a missing
  			// document from other failures.
  			return DocumentManager.getDocument(member.getCatalog(), member.getId(), documentId, doContentAccessCheck);
  		} 
  		catch (NotFoundException nfe) {
  			throw nfe;
  	    }
  		catch (Exception e) {
  			throw new SyncServiceException(e);
  	    }
  	}
}
