package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.DelegationPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.FolderPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.SyncPermission;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.StagingBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.domain.bo.SyncActionBO;
import com.rensafen.r2w.domain.bo.SyncPointBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.DocumentDBO;
import com.rensafen.r2w.domain.dbo.FolderContentAccessDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dto.LoggingInfoDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.DocumentTransformer;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.domain.transformer.VersionTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.MissingDatabaseTypeException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CannotMoveFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CannotReparentFolderException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteFolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.FolderAccessServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.utility.R2WGenericException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.DAOFactory;
import com.rensafen.r2w.persistence.dao.DocumentDAO;
import com.rensafen.r2w.persistence.dao.FolderAccessDAO;
import com.rensafen.r2w.persistence.dao.FolderAccessUtil;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.dao.KeywordDAO;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.dao.PublicationDAO;
import com.rensafen.r2w.persistence.dao.PublisherDAO;
import com.rensafen.r2w.persistence.dao.SubscriptionDAO;
import com.rensafen.r2w.persistence.dao.SyncDAO;
import com.rensafen.r2w.persistence.dao.SyncEventDAO;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.service.AuthOverrideType;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.spring.annotation.Manager;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.FilePathValidator;
import com.rensafen.utility.FileUtil;
import com.rensafen.utility.RWUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import redwood.wachabe.utility.Messages;

/**
 * Executes folder operations for all contexts
 */
@Manager
public class FolderManager {
	
	/** The logger */
	private static Logger logger = LoggerFactory.getRegisteredLogger(FolderManager.class,
			"(C) Copyright 2014 Example Software Ltd., Sampleton",
			"$Id$");
	/** for handling database connections and appropriate logging */
	private static RWDBHandler _rwdbHandler = new RWDBHandler();
	private static PublisherDAO publisherDAO = new PublisherDAO();
	/** for folder operations */
	private static FolderDAO folderDAO = new FolderDAO();
	private static SyncDAO syncDAO = new SyncDAO();
	private static SyncEventManager syncEventManager = new SyncEventManager();
	private static SyncEventDAO syncEventDAO = DAOFactory.getSyncEventDAO();
	
	private static AuthorizationService getAuthService() {
		return ServiceFactory.getInstance().getAuthorizationService();
	}
	
	/**
	 * This method returns a list of FolderBOs corresponding to the folder paths.
	 * 
	 * @param catalogBO is the catalog of the folders
	 * @param folderPaths is an array of the folder path to search for
	 * @return a list of FolderBOs
	 * @throws RWDBSQLException
	 */
	public static List<FolderBO> getFolders (CatalogBO catalogBO, String[] folderPaths) throws RWDBSQLException {
		List<FolderBO> folderBOs = null;
		R2WConnection conn = null;

		try {
			conn = _rwdbHandler.getCatalogConnection(catalogBO.getName());
			folderBOs = folderDAO.getFolderBOs(conn, folderPaths);
		}
		catch (RWDataSourceException e) {
			// Stack frame 1 is this method, so the log names getFolders. A data source failure
			// only logs and returns null.
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		return folderBOs;
	}

	/**
	 * This method returns a map of Folder IDs to Folder Paths.
	 * 
	 * @param catalogName is the catalog of the folders
	 * @param folderIDs is a list of folder IDs
	 * @return a map of Folder IDs to Folder Paths
	 * @throws RWDBSQLException, RWDataSourceException
	 */
	public static Map<Integer, String> getFolderPaths (String catalogName, List<Integer> folderIDs) throws RWDBSQLException, RWDataSourceException {
		Map<Integer, String> folderPaths = null;
		R2WConnection conn = null;

		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			folderPaths = folderDAO.getFolderPaths(conn, folderIDs);
		}
		catch (RWDBSQLException e) {
			logger.error("Error in getFolderPaths: ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		return folderPaths;
	}
	
	/* ============================= Folder Creation Section ============================== */
	
	/**
	 * This method handles data layer details for creating a subfolder.
	 * 
	 * @param memberBO
	 * @param parentFolderPath
	 * @param folderName
	 * @param folderDescription
	 * @return The folder access information for the folder that was created.
	 * @throws InvalidArgumentException
	 * @throws RWDataSourceException
	 * @throws RWDBSQLException
	 * @throws FolderServiceException
	 */
	public FolderContentAccessDBO addSubFolder(
			MemberBO memberBO, 
			String parentFolderPath, 
			String folderName,
			String folderDescription,
			LoggingInfoDTO logging)
	throws InvalidArgumentException, RWDataSourceException, RWDBSQLException, FolderServiceException
	{
		// Only the parent path is trimmed. A missing trailing slash is added, so "/a" and "/a/"
		// both give "/a/<name>".
		String newPath = parentFolderPath.trim();
		newPath += (parentFolderPath.endsWith("/") ? "" : "/") ;
		newPath += folderName;
		
		createRecursiveFolders(memberBO, newPath, folderDescription, logging);
		return getFolder(memberBO.getCatalog().getId(), newPath);
	}
	/**
	 * This method creates a new folder (and any missing parent folders
	 * on its path).
	 */
	public void createRecursiveFolders(MemberBO memberBO, String folderPath, String optionalFolderDescription, LoggingInfoDTO logging)
	throws InvalidArgumentException, FolderServiceException {
		ServiceFactory factory = ServiceFactory.getInstance();
		String folderName = getLastFolderNameFromPath(folderPath);
		logger.debug("createRecursiveFolders folderName:" + folderName);
		String parentFolderPath = getParentFolderPath(folderPath);
		logger.debug("createRecursiveFolders parentFolderPath:" + parentFolderPath);

		// Empty names are rejected, and so are the localized names of the Smart Folders, Public
		// and Personal system folders, in any letter case.
		if (!isValidFolderName(folderName)) {
			throw new InvalidArgumentException();
		}

		CatalogBO catalog = memberBO.getCatalog();
		
		FolderDBO folderDBO = null;
		String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
		try {
			folderDBO = getFolder(catalog, folderPath);
			logger.debug(methodName+ " did getfolder");			
		} catch (RWDBException e) {
			logger.error("Error in " + methodName + ": ", e);
		} 

		// An existing folder is an error here and not a no-op. Recursive calls for missing parents
		// cannot hit this, because they only run when the parent was not found.
		if (folderDBO != null) {
			throw new FolderServiceException("Folder already exists: " + folderPath);
		}
		
		FolderDBO parentFolderDBO = null;
		try {
			parentFolderDBO = getFolder(catalog, parentFolderPath);
			logger.debug(methodName+ " did getfolder for parent");			
		} catch (RWDBException e) {
			logger.error("Error in " + methodName + ": ", e);
		}

		// Missing ancestors are created from the top down through recursion. After that the parent
		// is looked up again for its id.
		if (parentFolderDBO == null) {
			logger.debug("createRecursiveFolders down the rabbit hole for createRecursiveFolders for parent:" + parentFolderPath); 
			createRecursiveFolders(memberBO, parentFolderPath, optionalFolderDescription, logging);
			logger.debug("createRecursiveFolders up the rabbit hole for createRecursiveFolders for parent:" + parentFolderPath);
			try {
				parentFolderDBO = getFolder(catalog, parentFolderPath);
			logger.debug(methodName+ " getFolder (2) for parent");
			} catch (RWDBException e) {
				logger.error("Error in " + methodName + ": ", e);
			}
		}
		
		logger.debug("createRecursiveFolders about to create child folder:" + folderName);					
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog.getName());			
			FolderDBO createFolder = new FolderDBO();
			// If the parent lookups failed and were only logged above, parentFolderDBO can be null
			// at this point.
			createFolder.setParentId(parentFolderDBO.getId());
			createFolder.setName(folderName);
			createFolder.setPath(folderPath);
			if (optionalFolderDescription != null) {
				createFolder.setDescription(optionalFolderDescription);
			}
			folderDAO.insertFolder(conn, createFolder);
			logger.debug("createRecursiveFolders inserted child folder:" + folderName);
			FolderDBO dbo = getFolder(catalog, folderPath);
			logger.debug("createRecursiveFolders got child folder:" + folderName);
			try {
				// A failure to apply content access is only logged. The folder row and the sync
				// event are still committed below.
				factory.getContentAccessService().applyContentAccessToSubfolder(memberBO.getCatalog(), dbo.getId(), logging);
				logger.debug("createRecursiveFolders applyContentAccessToSubfolder for child folder:" + folderName);
				ActivityLogger.logActivity(memberBO.getCatalog().getId(), 
						ActivityTypeDO.ActivityTypeEnum.FOLDER_CREATE, 
						memberBO.getName(), memberBO.getIPaddress(),
						folderName, 
						parentFolderDBO.getId());				
			} catch (FolderAccessServiceException e) {
				logger.error("Error in " + methodName + ": ", e);
			}
			
			SyncActionBO syncAction = new SyncActionBO(SyncActionBO.SyncActionType.CREATE, folderName);
			syncEventDAO.trackFolderEvent(conn, dbo.getId(), dbo.getParentId(), new SyncPointBO(), syncAction);
			// The insert and the sync event are committed together on this connection.
			conn.commit();
			
		} catch (RWDBException | SQLException e) {
			logger.error("Error in " + methodName + ": ", e);
		} 
		
		finally {
			BaseDB.quietCloseConnection(conn);
			logger.debug("End: " + methodName + " for:" + folderPath);
		}
	}
	private static String getParentFolderPath(String folderPath) {
		folderPath = folderPath.trim();
		String parentFolder = "";
		int indexPosition = 0;
		
		if (folderPath.length() >=0) {
			indexPosition = folderPath.lastIndexOf('/');
			// Paths directly under the root, such as "/a", give an empty parent, which ends the
			// recursion in createRecursiveFolders.
			if (indexPosition > 0) // don't include root folder!
				parentFolder = folderPath.substring(0, indexPosition);
		}
		return parentFolder;
	}
	private static boolean isValidFolderName(String folderName) {
		if (folderName == null || folderName.length() == 0) {
			return false;
		}

		Messages messages = Messages.getInstance();
		String smartfoldername = messages.getMessage("common.text.Smart.Folders");
		String publicfoldername = messages.getMessage("common.text.Public");
		String personalfoldername = messages.getMessage("common.text.Personal");

		if (folderName.equalsIgnoreCase(smartfoldername) || 
		    folderName.equalsIgnoreCase(publicfoldername) || 
		    folderName.equalsIgnoreCase(personalfoldername)) {
			return false;
		}
		return true;
	}
	private static String getLastFolderNameFromPath(
			String folderPath) {
		folderPath = folderPath.trim();
		String folderName = "";
		int indexPosition = 0;
		
		if (folderPath.length() > 0) {
			indexPosition = folderPath.lastIndexOf('/');
			// lastIndexOf returns -1 or more, so this branch always runs. A path with no slash
			// yields the whole string.
			if (indexPosition >=-1)
				folderName = folderPath.substring(indexPosition + 1, folderPath.length());
		}
		return folderName;
	}	
	
	
	/* ============================= Folder Get Section ============================== */

	/**
	 * This method returns the folder corresponding to the folderPath.
	 * It overloads the signature of the below method to accept a CatalogBO.
	 * 
	 * @param catalog The catalog of the folder
	 * @param folderPath The path of the folder to find
	 * @return The folder, or null if none was found.
	 * @throws RWDBSQLException, RWDataSourceException
	 */
	public FolderContentAccessDBO getFolder (CatalogBO catalog, String folderPath) throws RWDBSQLException, RWDataSourceException {
		return getFolder(catalog.getName(), folderPath);
	}
	
	/**
	 * This method returns the folder corresponding to the folderPath.
	 * 
	 * @param catalogName The catalog of the folder
	 * @param folderPath The path of the folder to find
	 * @return The folder, or null if none was found.
	 * @throws RWDBSQLException, RWDataSourceException
	 */
	public static FolderContentAccessDBO getFolder (String catalogName, String folderPath) throws RWDBSQLException, RWDataSourceException {
		FolderContentAccessDBO folderDBO = null;
		
		try (R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName))				{
			// The commit ends the read transaction on this connection before try-with-resources
			// closes it.
			folderDBO = folderDAO.getFolder(conn, folderPath);
			conn.commit();
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		} 
		
		return folderDBO;
	}
	
	/**
	 * This method returns the folder corresponding to the folderID.
	 * 
	 * @param catalogName The catalog of the folder
	 * @param folderID The ID of the folder to find
	 * @return The folder, or null if none was found.
	 * @throws RWDBSQLException, RWDataSourceException
	 */
	public static FolderContentAccessDBO getFolder (String catalogName, int folderID) throws RWDBSQLException, RWDataSourceException {
		FolderContentAccessDBO folderDBO = null;
		try (R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName)) {
			folderDBO = getFolder(conn, catalogName, folderID);
			conn.commit();
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		} 
		return folderDBO;
	}
	/**
	 * This method returns the folder corresponding to the folderID.
	 * 
	 * @param conn The catalog connection
	 * @param catalogName The catalog of the folder
	 * @param folderID The ID of the folder to find
	 * @return The folder, or null if none was found.
	 * @throws RWDBSQLException, RWDataSourceException
	 */
	static FolderContentAccessDBO getFolder (R2WConnection conn, String catalogName, int folderID) throws RWDataSourceException, RWDBSQLException{
		FolderContentAccessDBO folderDBO = null;			
		folderDBO = folderDAO.getFolder(conn, folderID);
		return folderDBO;
	}
	
	
	/**
	 * This method returns the folder corresponding to the folderPath.
	 * 
	 * @param catalogID The catalog of the folder
	 * @param folderPath The path of the folder to find
	 * @return The folder, or null if none was found.
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public static FolderContentAccessDBO getFolder (int catalogID, String folderPath) throws RWDBSQLException, RWDataSourceException {
		FolderContentAccessDBO folderDBO = null;
		try (R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogID)) {
			folderDBO = folderDAO.getFolder(conn, folderPath);
			conn.commit();
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		} 
			
		return folderDBO;
	}
	
	/**
	 * Check to see if folder with the specified folder name exists under parentID
	 * 
	 * @param catalogName
	 * @param parentID
	 * @param folderName
	 * @return
	 * @throws RWDBSQLException, RWDataSourceException
	 */
	public static boolean isFolderExist(String catalogName, int parentID, String folderName) throws RWDBSQLException, RWDataSourceException {
		
		boolean isFolderExist = false;
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			isFolderExist = folderDAO.isFolderExist(conn,  parentID,  folderName);
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}		
		return isFolderExist;
		
	}
	
	
	/**
	 * This method moves the source folder and its subfolders under the destination folder.
	 * 
	 * @param catalogBO is the catalog of the folders
	 * @param folderIDs is a list of subfolder IDs
	 * @param destFolderID is the destination folder's ID
	 * @param sourceFolderID is the source folder's ID
	 * @return None
	 * @throws RWDBSQLException, RWDataSourceException
	 */
	public static void reparentFolder (CatalogBO catalogBO, List<Integer> folderIDs, int destFolderID, int sourceFolderID) throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		
		try {
			
			String catalogName = catalogBO.getName();
			conn = _rwdbHandler.getCatalogConnection(catalogName);
		
			// make sure everything is transactionally safe
			try {
				// Autocommit is switched off so that the access changes, the parent update and the
				// path rewrites below either all commit or all roll back in the catch blocks. A
				// failure to switch it off is ignored.
				conn.setAutoCommit(false);
			} catch(SQLException ignore) {}
			
			// 1. remove folder access on a parent for particular users on the folder
			
			// First, getting the catalog ID required for member manager
			int catalogId = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogByName(catalogName).getId();
			
			// We need the list of member IDs with access to the source folder
			List <Integer> memberIDs = MemberManager.getMemberIdsForFolderId(catalogId,sourceFolderID);
			
			// Second, remove all the inherited permission from old parent on specific folder.
			folderDAO.removeInheritedAccessFromOldParent( conn,  sourceFolderID);
			
			// Both ancestor lists are read before the parent id changes, so the first list still
			// describes the old location.
			List <Integer> movedParentFolderIDs = FolderManagerFactory.getInstance().getParentFolderTreeIDs(catalogName, sourceFolderID);
			List <Integer> newParentFolderIDs = FolderManagerFactory.getInstance().getParentFolderTreeIDs(catalogName, destFolderID);
			// The destination itself is added, because members also need access to the folder the
			// source is placed into.
			newParentFolderIDs.add(destFolderID); // Added the dest folder 
			
			for(Integer folderID : movedParentFolderIDs){
				// Traverse privileges on every old ancestor are deleted for the members of the
				// source folder.
				MemberDAO.batchDeleteTraversePrivilege(conn, catalogName, memberIDs, folderID);
			}
				
			
			// For all the new parent folders add read privilege to all the members in source folder id. This is because read is needed to navigate the new location
			for (Integer folderId : newParentFolderIDs){
				// Ignore the Personal[3] folder as we do not manage folder access records for those
				if (folderId != 3)
					MemberDAO.reparentFolderAccess(folderId, sourceFolderID, conn, memberIDs);
			}
			
			
			// 2. Reparent the actual folder id in the folder table
			FolderDBO folder = folderDAO.getFolder(conn, sourceFolderID);
			// The old parent id must be read before updateFolderParentId. The sync event and the
			// path rewrite both need it.
			int oldParentId = folder.getParentId();
			// Update the new parent id:
			folderDAO.updateFolderParentId(conn, destFolderID, sourceFolderID);
			
			SyncActionBO syncAction = new SyncActionBO(SyncActionBO.SyncActionType.MOVE, destFolderID, folder.getName() );
			syncEventDAO.trackFolderEvent(conn, sourceFolderID, oldParentId, new SyncPointBO(), syncAction);
			
			// reparent the folder's folder_path
			folderDAO.reparentFolderPath(conn, sourceFolderID, destFolderID, oldParentId, catalogBO);
			
			// folderIDs must hold the full subtree of the source. Any descendant left out keeps
			// its old path.
			for (int i = 0; i < folderIDs.size(); i++) {
				int subfolderId = folderIDs.get(i);
				folderDAO.reparentFolderPath(conn, subfolderId, destFolderID, oldParentId, catalogBO);
			}
							
			try {
				conn.commit();
			} catch(SQLException e) {throw new RWDBSQLException(e);}

		}			
		catch (RWDBSQLException e) {
			try {
				// If the connection could not be obtained, conn is still null at this point.
				conn.rollback();
			} catch(SQLException ignore) {}
			
			logger.error("Error in reparentFolder: ", e);
			throw new RWDBSQLException(e);
		}
		catch (Exception e) {
			try {
				conn.rollback();
			} catch(SQLException ignore) {}
			
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	
	/**
	 * Given a publication ID, find the folder in which it is contained.
	 * 
	 * @param catalogID
	 * @param publicationID
	 * @return
	 * @throws RWDBSQLException, RWDataSourceException
	 */
	public static int getFolderIDPublicationID (int catalogID, int publicationID) throws RWDBSQLException, RWDataSourceException {
		
		// The value -1 is returned if the lookup yields no folder id of its own.
		int folderID = -1;
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			folderID = folderDAO.getFolderIDByPublicationID(conn, publicationID);
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		return folderID;
	}
	

	public static FolderContentAccessDBO getFolderByVersionID(int catalogID, int versionID, int memberID, boolean getExplicitContentAccess) throws RWDBSQLException, RWDataSourceException {
		FolderContentAccessDBO folderDBO = null;			
		R2WConnection conn = null;
	
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			String dialect = _rwdbHandler.getCatalogDialect(catalogID);			
						
			int folderid = folderDAO.getFolderIDByVersionID(conn, versionID);
			
			if (getExplicitContentAccess) {
				folderDBO = folderDAO.getFolderExplicit(conn, _rwdbHandler.getCatalogDialect(catalogID), folderid, memberID, true);			
			} else {
				folderDBO = folderDAO.getFolderWithMemberFolderAccessCheck(conn, dialect, folderid, memberID);	
			}
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return folderDBO;
	}

	public static FolderContentAccessDBO getFolderByVersionId(int catalogID, int versionID)
	throws RWDBSQLException, RWDataSourceException {
		FolderContentAccessDBO folderDBO = null;			
		R2WConnection conn = null;
	
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			int folderid = folderDAO.getFolderIDByVersionID(conn, versionID);
			folderDBO = folderDAO.getFolder(conn, folderid);			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return folderDBO;
	}
	
	
	
	/**
	 * This method returns FolderContentAccessDBO for the folder  provided. It therefore returns the explicit folder permission (and propagation) for member for folderId.
	 * It overloads the below method
	 * 
	 * @param catalog
	 * @param folderID
	 * @param member
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public FolderContentAccessDBO getFolderContentAccess(CatalogBO catalog, int folderID, MemberBO member, boolean getExplicitContentAccess) 
	throws RWDBSQLException, RWDataSourceException {
		return getFolder(catalog, folderID, member, getExplicitContentAccess, true);
	}
	public FolderContentAccessDBO getFolder(CatalogBO catalog, int folderID, MemberBO member, boolean getExplicitContentAccess, boolean inheritGroupContentAccess) 
	throws RWDBSQLException, RWDataSourceException {
		FolderContentAccessDBO folderDBO = null;			
		
		try (R2WConnection conn = _rwdbHandler.getCatalogConnection(catalog.getName())) {
			
			String dialect = _rwdbHandler.getCatalogDialect(catalog.getName());
	
			if (getExplicitContentAccess) {
				folderDBO = folderDAO.getFolderExplicit(conn, folderID, member.getId(), inheritGroupContentAccess);
			} else {
				folderDBO = folderDAO.getFolderWithMemberFolderAccessCheck(conn, dialect, folderID, member.getId());
			}
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		} 
		return folderDBO;
	}
	
	/**
	 * Given the folderPath, this folder returns folder object according to the priority settings currently set.
	 * 
	 * @param catalogName
	 * @param folderPath
	 * @param memberID
	 * @return FolderContentAccessDBO
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public static FolderContentAccessDBO getFolder(String catalogName, String folderPath, int memberID) throws RWDBSQLException, RWDataSourceException {
		
		FolderContentAccessDBO folderDBO = null;
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			String dialect = _rwdbHandler.getCatalogDialect(catalogName);
			
			folderDBO =  folderDAO.getFolderWithMemberFolderAccessCheck(conn, dialect, folderPath, memberID);
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}		
		return folderDBO;
		
	}	
	
	
	/**
	 * This would return null if the member doesn't have personal folder
	 * @param catalogID
	 * @param memberBO
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public static FolderDBO getPersonalFolder(int catalogID, MemberBO memberBO) throws RWDBSQLException, RWDataSourceException {
		
		FolderDBO folderDBO = null;
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			folderDBO =  folderDAO.getPersonalFolder(conn, memberBO.getId());
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}		
		return folderDBO;
		
	}
	
	/* ============================= Folder SubFolder Section ============================== */
	/**
	 * This method returns a list of FolderContentAccessBO based on folder access permission for each subfolder.
	 * @param memberBO
	 * @param folderID
	 * @param authOverrideType
	 * @return
	 * @throws RWDBSQLException, RWDataSourceException
	 */
	public static List <FolderContentAccessBO> getSubFolders(MemberBO memberBO, int folderID, AuthOverrideType authOverrideType) throws RWDBSQLException, RWDataSourceException {	
				
		List<FolderContentAccessDBO> folderDBOs = null;
		List<FolderContentAccessBO> folderBOs = new ArrayList<FolderContentAccessBO>();
		FolderContentAccessBO.FolderPermission limitedFolderPermissionOverride = getAuthService().getLimitedContentAccessOverride(authOverrideType, memberBO);
		boolean doContentAccessCheck = getAuthService().isContentAccessCheckRequired(authOverrideType, memberBO);
		boolean showPersonalFolder = getAuthService().isAuthorizedToShowAllPersonalFolders(memberBO);
		logger.debug("getSubfolders for folderId: " + folderID + "doContentAccessCheck? " + doContentAccessCheck+ "  showPersonalFolder? " + showPersonalFolder);
		
		// There are three modes: a full per-member access check, a limited override blended with
		// the unrestricted list, or the unrestricted list as is.
		if (doContentAccessCheck) { //Taking full folder list with proper content access check
			folderDBOs = getSubfolders(memberBO.getCatalog().getName(), folderID, memberBO.getId());
			folderBOs = FolderTransformer.getFolderContentAccessBOs(folderDBOs, false);
		} else if (limitedFolderPermissionOverride.getValue() >0) { //limit folder content access
			// 1. Take full list with content access check (stored in caListBo)
			List<FolderContentAccessDBO> caListDbo = getSubfolders(memberBO.getCatalog().getName(), folderID, memberBO.getId());
			List<FolderContentAccessBO> caListBo = FolderTransformer.getFolderContentAccessBOs(caListDbo, false);
			
			// 2. Override the permission for each of these folders with provided folderPermission by the method input
			// 3. For folders not in (2), set the content access to be the 'provided folder permission'.
			
			List<FolderContentAccessDBO> fullListDBO = getSubfolders(memberBO.getCatalog().getName(), folderID);
			List<FolderContentAccessBO> fullListBO = FolderTransformer.getFolderContentAccessBOs(fullListDBO, true);
			
			// Every folder in the unrestricted list appears once. It takes the member's own entry,
			// with the override added, when one exists; otherwise it takes the override as its
			// only permission.
			for (FolderContentAccessBO folder : fullListBO) {
				boolean found = false;
				for (FolderContentAccessBO limitedFolder : caListBo) {
					if (limitedFolder.getId() == folder.getId()) {
						found = true;
						limitedFolder.addFolderPermission(limitedFolderPermissionOverride);
						folderBOs.add(limitedFolder);
						break;
					}
					//Adjusting for logged in member's personal folder.
					else if (!showPersonalFolder && folder.getId() == FolderBO.SystemFolder.PERSONAL.getId()
							 && limitedFolder.getParentId() == FolderBO.SystemFolder.PERSONAL.getId()
							 && limitedFolder.getName().equalsIgnoreCase(memberBO.getName()) ) {
						found=true;						
												
						limitedFolder.addFolderPermission(limitedFolderPermissionOverride);
						folderBOs.add(limitedFolder);
						break;						
					}
				}
				if (!found) { //add the full folder list.
					folder.setFolderPermission(limitedFolderPermissionOverride);
					folderBOs.add(folder);
				}
			}
			
		} else { //no changes, Return full folderlist
			folderDBOs = getSubfolders(memberBO.getCatalog().getName(), folderID);
			folderBOs = FolderTransformer.getFolderContentAccessBOs(folderDBOs, true);
		}		
		return folderBOs;		

	
	}
	
	
	/**
	 * This method returns a list of FolderContentAccessDBO not based on any user's folder access permission.
	 * All subfolders would be returned regardless of the folder access.
	 * 
	 * @param catalogName
	 * @param folderID
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public static List<FolderContentAccessDBO> getSubfolders(String catalogName, int folderID) throws RWDBSQLException, RWDataSourceException {
		
		List<FolderContentAccessDBO> subfolderDBOs = null;
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			subfolderDBOs = folderDAO.getSubfolders(conn, folderID);		
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}		
		return subfolderDBOs;
	}	
	
	
	/**
	 * This method returns a list of FolderContentAccessDBO for all member identified with memberID.
	 * It is based on folder access permission for each subfolder.
	 * @param catalogName
	 * @param folderID
	 * @param memberID
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public static List<FolderContentAccessDBO> getSubfolders(String catalogName, int folderID, int memberID) throws RWDBSQLException, RWDataSourceException {
		
		List<FolderContentAccessDBO> subfolderDBOs = null;
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			String dialect = _rwdbHandler.getCatalogDialect(catalogName);
			subfolderDBOs = folderDAO.getSubfolders(conn, dialect, folderID, memberID);
			
			// include the personal folder in this list
			// if it is the personal folder (3), get the user's personal folder
			if (folderID == 3) {
				FolderContentAccessDBO folder = folderDAO.getPersonalFolder(conn, memberID);
				if (folder != null) {
					subfolderDBOs.add(folder);
				}				
			}
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		
		return subfolderDBOs;
	}	
	
	
	/**
	 * This method returns a list of FolderContentAccessDBO for all subfolders, regardless of folder access.
	 * 
	 * @param catalogID
	 * @param folderID
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public static List<FolderContentAccessDBO> getSubfolders(int catalogID, int folderID) throws RWDBSQLException, RWDataSourceException {
				
		List<FolderContentAccessDBO> subfolderDBOs = null;
		R2WConnection conn = null;	
		
		try {			
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			subfolderDBOs = folderDAO.getSubfolders(conn, folderID);
													
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}		
		return subfolderDBOs;
	}
	
	
	/**
	 * This method returns a list of FolderContentAccessDBO based on content access permission for each subfolder.
	 * 
	 * @param catalogID
	 * @param folderID
	 * @param memberID
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public static List<FolderContentAccessDBO> getSubfolders(int catalogID, int folderID, int memberID) throws RWDBSQLException, RWDataSourceException {
		
		List<FolderContentAccessDBO> subfolderDBOs = null;
		R2WConnection conn = null;
		
		try {			
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			String dialect = _rwdbHandler.getCatalogDialect(catalogID);
			subfolderDBOs = folderDAO.getSubfolders(conn, dialect, folderID, memberID);
			
			// include the personal folder in this list
			// if it is the personal folder (3), get the user's personal folder
			if (folderID == 3) {
				FolderContentAccessDBO folder = folderDAO.getPersonalFolder(conn, memberID);
				if (folder != null) {
					subfolderDBOs.add(folder);
				}				
			}
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		
		return subfolderDBOs;
	}
	
	
	/**
	 * This method returns a list of folders under folderID that the
	 * member does NOT have folder access to.
	 * 
	 * @param catalogID
	 * @param userID
	 * @param folderID
	 * @return a list of subfolders
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public static List<FolderContentAccessDBO> getSubfoldersWithoutFolderAccess(int catalogID, int userID, int folderID) throws RWDBSQLException, RWDataSourceException {
		
		R2WConnection conn = null;
		List<FolderContentAccessDBO> subfolderDBOsWithoutFolderAccess = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			// A FolderServiceException is only logged, and the result is then null.
			subfolderDBOsWithoutFolderAccess = folderDAO.getSubfoldersWithoutContentAccess(conn, userID, folderID);
						
			
		} catch (FolderServiceException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}		
		return subfolderDBOsWithoutFolderAccess;
	}	
	
	
	/**
	 * Returns the a list of subfolder IDs forfolderID that MEMBER_ID, user has folder access to
	 * at least read permission.
	 * 
	 * @param catalogName
	 * @param folderID
	 * @param memberID
	 * @param showNoAccess
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 * @throws MissingDatabaseTypeException 
	 */
	public static List<Integer> getSubfolderTreeIDs(String catalogName, int folderID, int memberID, boolean showNoAccess) 
	throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
		
		List<Integer> subfolderTreeIDs = null;
		R2WConnection conn = null;
		
		try {
			int dbDialect = RWDBHandler.determineDB();
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			String dialect = _rwdbHandler.getCatalogDialect(catalogName);
			// For folder 3 the lookup spans every folder the member can access, not just
			// descendants. The last argument is the minimum level: 0 includes NONE grants, 1 needs
			// READ.
			if(folderID == 3) { 
				// For the personal folder, look up all folders the member has access to,
				// so that the subfolder IDs are available.
				if (showNoAccess) {
					subfolderTreeIDs = folderDAO.getFolderIDsWithFolderAccess(conn, dialect, memberID, 0);
				} else {
					subfolderTreeIDs = folderDAO.getFolderIDsWithFolderAccess(conn, dialect, memberID, 1);
				}
			} else if (showNoAccess) {
				subfolderTreeIDs = folderDAO.getSubfolderIDsWithFolderAccess(conn, dbDialect, folderID, memberID, 0);
			} else {
				subfolderTreeIDs = folderDAO.getSubfolderIDsWithFolderAccess(conn, dbDialect, folderID, memberID, 1);
			} 
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		return subfolderTreeIDs;
	}
	
	
	public static List<Integer> getSubfolderTreeIDs(String catalogName, int folderID, boolean showNoAccess)
	throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
		List<Integer> subfolderTreeIDs = null;
		R2WConnection conn = null;
		
		try {
			int dbDialect = RWDBHandler.determineDB();
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			
			if (showNoAccess) {
				// The member id -1 asks for the subtree without tying it to a member.
				subfolderTreeIDs = folderDAO.getSubfolderIDsWithFolderAccess(conn, dbDialect, folderID, -1, 0);
			} else {
				subfolderTreeIDs = folderDAO.getSubfolderIDsWithFolderAccess(conn, dbDialect, folderID, -1, 1);
			} 
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		return subfolderTreeIDs;
	}	
	
	public static List<Integer> getSubfolderTreeIDs(String catalogName, int folderID)
	throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException{
		List<Integer> subfolderTreeIDs = null;
		R2WConnection conn = null;	
		
		try {
			int dbDialect = RWDBHandler.determineDB();
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			subfolderTreeIDs = folderDAO.getSubfolderTreeIDs(conn, folderID, dbDialect);
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		return subfolderTreeIDs;
	}
	
	/**
	 * This retrieves Folder Access records for folderID
	 * 
	 * @param catalogID
	 * @param folderID
	 * @param userID
	 * @return
	 * @throws FolderServiceException
	 */
	public static FolderContentAccessBO getFolderAccessForFolder(int catalogID, int folderID, int userID) throws FolderServiceException {				
		FolderContentAccessBO folderBO = null;
		R2WConnection conn = null;
		
		try{
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			
			FolderContentAccessDBO folderDBO  = folderDAO.getFolderAccessForFolder(conn, _rwdbHandler.getCatalogDialect(catalogID), userID, folderID);
			folderBO = FolderTransformer.getFolderContentAccessBO(folderDBO, false);
		} catch (Throwable e){
			throw new FolderServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}		
		return folderBO;
	}
	
	
	
	/* ============================= Folder ParentFolder Section ============================== */ 
	/**
	 * Returns the a list of parent folder IDs for folderID that MEMBER_ID, user has folder access to
	 * at least read permission.
	 * 
	 * @param catalogName
	 * @param folderID
	 * @param memberID
	 * @param showNoAccess
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 * @throws MissingDatabaseTypeException 
	 */
	public static List<Integer> getParentFolderTreeIDs(String catalogName, int folderID, int memberID, boolean showNoAccess) 
	throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
	
		List<Integer> parentFolderTreeIDs = null;
		R2WConnection conn = null;
		
		try {
			int dbDialect = RWDBHandler.determineDB();
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			
			if (showNoAccess) {
				parentFolderTreeIDs = folderDAO.getParentFolderIDsWithFolderAccess(conn, dbDialect, folderID, memberID, 0);
			} else {
				parentFolderTreeIDs = folderDAO.getParentFolderIDsWithFolderAccess(conn, dbDialect, folderID, memberID, 1);
			} 
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		return parentFolderTreeIDs;
	}
	
	
	public static List<Integer> getParentFolderTreeIDs(String catalogName, int folderID, boolean showNoAccess)
	throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
		
		List<Integer> parentFolderTreeIDs = null;
		R2WConnection conn = null;
		
		try {
			int dbDialect = RWDBHandler.determineDB();
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			if (showNoAccess) {
				parentFolderTreeIDs = folderDAO.getParentFolderIDsWithFolderAccess(conn, dbDialect, folderID, -1, 0);
			} else {
				parentFolderTreeIDs = folderDAO.getParentFolderIDsWithFolderAccess(conn, dbDialect, folderID, -1, 1);
			} 
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		return parentFolderTreeIDs;
	}	
	
	
	
	/**
	 * Returns the a list of parent folder IDs for folderID
	 * 
	 * @param catalogName
	 * @param folderID
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 * @throws MissingDatabaseTypeException 
	 */
	public List<Integer> getParentFolderTreeIDs(String catalogName, int folderID) throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
			
	
		List<Integer> parentFolderTreeIDs = null;
		R2WConnection conn = null;
		
		try {
			int dbDialect = RWDBHandler.determineDB();
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			parentFolderTreeIDs = folderDAO.getParentFolderTreeIDs(conn, folderID, dbDialect);
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}	
		return parentFolderTreeIDs;
	}
	
	/* ============================= Folder Others Section ============================== */ 
	
	
	/**
	 * This method returns a list of FolderIDs for all the folders in folderIDs that
	 * the user does NOT have folder access to.
	 * 
	 * @param catalogName
	 * @param folderIDs
	 * @param memberID
	 * @return
	 * @throws RWDBSQLException,  RWDataSourceException
	 */
	public List<Integer> getFolderIDsWithoutFolderAccess(String catalogName, List<Integer> folderIDs, int memberID) throws RWDBSQLException, RWDataSourceException {
		
		List<Integer> folderIDsWithoutFolderAccess = null;
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			folderIDsWithoutFolderAccess =  folderDAO.getFolderIDsWithoutFolderAccess(conn, folderIDs, memberID);
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}	
		return folderIDsWithoutFolderAccess;
	}
	
	
	
	public void applyFolderAccessToFolderInheritedFromParent(CatalogBO catalog, int folderID,  LoggingInfoDTO logging)
	throws RWDataSourceException, RWDBSQLException {
		R2WConnection conn = null;
		
		try {
			
			conn = _rwdbHandler.getCatalogConnection(catalog.getId());
	
			folderDAO.applyFolderAccessToSubfolderInheritedFromParent(conn, folderID, logging);
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
	}
		
	
	
	/* ============================= Folder Remove/Delete Section ============================== */
	
	/**
	 * This method removes a folder and its contents from the data layer.
	 * 
	 * @param catalog
	 * @param memberBO
	 * @param folder
	 * @param doFolderAccessCheck
	 * @throws DeleteFolderServiceException
	 */
	public static void removeFolder(CatalogDBO catalog, MemberBO memberBO, FolderDBO folder, boolean doFolderAccessCheck) throws DeleteFolderServiceException {
		
		R2WConnection conn = null;
		R2WConnection controlConn = null;
		try {
			RWDBHandler rwdbHandler = new RWDBHandler();
			// This connection is transactional, so the whole removal commits or rolls back
			// together. The control connection is passed along for document removal.
			conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
			controlConn = rwdbHandler.getControlConnection();
			removeFolder(conn, controlConn, catalog, memberBO.getId(), folder, doFolderAccessCheck);
			conn.commit();
			
		} catch (Throwable e) {
			BaseDB.quietRollback(conn);
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new DeleteFolderServiceException(folder.getName(), e);
		} finally {
			BaseDB.quietCloseConnection(controlConn);
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	/**
	 * This is a helper routine to removeFolder(catalog, memberBO, folder, doFolderAccessCheck)
	 * 
	 * @param conn
	 * @param controlConn
	 * @param catalogDBO
	 * @param memberID
	 * @param folderDBO
	 * @param doFolderAccessCheck
	 * @throws DeleteFolderServiceException
	 * @throws DeleteSubscriptionException
	 */
	public static void removeFolder(
		R2WConnection conn, R2WConnection controlConn, CatalogDBO catalogDBO, int memberID, FolderDBO folderDBO, boolean doFolderAccessCheck
	) throws DeleteFolderServiceException, DeleteSubscriptionException {	
		
		// A blank path is treated as "nothing to delete". This guards the path-based keyword
		// delete and the removals that follow.
		if (StringUtil.isBlank(folderDBO.getPath())) {
			logger.info("Tried to delete a folder with a blank path. Skipping folder removal!!");
			return;
		}
		
		try {
			
			// The delete sync event is recorded first, while the folder row still exists.
			SyncActionBO syncAction = new SyncActionBO(SyncActionBO.SyncActionType.DELETE, folderDBO.getName());
			syncEventDAO.trackFolderEvent(conn, folderDBO.getId(), folderDBO.getParentId(), new SyncPointBO(), syncAction);
			
			// remove associated artifacts
			List<String> docIDs = folderDAO.getDocumentIDsForFolder(conn, folderDBO);
			// Subscriptions are deleted through a separate manager call, not through conn. They
			// are not undone if this transaction later rolls back.
			SubscriptionManager.deleteSubscriptionByFolderIdRecursive(catalogDBO, folderDBO.getId());
			folderDAO.deleteApproverArtifacts(conn, folderDBO);
			folderDAO.removeCategories(conn, folderDBO);
			KeywordDAO.deleteKeywordByFolderPathAndId(conn, folderDBO.getPath(), folderDBO.getId());
			folderDAO.removeDocumentsFromIndexer(conn,catalogDBO,folderDBO);
			
			if (docIDs != null && docIDs.size() > 0) {	
				DocumentManager.removeDocuments(controlConn, conn, catalogDBO.getId(), memberID, doFolderAccessCheck, docIDs);			
			}
			
			// need to remove publish event records linked with folder 
			folderDAO.removePublishEvent(conn, folderDBO);
	
			// if the folder has publications with no versions, remove them
			folderDAO.removeVersions(conn);
			
			// Remove the folder references from publication table
			PublicationDAO.deleteEmptyPublications(conn);

			// Remove the folder references from the invitation table
			syncDAO.removeSynchInvitation(conn, folderDBO.getId());					
		
			// When a folder is removed/deleted, we need to make sure to synch the folder access to folder inheritance order.
			//			   It was creating issues when the arrangement is 
			//			    RootFolder->Folder(N)->Subfolder (Y)
			//			here the folder N has access set to N. When removed with inheritance, it was giving
			//			read access to the user.
			folderDAO.removeFolderAccess(conn, folderDBO);
				
			// get the parent node, if there are no nodes, restore the parent node to have none privilege
			int parentID = folderDBO.getParentId();
			// The parent's subfolders are read before the folder row is removed, so the list can
			// still contain this folder. Hence the id comparison below.
			List<FolderContentAccessDBO> fcaDBOs = folderDAO.getSubfolders(conn, parentID);
			boolean peerFolders = false;
			// The parent may list the folder itself, so peers are counted only when their id
			// differs.
			for (FolderDBO item : fcaDBOs) {
				if (item.getId() != folderDBO.getId()) {
					peerFolders = true;
				}
			}
			// When the parent has no other children, the NONE grant that gave a path to this
			// folder is no longer needed.
			if (!peerFolders) {
				// remove the access for the parent node to the folder being removed
				folderDAO.removeFolderAccessNoneToFolder(conn, parentID);
			}
			
			// The folder rows go last, after every row that refers to them has been cleared.
			folderDAO.removeFolders(conn, folderDBO);
	
		} catch (R2WException e) {
			throw new DeleteFolderServiceException(folderDBO.getName(), e);
		} catch (SQLException e) {
			throw new DeleteFolderServiceException(folderDBO.getName(), e);
		}
		
	}
	
	
	/**
	 * Remove or delete folder access to a folderID. 
	 * Notes:
	 * if includeSubfolders is true, we remove subfolder access recursively.
	 * if false, we remove folder access (or delete it if necessary).
	 * 
	 * 
	 * @param catalog
	 * @param memberID
	 * @param folderID
	 * @param includeSubfolders
	 * @param logging
	 * @throws RWDBSQLException
	 */
	public void removeOrDeleteFolderAccessForFolder(CatalogBO catalog, int memberID, 
			int folderID, boolean includeSubfolders, LoggingInfoDTO logging) throws RWDBSQLException {
		R2WConnection conn = null;
		try {
			logger.debug(String.format("Call removeOrDeleteFolderAccessForFolder(conn, memberId=%s, folderId=%s, includeSubfolders=%s, logging)",
					memberID, folderID, includeSubfolders));
			// The transactional connection makes the recursive removal and the upward walk one
			// unit. Any Throwable rolls it all back.
			conn = _rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

			removeOrDeleteFolderAccessForFolder(conn, memberID, folderID, includeSubfolders, logging);

			conn.commit();

		} catch (Throwable e) {
			logger.error("Error removing content access for memberId " + memberID + " on folderId " + folderID
					+ ": " + e.getMessage(), e);
			logger.info("Rolling back changes and re-throwing the exception.");
			BaseDB.quietRollback(conn);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	
	/**
	 * Remove or delete folder access to a folderID.  There
	 * are three cases:
	 * (1) If this folder is a root folder to a catalog, we need to leave it
	 * alone.  Revoking permissions here is equivalent to revoking
	 * all permissions.
	 * (2) If includeSubfolders is true, we go down
	 * the folder tree and remove the access on every folder in the subfolders.
	 * (3) Alternatively, if includeSubfolders is false, the grant on this folder is
	 * reduced to view-only.  If the member still has a readable grant on any
	 * subfolder, nothing else changes.  Otherwise the remaining subfolder grants
	 * are removed and the view-only grants are removed up the tree until a
	 * non-none grant or the root folder is reached.
	 *
	 * @param conn
	 * @param memberID
	 * @param folderID
	 * @param includeSubfolders
	 * @param logging
	 * @throws R2WException
	 */
	private static void removeOrDeleteFolderAccessForFolder(R2WConnection conn, 
			int memberID, int folderID, boolean includeSubfolders, LoggingInfoDTO logging) 
	throws R2WException {
		
		// pull database dialect
		int dialect = conn.getDatabaseDialect().getCode();		
		int GREATER_OR_EQUAL_NONE = 0;
		int GREATER_OR_EQUAL_READ = 1;
		
		// (1) never touch the catalog root folder.
			if (folderID == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
			logger.debug("Refusing to remove folder access for catalog root folder " + folderID);
			return;			
		}
		
		// (2) recurse down the folder tree and remove everything from that point.
		if (includeSubfolders) {			
			
			// grab sublist of folders where folder permission >=  NONE for member
			List<Integer> subfolderIDsWithFolderAccess = 
				FolderDAO.getSubfolderIDsWithFolderAccess(conn, dialect, folderID, memberID, GREATER_OR_EQUAL_NONE);			
			logger.debug("Sub folderIds with folder permission >= NONE: " + subfolderIDsWithFolderAccess);
			
			// remove a folder access record for each folderId
			if(subfolderIDsWithFolderAccess.size() > 0) {
				for (int i=0; i < subfolderIDsWithFolderAccess.size(); ++i) {
					int aFolderId = subfolderIDsWithFolderAccess.get(i); 
					logger.debug("Remove folder access for folder " + aFolderId);
					folderDAO.removeFolderAccessToFolder(conn, memberID, aFolderId);					
				}	
			}
			
			logger.debug("Folder access remove request complete for folderId " + folderID);
			return;
		}
		
		// (3) reduce the explicit grant on the current folder to view-only
		String dialectStr = conn.getDatabaseDialect().getName();
		FolderContentAccessDBO fcaDBO = folderDAO.getFolderAccessForFolder(conn, dialectStr, memberID, folderID);
		FolderContentAccessBO fca = FolderTransformer.getFolderContentAccessBO(fcaDBO, false);		
		
		// With no explicit grant on this folder there is nothing to reduce. Access that only comes
		// from inheritance is left as is.
		if (fca.getExplicitFolderPermission() == FolderPermission.UNDEFINED) {
			logger.debug("Member has no explicit access to folderId " + folderID + ". Nothing to do.");
			// stop at this point--this user has no explicit access to this folderID
			return;
		}
		
		logger.debug("Grant view-only permissions on folderId " + folderID);
		// The grant is rewritten to NONE/NONE/NONE. The existing propagation flag is kept, so a
		// propagative grant stays propagative.
		folderDAO.applyFolderAccessToFolder(conn, memberID, folderID, 
				FolderPermission.NONE, DelegationPermission.NONE, 
				SyncPermission.NONE, FolderAccessUtil.convertPropagative(fca.isExplicitPropagative()), 
				false, false, dialect, logging, false);		
		
		// grab list of folders where folder permission >=  READ for member on subfolders
		List<Integer> readOrHigherSubfolderGrants = 
			folderDAO.getSubfolderIDsWithFolderAccess(conn, conn.getDatabaseDialect().getCode(), folderID, memberID, GREATER_OR_EQUAL_READ);
		
		//Remove parent folderId from subfolder list (if present)
		if (readOrHigherSubfolderGrants.contains(folderID)) {
			int pos = readOrHigherSubfolderGrants.indexOf(folderID);
			logger.debug("Remove folderId " + folderID + " from subfolder list");
			readOrHigherSubfolderGrants.remove(pos);
		}
		
		logger.debug("Sub folderIds with FP>=READ: " + readOrHigherSubfolderGrants);
		
		// we have got an arbitrary folder that is readable.  we are done.
		if (readOrHigherSubfolderGrants.size() > 0)	{
			logger.debug("Folder access remove request complete for folderId " + folderID);
			return; // we are done.
		}
		logger.debug("No sub folder grants with FP>=READ.");	
		
		// Subfolder grants are removed before the walk up. The upward walk then sees no remaining
		// access below and can strip the view-only parents.
		removeSubfolderGrants(conn, memberID, folderID);
		try {
			removeViewOnlyParentGrants(conn, memberID, folderID);
		} catch (FolderServiceException e) {
			logger.error("Error removing view-only parent folder grants for folderId " + folderID);
			throw new RWDBSQLException(e);
		}

	}
	
	
	/**
	 * This helper method removes the member's remaining folder access records
	 * on the subfolders of folderID (folderID itself is kept).
	 * 
	 * @param conn
	 * @param memberID
	 * @param folderID
	 * @throws RWDBSQLException
	 */
	private static void removeSubfolderGrants(R2WConnection conn, int memberID, int folderID) throws RWDBSQLException {
		logger.debug(String.format("Call removeSubfolderGrants(conn, memberId=%s, folderId=%s)", memberID, folderID));
		int GREATER_OR_EQUAL_NONE = 0;
		

		// if none for any subfolder exists, remove it i.e. set it to undefined.
		// note: inherited folder access is never used here.
		try {
			List<Integer> noneOrHigherSubfolderGrants = 
				FolderDAO.getSubfolderIDsWithFolderAccess(conn, conn.getDatabaseDialect().getCode(), folderID, memberID, GREATER_OR_EQUAL_NONE);
			
			//Remove parent folderId from subfolder list (if present)
			if (noneOrHigherSubfolderGrants.contains(folderID)) {
				int pos = noneOrHigherSubfolderGrants.indexOf(folderID);
				logger.debug("Remove folderId from sub folder list");
				noneOrHigherSubfolderGrants.remove(pos);
			}
			logger.debug("Sub folderIds: " + noneOrHigherSubfolderGrants);
			
			if(noneOrHigherSubfolderGrants.size() > 0) {
				for (int subFolderId : noneOrHigherSubfolderGrants) {
					logger.debug("Remove folder access record for subFolderId " + subFolderId);
					folderDAO.removeFolderAccessToFolder(conn, memberID, subFolderId);
				}	
			}
			
		} catch (Exception e) {
			throw new RWDBSQLException(e);
		}
	}
	
	
	
	/**
	 * This helper method removes inherited folder access 
	 * from folders with view-only permission (propagative or not).  This routine
	 * scans up the folder tree and stops when it reaches a non-none grant or
	 * the top of the tree.
	 * 
	 * @param conn
	 * @param memberID
	 * @param folderID
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException 
	 * @throws FolderServiceException 
	 */
	private static void removeViewOnlyParentGrants(R2WConnection conn, 
			int memberID, int folderID) 
	throws RWDBSQLException, RWDataSourceException, FolderServiceException {
		logger.debug(String.format("Call removeViewOnlyGrants(conn, memberId=%s, folderId=%s)", memberID, folderID));
		
		// walk up the tree and remove all view-only parent grants.
		int parentId = folderID;
		boolean isHasAccessToSubfolders = false;

		// The walk climbs from folderID toward the catalog root. It stops at the first folder
		// whose explicit permission is anything other than NONE, or when the root is reached.
		while (parentId != FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
			FolderContentAccessDBO parentDBO = 
				folderDAO.getFolderAccessForFolder(conn, conn.getDatabaseDialect().getName(), memberID, parentId);
			FolderContentAccessBO parentContentAccess = 
				FolderTransformer.getFolderContentAccessBO(parentDBO, false);
			
			FolderPermission folderPermission = 
				parentContentAccess.getExplicitFolderPermission();
			
			switch (folderPermission) {
			case NONE:
				// both recursive and non-recursive remove this record.			
				logger.debug("Remove FP=N folder access record for parent folderId " + parentId);				
				// A NONE grant is kept when the member still reaches other subfolders under the
				// next parent, because that grant is the member's navigation path to them.
				if (!isHasAccessToSubfolders) {
					folderDAO.removeFolderAccessToFolder(conn, memberID, parentId);
				}
				// The parent id comes from the access record of the folder just handled, so each
				// pass moves one level up.
				parentId = parentContentAccess.getParentId();
				// Top level folders have the catalog root as parent.
				if (parentId == FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
					logger.debug("Terminating search at catalog root folder");
				} else {
					FolderContentAccessDBO folderParentDBO = folderDAO.getFolder(conn, parentId);
					// This check uses the original folderID and the path of the next parent. The
					// decision for the next level therefore depends on access below that parent.
					isHasAccessToSubfolders = 
						folderDAO.isHasAccessToSubfolders(conn, memberID, folderID, folderParentDBO.getPath());
				}
				break;
			default:
				logger.debug("Terminating search.  Found FP=" + folderPermission + " grant on " + folderID);
				// not none, stop the search, we are done
				return;
			}
		}
	}
	
	/* ============================= Folder Remove/Delete Section ============================== */
	
	/**
	 * Revokes access for a folder, from a member.
	 * 
	 * @param catalogBO
	 * @param memberID
	 * @param folderID
	 * @param includeSubfolders
	 * @param logging
	 * @throws RWDataSourceException
	 * @throws RWDBSQLException
	 * @throws MissingDatabaseTypeException 
	 */
	public void removeFolderAccessToFolder(CatalogBO catalogBO, int memberID, int folderID, boolean includeSubfolders, LoggingInfoDTO logging) 
	throws RWDataSourceException, RWDBSQLException, MissingDatabaseTypeException {
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogBO.getId());
			
			removeFolderAccessToFolder(conn, memberID, folderID, includeSubfolders, logging, true);
						
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}		
	}
	
	
	private static void removeFolderAccessToFolder(R2WConnection conn, int memberID, int folderID, boolean includeSubfolders, LoggingInfoDTO logging, boolean adjustNoAccessPathsAfterRemoval) 
	throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
		
		int dbDialect = RWDBHandler.determineDB();
		// subfolders where the member has any grant
		List<Integer> subfolderIDsWithFolderAccess = folderDAO.getSubfolderIDsWithFolderAccess
				(conn, dbDialect, folderID, memberID, 0);					
		
		if (includeSubfolders && subfolderIDsWithFolderAccess != null) {
			for (int i=0; i < subfolderIDsWithFolderAccess.size(); ++i) {
				folderDAO.removeFolderAccessToFolder(conn, memberID, subfolderIDsWithFolderAccess.get(i));					
			}
		}
		
		folderDAO.removeFolderAccessToFolder(conn, memberID, folderID);
		
		// When inheritance is switched off, we need to be sure that the user still has a path to folderID. If not, none-grants
		// are required on the parents on that path.
		if(folderID != 3 && adjustNoAccessPathsAfterRemoval) {
			
			//We need to fetch the grants that member has on all the subfolders of folderID. If any grant is READ or higher, no more changes are 
			//required. If atleast one grant exists, that is other than None, leave the tree the way it was originally.
			if(!includeSubfolders) 
				// without subfolder removal, only the readable subfolder grants matter
				subfolderIDsWithFolderAccess = folderDAO.getSubfolderIDsWithFolderAccess(conn, dbDialect, folderID, memberID, 
						 1);
			
			FolderDBO folderDBO = folderDAO.getFolder(conn, folderID);
			int parentID = folderDBO.getParentId();
			// For a top-level folder, the NONE grant is put back while descendants still hold
			// access, so they stay reachable from the root.
			if(parentID == FolderBO.SystemFolder.CATALOG_ROOT.getId() && subfolderIDsWithFolderAccess != null && !subfolderIDsWithFolderAccess.isEmpty()) {
				folderDAO.applyFolderAccessToFolder(conn, memberID, folderID,
						FolderPermission.NONE, DelegationPermission.NONE, 
						SyncPermission.NONE, 1, 
						false, false, dbDialect, logging, false);										
			}
			
			//Walk up the tree to the catalog root.			
			while (parentID != FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
				subfolderIDsWithFolderAccess = folderDAO.getSubfolderIDsWithFolderAccess(conn, dbDialect, parentID, memberID, 
						 0);
				subfolderIDsWithFolderAccess = getSubfolderIDsWithoutParent(subfolderIDsWithFolderAccess, parentID);
				// The loop stops as soon as any subfolder of the current ancestor still carries a
				// grant. The NONE grant on folderID is then restored only if one of those
				// subfolders is a direct child of folderID.
				if(subfolderIDsWithFolderAccess != null && !subfolderIDsWithFolderAccess.isEmpty()) {					
					//If a subfolder of folderID has a grant, keep a none-grant on folderID and stop.
					for (int id : subfolderIDsWithFolderAccess) {
						FolderDBO subFolder = folderDAO.getFolder(conn, id);
						if(subFolder.getParentId() == folderID)
							folderDAO.applyFolderAccessToFolder(conn, memberID, folderID,
									FolderPermission.NONE, DelegationPermission.NONE, 
									SyncPermission.NONE, 1, 
									false, false, dbDialect, logging, false);
					}
					return;
				}
				folderDBO = folderDAO.getFolder(conn, parentID);
				FolderContentAccessDBO access = null;
				try {
					// The dialect is passed here as the text of the numeric code, not as the
					// dialect name used elsewhere. Any FolderServiceException escapes as an
					// unchecked exception.
					access = folderDAO.getFolderAccessForFolder(conn, Integer.toString(dbDialect), memberID, parentID);
				} catch (FolderServiceException e) {
					throw new RuntimeException(e);
				}
				// Only a pure NONE grant on an ancestor is revoked. Grants above NONE are left
				// untouched while the walk goes on upward.
				if(access.getFolderPermission().equalsIgnoreCase(FolderContentAccessBO.FolderPermission.NONE.getCodeString()))
					//No grant exists other on parent, so revoke the none.
					folderDAO.removeFolderAccessToFolder(conn, memberID, parentID);
					
				parentID = folderDBO.getParentId();
			}
		}
	}
	
	
	/**
	 * This applies folder access to a folderId and optionally its sub-folders, for a particular member.
	 * Existing folder access records of the member on the folder are removed first.
	 * 
	 * @param catalogBO
	 * @param memberID
	 * @param folderID
	 * @param folderPermission
	 * @param delegationPermission
	 * @param syncPermission
	 * @param propagative
	 * @param includeSubfolders
	 * @param overrideExistingPropagation
	 * @param logging
	 * @throws RWDataSourceException
	 * @throws RWDBSQLException
	 * @throws MissingDatabaseTypeException 
	 */
	public void applyFolderAccessToFolder(
			CatalogBO catalogBO, int memberID, int folderID,
			FolderPermission folderPermission,
			DelegationPermission delegationPermission, 
			SyncPermission syncPermission,
			int propagative,
			boolean includeSubfolders,
			boolean overrideExistingPropagation,
			LoggingInfoDTO logging
	)
	throws RWDataSourceException, RWDBSQLException, MissingDatabaseTypeException {
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogBO.getId());
			applyFolderAccessToFolder(conn, memberID, folderID, folderPermission, delegationPermission, syncPermission, propagative, includeSubfolders, overrideExistingPropagation, logging);
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}		
		
	}
	
	static void applyFolderAccessToFolder(
			R2WConnection conn, int memberID, int folderID,
			FolderPermission folderPermission,
			DelegationPermission delegationPermission, 
			SyncPermission syncPermission,
			int propagative,
			boolean includeSubfolders,
			boolean overrideExistingPropagation,
			LoggingInfoDTO logging
	) throws RWDataSourceException, RWDBSQLException, MissingDatabaseTypeException {
		
		// Remove any residual folder permissions first, to play safe.		
		removeFolderAccessToFolder(conn, memberID, folderID, includeSubfolders, logging, false);
		
		// The final flag is true here but false for the NONE grants written during revocation.
		folderDAO.applyFolderAccessToFolder(conn, memberID, folderID, folderPermission, 
				delegationPermission, syncPermission, propagative, includeSubfolders, overrideExistingPropagation, 
				RWDBHandler.determineDB(), logging, true);
		
	}
	
	/**
	 * This method renames a folder and the path for its sub folders.
	 * 
	 * @param catalogBO
	 * @param folderDBO
	 * @param subfolderIDs
	 * @param newFolderPath
	 * @param newFolderName
	 * @param newFolderDescription
	 * @throws RWDataSourceException, RWDBSQLException
	 */
	public static void renameFolder(CatalogBO catalogBO, FolderDBO folderDBO,
			List<Integer> subfolderIDs, String newFolderPath,
			String newFolderName, String newFolderDescription)
	throws RWDataSourceException, RWDBSQLException {
		String folderPath = folderDBO.getPath();
		R2WConnection conn = null;		
		
		try {
			
			conn = _rwdbHandler.getCatalogConnection(catalogBO.getId());
			
			// 1. for sub folder path, replace folderPath with newFolderPath and change to 
			//    newFolderName along the way  
			folderDAO.renameFolderForSubfolderPath(conn, subfolderIDs,
					newFolderPath, folderPath);
			
			// 2. rename folders 
			folderDAO.renameFolder(conn, folderDBO.getId(), newFolderName,
					newFolderPath, newFolderDescription);
			
			SyncActionBO syncAction = new SyncActionBO(SyncActionBO.SyncActionType.RENAME, newFolderName);
			syncEventDAO.trackFolderEvent(conn, folderDBO.getId(), folderDBO.getParentId(), new SyncPointBO(), syncAction);
			
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	
	/**
	 * This method changes a folder's description in the data layer.
	 * 
	 * @param catalogBO
	 * @param folderBO
	 * @param newFolderDescription
	 * @throws RWDataSourceException
	 * @throws RWDBSQLException
	 */
	public static void changeFolderDescription(CatalogBO catalogBO,
			FolderBO folderBO, String newFolderDescription)
	throws RWDataSourceException, RWDBSQLException {
		R2WConnection conn = null;

		try {
			
			conn = _rwdbHandler.getCatalogConnection(catalogBO.getId());
			folderDAO.changeFolderDescription(conn, folderBO,
					newFolderDescription);

		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}
	/**
	 * Removes folderID itself from the given ID list (if present).
	 * 
	 * @param subfolderIDs
	 * @param folderID
	 * @return the same list without folderID
	 */
	public static List<Integer> getSubfolderIDsWithoutParent(
			List<Integer> subfolderIDs, int folderID) {
		// The loop removes only the first occurrence of folderID. It stops at once so the list is
		// not iterated after being changed. The list is modified in place and the same instance is
		// returned.
		if (null != subfolderIDs) {
			for (Integer subfolderId : subfolderIDs) {
				if (subfolderId == folderID) {
					// This is remove(Object), because subfolderId is an Integer, so the value is
					// removed and not the element at that index.
					subfolderIDs.remove(subfolderId);
					break;
				}
			}
		}
		return subfolderIDs;
	}
	
	
	/**
	 * Checks whether explicit folder access is specified for the folder.
	 */
	public boolean isExplicitFolderAccessSpecifiedForFolder(int catalogID, int folderID) 
	throws FolderServiceException {
		boolean result = false;
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			String dialect = _rwdbHandler.getCatalogDialect(catalogID);
			result = folderDAO.isExplicitFolderAccessSpecifiedForFolder(conn, dialect, folderID);
		} catch (RWDBSQLException e) {
			throw new FolderServiceException(e);
		} catch (RWDataSourceException e) {
			throw new FolderServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return result;
	}
	

	/**
	 * Move source folder to new destination folder. This method lays the foundation and sets the required parameters 
	 * in order to move the folders. 
	 * eventually this method calls reparentFolder to do the actual work. 
	 * 
	 * @param memberBO
	 * @param catalogBO
	 * @param srcFolderBO
	 * @param destFolderBO 
	 */	
	public void moveFolder(MemberBO memberBO, CatalogBO catalogBO, FolderBO srcFolderBO, FolderBO destFolderBO) 
			throws FolderServiceException, CannotMoveFolderException{
		
		try{
			// bail out if the destination already holds a folder with the source folder's name
			FolderDBO newFolderDBO = this.getFolder(catalogBO, destFolderBO.getPath() + "/" + srcFolderBO.getName() );
			if (newFolderDBO != null) {
				logger.info("Skipping moving " + srcFolderBO.getPath() + " to " + destFolderBO.getPath() + " due to conflict (and autoUpdate is FALSE)");
				throw new CannotMoveFolderException(srcFolderBO.getPath(), destFolderBO.getPath(), "Duplicate folder exists.");
			} 
				logger.debug("No conflict on destination, so doing normal reparentFolder operation");
				// The subtree ids are collected before the reparent, while the source is still at
				// its old path.
				List<Integer> subfolderIds = getSubfolderTreeIDs(catalogBO.getName(), srcFolderBO.getId());
				
				try {
					reparentFolder(catalogBO, subfolderIds, destFolderBO.getId(), srcFolderBO.getId());
					ActivityLogger.logActivity(catalogBO.getId(), ActivityTypeDO.ActivityTypeEnum.FOLDER_MOVE, memberBO.getName(), memberBO.getIPaddress(), srcFolderBO.getName() + " moved to " + destFolderBO.getName(), destFolderBO.getId());
				} catch (R2WException e) {
					logger.error("Error reparenting " + srcFolderBO.getPath() + " to " + destFolderBO.getPath() + "\n", e);
					
					throw new CannotReparentFolderException(srcFolderBO.getPath(), destFolderBO.getPath(), e);
				} catch (Exception e) {
					logger.error("Error reparenting " + srcFolderBO.getPath() + " to " + destFolderBO.getPath() + "\n", e);
					throw new CannotReparentFolderException(srcFolderBO.getPath(), destFolderBO.getPath(), e);
				}
			
			
		} catch(Exception e){
			logger.error("Exception moving " + srcFolderBO.getPath() + " to " + destFolderBO.getPath() + "\n", e);
			
			throw new CannotMoveFolderException(srcFolderBO.getPath(), destFolderBO.getPath(), e);
		}
		
	}

	/**
	 * Move a single version location to new location
	 * 
	 * @param memberBO
	 * @param catalogBO
	 * @param conn
	 * @param srcVersionBO
	 * @param srcPublicationBO
	 * @param newFolderBO
	 * @param srcFolderBO
	 * @param srcFolderWillBeDeleted
	 * @param keepAllOnCollision
	 * @param failures
	 * @throws R2WException
	 */
	public static void moveVersionToFolder(
			MemberBO memberBO,
			CatalogBO catalogBO, 
			R2WConnection conn, 
			VersionBO srcVersionBO, 
			PublicationBO srcPublicationBO,
			FolderBO newFolderBO, 
			FolderBO srcFolderBO,
			boolean srcFolderWillBeDeleted,
			boolean keepAllOnCollision,
			List<String> failures)
	throws R2WException {
	
		boolean foundConflictingReport = false;
		int conflictingPublicationID = -1;
		
		// just need to match one document in the version for determining folder location
		boolean movedVersionFromFirstDocFound = false;
		
		// The member id -1 loads the documents without a member filter.
		List<DocumentBO> documentBOsInSrc = DocumentManager.getDocumentsForVersion(conn, catalogBO, -1, srcVersionBO.getId(), false);
		
		for (DocumentBO docInSrc : documentBOsInSrc) {
			
			VersionDBO ver = VersionDAO.getVersionByFolderIdFileNameCreateDateAndFormat(conn, newFolderBO.getId(), srcPublicationBO.getName(), srcVersionBO.getCreateDate(), docInSrc.getFormat().getId());
			if (ver != null) {
				
				// Once one document has decided where the version goes, later matches for other
				// formats of the same version are skipped.
				if (movedVersionFromFirstDocFound) {
					continue;
				}
				movedVersionFromFirstDocFound = true;
				
				//need to check for publication
				int versionCountInSource = srcPublicationBO.getVersionCount();
				
				if (keepAllOnCollision) {
					
					//Need to get the new sequence for this version
					int maxSequenceNumber = VersionDAO.getMaxSequenceByFolderIdFileNameCreateDateAndFormat(conn, newFolderBO.getId(), srcPublicationBO.getName(), srcVersionBO.getCreateDate(), docInSrc.getFormat().getId());
					
					// reparent the version, set its sequence (must do these steps in this order)
					VersionDAO.reparentVersion(conn,  srcVersionBO.getId(), ver.getPublicationId());
					VersionDAO.updateSequenceForVersion(conn, srcVersionBO.getId(), (maxSequenceNumber+1));					
					//Update the default version
					PublicationDAO.updateDefaultVersionForPublication(conn, ver.getPublicationId(), srcVersionBO.getId());
					
					// it's the last version in this publication so remove it
					if (versionCountInSource == 1) {
						PublicationDAO.deletePublicationById(conn, srcPublicationBO.getId());
						
						int folderId = srcPublicationBO.getFolderId();
						
						// create the delete publication sync event
						FolderDBO folder = folderDAO.getFolder(conn, folderId);
						syncEventManager.trackPublicationSyncEvent(conn, folder.getId(), folder.getParentId(), srcPublicationBO.getId(), new SyncPointBO(),new SyncActionBO(SyncActionBO.SyncActionType.DELETE));						
					}
					
				} else {
					
					foundConflictingReport = true;
					//ver is the version that already exists in the destination folder
					conflictingPublicationID = ver.getPublicationId();
					boolean reparentSucceeded = true;
					
					
					List<Integer> conflictingVersionIds = VersionDAO.getVersionIdsByFolderIdFileNameCreateDateAndFormat(conn, newFolderBO.getId(), srcPublicationBO.getName(), srcVersionBO.getCreateDate(), docInSrc.getFormat().getId());
					// reparent the version, set its sequence (must do these steps in this order)
					try {
						VersionDAO.reparentVersion(conn, srcVersionBO.getId(), ver.getPublicationId());
						// The overwrite case puts the moved version at sequence 0 and makes it the
						// default of the destination publication.
						VersionDAO.updateSequenceForVersion(conn, srcVersionBO.getId(), 0);
						VersionDAO.updateDefaultVersionForPublicaiton(conn, srcVersionBO.getId(), ver.getPublicationId());
					} catch(R2WException e) { 
						reparentSucceeded = false;
						failures.add("Error reparenting docId " + docInSrc.getId() + " to version " + ver.getId() + " | " + e.getMessage());
						logger.error("Error reparenting docId " + docInSrc.getId() + " to version " + ver.getId() + "\n", e);
					} catch(Exception e) {
						reparentSucceeded = false;
						failures.add("Error reparenting docId " + docInSrc.getId() + " to version " + ver.getId() + " | " + e.getMessage());
						logger.error("Error reparenting docId " + docInSrc.getId() + " to version " + ver.getId() + "\n", e);
					}
										
					if (reparentSucceeded) {
						
						
						PublicationDAO.reparentPublishEvent(conn, docInSrc.getPublishEventId(), newFolderBO.getId());
						
						List<DocumentBO> docs = DocumentManager.getDocumentsForVersion(conn, catalogBO,  memberBO.getId(), ver.getId(), false); 
						
						DocumentBO oldDoc = null;
						boolean hasMultipleFormats = ((docs != null) && (docs.size() > 1)) ? true : false;
						for (DocumentBO doc : docs) {
							if (doc.getFormat().getId() == docInSrc.getFormat().getId()) {
								oldDoc = doc;
								break;
							}
						}
						
						
						if (oldDoc != null) {
							// When the source folder is about to be deleted, the destination
							// document is moved back under the source version and its publish
							// event is reverted.
							if (srcFolderWillBeDeleted) {							
								// Revert the transaction.
								DocumentDAO.reparentDocument(conn, oldDoc.getId(), srcVersionBO.getId());
								// revert back to original publish event
								PublicationDAO.reparentPublishEvent(conn, oldDoc.getPublishEventId(), srcFolderBO.getId());
							} else {
								
								if (conflictingVersionIds != null) {
									
									for (int conflictingVersionId : conflictingVersionIds) {
										
										// The existing destination version and the moved version
										// are kept. Every other colliding version is deleted
										// together with its documents and status rows.
										if (conflictingVersionId != ver.getId() && conflictingVersionId != srcVersionBO.getId()) {
											
											// delete the documents of the version
											List<DocumentBO> conflictingDocs = DocumentManager.getDocumentsForVersion(conn, catalogBO,  memberBO.getId(), conflictingVersionId, false);
											if (conflictingDocs != null) {
												for (DocumentBO conflictingDoc: conflictingDocs) {
													DocumentManager.deleteSingleDocument(conn, memberBO, catalogBO, conflictingDoc.getId(), false);
												}
											}
											// delete the version status entries for the version
											VersionDAO.deleteVersionStatusByVersionId(conn, conflictingVersionId);
											
											// delete the version
											VersionDAO.deleteVersionById(conn, conflictingVersionId);
										}
									}	
								}
								
								// The displaced version is deleted with all its documents. There
								// is one document in the single-format case and every format
								// otherwise.
								if (!hasMultipleFormats) {
									// delete the document
									DocumentManager.deleteSingleDocument(conn, memberBO, catalogBO, oldDoc.getId(), false);
									// delete the version status entries for the version
									VersionDAO.deleteVersionStatusByVersionId(conn, ver.getId());
									// delete the version
									VersionDAO.deleteVersionById(conn, ver.getId());
								} else {
									for (DocumentBO doc : docs) {
										DocumentManager.deleteSingleDocument(conn, memberBO, catalogBO, doc.getId(), false);
									}
									// delete the version status entries for the version
									VersionDAO.deleteVersionStatusByVersionId(conn, ver.getId());
									// delete the version
									VersionDAO.deleteVersionById(conn, ver.getId());

								}
								
								if (versionCountInSource == 1) {
									 PublicationDAO.deletePublicationById(conn, srcPublicationBO.getId());
								}
							}
						} else {
							continue;
						}
						
						
					}
				}
			} else {
				
				// If no version matches this format but one with the same name and create date
				// exists, the document is reattached to it instead of moving the publication.
				VersionDBO version = VersionDAO.getVersionByFolderIdFileNameAndCreateDate(conn, 
						newFolderBO.getId(), 
						srcPublicationBO.getName(), 
						srcVersionBO.getCreateDate());
				
				if (version != null) {
					foundConflictingReport = true;
					conflictingPublicationID = version.getPublicationId();
					boolean reparentSucceeded = true;
					
					try {						
						// reparent the existing document record to the correct version
						DocumentDAO.reparentDocument(conn, docInSrc.getId(), version.getId());
					} catch(R2WException e) {
						reparentSucceeded = false;
						failures.add("Error reparenting docId " + docInSrc.getId() + " to version " + version.getId() + " | " + e.getMessage());
						logger.error("Error reparenting docId " + docInSrc.getId() + " to version " + version.getId() + "\n", e);
					} catch(Exception e) {
						reparentSucceeded = false;
						failures.add("Error reparenting docId " + docInSrc.getId() + " to version " + version.getId() + " | " + e.getMessage());
						logger.error("Error reparenting docId " + docInSrc.getId() + " to version " + version.getId() + "\n", e);
					}
					
					if (reparentSucceeded) {
						
						PublicationDAO.reparentPublishEvent(conn, docInSrc.getPublishEventId(), newFolderBO.getId());
						
						if (!srcFolderWillBeDeleted) {
							// just produced a time-based folder, move publication to folderId=1
							PublicationDBO tempPub = PublicationTransformer.getPublicationDBO(srcPublicationBO);
							VersionDBO tempVer = VersionTransformer.getVersionDBO(srcPublicationBO.getVersion());
							tempVer.setId(1);
							tempPub.setFolderId(1);
							tempPub.setVersionDBO(tempVer);							
							
							PublicationDAO.updatePublication(conn, tempPub);
						}
					}
					
				} else {
					
					// If only a publication with the same name exists, the version joins it and
					// the source publication is deleted.
					PublicationDBO pubDBO = PublicationManager.getPublicationByNameAndFolderId(conn, memberBO.getId(), catalogBO.getId(), srcPublicationBO.getName(), newFolderBO.getId(), false);
					
					if ((pubDBO != null) && (pubDBO.getId() > 0)) {
						foundConflictingReport = true;
						conflictingPublicationID = pubDBO.getId();
						boolean reparentSucceeded = true;
						
						try {
							// reparent the version to the existing publication
							VersionDAO.reparentVersion(conn, srcVersionBO.getId(), pubDBO.getId());
							VersionDAO.updateDefaultVersionForPublicaiton(conn, srcVersionBO.getId(), pubDBO.getId());
							
							// delete the publication row
							PublicationDAO.deletePublicationById(conn, srcPublicationBO.getId());
						} catch (R2WException e) {
							reparentSucceeded = false;
							failures.add("Error reparenting versionId " + srcVersionBO.getId() + " to pub " + pubDBO.getId());
							logger.error("Error reparenting versionId " + srcVersionBO.getId() + " to pub " + pubDBO.getId() + "\n", e);
						} catch (Exception e) {
							reparentSucceeded = false;
							failures.add("Error reparenting versionId " + srcVersionBO.getId() + " to pub " + pubDBO.getId());
							logger.error("Error reparenting versionId " + srcVersionBO.getId() + " to pub " + pubDBO.getId() + "\n", e);
						}
						
						if (reparentSucceeded) {
							PublicationDAO.reparentPublishEvent(conn, docInSrc.getPublishEventId(), newFolderBO.getId());
						}
						
					} else {
						// Just move the publication
						try {
							PublicationManager.movePublication(conn, catalogBO.getId(), srcPublicationBO.getId(), newFolderBO.getId());
						} catch(R2WException e) {
							failures.add("Error moving publication " + srcPublicationBO + " to folder " + newFolderBO.getId() + " | " + e.getMessage());
							logger.error("Error moving publication " + srcPublicationBO + " to folder " + newFolderBO.getId() + "\n", e);
						} catch(Exception e) {
							failures.add("Error moving publication " + srcPublicationBO + " to folder " + newFolderBO.getId() + " | " + e.getMessage());
							logger.error("Error moving publication " + srcPublicationBO + " to folder " + newFolderBO.getId() + "\n", e);
						}
					}
					
					// Subscriptions are merged only when a conflicting publication took over the
					// content. They run on their own connection, not on conn.
					if (foundConflictingReport) {
						// move all corresponding subscriptions to the conflicting publication
						List<String> subFailures = mergeSubscriptionsByPublication(catalogBO, srcPublicationBO.getId(), conflictingPublicationID);
						if (!subFailures.isEmpty()) {
							failures.addAll(subFailures);
						}
					}
					
				}			
				
				// The matching branch sets this flag too, before it handles its collision.
				movedVersionFromFirstDocFound = true;
				
			}
		}
	}

	/**
	 * Copy a single version location to new location
	 * 
	 * @param memberBO
	 * @param catalogBO
	 * @param conn
	 * @param srcVersionBO
	 * @param srcPublicationBO
	 * @param newFolderBO
	 * @param keepAllOnCollision
	 * @return the id of the version the documents were copied to, or -1
	 * @throws R2WException
	 */
	public static int copyVersionToFolder(
			MemberBO memberBO,
			CatalogBO catalogBO, 
			R2WConnection conn, 
			VersionBO srcVersionBO, 
			PublicationBO srcPublicationBO,
			FolderBO newFolderBO, 
			boolean keepAllOnCollision)
	throws R2WException {
	
		//Iterate through the docBOs, verify if they exist in the destination folder. If they exist, handle them according to 
		//the keepAllOnCollision, delete them if user wanted to overwrite. Then copy each document to the new folder.
		//If the version doesn't exist, copy the document to the new folder.

		
		List<DocumentBO> documentBOsInSrc = DocumentManager.getDocumentsForVersion(conn, catalogBO, -1, srcVersionBO.getId(), false);
		
		PublicationDBO newPublicationDBO = null;
		VersionDBO newVersionDBO = null;

		// Go through the sibling docs
		for (DocumentBO docInSrc : documentBOsInSrc) {
			
			VersionDBO versionDBO = VersionDAO.getVersionByFolderIdFileNameCreateDateAndFormat(conn, newFolderBO.getId(), srcPublicationBO.getName(), srcVersionBO.getCreateDate(), docInSrc.getFormat().getId());
			if (versionDBO != null) {
				
				// handle the duplicate
				if (keepAllOnCollision) {
					// creating a duplicate version, we need to set its sequence appropriately
					//This is required when we are copying the version to a different location. If the version exists , we will create a new version.
					int maxSequenceNumber = VersionDAO.getMaxSequenceByFolderIdFileNameCreateDateAndFormat(conn, newFolderBO.getId(), srcPublicationBO.getName(), srcVersionBO.getCreateDate(), docInSrc.getFormat().getId());
					maxSequenceNumber++;
					
					// All documents of the source version share one new duplicate version, created
					// the first time it is needed.
					if (newVersionDBO == null) {
						// Create a new VersionBO in the system for the publication specified by publication id. This is used for creating a duplicate version.
						newVersionDBO = VersionTransformer.getVersionDBO(srcVersionBO);
						newVersionDBO.setPublicationId(versionDBO.getPublicationId());
						newVersionDBO.setPrimaryFormatId(versionDBO.getPrimaryFormatId());
						newVersionDBO.setExpirationAction(versionDBO.getExpirationAction());
						newVersionDBO.setPubprofileId(versionDBO.getPubprofileId());
						newVersionDBO.setSequenceNumber(maxSequenceNumber);
						newVersionDBO.setApproverTemplateDetailId(-1);
						
						newVersionDBO = VersionDAO.insertVersion(conn, newVersionDBO);
					}
					
					//Create a new document link to the new Version created above.
					StagingBO staging = new StagingBO();
					staging.setVrsn_author("NA");
					staging.setPub_istimebased(false);
					staging.setPubprofileid(srcPublicationBO.getPubprofileId());
					staging.setOverridemask(-1);
					staging.setPublicationId(srcPublicationBO.getId());
					staging.setVersionid(srcVersionBO.getId());
					staging.setVrsn_subject("NA");
					staging.setFilesize(0);
					staging.setFilepath("NA");
					staging.setPub_primaryfmt_id(docInSrc.getFormat().getId());
					staging.setPub_retention_uom("NA");
					staging.setExtension("NA");
					staging.setVrsn_metaprops("NA");
					staging.setVrsn_title("NA");
					staging.setPub_retention_qty(-1);
					staging.setVrsn_desc("NA");
					staging.setStatus(-1);
					staging.setExpirationdate(new Date());
					staging.setFormatid(docInSrc.getFormat().getId());
					staging.setPublisheventid(docInSrc.getPublishEventId());
					staging.setFolderid(docInSrc.getFolderId());
					staging.setCreatedate(new Date());
					staging.setPub_generationlimit(-1);					
					staging.setName("NA");
					staging.setSequenceNumber(-1);
					
					// The staging record only supplies an id for the new file path. It is deleted
					// once the file has been copied.
					int stagingId = publisherDAO.createStagingRecord(conn, staging, RWUtil.getDialect());
					
					String fPath = PublisherManager.getNewFilePath(catalogBO, stagingId);
					logger.debug("Fpath:" + fPath);
					DocumentDBO newDocumentRecord = DocumentTransformer.getDocumentDBO(docInSrc);
					newDocumentRecord.setVersion(newVersionDBO);
					newDocumentRecord.setVersionId(newVersionDBO.getId());
					newDocumentRecord.setFilePath(fPath);
					newDocumentRecord = DocumentDAO.insertDocument(conn, newDocumentRecord);
					PublicationDAO.updateDefaultVersionForPublication(conn, versionDBO.getPublicationId(), newVersionDBO.getId());
					
					String hive = catalogBO.getHive();
					// The new file lives at "<hive>/data/<fPath>".
					String newFilePath = hive + File.separatorChar + "data" + File.separatorChar + fPath;
					String existingFilePath =docInSrc.getFilePath();
					//Path directory Traversal checks
					try {
						// Paths are trimmed and lowercased before validation. Both source and
						// target must lie inside the hive, or the copy is refused.
						hive = hive.trim().toLowerCase();
						String srcPath = existingFilePath.trim();
						String destPath = newFilePath.trim();
						existingFilePath = srcPath.toLowerCase();
						newFilePath = destPath.toLowerCase();

						if(!FilePathValidator.isValidPath(existingFilePath) || !FilePathValidator.isHivePathExists(existingFilePath, hive)) 
							throw new InvalidPathException(existingFilePath, " Directory traversal found, Invalid file path ");

						if(!FilePathValidator.isValidPath(newFilePath) || !FilePathValidator.isHivePathExists(newFilePath, hive)) 
							throw new InvalidPathException(newFilePath, " Directory traversal found, Invalid file path ");
						FileUtil.copy(new File(srcPath), new File(destPath));
					} catch (IOException e) {
						throw new R2WGenericException(e);
					}	
					//Clean up the staging document now. The live data is already present. Lets cleanup.
					List<Integer> stagingIds = new ArrayList<Integer>();
					stagingIds.add(stagingId);
					PublicationDAO.deleteStagingById(conn, stagingIds );
				} else {
					// Fetching the list of versions matching with the src version basically time based version.
					List<Integer> conflictingVersionIds = VersionDAO.getVersionIdsByFolderIdFileNameCreateDateAndFormat(conn, newFolderBO.getId(), srcPublicationBO.getName(), srcVersionBO.getCreateDate(), docInSrc.getFormat().getId());
					
					// delete all conflicting versions, its docs, and associated objects.
					// note we exclude the current version id from this list--we want to keep this one!
					if (conflictingVersionIds != null) {
						for (int conflictingVersionId : conflictingVersionIds) {
							// The existing destination version is kept and reused. Any other
							// version colliding on name, date and format is deleted.
							if (conflictingVersionId != versionDBO.getId()) {
								// delete the documents of the version
								List<DocumentBO> conflictingDocs = DocumentManager.getDocumentsForVersion(conn, catalogBO,  memberBO.getId(), conflictingVersionId, false);
								if (conflictingDocs != null) {
									for (DocumentBO conflictingDoc: conflictingDocs) {
										DocumentManager.deleteSingleDocument(conn, memberBO, catalogBO, conflictingDoc.getId(), false);
									}
								}
								// delete the version status entries for the version
								VersionDAO.deleteVersionStatusByVersionId(conn, conflictingVersionId);
								
								// delete the version
								VersionDAO.deleteVersionById(conn, conflictingVersionId);
							}
						}	
					}
					
					// delete all conflicting documents under the existing version EXCEPT the doc with same format as the
					//	one we are copying into that version; that one gets its file overwritten below.							
					List<DocumentBO> docsInDest = DocumentManager.getDocumentsForVersion(conn, catalogBO, -1, versionDBO.getId(), false);
					DocumentBO docToOverwrite = null;
					
					// Only the document with the same format survives in the kept version. The
					// others are deleted, and its file is replaced by a copy of the source file.
					for (DocumentBO docInDest : docsInDest) {
						if (docInDest.getFormat().getId() == docInSrc.getFormat().getId()) {
							docToOverwrite = docInDest; // this one will get replaced under that existing versionid 
						} else {
							// invalid, delete it
							DocumentDAO.deleteSingleDocument(conn, docInDest.getId());
						}
					}					

					//At this point we should have a document in the destination folder and version. 
					//Just a safety check.
					if (docToOverwrite == null) throw new DocumentNotFoundException(docInSrc.getName());
					
					
					//Physically copy the existing file to the new Location
					String hive = catalogBO.getHive().toLowerCase();
					String destPath = docToOverwrite.getFilePath().trim();
					String newFilePath = destPath.toLowerCase();
					// The old file is deleted only after its path has been validated against the
					// hive.
					if(FilePathValidator.isValidPath(newFilePath) && FilePathValidator.isHivePathExists(newFilePath, hive)) {
        				File temp = new File(destPath);
        				temp.delete();
        				//Copy the new Document to the new Location.
        				String existingFilePath =docInSrc.getFilePath();
        				try {
        					String srcPath = existingFilePath.trim();
        					existingFilePath = srcPath.toLowerCase();
        					newFilePath = newFilePath.trim().toLowerCase();

        					if(!FilePathValidator.isValidPath(existingFilePath) || !FilePathValidator.isHivePathExists(existingFilePath, hive)) 
        						throw new InvalidPathException(existingFilePath, " Directory traversal found, Invalid file path ");

        					if(!FilePathValidator.isValidPath(newFilePath) || !FilePathValidator.isHivePathExists(newFilePath, hive)) 
        						throw new InvalidPathException(newFilePath, " Directory traversal found, Invalid file path ");

        					FileUtil.copy(new File(srcPath), new File(destPath));
        				} catch (IOException e) {
        					throw new R2WGenericException(e);
        				}					
        			}
					else 
						throw new InvalidPathException(newFilePath, " Directory traversal found, Invalid file path ");
					
					//Reset the sequence of the existing version and update its properties from the source version.
					newVersionDBO = versionDBO;
					VersionDAO.updateSequenceForVersion(conn, versionDBO.getId(), 0);
					VersionDAO.updateVersionProperties(conn, VersionTransformer.getVersionDBO(srcVersionBO), versionDBO.getId());
					PublicationDAO.updateDefaultVersionForPublication(conn, versionDBO.getPublicationId(), versionDBO.getId());
				}
			} else {
				/* No version with this format exists in the destination. 
				 * If a version exists, attach a new document to it.
				 * If only the publication exists, create a new version and add the
				 * new document to this version.
				 * If neither the version nor the publication exist, create
				 * the publication, with a version, and document attached to it.
				 */
				VersionDBO version = VersionDAO.getVersionByFolderIdFileNameAndCreateDate(conn, 
						newFolderBO.getId(), 
						srcPublicationBO.getName(), 
						srcVersionBO.getCreateDate());
				if (version != null) {
					//Create a new Document, attach it to the version.
					StagingBO staging = new StagingBO();
					staging.setVrsn_author("NA");
					staging.setPub_istimebased(false);
					staging.setPubprofileid(srcPublicationBO.getPubprofileId());
					staging.setOverridemask(-1);
					staging.setPublicationId(srcPublicationBO.getId());
					staging.setVersionid(srcVersionBO.getId());
					staging.setVrsn_subject("NA");
					staging.setFilesize(0);
					staging.setFilepath("NA");
					staging.setPub_primaryfmt_id(docInSrc.getFormat().getId());
					staging.setPub_retention_uom("NA");
					staging.setExtension("NA");
					staging.setVrsn_metaprops("NA");
					staging.setVrsn_title("NA");
					staging.setPub_retention_qty(-1);
					staging.setVrsn_desc("NA");
					staging.setStatus(-1);
					staging.setExpirationdate(new Date());
					staging.setFormatid(docInSrc.getFormat().getId());
					staging.setPublisheventid(docInSrc.getPublishEventId());
					staging.setFolderid(docInSrc.getFolderId());
					staging.setCreatedate(new Date());
					staging.setPub_generationlimit(-1);					
					staging.setName("NA");
					staging.setSequenceNumber(-1);
					int stagingId = publisherDAO.createStagingRecord(conn, staging, RWUtil.getDialect());
					String fPath = PublisherManager.getNewFilePath(catalogBO, stagingId);
					logger.debug("Fpath:" + fPath);
					DocumentDBO newDocumentRecord = DocumentTransformer.getDocumentDBO(docInSrc);
					
					newDocumentRecord.setVersion(version);
					newDocumentRecord.setVersionId(version.getId());
					newDocumentRecord.setFilePath(fPath);
					newDocumentRecord = DocumentDAO.insertDocument(conn, newDocumentRecord);
					String hive = catalogBO.getHive();
					String newFilePath = hive + File.separatorChar + "data" + File.separatorChar + fPath;
					String existingFilePath =docInSrc.getFilePath();
					//Path directory Traversal checks
					try {
						hive = hive.trim().toLowerCase();
						String srcPath = existingFilePath.trim();
						String destPath = newFilePath.trim();
						existingFilePath = srcPath.toLowerCase();
						newFilePath = destPath.toLowerCase();

						if(!FilePathValidator.isValidPath(existingFilePath) || !FilePathValidator.isHivePathExists(existingFilePath, hive)) 
							throw new InvalidPathException(existingFilePath, " Directory traversal found, Invalid file path ");

						if(!FilePathValidator.isValidPath(newFilePath) || !FilePathValidator.isHivePathExists(newFilePath, hive)) 
							throw new InvalidPathException(newFilePath, " Directory traversal found, Invalid file path ");

						FileUtil.copy(new File(srcPath), new File(destPath));
					} catch (IOException e) {
						throw new R2WGenericException(e);
					}
					List<Integer> stagingIds = new ArrayList<Integer>();
					stagingIds.add(stagingId);
					PublicationDAO.deleteStagingById(conn, stagingIds );
				} else {
					
					PublicationDBO pubDBO = PublicationManager.getPublicationByNameAndFolderId(conn, memberBO.getId(), catalogBO.getId(), srcPublicationBO.getName(), newFolderBO.getId(), false);
					
					// When only the publication exists, one new version at sequence 0 is created
					// and shared by all documents of this copy.
					if ((pubDBO != null) && (pubDBO.getId() > 0)) {
					
						//Create a new version for existing publication
						if (newVersionDBO == null) {
							// Create a new VersionBO in the system for the publication specified by publication id. This is used for creating a duplicate version.
							newVersionDBO = VersionTransformer.getVersionDBO(srcVersionBO);
							newVersionDBO.setPublicationId(pubDBO.getId());
							newVersionDBO.setApproverTemplateDetailId(-1);
							newVersionDBO.setSequenceNumber(0);	
							newVersionDBO.setPubprofileId(pubDBO.getPubprofileId());
							newVersionDBO.setPrimaryFormatId(pubDBO.getPrimaryFormatId());
							newVersionDBO.setExpirationAction(pubDBO.getExpirationAction());
							newVersionDBO = VersionDAO.insertVersion(conn, newVersionDBO);
						}

						//Create a new Document, attach it to the version.
						StagingBO staging = new StagingBO();
						staging.setVrsn_author("NA");
						staging.setPub_istimebased(false);
						staging.setPubprofileid(srcPublicationBO.getPubprofileId());
						staging.setOverridemask(-1);
						staging.setPublicationId(srcPublicationBO.getId());
						staging.setVersionid(srcVersionBO.getId());
						staging.setVrsn_subject("NA");
						staging.setFilesize(0);
						staging.setFilepath("NA");
						staging.setPub_primaryfmt_id(docInSrc.getFormat().getId());
						staging.setPub_retention_uom("NA");
						staging.setExtension("NA");
						staging.setVrsn_metaprops("NA");
						staging.setVrsn_title("NA");
						staging.setPub_retention_qty(-1);
						staging.setVrsn_desc("NA");
						staging.setStatus(-1);
						staging.setExpirationdate(new Date());
						staging.setFormatid(docInSrc.getFormat().getId());
						staging.setPublisheventid(docInSrc.getPublishEventId());
						staging.setFolderid(docInSrc.getFolderId());
						staging.setCreatedate(new Date());
						staging.setPub_generationlimit(-1);					
						staging.setName("NA");
						staging.setSequenceNumber(-1);
						int stagingId = publisherDAO.createStagingRecord(conn, staging, RWUtil.getDialect());
						String fPath = PublisherManager.getNewFilePath(catalogBO, stagingId);
						logger.debug("Fpath:" + fPath);
						DocumentDBO newDocumentRecord = DocumentTransformer.getDocumentDBO(docInSrc);
						newDocumentRecord.setVersion(newVersionDBO);
						newDocumentRecord.setVersionId(newVersionDBO.getId());
						newDocumentRecord.setFilePath(fPath);
						newDocumentRecord = DocumentDAO.insertDocument(conn, newDocumentRecord);
						String hive = catalogBO.getHive();
						String newFilePath = hive + File.separatorChar + "data" + File.separatorChar + fPath;
						String existingFilePath =docInSrc.getFilePath();
						//Path directory Traversal checks
						try {
							hive = hive.trim().toLowerCase();
							String srcPath = existingFilePath.trim();
							String destPath = newFilePath.trim();
							existingFilePath = srcPath.toLowerCase();
							newFilePath = destPath.toLowerCase();
						
							if(!FilePathValidator.isValidPath(existingFilePath) || !FilePathValidator.isHivePathExists(existingFilePath, hive)) 
								throw new InvalidPathException(existingFilePath, " Directory traversal found, Invalid file path ");

							if(!FilePathValidator.isValidPath(newFilePath) || !FilePathValidator.isHivePathExists(newFilePath, hive)) 
								throw new InvalidPathException(newFilePath, " Directory traversal found, Invalid file path ");

							FileUtil.copy(new File(srcPath), new File(destPath));
						} catch (IOException e) {
							throw new R2WGenericException(e);
						}
						List<Integer> stagingIds = new ArrayList<Integer>();
						stagingIds.add(stagingId);
						PublicationDAO.deleteStagingById(conn, stagingIds );
						
					} else {
					
						//Create new Publication, version, for this publication and the docs to the new version.
						if (newPublicationDBO == null) {
							// Create a VersionBO in the system with a version number of -1, to be used for creating a new publication
							
							VersionBO tempVersionBO = new VersionBO(-1);
							
							Calendar now = Calendar.getInstance();
							tempVersionBO.setCreateDate(now.getTime());
							Calendar expiration = (Calendar) now.clone();
							// initial version expires one day (of the year) later
							expiration.roll(Calendar.DAY_OF_YEAR, 1);
							tempVersionBO.setExpirationDate(expiration.getTime());
							
							tempVersionBO.setSequenceNumber(0);
														
							// srcPublicationBO is changed here, so the caller's object afterward
							// holds the temporary version.
							srcPublicationBO.setVersionBO(tempVersionBO);
							newPublicationDBO = PublicationTransformer.getPublicationDBO(srcPublicationBO);
							// The id -1 marks a new row, and insertPublication returns the stored
							// record.
							newPublicationDBO.setId(-1);
							newPublicationDBO.setFolderId(newFolderBO.getId());
							newPublicationDBO.setFolderPath(newFolderBO.getPath());
							newPublicationDBO = PublicationDAO.insertPublication(conn, newPublicationDBO);
						}
						
						//Create a new version for the new publication
						if (newVersionDBO == null) {
							// Create a new VersionBO in the system for the publication specified by publication id. This is used for creating a duplicate version.
						newVersionDBO = VersionTransformer.getVersionDBO(srcVersionBO);
						newVersionDBO.setPublicationId(newPublicationDBO.getId());
						newVersionDBO.setApproverTemplateDetailId(-1);
						newVersionDBO.setSequenceNumber(0);	
						newVersionDBO.setPubprofileId(newPublicationDBO.getPubprofileId());
						newVersionDBO.setPrimaryFormatId(newPublicationDBO.getPrimaryFormatId());
						newVersionDBO.setExpirationAction(newPublicationDBO.getExpirationAction());
						newVersionDBO = VersionDAO.insertVersion(conn, newVersionDBO);
						}
					
						//Set the new version to be the default.
						newPublicationDBO.setVersionDBO(newVersionDBO);
						PublicationDAO.updatePublication(conn, newPublicationDBO);
						
						//Now create the document linked to newly added version.
						//Create a new Document, attach it to the version.
						StagingBO staging = new StagingBO();
						staging.setVrsn_author("NA");
						staging.setPub_istimebased(false);
						staging.setPubprofileid(srcPublicationBO.getPubprofileId());
						staging.setOverridemask(-1);
						staging.setPublicationId(srcPublicationBO.getId());
						staging.setVersionid(srcVersionBO.getId());
						staging.setVrsn_subject("NA");
						staging.setFilesize(0);
						staging.setFilepath("NA");
						staging.setPub_primaryfmt_id(docInSrc.getFormat().getId());
						staging.setPub_retention_uom("NA");
						staging.setExtension("NA");
						staging.setVrsn_metaprops("NA");
						staging.setVrsn_title("NA");
						staging.setPub_retention_qty(-1);
						staging.setVrsn_desc("NA");
						staging.setStatus(-1);
						staging.setExpirationdate(new Date());
						staging.setFormatid(docInSrc.getFormat().getId());
						staging.setPublisheventid(docInSrc.getPublishEventId());
						staging.setFolderid(docInSrc.getFolderId());
						staging.setCreatedate(new Date());
						staging.setPub_generationlimit(-1);					
						staging.setName("NA");
						staging.setSequenceNumber(-1);
						int stagingId = publisherDAO.createStagingRecord(conn, staging, RWUtil.getDialect());
						String fPath = PublisherManager.getNewFilePath(catalogBO, stagingId);
						logger.debug("Fpath:" + fPath);
						DocumentDBO newDocumentRecord = DocumentTransformer.getDocumentDBO(docInSrc);
						newDocumentRecord.setVersion(newVersionDBO);
						newDocumentRecord.setVersionId(newVersionDBO.getId());
						newDocumentRecord.setFilePath(fPath);
						newDocumentRecord = DocumentDAO.insertDocument(conn, newDocumentRecord);
						String hive = catalogBO.getHive();
						String newFilePath = hive + File.separatorChar + "data" + File.separatorChar + fPath;
						String existingFilePath =docInSrc.getFilePath();
						//Path directory Traversal checks
						try {
							hive = hive.trim().toLowerCase();
							String srcPath = existingFilePath.trim();
							String destPath = newFilePath.trim();
							existingFilePath = srcPath.toLowerCase();
							newFilePath = destPath.toLowerCase();

							if(!FilePathValidator.isValidPath(existingFilePath) || !FilePathValidator.isHivePathExists(existingFilePath, hive)) 
								throw new InvalidPathException(existingFilePath, " Directory traversal found, Invalid file path ");

							if(!FilePathValidator.isValidPath(newFilePath) || !FilePathValidator.isHivePathExists(newFilePath, hive)) 
								throw new InvalidPathException(newFilePath, " Directory traversal found, Invalid file path ");

							FileUtil.copy(new File(srcPath), new File(destPath));
												
						} catch (IOException e) {
							throw new R2WGenericException(e);
						}
						List<Integer> stagingIds = new ArrayList<Integer>();
						stagingIds.add(stagingId);
						PublicationDAO.deleteStagingById(conn, stagingIds );
						
					}
				}			
			}
		}
		// The result is the id of the version that received the documents, or -1 when the source
		// version had no documents.
		return (newVersionDBO == null ) ? -1: newVersionDBO.getId();
	}

	/**
	 * Merge all subscriptions for the source publication into the conflicting publication
	 *  
	 * @param catalogBO
	 * @param srcPublicationID
	 * @param conflictingPublicationID
	 * @return the failure messages
	 * @throws R2WException
	 */
	private static List<String> mergeSubscriptionsByPublication(CatalogBO catalogBO, int srcPublicationID, int conflictingPublicationID)
	throws R2WException {
		List<String> failures = new ArrayList<String>();
		//get all subscriptionBOs associated to the srcPublication and
		//redirect them to the conflictingPublicationID.

		R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogBO.getId());
		
		try {
			
			List<SubscriptionBO> subscriptions = SubscriptionManager.getAllSubscriptionsByPublication(catalogBO, srcPublicationID);
			for (SubscriptionBO sub : subscriptions) {	
				// Each subscription is reparented on its own. Failures are collected and returned
				// instead of stopping the loop.
				try {
					SubscriptionDAO.reparentSubscriptionForPublication(conn, sub.getId(), conflictingPublicationID);
				} catch(R2WException e) {
					failures.add("Error reparenting subscription with id " + sub.getId() + " to publication " + conflictingPublicationID + " | " + e.getMessage());
					logger.error("Error reparenting subscription with id " + sub.getId() + " to publication " + conflictingPublicationID + "\n", e);
				} catch(Exception e) {
					failures.add("Error reparenting subscription with id " + sub.getId() + " to publication " + conflictingPublicationID + " | " + e.getMessage());
					logger.error("Error reparenting subscription with id " + sub.getId() + " to publication " + conflictingPublicationID + "\n", e);
				}
			}
			
		} finally {
			BaseDB.quietCloseConnection(conn);
		}		
		return failures;
	}
	
	private static List<String> mergeSubscriptionsByFolder(CatalogBO catalogBO,	FolderBO srcFolderBO, FolderBO newFolderBO)
			throws R2WException {

		List<String> failures = new ArrayList<String>();
		
		List<Integer> folderIDs = new ArrayList<Integer>();
		folderIDs.add(srcFolderBO.getId());
		List<SubscriptionBO> subscriptionBOs = SubscriptionManager.getAllSubscriptionsByFolders(catalogBO, folderIDs);
		
		R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogBO.getName());
		
		try {
			
			for (SubscriptionBO sub : subscriptionBOs) {
				try {
					SubscriptionDAO.reparentSubscriptionForFolder(conn, sub.getId(), newFolderBO.getId());
				} catch(R2WException e) {
					failures.add("Error reparenting subscription with id " + sub.getId() + " to folder " + newFolderBO.getId() + " | " + e.getMessage());
					logger.error("Error reparenting subscription with id " + sub.getId() + " to folder " + newFolderBO.getId() + "\n", e);
				} catch(Exception e) {
					failures.add("Error reparenting subscription with id " + sub.getId() + " to folder " + newFolderBO.getId() + " | " + e.getMessage());
					logger.error("Error reparenting subscription with id " + sub.getId() +  " to folder " + newFolderBO.getId() + "\n", e);
				}
			}
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return failures;
	}
	
	public static int getFolderIDByDocumentID(int catalogID, int documentID) throws RWDBSQLException, RWDataSourceException {
		
		R2WConnection conn = null;
		int folderID = -1;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogID);
			folderID = folderDAO.getFolderIDByDocumentID(conn, documentID);
			 
		} catch (RWDBSQLException e) {
			String methodName = Thread.currentThread().getStackTrace()[1].getMethodName() + "()";
			logger.error("Error in " + methodName + ": ", e);
			throw new RWDBSQLException(e);
		}
		finally {
			BaseDB.quietCloseConnection(conn);
		}
		return folderID;
	}

	/**
	 * This method takes a member business object instance and returns the personal folder root for that
	 * member.
	 * @param member
	 * The member object. Should not be null and should have name and id fields non-null and non-zero. 
	 * @return
	 * The personal folder path to this member is returned (not verified for correctness in the database). If an empty
	 * string is returned, no path information is available. This might be because an invalid argument was passed
	 * to the method. 
	 */
	public String getPersonalFolderPath(MemberBO member) {
	
		// A null member gives "" rather than an exception, matching the empty-path contract
		// described above.
		if (member == null) return "";
		
		return getPersonalFolderPath(member.getId(), member.getDomainStrippedName());
	}

	public String getPersonalFolderPath(int memberID, String memberName) {
		
		// A member id of 0 passes this check; only negative ids and empty names produce the empty
		// path.
		if (memberID < 0 || memberName == null || memberName.length() == 0) return "";
		
		// This builds a path of the form "/Personal/<id>/<name>", e.g. "/Personal/42/jdoe".
		// getMemberIDFromPersonalFolderPath parses exactly this shape, so both methods must change
		// together.
		return "/Personal/" + memberID + "/" + memberName;			
		
	}
	
	/**
	 * Looks at the path string and tries to figure out if it looks like a personal folder root path
	 * and formatted by {@link #getPersonalFolderPath(MemberBO)} or {@link #getPersonalFolderPath(int, String)} in 
	 * which case it will return the user id associated with it otherwise will return 0 (invalid user id)
	 *  
	 * @param path
	 * @return
	 * 		An integer indicating the member id
	 */
	public int getMemberIDFromPersonalFolderPath(String path) {
		
		int memberID = 0;
		
		if(path == null || path.length() == 0) {
			return memberID;
		}
		
		// tokenize the string
		List<String> tokens = new ArrayList<String>();
      
		
		// The root pattern requires a numeric segment right after "/Personal/" and at least one
		// character after the next slash. "/Personal/42/" does not match and returns 0, while
		// "/Personal/42/x" matches.
		Pattern rootPattern = Pattern.compile("^/Personal/[0-9]+/.+");
		Pattern idPattern = Pattern.compile("[0-9]+/");
		
		Matcher rootMatcher = rootPattern.matcher(path);
      
		if(rootMatcher.find()) {
			
			Matcher idMatcher = idPattern.matcher(path);
			
			if(idMatcher.find()) {
				// The three-token cap keeps only the "Personal" segment, the id and the first name
				// segment. For "/Personal/42/jdoe/sub" the tokens are "Personal", "42", "jdoe",
				// and tokens.get(1) gives 42.
				StringTokenizer st = new StringTokenizer(path, "/");
				
				while(st.hasMoreTokens() && tokens.size() < 3) {					
					tokens.add(st.nextToken());
				}
			}
		}

		if(tokens.size() > 1) { // should be second element
			try {
				// The second token is the member id. If it is too large for an int, the parse
				// fails and the result falls back to 0, the invalid-member value.
				memberID = Integer.parseInt(tokens.get(1));
			} catch(NumberFormatException ignore){
				memberID = 0;
			}
		}
		
		return memberID;
	}


	
	public Map<CatalogBO, Set<FolderContentAccessBO>> getAllSyncFolders(MemberBO member)
	throws R2WException
	{
	    final int memberID = member.getId();
	    
	    FolderAccessDAO folderAccessDAO = new FolderAccessDAO();
	    
	    List<Integer> catalogIDs=_rwdbHandler.getAllCatalogIds();
	    R2WConnection catalogConnection=null;
	    R2WConnection controlConnection=null;
	    
	    Map<CatalogBO, Set<FolderContentAccessBO>> syncFolders=new HashMap<CatalogBO, Set<FolderContentAccessBO>>();
	    
	    
    	for(Integer catalogID: catalogIDs) {
			try {
			    if(logger.isDebugEnabled())
			    	logger.debug("Load sync folders for memberID "+memberID+" in catalogID "+catalogID);
			    
			    //Reload catalogBO
				controlConnection = _rwdbHandler.getControlConnection();
			    CatalogDBO catalogDBO=CatalogDAO.getCatalogById(controlConnection, catalogID);
			    CatalogBO catalogBO = CatalogTransformer.getCatalogBO(catalogDBO);
			    // The control connection is closed before the catalog connection is opened, so at
			    // most one of them is held at a time. It is set to null so the finally block does
			    // not close it twice.
			    BaseDB.quietClose(controlConnection);
			    controlConnection=null;
				
				catalogConnection=_rwdbHandler.getCatalogConnection(catalogID.intValue());
				String catalogDialect = _rwdbHandler.getCatalogDialect(catalogID.intValue());
				Set<Integer> syncFolderIds=folderAccessDAO.getSyncFolderIDsAll(catalogConnection, catalogBO, member.getId());
				
				List<FolderContentAccessDBO> contentAccessDBOs=new ArrayList<FolderContentAccessDBO>(syncFolderIds.size());
				for(Integer folderID: syncFolderIds) {
					// Only explicit sync grants count here; inherited access is not loaded.
					FolderContentAccessDBO contentAccessDBO=folderDAO.getFolderExplicit(catalogConnection, catalogDialect, folderID.intValue(), memberID, false);//explicitFolderAccess, doesn't need inherited
					contentAccessDBOs.add(contentAccessDBO);
				}
				
				List<FolderContentAccessBO> contentAccessBOList=FolderTransformer.getFolderContentAccessBOs(contentAccessDBOs, false);
				
				Set<FolderContentAccessBO> contentAccessBOs=new HashSet<FolderContentAccessBO>(contentAccessBOList.size());
				contentAccessBOs.addAll(contentAccessBOList);
				syncFolders.put(catalogBO, contentAccessBOs);
				
				if(logger.isDebugEnabled())
				    logger.debug("Found "+contentAccessBOs.size()+" sync folder(s)");
			} catch(Exception e) {
			    logger.error("Exception loading sync folders for memberID "+memberID+": "+e.getMessage());
			    // One catalog that fails to load aborts the whole result. Catalogs already loaded
			    // are discarded.
			    throw new R2WGenericException(e);
			} finally {
			    BaseDB.quietClose(catalogConnection);
			    BaseDB.quietClose(controlConnection);
			}
    	}
		
    	return syncFolders;
	}
}
