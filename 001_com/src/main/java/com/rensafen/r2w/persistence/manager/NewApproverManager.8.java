package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.domain.bo.NewApproverHistoryItemBO;
import com.rensafen.r2w.domain.bo.NewApproverRuleBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.PublishContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublishingServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.exception.utility.FileDeleteException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.persistence.util.PublisherUtil;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.services.ws.publishing.InternalPublisherClient;
import com.rensafen.r2w.spring.annotation.Manager;
import com.rensafen.utility.FilePathValidator;
import com.rensafen.utility.FileUtil;
import com.rensafen.wachabe.common.SystemPropertiesFactory;
import com.rensafen.wachabe.webservices.faults.PublishFault;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Manager
public class NewApproverManager extends RWCacheManager {
   
    private static Logger logger = LoggerFactory.getRegisteredLogger(NewApproverManager.class,
            "(C) Copyright 2014 Example Vendor", "$Id$");

    private final RWDBHandler rwdbHandler = new RWDBHandler();

    private final NewApproverDAO approverDAO = new NewApproverDAO();

    /**
     * Copies a file into a new publishing work area, publishes the work area and removes its directory afterwards.
     *
     * @param member
     * @throws PublishFault
     */
    public static void copyToFolder(MemberBO member,
	    			java.lang.String copyFromFolderPath,
	   	    			java.lang.String fileExtension,
	   	    			java.lang.String publicationName,
	   	    			java.lang.String copyToFolderPath
   	    			) throws PublishFault {

    	CatalogBO catalog = member.getCatalog();
    	
       InternalPublisherClient publisherService = ServiceFactory.getInstance().getInternalPublisherClient();
   	// This is kept outside the try so that the finally block can remove the work area whenever one
   	// was created.
   	String workAreaDir = null;
   	try {
			String fileSeperator = System.getProperty("file.separator");
			boolean useSharedFolder = SystemPropertiesFactory.getSystemProperties().isWindowsOs();
			
			String internalPublishPassword = ServiceFactory.getInstance().getWebServiceAuthenticationService().getInternalWebPublishPassword();
			// The user is passed as "domain\name", which is the same form used for publishWorkArea
			// below. The returned string holds both the work area directory and its id, and
			// PublisherUtil parses them apart.
			String workArea = publisherService.getNewWorkAreaDirectoryAndId(member, catalog, "WEB_PUBLISH", member.getDomain() + "\\" + member.getName(),
					internalPublishPassword, useSharedFolder);
		
   	workAreaDir = PublisherUtil.parseWorkAreaDirectory(workArea);
   	int workAreaId = PublisherUtil.parseWorkAreaId(workArea);

   	File fromFile = new File(copyFromFolderPath);
   	// Both paths are validated before anything is written under the work area. A rejection is
   	// logged by the InvalidPathException handler below, and the method returns without publishing.
   	if(!FilePathValidator.isValidPath(workAreaDir)){
				throw new InvalidPathException(workAreaDir," Directory traversal found, Invalid file path ");
			}
			
			if(!FilePathValidator.isValidPath(copyToFolderPath)){
				throw new InvalidPathException(copyToFolderPath," Directory traversal found, Invalid file path ");
			}
   	// substring(1) drops the first character of copyToFolderPath, which is expected to be a
   	// leading separator. An empty copyToFolderPath throws StringIndexOutOfBoundsException.
   	new File(workAreaDir + fileSeperator + copyToFolderPath.substring(1)).mkdirs(); 
   	File toFile = new File(workAreaDir + fileSeperator + copyToFolderPath.substring(1) + fileSeperator + (publicationName) + "." + fileExtension);
    	try {
			FileInputStream from = new FileInputStream(fromFile);
			FileOutputStream to = new FileOutputStream(toFile);

			FileUtil.copyTo(from, to);
			
		} catch (IOException e) {
			logger.error("Error in copyToFolder: ", e);
			throw new PublishFault();
		}
   			
			// The password is fetched again right before publishing instead of reusing the one
			// above.
			internalPublishPassword = ServiceFactory.getInstance().getWebServiceAuthenticationService().getInternalWebPublishPassword();
			publisherService.publishWorkArea(member, catalog, member.getDomain() + "\\" + member.getName(), internalPublishPassword, workAreaId, true );
			
		} catch (PublishContentAuthorizationException e) {
	   		logger.error("Error in copyToFolder: ", e);
		} catch (PublishingServiceException e) {
   		logger.error("Error in copyToFolder: ", e);
		} catch (InvalidPathException e) {
			logger.error(e.getMessage());
		} finally {

   		// The work area directory is deleted whether or not publishing succeeded. A delete failure
   		// is only logged as a warning.
   		if (null!=workAreaDir && (FilePathValidator.isValidPath(workAreaDir)) ) {
   			try {
   				FileUtil.delete(new File(workAreaDir));
   			} catch (FileDeleteException e) {
   				logger.warn("", e);
   			}
   		}
		}
	
   }
    
    /**
     * Copies the document content files to the catalog watch directory,
	 * or to a subdirectory of it named after the template.
	 *  
     * @return 1 on success, otherwise 0 or the failing copyToBurster result
     */
    private int copyDocumentsToWatchDirectory(int memberId, CatalogBO catalog, List<DocumentBO> documents, boolean templateWatch, String templateName) throws NewApproverServiceException, RWDBSQLException, RWDataSourceException, DocumentServiceException{
		String copyToWatchDirPath = "";
		try {
			// If the settings lookup fails, the path stays "" and the empty check below returns 0.
			copyToWatchDirPath = ServiceFactory.getInstance().getSettingsService().getCatalogSettingsByCatalogId(catalog).getWatchDirectory();
		} catch (CatalogSettingsException e) {
			logger.error("Error in updateWorkflowStatusCopyToWatchDir: ", e );
		}	
		
		if(null == copyToWatchDirPath || copyToWatchDirPath.length() ==0){
			logger.error("catalog watch directory not set. path empty");
			return 0;
		}
		
		// With templateWatch set, files go into a subdirectory named after the template, created
		// if it does not exist.
		if(templateWatch){
			String copyToTempalteWatchDirPath = copyToWatchDirPath + "/" + templateName;
			File templateWatchDir = new File(copyToTempalteWatchDirPath);
			if(!templateWatchDir.exists()) {
				templateWatchDir.mkdirs();
			}
	
			// The directory is checked again after mkdirs, because mkdirs reports failure only
			// through its return value.
			if(!templateWatchDir.exists()){
				logger.error("tempalte watch directory cant be created under catalog watch dir: " + copyToWatchDirPath + ". Check for permissions.");
				return 0;
			} else {
				copyToWatchDirPath = copyToTempalteWatchDirPath;
			}
		} else {
			File copyToWatchDir = new File(copyToWatchDirPath );
			if(!copyToWatchDir.exists()) copyToWatchDir.mkdirs(); //create if does not exist
	
			if(!copyToWatchDir.exists()){
				logger.error("catalog watch directory cant be created r: " + copyToWatchDirPath + ". Check for permissions.");
				return 0;
			}
		}
		
		// The watch path is normalised by splitting at the first separator and the drive colon.
		// For "C:\watch\t", drive is "C:" and path is "\watch\t", giving "C:\watch\t" again. For
		// "/data/watch", drive is "" and path is the whole string, because indexOf(":") is -1 and
		// +1 gives 0. The path must contain "\" or "/", otherwise indexOf returns -1 and substring
		// throws.
		String lookup = "\\";
		if(copyToWatchDirPath.indexOf("\\") != -1) lookup = "\\";
		else if(copyToWatchDirPath.indexOf("/") != -1) lookup = "/";
		
		String drive = copyToWatchDirPath.substring(0,copyToWatchDirPath.indexOf(lookup));
		String path = copyToWatchDirPath.substring(copyToWatchDirPath.indexOf(":") + 1);
		// A drive part of exactly ":" means the path began with a colon, so only the text after
		// the colon is kept.
		copyToWatchDirPath =  drive.equals(":") ? path : drive + path;
		
		int copyToBursterResponse = -1;
		// Documents are copied in list order and the first result other than 1 is returned, so
		// documents after a failure are not copied. An empty list returns 1.
		for(DocumentBO document: documents){
			String filePath = document.getFilePath();
			filePath = com.rensafen.r2w.util.FileUtil.cleanFilePathSeparators(filePath);
			String fileExtension = document.getExtension();
			String fromFile = filePath;
			try {
				copyToBursterResponse = copyToBurster(fromFile, copyToWatchDirPath, fileExtension, document.getName());
			} catch (InvalidPathException ex) {
		    	logger.error(ex.getMessage());
		    }
			if(copyToBursterResponse != 1) return copyToBursterResponse;
		}
		
		return 1; // success, files exist and are copied
	}
    
    /**
     * Copies one file into an existing directory as "title.ext". Returns 1 on success, -1 when the
     * source is missing, not a regular file or unreadable, and -2 when the target is not a
     * directory or the copy fails with an IOException. Throws InvalidPathException before touching
     * the file system if either path fails FilePathValidator.
     */
    public static int copyToBurster(
			java.lang.String fromLocation,
			java.lang.String toLocation,
			java.lang.String ext,
			java.lang.String title) {
		
		int result = 1;
		if(!FilePathValidator.isValidPath(fromLocation)){
			throw new InvalidPathException(fromLocation," Directory traversal found, Invalid file path ");
		}
		
		if(!FilePathValidator.isValidPath(toLocation)){
			throw new InvalidPathException(toLocation," Directory traversal found, Invalid file path ");
		}
		
		File fromFile = new File(fromLocation);
		File toFile = new File(toLocation.trim());
		
		// The source checks do not return early, so every failed check sets the same -1.
		if (!(fromFile.exists())) {
			result = -1;
		}

		if (!fromFile.isFile()) {
			result = -1;
		}

		if (!fromFile.canRead()) {
			result = -1;
		}
		
		// This check runs after the source checks, so a bad target gives -2 even when the source
		// also failed.
		if (toFile.isDirectory()) {
			toFile = new File(toFile, title + "." + ext);
		} else {
			result = -2;
		}
		
		// Nothing is opened unless all the checks above passed.
		if( result < 1 ) {
			logger.error("Copy to Watch Directory failed as the file location does not exist in the file system.");
			return result;
		}
		
		FileInputStream from = null;
		FileOutputStream to = null;
		
		try {
			from = new FileInputStream(fromFile);
			to = new FileOutputStream(toFile);
			FileUtil.copyTo(from, to);
		} catch (FileNotFoundException e) {
			result = -1;
			logger.error("Error in copyToBurster: ", e);
		} catch (IOException e) {
			result = -2;
			logger.error("Error in copyToBurster: ", e);
		}
		
		return result;
	}
 
    /**
     * ordinal is a zero-based index into the template participants. Returns that participant's
     * member id, or -1 once ordinal is past the end.
     */
    private int getNextPendingParticipant(NewApproverTemplateBO approverTemplate, int ordinal) {
	if (ordinal < approverTemplate.getParticipants().size())
	    return ((NewApproverParticipantDTO) approverTemplate.getParticipants().get(ordinal)).getMemberId();
	else
	    return -1;
    }

    /**
     * Rejects a null template, a blank name or an empty participant list. As a side effect, a
     * valid template has its name trimmed in place.
     */
    private boolean isApproverTemplateValid(NewApproverTemplateBO approverTemplate){

	if (approverTemplate == null || approverTemplate.getName() == null || approverTemplate.getName().trim().length() == 0) 
	    return false;

	if (approverTemplate.getParticipants() == null || approverTemplate.getParticipants().size() == 0) 
	    return false;

	// let's not have whitespace padding the name
	approverTemplate.setName(approverTemplate.getName().trim());

	return true;
    }


    /**
     * Auto claim this approver rule for the log in user.
     * @param approverRuleId
     * @throws NewApproverServiceException
     */
    public void doAutoClaim(CatalogBO catalog, MemberBO user, int approverRuleId) throws NewApproverServiceException{

        R2WConnection conn = null;

        try {
		// Every manager method opens its own catalog connection and always closes it in finally,
		// including when an exception is thrown.
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		approverDAO.doAutoClaim(conn, user.getId(), approverRuleId);

        }
        catch (RWDBSQLException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        catch (RWDataSourceException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        catch (NewApproverServiceException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietCloseConnection( conn );
        }


    }

    /**
     * Resets the auto claim of this approver rule for the log in user.
     * @param approverRuleId
     * @throws NewApproverServiceException
     */
    public void resetAutoClaim(CatalogBO catalog, MemberBO user, int approverRuleId) throws NewApproverServiceException{

        R2WConnection conn = null;

        try {
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		approverDAO.resetAutoClaim(conn, user.getId(), approverRuleId);

        }
        catch (RWDBSQLException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        catch (RWDataSourceException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        catch (NewApproverServiceException e) {
	   logger.error("getActionItemsByUser failed", e);
           throw new NewApproverServiceException(e);
        }
        finally {
            BaseDB.quietCloseConnection( conn );
        }


    }

	
    /**
     * Get the ids of all Action Items in the catalog.  
     *
     * @param catalog
     * @param sortCode
     * @return List<Integer>
     * @throws NewApproverServiceException
     */
    public List<Integer> getAllActionItemIds( CatalogBO catalog, int sortCode) throws NewApproverServiceException {
	long start = System.currentTimeMillis();
    	logger.debug("ActionItems:Entered getAllActionItemIds... parameters: catalog: " + catalog + " sortCode: " + sortCode);
        R2WConnection conn = null;
        List<Integer> allActionItems = new ArrayList<Integer>();
        try {
        	logger.debug("ActionItems:retrieving catalog connection from rwdbHandler");
        	conn = rwdbHandler.getCatalogConnection(catalog.getId());
        	logger.debug("ActionItems:conn is now: " + conn + " calling approverDAO.getAllActionItems");
            allActionItems = approverDAO.getAllActionItemIds(conn, sortCode);
            logger.debug("ActionItems:returned approverDAO.getAllActionItemIds, returning");
            return allActionItems;
        } catch (RWDBSQLException e) {
			logger.error("getActionItemsByUser failed", e);
		    throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemsByUser failed", e);
		    throw new NewApproverServiceException(e);
		} catch (NewApproverServiceException e) {
			logger.error("getActionItemsByUser failed", e);
		    throw new NewApproverServiceException(e);
		}
        finally {
        	logger.debug("ActionItems:calling BaseDB.quietCloseConnection");
            BaseDB.quietCloseConnection( conn );
            logger.debug("ActionItems:Exiting getAllActionItemIds in " + (System.currentTimeMillis()-start) + "ms" );
        }
        
    }

    /**
     * Gets all Action Items without limiting the results by time.
     */
    public List<NewApproverActionItemBO> getAllActionItems( CatalogBO catalog, int sortCode) throws NewApproverServiceException {
    	// Passes false, so the DAO applies no time limit to the results.
    	return getAllActionItems( catalog, sortCode, false);
    }
    /**
     * limitResultsByTime is passed straight to the DAO. Each database exception is logged and
     * rethrown as NewApproverServiceException.
     */
    public List<NewApproverActionItemBO> getAllActionItems( CatalogBO catalog, int sortCode, boolean limitResultsByTime) throws NewApproverServiceException {
	long start = System.currentTimeMillis();
    	logger.debug("ActionItems:Entered getAllActionItems... parameters: catalog: " + catalog + " sortCode: " + sortCode);
        R2WConnection conn = null;
        List<NewApproverActionItemBO> allActionItems = new ArrayList<NewApproverActionItemBO>();
        try {
        	logger.debug("ActionItems:retrieving catalog connection from rwdbHandler");
        	conn = rwdbHandler.getCatalogConnection(catalog.getId());
        	logger.debug("ActionItems:conn is now: " + conn + " calling approverDAO.getAllActionItems");
            allActionItems = approverDAO.getAllActionItems(conn, sortCode, limitResultsByTime);
            logger.debug("ActionItems:returned approverDAO.getAllActionItems, returning");
            return allActionItems;
        } catch (RWDBSQLException e) {
			logger.error("getActionItemsByUser failed", e);
		    throw new NewApproverServiceException(e);
		} catch (RWDataSourceException e) {
			logger.error("getActionItemsByUser failed", e);
		    throw new NewApproverServiceException(e);
		} catch (NewApproverServiceException e) {
			logger.error("getActionItemsByUser failed", e);
		    throw new NewApproverServiceException(e);
		}
        finally {
        	logger.debug("ActionItems:calling BaseDB.quietCloseConnection");
            BaseDB.quietCloseConnection( conn );
            logger.debug("ActionItems:Exiting getAllActionItems in " + (System.currentTimeMillis()-start) + "ms" );
        }
        
    }

    /**
     * Returns true if a version has any history associated with it
     */
    public boolean hasApproverHistory(CatalogBO catalog, int versionId) throws NewApproverServiceException {

	R2WConnection conn = null;
	boolean hasApproverHistory = false;

	try {
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		hasApproverHistory = approverDAO.hasApproverHistory(conn, versionId);
	} catch (RWDBSQLException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} catch (RWDataSourceException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} finally {
		BaseDB.quietCloseConnection( conn );
	}
	return hasApproverHistory;
    }

    /**
     * Returns the approver history for a given version
     * @param catalog
     * @param versionId
     * @return
     * @throws NewApproverServiceException
     */
    public List<NewApproverHistoryItemBO> getApproverHistory(CatalogBO catalog, int versionId) throws NewApproverServiceException{

	R2WConnection conn = null;
	List<NewApproverHistoryItemBO> results = new ArrayList<NewApproverHistoryItemBO>();

	try {
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		results = approverDAO.getApproverHistory(conn, versionId);
	} catch (RWDBSQLException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} catch (RWDataSourceException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} finally {
		BaseDB.quietCloseConnection( conn );
	}
	return results;
    }

    /**
     * Returns the delegate map taken from the history of a given approver rule
     */
    public Map<Integer, Integer> getDelegateOrdinalMap(CatalogBO catalog, int appRuleId) throws NewApproverServiceException{

	R2WConnection conn = null;
	// The map stays null only if the DAO returns null. Callers get whatever the DAO builds from
	// the rule history.
	HashMap<Integer, Integer> map = null;

	try {
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
		map = approverDAO.getDelegateMapFromHistory(conn, appRuleId);
	} catch (RWDBSQLException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} catch (RWDataSourceException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} finally {
		BaseDB.quietCloseConnection( conn );
	}

	return map;
    }

    /**
     * Pending participants are not looked up; the returned list is always empty.
     */
    public List<NewApproverParticipantDTO> getPendingParticipants(CatalogBO catalog, int versionId) throws NewApproverServiceException{

	R2WConnection conn = null;
	List<NewApproverParticipantDTO> pendingParticipants = new ArrayList<NewApproverParticipantDTO>();

	try {
		// Only the connection is opened and then closed, so this call still fails with
		// NewApproverServiceException when the catalog database is unreachable, although the list
		// it returns is always empty.
		conn = rwdbHandler.getCatalogConnection(catalog.getId());
	} catch (RWDBSQLException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} catch (RWDataSourceException e) {
		logger.error("hasApproverHistory failed", e);
		throw new NewApproverServiceException(e);
	} finally {
		BaseDB.quietCloseConnection( conn );
	}

	return pendingParticipants;
    }

    /**
     * Return true if the approver rule exists and has any approver history
     *
     * @param catalog
     * @param approverRuleId
     * @param memberId
     */
    public boolean canReply( CatalogBO catalog, int approverRuleId, int memberId) throws  NewApproverServiceException {
	// get the approver rule
	NewApproverRuleBO approverRule = getApproverRuleById( catalog, approverRuleId);

	// A rule that is missing, or whose history is null or empty, yields false.
	if( approverRule != null ) {
	    return  ((approverRule.getApproverHistory() == null) ? false : (approverRule.getApproverHistory().size() > 0));
	}

	return false;
    }

}
