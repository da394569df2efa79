/*
 * Publishes uploaded content into a catalog through an internal gateway. The flow checks that the
 * member may publish, asks the gateway for a new work area id, and writes either a zip's entries
 * or a single stream into that work area's directory. It then validates the target folders and the
 * member's rights, calls the gateway to publish, and returns the publish event ids recorded for
 * that work area. Every gateway call rethrows PublishingServiceException unchanged and wraps any
 * other Throwable in one. The work area directory is deleted in a finally block whether publishing
 * succeeds or not.
 */
package com.rensafen.r2w.services.ws.publishing;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.bo.WorkAreaBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.security.PublishAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.PublishContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CannotCreateNewPersonalFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToCatalogRootException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToSmartFoldersException;
import com.rensafen.r2w.infrastructure.exception.service.ErrorWritingFileToPublishWorkAreaException;
import com.rensafen.r2w.infrastructure.exception.service.FolderNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublishingServiceException;
import com.rensafen.r2w.infrastructure.exception.service.WorkAreaServiceException;
import com.rensafen.r2w.infrastructure.exception.service.ZippedFileMustBeInDirectoryException;
import com.rensafen.r2w.infrastructure.exception.utility.FileDeleteException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.FolderManager;
import com.rensafen.r2w.persistence.manager.PublisherManager;
import com.rensafen.r2w.persistence.manager.WorkAreaManager;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.FolderService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import redwood.wachabe.utility.Messages;

public class InternalPublisherClient  {

	private static Logger logger = LoggerFactory.getRegisteredLogger(InternalPublisherClient.class, "(C) Copyright 2014 Example Software B.V., Sampletown, The Netherlands", "$Id$");
	/**
	 * Used only after a publish, to read the publish event ids recorded for a work area.
	 */
	private PublisherManager publisherManager = new PublisherManager();
	
	public InternalPublisherClient() {
	}
	
	/**
	 * Looked up on each call rather than cached, so whatever the ServiceFactory currently holds is
	 * used.
	 */
	private AuthorizationService getAuthService() {
		return ServiceFactory.getInstance().getAuthorizationService();
	}
	
	private FolderService getFolderService() {
		return ServiceFactory.getInstance().getFolderService();
	}
	
	/**
	 * Case-insensitive test on the text after the last dot: 'Data.R2D' gives true, while 'r2d' (no
	 * dot) and 'a.r2d.bak' give false.
	 */
	private boolean isR2DFile(String fileName) {
		if (fileName == null) {
			return false;
		}
		int idx = fileName.lastIndexOf('.');
		if (idx > -1) {
			return fileName.substring(idx + 1).equalsIgnoreCase("r2d");
		}
		return false;
	}

	/**
	 * Same rule as isR2DFile for the 'r2f' extension; a name ending in a dot yields an empty
	 * extension and false.
	 */
	private boolean isR2FFile(String fileName) {
		if (fileName == null) {
			return false;
		}
		int idx = fileName.lastIndexOf('.');
		if (idx > -1) {
			return fileName.substring(idx + 1).equalsIgnoreCase("r2f");
		}
		return false;
	}
	
	/**
	 * Returns true only when the gateway call completes; every failure surfaces as an exception.
	 * The publish-rights check runs before the folder lookup, so a member without publish rights
	 * never reaches the folder service.
	 */
	public boolean publishWorkAreaByFolderId(MemberBO member, CatalogBO catalog, 
			String userName, String password, int workAreaId, int folderId) 
			throws PublishContentAuthorizationException, PublishingServiceException, FolderServiceException, ContentAccessInvalidForFolderException {
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			throw new PublishContentAuthorizationException(member.getName());
		}
		
		FolderBO folder = null;
		// The folder is resolved by id within the catalog passed in, but the access lookup below
		// uses the member's own catalog id.
		folder = getFolderService().getFolder(catalog.getName(), folderId);
		
		// Roles that may manage all folders skip the per-folder write-access lookup.
		if (!member.getRole().isAuthorizedToManageAllFolders()) {							
			FolderContentAccessBO contentAccess = FolderManager.getFolderAccessForFolder(member.getCatalog().getId(), folder.getId(), member.getId());
			if (!contentAccess.hasWriteAccess() && !contentAccess.hasWriteAccess()) {
				throw new ContentAccessInvalidForFolderException(member.getName(), folder.getPath());
			}	
		}
		
		try {
			InternalPublisherClientGateway gateway = new InternalPublisherClientGateway();  
			gateway.publishWorkAreaByFolderId(catalog.getName(), userName, password, workAreaId, folderId);
			return true;
		} catch (PublishingServiceException pse) {
			throw pse;
		} catch (Throwable e) {
			logger.error("Error in publishWorkAreaByFolderId: ", e);
			throw new PublishingServiceException(e);
		}
	}
	
	/**
	 * Unlike the folder-id variant, this returns nothing and passes the subscription notification
	 * flag straight to the gateway.
	 */
	public void publishWorkArea(MemberBO member, CatalogBO catalog, 
			String userName, String password, int workAreaId, boolean sendSubscriptionNotifications) 
			throws PublishContentAuthorizationException, PublishingServiceException {
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			throw new PublishContentAuthorizationException(member.getName());
		}
		
		try {
			InternalPublisherClientGateway gateway = new InternalPublisherClientGateway();  
			gateway.publishWorkArea(catalog.getName(), userName, password, workAreaId, sendSubscriptionNotifications);
		} catch (PublishingServiceException pse) {
			throw pse;
		} catch (Throwable e) {
			logger.error("Error in publishWorkArea: ", e);
			throw new PublishingServiceException(e);
		}
	}
	
	/**
	 * A blank publishType falls back to WEB_PUBLISH; the returned string is whatever the gateway
	 * reports for the new work area, with no parsing here.
	 */
	public String getNewWorkAreaDirectoryAndId(MemberBO member, CatalogBO catalog, String publishType, 
			String userName, String password, boolean useSharedFolder) 
			throws PublishContentAuthorizationException, PublishingServiceException {
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			throw new PublishContentAuthorizationException(member.getName());
		}
		String workArea = null;
		InternalPublisherClientGateway gateway = new InternalPublisherClientGateway();  
		publishType = StringUtil.isBlank(publishType) ? "WEB_PUBLISH" : publishType;
		try {
			workArea = gateway.getNewWorkAreaDirectoryAndId(catalog.getName(), userName, password, publishType, useSharedFolder);
		} catch (PublishingServiceException pse) {
			throw pse;
		} catch (Throwable e) {
			logger.error("Error in getNewWorkAreaDirectoryAndId: ", e);
			throw new PublishingServiceException(e);
		}
		return workArea;	
	}	

	/**
	 * Same as the overload above but without the shared-folder flag, leaving that choice to the
	 * gateway.
	 */
	public String getNewWorkAreaDirectoryAndId(MemberBO member, CatalogBO catalog, String publishType, 
			String userName, String password) 
			throws PublishContentAuthorizationException, PublishingServiceException {
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			throw new PublishContentAuthorizationException(member.getName());
		}
		String workArea = null;
		InternalPublisherClientGateway gateway = new InternalPublisherClientGateway();  
		publishType = StringUtil.isBlank(publishType) ? "WEB_PUBLISH" : publishType;
		try {
			workArea = gateway.getNewWorkAreaDirectoryAndId(catalog.getName(), userName, password, publishType);
		} catch (PublishingServiceException pse) {
			throw pse;
		} catch (Throwable e) {
			logger.error("Error in getNewWorkAreaDirectoryAndId: ", e);
			throw new PublishingServiceException(e);
		}
		return workArea;
	}
	
	/**
	 * Both publishPut variants call this to allocate the work area that the upload is written
	 * into.
	 */
	public int getNewWorkAreaId(MemberBO member, CatalogBO catalog, String publishType, 
			String userName, String password) 
    		throws PublishContentAuthorizationException, PublishingServiceException {
		if (!getAuthService().isAuthorizedToPublishContent(member)) {
			throw new PublishContentAuthorizationException(member.getName());
		}
		int workAreaId = 0;
		InternalPublisherClientGateway gateway = new InternalPublisherClientGateway();  
		publishType = StringUtil.isBlank(publishType) ? "WEB_PUBLISH" : publishType;
		try {
			workAreaId = gateway.getNewWorkAreaId(catalog.getName(), userName, password, publishType);
		} catch (PublishingServiceException pse) {
			throw pse;
		} catch (Throwable e) {
			logger.error("Error in getNewWorkAreaId: ", e);
			throw new PublishingServiceException(e);
		}
		return workAreaId;
	}

	/**
	 * Expands a zip into a new work area and publishes it. Every non-directory entry is written to
	 * disk, but only entries other than .r2d/.r2f files must sit in a subdirectory of the zip and
	 * are collected for the folder checks. The returned list comes from PublisherManager for this
	 * work area id.
	 */
	public List<Integer> publishPut(MemberBO member, CatalogBO catalog, String ipAddress, String publishType, ZipInputStream zipInputStream, boolean createFolder) 
	throws PublishingServiceException, AuthorizationException, PublisherServiceException, ZippedFileMustBeInDirectoryException,
	CantPublishToCatalogRootException, CantPublishToSmartFoldersException, FolderNotFoundException, CannotCreateNewPersonalFolderException, FolderServiceException {
		logger.debug("BEGIN:publishPut:getNewWorkAreaById");
		List<String> files = new ArrayList<String>();
		List<Integer> publishEventIds = null;
		if(logger.isDebugEnabled()){
			logger.debug("Starting publishPut");
		}
		publishType = StringUtil.isBlank(publishType) ? "WEB_PUBLISH" : publishType;
		// The gateway is called as DOMAIN\name with the internal publish password, not with
		// credentials supplied by the caller.
		String internalPublishPassword = ServiceFactory.getInstance().getWebServiceAuthenticationService().getInternalWebPublishPassword();

		int workAreaId = getNewWorkAreaId(member, catalog, publishType, member.getDomain() + "\\" + member.getName(), internalPublishPassword);
		WorkAreaBO workArea;
		try {
			// The directory of the work area is needed before anything can be written; a lookup
			// failure becomes PublishingServiceException.
			workArea = WorkAreaManager.getWorkAreaById(member, catalog, workAreaId);
		} catch (WorkAreaServiceException e) {
			logger.error("Error in publishPut: ", e);
			throw new PublishingServiceException(e);
		}
		String workAreaDir = workArea.getDirectory();

		logger.debug("BEGIN:publishPut:expand");
		ZipEntry entry;
		// Holds the directory of the last file entry read; it stays blank if the zip has no file
		// entries or the last one sits at the zip root, and the upload is then rejected.
		String pubFolderPath = "";
		try {
			// One 64 KB copy buffer is reused for every entry.
			int BUFFER = 65536; //64KB
			FileOutputStream fos = null;
			List<String> folderList = new ArrayList<String>();
			try {
				byte[] data = new byte[BUFFER];
				// getNextEntry positions the stream at that entry's data, so the inner read loop
				// copies exactly one entry until read returns -1.
				while ((entry = zipInputStream.getNextEntry())!=null) {
					if(!entry.isDirectory()){
						//local path inside of zip/dir
						pubFolderPath = cleanFilePathForR2W(StringUtil.getFileDirectoryPath(entry.getName()));
						String fileName = StringUtil.getFileName(entry.getName());
						//do not store *.r2d or *.r2f files into folderList or files list
						if (!(this.isR2DFile(entry.getName()) || this.isR2FFile(entry.getName()))) {
							if(StringUtil.isBlank(pubFolderPath)) {
								throw new ZippedFileMustBeInDirectoryException();
							}
							// Duplicates are kept, so a folder holding several files is checked
							// once per file.
							folderList.add(pubFolderPath);
							//add folder/file
							files.add(R2W_FOLDER_SEPARATOR + pubFolderPath + R2W_FOLDER_SEPARATOR + fileName);
						}
						//reject entries that would be written outside of the work area
						String workAreaRoot = new File(workAreaDir).getCanonicalPath() + File.separator;
						if (!new File(workAreaDir + File.separator + pubFolderPath + File.separator + fileName).getCanonicalPath().startsWith(workAreaRoot)) {
							throw new IOException("Zip entry outside of work area: " + entry.getName());
						}
						// The entry's directory is created before the file is opened, since a zip
						// need not contain directory entries before its files.
						FileUtil.createDirectory(new File(workAreaDir + File.separator + pubFolderPath));
						fos = new FileOutputStream(workAreaDir + File.separator + pubFolderPath + File.separator + fileName);
						int count;
						while ((count = zipInputStream.read(data, 0, data.length)) != -1) {
							fos.write(data, 0, count);
						}
						fos.flush();
						fos.close();
					}
				}	
				zipInputStream.close();
				if(StringUtil.isBlank(pubFolderPath)) {
					throw new ZippedFileMustBeInDirectoryException();
				}
			} catch (IOException ex) {
				logger.error("Error in publishPut: Error writing inputstream to work area: ", ex);
				throw new PublishingServiceException(ex);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					//ignore
				}
			}	
			logger.debug("BEGIN:publishPut:folderAndSecurityCheck");
			// Folder and permission checks run only after all files are written, so a rejected
			// upload still leaves a filled work area, which the outer finally deletes.
			folderAndSecurityCheck(member, folderList, createFolder);
			
			logger.debug("BEGIN:publishPut:publishWorkArea");
			// The password is fetched again just before publishing instead of reusing the earlier
			// value.
			internalPublishPassword = ServiceFactory.getInstance().getWebServiceAuthenticationService().getInternalWebPublishPassword();
			publishWorkArea(member, catalog, member.getDomain() + "\\" + member.getName(), internalPublishPassword, workAreaId, true);
		
			logger.debug("BEGIN:publishPut:getPublishEventIdsByWorkAreaId");
			publishEventIds = publisherManager.getPublishEventIdsByWorkAreaId(catalog.getId(), workAreaId);
		}  finally {
			// Runs on success and on failure, so the work area directory is removed before the
			// call returns; delete failures are only logged.
			doCleanupTasks(workAreaDir);
		}
		if(logger.isDebugEnabled()){
			logger.debug("Ending publishPut");
		}
		return publishEventIds;
	}
	
	/**
	 * Single-file variant that streams inputStream to pubFolderPath/fileNameWithExt inside a new
	 * work area, then checks that one folder and publishes. pubFolderPath is appended to the work
	 * area directory with no separator, so it must begin with one, e.g. '/Reports'; otherwise the
	 * containment check below rejects it.
	 */
	public List<Integer> publishPut(MemberBO member, CatalogBO catalog, String ipAddress, String publishType, InputStream inputStream, 
			String pubFolderPath, String fileNameWithExt, boolean createFolder) 
			throws PublishingServiceException, AuthorizationException, PublisherServiceException, CantPublishToCatalogRootException, 
			CantPublishToSmartFoldersException, FolderNotFoundException, CannotCreateNewPersonalFolderException, ErrorWritingFileToPublishWorkAreaException, FolderServiceException {
		List<Integer> publishEventIds = null;
		
		String internalPublishPassword = ServiceFactory.getInstance().getWebServiceAuthenticationService().getInternalWebPublishPassword();
		publishType = StringUtil.isBlank(publishType) ? "WEB_PUBLISH" : publishType;
		int workAreaId = getNewWorkAreaId(member, catalog, publishType, member.getDomain() + "\\" + member.getName(), internalPublishPassword);
		WorkAreaBO workArea;
		try {
			workArea = WorkAreaManager.getWorkAreaById(member, catalog, workAreaId);
		} catch (WorkAreaServiceException e) {
			logger.error("Error in publishPut: ", e);
			throw new PublishingServiceException(e);
		}
		String workAreaDir = workArea.getDirectory();
		try {
			int total = 0;			
			// 2 KB buffer, also used as the BufferedOutputStream size.
			int BUFFER = 2048;
			FileOutputStream fos = null;
			BufferedOutputStream dest = null;
			try {
				byte[] data = new byte[BUFFER];
				//reject files that would be written outside of the work area
				String workAreaRoot = new File(workAreaDir).getCanonicalPath() + File.separator;
				// Same containment test as the zip variant, applied to the caller-supplied folder
				// and file name.
				if (!new File(workAreaDir + pubFolderPath + File.separator + fileNameWithExt).getCanonicalPath().startsWith(workAreaRoot)) {
					throw new IOException("File outside of work area: " + pubFolderPath + File.separator + fileNameWithExt);
				}
				FileUtil.createDirectory(new File(workAreaDir + pubFolderPath));
				fos = new FileOutputStream(workAreaDir + pubFolderPath + File.separator + fileNameWithExt);
				dest = new BufferedOutputStream(fos, BUFFER);
				int count;
				while ((count = inputStream.read(data, 0, BUFFER)) != -1) {
					dest.write(data, 0, count);
					// total only feeds the error log, reporting how many bytes were copied before
					// a failure.
					total += count;
				}
				dest.flush();
			} catch (IOException ex) {
				logger.error("Error in publishPut: Error writing inputstream to work area. Read " + total + " bytes.", ex);
				// Write failures map to a dedicated exception carrying the folder and work area
				// id, unlike the zip variant.
				throw new ErrorWritingFileToPublishWorkAreaException(pubFolderPath, workAreaId, ex);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					//ignore
				}
				try {
					if (dest != null) {
						dest.close();
					}
				} catch (IOException e) {
					//ignore
				}
			}	
			
			// pubFolderPath goes to the checks as given, leading '/' included; folderCheck and
			// securityCheckInternal both accept that form.
			folderAndSecurityCheck(member, pubFolderPath, createFolder);
			internalPublishPassword = ServiceFactory.getInstance().getWebServiceAuthenticationService().getInternalWebPublishPassword();
			publishWorkArea(member, catalog, member.getDomain() + "\\" + member.getName(), internalPublishPassword, workAreaId, true);
			publishEventIds = publisherManager.getPublishEventIdsByWorkAreaId(catalog.getId(), workAreaId);
		} finally {
			doCleanupTasks(workAreaDir);
		} 
		return publishEventIds;
	}
	
	
	/**
	 * Checks each collected path in list order and stops at the first failure.
	 */
	private void folderAndSecurityCheck(MemberBO member, Collection<String> folderPaths, boolean createIfNoExist) 
			throws PublishingServiceException, AuthorizationException, CantPublishToCatalogRootException, 
			CantPublishToSmartFoldersException, FolderNotFoundException, CannotCreateNewPersonalFolderException, FolderServiceException {
        for (String path : folderPaths) {
            logger.debug("BEGIN:folderAndSecurityCheck:path='" + path + "'");
			folderAndSecurityCheck(member, path, createIfNoExist);
            logger.debug("END:folderAndSecurityCheck:path='" + path + "'");
        }
	}	

	/**
	 * Structural folder rules run before permission rules for the same path.
	 */
	private void folderAndSecurityCheck(MemberBO member, String folderPath, boolean createIfNoExist) 
			throws PublishingServiceException, AuthorizationException, CantPublishToCatalogRootException, 
			CantPublishToSmartFoldersException, FolderNotFoundException, CannotCreateNewPersonalFolderException, FolderServiceException {
		
		folderCheck(member, folderPath, createIfNoExist);
        logger.debug("folderAndSecurityCheck - folderCheck, :folderPath='" + folderPath + "'");
		securityCheck(member, folderPath, createIfNoExist);
        logger.debug("folderAndSecurityCheck - securityCheck, :folderPath='" + folderPath + "'");
	}	
	
	/**
	 * Rejects the catalog root and the smart folder tree, then applies the create-or-exist rule.
	 * The first path segment is compared with names from Messages: the smart folder match ignores
	 * case, while the Personal match is exact.
	 */
	private void folderCheck(MemberBO member, String pubFolderPath, boolean createFolder) 
			throws PublishingServiceException, CantPublishToCatalogRootException, 
			CantPublishToSmartFoldersException, FolderNotFoundException, CannotCreateNewPersonalFolderException, FolderServiceException {
        logger.debug("BEGIN:folderCheck - pubFolderPath='" + pubFolderPath + "'"); 
		FolderService fService = ServiceFactory.getInstance().getFolderService();
		
		//If the pubFolderPath is "/" then it means the Catalog root.
		//We can't publish to the Catalog root, so throw an Exception
		if(pubFolderPath.equals("/")){
			throw new CantPublishToCatalogRootException();
		}
		// A leading '/' is dropped before splitting, so '/Personal/a/b' and 'Personal/a/b' both
		// give ['Personal', 'a', 'b'].
		String[] folders = pubFolderPath.charAt(0) == '/' ? pubFolderPath.substring(1).split(R2W_FOLDER_SEPARATOR) : pubFolderPath.split(R2W_FOLDER_SEPARATOR);
		if(Messages.getInstance().getMessage("common.text.Smart.Folders").equalsIgnoreCase(folders[0])){
			throw new CantPublishToSmartFoldersException(Messages.getInstance().getMessage("common.text.Smart.Folders"));
		}
		/*
		   if createFolder="true" then a top level "Personal" folder must already exist
		   if createFolder="false" then the folder itself must already exist
		*/
		logger.debug("folderCheck - createFolder='" + createFolder + "'");
		if(!createFolder){
			if(!fService.doesFolderExist(member, pubFolderPath)){
				throw new FolderNotFoundException(pubFolderPath);
			} else {
		        logger.debug("folderCheck - done !createFolder for ='" + pubFolderPath + "'"); 
			}
		} else {
			// When creation is allowed, a path under Personal still needs that top-level folder,
			// e.g. 'Personal/x' requires '/Personal' to exist; other paths pass unchecked here.
			if(Messages.getInstance().getMessage("common.text.Personal").equals(folders[0])){
				String personalFolder = "/" + folders[0];
				boolean exists = fService.doesFolderExist(member, personalFolder);
				if(!exists){
					throw new CannotCreateNewPersonalFolderException(personalFolder);
				}
			} 
	        logger.debug("folderCheck - done createFolder for ='" + pubFolderPath + "'"); 
		}
       logger.debug("END:folderCheck - pubFolderPath='" + pubFolderPath + "'"); 
	}
		
	/**
	 * Deletes the whole work area directory; a failure is logged and never thrown, so it cannot
	 * replace the publish result or the exception already in flight.
	 */
	private void doCleanupTasks(String workAreaDir) {
		try {
			FileUtil.delete(new File(workAreaDir));
		} catch (FileDeleteException e) {
			logger.error("Could not delete temp directory", e);
		}
	}
	/**
	 * Separator for catalog folder paths, independent of the platform's File.separator; it is also
	 * used as the split pattern in folderCheck.
	 */
	private String R2W_FOLDER_SEPARATOR = "/";
	private char R2W_FOLDER_SEPARATOR_CHAR = '/';
	
	/**
	 * Returns null for null, turns every backslash into '/', and drops one leading '/', e.g.
	 * '\Reports\Q1' gives 'Reports/Q1' and '//a' gives '/a'.
	 */
	private String cleanFilePathForR2W(String filePath) {
		if (filePath == null) return filePath;
		
		filePath = filePath.replaceAll("\\\\", R2W_FOLDER_SEPARATOR); 
		//remove leading '/'
		if(!filePath.isEmpty() && filePath.charAt(0) == R2W_FOLDER_SEPARATOR_CHAR ) {
			filePath  = filePath.substring(1);
		}
		return filePath;
	}
	
	/**
	 * Path-based checks pass -1, which selects the folder-path branch of securityCheckInternal.
	 */
	private void securityCheck(MemberBO user, String folderPath, boolean createIfNoExist) throws AuthorizationException, FolderServiceException{
		securityCheckInternal(user, -1, folderPath, createIfNoExist);
	}
	
	/**
	 * Works in two modes. A folderId other than -1 checks the folder by id and requires write
	 * access, while -1 resolves folderPath instead. AuthorizationException is rethrown as it is,
	 * and any other error in the path branch becomes ContentAccessInvalidForFolderException.
	 */
	private void securityCheckInternal(MemberBO user, int folderId, String folderPath, boolean createIfNoExist) throws AuthorizationException, FolderServiceException{
        logger.debug("BEGIN:securityCheckInternal:folderPath='" + folderPath + "'"); 
		FolderContentAccessBO folderBO = null;
		RoleBO role = user.getRole();
		
		boolean doesFolderExist = false;
		if(!this.getAuthService().isAuthorizedToPublishContent(user)){
			throw new PublishAuthorizationException(user.getName());
		}
		logger.debug("securityCheckInternal:folderId='" + folderId + "'");
		if(folderId != -1){
			folderBO = ServiceFactory.getInstance().getFolderService().getFolder(user, folderId, false, false);
			logger.debug("securityCheckInternal - ServiceFactory.getInstance().getFolderService().getFolder :folderId='" + folderId + "'"); 
			if(folderBO ==null ){
				logger.debug("Can't publish because no content access or invalid folder ID:" + folderId);
				throw new ContentAccessInvalidForFolderException(user.getName(), folderId);
			}
			if (!folderBO.hasWriteAccess()) {
				throw new ContentAccessInvalidForFolderException(user.getName(), folderBO.getPath());
			}		
		} else {
			try{
				//fix up the folder path ie /Personal/<user-id>/<user-name>
				if(folderPath.equalsIgnoreCase("Personal")){
					folderPath = "/" + folderPath + "/" + user.getId() + "/" + user.getName();
				}
				if(!folderPath.startsWith("/")){
					folderPath = "/" + folderPath;
				}
				
				doesFolderExist = ServiceFactory.getInstance().getFolderService().doesFolderExist(user, folderPath);
				logger.debug("securityCheckInternal - ServiceFactory.getInstance().getFolderService().getFolder 2 :folderId='" + folderId + "'"); 
				// For an existing folder, getFolder returning null means the member has no content
				// access to it.
				if (doesFolderExist) {			//ok folder exists....if User has content access to it then Publish
					folderBO = ServiceFactory.getInstance().getFolderService().getFolder(user, folderPath, false);
					logger.debug("securityCheckInternal - ServiceFactory.getInstance().getFolderService().getFolder 3 :folderId='" + folderId + "'"); 
					if (folderBO == null) {
						logger.debug("User does not have content access to folder:" + folderPath);
						throw new ContentAccessInvalidForFolderException(user.getName(), folderId);
					}
				} else{									//if folder does not exist then check for autorization to create folders
					// A missing folder is accepted when creation is not requested or the role may
					// create folders; nothing is created here.
					if(createIfNoExist && !role.isAuthorizedToCreateFolder()){
						String msg = folderPath + " does not exist and user " + user.getName() +" not authorized to create folders.";
						logger.debug(msg);
						throw new ContentAccessInvalidForFolderException(user.getName(), folderId);
					}
				}
			}catch(AuthorizationException ex){
				throw ex;
			}catch(Throwable ex){
				logger.debug("Error checking security on folder:" + folderPath, ex);
				throw new ContentAccessInvalidForFolderException(user.getName(), folderBO != null ? folderBO.getPath() : folderPath);
			}
		}
        logger.debug("END:securityCheckInternal:folderPath='" + folderPath + "'"); 
	}

}
