/*
 * Turns an uploaded work area directory into published catalog content, from the work-area row and
 * its hive/temp/<id> directory through to indexing and notification. getNewWorkArea creates that
 * row and directory. publishWorkArea or publishWorkAreaByFolderId then mirrors the subdirectories
 * as catalog folders with traverseFolder and opens one publish event. stageDirectory recurses into
 * stageFileStep1 (metadata, pub profile, optional conversion) and stageFileStep2 (file placement
 * plus staging, publication, version and document rows), all on one connection that is committed
 * once. After the commit, stageFileStep3 indexes and notifies. The instance fields filePathMap,
 * rpsAutoApprove, rpsApproverTemplateId and approverTemplateId are written while staging and read
 * after the commit, so calls on one instance must not overlap.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.db.PubProfileDAO;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentStatus;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FolderMetadataBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.MetadataBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.NotificationBO;
import com.rensafen.r2w.domain.bo.PublishEventBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.domain.bo.StagingBO;
import com.rensafen.r2w.domain.bo.WorkAreaBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dto.AttachmentDTO;
import com.rensafen.r2w.domain.dto.PublishedDocumentParametersDTO;
import com.rensafen.r2w.domain.impl.VersionImpl;
import com.rensafen.r2w.domain.transformer.FolderMetadataTransformer;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.MetadataTransformer;
import com.rensafen.r2w.domain.transformer.WorkAreaTransformer;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateFolderException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CannotCreateFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishEmptyFileException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToPersonalFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FileCrunchException;
import com.rensafen.r2w.infrastructure.exception.service.FolderNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.BadNameException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogConfigurationException;
import com.rensafen.r2w.infrastructure.exception.utility.EmailSendException;
import com.rensafen.r2w.infrastructure.exception.utility.FileException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.DocumentDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.persistence.dao.NoteDAO;
import com.rensafen.r2w.persistence.dao.PublisherDAO;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.persistence.dao.WorkAreaDAO;
import com.rensafen.r2w.persistence.util.FileNameTO;
import com.rensafen.r2w.persistence.util.PublisherUtil;
import com.rensafen.r2w.pubprofile.PubProfileManager;
import com.rensafen.r2w.service.BaseService;
import com.rensafen.r2w.service.FolderService;
import com.rensafen.r2w.service.runnable.NotificationServiceRunnable;
import com.rensafen.r2w.services.ws.rwemail.EmailManager;
import com.rensafen.r2w.settings.CatalogConfiguration;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.settings.services.SettingsService;
import com.rensafen.r2w.spring.annotation.Manager;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.AesEncrypter;
import com.rensafen.utility.DeleteDirectoryController;
import com.rensafen.utility.FilePathValidator;
import com.rensafen.utility.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

import redwood.pm.Annotation;
import redwood.pm.Pagemart;
import redwood.pm.PagemartFactory;
import redwood.wachabe.conversion.Converter;

/**
 * Publishes the contents of a work area directory into the catalog repository.
 * Folders, documents, versions and publications are created, and indexing
 * and notifications are triggered afterwards.
 */

@Manager
public class PublisherManager extends BaseService
{
  
  // The Logger for this class
  private static Logger logger = LoggerFactory.getRegisteredLogger(PublisherManager.class,
    "(C) Copyright 2014 Example Software Inc., Sampletown, Examplestan", "$Id$");

  /**
   * Shared lookup service for folder paths in doPublishWorkArea, publishWorkAreaByFolderId and
   * stageDirectory; traverseFolder builds its own local instance instead.
   */
  private static FolderService folderService = new FolderService();
  
  /**
   * Accepts directories and any name whose last three characters are "r2d" or "r2f", with no dot
   * required. It is used only to list the top level of a work area directory before staging.
   */
  private static class MyFileFilter implements FileFilter {
    public boolean accept(File pathName) {
      if(pathName.isDirectory()) return true;
      String name = pathName.getName();
      if(name.endsWith("r2d")) return true;
      if(name.endsWith("r2f")) return true;
      return false;
    }
  }
  
  /**
   * Number of staging ids per data subdirectory; getNewFilePath divides the staging id by it, so
   * staging id 2345 lands in "F2/2345" and 999 in "F0/999".
   */
  private static int limit = 1000;
  
  /**
   * Per-instance DAOs and approver helper; every call passes them the caller's connection, so they
   * hold no transaction of their own.
   */
  private PublisherDAO publisherDAO = new PublisherDAO();
  private VersionDAO versionDAO = new VersionDAO();
  private NewApproverDAO approverDAO = new NewApproverDAO();
  private NewApproverManager approverManager = new NewApproverManager();
  /**
   * Maps a staged file's work-area path (its name replaced by the stripped name, extension
   * re-added) to the hive-relative data path from getNewFilePath. stageFileStep2 fills it, the
   * public publish methods read it to repoint notification file paths, and they replace it with an
   * empty map when they finish.
   */
  private Map<String, String> filePathMap = new HashMap<String, String>();
  /**
   * One handler shared by all instances; it supplies catalog connections and the catalog's SQL
   * dialect name.
   */
  private static RWDBHandler rwdbHandler = new RWDBHandler();
  /**
   * Set in stageFileStep2 when an RPS file resolves to a positive approver template id; after
   * commit the publish methods load that template to decide auto-approval.
   */
  private int rpsApproverTemplateId = 0;
  /**
   * Overwritten for every staged file with the pub profile's template id when positive, otherwise
   * the target folder's.
   */
  private int approverTemplateId = 0;
  /**
   * Assigned only when stageFileStep1 meets an RPS file, so it keeps the value of the last RPS
   * file staged on this instance until another one is staged.
   */
  private boolean rpsAutoApprove = false;
  /**
   * Filled after commit from the RPS approver template's flag; it is only changed when that
   * template is found, so otherwise it keeps its earlier value on this instance.
   */
  private boolean isAutoApprove = false;

  /**
   * Returns new workarea id .
   *
   * @param catalog The Catalog for which this operation is performed.
   * @param member The member who is executing this operation.
   * @param description Description
   *
   * @exception PublisherServiceException If an exception occurred while executing this operation.
   */
  public int getNewWorkAreaId(CatalogBO catalog, MemberBO member, String description) throws PublisherServiceException  {
    // Parameters are added before performAudit so they belong to the audit entry that performAudit
    // may open; endAudit in the finally block receives the returned flag so it closes only an
    // audit that was actually started.
    addAuditParameter("description", description, member);
    boolean didAudit = performAudit(member, 40);
    try {
      // Any Throwable from creation, including the declared CatalogServiceException, is recorded
      // as the member's failure message and rethrown wrapped in PublisherServiceException.
      return getNewWorkArea(catalog, member, description).getId();
    } catch (Throwable t) {
      setFailureMessage(t.getMessage(), member);
      throw new PublisherServiceException(t);
    } finally {
      endAudit(member, didAudit);
    }
  }

  /**
   * Creates a work area and returns "<directory>;<id>", for example "/h/Cat1/temp/57;57". The path
   * is rewritten to the configured Windows share exactly when useSharedFolder differs from whether
   * this host runs Windows; in the other two combinations the native directory string is returned
   * as is.
   */
  public String getNewWorkAreaDirectoryAndId(CatalogBO catalog, MemberBO member, String description, boolean useSharedFolder) throws PublisherServiceException {
      addAuditParameter("description", description, member);
      addAuditParameter("useSharedFolder", useSharedFolder, member);
      boolean didAudit = performAudit(member, 41);
    try {
      WorkAreaBO workArea = getNewWorkArea(catalog, member, description);
      // The id is appended after a semicolon so the caller gets both values in one string; the
      // rewrite below keeps this suffix because it only trims the front of the string.
      String workAreaDirectory = workArea.getDirectory()+";"+workArea.getId();
      boolean isWindowsOS = PublisherUtil.isWindowsOs();
      logger.debug("isWindowsOs value is:" + isWindowsOS);
      if (useSharedFolder) {
    	  if (!isWindowsOS) {
    		  // The replacement text "\\\\" in Java source is the regex replacement for one
    		  // literal backslash, so "/h/Cat1/temp/57" becomes "\h\Cat1\temp\57".
    		  workAreaDirectory= workAreaDirectory.replaceAll("/", "\\\\");
    		  // Keeps everything from the first occurrence of the catalog name onward, e.g.
    		  // "\h\Cat1\temp\57;57" becomes "Cat1\temp\57;57"; if the name is absent, indexOf
    		  // gives -1 and substring throws, which the Throwable handler wraps.
    		  String tempDir = workAreaDirectory.substring(workAreaDirectory.indexOf(catalog.getName()));
    		  String sharedFolder = PublisherUtil.getSystemSettingValueByName("r2w.system.windows.shared.folder");
    		  logger.debug(" shared folder is:" + sharedFolder);
    		  // Guarantees exactly one backslash between share and remainder: share "\\srv\pub"
    		  // plus "Cat1\temp\57;57" gives "\\srv\pub\Cat1\temp\57;57".
    		  sharedFolder = (sharedFolder.endsWith("\\"))?sharedFolder:sharedFolder + "\\";
    		  workAreaDirectory = sharedFolder + tempDir;
    		  logger.debug("Working dir after modification is:" + workAreaDirectory);
    	  }  
      } else {
    	  // Same rewrite as the non-Windows branch above, applied here when the host is Windows
    	  // and the caller did not ask for the shared folder.
    	  if (isWindowsOS) {
    		  workAreaDirectory = workAreaDirectory.replaceAll("/", "\\\\");
    		  String tempDir = workAreaDirectory.substring(workAreaDirectory.indexOf(catalog.getName()));
    		  String sharedFolder = PublisherUtil.getSystemSettingValueByName("r2w.system.windows.shared.folder");
    		  logger.debug(" shared folder is:" + sharedFolder);
    		  sharedFolder = (sharedFolder.endsWith("\\"))?sharedFolder:sharedFolder + "\\";
    		  workAreaDirectory = sharedFolder + tempDir;
    		  logger.debug("Working dir after modification is:" + workAreaDirectory);
    	  }
      }
      return workAreaDirectory;
    } catch (Throwable t) {
      setFailureMessage(t.getMessage(), member);
      throw new PublisherServiceException(t);
    } finally {
      endAudit(member, didAudit);
    }
  }
  
  /**
   * Variant without the useSharedFolder flag; it rewrites only when the host is not Windows, which
   * matches the other overload called with useSharedFolder set to true.
   */
  public String getNewWorkAreaDirectoryAndId(CatalogBO catalog, MemberBO member, String description) throws PublisherServiceException {
      addAuditParameter("description", description, member);
      boolean didAudit = performAudit(member, 41);
    try {
      WorkAreaBO workArea = getNewWorkArea(catalog, member, description);
      String workAreaDirectory = workArea.getDirectory()+";"+workArea.getId();
      boolean isWindowsOS = PublisherUtil.isWindowsOs();
      logger.debug("isWindowsOs value is:" + isWindowsOS);
      if (!isWindowsOS) {
    	  workAreaDirectory = workAreaDirectory.replaceAll("/", "\\\\");
    	  String tempDir = workAreaDirectory.substring(workAreaDirectory.indexOf(catalog.getName()));
    	  String sharedFolder = PublisherUtil.getSystemSettingValueByName("r2w.system.windows.shared.folder");
    	  logger.debug(" shared folder is:" + sharedFolder);
    	  sharedFolder = (sharedFolder.endsWith("\\"))?sharedFolder:sharedFolder + "\\";
    	  workAreaDirectory = sharedFolder + tempDir;
    	  logger.debug("Working dir after modification is:" + workAreaDirectory);
      }
      return workAreaDirectory;
    } catch (Throwable t) {
      setFailureMessage(t.getMessage(), member);
      throw new PublisherServiceException(t);
    } finally {
      endAudit(member, didAudit);
    }
  }
  
  /**
   * Lists the publish event ids recorded for a work area. Database and data-source errors are
   * logged and an empty list is returned, so an empty result does not distinguish failure from a
   * work area with no events.
   */
  public List<Integer> getPublishEventIdsByWorkAreaId(int catalogId, int workAreaId) throws PublisherServiceException  {
    R2WConnection con = null;
    List<Integer> result = new ArrayList<Integer>();
    try {
    	con = rwdbHandler.getCatalogConnection(catalogId);
      result = publisherDAO.getPublishEventIdsByWorkAreaId(con, workAreaId);
    } catch (RWDBSQLException e) {
      logger.error("Exception caught ",e);
    } catch (RWDataSourceException e) {
      logger.error("Exception caught ",e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
    return result;
  }
  

  /**
   * Returns new workarea.
   *
   * @param catalog The Catalog for which this operation is performed.
   * @param member The member who is executing this operation.
   * @param description Description
   *
   * @exception PublisherServiceException If an exception occurred while executing this operation.
   */
  public WorkAreaBO getNewWorkArea(CatalogBO catalog, MemberBO member, String description) throws PublisherServiceException, CatalogServiceException  {
	R2WConnection con = null;
	String dialect;
    try {
    	con = rwdbHandler.getCatalogConnection(catalog.getId());
    	dialect = rwdbHandler.getCatalogDialect(catalog.getId());
    	// Auto-commit is turned off so the work-area insert and the later directory update commit
    	// together; the SQL and data-source handlers roll both back.
    	con.setAutoCommit(false);
    	int id = WorkAreaDAO.insertInitialRecordIntoWorkAreaAndGetId(con, member.getId(),description, dialect);

      logger.debug("Inserted into workarea. Id is:" + id);
      String hiveLocation = catalog.getHive();
      // Builds hive/temp/<id>, e.g. hive "/h" and id 57 give "/h/temp/57"; both publish paths
      // rebuild the same directory from the id, so this layout must stay in step with them.
      String folderPath = hiveLocation + File.separatorChar + "temp" + File.separatorChar + id;
      logger.debug("folderPath is:" + folderPath);
      // A path that fails validation stops the method before any directory is made or the
      // directory column is written.
      if (!FilePathValidator.isValidPath(folderPath)) {
    	  throw new PublisherServiceException("Publishing Fail, Folder Path Contain Directory Traversal Sequence :" + folderPath);
    	  
      }
      File file = new File(folderPath);
      // mkdir creates one level only and its false result (directory already present or parent
      // missing) is just logged; the path is stored either way.
      boolean result = file.mkdir();
      
      logger.debug("folderpath creation result is:" + result);
      WorkAreaDAO.updateDirectoryIntoWorkArea(con, id, folderPath);
      logger.debug("Folderpath is:" + folderPath);
      con.commit();
      // Reads the row back through getWorkAreaById on a fresh connection after commit; that method
      // returns null instead of throwing on database errors, and getNewWorkAreaId would then fail
      // on getId.
      return getWorkAreaById(catalog.getId(), id);
    } catch (SQLException e) {
      BaseDB.quietRollback(con);
      logger.error("Error in getNewWorkArea: ", e);
      setFailureMessage(e.getMessage(), member);
      throw new PublisherServiceException(e);
    } catch (RWDBSQLException e) {
      BaseDB.quietRollback(con);
      logger.error("Error in getNewWorkArea: ", e);
      setFailureMessage(e.getMessage(), member);
      throw new PublisherServiceException(e);
    } catch (RWDataSourceException e) {
      BaseDB.quietRollback(con);
      logger.error("Error in getNewWorkArea: ", e);
      setFailureMessage(e.getMessage(), member);
      throw new PublisherServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
  }

  /**
   * Returns true if successful.
   *
   * @param catalog The Catalog for which this operation is performed.
   * @param member The member who is executing this operation.
   * @param workArea the workArea to be published
   * @param sendSubscriptionNotifications Flag indicating if publish should trigger subscriptions
   *
   * @exception PublisherServiceException If an exception occurred while executing this operation.
   */
  public boolean publishWorkArea(CatalogBO catalog, MemberBO member, WorkAreaBO workArea, boolean sendSubscriptionNotifications) throws PublisherServiceException {
    addAuditParameter("workArea", workArea, member);
    addAuditParameter("sendSubscriptionNotifications", sendSubscriptionNotifications, member);
    boolean didAudit = performAudit(member, 42);
    try {
      // Delegates with no notifications; the inner overload opens its own audit with the same
      // parameters, nested inside this one.
      return publishWorkArea(catalog, member, workArea, sendSubscriptionNotifications, null);
    } catch (Throwable t) {
      // Failure messages are set by the inner methods; this layer only wraps whatever escapes.
      throw new PublisherServiceException(t);
    } finally {
      endAudit(member, didAudit);
    }
  }
  /**
   * Returns true if successful.
   *
   * @param catalog The Catalog for which this operation is performed.
   * @param member The member who is executing this operation.
   * @param workArea the workArea to be published
   * @param sendSubscriptionNotifications Flag indicating if publish should trigger subscriptions
   * @param notifications Email notifications sent after a successful publish
   *
   * @exception PublisherServiceException If an exception occurred while executing this operation.
   */
  public boolean publishWorkArea(CatalogBO catalog, MemberBO member, WorkAreaBO workArea, boolean sendSubscriptionNotifications, NotificationBO[] notifications) throws PublisherServiceException  {
	logger.debug("Start:PublisherManger.publishWorkArea");
    addAuditParameter("workArea", workArea, member);
    addAuditParameter("sendSubscriptionNotifications", sendSubscriptionNotifications, member);
    addAuditParameter("notifications",notifications,member);
    boolean didAudit = performAudit(member, 42);
	logger.debug("Entered publishworkarea");
    boolean result = false;        
    try {
	  
      logger.debug("PublisherManger.publishWorkArea - getControlConnection()");
      String hiveLocation = catalog.getHive();
      logger.debug("PublisherManger.publishWorkArea - hiveLocation" + hiveLocation);
      // Pre-pass over notifications whose path lies directly in the work area root. Such a file is
      // copied to hive/temp/<name> and the notification is pointed at the copy, so the attachment
      // outlives the staging move into hive/data and the directory cleanup done by
      // doPublishWorkArea.
      if(notifications != null) {
    	  for(int i=0; i<notifications.length; i++) {
    		  NotificationBO notification = notifications[i];
    		  if(notification.getFilePath() != null) {
	    		  String filePath = notification.getFilePath();
	    		  // Drops the leading work-area id segment: "57/report.pdf" gives "report.pdf"
	    		  // (root, copied) and "57/Sales/r.pdf" gives "Sales/r.pdf" (not root). A path
	    		  // without any slash is kept whole because indexOf returns -1 and substring(0) is
	    		  // the full string.
	    		  String filePathWithoutWorkAreaId = filePath.substring(filePath.indexOf("/")+1);
	    		  boolean isPublishToRoot = (filePathWithoutWorkAreaId.indexOf("/")==-1);
	    		  if(isPublishToRoot){
	    			  String fileName = filePathWithoutWorkAreaId;
	    			  try {
	    				if (!FilePathValidator.isValidPath(fileName) || !FilePathValidator.isValidPath(hiveLocation)) {
    						throw new PublisherServiceException("Publishing Fauiled, Directory Traversal Sequence: ");
    					}
	    			  
	    				  File sourceFile = new File(hiveLocation + File.separatorChar + "temp" + File.separatorChar + filePath);
	    				  File destinationFile = new File(hiveLocation + File.separatorChar + "temp" + File.separatorChar + fileName);
	    				  FileUtil.copy( sourceFile, destinationFile );
	    				  // The absolute path of the copy replaces the notification path, so the
	    				  // second pass below sees this absolute form.
	    				  notification.setFilePath(destinationFile.getAbsolutePath());
	    			  } catch(IOException e) { logger.error("Error in publishWorkArea: ", e); } 
	    		  }
    		  }

    	  }
      }
      logger.debug("PublisherManger.publishWorkArea - about to doPublishWorkArea");
      // doPublishWorkArea either returns true or throws, so the notification pass below runs only
      // after a successful publish; on failure only the finally block runs.
      result = doPublishWorkArea(catalog, member, workArea, sendSubscriptionNotifications);
      logger.debug("PublisherManger.publishWorkArea - done doPublishWorkArea, result:" + result);
      if (result && notifications != null) {
    	  boolean isPublishToRoot = false;
    	  String filePath = null;
    	  String filePathWithoutWorkAreaId = null;
    	  for(int i=0; i<notifications.length; i++) {
    		  NotificationBO notification = notifications[i];

    		  if(notification.getFilePath() != null) {
	    		  
	    		  filePath = notification.getFilePath();
	    		  // Recomputed the same way as in the pre-pass, but on the notification's current
	    		  // path, which for pre-copied files is now the absolute copy path.
	    		  filePathWithoutWorkAreaId = filePath.substring(filePath.indexOf("/")+1);
	    		  isPublishToRoot = (filePathWithoutWorkAreaId.indexOf("/")==-1);
	    		  // For non-root files the notification path is replaced by the stored data path
	    		  // of the matching staged file, e.g. key "/h/temp/57/Sales/r.pdf" contains
	    		  // "57/Sales/r.pdf" and yields "F2/2345"; with no match the path is left
	    		  // unchanged.
	    		  if (!isPublishToRoot) {
	    			  Iterator it = filePathMap.entrySet().iterator();	    		     
		    		  while (it.hasNext()) {
		    		        Map.Entry<String,String> pairs = (Map.Entry)it.next();
		    		        String filePathKey = pairs.getKey();
		    		        // Keys in filePathMap are native paths, so the notification path's
		    		        // slashes are converted to the native separator before the substring
		    		        // match. The first key containing the path wins.
		    		        filePath = filePath.replace('/', File.separatorChar);
		    		        if (filePathKey.indexOf(filePath) != -1) {
		    		        	notification.setFilePath(pairs.getValue());
		    		        	break;
		    		        }  
		    		  }
		    	  }
    		  }

    		  try {
    			// Each notification is sent separately and every exception is only logged, so one
    			// failing mail does not stop the rest or change the result.
    			EmailManager.getInstance().sendNotification(catalog,notification);
    		  } catch (EmailSendException e) {
              logger.error("Error in publishWorkArea: ", e);
    		  } catch (Exception e) {
              logger.error("Error in publishWorkArea: ", e);
    		  } 
    		 
    		  // Deletes the file named by the path remainder when it is a regular file; the
    		  // remainder is a relative path, so File resolves it against the process working
    		  // directory.
    		  if (isPublishToRoot) {
    			 
    			  if (!FilePathValidator.isValidPath(filePathWithoutWorkAreaId)) {
    				  throw new PublisherServiceException("Publishing Fauiled, Directory Traversal Sequence: " + filePathWithoutWorkAreaId);
    			  }
    			  File destinationFile = new File(filePathWithoutWorkAreaId);
					if(destinationFile.exists() && destinationFile.isFile()) {
						destinationFile.delete();
					}
    		  }
    	  }
      }
    } finally {
      // Closes this method's audit before the map reset below, whether the publish succeeded or
      // threw.
      endAudit(member, didAudit);
      //FilePathMap just needed for the last publish
      filePathMap = new HashMap<String,String>();
      logger.debug("End:PublisherManger.publishWorkArea");
    }    
    return result;
  }

  /**
   * This method, once called, carries out the publish
   * 1. Creates the folders of the work area by calling traverseFolder method
   * 2. A publish event is created for the work area.
   * 3. Calls stage directory where the actual publish happens.
   * 4. Calls commit after going through all the files in the workarea 
   * 5. Calls peripheral tasks like indexing and notifications via stageFileStep3 method
   * 6. Will delete files before returning to caller
   *
   * @param catalog The Catalog for which this operation is performed.
   * @param memberBO The member who is executing this operation.
   * @param workArea the workArea to be published
   * @param sendSubscriptionNotifications Flag indicating if publish should trigger subscriptions
   *
   * @exception PublisherServiceException If an exception occurred while executing this operation.
   */
  private boolean doPublishWorkArea(CatalogBO catalog, MemberBO memberBO, WorkAreaBO workArea, boolean sendSubscriptionNotifications) throws PublisherServiceException {
	// Runs the whole publish on one catalog connection: folders, event, staging of every entry, a
	// single commit, then post-commit tasks and cleanup.
	logger.debug("Publish: Entered doPublishWorkArea... parameters: catalog: " + catalog + " memberBO: " + memberBO + " workArea: " + workArea + " sendSubscriptionNotifications: " + sendSubscriptionNotifications + " workarea directory: " + workArea.getDirectory());
    addAuditParameter("workArea", workArea, memberBO);
    addAuditParameter("sendSubscriptionNotifications", sendSubscriptionNotifications, memberBO);
    // Opens its own audit, nested inside the one opened by publishWorkArea.
    boolean didAudit = performAudit(memberBO, 42);
	logger.debug("Entered publishworkarea");
    ArrayList<Integer> publishEventIds = new ArrayList<Integer>();
    R2WConnection conn = null;
    boolean isRPS = false;

    try {
		try {
			// A RWDBSQLException here is logged and swallowed, leaving conn null; the following
			// setAutoCommit then throws NullPointerException, which the Throwable handler rolls
			// back, records and wraps.
			conn = rwdbHandler.getCatalogConnection(catalog.getId());
		} catch(RWDBSQLException e) {
			logger.error("Error in publishWorkArea: ", e);
			setFailureMessage(e.getMessage(), memberBO);
		} catch(RWDataSourceException e) {
			setFailureMessage(e.getMessage(), memberBO);
			throw e;
		}
		
		String dirPath = null;
	    try {
			// With auto-commit off, every staging, publication, version and document row from all
			// entries joins one transaction; any failure before the commit below rolls all of them
			// back through the catch blocks.
			conn.setAutoCommit(false);
			String hive = catalog.getHive();
			// Same hive/temp/<workAreaId> layout that getNewWorkArea created, e.g. "/h/temp/57".
			dirPath = hive+File.separatorChar+"temp"+File.separatorChar+workArea.getId();
	       	if (!FilePathValidator.isValidPath(dirPath)) {
	       		throw new PublisherServiceException("Publishing Fauiled, Directory Traversal Sequence: " + dirPath);
	       	}
	        logger.debug("DirPath is: " + dirPath);
	        // Top-level entries are listed before traverseFolder runs; listFiles returns null when
	        // dirPath is not a readable directory, in which case no publish event is created and
	        // only the commit and cleanup run.
	        File[] folderFileList = new File(dirPath).listFiles(new MyFileFilter());
	        FolderBO rootFolder = FolderTransformer.getFolderBO(FolderManager.getFolder(catalog.getName(), 3));
					// Creates or checks, with authorization and write-access checks, a catalog
					// folder for every directory below dirPath before any file is staged, so the
					// folder lookups in the loop below find them. "WS_Client" travels as the
					// ipAddress argument.
					traverseFolder(memberBO, "WS_Client", new File(dirPath), dirPath, rootFolder, true);
					logger.debug("Traverse folder completed");
					if(folderFileList != null) {
			        int publishEventId = 0;
			        // One publish event covers all top-level entries; its id is collected so
			        // staging cleanup and stageFileStep3 can find every row staged under it.
			        publishEventId = PublishEventManager.createPublishEvent(catalog.getId(), workArea.getId(),memberBO.getId(),
			    			workArea.getDescription(), rootFolder.getId());
			    	PublishEventBO publishEvent = PublishEventManager.getPublishEventById(catalog,publishEventId);
			    	publishEventIds.add(publishEventId);
			    	logger.debug("PublishEvent created. Id is:" + publishEvent.getId());

					for(int i=0; i<folderFileList.length; i++) {
						String fullPath = folderFileList[i].getPath();
						// Strips the work area prefix: dirPath "/h/temp/57" and entry
						// "/h/temp/57/Sales" give "/Sales"; on Windows the backslashes are then
						// turned into "/".
						String folderPath = fullPath.substring(fullPath.lastIndexOf(dirPath)+dirPath.length(), fullPath.length());
						String publishFolderPath = folderPath;
						publishFolderPath = publishFolderPath.replaceAll("\\\\", "/");// windows(\\) to Unix(/)
						FolderBO folder = null;
						
                        // A top-level Personal directory is resolved to a member's personal folder
                        // from its first child, taken in the order File.listFiles returns, which
                        // is not specified. An empty Personal directory leaves folder null, which
                        // fails below.
                        if (publishFolderPath.equalsIgnoreCase("/Personal")) {
                            File tempFile = new File(fullPath);
                            File[] recepientIdDir = tempFile.listFiles();
                            if (recepientIdDir.length > 0) {
                                File recepientIdDirFile = recepientIdDir[0];
                                if (recepientIdDirFile.isDirectory()) {
                                    publishFolderPath = publishFolderPath + "/" + recepientIdDir[0].getName();
                                    String directories[] = publishFolderPath.split("/");
                                    File[] personalFolderFile = recepientIdDir[0].listFiles();
                                    // "/Personal/42" splits into "", "Personal" and "42", so
                                    // length 3 means the child segment is present and becomes the
                                    // member key.
                                    if (directories.length == 3) {
                                        String memberid = directories[2];
                                        // The segment is first tried as a member id string. If no
                                        // member matches, it is treated as a name: several matches
                                        // or none raise CantPublishToPersonalFolderException, and
                                        // exactly one match is used. When the id lookup succeeds,
                                        // the member is loaded again through MemberManagerFactory
                                        // by the parsed integer id.
                                        MemberDBO memberDBO = MemberManager.getMemberById(memberBO.getCatalog().getId(), memberid);
                                        if (memberDBO == null) {                                        	
                                        	List<MemberDBO> members = MemberManager.getMembersByName(catalog.getName(), memberid);
                                        	if (members.size() > 1) {
                                        		throw new CantPublishToPersonalFolderException(memberid);
                                        	}
                                        	else if (members.size() == 0) {
                                                logger.error("Cannot publish to root Personal folder or a member's personal folder that doesnot exist");
                                                CantPublishToPersonalFolderException e = new CantPublishToPersonalFolderException(memberid);
                                                setFailureMessage(e.getMessage(), memberBO);
                                                throw e;
                                            }
                                        	else {
                                        		memberDBO = members.get(0);
                                        	}  
                                            
                                        } else {
                                            memberDBO = MemberManagerFactory.getInstance().getMemberById(catalog.getId(), Integer.parseInt(memberid));
                                        }
                                        // The member's own personal folder path replaces
                                        // folderPath, so content under "/Personal/<key>" lands in
                                        // that member's folder.
                                        FolderDBO folderdbo = FolderManager.getPersonalFolder(catalog.getId(), MemberTransformer.getMemberBO(memberDBO));
                                        folderPath = folderdbo.getPath();
                                    }
                                    // The folder is resolved only when the member directory has
                                    // contents; an empty member directory leaves folder null and
                                    // the publish fails below.
                                    if (personalFolderFile.length > 0) {
                                        folder = FolderTransformer.getFolderBO(FolderManager.getFolder(memberBO.getCatalog().getName(), folderPath));
                                    }
                                } else {
                                    // A plain file as the first child of Personal is looked up by
                                    // folderPath, the un-normalized native form "/Personal" or
                                    // "\Personal".
                                    folder = folderService.getFolder(memberBO,folderPath,false);
                                }
                            }
                        } else {
                            folder = folderService.getFolder(memberBO,publishFolderPath,false);
                        }
						logger.debug("PublishFolderPath is:" + publishFolderPath);
						// Every top-level entry must map to an existing folder; a missing one
						// aborts the publish, and the catch below rolls back everything staged so
						// far.
						if(folder == null) {
							logger.debug("Unable to get folder for publishfolderpath");
							FolderServiceException fse = new FolderServiceException();
							setFailureMessage(fse.getMessage(), memberBO);
							throw fse;
						}
						boolean isNonPublishFolder = false;
						logger.debug("Calling check if non publish folder");
						// The check is given the whole top-level listing rather than this entry,
						// so it returns the same answer on every iteration.
						isNonPublishFolder = FolderService.checkIfNonPublishFolder(folderFileList, memberBO);
						logger.debug("Is non publish folder check returned:" + isNonPublishFolder);
						if (isNonPublishFolder) {
							CantPublishToFolderException e = new CantPublishToFolderException(publishFolderPath);
							logger.error("Invalid publish folder name");
							setFailureMessage(e.getMessage(), memberBO);
							throw e;

						}
						logger.debug("Checking is user can publish");
						logger.debug("Creating publishevent");
						File directory = new File(fullPath);
						
						// isRPS keeps only the result of the last entry staged; earlier entries'
						// values are overwritten.
						isRPS = stageDirectory(catalog, memberBO, workArea, directory, publishEvent, folder, conn);
					}
					}
				logger.debug("Publish tasks completed. Calling commit");
				//log failure if this throws exception handler will set failure message
				conn.commit();
				// After the commit, statements that stageFileStep3 issues on conn commit on their
				// own; the published rows are already committed, so a later failure's rollback
				// cannot undo them.
				conn.setAutoCommit(true);
				logger.debug("Calling peripheral tasks like indexing, and notifications handler");
				
				// rpsAutoApprove came from stageFileStep1 and rpsApproverTemplateId from
				// stageFileStep2; isAutoApprove is only overwritten when the template is found.
				if (rpsAutoApprove) {
		            NewApproverManager approverManager = new NewApproverManager();
                    NewApproverTemplateBO approverTempalte = approverManager.getApproverTemplateById(catalog, memberBO, rpsApproverTemplateId);
                    if (approverTempalte != null) {
                    	isAutoApprove = approverTempalte.isAutoApprove();
                    }
                }
				// Indexing, notifications and RPS link building run for every event collected
				// above; their failures are mostly logged inside stageFileStep3 rather than
				// thrown.
				stageFileStep3(catalog, memberBO, publishEventIds, conn, sendSubscriptionNotifications, isRPS, isAutoApprove);
				// Reads the committed document parameters back and writes one CONTENT_PUBLISH
				// activity entry per published document, attributed to the member with "WS_Client"
				// as source.
				for (Integer publishEventId : publishEventIds) {
					List<PublishedDocumentParametersDTO> publishedDocParams = publisherDAO.getPublishedDocumentParameters(conn, publishEventId);
					for (PublishedDocumentParametersDTO publishedDocParam :  publishedDocParams) {
						ActivityLogger.logActivity(catalog.getId(), ActivityTypeDO.ActivityTypeEnum.CONTENT_PUBLISH, memberBO.getName(), "WS_Client", publishedDocParam.getFileNameWithExtension());
					}
				}
				
			} catch(Exception e) {
                // Both handlers roll back the shared transaction, record the message and wrap; the
                // wrapped exception is caught again by the outer Throwable handler and wrapped a
                // second time.
                logger.error("Publish: Error in publishWorkArea: ", e);
                BaseDB.quietRollback(conn);
                setFailureMessage(e.getMessage(), memberBO);
                throw new PublisherServiceException(e);
            } catch(Throwable t) {
                logger.error("Publish: Error in publishWorkArea: ", t);
                BaseDB.quietRollback(conn);
                setFailureMessage(t.getMessage(), memberBO);
                throw new PublisherServiceException(t);
			} finally {
				// Delete the staging entries, either because the publishing was successful, or because of failure but we need a clean up.
                for (Integer publishEventId : publishEventIds) {
                    // Runs on success and failure alike, removing the staging rows of every event
                    // created; on a rolled-back publish they may already be gone with the
                    // rollback.
                    publisherDAO.deleteFromStagingByPublishEventId(conn, publishEventId);	
                }
				
				// The work area directory is handed to DeleteDirectoryController's queue rather
				// than deleted here; an invalid path throws DocumentServiceException out of this
				// finally block.
				deleteDirectory(dirPath);
			}
    } catch(Throwable t) {
       // Everything that escapes, including connection failures and cleanup errors, is recorded as
       // the member's failure message and wrapped.
       setFailureMessage(t.getMessage(), memberBO);
       throw new PublisherServiceException(t);
    } finally {
    	endAudit(memberBO, didAudit);
    	BaseDB.quietCloseConnection(conn);
    }
    // Reached only when nothing was thrown, so callers never see false from this method.
    return true;
}

	public boolean publishWorkAreaByFolderId(CatalogBO catalog, MemberBO member, WorkAreaBO workArea, int folderId) throws PublisherServiceException {
		// Publishes without notifications; the overload below still resets filePathMap afterwards.
		return publishWorkAreaByFolderId(catalog, member, workArea, folderId, null);
	}
	/**
	  * This method, once called, carries out the publish into the given target folder.
	  *
	  * @param catalog The Catalog for which this operation is performed.
	  * @param member The member who is executing this operation.
	  * @param workArea the workArea to be published
	  * @param folderId Id of the publish target folder
	  * @param notifications Email notifications sent after a successful publish
	  *
	  * @exception PublisherServiceException If an exception occurred while executing this operation.
	  */
	public boolean publishWorkAreaByFolderId(CatalogBO catalog, MemberBO member, WorkAreaBO workArea, int folderId, NotificationBO[] notifications) throws PublisherServiceException {
	    try {
	      // doPublishWorkAreaByFolderId either returns true or throws, so notifications go out
	      // only after a successful publish.
	      boolean result = doPublishWorkAreaByFolderId(catalog, member, workArea, folderId);
	      if (result && notifications != null) {
	        for(int i=0; i<notifications.length; i++) {
	          NotificationBO notification = notifications[i];
	          // There is no root-file copy pre-pass here; each notification path is matched
	          // against filePathMap, and one without a matching key keeps its original value and
	          // is still sent.
	          if(notification.getFilePath() != null) {
	            // As in publishWorkArea, the work-area path of a published file is replaced by its stored path.
	            String filePath = notification.getFilePath().replace('/', File.separatorChar);
	            for (Map.Entry<String,String> pairs : filePathMap.entrySet()) {
	              if (pairs.getKey().indexOf(filePath) != -1) {
	                notification.setFilePath(pairs.getValue());
	                break;
	              }
	            }
	          }
	          // Every exception from sending is logged per notification, so the remaining
	          // notifications are still attempted.
	          try {
	            EmailManager.getInstance().sendNotification(catalog,notification);
	          } catch (Exception e) {
	            logger.error("Error in publishWorkAreaByFolderId: ", e);
	          }
	        }
	      }
	      // Returned before the finally block swaps in a fresh filePathMap, so the map is empty
	      // again for the next publish on this instance.
	      return result;
	    } finally {
	      //FilePathMap just needed for the last publish
	      filePathMap = new HashMap<String,String>();
	    }
	}

	/**
	* This method, once called, carries out the publish of the work area into the given folder
	* 1. Creates the folders of the work area by calling traverseFolder method
	* 2. A publish event is created for the work area.
	* 3. Calls stage directory where the actual publish happens.
	* 4. Calls commit after going through all the files in the workarea 
	* 5. Calls peripheral tasks like indexing and notifications via stageFileStep3 method
	* 6. Will delete files before returning to caller
	  *
	  * @param catalog The Catalog for which this operation is performed.
	  * @param member The member who is executing this operation.
	  * @param workArea the workArea to be published
	  * @param folderId Id of the publish target folder
	  *
	  * @exception PublisherServiceException If an exception occurred while executing this operation.
	  */
		private boolean doPublishWorkAreaByFolderId(CatalogBO catalog, MemberBO member, WorkAreaBO workArea, int folderId) throws PublisherServiceException {
		    // Opens the only audit for this path; unlike doPublishWorkArea, the public caller
		    // performs none.
		    addAuditParameter("workArea", workArea, member);
            addAuditParameter("folderId", folderId, member);
            boolean didAudit = performAudit(member, 43);
			logger.debug("Entered publishworkarea");
            R2WConnection conn = null;
            boolean isRPS = false;
            int publishEventId = 0;
            try {
                try {
                    // Unlike doPublishWorkArea, both connection failure types are recorded and
                    // rethrown here, and the outer handler wraps them.
                    conn = rwdbHandler.getCatalogConnection(catalog.getId());
                } catch(RWDBSQLException e) {
                	setFailureMessage(e.getMessage(), member);
        			throw e;
      			} catch(RWDataSourceException e) {
      				setFailureMessage(e.getMessage(), member);
					throw e;
                }
                try {
                    // All staging for this publish joins one transaction committed once below;
                    // every catch path rolls it back.
                    conn.setAutoCommit(false);
                    String hive = catalog.getHive();
                    // Traversal uses this id-based path, while staging and cleanup use
                    // workArea.getDirectory(); getNewWorkArea stores the same hive/temp/<id> path,
                    // so both name one directory.
                    String dirPath = hive + File.separatorChar + "temp" + File.separatorChar + workArea.getId();
                    logger.debug("Dir path is:" + dirPath);
                    FolderBO folder = folderService.getFolder(catalog.getName(),folderId);
                    boolean isNonPublishFolder = false;
                    // Folders are created under the chosen target folder without the authorization
                    // and write-access checks that doPublishWorkArea requests.
                    traverseFolder(member, "WS_Client", new File(dirPath), dirPath, folder,false);
					// listFiles may return null for a missing directory; that null is passed to
					// checkIfNonPublishFolder unchanged.
					File[] folderFileList = new File(dirPath).listFiles(new MyFileFilter());
					isNonPublishFolder = FolderService.checkIfNonPublishFolder(folderFileList, member);
					if (isNonPublishFolder) {
						logger.error("Invalid publish folder name");
						throw new CantPublishToFolderException(dirPath);

					}
                    // One publish event tied to the target folder; its id stays 0 if anything
                    // above fails, and the finally block then deletes staging rows for id 0.
                    publishEventId = PublishEventManager.createPublishEvent(catalog.getId(), workArea.getId(),member.getId(),
            			workArea.getDescription(), folder.getId());
		    	
                    PublishEventBO publishEvent = PublishEventManager.getPublishEventById(catalog, publishEventId);
                    logger.debug("Created publishevent. Id is:" + publishEvent.getId());
                    java.io.File directory = new java.io.File(workArea.getDirectory());
                    logger.debug("Calling stage directory with:" + workArea.getDirectory());
                    // The whole work area is staged into the target folder; stageDirectory
                    // resolves subdirectories by their path relative to the work area directory.
                    isRPS = stageDirectory(catalog, member, workArea, directory, publishEvent, folder, conn);

					logger.debug("Publish tasks completed. Calling commit");
					//log failure if this throws exception handler will set failure message
					conn.commit();
					conn.setAutoCommit(true);
                    logger.debug("Calling peripheral tasks like indexing, and notifications handler");
                    
                    ArrayList<Integer> publishEventIds = new ArrayList<Integer>();
					publishEventIds.add(publishEventId);
					
					if (rpsAutoApprove) {
			            NewApproverManager approverManager = new NewApproverManager();
	                    NewApproverTemplateBO approverTemplate = approverManager.getApproverTemplateById(catalog, member, rpsApproverTemplateId);
	                    if (approverTemplate != null) {
	                    	isAutoApprove = approverTemplate.isAutoApprove();
	                    }
	                }
                    // Subscription notifications are always requested on this path.
                    stageFileStep3(catalog, member, publishEventIds, conn, true, isRPS, isAutoApprove);
		    	
                } catch(AuthorizationException e) {
                	logger.error("Error in publishWorkAreaByFolderId: ", e);
                    BaseDB.quietRollback(conn);
                    setFailureMessage(e.getMessage(), member);
                    throw e;
                } catch(SQLException e) {
                	logger.error("Error in publishWorkAreaByFolderId: ", e);
                    BaseDB.quietRollback(conn);
                    setFailureMessage(e.getMessage(), member);
                    throw e;
                } catch(FolderServiceException e) {
                	logger.error("Error in publishWorkAreaByFolderId: ", e);
                    BaseDB.quietRollback(conn);
                    setFailureMessage(e.getMessage(), member);
                    throw e;
				} catch(Throwable e) {
					logger.error("Error in publishWorkAreaByFolderId: ", e);
					BaseDB.quietRollback(conn);
					setFailureMessage(e.getMessage(), member);
					throw new PublisherServiceException(e);
				} finally {
					// Delete the staging entries, either because the publishing was successful, or because of failure but we need a clean up.
			    	publisherDAO.deleteFromStagingByPublishEventId(conn, publishEventId);
			    	deleteDirectory(workArea.getDirectory());
                }
            } catch(Throwable t) {
               setFailureMessage(t.getMessage(), member);
               throw new PublisherServiceException(t);
            } finally {
		    	BaseDB.quietCloseConnection(conn);
		    	endAudit(member, didAudit);
		    }
		    return true;
		 }

	  
	/**
	  * This method will be called from DoPublishWorkArea. It recursively finds the files to be published.
	  * 1. If it finds a directory, will recursively call stageDirectory
	  * 2. If it finds data files, will call stageFileStep1 for further processing
	  *
	  * @param catalog The Catalog for which this operation is performed.
	  * @param member The member who is executing this operation.
	  * @param workArea the workArea to be published
	  * @param directory Name of the directory containing the file to be published
	  * @param publishEvent the publish event for this folder
	  * @param folder Publish target folder
	  *
	  * @exception PublisherServiceException If an exception occurred while executing this operation.
	  */
	private boolean stageDirectory(CatalogBO catalog, MemberBO member, WorkAreaBO workArea, File directory, PublishEventBO publishEvent, FolderBO folder, R2WConnection conn) throws PublisherServiceException, FolderServiceException, CantPublishEmptyFileException, CantPublishToFolderException {

		logger.debug("Entered stage directory");
		boolean isRPS = false;
		// Three listings of the same directory: subfolders, data files and r2f files. Each is null
		// when the directory cannot be listed, and the null checks below and in processR2FFiles
		// skip that group.
		File[] subFolders = directory.listFiles(PublisherUtil.getSubFolderFilter);
		File[] dataFiles = directory.listFiles(PublisherUtil.fileFilterRejectR2D);
		File[] r2fFiles = directory.listFiles(PublisherUtil.fileFilterOnlyR2F);

		logger.debug("Processing files in folder");
		// First process the data files
		if(dataFiles!=null) {
			for(int i=0;i< dataFiles.length; i++) {
				// Pairs each data file with a same-named r2d file in the same directory, e.g.
				// "Q1.pdf" with "Q1.r2d"; getMetaData falls back to file-name details when that
				// r2d file is absent.
				File r2dFile = new File(PublisherUtil.getDirectoryFromFullPath(dataFiles[i].getPath()) + File.separatorChar + PublisherUtil.removeExtensionFromFileName(dataFiles[i].getName()) + ".r2d");
				// A zero-length data file aborts the whole publish with
				// CantPublishEmptyFileException; the caller rolls back the transaction.
				if(dataFiles[i].length() == 0) throw new CantPublishEmptyFileException(dataFiles[i].getAbsolutePath());
				// isRPS keeps the result of the last file staged; later files and subfolders
				// overwrite it.
				isRPS = stageFileStep1(catalog, member, workArea, dataFiles[i], r2dFile, publishEvent, folder, conn);
			}
		}
		
		// Recursively process the sub folders
		if(subFolders!=null && subFolders.length>0) {
			logger.debug("Directory:" + directory.getPath() + " contains subfoldes.processing them");
			FolderBO subFolder;
			for(int i=0; i<subFolders.length; i++) {
				String fullPath = subFolders[i].getPath();
				// Path relative to the work area: work directory "/h/temp/57" and subfolder
				// "/h/temp/57/Sales/East" give "/Sales/East" after backslashes become "/".
				String publishFolderPath = fullPath.substring(fullPath.lastIndexOf(workArea.getDirectory())+workArea.getDirectory().length(), fullPath.length());
				publishFolderPath = publishFolderPath.replaceAll("\\\\", "/");
				logger.debug("PublishFolderPath is:" + publishFolderPath);
				// Subfolders must already exist in the catalog, having been created by
				// traverseFolder; a null lookup aborts with CantPublishToFolderException.
				subFolder  = folderService.getFolder(member, publishFolderPath, false);
				if(subFolder == null) {
					logger.debug("Subfolder is null");
					throw new CantPublishToFolderException(publishFolderPath);
				}
				isRPS = stageDirectory(catalog, member, workArea, subFolders[i], publishEvent, subFolder, conn);
			}
		}
		
		// Folder descriptions from r2f files are applied only after this directory's files and
		// subfolders have been staged.
		processR2FFiles(catalog, r2fFiles, workArea);
		
		return isRPS;
	}
	
	/**
	 * Applies the folder description from an r2f file named after its directory to the matching folder.
	 */
	public void processR2FFiles(CatalogBO catalog, File[] r2fFiles, WorkAreaBO workArea) throws FolderServiceException {
		
		// No r2f files, or a directory that could not be listed, means nothing to apply.
		if(r2fFiles == null) return;
		
		FolderMetadataTransformer folderMetadataTransformer = new FolderMetadataTransformer();
		
		for(File r2fFile : r2fFiles) {

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(r2fFile);

				// Each r2f file is parsed before its name is checked, so a non-matching r2f is
				// still read but its description is ignored.
				FolderMetadataBO folderMetadataBO = folderMetadataTransformer.getFolderMetadataBOFromInputStream( fis );
				
				// Splits off the parent directory and its last segment:
				// "/h/temp/57/Sales/Sales.r2f" gives "/h/temp/57/Sales" and "Sales", so only
				// "Sales.r2f" (case ignored) updates folder "/Sales".
				String fullPath = r2fFile.getPath().substring(0, r2fFile.getPath().lastIndexOf(File.separator));
				
				String lastDirectoryName = fullPath.substring( fullPath.lastIndexOf(File.separator) + 1 );
				String r2fFileName = r2fFile.getName();
				
				if(r2fFileName.equalsIgnoreCase(lastDirectoryName + ".r2f")) {
					// Same work-area-relative folder path as stageDirectory computes, e.g.
					// "/Sales".
					String publishFolderPath = fullPath.substring(fullPath.lastIndexOf(workArea.getDirectory())+workArea.getDirectory().length(), fullPath.length());
					publishFolderPath = publishFolderPath.replaceAll("\\\\", "/");
					FolderBO r2fTargetFolder;
					r2fTargetFolder = FolderTransformer.getFolderBO(FolderManager.getFolder(catalog.getId(),publishFolderPath));
					FolderManager.changeFolderDescription(catalog, r2fTargetFolder, folderMetadataBO.getDescription());		
				}
			
			}
			catch ( FileNotFoundException e ) {
				// A missing r2f is logged and skipped, while database and data-source errors abort
				// as FolderServiceException.
				logger.error("",e);;
			} catch (RWDBSQLException e) {
				throw new FolderServiceException(e);
			} catch (RWDataSourceException e) {
				throw new FolderServiceException(e);
			} finally {
				// Close the stream regardless.
				if ( fis != null ) {
					try {
						fis.close();
					}
					catch ( IOException e ) {
						logger.error("",e);
					}
				}
			}
		}
	}
	  
	  
	/**
	* This will be called from stageDirectory.
	* 1. Calls getMetaData to get the information needed for publication
	* 2. Calls PubProfileManager to get pubprofile 
	* 3. Runs conversion if the metadata says conversion needs to be run
	* 4. Calls stageFileStep2 for every output of the converter run.
	*
	* @param catalog The Catalog for which this operation is performed.
	* @param member The member who is executing this operation.
	* @param workArea the workArea to be published
	* @param dataFile Name of the file to be published
	* @param r2dFile The associated R2D file.
	* @param publishEvent the publish event for this folder
	* @param folder Publish target folder
	* @param conn Connection to the catalog db
	*
	* @exception PublisherServiceException If an exception occurred while executing this operation.
	*/
	
	private boolean stageFileStep1(CatalogBO catalog, MemberBO member, WorkAreaBO workArea, File dataFile, File r2dFile, PublishEventBO publishEvent, FolderBO folder, R2WConnection conn) throws PublisherServiceException {
		// Returns whether the data file is RPS, and stages the file itself or every converter
		// output through stageFileStep2.
		PubProfileManager pubProfileManager = PubProfileManager.getSoleInstance();
		boolean isRPS = false;
		logger.debug("Entered stageFileStep1 for:" +  dataFile.getPath());
	    PubprofileBO pubProfile = null;
		try {
			logger.debug("Calling getmetadata for:" + r2dFile.getPath());
			MetadataBO metadata = getMetaData(r2dFile);
			String extension  = PublisherUtil.getExtensionFromFileName(dataFile.getName());
	        // RPS is recognised by extension "rps" or "rpshtml", case ignored; such files also
	        // drive rpsAutoApprove and the RPS handling in stageFileStep2.
	        isRPS = extension.equalsIgnoreCase("rps") || extension.equalsIgnoreCase("rpshtml");
	        if (isRPS) {
	        	try {
				    // Stored on the instance so doPublishWorkArea can consult it after commit;
				    // when several RPS files are staged, the last one's value remains.
				    rpsAutoApprove = XMLParser.getAutoApprove(dataFile);
	        	} catch (Exception e) {
	        		// What if it fails, then retrive by parsing rps legacy html code
	        		Element rspRoot = RPSParser.getRPSRootElement(dataFile.getAbsolutePath());
	        		rpsAutoApprove = RPSParser.isAutoApprove(rspRoot);
	        	}
	        }
			// Pub profile precedence: an explicit non-zero id in the metadata, then a non-blank
			// profile name, then a lookup by the file name without extension and timestamp.
			if(metadata.getPubprofileId() != 0) {
				pubProfile = pubProfileManager.getPubProfile(member, metadata.getPubprofileId(), true);
			} else if(metadata.getPubProfileName() != null && !metadata.getPubProfileName().trim().isEmpty()) {
				pubProfile = pubProfileManager.getPubProfile(member, metadata.getPubProfileName(), true);
			} else {
				int pubProfileId = pubProfileManager.getPubProfileIdByFileName(catalog.getName(), metadata.getNameMinusExtensionAndTimestamp());
				pubProfile = pubProfileManager.getPubProfile(member, pubProfileId, true);
			}
			
			// A profile that cannot be resolved aborts the file, and through the caller's rollback
			// the whole publish.
			if(pubProfile == null) {
				logger.error("Pubprofile no longer avaialble." + metadata.getPubProfileName());
				throw new PublisherServiceException("Pubprofile no longer avaialble." + metadata.getPubProfileName());
			}
			
			List<String> tempList = null;
			
			// If the ITEM IS NOT EXCLUSIVELY R2A then let there be conversion...
			String directory = PublisherUtil.getDirectoryFromFullPath(dataFile.getPath());
			String description = workArea.getDescription();
			description = description.toLowerCase();
			
			// Conversion runs only when requested and the file is not r2a; converter errors are
			// logged and the original file is published instead.
			boolean doConversion = metadata.isDoConversion() && !metadata.isR2a();
	
	        if (doConversion) {
		        try {
		        	Converter converter = new Converter(catalog);
					tempList = converter.convert(directory, dataFile.getName(), pubProfile.getId());
		        } catch (Throwable t) {
		        	logger.error("Calling converter failed: ", t);
		        }
	        }
	
	        // With no converter output the data file itself is staged by full path. Otherwise its
	        // name is added unless the profile deletes the source or the list already holds it,
	        // case ignored. For example, output ["Q1.pdf"] for "Q1.txt" gives "/dir/Q1.pdf" and
	        // "/dir/Q1.txt".
	        boolean fromConverter = true;
	        if (tempList == null || tempList.isEmpty()) {
	        	tempList = new ArrayList<String>();
	        	tempList.add(dataFile.getPath());
	        	fromConverter = false;
			} else {
				// Only add this entry if it hasn't been added already  or marked for deletion.
				if (!pubProfile.getDeleteSource() && !caseInsensitiveContains(tempList, dataFile.getName()))  {
					tempList.add(dataFile.getName());
				}
			}
			
			// Each output becomes its own staging row with the same metadata, profile and folder.
			for (Iterator<String> tempFilesIterator = tempList.iterator(); tempFilesIterator.hasNext();) {
	            String filePath = tempFilesIterator.next();
	            if (fromConverter) {
                	filePath = directory + File.separatorChar + filePath;
                }
	            
	            if (!FilePathValidator.isValidPath(filePath)) {
	            	throw new PublisherServiceException("Publish Service exception, FilePath contain Directory traversal sequenc:  " + filePath);
	            }
	            
	            File file = new File(filePath);
	            stageFileStep2(catalog, member, file, publishEvent, metadata, pubProfile, folder, isRPS, conn);
	        }
			
			logger.debug("Exiting stagefilestep1 for:" + dataFile.getPath());
	        return isRPS; 
		} catch(Throwable t) {
            logger.error("Error in stageFileStep1: ", t);
            BaseDB.quietRollback(conn);
            throw new PublisherServiceException(t);
        } 

	}
	
	/**
	 * This method does the actualy publication work
	 * 1. create record in staging
	 * 2. Determine the new file path where the file needs to be moved
	 * it determines in a way that there are sub directories that split the data.
	 * The subdirectories are something like F1, F2, F3 etc depending on the current
	 * limit for each folder.
	 * 3. Move (or encrypt and compress) the file to the new path.
	 * 4. create a record in publication.
	 * 5. create a record in version.
	 * 6. create or update a record in document.
	 * 7. Update staging, Update version, Update document and update publication to reflect the latest state
	 * in their consecutive states.
	 * 8. Add categories , keywords and update publishevent status
	 * 9. Remove the file of the previous document version
	 * 10. Update the archive file status if it is an r2a.
	 *
	 * @param catalog The Catalog for which this operation is performed.
	 * @param member The member who is executing this operation.
	 * @param dataFile Name of the file to be published
	 * @param publishEvent the publish event for this folder
	 * @param metadata metadata related to the file
	 * @param pubProfile Pubprofile of the file
	 * @param folder Publish target folder
	 * @param isRPS Flag indicating if the file is an RPS file
	 * @param conn Connection to the catalog db
	 *
	 * @exception PublisherServiceException If an exception occurred while executing this operation.
	 */
	private void stageFileStep2(CatalogBO catalog, MemberBO member, File dataFile, PublishEventBO publishEvent, MetadataBO metadata, PubprofileBO pubProfile, FolderBO folder, boolean isRPS, R2WConnection conn) throws PublisherServiceException  {
		logger.debug("Entered stagefilestep2 for:" + dataFile.getPath());
        // Dialect name decides the SQL Server isolation switches below.
        String dialect = new RWDBHandler().getCatalogDialect(catalog.getId());
		int stagingId = 0;
		int overridemask=0;
		int defaultTransactionIsolationLevel =-1;
		
		try {
			// Remembers the isolation level so the SQL Server read-uncommitted switches below can
			// restore it; if it cannot be read, READ_COMMITTED is what gets restored.
			defaultTransactionIsolationLevel=conn.getTransactionIsolation();
		} catch (SQLException e) {
			defaultTransactionIsolationLevel = Connection.TRANSACTION_READ_COMMITTED;
		}
		
		logger.debug("metadata.getNameMinusExtensionAndTimestamp: " + metadata.getNameMinusExtensionAndTimestamp());
		logger.debug("folder get name: " + folder.getName());
		logger.debug("folder get path: " + folder.getPath());
	    // Token values that substituteToken uses in title, author, subject and description.
	    HashMap<String, String> versionProperties = getVersionProperties(metadata.getNameMinusExtensionAndTimestamp(), folder.getName(), folder.getPath(), metadata.getNameMinusExtension(), dataFile.lastModified());
	    if(versionProperties == null || versionProperties.isEmpty())
	    	logger.debug("Version properties is null. Can be fatal!");
	    StagingBO staging = new StagingBO();
      try {
			int formatId = 0;
			String extension  = PublisherUtil.getExtensionFromFileName(dataFile.getName());
		    FormatBO format = DocumentManager.getFormat(catalog.getId(), extension);
			// An extension without a format record falls back to the fixed format id 15.
			if(format == null)
				formatId = 15;
			else
				formatId = format.getId();
			logger.debug("Past getting format");
			logger.debug("Datefile is:" + (dataFile == null ? "null" : dataFile.getPath()));
			logger.debug("Folder id is:" + (folder == null ? "null" : folder.getId()));
			staging.setExtension(extension);
			staging.setFilesize(dataFile.length());
			staging.setFormatid(formatId);
			staging.setName(metadata.getNameMinusExtensionAndTimestamp());
			staging.setPublisheventid(publishEvent.getId());
			// Initial staging state with placeholder version, publication and path; once the file
			// is placed, the row is updated to status 2 and the real path.
			staging.setStatus(1);
			staging.setVersionid(1);
			staging.setPublicationId(1);
			staging.setFilepath("PUBLISH PENDING OR FAILED");
			staging.setFolderid(folder.getId());
			staging.setVrsn_metaprops(convertHashMapToString(metadata.getMetaProperties()));
			logger.debug("Past next set of assignments");
			// Each metadata value that replaces a profile default sets its bit in overridemask via
			// overridePubprofile, and the final mask is stored on the staging row; a retention
			// quantity counts only when above zero.
			if(metadata.getRetentionPeriod() > 0) {
				staging.setPub_retention_qty(metadata.getRetentionPeriod());
	            overridemask = VersionImpl.PubProfileOverride.overridePubprofile(VersionImpl.PubProfileOverride.PUBLICATION_RETENTION_PERIOD_OVERRIDE, overridemask);
	        } else {
	            staging.setPub_retention_qty(pubProfile.getPubRetentionQty());
	          
	        }
			
			logger.debug("Set retention period");
			if(metadata.getRetentionuom() != null && metadata.getRetentionuom().length() > 0) {
	            staging.setPub_retention_uom(metadata.getRetentionuom());
	          
	            overridemask= VersionImpl.PubProfileOverride.overridePubprofile(VersionImpl.PubProfileOverride.PUBLICATION_RETENTION_TYPE_OVERRIDE, overridemask);
	        } else {
	            staging.setPub_retention_uom(pubProfile.getPubRetentionUOM());
	        }
			logger.debug("Set retention uom");
			staging.setPub_expaction(pubProfile.getPubExpaction());
			logger.debug("Set exp action");
			staging.setPub_istimebased(pubProfile.isTimeBased());
			// This needs to be set to the user given format if there is one.
	        int defaultFormatId=0;
	        // Primary format precedence: the format named in the metadata, then the profile's
	        // primary format when positive, then the file's own format from above.
	        if(metadata.getDefaultFormat() != null && metadata.getDefaultFormat().length() > 0) {
	        	defaultFormatId =  DocumentManager.getFormat(catalog.getId(), metadata.getDefaultFormat()).getId();
	        } 
	        logger.debug("Set default format:" + defaultFormatId );
	      	if (defaultFormatId > 0) {
	      		staging.setPub_primaryfmt_id(defaultFormatId);
			} else if (pubProfile.getPubPrimaryFormatId() > 0) {
				staging.setPub_primaryfmt_id(pubProfile.getPubPrimaryFormatId());
			} else {
				staging.setPub_primaryfmt_id(formatId);
			}
			
			logger.debug("Set primary format id:" + staging.getPub_primaryfmt_id());
			
	      	staging.setPubprofileid(pubProfile.getId());
	      	logger.debug("Set pubprofile id");
			// If provided by user use this value
            if (!StringUtil.isBlank(metadata.getTitle()))  {
                logger.debug("Set title1");
                staging.setVrsn_title( PubProfileDAO.substituteToken( metadata.getTitle(), versionProperties, "title" ));
		        overridemask = VersionImpl.PubProfileOverride.overridePubprofile(VersionImpl.PubProfileOverride.VERSION_TITLE_OVERRIDE, overridemask);
            }
            // Otherwise use this value, if set
            else if (!StringUtil.isBlank(pubProfile.getVersionDefaultTitle())) {
                logger.debug("Set title2");
                staging.setVrsn_title(PubProfileDAO.substituteToken( pubProfile.getVersionDefaultTitle(), versionProperties, "title" ));
            }
            // Otherwise derive it from the file name
            else {
            	logger.debug("Set title3 " + metadata.getNameMinusExtensionAndTimestamp());
                staging.setVrsn_title(PubProfileDAO.substituteToken(  metadata.getNameMinusExtensionAndTimestamp(), versionProperties, "title" ));
            }  
            if(metadata.getSequenceNumber() > 0) {
                staging.setVrsn_title(staging.getVrsn_title());
            }
            logger.debug("Set title");
            
            // Author and subject follow the same metadata-then-profile precedence and default to
            // an empty string; only the metadata value sets an override bit.
            if (!StringUtil.isBlank(metadata.getAuthor()))  {
                staging.setVrsn_author( PubProfileDAO.substituteToken( metadata.getAuthor(), versionProperties, "author" ));
		         overridemask = VersionImpl.PubProfileOverride.overridePubprofile(VersionImpl.PubProfileOverride.VERSION_AUTHOR_OVERRIDE, overridemask);
            } else if (!StringUtil.isBlank(pubProfile.getVersionDefaultAuthor())) {
                staging.setVrsn_author(PubProfileDAO.substituteToken( pubProfile.getVersionDefaultAuthor(), versionProperties, "author" ));
            } else {
                staging.setVrsn_author("");
            }
            
            logger.debug("Set member");
            if (!StringUtil.isBlank(metadata.getSubject()))  {
                staging.setVrsn_subject(PubProfileDAO.substituteToken( metadata.getSubject(), versionProperties, "subject" ));
		          overridemask = VersionImpl.PubProfileOverride.overridePubprofile(VersionImpl.PubProfileOverride.VERSION_SUBJECT_OVERRIDE, overridemask);
            } else if (!StringUtil.isBlank(pubProfile.getVersionSubject())) {
                staging.setVrsn_subject(PubProfileDAO.substituteToken( pubProfile.getVersionSubject(), versionProperties, "subject" ));
            } else {
                staging.setVrsn_subject("");
            }
            logger.debug("Set subject");
            // Create date comes from PublisherUtil.getEffectiveDate, fed the file name, the
            // metadata, the publish event's creation time and the profile's date-based flag.
            staging.setCreatedate(PublisherUtil.getEffectiveDate(dataFile.getName(), metadata, new Timestamp(publishEvent.getCreateDate().getTime()), pubProfile.isDateBased()));
        
            logger.debug("Set createdate");
            
            if (!StringUtil.isBlank(metadata.getDescription()))  {
                staging.setVrsn_desc( PubProfileDAO.substituteToken( metadata.getDescription(), versionProperties, "description" ));
          		overridemask = VersionImpl.PubProfileOverride.overridePubprofile(VersionImpl.PubProfileOverride.VERSION_DESCRIPTION_OVERRIDE, overridemask);
            } else if (!StringUtil.isBlank(pubProfile.getVersionDefaultDescription())) {
                staging.setVrsn_desc(PubProfileDAO.substituteToken( pubProfile.getVersionDefaultDescription(), versionProperties, "description" ));
            } else {
                staging.setVrsn_desc("");
            }
            logger.debug("Set description");
            // Expiration uses an explicit metadata date; otherwise it is computed from the create
            // date when both retention quantity and unit are set, and it is left unset when
            // neither applies.
            if(metadata.getExpirationDate() != null) {
                staging.setExpirationdate(metadata.getExpirationDate());
            } else if (staging.getPub_retention_qty() > 0 && staging.getPub_retention_uom() != null && staging.getPub_retention_uom().length() != 0) {
            	staging.setExpirationdate(PublisherUtil.getExpirationDate(staging.getCreatedate(), staging.getPub_retention_uom(),staging.getPub_retention_qty()));
            }
            logger.debug("Set expirationdate");
            if(metadata.getGenerationLimit() > 0) {
                staging.setPub_generationlimit(metadata.getGenerationLimit());
                overridemask = VersionImpl.PubProfileOverride.overridePubprofile(VersionImpl.PubProfileOverride.PUBLICATION_VERSION_LIMIT_OVERRIDE, overridemask);
            } else {
            	staging.setPub_generationlimit(pubProfile.getPubGenerationLimit());
            }
            logger.debug("Set gen limit");
            staging.setOverridemask(overridemask);
            logger.debug("Set overridemask:" + overridemask);
            if (metadata.getMetaProperties() != null && metadata.getMetaProperties().size() > 0) {
                Iterator<String> metaPropsIterator = metadata.getMetaProperties().keySet().iterator();
                while (metaPropsIterator.hasNext()) {
                    metaPropsIterator.next();
                }
            }
            staging.setSequenceNumber(metadata.getSequenceNumber());
			// The staging row is inserted first because its generated id determines where the file
			// is stored.
			stagingId = publisherDAO.createStagingRecord(conn, staging, dialect);
			logger.debug("inserted into staging:" + stagingId);
			
			String hive = catalog.getHive();
			logger.debug("Hive location is:" +  hive );
			// Returns "F<n>/<stagingId>", e.g. 2345 gives "F2/2345", and creates hive/data/F2 if
			// missing.
			String fPath = getNewFilePath(catalog, stagingId);
			
			if (!FilePathValidator.isValidPath(fPath)) {
				throw new FolderNotFoundException("Possibility of Directory Traversal vulnerability identified at: " + fPath);
			}
			
			// Rebuilds the work-area path that notifications refer to: the file's name in its path
			// is replaced with the stripped name and the extension is appended again.
			String dataFileName = metadata.getNameMinusExtensionAndTimestamp();
			String dataFilePath = dataFile.getPath();
			String tempDataFileName = dataFile.getName();
			dataFilePath = dataFilePath.replace(tempDataFileName, dataFileName);
			dataFilePath = dataFilePath + "." + extension;
			
			if (!FilePathValidator.isValidPath(dataFilePath)) {
				throw new FolderNotFoundException("Possibility of Directory Traversal vulnerability identified at: " + dataFilePath);
			}
			
			// Recorded so the public publish methods can map a notification's work-area path to
			// the stored data path.
			filePathMap.put(dataFilePath,fPath);
			
			logger.debug("Fpath:" + fPath);
			String newFilePath = hive+File.separatorChar+"data"+File.separatorChar+fPath;
			if (!FilePathValidator.isValidPath(newFilePath)) {
				throw new FolderNotFoundException("Possibility of Directory Traversal vulnerability identified at: " + newFilePath);
			}
		
			logger.debug("New file path:" + newFilePath);

			CatalogConfiguration catalogConfig = SettingsManagerFactory.getInstance().getCatalogConfigurationByCatalogId(catalog.getId());
      boolean isR2a = metadata.isR2a();
			// Encryption, compression and the custom passphrase apply only to files that are
			// neither RPS nor r2a, and only when enabled for the catalog.
			boolean useEncryption = !isRPS && !isR2a && catalogConfig.isEnableEncryption();
			boolean useCompression = !isRPS && !isR2a && catalogConfig.isEnableCompression();
			boolean useCustomPassPhrase = !isRPS && !isR2a && catalogConfig.isEnableCustomPassphrase();
			String activeCustomPassPhrase = null;
			if (useCustomPassPhrase) {
				// Two-step lookup: the setting "r2w.active.custom.passphrase" names another
				// catalog setting whose value is the passphrase.
				String activeCustomPassPhraseIndentifier = PublisherUtil.getCatalogSettingValueByName(catalog.getId(),"r2w.active.custom.passphrase");
				activeCustomPassPhrase = PublisherUtil.getCatalogSettingValueByName(catalog.getId(),activeCustomPassPhraseIndentifier);
			}
			boolean fileCrunchResult  = false;
			boolean moveDataFileResult = false;
			// fileCrunch is used only when encryption and compression are both enabled; otherwise
			// the file is renamed into place even if just one of them is enabled.
			if(useEncryption && useCompression) {
				try {
					fileCrunchResult = AesEncrypter.fileCrunch(dataFile.getPath(), newFilePath, useEncryption, useCompression, useCustomPassPhrase, activeCustomPassPhrase);
				} catch(InvalidPathException ex) {
					logger.error(ex.getMessage());
				}
				// An InvalidPathException leaves the result false, so it ends in
				// FileCrunchException as well.
				if (!fileCrunchResult) {
		              logger.debug("fileCrunchResult failed. Cannot proceed with publishing");
		              logger.debug("useEncryption is:" + useEncryption);
		              logger.debug("useCompression is:" + useCompression);
		              logger.debug("useCustomPassPhrase is:" + useCustomPassPhrase);
		              logger.debug("activeCustomPassPhrase is:" + activeCustomPassPhrase);
		              throw new FileCrunchException(dataFile.getPath());
				}
			} else {
				if (!FilePathValidator.isValidPath(newFilePath)) {
					throw new PublisherServiceException("Publishing Fauiled, Directory Traversal Sequence: " + newFilePath);
				}
				// The rename result only chooses the path for annotation reading later; a failed
				// rename does not stop the publish.
				moveDataFileResult = dataFile.renameTo(new File(newFilePath));
			}
			// The staging row gets its hive-relative path and status 2 only after the file has
			// been placed.
			publisherDAO.updateStagingFilePathAndStatus(conn, stagingId, fPath, 2);
			// A return of 0 is followed by a lookup of the existing publication for this staging
			// row.
			int publicationId = publisherDAO.insertIntoPublication(conn, stagingId, dialect);
			logger.debug("inserted into publication:" + publicationId);
            if(publicationId == 0) {
                publicationId = publisherDAO.getPublicationIdByStagingIdAndName(conn, stagingId);
                logger.debug("inserted into publication:" + publicationId);
            }
			
			// On SQL Server the version insert runs at read-uncommitted and the remembered level
			// is restored right after; the document and default-version lookups below are wrapped
			// the same way.
			if(dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName())) {
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}

			int approverTemplateDetailId = 0;
			// Profile template wins when positive, otherwise the folder's; for RPS files the id is
			// also kept for the auto-approve check after commit.
			approverTemplateId = pubProfile.getApproverTemplateId() > 0 ? pubProfile.getApproverTemplateId() : folder.getApproverTemplateId();
			if (isRPS && approverTemplateId > 0) {
				rpsApproverTemplateId = approverTemplateId;
			}
			
			if (approverTemplateId > 0) {
				approverTemplateDetailId = approverManager.getLatestApproverTemplateDetailId(catalog, approverTemplateId);
			}
			
			int versionId = publisherDAO.insertIntoVersion(conn, stagingId, dialect);
			
			if(dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName())) {
				conn.setTransactionIsolation(defaultTransactionIsolationLevel);
			}

			logger.debug("inserted into version:" + versionId);
            // A return of 0 means an existing version was reused, so its approver artifacts are
            // removed before the current template detail is applied.
            if(versionId == 0) {
            	versionId = publisherDAO.getVersionIdByStagingIdAndPublication(conn, stagingId); 
            	logger.debug("inserted into version:" + versionId);
            	approverDAO.deleteExistingApproverArtifactsByVersionId(conn, versionId);
            }

			// RPS Parsing
				if (isRPS) {
					dataFile.getAbsolutePath();
					String rpsNotes ="";
					String documentStatus = "";
					int documentStatusId = 1;
					try {
						if (!FilePathValidator.isValidPath(newFilePath)) {
							throw new PublisherServiceException("Publishing Fauiled, Directory Traversal Sequence: " + newFilePath);
					    }
						rpsNotes = XMLParser.getNotes(new File(newFilePath));
						documentStatus = XMLParser.getDocumentStatus(new File(newFilePath));
						if (documentStatus != null) {
							documentStatus= documentStatus.trim();
						}
						if (documentStatus.equalsIgnoreCase("")) {
							documentStatus="Unspecified";
						}
						documentStatusId = DocumentStatus.fromDescription(documentStatus).getCode();
					} catch (Exception e) { 
						// Also try legacy old parsing approach
						Element rpsRootElement = RPSParser.getRPSRootElement(newFilePath);
						rpsNotes = RPSParser.getNotes(rpsRootElement);
						documentStatusId = RPSParser.getStatus(rpsRootElement);
					}
					// The parsed notes are stored on the version, and the status code is recorded
					// as the member's document status for it.
					versionDAO.updateVersionWithRPSMetaData(conn, versionId, rpsNotes);
					VersionDAO.setDocumentStatus(conn, member.getId(), versionId, documentStatusId, "");
				}
	
			// Links the version to the latest detail of the approver template found above.
			if (approverTemplateDetailId > 0) {
				approverDAO.updateApproverTemplateId(conn, versionId, approverTemplateDetailId);
			}
			
			publisherDAO.updateStagingWithPublicationInformation(conn, stagingId, publishEvent.getId());
			publisherDAO.updateStagingWithVersionInformation(conn, stagingId, versionId);
			
			if(dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName())) {
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}
			// 0 means no existing document for this staging row and event, so a new one is
			// inserted; otherwise the document is updated and its previous data file removed.
			int documentId = publisherDAO.getDocumentByExtensionVersionStaging(conn, stagingId, publishEvent.getId());
			if(dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName())) {
				conn.setTransactionIsolation(defaultTransactionIsolationLevel);
			}
			logger.debug("DocumentId after get is:" + documentId);
			String oldDocFilePath;
			if(documentId == 0) {
				documentId = publisherDAO.insertIntoDocument(conn, stagingId);
				logger.debug("DocumentId after insert is:" + documentId);
			} else {
				// The old file is read before the document is updated, because the update replaces
				// the stored path.
				oldDocFilePath = publisherDAO.getFilePathByDocumentId(conn, documentId);
				publisherDAO.updateDocumentWithNewDocumentInformation(conn, documentId, stagingId, dialect);
				boolean oldFileDeleteResult = false;
				if (!FilePathValidator.isValidPath(oldDocFilePath) || !FilePathValidator.isValidPath(hive)) {
					throw new PublisherServiceException("Publish Service acception, Path contain Directoy Traversal ");
				}
				// Removes hive/data/<old path>; if absent, a "<old path>.a2d" marker leads to the
				// archived location, where "<archive dir>/<old path>" is deleted. Delete results
				// are only logged.
				File oldFile = new File(hive+File.separatorChar+"data"+File.separatorChar+oldDocFilePath);
				if(oldFile.exists()) {
					oldFileDeleteResult = oldFile.delete();
				} else {
					File archivedOldFile = new File(hive+File.separatorChar+"data"+File.separatorChar+oldDocFilePath+".a2d");
					if (archivedOldFile.exists()) {
						
						String archivedLocation = DocumentManager.getArchivedFileLocation(archivedOldFile);
						archivedLocation = archivedLocation+File.separatorChar+oldDocFilePath;
						
						if (!FilePathValidator.isValidPath(archivedLocation)) {
							throw new PublisherServiceException("Publishing Fauiled, Directory Traversal Sequence: " + archivedLocation);
						}
						File archivedFile = new File(archivedLocation);
						oldFileDeleteResult = archivedFile.delete();
					}
				}
				logger.debug("Tried to delete old document filepath:" + oldDocFilePath + " Result is " + oldFileDeleteResult );
				// Version metadata is refreshed only when an existing document was reused.
				publisherDAO.updateVersionWithMetadataInformation(conn, versionId, stagingId, dialect);
			}
			
			if(dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName())) {
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}

			// The publication's default version is looked up after the new version exists and
			// written back with the staging format id.
			int defaultVersionId = publisherDAO.getDefaultVersionByPublicationId (conn, publicationId);
            
            logger.debug("Default version id is:" + defaultVersionId);
			
            publisherDAO.updatePublicationWithVersionInformation(conn, defaultVersionId, publicationId, staging.getFormatid());
            if(dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName())) {
				conn.setTransactionIsolation(defaultTransactionIsolationLevel);
			}
			
			publisherDAO.updatePublicationWithPubProfileInformation(conn, stagingId, defaultVersionId, staging.getFormatid(), dialect);
			// Categories and keywords from the metadata are attached to the document, then the
			// publish event status is updated.
			publisherDAO.addCategoriesToDocument(conn, catalog.getId(), documentId, metadata.getCategories());
			publisherDAO.addKeywordsToDocument(conn, catalog.getId(), documentId, metadata.getKeywords());			
			
			publisherDAO.updatePublishEventStatus(conn, publishEvent.getId());
			
			logger.debug("Exited stagefilestep2 for:" + dataFile.getPath());
			String filePath;
			// Annotations are read from the moved file when the rename succeeded, otherwise from
			// the original path, which includes every crunched file.
			if (!isR2a && !isRPS) {
				if (moveDataFileResult)
				{
					filePath = newFilePath;
				}
				else
				{
					filePath = dataFile.getAbsolutePath();
				}
				
				
				handleAnnotations(conn, catalog, member.getId(), documentId, versionId, dataFile, filePath);				
			}
			// r2a files get their version status set for archive.
			if(isR2a) {
	        	publisherDAO.updateVersionStatusForArchive(conn, versionId);
	        }
		} catch(Exception e) {
            // Wrapped without a rollback here; stageFileStep1's handler performs it.
            logger.error("Error in stageFileStep2: ", e);
            throw new PublisherServiceException(e);
        } 
	}
	
  /**
   * Copies Pagemart annotations into notes on the new document version; every error is logged and
   * swallowed, so annotations never fail a publish.
   */
  private void handleAnnotations(R2WConnection conn, CatalogBO catalog, int memberId, int docId, int versionId, File dataFile, String filePath)
  {
	try
	{
	  if (isPagemartFile(dataFile)) {
		Pagemart pm = null;
		try
		{
          // A missing file is logged and leaves pm null, which skips the import.
          pm = PagemartFactory.getInstance().getPagemart(filePath);		
	    }
		catch (FileNotFoundException e)
		{
		  logger.error ("AnnotationMigration: File not found", e);
		}
		if (pm != null) {
		  List<Annotation> annotations = pm.getAnnotations();
		  if (!annotations.isEmpty()) {
			NoteDAO noteDAO = new NoteDAO();
			for(Annotation annotation: annotations) {
			  String author = annotation.getAuthor();
			  int authorMemberId = -1;
			  if (author == "") {
			    MemberDBO memberDBO = MemberManager.getMemberByName(catalog.getName(), author);
				authorMemberId = ((memberDBO == null) ? memberId : memberDBO.getId());
			  }
			  List<AttachmentDTO> attachments = new ArrayList<AttachmentDTO>();
			  // Each annotation becomes one note with no attachments, keeping its page, line and
			  // time in milliseconds.
			  noteDAO.addNote(conn, catalog, authorMemberId, annotation.getText(), attachments, annotation.getPageNumber(), annotation.getLineNumber(), docId, versionId, annotation.getDate().getTime(), false, 0);
		    }
		  }
		}
	  }
	}
	catch (Throwable e)
	{
      logger.error("Error in handleAnnotations: " + e.getMessage(), e);
	}
  }
  
  /**
   * Case-insensitive match on the extension "pagemart".
   */
  private boolean isPagemartFile(File file) {
	  String extension = PublisherUtil.getExtensionFromFileName(file.getName());
	  return extension.equalsIgnoreCase("pagemart");
  }
  
	/**
	* This will be called after all the publish processing is completed
	* 1. Indexes the published documents (unless RPS)
	* 2. Notifies subscribers
	* 3. Builds the links of a published RPS document
	*
	* @param catalog The Catalog for which this operation is performed.
	* @param member The member who is executing this operation.
	* @param publishEventIds the publish events to process
	* @param conn Connection to the catalog db
	* @param sendSubscriptionNotifications Flag indicating if publish should trigger subscriptions
	* @param isRPS Flag indicating if RPS files were published
	* @param isAutoApprove Flag indicating if the documents are auto approved
	*/
	private void stageFileStep3(CatalogBO catalog, MemberBO member, ArrayList<Integer> publishEventIds, R2WConnection conn, boolean sendSubscriptionNotifications, boolean isRPS, boolean isAutoApprove) {
		logger.debug("Publish: Entered stageFileStep3... parameters: catalog: " + catalog + " member: " + member + " publishEventIds: " + publishEventIds + " conn: " + conn + " sendSubscriptionNotifications: " + sendSubscriptionNotifications + " isRPS: " + isRPS + " isAutoApprove: " + isAutoApprove);
        // Declared outside the event loop, so the last rps document seen in any earlier event is
        // still used for link building in later events.
        int rpsDocId = -1;
		for (Integer publishEventId : publishEventIds) {

			ArrayList<PublishedDocumentParametersDTO> publishedDocumentParameters = null;
			
			try {
				publishedDocumentParameters = publisherDAO.getPublishedDocumentParameters(conn, publishEventId);
				// totalDocs and i only feed the progress debug line.
				int totalDocs = publishedDocumentParameters.size();
	            int i=0;
	            
				for (PublishedDocumentParametersDTO publishedDocumentParameter : publishedDocumentParameters) {
					
					// When isRPS is true, indexing is skipped for every document in the event,
					// including non-RPS files published alongside.
					if (!isRPS) {
						try {
							IndexerManager.indexDocument(catalog.getName(), String.valueOf(publishedDocumentParameter.getDocumentId()));
						} catch(Throwable t) {
							logger.info("Publish: Unable to index document id: " + publishedDocumentParameter.getDocumentId() + " for publish event id: " + publishEventId, t);
						}
					}
					
					try {
						// The returned id is discarded; lookup errors are only logged.
						PublicationManager.getPublicationIdByDocumentId(catalog.getId(), publishedDocumentParameter.getDocumentId());
					} catch(RWDBSQLException e) {
                        logger.error("Publish: Error in stageFileStep3: for publish event id: " + publishEventId + ": ", e);
					} catch(RWDataSourceException e) {
                        logger.error("Publish: Error in stageFileStep3: for publish event id: " + publishEventId + ": ", e);
					}
	
					try {
			          if(publishedDocumentParameter.getExtension().equalsIgnoreCase("rps")) {
			            rpsDocId = publishedDocumentParameter.getDocumentId();
			          }
					  // Recomputed per document: true only for extension "rps" while
					  // rpsAutoApprove is set, so "rpshtml" documents are never auto-approved
					  // here.
					  if(publishedDocumentParameter.getExtension().equalsIgnoreCase("rps") && rpsAutoApprove) {
						  isAutoApprove = true;
					  } else {
				    	  isAutoApprove = false;
					  }
					  // Notification failures are logged per document, so the remaining documents
					  // are still processed.
					  NotificationServiceRunnable.execute(catalog, member, 
							  publishedDocumentParameter.getFolderId(), 
							  publishedDocumentParameter.getTitle(), 
							  publishedDocumentParameter.getDocumentId(), 
							  publishedDocumentParameter.getExtension(), 
							  sendSubscriptionNotifications, isAutoApprove);
					} catch(Throwable t) {
						logger.info("Publish: Unable to complete NotificationServiceRunnable for docid: " + publishedDocumentParameter.getDocumentId(), t);
					}
	            logger.debug("PROCESSED : " + i + " out of total docs: " + totalDocs);
	            i++;
	
				}
				// Builds links for the rps document from "<working dir>/data/<stored path>", only
				// when that file exists as a regular file; failures are logged and do not stop the
				// publish.
				if (rpsDocId > -1) {
				  try {
					String rpsFilePath = DocumentDAO.getFilePathByDocumentId(conn, rpsDocId);
					SettingsService settingsService = new SettingsService();
					String catalogWorkingDir = settingsService.getCatalogConfiguration(catalog.getId()).getPathToCatalogWorkingDirectory();
					if (!FilePathValidator.isValidPath(catalogWorkingDir)) {
						Throwable t = new Throwable("Hive Location contain Directory Traversal Sequence :" + catalogWorkingDir);
				      	logger.error("Error in getNewFilePath: ", t);
				      	throw new PublisherServiceException(t);
					 }
					
					File rpsDataFile = new File(catalogWorkingDir + "/data/"+ rpsFilePath);
					// Only build links when the data file exists
					if (rpsDataFile.exists() && rpsDataFile.isFile()) {
					    RPSParser.buildRPSLinks(conn, catalog, rpsDataFile);
					}
				  } catch (RWDBSQLException e) {
					logger.error("Error in stageFileStep3: for building links for rps...not fatal ", e);
				  } catch (CatalogConfigurationException e) {
					logger.error("Error in stageFileStep3: for building links for rps...not fatal ", e);
				  }
				}
			} catch(PublisherServiceException e) {
				logger.info("Error in stageFileStep3: publishEventId: " + publishEventId, e);
			}
		}
	}
	
	/**
	 * Integer division picks the bucket: stagingId 999 gives "F0/999", 1000 gives "F1/1000". The
	 * returned path always uses "/", while callers join it to the hive with the platform
	 * separator.
	 */
	static String getNewFilePath(CatalogBO catalog, int stagingId) throws PublisherServiceException {
		Long dividedValue = new Long(stagingId / limit);
		String newDirectory = "F" + dividedValue.intValue();
		try {
			String hiveLocation = catalog.getHive();
			if (!FilePathValidator.isValidPath(hiveLocation)) {
				Throwable t = new Throwable("Hive Location contain Directory Traversal Sequence");
		      	logger.error("Error in getNewFilePath: ", t);
		      	throw new PublisherServiceException(t);
			
			}
			String newDir = hiveLocation+File.separatorChar+"data"+File.separatorChar+newDirectory;
			File file = new File(newDir);
			// mkdir creates only the bucket level, so hive/data must already exist; its result is
			// only logged.
			if (!file.exists()) {
				boolean result = file.mkdir();
				logger.debug("new dir is:" + newDir);
				logger.debug("new dir creation status:" + result);
			}
		} catch(Throwable t) {
			logger.error("Error in getNewFilePath: ", t);
			throw new PublisherServiceException(t);
		}
		return (newDirectory + "/" + stagingId);
	}

	 /**
	  * Recursively mirrors directories under rootdir as catalog folders; plain files are ignored.
	  * The root itself maps to parentFolder. Existing folders are checked for write access when
	  * requested and the member cannot manage all folders. Missing folders are created with
	  * addFolder, and a DuplicateFolderException is answered by reading the folder that now
	  * exists.
	  */
	 private void traverseFolder(MemberBO member, String ipAddress, File file, String rootdir, FolderBO parentFolder, boolean doAuthorizationAndContentAccessCheck) throws FolderServiceException, AuthorizationException, CannotCreateFolderException {

	        logger.debug("entered traverse folder");
	        String nameForDebug = "";
	        if (logger.isDebugEnabled()) {
	            if (file != null) nameForDebug = file.getAbsolutePath();
	        }
	        // A root parent contributes "" so a child "Sales" is looked up as "/Sales".
	        String parentFolderPath = (parentFolder.isRoot()) ? "" : parentFolder.getPath();

	        if (file.isDirectory()) {
	            if (!rootdir.equalsIgnoreCase(file.getAbsolutePath())) {
            		logger.debug("PublisherManager.traverseFolder nameForDebug:" + nameForDebug + " - not root");

					String foldername = file.getName().trim();
					FolderBO cparentfolder=null;
					FolderService folderService = new FolderService();
					try {
					    if (parentFolder.isPersonal()) {
					    	logger.debug("PublisherManager.traverseFolder nameForDebug:" + nameForDebug + " - personal");
						    // Under a personal parent, a child directory named like the parent
						    // maps to the parent folder itself instead of a nested folder.
						    if (foldername.equalsIgnoreCase(parentFolder.getName())) {
						    	cparentfolder =  folderService.getFolder(member, parentFolderPath, false);
						    } else {
						    	cparentfolder =  folderService.getFolder(member, parentFolderPath + "/" + foldername, false);
						    }
						} else {
							logger.debug("PublisherManager.traverseFolder nameForDebug:" + nameForDebug + " - not personal");
							cparentfolder = folderService.getFolder(member, parentFolderPath + "/" + foldername, false);
						}
					    if (cparentfolder == null) {
					    	logger.debug("Calling add folder:" + foldername);
							try {
								// Newly created folders skip the access check that existing
								// folders get below.
								cparentfolder = folderService.addFolder(member, ipAddress, parentFolder.getId(), foldername, null);
							} catch (DuplicateFolderException e) {
	                            cparentfolder = folderService.getFolder(member, parentFolderPath + "/" + foldername, false);
							}
							logger.debug("Added folder:" + foldername);
					    } else {
							logger.debug("PublisherManager.traverseFolder nameForDebug:" + nameForDebug + " - already exists");
							if (doAuthorizationAndContentAccessCheck) {
								logger.debug("PublisherManager.traverseFolder nameForDebug:" + nameForDebug + " - authorized");
								 if (!member.getRole().isAuthorizedToManageAllFolders()) {
									logger.debug("PublisherManager.traverseFolder nameForDebug:" + nameForDebug + " - manage folders");
									FolderContentAccessBO contentAccess = FolderManager.getFolderAccessForFolder(member.getCatalog().getId(), cparentfolder.getId(), member.getId());
									logger.debug("PublisherManager.traverseFolder nameForDebug:" + nameForDebug + " - content access");
									if (!contentAccess.hasWriteAccess() && !contentAccess.hasWriteAccess()) {
										throw new FolderServiceException();
									}
								 }
							}
							logger.debug("PublisherManager.traverseFolder nameForDebug:" + nameForDebug + " - already exists - end");
					    }
					} catch (FolderServiceException e) {
                        logger.error("Error in traverseFolder: ", e);
					    throw e;
					} catch (AuthorizationException e) {
                        logger.error("Error in traverseFolder: ", e);
					    throw e;
					} catch (BadNameException e) {
                        logger.error("Error in traverseFolder: ", e);
					    throw new FolderServiceException(e);
					}
					// The children of this directory are processed under the folder just resolved,
					// so nesting in the work area becomes nesting in the catalog.
					String[] children = file.list();
					for (int i=0; i<children.length; i++) {
						logger.debug("PublisherManager.traverseFolder down the rabbit hole step " + i);
						traverseFolder(member, ipAddress, new File(file, children[i]), rootdir, cparentfolder, doAuthorizationAndContentAccessCheck);
						logger.debug("PublisherManager.traverseFolder up from the rabbit hole step " + i);
					 }
	  		    } else {
					logger.debug("PublisherManager.traverseFolder - root");
					// The root directory's children attach directly to parentFolder.
					String[] children = file.list();
					for (int i=0; i<children.length; i++) {
						logger.debug("PublisherManager.traverseFolder down the rabbit hole (2) step " + i);
						traverseFolder(member, ipAddress, new File(file, children[i]), rootdir, parentFolder, doAuthorizationAndContentAccessCheck);
						logger.debug("PublisherManager.traverseFolder up from the rabbit hole (2) step " + i);
					 }
	        	}
	        }
	    }

	  
	  
		/**
		 * Reads metadata from the r2d file when it exists. Otherwise only the file name, the name
		 * without extension, the name without extension and timestamp, and the sequence number are
		 * filled from the name details.
		 */
		private MetadataBO getMetaData(File file) throws FileException {
			logger.debug("Entered get metadata");
	      MetadataBO metadata = new MetadataBO();
	      FileNameTO fileNameDetails = PublisherUtil.getFileNameDetails(file.getName());
			if(file != null && file.isFile() && file.exists()) {
		        MetadataTransformer transformer = new MetadataTransformer();
		        try {
		          FileInputStream fis = new FileInputStream(file);
		          metadata = transformer.getMetadataBOFromInputStream(fis, fileNameDetails);
		          fis.close();
		        } catch(FileNotFoundException e) {
		          throw new FileException(file.getName(), e);
		        } catch(IOException e) {
		          throw new FileException(file.getName(), e);
		        }
			} else {
				metadata.setFileName(file.getName());
				metadata.setNameMinusExtension(fileNameDetails.getNameWithoutExtension());
				metadata.setNameMinusExtensionAndTimestamp(fileNameDetails.getStrippedFileName());
				metadata.setSequenceNumber(fileNameDetails.getSequenceNumber());
			}
	      return metadata;
		}

	/**
	 * Returns null when the connection or query fails; errors are only logged.
	 */
	public WorkAreaBO getWorkAreaById(int catalogId, int workAreaId){
	    R2WConnection con = null;
	    WorkAreaBO workArea = null;
	    try {
	      con = rwdbHandler.getCatalogConnection(catalogId);
	      workArea = WorkAreaTransformer.getWorkAreaBO(WorkAreaDAO.getWorkAreaById(con, catalogId, workAreaId));
	    } catch(RWDBSQLException e) {
	      logger.error("Error in getWorkAreaById: ", e);
	    } catch(RWDataSourceException e) {
	      logger.error("Error in getWorkAreaById: ", e);
	    } finally {
	      BaseDB.quietCloseConnection(con);
	    }  
	    return workArea;    
    }
	/**
	 * Serialises properties as "key=value" lines in HashMap iteration order, e.g. {a=1} gives
	 * "a=1\n"; null or empty gives "".
	 */
	private String convertHashMapToString(HashMap<String, String> metaProperties) {
	    StringBuffer metaString = new StringBuffer();

	    if(metaProperties == null || metaProperties.isEmpty()) return metaString.toString();
	    Map.Entry<String,String> pairs;
	    Iterator<Map.Entry<String, String>> iter = metaProperties.entrySet().iterator();

	    String metaKey;
	    String metaValue;

	    while (iter.hasNext()) {
	      pairs = iter.next();
	      metaKey = pairs.getKey();
	      metaValue = pairs.getValue();
	      metaString.append(metaKey).append("=").append(metaValue).append("\n");
	    } 
	    return metaString.toString();
	  }
	
	/**
	 * The path is validated, then queued with DeleteDirectoryController instead of being deleted
	 * inline.
	 */
	private void deleteDirectory(String path) throws DocumentServiceException{
		if (!FilePathValidator.isValidPath(path)) {
      		Throwable t = new Throwable("Directory Traversal Sequence ");
      		throw new DocumentServiceException(-1, t);
  		 
  	 }
		DeleteDirectoryController.addDirectoryToDelete(path);
	}

 	/**
 	 * Builds substitution tokens: title, author, subject, description and reportname all get the
 	 * stripped name. effectivedate is the timestamp PublisherUtil parses from the name after
 	 * removing one more extension, in milliseconds, or the data file's last-modified time when
 	 * none is found.
 	 */
 	private HashMap<String, String> getVersionProperties(String name, String folderName, String folderPath, String nameminusext, long datafileModifiedTime) {

 		HashMap<String, String> properties = new HashMap<String, String>();
 		properties.put( "title", name);
 		properties.put( "author", name);
 		properties.put( "subject", name);
 		properties.put( "description", name);
 		properties.put( "reportname", name);
 		properties.put( "foldername", folderName );
 		properties.put( "folderpath", folderPath );
 		
 		Date effectiveDate = PublisherUtil.getTimestamp(PublisherUtil.removeExtensionFromFileName(nameminusext));
 		
 		if(effectiveDate != null) {
 			properties.put( "effectivedate", String.valueOf(effectiveDate.getTime()));
 		} else {
 			properties.put( "effectivedate", String.valueOf(datafileModifiedTime));
 		}
 		
 		return properties;
 	}
 	
 	/**
 	 * Case-insensitive membership test used to avoid adding the source file twice to the converter
 	 * output list.
 	 */
 	private boolean caseInsensitiveContains(List<String> list, String value) {
 		for(String string : list) {
 			if(string.equalsIgnoreCase(value)) return true;
 		}
 		return false;
 	}

}
