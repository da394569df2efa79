/*
 * Exposes catalog operations as a web service: listing catalogs, listing subfolders, creating
 * folders, reading formats, resolving a folder, and creating, publishing or deleting work areas.
 * Most operations first look up the catalog by name and then authenticate the user against it,
 * either through getMember or by repeating the same two calls inline. Service exceptions are
 * turned into NotAuthorizedFault, NotFoundFault, BadNameFault or RemoteException, or into a null
 * or empty result, and each method maps them in its own way. Work-area creation and publishing are
 * forwarded to a remote publisher web service whose URL comes from a system setting, with the
 * password encrypted before it is sent.
 */
package redwood.wachabe.webservice;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateFolderException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.security.AuthenticationException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CannotCreateFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToSmartFoldersException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.WorkAreaServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.BadNameException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.util.PublisherUtil;
import com.rensafen.r2w.service.AuthenticationService;
import com.rensafen.r2w.service.AuthenticationServiceFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.FolderService;
import com.rensafen.r2w.service.PublicationService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.VersionService;
import com.rensafen.r2w.service.WorkAreaService;
import com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;
import com.rensafen.r2w.services.ws.publishing.RwPublisher_PortType;
import com.rensafen.r2w.services.ws.publishing.RwPublisher_ServiceLocator;
import com.rensafen.r2w.settings.db.SettingsDB;
import com.rensafen.utility.AesCbcEncrypter;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.rpc.ServiceException;

import redwood.wachabe.utility.Messages;
import redwood.wachabe.webservice.faults.BadNameFault;
import redwood.wachabe.webservice.faults.DuplicateFault;
import redwood.wachabe.webservice.faults.NotAuthorizedFault;
import redwood.wachabe.webservice.faults.NotFoundFault;
import redwood.wachabe.webservice.types.FormatDetail;

/** Web service for managing and using catalogs.
 */

public class ICatalogImpl implements ICatalog {

	/**
	 * Obtained from the factory when the instance is built and reused by every method that
	 * authenticates inline and by getMember.
	 */
	private AuthenticationService authenticationService = AuthenticationServiceFactory.getInstance();

	/**
	 * Shared catalog service used to resolve the catalog by name before authentication;
	 * getCatalogList and createFolder build their own CatalogService instead.
	 */
	private CatalogService catalogService = new CatalogService();

	// Reference to logger for this class
	private static Logger logger =
		LoggerFactory.getRegisteredLogger(ICatalogImpl.class,
												"(C) Copyright 2014 Example Vendor Ltd., Sampletown, Examplestan",
												"$Id$");
	/**
	 * Reassigned by createFolder on each call to read the localized reserved folder names; the
	 * inner filter class declares its own field of the same name.
	 */
	private Messages _messages = null;
	static private Throwable throwable = new Throwable();

	/**
	 * Accepts every directory, so a listing can keep descending, and every file whose name ends in
	 * "r2d"; the check is a plain suffix match with no dot required.
	 */
	class MyFileFilter implements FileFilter {

		public boolean accept (File pathName) {
			if (pathName.isDirectory()) return true;
			String name = pathName.getName();
			if (name.endsWith("r2d")) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Accepts only directories whose name matches, ignoring case, one of the three localized
	 * reserved names; the names are read from Messages once, when the filter is created.
	 */
	class ReservedFolderFilter implements FileFilter {

		Messages _messages = Messages.getInstance();
		String smartfoldername = _messages.getMessage("common.text.Smart.Folders");
		String publicfoldername = _messages.getMessage("common.text.Public");
		String personalfoldername = _messages.getMessage("common.text.Personal");

		public boolean accept (File pathName) {
			if (pathName.isDirectory()) {
				if (pathName.getName().equalsIgnoreCase(smartfoldername) ||
					pathName.getName().equalsIgnoreCase(publicfoldername) ||
					pathName.getName().equalsIgnoreCase(personalfoldername)
					) {
					return true;
				}

			}
		return false;
		}
	}

	
	/**
	 * Returns the names in the order the service lists them. A service failure is logged and gives
	 * null, while an empty or null catalog list gives a zero-length array.
	 */
	public String[] getCatalogList() {
		List<CatalogBO> catalogBOs = null;
		try {
			catalogBOs = new CatalogService().getAllCatalogs();
		} catch (CatalogServiceException e) {
			logger.error(e.getMessage(), e);
			return null;
		}

		List<String> catalogNames = new ArrayList<String>();

		if (catalogBOs != null && !catalogBOs.isEmpty()) {
			for (Iterator<CatalogBO> i = catalogBOs.iterator(); i.hasNext();) {
				CatalogBO catalogBO = i.next();
				catalogNames.add(catalogBO.getName());
			}
		}

			return catalogNames.toArray(new String[catalogNames.size()]);

		}
	

		/**
		 * No local authentication happens here; the user name, encrypted password and description
		 * go to the publisher, which creates the work area. Every failure is logged at debug level
		 * and returns null: a failed settings lookup, a blank URL, a malformed URL, a locator
		 * error, a publisher fault or a remote error.
		 */
		public String getWorkArea(String aUserName, String aPassword, String aCatalogName, String aDescription) throws NotAuthorizedFault {

			String workArea = null;

			String publisherWebServiceUrl = null;
			try {
				publisherWebServiceUrl = SettingsDB.getSystemSettingByLookupValue( "r2w.system.publisher.webservice.url" );
			} catch (RWDBSQLException e1) {
				logger.debug("Exception getting publisher url. Aborting getWorkArea. " + e1.getMessage());
				return workArea;
			}

			// A missing or whitespace-only URL returns null without contacting the publisher.
			if(publisherWebServiceUrl == null || publisherWebServiceUrl.trim().length()==0) {
				return workArea;
			}


			RwPublisher_PortType publisherService = null;
			try {
				publisherService = new RwPublisher_ServiceLocator().getrwPublisher(new URL(publisherWebServiceUrl));
			} catch (MalformedURLException e1) {
				logger.debug("Exception hitting publisher. Aborting getWorkArea. " + e1.getMessage());
				return workArea;
			} catch (ServiceException e1) {
				logger.debug("Exception hitting publisher. Aborting getWorkArea. " + e1.getMessage());
				return workArea;
			}

			try {
				// The password is encrypted with AesCbcEncrypter before it leaves this service,
				// both here and in publishWorkArea.
				workArea = publisherService.getNewWorkAreaDirectoryAndId(aCatalogName, aUserName, AesCbcEncrypter.encrypt(aPassword), aDescription);
			} catch (PublishingServiceFault e1) {
				logger.debug("PublishingServiceFault. Aborting getWorkArea. " + e1.getMessage());
				return workArea;

			} catch (RemoteException e1) {
				logger.debug("Exception hitting publisher url. Aborting getWorkArea. " + e1.getMessage());
				return workArea;
			}

			/* Not on Windows OS: workarea path is converted from unix to windows format using the shared folder path */
			boolean isWindowsOS = PublisherUtil.isWindowsOs();
			logger.debug("isWindowsOs value is:"+isWindowsOS);
			// On a non-Windows host the publisher's path is rewritten onto the Windows shared
			// folder. For example, "/data/cat1/wa/12" with catalog "cat1" and shared folder
			// "\\srv\share" becomes "\srv\share" plus a backslash plus "cat1\wa\12". The catalog
			// name must appear in the path; otherwise indexOf gives -1 and substring throws
			// StringIndexOutOfBoundsException.
			if(!isWindowsOS){
				// / changed to \\
				workArea = workArea.replaceAll("/", "\\\\");
				// Path only starting from the catalog name
				String tempDir = workArea.substring(workArea.indexOf(aCatalogName));
				
				// The shared folder gets a trailing backslash only if it lacks one, so the catalog
				// part is joined with exactly one separator.
				String sharedFolder = PublisherUtil.getSystemSettingValueByName("r2w.system.windows.shared.folder");
				logger.debug(" shared folder is:"+sharedFolder);
				sharedFolder = sharedFolder.endsWith("\\") ? sharedFolder : sharedFolder + "\\";
				workArea = sharedFolder + tempDir;
				logger.debug("Working dir after modification is:"+workArea);
			}
		
  		return workArea;
	}


	/**
	 * Uses the same settings lookup and publisher connection as getWorkArea, but every failure is
	 * rethrown as RemoteException, keeping the original as the cause, instead of returning
	 * silently.
	 */
	public void publishWorkArea(String aUserName, String aPassword, String aCatalogName, int aWorkAreaId, boolean releaseNotifications)
																		throws NotAuthorizedFault, NotFoundFault, RemoteException {

		String publisherWebServiceUrl = null;
		try {
			publisherWebServiceUrl = SettingsDB.getSystemSettingByLookupValue( "r2w.system.publisher.webservice.url" );
		} catch (RWDBSQLException e1) {
			logger.debug("Exception getting publisher url. Aborting getWorkArea. " + e1.getMessage());
			throw new RemoteException(e1.getMessage(), e1);
		}

		if(publisherWebServiceUrl == null || publisherWebServiceUrl.trim().length()==0) {
			throw new RemoteException("No publisher web service url");
		}


		RwPublisher_PortType publisherService = null;
		try {
			publisherService = new RwPublisher_ServiceLocator().getrwPublisher(new URL(publisherWebServiceUrl));
		} catch (MalformedURLException e1) {
			logger.debug("Exception hitting publisher. Aborting getWorkArea. " + e1.getMessage());
			throw new RemoteException(e1.getMessage(), e1);
		} catch (ServiceException e1) {
			logger.debug("Exception hitting publisher. Aborting getWorkArea. " + e1.getMessage());
			throw new RemoteException(e1.getMessage(), e1);
		}

		try {
			// A RemoteException from the publisher is logged and rethrown unchanged, so the caller
			// sees the publisher's own error.
			publisherService.publishWorkArea(aCatalogName, aUserName, AesCbcEncrypter.encrypt(aPassword), aWorkAreaId, releaseNotifications);
		} catch (RemoteException e1) {
			logger.debug("Exception hitting publisher url. Aborting getWorkArea. " + e1.getMessage());
			throw e1;
		}
	}

	/* (non-Javadoc)
	 * @see redwood.wachabe.webservice.ICatalog#createFolder(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void createFolder(String aUserName, String aPassword, String aCatalogName, String aParentFolderPath, String aNewFolderName) throws NotAuthorizedFault, NotFoundFault, BadNameFault, DuplicateFault, DuplicateFolderException, CantPublishToSmartFoldersException, AuthorizationException, FolderServiceException, CatalogServiceException, CannotCreateFolderException {
		// Steps run in order: reserved-name check, authentication, parent lookup by path,
		// smart-folder parent check, access lookup by id, role or write-permission check, folder
		// creation, then activity logging. A BadNameException from any step becomes BadNameFault;
		// other checked exceptions propagate as declared.
		try {

			_messages = Messages.getInstance();
			String smartfoldername = _messages.getMessage("common.text.Smart.Folders");
			String publicfoldername = _messages.getMessage("common.text.Public");
			String personalfoldername = _messages.getMessage("common.text.Personal");

			// Only the Smart Folders name is rejected at this point. Because equalsIgnoreCase is
			// used, the toLowerCase call has no effect on the outcome.
			if (aNewFolderName.equalsIgnoreCase(smartfoldername.toLowerCase())) {
				//If you are trying to publish on reserved folders like Smart Folder, throw CantPublishToSmartFoldersException
				logger.error("Cannot publish reports to folder named "+ smartfoldername + " or " + publicfoldername + " or " + personalfoldername + " as it is a reserved folder name");
				throw new CantPublishToSmartFoldersException(smartfoldername);
			}

			MemberBO member = getMember(aUserName,aPassword,aCatalogName);

			FolderService folderService = new FolderService();
			FolderBO parent = folderService.getFolder(member, aParentFolderPath, false);

			// This catches an attempt to create a folder inside the Smart Folders system folder
			// when the parent is reached by path rather than by name.
			if (parent.getId() == FolderBO.SystemFolder.SMART_FOLDER.getId()) {
				//If you are trying to publish on reserved folders like Smart Folder, throw CantPublishToSmartFoldersException
				logger.error("Cannot publish reports to folder named "+ smartfoldername + " as it is a reserved folder name");
				throw new CantPublishToSmartFoldersException(smartfoldername);
			}

			FolderContentAccessBO folderBO = null;

			// The parent's access record is loaded by id for the write-permission test. A failure
			// to load it is reported as NotAuthorizedFault, not NotFoundFault.
			try {
				folderBO = ServiceFactory.getInstance().getFolderService().getFolder(member,
                        parent.getId(), false, false);
			} catch (NumberFormatException e1) {
				logger.error(e1.getMessage());
				throw new NotAuthorizedFault();
			} catch (FolderServiceException e1) {
				logger.error(e1.getMessage());
				throw new NotAuthorizedFault();
			}

			//Ensure user has permission to create folder
			if (!(member.getRole().getId() == RoleBO.SUPER_ADMIN || member.getRole().getId() == RoleBO.CATALOG_ADMIN || folderBO.hasWriteAccess())) {
				throw new NotAuthorizedFault();
			}

			// The folder is added before the catalog id is checked. A catalog id below 1 therefore
			// raises CatalogInvalidException after the folder already exists.
			folderService.addFolder(member, "", parent.getId(), aNewFolderName, null);

			CatalogService service = new CatalogService();
			int catalogId = -1;
			catalogId = service.getCatalog(aCatalogName).getId();

			if (catalogId < 1) {
				throw new CatalogInvalidException(aCatalogName);
			}
			// The activity is recorded against the catalog id with "WS_Client" as its source and
			// the new folder's name as its detail.
			ActivityLogger.logActivity(
		        catalogId,
		        ActivityTypeDO.ActivityTypeEnum.FOLDER_CREATE,
		        member.getName(),
		        "WS_Client",
		        aNewFolderName
		    );

		} catch (BadNameException e) {
			throw new BadNameFault();
		}
	}

	/* (non-Javadoc)
	 * @see redwood.wachabe.webservice.ICatalog#getFile(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void getFile(String aUserName, String aPassword, String aCatalogName, String aPathedFileName, String aTargetLocation) throws NotAuthorizedFault, NotFoundFault {
		// Authenticate user
		MemberBO member = getMember(aUserName,aPassword,aCatalogName);

		// Find folder for report
		FolderService folderService = new FolderService();
		// The input is split as "folder/name.ext:version". For "/Public/Sales/report.pdf:3",
		// slash=13, so path="/Public/Sales"; dot=20, so pubName="report"; colon=24, so version=3.
		// A name without any '/' makes substring(0,-1) throw.
		int slash = aPathedFileName.lastIndexOf('/');
		String path = aPathedFileName.substring(0,slash);
		FolderBO folder = null;
		try {
			folder = folderService.getFolder(member, path, false);
		} catch (FolderServiceException e1) {
			logger.debug("Exception getting folder " + e1.getMessage());
			throw new NotFoundFault();
		}


		// Find publication with name for report
		int dot = aPathedFileName.indexOf('.');
		// dot is the first '.' anywhere in the string, including any '.' inside folder names, and
		// the input must contain one for substring to succeed.
		String pubName = aPathedFileName.substring(slash+1,dot);

		// Find version id after the colon; 0 when none is given

		int colon = aPathedFileName.indexOf(':');
		int version;
		if (colon < 0) {
			version = 0;
		} else {
			String versionIdVal = aPathedFileName.substring(colon+1);
			// A non-numeric version after the colon throws NumberFormatException, which is not
			// caught here.
			version = Integer.parseInt(versionIdVal);
		}

		PublicationService pubService = new PublicationService();
		VersionService versionService = new VersionService();

		RWDBHandler dbHandler = new RWDBHandler();
		// The catalog id is read directly through RWDBHandler by name, not through the catalog
		// service used for authentication.
		int catalogId = dbHandler.getCatalogId(aCatalogName);

		try {
			// The lookup's result is not kept. Publication and authorization failures are logged
			// and swallowed, so the caller gets no fault for them.
			pubService.getPublicationByNameAndFolderId( member, catalogId, pubName, folder.getId());


		} catch (PublicationServiceException e) {
			logger.error( e.getMessage(), e);
		} catch (AuthorizationException e) {
			logger.error( e.getMessage(), e);
		}
	}

	/**
	 * Generate a list of subfolder names and number of subfolders below them for the specified folder. All
	 *  strings returned are name;1 (or 0);path where 1 means children and zero means no children.
	 */
public String[] getSubFolderList(String userName, String password, String catalogName, String folderPath)
			throws RemoteException {

		// Authentication is repeated inline rather than through getMember. Each entry is
		// "name;flag;path", for example "Sales;1;/Public/Sales" for a subfolder that has children.
		try {
			CatalogBO catalog = catalogService.getCatalog(catalogName);
			MemberBO member = authenticationService.getAuthenticatedMember(userName, password, null, catalog, "", true);

			FolderService folderService = new FolderService();
			FolderBO folder = folderService.getFolder( member,
																folderPath, false);
			// A null folder from the lookup becomes NotFoundFault. NotFoundFault and
			// NotAuthorizedFault are thrown as RemoteException subtypes that this signature
			// permits.
			if (folder == null) {
				throw new NotFoundFault();
			}

			List<FolderContentAccessBO> subFolders = folderService.getSubfolders( member, folder.getId());

			List<String> result = new ArrayList<String>();
			if (subFolders != null) {
				Iterator<FolderContentAccessBO> it = subFolders.iterator();
				while (it.hasNext()) {
					FolderBO f = it.next();
					// Hide Smart Folders.
					if(!f.getName().equalsIgnoreCase("Smart Folders")){
					result.add(f.getName() + ";" + (f.hasChildren()? "1" : "0") + ";" + f.getPath());
					}
				}
			}
			return result.toArray(new String[result.size()]);

		} catch (AuthorizationException e) {
			logger.error("Exception authenticating user id and password." + e.getMessage(), e);
			throw new NotAuthorizedFault();
		} catch (FolderServiceException e) {
			logger.error("Exception authenticating user id and password." + e.getMessage(), e);
			throw new RemoteException();
		} catch (CatalogServiceException e) {
			logger.error("Exception authenticating user id and password." + e.getMessage(), e);
			throw new RemoteException();
		}
	}

	/**
	 * Delete the work area with the given id.
	 */
	public void deleteWorkArea(String aUserName, String aPassword, String aCatalogName, int aWorkAreaId)
			throws NotFoundFault, NotAuthorizedFault, RemoteException {

		// Authentication and authorization failures both become NotAuthorizedFault. Catalog lookup
		// and work-area deletion failures become a bare RemoteException.
		MemberBO member = null;
		try {
			CatalogBO catalog = catalogService.getCatalog(aCatalogName);
			member = authenticationService.getAuthenticatedMember(aUserName, aPassword, null, catalog, "", true);
			WorkAreaService workService = new WorkAreaService();
			workService.deleteWorkAreaById(member, catalog, aWorkAreaId);

		} catch (AuthenticationException e) {
			logger.error("Exception authenticating user:" + e.getMessage(), e);
			throw new NotAuthorizedFault();
		} catch (CatalogServiceException e) {
			logger.error("Exception getting catalog:" + e.getMessage(), e);
			throw new RemoteException();
		} catch (AuthorizationException e) {
			logger.error("Exception authorizing user:" + e.getMessage(), e);
			throw new NotAuthorizedFault();
		} catch (WorkAreaServiceException e) {
			logger.error("Exception deleting workarea:" + e.getMessage(), e);
			throw new RemoteException();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see redwood.wachabe.webservice.ICatalog#getFormats(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public FormatDetail[] getFormats(String aUserName, String aPassword, String aCatalogName) throws NotAuthorizedFault {

		// The member is used only as an authentication gate, since formats are then fetched by
		// catalog name alone. A catalog lookup failure is reported as NotAuthorizedFault.
		MemberBO member = null;
		try {
			CatalogBO catalog = catalogService.getCatalog(aCatalogName);
			member = authenticationService.getAuthenticatedMember(aUserName, aPassword, null, catalog, "", true);

		} catch (AuthorizationException nfe) {
			throw new NotAuthorizedFault();
		} catch (CatalogServiceException e) {
			logger.error("Exception getting formats:" + e.getMessage(), e);
			throw new NotAuthorizedFault();
		}

		PublicationService pubService = new PublicationService();
		List<FormatBO> formatBOs = null;

		// A PublicationServiceException is logged and the method returns null rather than an empty
		// array.
		try {
			formatBOs = pubService.getAllFormats(aCatalogName);
			List<FormatDetail> results = new ArrayList<FormatDetail>();
			Iterator<FormatBO> iter = formatBOs.iterator();
			while (iter.hasNext()) {
				FormatBO format = iter.next();
				results.add(new FormatDetail(format));
			}
			return results.toArray(new FormatDetail[results.size()]);
		} catch (PublicationServiceException e) {
			logger.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Shared authentication step for createFolder and getFile. Any catalog lookup or authorization
	 * failure becomes NotAuthorizedFault, with the cause logged only at debug level.
	 */
	public MemberBO getMember(String userName,String password, String catalogName) throws NotAuthorizedFault {
		MemberBO member = null;
		try {
			//Get the catalog
			CatalogBO catalog = catalogService.getCatalog(catalogName);

			member = authenticationService.getAuthenticatedMember(userName, password, null, catalog, "",true);
			 return member;
		} catch (AuthorizationException e) {
			logger.debug("Unable to authenticate user " + e.getMessage());
			throw new NotAuthorizedFault();
		} catch (CatalogServiceException e) {
			logger.debug("Unable to authenticate user " + e.getMessage());
			throw new NotAuthorizedFault();
		}

	}

public String[] getCatalogListforUser(String username) throws RemoteException,NotFoundFault{

	String[] catalogList=null;
	List<CatalogBO> catalogListForUser=new ArrayList<CatalogBO>();

	try {

		String domain = null;
		boolean userNameHasDomain = (username.indexOf("\\")!=-1)?true:false;

		if (userNameHasDomain){
			domain = username.substring(0,username.indexOf("\\"));
			username = username.substring(username.indexOf("\\")+1);
		}

		catalogListForUser = catalogService.getCatalogListForUser(username,domain);
		// The array is sized from the service list, so the names keep the service's order.
		catalogList = new String[catalogListForUser.size()];
		int n = catalogListForUser.size();
		for(int i=0;i<n;i++){
		CatalogBO catalog = catalogListForUser.get(i);
		catalogList[i]=(catalog.getName());
		}

	} catch (CatalogServiceException e) {
		logger.error( e.getMessage(), e);
	}

	return catalogList;

}


/**
 * Returns the folder's name, or "" when the member is null, when the lookup throws or when the
 * folder is null. Authentication and catalog failures instead raise NotAuthorizedFault.
 */
public String getFolder(String username, String password, String catalogName,String folderpath) throws RemoteException, NotFoundFault, NotAuthorizedFault {
		MemberBO member = null;
		try {
			//Get the catalog
			CatalogBO catalog = catalogService.getCatalog(catalogName);

			//Authenticate
			member = authenticationService.getAuthenticatedMember(username, password, null, catalog, "",true);
		} catch (AuthorizationException nfe) {
			throw new NotAuthorizedFault();
		} catch (CatalogServiceException e) {
			throw new NotAuthorizedFault();
		}

		if(member != null){
		FolderService folder = new FolderService();
		FolderBO f = null;
		try{
			// Any path starting with "/public" has that prefix capitalized, for example
			// "/public/Sales" becomes "/Public/Sales". Because this is a prefix test, "/publicity"
			// also becomes "/Publicity".
			if(folderpath.startsWith("/public")){
				folderpath = folderpath.replaceFirst("/public","/Public");
			}
			f = folder.getFolder(member, folderpath, false);
		}catch(Exception e){

			return "";

		}
		if(f != null){

		return f.getName();
		}
	}
	return "";
}
}
