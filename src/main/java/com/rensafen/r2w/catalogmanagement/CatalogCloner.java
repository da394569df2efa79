/*
 * Copies the contents of one existing catalog into another, from settings, roles and members
 * through folders, content access and published documents to keywords, categories, notes, saved
 * searches and annotations, each step gated by a flag in the copy options. The constructor gathers
 * the service objects and the publisher web-service port. cloneCatalog must run initSource and
 * initTarget first, because every later step reads and writes through the super admin found in
 * each catalog. Objects are matched between the catalogs mostly by name and domain for members, by
 * path for folders and categories, by name for keywords and publications, and by create date for
 * versions. Documents reach the target by being staged in one publisher work area per folder, each
 * with a metadata file, and archived documents are moved to a new local or FTP archive. Later
 * steps look up what earlier steps created, so the order inside cloneCatalog matters.
 */
package com.rensafen.r2w.catalogmanagement;

import com.rensafen.r2w.domain.bo.AttachmentBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.CategoryBO;
import com.rensafen.r2w.domain.bo.ClientInfoBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.FavoriteBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.GlobalColumnBO;
import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.KeywordValueBO;
import com.rensafen.r2w.domain.bo.ListViewBO;
import com.rensafen.r2w.domain.bo.MatchRuleBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.bo.NoteBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.bo.SearchCriteriaBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dto.AttachmentDTO;
import com.rensafen.r2w.domain.dto.CopyCatalogOptionsDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseAlreadyInUseException;
import com.rensafen.r2w.infrastructure.exception.data.DatabaseConnectivityException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateCatalogException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateFavoriteException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMatchRuleException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMemberException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicatePubProfileException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateSavedSearchException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogDisplayNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogWorkingDirectoryInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.DatabaseNameInvalidException;
import com.rensafen.r2w.infrastructure.exception.security.ManageAllCatalogsAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageAllFoldersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageContentAccessAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.NewManageApprovalTemplatesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CantChangeAuthorizationForSystemAdminRolesException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogClonerPublishException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CategoryServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CreateSubscriptionException;
import com.rensafen.r2w.infrastructure.exception.service.DBPropertiesPathMissingException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FavoriteServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderAccessServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidDirectoryException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordServiceException;
import com.rensafen.r2w.infrastructure.exception.service.LdapException;
import com.rensafen.r2w.infrastructure.exception.service.MatchRuleServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberSettingsServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublishingServiceException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapConnectivityException;
import com.rensafen.r2w.infrastructure.exception.service.RoleAlreadyExistsException;
import com.rensafen.r2w.infrastructure.exception.service.SavedSearchServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SubscriptionServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SystemSuperAdminForCatalogNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.TooManyFoldersException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.BadNameException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogConfigurationException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.exception.utility.R2WGenericException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.api.LdapService;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.persistence.manager.StaticDataManager;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.service.CategoryService;
import com.rensafen.r2w.service.ColumnService;
import com.rensafen.r2w.service.ContentAccessService;
import com.rensafen.r2w.service.DocumentService;
import com.rensafen.r2w.service.FavoriteService;
import com.rensafen.r2w.service.FolderService;
import com.rensafen.r2w.service.KeywordService;
import com.rensafen.r2w.service.MatchRuleService;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.service.MemberSettingsService;
import com.rensafen.r2w.service.NewApproverService;
import com.rensafen.r2w.service.NoteService;
import com.rensafen.r2w.service.PublicationService;
import com.rensafen.r2w.service.SearchService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.SubscriptionService;
import com.rensafen.r2w.service.VersionService;
import com.rensafen.r2w.services.ws.publishing.PublishingServiceFault;
import com.rensafen.r2w.services.ws.publishing.RwPublisher_PortType;
import com.rensafen.r2w.services.ws.publishing.RwPublisher_ServiceLocator;
import com.rensafen.r2w.settings.CatalogConfiguration;
import com.rensafen.r2w.settings.db.SettingsDB;
import com.rensafen.r2w.settings.services.SettingsService;
import com.rensafen.services.PubprofileService;
import com.rensafen.utility.AesCbcEncrypter;
import com.rensafen.utility.FileUtil;
import com.rensafen.utility.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.ServiceException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Holds one source catalog, one target catalog and the super admin acting in each; an instance
 * drives one clone run, and the fields set by initSource and initTarget are read by every copy
 * step. Deprecation warnings are suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class CatalogCloner
{
  /**
   * Class literal handed to the logger factory so that log output is registered under this class.
   */
  private static Class<CatalogCloner> thisClass = CatalogCloner.class;
  private static Logger               logger    = LoggerFactory
                                                    .getRegisteredLogger(
                                                        thisClass,
                                                        "(C) Copyright 2014 Example Corp., Exampleton",
                                                        "$Id$");

  // services from the R2W common layer
  private MemberService                memberService          = null;
  private CatalogService               catalogService         = null;
  private FolderService                folderService          = null;
  private SettingsService              settingsService        = null;
  private ContentAccessService         contentAccessService   = null;
  private SubscriptionService          subscriptionService    = null;
  private PubprofileService            pubprofileService      = null;
  private MatchRuleService             matchRuleService       = null;
  private SearchService                searchService          = null;
  private CategoryService              categoryService        = null;
  private KeywordService               keywordService         = null;
  private MemberSettingsService        memberSettingsService  = null;
  private PublicationService           publicationService     = null;
  private VersionService               versionService         = null;
  /**
   * Locator used once, in getPublisherService, to resolve the publisher port from a URL stored in
   * the system settings.
   */
  private RwPublisher_ServiceLocator   publisherWSLocator     = null;
  /**
   * Port used to open a work area per folder and to publish it; it stays null when the lookup in
   * the constructor fails, and both createWorkarea and copyDocuments call through it.
   */
  private RwPublisher_PortType         publisherService       = null;
  private DocumentService              documentService        = null;
  private FavoriteService              favoriteService        = null;
  private NoteService                  noteService            = null;
  private ColumnService                columnService          = null;
  private LdapService                  ldapService            = null;

  // source catalog
  private String                       sourceCatalogName      = null;
  /**
   * Replaced in initSource by a fresh lookup through sourceCatalogName, so the object given to the
   * constructor mainly supplies the name, and its id when createCatalog runs first.
   */
  private CatalogBO                    sourceCatalog          = null;
  /**
   * A super admin of the source catalog whose name matches the admin name in the copy options;
   * every read from the source catalog is made as this member.
   */
  private MemberBO                     authorizedMemberInSourceCatalog = null;

  // target catalog
  private String                       targetCatalogName      = null;
  /**
   * Set at the end of initTarget from targetCatalog; steps that pass a bare catalog id for the
   * target use this value.
   */
  private int                          targetCatalogId;
  private CatalogBO                    targetCatalog          = null;
  /**
   * Target counterpart of the source admin, found by the same login name among the target's super
   * admins; every write into the target is made as this member.
   */
  private MemberBO                     authorizedMemberInTargetCatalog = null;

  // configuration for the target catalog
  private CatalogConfiguration         targetCatalogConfiguration = null;
  /**
   * Flags that choose which steps cloneCatalog runs, plus the admin name, password, version option
   * and archive settings those steps use.
   */
  private CopyCatalogOptionsDTO        copyOptions            = null;

  /**
   * Used only to parse the optional start and end dates in copyDocuments; the pattern has no
   * separators between hour, minute and second, so those callers append T000000 or T235959 to a
   * bare yyyy-MM-dd date.
   */
  private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HHmmss");
  
  /**
   * Passed as the last argument whenever the publisher is asked for a new work area.
   */
  private static final String CATALOG_MANAGEMENT_PUBLISH = "CATALOG_MANAGEMENT_PUBLISH" ;

  /**
   * Services are created directly or taken from the shared ServiceFactory and LdapFactory
   * instances. A PublishingServiceException from the publisher lookup is only logged, so
   * construction succeeds and publisherService stays null; a failure to read the publisher URL
   * from the settings database is not caught and escapes as RWDBSQLException. The target name and
   * copy options come from the target configuration, which therefore must be non-null.
   */
  public CatalogCloner(CatalogBO sourceCatalog, CatalogConfiguration targetCatalogConfiguration) throws RWDBSQLException
  {
    memberService = new MemberService();
    catalogService = new CatalogService();
    folderService = new FolderService();
    settingsService = new SettingsService();
    contentAccessService = ServiceFactory.getInstance().getContentAccessService();
    subscriptionService = ServiceFactory.getInstance().getSubscriptionService();
    pubprofileService = ServiceFactory.getInstance().getPubprofileService();
    matchRuleService = ServiceFactory.getInstance().getMatchRuleService();
    searchService = ServiceFactory.getInstance().getSearchService();
    categoryService = ServiceFactory.getInstance().getCategoryService();
    keywordService = ServiceFactory.getInstance().getKeywordService();
    memberSettingsService = ServiceFactory.getInstance().getMemberSettingsService();
    publicationService = ServiceFactory.getInstance().getPublicationService();
    versionService = ServiceFactory.getInstance().getVersionService();
    documentService = ServiceFactory.getInstance().getDocumentService();
    favoriteService = ServiceFactory.getInstance().getFavoriteService();
    columnService = ServiceFactory.getInstance().getCustomViewService();
    noteService = ServiceFactory.getInstance().getNoteService();
    ldapService = LdapFactory.getInstance().getService();

    this.publisherWSLocator = new RwPublisher_ServiceLocator();
    try
    {
      // The port is resolved once here and reused for every work area and publish call of the run.
      this.publisherService = getPublisherService();
    }
    catch (PublishingServiceException e)
    {
      logger.error("Unable to get the publisher web service", e);
    }

    this.targetCatalogConfiguration = targetCatalogConfiguration;
    this.targetCatalogName = this.targetCatalogConfiguration.getCatalogName();
    this.copyOptions = this.targetCatalogConfiguration.getCatalogCopyOptions();

    this.sourceCatalog = sourceCatalog;
    // Only the name is kept for later; initSource replaces sourceCatalog with a freshly loaded
    // object.
    this.sourceCatalogName = this.sourceCatalog.getName();

  }

  /**
   * Runs the enabled copy steps in a fixed order after resolving the acting admin in both
   * catalogs; any exception a step lets through stops the run, and steps already done are not
   * undone. Members need roles, content access needs folders and members, documents are published
   * into the copied folders, saved searches need the copied categories and keywords, and
   * favorites, keywords, categories, notes, subscriptions and annotations look up the publications
   * and versions that publishing created.
   */
  public void cloneCatalog() throws R2WException
  {
    initSource(copyOptions.getAdminName());// find authorized member for source catalog by login name
    
    // initTarget also sets targetCatalogId, which the copy steps pass to the services, so it must
    // run before any of them.
    initTarget(copyOptions.getAdminName()); // find authorized member for target catalog by login name
    
    if (copyOptions.isCatalogSettings())
    {
      copyCatalogSettings();
      copyListViewSettings();  
      // Static data is reinitialized right after the target's settings and list views are written,
      // before roles or members are copied.
      StaticDataManager.reinit();
    }
    
    if (copyOptions.isRoles())
    {
      // Roles go before members because copyMembers gives each copied member the target role with
      // the same name.
      copyRoles();
    }
    
    if (copyOptions.isMembers())
    {

      // Both users and groups are requested; the two flags only choose the member type read from
      // the source.
      copyMembers(true, true) ;  
    }
    
    if (copyOptions.isFolders())
    {
      // The path list argument is null, so when foldersAll is false copyFolders receives an empty
      // list and creates no folders.
      copyFolders(copyOptions.isFoldersAll(),null); 
    } 

    if (copyOptions.isContentAccess())
    {
      // Content access walks the target's folders and looks up target members, so it relies on the
      // folder and member steps having run.
      copyContentAccess();   
    }
    
    if (copyOptions.isPubProfiles())
    {
      boolean webCopy = true ;
      // With webCopy true, copyPubprofiles clears each profile's approver template id.
      copyPubprofiles(webCopy);
    }
    
    if (copyOptions.isMatchRules())
    {      
      // Match rules refer to publication profiles by name, so they run after the profiles exist in
      // the target.
      copyMatchRules();     
    }
    
    if (copyOptions.isUserPreferences())
    {
      copyPreferences();
    }
    
    if (copyOptions.isPublications())
    {
      boolean latestOnly = true ;
      // Start and end dates stay null, so copyDocuments applies no date range in this run.
      String startDate = null ;
      String endDate = null ;
      
      // version option 1 means all versions are copied
      int versionOption = copyOptions.getVersionOption() ;
      if ( versionOption == 1 )
         latestOnly = false ;      
      
      // The password from the options is passed through AesCbcEncrypter.encrypt before it goes to
      // the publisher with each work-area request and publish call.
      String encryptedPassword = AesCbcEncrypter.encrypt(copyOptions.getEncryptedPassword()) ;     
      
      boolean copyArchive = copyOptions.isArchivedFiles() ;
      String targetArchiveLocation = copyOptions.getArchiveLocation() ;
      FTPArchiveInfo newFTPArchive = null;
      // An FTP target archive is only described when a server is configured; without one, archived
      // versions whose source archive is on FTP are not copied, while local archives still are.
      if(copyOptions.getArchiveFtpServer() != null)
      {
        newFTPArchive = new FTPArchiveInfo();
        newFTPArchive.ftpTempDir = newFTPArchive.hostname = copyOptions.getArchiveFtpServer();
        newFTPArchive.username = copyOptions.getArchiveFtpUsername();
        newFTPArchive.passiveMode = copyOptions.isFtpPassive();
        newFTPArchive.password = copyOptions.getArchiveFtpPassword();
      }
      
      try
      {
        // ParseException can only come from the date parsing in copyDocuments; it is wrapped so
        // cloneCatalog keeps throwing only R2WException types.
        copyDocuments(latestOnly, startDate, endDate, encryptedPassword, copyArchive, targetArchiveLocation,newFTPArchive);
      }
      catch (ParseException e)
      {
        throw new R2WGenericException(e);
      }
      
    }
    
    if (copyOptions.isFavorites())
    {
      // Favorites, keywords, categories and notes all reach target documents through publications
      // that copyDocuments published, so they find nothing for publications that step did not
      // create.
      copyFavorites();     
    }
    
    if (copyOptions.isKeywords())
    { 
      copyKeywords();
    }
    
    if (copyOptions.isCategories())
    {    
      copyCategories();
    }
    
    if (copyOptions.isNotes())
    {    
      copyNotes();
    }
    
    if (copyOptions.isSubscriptions())
    {
      // Subscriptions are matched to target publications by name and folder and are skipped when
      // the publication is missing.
      copySubscriptions();
    }
    
    if (copyOptions.isApproverRules())
    {
      // Approver templates are created after the profiles, whose template ids copyPubprofiles has
      // already cleared.
      copyApproverTemplates();
    }
    
    if (copyOptions.isSavedSearches())
    {
      // Saved searches translate their category and keyword ids through target categories and
      // keywords, which exist only once those steps have run.
      copySavedSearches();
    }
    
    if (copyOptions.isAnnotations())
    {
      // Both this step and copyNotes start from getAllNotes of the source catalog and add notes to
      // the target through clonerAddNote.
      copyAnnotations(copyOptions.isAppendToExistingAnnotations());
    }
  }


  /**
   * initialize source catalog and get authorized member 
   * 
   * @param adminName
   * @throws CatalogServiceException
   * @throws MemberServiceException
   * @throws SystemSuperAdminForCatalogNotFoundException
   */
  private void initSource(String adminName) throws CatalogServiceException, MemberServiceException,
      SystemSuperAdminForCatalogNotFoundException
  {
    // The source catalog is reloaded by name, so its id and settings come from the stored catalog
    // rather than the object passed in.
    this.sourceCatalog = catalogService.getCatalog(sourceCatalogName);

    List<MemberBO> superAdmins = this.memberService.getSuperAdmins(sourceCatalog.getId());
    
    for(MemberBO admin : superAdmins)
    {
      // Login names are compared ignoring case; when several super admins match, the first one
      // returned wins.
      if (admin.getName().equalsIgnoreCase(adminName))
      {
        authorizedMemberInSourceCatalog = admin ;
        break;
      }
    }

    // A match with an id of zero or below counts as not found, as does an empty super-admin list;
    // the exception stops cloneCatalog before anything is copied.
    if (authorizedMemberInSourceCatalog == null || authorizedMemberInSourceCatalog.getId() <= 0)
    {
      logger.error("Cannot find Super Admin by login name: " + adminName +  " in the source catalog." );
      throw new SystemSuperAdminForCatalogNotFoundException(adminName, sourceCatalog.getName());
    }

  }

  /**
   * initialize target catalog and get authorized member
   * 
   * @param adminName
   * @throws CatalogServiceException
   * @throws MemberServiceException
   * @throws SystemSuperAdminForCatalogNotFoundException
   */
  private void initTarget(String adminName) throws CatalogServiceException, MemberServiceException, SystemSuperAdminForCatalogNotFoundException
  {
    this.targetCatalog = catalogService.getCatalog(this.targetCatalogName);

    // the member used in the target catalog is one of its super admins, so that it is authorized for everything
    // done while populating the target catalog.
    List<MemberBO> superAdmins = this.memberService.getSuperAdmins(targetCatalog.getId());
    
    for (MemberBO admin : superAdmins )
    {
      // The same admin name as in the source is used, so the acting admin must exist as a super
      // admin in both catalogs under that name, in any letter case.
      if (admin.getName().equalsIgnoreCase(adminName))
      {
        authorizedMemberInTargetCatalog = admin ;
        break;
      }
    }

    if (authorizedMemberInTargetCatalog == null || authorizedMemberInTargetCatalog.getId() <= 0)
    {
      logger.error("Cannot find Super Admin by login name: " + adminName +  " in the target catalog." );
      throw new SystemSuperAdminForCatalogNotFoundException(adminName, targetCatalog.getName());
    }

    // Set only after the admin check passes, so a failed initTarget leaves it at its previous
    // value, zero on a new instance.
    targetCatalogId = targetCatalog.getId();
  }

  /**
   * Creates a new catalog named after the target from a copy of the source catalog's
   * configuration: name, display name and data source URL are replaced, and the working and
   * indexer directories are moved beside the source's. The call goes through settingsService as
   * the source admin, so initSource must have set that member beforehand.
   */
  void createCatalog(String newDataSourceURL) throws CatalogConfigurationException, ManageAllCatalogsAuthorizationException,
      DuplicateCatalogException, RWLdapConnectivityException, CatalogNameInvalidException, DatabaseNameInvalidException, DatabaseConnectivityException,
      DatabaseAlreadyInUseException, CatalogDisplayNameInvalidException, DBPropertiesPathMissingException, CatalogWorkingDirectoryInvalidException, InvalidDirectoryException
  {
    logger.info("Create new catalog " + this.targetCatalogName);

    int sourceCatalogId = this.sourceCatalog.getId();

    // The configuration is fetched fresh and edited in place; it is the source's settings with
    // target values, not the target configuration held by this instance.
    CatalogConfiguration sourceCatalogConfig = settingsService.getCatalogConfiguration(sourceCatalogId);

    sourceCatalogConfig.setCatalogName(targetCatalogName);
    sourceCatalogConfig.setCatalogDisplayName(targetCatalogName);
    sourceCatalogConfig.setDataSourceURL(newDataSourceURL);

    String existingHivePath = sourceCatalogConfig.getPathToCatalogWorkingDirectory();

    // The path is cut at the last occurrence of the source name and the target name is appended,
    // so the source name must occur in the path or substring receives -1 and throws. Example:
    // D:\hives\Sales with source Sales and target Sales2 gives D:\hives\Sales2, and
    // D:\hives\Sales\work also gives D:\hives\Sales2, since anything after the last Sales is
    // dropped.
    int index = existingHivePath.lastIndexOf(this.sourceCatalogName);

    String newHivePath = existingHivePath.substring(0, index);

    newHivePath = newHivePath + this.targetCatalogName;

    logger.debug("new hive path is: " + newHivePath);

    sourceCatalogConfig.setPathToCatalogWorkingDirectory(newHivePath);

    String existingIndexPath = sourceCatalogConfig.getPathToIndexerWorkingDirectory();

    if (!isEmpty(existingIndexPath))
    {
      // The indexer path keeps whatever follows the old working directory, which it is expected to
      // start with: D:\hives\Sales\index becomes D:\hives\Sales2\index. An indexer path shorter
      // than the working directory makes substring throw.
      String existingIndexEndPart = existingIndexPath.substring(existingHivePath.length());

      String newIndexPath = newHivePath + existingIndexEndPart;

      logger.debug("new index path is: " + newIndexPath);
      sourceCatalogConfig.setPathToIndexerWorkingDirectory(newIndexPath);
    }

    settingsService.createCatalog(authorizedMemberInSourceCatalog, sourceCatalog, sourceCatalogConfig);

  }

  /**
   * True for null or for a string that is blank after trimming; createCatalog uses it to decide
   * whether an indexer path is set.
   */
  private static boolean isEmpty(String aString)
  {

    if (aString == null || aString.trim().equals(""))
    {
      return true;
    }

    return false;
  }

  /**
   * Both copies are made as the source admin: catalog settings are copied between the two catalog
   * ids, then the LDAP configuration from source to target. An LdapException ends cloneCatalog
   * after the settings have already been written.
   */
  private void copyCatalogSettings() throws CatalogSettingsException, ManageCatalogAuthorizationException,
      DBPropertiesPathMissingException, LdapException
  {
    logger.info("Copy catalog settings");

    settingsService.copyCatalogSettings(this.authorizedMemberInSourceCatalog, this.sourceCatalog.getId(), this.targetCatalog.getId());
    
    ldapService.copy(authorizedMemberInSourceCatalog, sourceCatalog, targetCatalog);    
  }
  
  private void copyListViewSettings() throws R2WException
  {
    logger.info("Copy list view settings");

    // Global columns are read and written as one list, so the target receives the source's whole
    // set in a single call.
    List<GlobalColumnBO> sourceGlobalColumnBOList = columnService.getAllGlobalColumns( authorizedMemberInSourceCatalog, sourceCatalog.getId() );

    columnService.setGlobalColumns( authorizedMemberInTargetCatalog, targetCatalog.getId(), sourceGlobalColumnBOList );

    List<ListViewBO> sourceListViewBOList = columnService.getListViews( authorizedMemberInSourceCatalog, sourceCatalog.getId() );

    for(ListViewBO sourceListViewBO : sourceListViewBOList )
    {
      // Each listed view is loaded again by its name type to get the full view before it is
      // written; the list entries serve only to supply those types.
      ListViewBO aSourceListViewBO = columnService.getListView( authorizedMemberInSourceCatalog, sourceCatalog.getId(), sourceListViewBO.getName().getType() );

      columnService.setListView( authorizedMemberInTargetCatalog, targetCatalog.getId(), aSourceListViewBO );
    }
    
  }

  /**
   * Roles are read through the source admin. Every role with an id outside the four built-in ones
   * is added with its permission flags; a RoleAlreadyExistsException from addRole is not caught
   * here and ends cloneCatalog.
   */
  private void copyRoles() throws MemberServiceException, AuthorizationException, CantChangeAuthorizationForSystemAdminRolesException,
      RoleAlreadyExistsException
  {
    logger.info("Copy roles");

    // roles 1 to 4 already exist in the target catalog: only role 4 is updated, the others are skipped.

    List<RoleBO> roles = this.memberService.getRoles(this.authorizedMemberInSourceCatalog);

    for (RoleBO role : roles)
    {
      int roleId = role.getId();
      if (roleId != 2 &&
          roleId != 3 &&
          roleId != 1 &&
          roleId != 4)
      {
        logger.debug("About to add role: " + role.getName() + " with permission flag set to: " + role.getPermissionflags());
        this.memberService.addRole(this.authorizedMemberInTargetCatalog, this.targetCatalogId, role);
      }
      if( roleId == 4)
      {
        logger.debug("About to update role: " + role.getName() + " with permission flag set to: " + role.getPermissionflags());
        this.memberService.updateRole(this.authorizedMemberInTargetCatalog, this.targetCatalogId, role);
      }
    }
  }

  /**
   * Aligns target membership with the source in three passes: remove target users that are absent
   * from the source, add source members missing from the target with their role mapped by name,
   * then rebuild group membership from the source's groups. Members are matched by name and
   * domain. With both flags false nothing happens; cloneCatalog always passes true for both, so
   * the ALL type is requested.
   */
  private void copyMembers(boolean copyUsers, boolean copyGroups) throws ManageCatalogMembersAuthorizationException, MemberServiceException
  {
    List<MemberBO> members = null;

    int memberType = -1;

    if (copyUsers && copyGroups)
    {
      logger.info("Copy members");
      memberType = MemberBO.Type.ALL.getCode();
    }
    else if (copyUsers)
    {
      logger.info("Copy users");
      memberType = MemberBO.Type.USER.getCode();
      
    }
    else if (copyGroups)
    {
      logger.info("Copy groups");
      memberType = MemberBO.Type.GROUP.getCode();
    }

    if (memberType != -1)
    {
      // first delete users that don't exist in source catalog from target catalog
      List<MemberBO> existingMembersInTarget = memberService.getMembers(this.authorizedMemberInTargetCatalog, MemberBO.Type.USER.getCode() );
      
      // Only users are checked for removal; target groups stay even when the source has no such
      // group. A target user is removed when the source lookup by its name and domain returns
      // null.
      for( MemberBO existingMemberInTarget : existingMembersInTarget )
      {
        MemberBO existingMemberInSource = memberService.getMember(this.authorizedMemberInSourceCatalog, existingMemberInTarget.getName(), existingMemberInTarget.getDomain());
        
        if( existingMemberInSource == null )
        {
          memberService.removeMember(this.authorizedMemberInTargetCatalog, existingMemberInTarget.getId());
        }
      }
      
      
      // get members (users and/or groups)
      members = this.memberService.getMembers(this.authorizedMemberInSourceCatalog, memberType);

      for (MemberBO member : members)
      {
        // Members already in this list, as judged by MemberBO.equals, are not added again; the
        // list is the one read before the removals above.
        if( existingMembersInTarget.contains(member))
          continue ;
        
        // The acting target admin already exists there, so a source member with exactly its domain
        // and name, compared case-sensitively here, is skipped.
        if (member.getDomain().equals(this.authorizedMemberInTargetCatalog.getDomain())
            && member.getName().equals(this.authorizedMemberInTargetCatalog.getName()))
        {
          logger.info("skipping copy of member " + member.getDomain() + "\\" + member.getName() + ", already exists as superadmin in Target catalog");

          continue;
        }

        member.setId(-1); // reset member ID, so that a new ID is generated in destination catalog.
        member.setCatalog(this.targetCatalog); // reset catalog to destination.

        // The role is carried over by name, not by id: a source member with role Auditors gets
        // whatever role is named Auditors in the target, or role 4 when no such role exists.
        RoleBO oldMemberRole = member.getRole();

        // find role by name, and set it for new member
        RoleBO newMemberRole = this.memberService.getRole(this.authorizedMemberInTargetCatalog, oldMemberRole.getName());

        if (newMemberRole == null) 
        {
          // role not found, fall back to role 4
          newMemberRole = this.memberService.getRole(this.authorizedMemberInTargetCatalog, 4);
        }

        member.setRole(newMemberRole);

        try
        {
          logger.debug("About to add member: "+ member.getDomain() + "\\" +  member.getName() );
          // A DuplicateMemberException is logged and only this member skipped; other service
          // errors end the run.
          this.memberService.addMember(this.authorizedMemberInTargetCatalog, member);
        }
        catch (DuplicateMemberException e)
        {
          logger.warn("Duplicate Member: " + member.getName());
          // skip
        }

      }

      // now setup group membership mapping in the target catalog.
      // iterate over all groups in the target catalog and determine their members in the source catalog.
      // each member that exists in the target catalog is added as group member to the target catalog group.
      List<MemberBO> groupsInTarget = this.memberService.getMembers(this.authorizedMemberInTargetCatalog, MemberBO.Type.GROUP.getCode());
      // Groups are read from the target after the additions, so every copied group and any group
      // the target already had is matched by name and domain to its source group.
      for (MemberBO groupInTarget : groupsInTarget)
      {
        // get members of the group in the source catalog
        List<MemberBO> groupMembersInSource = null;
        try
        {
          MemberBO groupInSource = this.memberService.getMemberByNameAndDomainAndType(this.authorizedMemberInSourceCatalog,groupInTarget.getName(), groupInTarget.getDomain(), MemberBO.Type.GROUP.getCode());
          // A MemberServiceException from either lookup skips only this group; the other groups
          // are still processed.
          groupMembersInSource = this.memberService.getMembersForGroup(this.authorizedMemberInSourceCatalog, groupInSource);
        }
        catch (MemberServiceException e)
        {
          // if we can't get groups members, then just continue
          logger.error("Unable to lookup members for group: " + groupInTarget.getName() + " in Source catalog", e);
          continue;
        }
        for (MemberBO groupMemberInSource : groupMembersInSource)
        {
          // get respective member in the target catalog, for use in adding a group member mapping
          MemberBO groupMemberInTarget = null;
          try
          {
            // The group member is found in the target by name, domain and type; a failure to find
            // or add it is logged for that member and does not stop the other mappings.
            groupMemberInTarget = this.memberService.getMemberByNameAndDomainAndType(this.authorizedMemberInTargetCatalog,
                groupMemberInSource.getName(), groupMemberInSource.getDomain(), groupMemberInSource.getType());
            this.memberService.addMemberToGroup(this.authorizedMemberInTargetCatalog, groupMemberInTarget, groupInTarget);
          }
          catch (MemberServiceException e)
          {
            logger.error("Failed to add member: " + groupMemberInSource.getFullName() + " to group: " + groupInTarget.getFullName(), e);
          }
        }
      }

    }
    else
    {
      logger.info("Don't copy members");
      return;
    }

  }

  /**
   * Creates target folders by path, either for the whole source tree or for a pipe-separated list
   * of paths. Folder ids are not carried over: each folder is created through addFoldersFromPath
   * with its source path, and later steps match folders between the catalogs by that path.
   */
  private void copyFolders(boolean copyAllFolders, String foldersToCopy) throws FolderServiceException, InvalidArgumentException, AuthorizationException
  {
    logger.info("Copy folders");

    if (copyAllFolders)
    {
      logger.info("Copying all folders");

      // Ids named in the condition below are skipped by value, then any remaining folder whose
      // isPersonal flag is set.
      List<Integer> folderIds = this.folderService.getRecursiveSubfolderIDs(this.sourceCatalogName,
          FolderBO.SystemFolder.CATALOG_ROOT.getId());
      for (Integer folderId : folderIds)
      {
        if (folderId == FolderBO.SystemFolder.PERSONAL.getId() || folderId == FolderBO.SystemFolder.CATALOG_ROOT.getId()
            || folderId == FolderBO.SystemFolder.PUBLIC.getId() || folderId == 5
            || folderId == FolderBO.SystemFolder.SMART_FOLDER.getId())
        {
          // folder is a system folder so skip these.
          continue;
        }

        FolderBO folder = this.folderService.getFolder(this.sourceCatalogName, folderId);

        if (folder.isPersonal())
        {
          // skip personal folders as well
          continue;
        }

        logger.debug("Adding folder by path: " + folder.getPath());
        // Paths are passed as found in the source, so the target tree has the same folder paths as
        // the source.
        this.folderService.addFoldersFromPath(this.authorizedMemberInTargetCatalog, folder.getPath(), null);

      }

    }
    else
    {
      logger.info("Copying folders by path specified in the catalog_mgmt.properties file.");

      // parse the tokens in the pipe delimited list
      StringTokenizer tokenizer = new StringTokenizer(foldersToCopy == null ? "" : foldersToCopy, "|");

      // loop
      while (tokenizer.hasMoreTokens())
      {
        boolean includeSubfolders = true;
        // Without a suffix, subfolders are included. For /Reports<false> the value is false and
        // the path /Reports; Boolean.parseBoolean gives false for anything but true in any letter
        // case, so /Reports<no> also excludes subfolders. A < without a later > makes substring
        // throw.
        String token = tokenizer.nextToken();
        String path = token;

        // if the user specified whether or not to include subfolders
        // ie: /Employment Contracts|/Employment Contracts/Billing Reports<false>
        if (token.contains("<"))
        {
          // store the indices of the beginning and end angle brackets
          int indexBegin = token.indexOf("<");
          int indexEnd = token.indexOf(">");
          // the value between the angle brackets
          String value = token.substring(indexBegin + 1, indexEnd);
          // trim off whitespace
          value = value.trim();
          // parse the value
          includeSubfolders = Boolean.parseBoolean(value);
          // store the token up to the first angle-bracket
          path = token.substring(0, indexBegin);
        }

        // The path must resolve in the source; a missing folder is logged and its token skipped
        // without creating anything in the target.
        FolderBO folder = folderService.getFolder(sourceCatalogName, path);

        if (null == folder)
        {
          logger.warn("Could not locate folder: " + path + " to copy (in source catalog)");
          continue;
        }

        logger.debug("Adding folder by path: " + path);
        folderService.addFoldersFromPath(authorizedMemberInTargetCatalog, path, null);

        // add subfolders
        if (includeSubfolders)
        {
          logger.debug("Adding sub folders to the folder by path: " + path);
          // Subfolders are added one at a time by their own paths, in the order the recursive id
          // list returns them.
          List<Integer> folderIds = folderService.getRecursiveSubfolderIDs(sourceCatalogName, folder.getId());
          for (Integer folderId : folderIds)
          {
            FolderBO subFolder = folderService.getFolder(sourceCatalogName, folderId);
            path = subFolder.getPath();
            logger.debug("Adding sub folder by path: " + path);
            folderService.addFoldersFromPath(authorizedMemberInTargetCatalog, path, null);
          }
        }
      }
    }
  }

  /**
   * Copies explicit folder permissions by walking the target folders, finding the source folder at
   * the same path and, for each source member with explicit access there, the member with the same
   * name and domain in the target. The source access object is reused with the target member id,
   * the target folder id and the source folder's propagation flag, then applied as the target
   * admin.
   */
  private void copyContentAccess() throws FolderServiceException, MemberServiceException, TooManyFoldersException,
      ManageCatalogMembersAuthorizationException, ManageAllFoldersAuthorizationException, FolderAccessServiceException,
      ManageContentAccessAuthorizationException
  {
    logger.info("Copy content access");

    // walk through the folders in the target catalog, and translate them to the source catalog by path
    // for the purpose of getting the content access of the corresponding members in the source catalog.

    List<Integer> folderIds = this.folderService.getRecursiveSubfolderIDs(this.targetCatalogName,
        FolderBO.SystemFolder.CATALOG_ROOT.getId());
    for (Integer folderId : folderIds)
    {
      FolderBO targetFolder = this.folderService.getFolder(this.targetCatalogName, folderId);

      FolderBO sourceFolder = this.folderService.getFolder(this.sourceCatalogName, targetFolder.getPath());
      if (sourceFolder != null)
      {
        // The service takes an array of folder ids; a one-element array limits the query to this
        // folder.
        final int[] folderids =
        { sourceFolder.getId() };
        // get all members with explicit content access for that folder path from Source catalog
        List<MemberBO> members = memberService.getMembersForFoldersWithExplicitContentAccess(this.sourceCatalog, folderids);
        for (MemberBO sourceMember : members)
        {
          MemberBO targetMember = this.memberService.getMember(this.authorizedMemberInTargetCatalog, sourceMember.getName(), sourceMember
              .getDomain());

          if (targetMember == null)
          {
            // member not found, so continue
            continue;
          }

          FolderContentAccessBO sourceContentAccess = this.folderService.getContentAccessForFolder(
              this.authorizedMemberInSourceCatalog, this.sourceCatalog, sourceMember.getId(), sourceFolder.getId());

          // Entries with an UNDEFINED folder permission write nothing, leaving that member's
          // access on the target folder as it was.
          if (sourceContentAccess.getFolderPermission().equals(FolderContentAccessBO.FolderPermission.UNDEFINED))
          {
            // this user has no folder permissions, so continue
            if (logger.isDebugEnabled())
              logger.debug("MemberId " + sourceMember.getId() + " has no content access for folderId "
                  + sourceFolder.getId() + " in source catalog.  Content access will not be assigned for memberId "
                  + targetMember.getId() + " folderId " + targetFolder.getId() + " in target catalog.");
            continue;
          }

          // apply content access in the target catalog, for the same folder that the user has content access in
          // source catalog.
          sourceContentAccess.setMemberId(targetMember.getId());
          // The object's id is set to the target folder and its member id to the target member, so
          // the delegation and sync permissions read from the source are applied unchanged to the
          // target pair.
          sourceContentAccess.setId(targetFolder.getId());
          //Set propagation flag for source folder
          sourceContentAccess.setPropagative(sourceFolder.isPropagative());

          if (logger.isDebugEnabled())
          {
            logger.debug("Assigning member " + targetMember.getFullyQualifiedName() + " folder permission "
                + sourceContentAccess.getFolderPermission() + ", delegation permission "
                + sourceContentAccess.getDelegationPermission() + " sync permission "
                + sourceContentAccess.getSyncPermission() + " on folder " + targetFolder.getPath());

          }
          
          this.contentAccessService.applyContentAccess(this.authorizedMemberInTargetCatalog, sourceContentAccess, false, true);
          
        }
      }
    }
  }

  /**
   * Copies publication profiles as the target admin, translating each profile's owning user by
   * name and domain. Profiles whose user has no counterpart in the target are skipped without a
   * log entry. Duplicate and not-found errors skip one profile; other service errors end the run.
   */
  private void copyPubprofiles(boolean webCopy) throws AuthorizationException, PubProfileServiceException,
      MemberServiceException
  {

    logger.info("Copy pubprofiles");
    List<PubprofileBO> pubprofiles = this.pubprofileService.getPublicationProfiles(this.authorizedMemberInSourceCatalog);

    for (PubprofileBO aPubprofile : pubprofiles)
    {
      PubprofileBO pubprofile = null;
      try
      {
        // The list entries are reloaded by id to get the full profile; a profile that is gone by
        // then is skipped.
        pubprofile = this.pubprofileService.getPubProfile(authorizedMemberInSourceCatalog, aPubprofile.getId());
      }
      catch (NotFoundException e1)
      {
        logger.warn("Not Found Pubprofile Identified as : " + aPubprofile.getName());
        continue; // skip
      }

      // first get user id in source catalog, for use in matching that user in the target catalog.
      int userIdInSource = pubprofile.getUserId();
      MemberBO memberInSource = this.memberService.getMember(this.authorizedMemberInSourceCatalog, userIdInSource);

      // The source owner, loaded by id, is matched in the target by name and domain; a null result
      // means the target has no such user.
      MemberBO memberInTarget = this.memberService.getMember(this.authorizedMemberInTargetCatalog, memberInSource.getName(), memberInSource
          .getDomain());

      if (memberInTarget == null)
      {
        // member does not exist in target catalog, continue
        continue;
      }
      int userIdInTarget = memberInTarget.getId();
      pubprofile.setUserId(userIdInTarget);

      if (webCopy)
      {
        // The approver template id is set to -1, so no source template id is written into the
        // target profile.
        pubprofile.setApproverTemplateId(-1);
      }

      // pubprofile 1 is the default one, which is updated instead of created
      if (pubprofile.getId() == 1)
      {
        logger.debug("About to update the default pubprofile");
        try
        {
          // Updating instead of creating means the target's own profile 1 takes the values of the
          // source default profile.
          this.pubprofileService.updatePubprofile(this.authorizedMemberInTargetCatalog, pubprofile, "");
        }
        catch (InvalidArgumentException e)
        {
          logger.warn("Invalid Argument Pubprofile skipped: " + pubprofile.getName());
          continue;// skip
        }
        catch (NotFoundException e)
        {
          logger.warn("Not Found Pubprofile skipped: " + pubprofile.getName());
          continue;// skip
        }
        catch (DuplicatePubProfileException e)
        {
          logger.warn("Duplicate Pubprofile skipped: " + pubprofile.getName());
          continue;// skip
        }

      }
      else
      {
        // create and add to target catalog
        logger.debug("About to create pubprofile by name: " + pubprofile.getName());

        try
        {
          this.pubprofileService.createPubprofile(this.authorizedMemberInTargetCatalog, pubprofile, "");
        }
        catch (DuplicatePubProfileException e)
        {
          logger.warn("Duplicate Pubprofile skipped: " + pubprofile.getName());
          continue; // skip
        }

      }

    }

  }

  private void copyMatchRules() throws AuthorizationException, MatchRuleServiceException, NotFoundException
  {

    logger.info("Copy match rules");

    // Rules are recreated from pattern, profile name and rank; the profile is referenced by name,
    // so rules point at the profiles copied just before. NotFoundException and other service
    // errors are not caught and end the run.
    List<MatchRuleBO> matchRules = this.matchRuleService.getMatchRules(this.authorizedMemberInSourceCatalog, this.sourceCatalog);

    for (MatchRuleBO matchRule : matchRules)
    {
      try
      {
        this.matchRuleService.createMatchRule(this.authorizedMemberInTargetCatalog, this.targetCatalog, matchRule.getPattern(), matchRule.getProfileName(), matchRule.getRank());

      }
      catch (DuplicateMatchRuleException e)
      {
        logger.warn("Duplicate Match Rule skipped - Pattern: " + matchRule.getPattern() + " Profile Name: " + matchRule.getProfileName() + " Rank: " + matchRule.getRank());
      }
       
    }

  }

  /**
   * Templates are read from the source and created in the target through a NewApproverService made
   * for this call. A NewApproverDuplicateNameException is not caught, so a template whose name
   * already exists in the target ends the run and the templates after it are not copied.
   */
  private void copyApproverTemplates() throws NewManageApprovalTemplatesAuthorizationException, NewApproverServiceException, NewApproverDuplicateNameException
  {

    logger.info("Copy approver templates");
    NewApproverService service = new NewApproverService();
    List<NewApproverTemplateBO> templates = service.getAllApproverTemplates(
        this.authorizedMemberInSourceCatalog, 
        this.sourceCatalog);
    
    for( NewApproverTemplateBO template : templates )
    {
      service.createApproverTemplate(this.authorizedMemberInTargetCatalog, this.targetCatalog, template);
    }
    
  }

  /**
   * Walks target users, not source users, so preferences are copied only for users present in the
   * target that also exist in the source by name and domain. Both the preference map and the
   * client infos are moved in one pass per user.
   */
  private void copyPreferences()  throws MemberServiceException, AuthorizationException, MemberSettingsServiceException
  {
    logger.info("Copy preferences");
    
    List<MemberBO> usersInTarget = memberService.getMembers(this.authorizedMemberInTargetCatalog,MemberBO.Type.USER.getCode());
    for( MemberBO userInTarget : usersInTarget )
    {
      // Get the user in the source catalog
      MemberBO userInSource = memberService.getMember(this.authorizedMemberInSourceCatalog, userInTarget.getName(), userInTarget.getDomain());
      //make sure user exists in source catalog to retrieve preferences
      if(null == userInSource){
        logger.warn("Ignoring copying preferences for member: "+ userInTarget.getFullyQualifiedName() +" as member does not exist in source");
        continue;
      }
      
      // Retrieve the user's preferences from the source catalog
      Map<String,String> preferences = memberService.getPreferences(userInSource, sourceCatalog );
      // Update the user's preferences with the ones from the source
      logger.debug("Copying preferences for user: "+ userInTarget.getFullyQualifiedName());
      memberService.updatePreferences(userInSource,userInTarget, this.targetCatalog, preferences);
      // Retrieve the client preferences from the source
      List<ClientInfoBO> clientInfos = memberSettingsService.getClientInfos(this.authorizedMemberInSourceCatalog, this.sourceCatalog, userInSource.getId());      
      // Update the user's client settings
      memberSettingsService.updateClientInfo( this.authorizedMemberInTargetCatalog, this.targetCatalog, userInTarget.getId() ,clientInfos);      
    }
    
  }

  /**
   * Republishes documents folder by folder: for each target folder that also exists in the source,
   * the selected versions of the source folder are staged in a new publisher work area, each
   * document with a metadata file, and the work area is then published. A work area is created for
   * every folder with versions, even when each version is later skipped. A failed version or
   * document is logged and skipped, a failed work-area request ends the run, and a failed publish
   * only affects that folder.
   */
  private void copyDocuments(boolean latestOnly, String startDateStr, String endDateStr, 
                             String encryptedPassword, boolean copyArchive, String targetArchiveLocation,
                             FTPArchiveInfo newFTPArchive    ) 
  throws PublicationServiceException, FolderServiceException, ParseException, AuthorizationException, 
         VersionServiceException, CatalogClonerPublishException, RWDBSQLException, RWDataSourceException, 
         DocumentServiceException, CatalogConfigurationException, NotFoundException
  {  
    logger.info("Copy documents");
    
    Date startDate = null;
    // A string of length 0 or 1 counts as absent and leaves the bound null; otherwise a yyyy-MM-dd
    // date gets T000000 appended, so the range starts at the first second of that day.
    if(startDateStr != null && startDateStr.length() > 1) 
    {
      logger.info("Start Date: " + startDateStr);
      startDate = dateFormatter.parse(startDateStr + "T000000"); 
    }
    
    Date endDate = null;
    if(endDateStr != null && endDateStr.length() > 1) 
    {
      logger.info("End Date: " + endDateStr);
      // The end date is extended to T235959, so the range includes the whole last day.
      endDate = dateFormatter.parse(endDateStr + "T235959");
    }
    
    List<Integer> targetFolderIds = this.folderService.getRecursiveSubfolderIDs(this.targetCatalogName,
                                                                          FolderBO.SystemFolder.CATALOG_ROOT.getId());

    // A separate formatter with the same pattern turns each version's create date into the string
    // used in file names and in the metadata date; a version created at 09:05:07 contributes a
    // string ending in T090507.
    Format formatter = new SimpleDateFormat("yyyy-MM-dd'T'HHmmss");

    for (Integer targetFolderId : targetFolderIds)
    {
      logger.debug("processing targetFolderId: " + targetFolderId );
      FolderBO targetFolder = this.folderService.getFolder(this.targetCatalogName, targetFolderId);
      
      /**
       * NOTE:  in the end, we will publish to the targetFolder path, but we must first lookup the versions in the source folder ID.
       */
      FolderBO sourceFolder = this.folderService.getFolder(this.sourceCatalogName, targetFolder.getPath());
      // Folders are matched by path: a target folder with no source folder at the same path gets
      // nothing published.
      if (sourceFolder == null)
      {
        // target folder not found in source catalog, so copying of documents for that folder will be skipped
        logger.warn("Ignoring copying reports to folder: "+ targetFolder.getPath() +  " as folder does not exists in source");
        continue;
      }
      
      logger.info("Calling getVersionsInFolder(), latestOnly = " + latestOnly + ", startDate = " + startDate + ", endDate = " + endDate);
      // latestOnly and the date range, when set, decide which versions of the source folder come
      // back.
      List<VersionBO> versionsInSource = this.versionService.getVersionsInFolder(this.authorizedMemberInSourceCatalog, this.sourceCatalog, sourceFolder.getId(), latestOnly, startDate, endDate, true);
      
      // A folder with no versions is skipped before any work area is created for it.
      if ( versionsInSource == null || versionsInSource.size() <= 0)
      {
        continue ;
      }

      // create workarea to publish; the returned string is "<directory>;<id>".
      String workAreaIdString = createWorkarea(encryptedPassword,this.targetCatalog,this.authorizedMemberInTargetCatalog) ;
      
      // The id follows the first semicolon and the directory precedes it: C:\wa\x;42 gives work
      // area 42 in C:\wa\x. A string without a semicolon makes the parse fail.
      int workAreaId = Integer.parseInt(workAreaIdString.substring(workAreaIdString.indexOf(";") + 1)); 
      String pathToTempWorkAreaDir = workAreaIdString.substring(0, workAreaIdString.indexOf(';'));
      
      logger.debug("found: " + versionsInSource.size() + " versions in folder");
      
      // loop over all versions
      for ( VersionBO versionInSource : versionsInSource )
      {
        String dateString = formatter.format(versionInSource.getCreateDate());
        logger.info("createDate from versionInSource: " + dateString); 
        
        // The same metadata map is reused for every document of the version, so all of its
        // documents get the same title, subject, description, author and date.
        Map<String, Object> aMap = prepareMapForR2d( 
            versionInSource.getTitle(),
            versionInSource.getSubject(),
            versionInSource.getDescription(),
            versionInSource.getAuthor(),
            dateString);
        
        // The source data directory is rebuilt from the source catalog's configuration for every
        // version; document file paths are appended to it.
        String documentPathInSource =  this.settingsService.getCatalogConfiguration(this.sourceCatalog.getId()).getPathToCatalogWorkingDirectory() + "\\data\\" ;
        
        // get reportName from the source
        PublicationBO publication = null ;
        
        try
        {
          publication = this.publicationService.getPublicationByVersionId(authorizedMemberInSourceCatalog,
                                                                                  sourceCatalog.getId(),
                                                                                  versionInSource.getId());
        }
        catch ( R2WException e )
        {
          // just log error and continue with next version.
          logger.error("Error getting publication for: version id: " + versionInSource.getId() + "\nFolder id: " + targetFolderId + "\nFolder path: " + targetFolder.getPath() );
          continue ;
        }
        
        // The publication name becomes the base of every staged file name for this version.
        String reportName = publication.getName();
        logger.debug("reportName: " + reportName) ;
        
        // determine if this version is an archive file or not
        boolean isArchive = versionInSource.getStatus() == 1 ;
        // Status 1 marks an archived version, whose stored file is an archive descriptor rather
        // than the content; without the archive option such versions are skipped with a warning.
        if( isArchive && copyArchive == false )
        {
          logger.warn("Skip copying " + sourceFolder.getPath() + "/" + reportName + " as it is an archived files and we are not configured to copy archives files.") ;
          continue;
        }

        // A version can have several documents; each is staged under the same name and date with
        // its own format extension.
        List<Integer> documentIds = versionService.getDocumentIdsByVersionIds(
                                                                                 authorizedMemberInSourceCatalog, 
                                                                                 versionInSource.getId(), 
                                                                                 sourceCatalog.getId());        
        // prepare each document of the version in the workarea
        for( int documentId : documentIds )
        {
          // Each document is loaded for its file path relative to the source data directory and
          // for its format extension.
          DocumentBO doc = this.documentService.getDocument(this.authorizedMemberInSourceCatalog, documentId);
          // The return value is ignored: a document that cannot be staged is logged inside
          // prepareDocumentForCopy and the loop moves on.
          prepareDocumentForCopy( pathToTempWorkAreaDir, 
                                  documentPathInSource + doc.getFilePath(), 
                                  reportName, 
                                  dateString, 
                                  targetFolder.getPath(), 
                                  aMap, 
                                  isArchive, 
                                  targetArchiveLocation,
                                  newFTPArchive,
                                  doc);
        }
        
      } // end loop, still in target folder iteration

      // wrap up the work for the target folder, by publishing the workarea
      
      try
      {
        logger.debug("Publishing work area");
        // All staged versions of the folder are published in one call, as the target admin with
        // the encrypted password. A PublishingServiceFault or RemoteException is only logged, and
        // the next folder still gets its own work area.
        this.publisherService.publishWorkArea(this.targetCatalogName, this.authorizedMemberInTargetCatalog.getName(), encryptedPassword ,workAreaId, false);
      }
      catch ( PublishingServiceFault e )
      {
        logger.error("Error publishing Work Area", e );
      }
      catch ( RemoteException e )
      {
        logger.error("Error publishing Work Area", e );
      }
                                                                             
    } // end iteration over target folders

  }

  /**
   * Reads the archive descriptor that an archived document's file holds in the source hive. The
   * type attribute of its target element selects local, where the result carries the archive path
   * joined with the document's file path, or ftp, where it carries host, user and the encoded
   * password. Any other type, or any exception such as a missing target element, gives null, which
   * prepareDocumentForCopy treats as a failure.
   */
  private SourceArchiveFileInfo getSourceArchiveFileInfo( String documentPathInSource, DocumentBO document )
  {
    SourceArchiveFileInfo archiveFileInfo = new SourceArchiveFileInfo();
    
    String filePath = document.getFilePath();
    
    SAXBuilder builder = new SAXBuilder();
    // External general and parameter entities are switched off, so entity references in the
    // descriptor are not fetched from outside the file.
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    
    File archiveXMLFile = new File( documentPathInSource );

    FileInputStream fis = null;
    
    try
    {    
      
      fis = new FileInputStream( archiveXMLFile );
      Document archiveXML = builder.build( fis );
      fis.close();
      Element archiveElement = archiveXML.getRootElement();
      Element targetElement = archiveElement.getChild( "target" );
      
      String method = targetElement.getAttribute("type").getValue();
      
      archiveFileInfo.sourceArchiveFileMethod = method;
      
      if ( method.equalsIgnoreCase( "local" ) )
      {
        String archivePath = targetElement.getChildText("path");
        
        // The document's relative file path is appended with a backslash: path D:\arch and file
        // path a\b.pdf give D:\arch\a\b.pdf.
        archivePath = archivePath + "\\" + filePath;
        
        archiveFileInfo.sourceArchiveFilePath = archivePath;
        
        return archiveFileInfo;
      }
      else if ( method.equalsIgnoreCase( "ftp" ) )
      {
        String archiveFTPHostname = targetElement.getChildText("hostname");
        
        archiveFileInfo.sourceArchiveFTPHostname = archiveFTPHostname;
        
        String archiveFTPUsername = targetElement.getChildText( "username" );
        
        archiveFileInfo.sourceArchiveFTPUsername = archiveFTPUsername;
        
        // The password is stored as found in the descriptor; prepareDocumentForCopy decodes it
        // from base64 before login.
        String archiveFTPPassword = targetElement.getChildText( "password" );
        
        archiveFileInfo.sourceArchiveFTPPassword = archiveFTPPassword;
        
        return archiveFileInfo;
      }
      else
      {
        logger.warn( "method should be \"ftp\" or \"local\", unexpected value " + method + " found." );
        
        return null;
      }
    } catch ( Exception e )
    {
      logger.error("Error retrieving source archive information: ", e );
      
      return null;
    }
    finally 
    {
      try
      {
        if ( fis != null )
        {
          fis.close();
        }
      } catch ( IOException e )
      {
        logger.warn("Error closing file input stream for archive XML file", e );
      }
    }
    
  }
  
  /**
   * Recreates subscriptions folder by folder: the target tree plus the catalog root is walked,
   * each folder's source counterpart is found by path, and every subscription there is rewritten
   * in place with the target catalog, owner, creator, folder and publication before it is created
   * as the target admin. A subscription is skipped when its owner, its folder or its named
   * publication has no counterpart in the target.
   */
  private void copySubscriptions() throws FolderServiceException, MemberServiceException,
  PublicationServiceException, AuthorizationException, SubscriptionServiceException,
  CreateSubscriptionException 
  {
    logger.info("Copy subscriptions");
    
    List<Integer> folderIds = this.folderService.getRecursiveSubfolderIDs(this.targetCatalogName,
                                                                          FolderBO.SystemFolder.CATALOG_ROOT.getId());
    folderIds.add(FolderBO.SystemFolder.CATALOG_ROOT.getId()); //needed for subscriptions on catalog root
    
    
    for (Integer folderId : folderIds)
    {
      FolderBO targetFolder = this.folderService.getFolder(this.targetCatalogName, folderId);
      
      FolderBO sourceFolder = this.folderService.getFolder(this.sourceCatalogName, targetFolder.getPath());
      
      if (sourceFolder == null)
      {
        // folder doesn't exist in source catalog, so no subscriptions to copy for this particular folder
        continue;
      }
      List<FolderBO> folders = new ArrayList<FolderBO>();
      folders.add(sourceFolder);      
      List<SubscriptionBO> subscriptions = this.subscriptionService.getAllSubscriptionsByFolders(this.authorizedMemberInSourceCatalog, this.sourceCatalog, folders);
      
      // One timestamp is taken per folder and set as last-executed on every subscription copied
      // from it.
      Date now = new Date();
      for (SubscriptionBO sourceSubscription : subscriptions)
      {
        // The source subscription object itself is edited and later passed to createSubscriptions;
        // no copy is made first.
        sourceSubscription.setCatalog(this.targetCatalog);
        MemberBO sourceOwner = sourceSubscription.getOwner();

        // The owner is reloaded by id from the source before its name and domain are used for the
        // target lookup.
        sourceOwner = this.memberService.getMember(this.authorizedMemberInSourceCatalog, sourceOwner.getId());

        MemberBO targetOwner = this.memberService.getMember(this.authorizedMemberInTargetCatalog, sourceOwner.getName(), sourceOwner.getDomain());
        if (targetOwner != null)
        {
          sourceSubscription.setOwner(targetOwner);
          sourceSubscription.setLastExecuted(now);

          // translate creator also, falling back to the owner
          MemberBO sourceCreator = sourceSubscription.getCreator();
          MemberBO targetCreator = this.memberService.getMember(this.authorizedMemberInTargetCatalog, sourceCreator.getName(), sourceCreator
              .getDomain());

          if (targetCreator != null)
          {
            sourceSubscription.setCreator(targetCreator);
          }
          else
          {
            sourceSubscription.setCreator(targetOwner);
          }
          
          FolderBO sourceSubscriptionFolder = sourceSubscription.getFolder();
          
          // The subscription's own folder is resolved again by its path rather than reusing
          // targetFolder.
          FolderBO targetSubscriptionFolder = this.folderService.getFolder(this.targetCatalogName,sourceSubscriptionFolder.getPath());
          
          if ( targetSubscriptionFolder != null)
          {
            sourceSubscription.setFolder(targetSubscriptionFolder);
            
            
            // look up the source publication
            PublicationBO sourcePublication = sourceSubscription.getPublication();
            
            // A subscription without a publication needs no publication translation; otherwise the
            // target publication is found by name inside the resolved folder.
            if (sourcePublication != null)
            {
              // look up the target publication by name and folder ID
              PublicationBO targetPublication = publicationService.getPublicationByNameAndFolderId(authorizedMemberInTargetCatalog, 
                                                                                          targetCatalogId, 
                                                                                sourcePublication.getName(), 
                                                                          targetSubscriptionFolder.getId());
                                                                                                          
              if ( targetPublication != null )
              {
                sourceSubscription.setPublication(targetPublication);
              }
              else
              {
                // the target publication was not found so the subscription cannot be created successfully.
                logger.warn("Subscription for the publication: " + sourcePublication.getName() + " in folder " + sourceSubscription.getFolder().getPath() + " is skipped for copying over to target as publication not found in target catalog");                                        
                continue;
              }
            }
            logger.debug("Adding subscription on Folder: " + sourceSubscription.getFolder().getPath() + " for Member: " + targetOwner.getFullyQualifiedName());
            this.subscriptionService.createSubscriptions(this.authorizedMemberInTargetCatalog, sourceSubscription);
          }
          else 
          {
            logger.warn("Subscription for the folder: " + sourceSubscription.getFolder().getPath() + " is skipped for copying over to target as the folder can't be found on the target catalog.");    
          }
        }
        else
        {
          logger.warn("Subscription for the folder: " + sourceSubscription.getFolder().getPath() + " is skipped for copying over to target as the owner can't be found on the target catalog.");    
        }
        
      }
        
    }

  }

  /**
   * Copies saved searches after translating every id they hold: owner by name and domain, folder
   * by path, categories by path and keywords by name. A search whose owner, for personal ones, or
   * whose folder cannot be resolved is skipped, while categories and keywords that cannot be
   * resolved are dropped and the search is still created.
   */
  private void copySavedSearches() throws SavedSearchServiceException, AuthorizationException,
  FolderServiceException, MemberServiceException, InvalidArgumentException, CategoryServiceException,
  KeywordServiceException 
  {

    logger.info("Copy saved searches");

    List<SearchCriteriaBO> savedSearches = this.searchService.getSavedSearches(this.authorizedMemberInSourceCatalog, this.sourceCatalog.getId(), true);
    
    for ( SearchCriteriaBO search : savedSearches )
    {
      // saved search with id 1 is skipped
      if ( search.getId() == 1 )
      {
        continue ;
      }
      
      // look up search owner and translate by name to the same user for the target catalog.
      
      int sourceSearchOwnerId = search.getSearchOwnerId();
      if ( sourceSearchOwnerId != 0 )
      {
        // this is a personal saved search, so translate the owner to the target catalog. Otherwise no owner translation is needed.
        MemberBO sourceSearchOwner = this.memberService.getMember(this.authorizedMemberInSourceCatalog, sourceSearchOwnerId);
        if ( sourceSearchOwner == null )
        {
          logger.warn("Could not retrieve Source Search Owner: " + sourceSearchOwnerId );
          
          continue ;
        }
        MemberBO targetSearchOwner = this.memberService.getMember(this.authorizedMemberInTargetCatalog, sourceSearchOwner.getName(), sourceSearchOwner.getDomain());
        if ( targetSearchOwner == null )
        {
          logger.warn("Could not retrieve Target Search Owner: " + sourceSearchOwner.getFullyQualifiedName() );
          
          continue ;
        }
        
        search.setSearchOwnerId(targetSearchOwner.getId());
      }

      
      // translate folder ID
      int sourceFolderId = search.getFolderId();
      if ( sourceFolderId == FolderBO.SystemFolder.CATALOG_ROOT.getId() )
      {
        search.setFolderId(FolderBO.SystemFolder.CATALOG_ROOT.getId()); // explicit for clarity.
      }
      else
      {
        
        // When the source folder id no longer resolves, the search keeps its source folder id
        // unchanged.
        FolderBO sourceFolder = this.folderService.getFolder(this.sourceCatalogName, sourceFolderId);
        if ( sourceFolder != null )
        {
          FolderBO targetFolder = this.folderService.getFolder(this.targetCatalogName, sourceFolder.getPath());
           
          if ( targetFolder == null )
          {
            logger.warn("Could not retrieve targetFolder: " + sourceFolder.getPath() );
            
            continue ;
          }
           
          search.setFolderId(targetFolder.getId());
        }
      }
    
      // translate category IDs if any
      
      List<Integer> sourceCategoryIds = search.getCategoryIds();
      // A new list is built so unresolved categories drop out instead of carrying source ids:
      // source ids 10 and 11, where only 10's path exists in the target, give a list holding just
      // the target id for that path.
      List<Integer> targetCategoryIds = new ArrayList<Integer>();
      
      for (int categoryId : sourceCategoryIds )
      {
        CategoryBO sourceCategory = this.categoryService.getCategory(this.authorizedMemberInSourceCatalog, this.sourceCatalog.getId(), categoryId);
        
        if ( sourceCategory == null )
        {
          logger.warn("Could not retrieve category in Source: " + categoryId );
          
          continue ;
        }
        
        CategoryBO targetCategory = this.categoryService.getCategory(this.authorizedMemberInTargetCatalog, this.targetCatalog.getId(), sourceCategory.getPath());
        
        if ( targetCategory == null)
        {
          logger.warn("Could not retrieve category: " + sourceCategory.getPath() );
          
          continue ;
        }
        
        targetCategoryIds.add(targetCategory.getId());
      }
      
      search.setCategoryIds(targetCategoryIds);

      // translate keywords if any
      
      Map<Integer, List<String>> sourceKeywords = search.getKeywords();
      Map<Integer, List<String>> targetKeywords = new HashMap<Integer, List<String>>();
      
      // for each keywordId in the source Saved Search, get values for that keyword.
      
      Set<Integer> setOfSourceKeywordIds = sourceKeywords.keySet();
      
      for (Integer sourceKeywordId : setOfSourceKeywordIds)
      {
        List<String> values = sourceKeywords.get(sourceKeywordId);
        
        KeywordBO sourceKeyword = this.keywordService.getKeywordById(this.authorizedMemberInSourceCatalog, this.sourceCatalog, sourceKeywordId, false);
        
        if ( sourceKeyword == null )
        {
          logger.warn("Could not find keyword in source: " + sourceKeywordId );
          
          continue ;
        }
        
        KeywordBO targetKeyword = this.keywordService.getKeywordByName(this.authorizedMemberInTargetCatalog, this.targetCatalog.getId(), sourceKeyword.getName(), false);
        
        if ( targetKeyword == null )
        {
          logger.warn("Could not find keyword in target: " + sourceKeyword.getName() );
          
          continue ;
        }
        // Keyword values are kept as they are; only the key changes from the source keyword id to
        // the id of the target keyword with the same name.
        targetKeywords.put(targetKeyword.getId(), values);
      }
      
      search.setKeywords(targetKeywords);
      
      // push into database
      
      try
      {
        logger.debug("Adding saved search by name: "+ search.getSearchName());
        // A DuplicateSavedSearchException skips this search; other errors end the run.
        this.searchService.createSavedSearch(this.authorizedMemberInTargetCatalog, this.targetCatalogId, search);
        
      }
      catch (DuplicateSavedSearchException e)
      {
        logger.warn("Saved Search skipped - Name: " + search.getSearchName());
        continue ;
      }
    }

  }

  /**
   * For each target user with a source counterpart, reads that user's favorites in the source and
   * recreates each one on the publication with the same name in the folder with the same path.
   * Users not allowed to read favorites, missing folders and missing publications are logged and
   * skipped; an already existing favorite is logged at info level.
   */
  private void copyFavorites() throws MemberServiceException,FavoriteServiceException, AuthorizationException, FolderServiceException, PublicationServiceException
  { 
    logger.info("Copy favorites");

    List<MemberBO> membersInTarget = this.memberService.getMembers(this.authorizedMemberInTargetCatalog,MemberBO.Type.USER.getCode());
    
    for( MemberBO userInTarget : membersInTarget )
    {
      // Get the user in the source catalog
      MemberBO userInSource = memberService.getMember(this.authorizedMemberInSourceCatalog, userInTarget.getName(), userInTarget.getDomain());
      //make sure user exists in source catalog to retrieve favorites
      if(null == userInSource || userInSource.getId() <= 0){
        logger.warn(userInTarget.getFullyQualifiedName()+" Not found in source catalog. Hence No favorites copied for this user.");
        continue;
      }      
      
      List<FavoriteBO> favoritesForUserInSource = null;

      try 
      {
        // Favorites are read as the source user itself, not the source admin, so an
        // AuthorizationException skips only this user.
        favoritesForUserInSource = favoriteService.getFavoritesForMember(userInSource);
      }
      catch(AuthorizationException e)
      {
        logger.warn(userInTarget.getFullyQualifiedName()+" Not authorized for favorites in source catalog. Hence No favorites looked up for this user.");
        continue;
      }
      
      // translate each favorite by the folder path and name of its publication
      for ( FavoriteBO favoriteInSource : favoritesForUserInSource )
      {
        // The publication is loaded as the source user, with that user's own catalog id, to get
        // its name and folder path.
        PublicationBO publication = this.publicationService.getPublication(userInSource, userInSource.getCatalog().getId(), favoriteInSource.getPublicationId());
        
        String folderPath = publication.getFolderPath();

        FolderBO folderInTarget = this.folderService.getFolder(this.targetCatalogName, folderPath);
        
        // folder does not exist in the target catalog, so skip
        if ( folderInTarget == null || folderInTarget.getId() <= 0 )
        {
          logger.warn(folderPath +  " Not found in target catalog. Hence No favorites copied for this folder for user " + userInTarget.getFullyQualifiedName());
          continue ;
        }
        
        // folder exists by the same path, so get the publication by name and folderId from the target catalog.
        String publicationName = publication.getName() ;  
        PublicationBO publicationInTarget = this.publicationService.getPublicationByNameAndFolderId(this.authorizedMemberInTargetCatalog, this.targetCatalogId, publicationName, folderInTarget.getId());        
        
        // publication does not exist in the target catalog, so skip
        if ( publicationInTarget == null || publicationInTarget.getId() <= 0 )
        {
          logger.warn(publicationName + " Not found in folder: " + folderPath + " in target catalog. Hence this favorite is not copied.");
          continue ;
        }
        
        logger.debug("Adding favorite to the target catalog for publication: " + publicationName + " in the folder: " + folderPath);
        
        try
        {
          // The favorite is created as the target user on the target publication's id.
          this.favoriteService.createFavorite(userInTarget, publicationInTarget.getId());
        }
        catch(DuplicateFavoriteException e) 
        {
          logger.info("skip adding favorite for publication: " + publicationName + " in the folder: " + folderPath, e);
        }
        
      }
      
    }

  }

  /**
   * Creates each source keyword with its value names in the target, then attaches every value to
   * the matching target documents. A target document matches when it is in the publication of the
   * same name, in the folder of the same path, in a version with an equal create date, and has the
   * same format id as the source document. The source page numbers are passed along, so each value
   * lands on the same pages.
   */
  private void copyKeywords() throws R2WException 
  {
    logger.info("Copy keywords");
    
    List<KeywordBO> sourceKeywords = this.keywordService.getAllKeywords(this.authorizedMemberInSourceCatalog, this.sourceCatalog, true);
    
    for (KeywordBO sourceKeyword : sourceKeywords) {
      
      // build up the value hash
      
      HashMap<String, List<Integer>> values = new HashMap<String, List<Integer>>();
      
      List<KeywordValueBO> sourceValues = sourceKeyword.getValues() ;
      
      for (KeywordValueBO sourceValue : sourceValues) 
      {
        String value = sourceValue.getValue();
        // Only the value strings are copied; the map values are null, so no documents are attached
        // when the keyword is created and the associations are added below.
        values.put(value, null);        
      }
      
      // Errors from createKeyword are not caught, so a keyword that cannot be created ends the run
      // before its values are applied.
      keywordService.createKeyword(this.authorizedMemberInTargetCatalog, this.targetCatalog, sourceKeyword.getName(), values);

      // for each value in source keyword, apply value to each matching document in the target catalog
      for(KeywordValueBO sourceValue : sourceValues)
      {
        // Source documents are found per keyword name and value; a document that cannot be loaded
        // is skipped by the NotFoundException catch below.
        List<Integer> sourceDocIds = this.keywordService.getDocumentIdsByKeywordNameAndValue(authorizedMemberInSourceCatalog, sourceCatalog, sourceKeyword.getName(), sourceValue.getValue());
        
        for (Integer sourceDocId : sourceDocIds )
        {
          // get the document in source catalog, then resolve publication\version by name and date, in the target catalog.
          DocumentBO sourceDocument = null;
          try{
            sourceDocument = documentService.getDocument(authorizedMemberInSourceCatalog, sourceDocId );
          }
          catch( NotFoundException e )
          {
            continue; // skip missing documents
          }
          
          int sourceVersionId = sourceDocument.getVersionId() ;
          int sourceFormatId = sourceDocument.getFormat().getId(); 
          VersionBO sourceVersion = sourceDocument.getVersion();
          
          PublicationBO sourcePublication = this.publicationService.getPublication(authorizedMemberInSourceCatalog, sourceCatalog.getId(), sourceVersion.getPublicationId());
          
          String folderPath = sourcePublication.getFolderPath();
          
          FolderBO targetFolder = this.folderService.getFolder(this.targetCatalogName, folderPath);
          
          if ( targetFolder == null || targetFolder.getId() <= 0 )
          {
            logger.warn("TODO: not associating keyword name blah and value foo to document doc because folder f does not exist in Target catalog");              
            continue ;
          }
          
          // find the corresponding publication in the target catalog.
          
          PublicationBO targetPublication = this.publicationService.getPublicationByNameAndFolderId(authorizedMemberInTargetCatalog, targetCatalogId, sourcePublication.getName(), targetFolder.getId());
          
          // if it doesn't exist, just skip to the next document
          if ( targetPublication == null || targetPublication.getId() <= 0 )
          {
            continue;
          }
          // search versions in target publication for a matching create date.
          
          List<VersionBO> targetVersions = this.publicationService.getVersions(authorizedMemberInTargetCatalog, targetCatalogId, targetPublication.getId());
          
          // -1 means no match yet; the outer break stops at the first version that yielded a
          // document of the source format.
          int targetDocumentId = -1;
          
          for( VersionBO targetVersion : targetVersions )
          {
            // Versions are paired by exact create date equality, the same key used for categories,
            // notes and annotations.
            if ( targetVersion.getCreateDate().equals( sourceVersion.getCreateDate()) )
            {
              // version exists in target catalog, look for a document with the same format as the source.
              List<DocumentBO> targetDocs = this.documentService.getDocumentsForVersion(authorizedMemberInTargetCatalog, targetCatalog, targetVersion.getId());
              
              for ( DocumentBO targetDoc : targetDocs )
              {
                if ( targetDoc.getFormat().getId() == sourceFormatId )
                {
                  // found a document in the target catalog, just set targetDocumentId and break out of loop
                  targetDocumentId = targetDoc.getId();
                  break;
                }
              }
            }
            if ( targetDocumentId > 0 )
            {
              break ;
            }
          }
          
          if ( targetDocumentId != -1 )
          {
            List<Integer> pageNumberList = this.keywordService.getPageNumbersByDocumentIdAndKeyword(authorizedMemberInSourceCatalog, 
                                                                                                    sourceCatalog, 
                                                                                                    sourceDocId, 
                                                                                                    sourceKeyword.getName(), 
                                                                                                    sourceValue.getValue());
            this.keywordService.addKeywordToDocument(authorizedMemberInTargetCatalog, targetCatalog, 
                                                     targetDocumentId, 
                                                     sourceKeyword.getName(), 
                                                     sourceValue.getValue(),
                                                     pageNumberList);
          }
        }
      
      }    
      
    }

  }

  /**
   * Recreates each category path in the target and links it to documents where a counterpart
   * exists. For each source document, the target document is the default document of the version
   * with the same create date in the same-named publication under the same folder path; when the
   * document, publication or version is missing, the bare category is added instead. A missing
   * target folder adds nothing for that document, and document ids of zero or below are passed
   * over, so a category whose ids are all of that kind is not created.
   */
  private void copyCategories() throws AuthorizationException, CategoryServiceException, DocumentServiceException, NotFoundException, PublicationServiceException, FolderServiceException, InvalidArgumentException, BadNameException
  {
    logger.info("Copy categories");

    List<CategoryBO> sourceCategories = this.categoryService.getAllCategories(this.authorizedMemberInSourceCatalog, this.sourceCatalog.getId(), true);
      
    for( CategoryBO sourceCategory : sourceCategories )
    {
      List<Integer> sourceDocumentIds = sourceCategory.getDocumentIds();
      
      // if there are no associated documents, just add the category
      if(sourceDocumentIds == null || sourceDocumentIds.size() == 0)
      {
        this.categoryService.addCategory(authorizedMemberInTargetCatalog, targetCatalog, sourceCategory.getPath());
      }
      else
      {
      
        for( Integer sourceDocumentId : sourceDocumentIds )
        {
        if ( sourceDocumentId > 0)
        {
          DocumentBO sourceDocument = null;
          try{
            sourceDocument = this.documentService.getDocument(authorizedMemberInSourceCatalog, sourceDocumentId);
          }
          catch( NotFoundException nfe )
          {
            // document missing, so create the category without a document
            logger.warn("Document with id: " + sourceDocumentId + " not found in Source catalog." );
            logger.warn("Creating category with no associated publication in Target catalog" );
            this.categoryService.addCategory(authorizedMemberInTargetCatalog, targetCatalog, sourceCategory.getPath());
            continue;
            }
            logger.info("found sourceDocument for sourceDocumentId: " + sourceDocumentId );
          
          // document was found, so get the version and path, then look up to see if we can find it in the target catalog.
          
          VersionBO sourceVersion = sourceDocument.getVersion() ;
          
          PublicationBO sourcePublication = this.publicationService.getPublication(authorizedMemberInSourceCatalog, sourceCatalog.getId(), sourceVersion.getPublicationId());
          
          String folderPath = sourcePublication.getFolderPath();  
          FolderBO targetFolder = this.folderService.getFolder(this.targetCatalogName, folderPath);

          if ( targetFolder == null || targetFolder.getId() <= 0 )
          {
            logger.warn("Not creating category: " + sourceCategory.getPath() + " because corresponding folder does not exist on target");
            continue;
          }
           
          PublicationBO targetPublication = this.publicationService.getPublicationByNameAndFolderId(authorizedMemberInTargetCatalog, targetCatalogId, sourcePublication.getName(), targetFolder.getId());
           
          if ( targetPublication == null || targetPublication.getId() <= 0 )
          {
            // associated publication could not be found so just create a category with no publication associated 
            this.categoryService.addCategory(authorizedMemberInTargetCatalog, targetCatalog, sourceCategory.getPath());
            continue ;
          }
           
          List<VersionBO> targetVersions = this.publicationService.getVersions(authorizedMemberInTargetCatalog, targetCatalogId, targetPublication.getId() ) ;
           
          // determine if a matching version exists in target publication (check on create date)
           
          int targetDocumentId = -1;
          
          for( VersionBO targetVersion : targetVersions )
          {
            if ( targetVersion.getCreateDate().equals( sourceVersion.getCreateDate() ))
            {
              // No format is compared here: the category goes to the matched version's default
              // document.
              targetDocumentId = targetVersion.getDefaultDocumentId();
              break; // breakout of version loop
            }
          }
          
          if(targetDocumentId == -1) {
            // if we cant find a corresponding version in the target catalog, just add the category
            this.categoryService.addCategory(authorizedMemberInTargetCatalog, targetCatalog, sourceCategory.getPath());
          }
          else
          {
            logger.debug("About to add category with path: " + sourceCategory.getPath() + " and documentId: " + targetDocumentId );
            this.categoryService.addCategoryToDocument(authorizedMemberInTargetCatalog, 
                                                       this.targetCatalog.getId(), 
                                                       targetDocumentId, 
                                                       sourceCategory.getPath());
          }
          
        } // end if sourcedocumentId is valid
      } // end document iteration
      
      } // end else associated documents
      
    }
    
  }

  /**
   * For each source note, finds its document's folder and version, the target folder with the same
   * path, the publication named after the source document, and the target version with the same
   * create date, then adds the note to that version's format 4 documents as the target counterpart
   * of the note's author. With appendToExisting false, target notes on the same page and row are
   * deleted first. A missing document, folder or publication is logged and that note skipped.
   */
  private void copyAnnotations(boolean appendToExisting) throws R2WException
  {
    logger.info("Copy annotations");

    // for each note in the source catalog, locate the document, folder and version in the source catalog,
    // then find the matching version (by create date) and pagemart document in the target catalog.
    
    List<NoteBO> annotationsInSource = noteService.getAllNotes(authorizedMemberInSourceCatalog, sourceCatalog);
    
    for( NoteBO annotationIt : annotationsInSource )
    {    
      
      logger.debug("SOURCE document id: " + annotationIt.getDocumentId() +
                  ", page number: " + annotationIt.getPageNumber() +
                  ", note: " + annotationIt.getNote() );
      
      DocumentBO docInSource = null ;
      try {
        // A lookup can fail either by exception or by returning null; both skip the note.
        docInSource = documentService.getDocument(authorizedMemberInSourceCatalog, annotationIt.getDocumentId());
      } catch ( NotFoundException e )
      {
        // does NOT exist in catalog
        logger.error("Error locating document in SOURCE catalog.  Doc id: " + annotationIt.getDocumentId(), e);
        continue ;
      }
        
      if ( docInSource == null )
      {
        logger.error("Error locating document in SOURCE catalog. Doc id: " + annotationIt.getDocumentId() );
        continue;             
      }
                
      // get the folder of the document in the source catalog
      int sourceFolderId = docInSource.getFolderId() ;
      logger.debug("sourceFolderId: " + sourceFolderId);
      
      FolderBO sourceFolder = folderService.getFolder(sourceCatalogName, sourceFolderId) ;
        
      if ( sourceFolder == null )
      {
        logger.error("Error locating Folder in SOURCE catalog");
        continue ;
      }
        
      VersionBO versionInSource = docInSource.getVersion() ;
      logger.debug("SOURCE version id: "+ versionInSource.getId());      
      
      FolderBO targetFolder = folderService.getFolder(targetCatalogName, sourceFolder.getPath());        
        
      if ( targetFolder == null )
      {
        // log error and continue
        logger.error("Error locating folder by folder path in TARGET catalog. Folder path: " + sourceFolder.getPath());
        continue ;
      }
        
      // from the target folder, get the same named publication
      PublicationBO targetPublication = publicationService.getPublicationByNameAndFolderId(authorizedMemberInTargetCatalog, 
                                                                                          targetCatalogId, 
                                                                                docInSource.getName(), 
                                                                                targetFolder.getId());
      
      // publication does not exist in the target catalog, so skip
      if ( targetPublication == null )
      {
        logger.error("Error locating publication in TARGET catalog.  Name: " + docInSource.getName() + ", targetFolderId: " + targetFolder.getId());
        continue ;               
      }

      // The target publication here is found by the source document's name, whereas copyNotes uses
      // the name of the source publication.
      List<VersionBO> versionsInTarget = publicationService.getVersions(authorizedMemberInTargetCatalog,targetCatalogId, targetPublication.getId());
      for( VersionBO targetVersion : versionsInTarget )
      {
        if ( targetVersion.getCreateDate().equals( versionInSource.getCreateDate() ))
        {
          logger.debug("Found matching version in TARGET catalog. Version id: " + targetVersion.getId());
          
          List<DocumentBO> docsForTarget = documentService.getDocumentsForVersion(authorizedMemberInTargetCatalog, targetCatalog, targetVersion.getId());
        
          if ( docsForTarget == null )
          {
            continue ;
          }
        
          // iterate over those docs for the PageMart document (format 4)
          for( DocumentBO targetDocument : docsForTarget )
          {
            if ( targetDocument.getFormat().getId() == 4 )
            {
              logger.debug("Found pagemart document for version in TARGET catalog. Document id: " + targetDocument.getId());
                  
              // if not appending to existing TARGET catalog, then delete existing annotations (for same page, row)
              if ( appendToExisting == false )
              {
                  logger.debug("deleting existing annotations in TARGET catalog");
                  // Only notes on the source note's page are read, and of those only the ones
                  // whose row number equals the source note's are deleted; this runs once per
                  // source note, just before that note is added.
                  List<NoteBO> existingAnnotationsInTarget = noteService.getPageNotes(authorizedMemberInTargetCatalog, targetCatalog, targetDocument.getId(), annotationIt.getPageNumber() );
                  
                  for( NoteBO existingAnnotation : existingAnnotationsInTarget )
                  {
                    if( existingAnnotation.getRowNumber() == annotationIt.getRowNumber() )
                    {
                        noteService.deleteNotebyId(authorizedMemberInTargetCatalog, targetCatalog,existingAnnotation.getId(), targetVersion.getId(),false);
                    }
                  }

              }
                  
              // lookup correct user/member id in the target catalog. Use same user name/domain as in the source catalog for that member
              MemberBO annotMemberInSource = memberService.getMember(authorizedMemberInSourceCatalog, annotationIt.getMemberId());
              // The note is added as the target member with the same name and domain as the source
              // author, so authorship carries over.
              MemberBO annotMemberInTarget = memberService.getMember(authorizedMemberInTargetCatalog, 
                  annotMemberInSource.getName(),
                  annotMemberInSource.getDomain());      
                  
              List<AttachmentBO> attachmentBOs = annotationIt.getAttachments();
              List<AttachmentDTO> attachmentDTOs = null ;                  
              if ( attachmentBOs != null )
              {
                // Attachments are converted to DTOs only when present; a null list is passed on as
                // null.
                attachmentDTOs = AttachmentBO.translateAttachmentBOsToDTOs( attachmentBOs );
              }
                  
              // The target document's own version id is passed, which belongs to the matched
              // target version.
              noteService.clonerAddNote(annotMemberInTarget, targetCatalog,
                  annotationIt.getNote(),
                  attachmentDTOs,
                  annotationIt.getPageNumber(),
                  annotationIt.getRowNumber(),
                  targetDocument.getId(),
                  targetDocument.getVersionId()) ;                  
            }
          }
        }
      }
    }  
  }

  /**
   * Like copyAnnotations it starts from every note in the source, but resolves the publication
   * through the note's version id and adds the note to every document of the matching target
   * version, with no format check. File attachments are read again from the source and passed as
   * streams keyed by attachment, while other attachment types go over only in the attachment list.
   */
  private void copyNotes() throws R2WException
  {
    logger.info("Copy notes");
    
    List<NoteBO> notesBoInSource = noteService.getAllNotes(authorizedMemberInSourceCatalog, sourceCatalog);
    
    for( NoteBO note : notesBoInSource )
    {
      logger.debug("SOURCE document id: " + note.getDocumentId() + 
          ", note: " + note.getNote() );
      
      // The version is loaded by the note's version id and supplies both the publication and the
      // source folder.
      VersionBO versionInSource = new VersionService().getVersionById(authorizedMemberInSourceCatalog, sourceCatalog, note.getVersionId());
      PublicationBO sourcePub = publicationService.getPublicationByVersionId(authorizedMemberInSourceCatalog, sourceCatalog.getId(), versionInSource.getId());
      logger.debug("SOURCE version id: " + versionInSource.getId());
      
      // versions and documents on same folder
      int sourceFolderId = versionInSource.getFolderId();
      logger.debug("sourceFolderId: " + sourceFolderId);
      
      FolderBO sourceFolder = folderService.getFolder(sourceCatalogName, sourceFolderId) ;
        
      if ( sourceFolder == null )
      {
        logger.error("Error locating Folder in SOURCE catalog");
        continue ;
      }
 
      FolderBO targetFolder = folderService.getFolder(targetCatalogName, sourceFolder.getPath());        
        
      if ( targetFolder == null )
      {
        // log error and continue
        logger.error("Error locating folder by folder path in TARGET catalog. Folder path: " + sourceFolder.getPath());
        continue ;
      }      
      
      // from the target folder, get the same named publication
      
      PublicationBO targetPublication = this.publicationService.getPublicationByNameAndFolderId(authorizedMemberInTargetCatalog,
                                                                                               targetCatalogId, 
                                                                                               sourcePub.getName(), 
                                                                                               targetFolder.getId() );
      
      // publication does not exist in the target catalog, so skip
      if ( targetPublication == null )
      {
        // log error and continue
        logger.error("Error locating publication in TARGET catalog.  Name: " + versionInSource.getTitle() + ", targetFolderId: " + targetFolder.getId()) ;
        continue ;               
      }
      
      List<VersionBO> versionsInTarget = this.publicationService.getVersions(authorizedMemberInTargetCatalog, targetCatalogId, targetPublication.getId()) ;
      for( VersionBO targetVersion : versionsInTarget )
      {
        if ( targetVersion.getCreateDate().equals( versionInSource.getCreateDate() ))
        {
          
          logger.debug("Found matching version in TARGET catalog. Version id: " + targetVersion.getId());
          
          List<DocumentBO> docsForTarget = documentService.getDocumentsForVersion(authorizedMemberInTargetCatalog, targetCatalog, targetVersion.getId()) ;
          for( DocumentBO targetDocument : docsForTarget )
          {
                        
            logger.debug("Found pagemart document for version in TARGET catalog. Document id: " + targetDocument.getId());
            
            List<AttachmentBO> attachments = note.getAttachments();
            
            // For each target document a new map is built and each file attachment's stream is
            // fetched again from the source.
            HashMap<AttachmentBO, InputStream> map = new HashMap<AttachmentBO, InputStream>();
            
            // attachment type 1 is a file attachment, whose content is read from the source catalog
            for( AttachmentBO attachment : attachments )
            {
              if( attachment.getAttachmentType() == 1 )
              {
                InputStream stream = noteService.getFileAttachment(authorizedMemberInSourceCatalog, sourceCatalog, attachment.getId());
                map.put(attachment, stream);
              }
            }
            
            // The note is added as the target admin rather than as the original author, with the
            // target document and version ids.
            noteService.clonerAddNote(authorizedMemberInTargetCatalog, targetCatalog, note.getNote(), attachments, map, targetDocument.getId(), targetVersion.getId(), false, 0);
          }
          
        }
      }
    }    
  }
      
  /**
   * Asks the publisher for a new work area in the given catalog as the given member, with the
   * catalog-management label. The reply is the directory and id joined by a semicolon, which
   * copyDocuments splits. PublishingServiceFault and RemoteException become
   * CatalogClonerPublishException, which copyDocuments does not catch, so a failed request ends
   * the clone.
   */
  private String createWorkarea(String encryptedPassword, CatalogBO catalog, MemberBO authorizedMember) throws CatalogClonerPublishException
  {
    String workAreaIdString = null ;
    try
    {
      workAreaIdString = 
        publisherService.getNewWorkAreaDirectoryAndId(
                   catalog.getName(), 
                   authorizedMember.getName(),
                   encryptedPassword,
                   CATALOG_MANAGEMENT_PUBLISH);
      return workAreaIdString ;
      
    }
    catch ( PublishingServiceFault e )
    {
      throw new CatalogClonerPublishException( e );
    }
    catch ( RemoteException e )
    {
      throw new CatalogClonerPublishException( e );
    }
  }

  /**
   * Collects a version's text fields and formatted date under the keys createR2D reads; no
   * categories or keywords entries are set, so those sections of the written file stay empty.
   */
  private Map<String,Object> prepareMapForR2d( String title, 
                                              String subject, 
                                              String description, 
                                              String author, 
                                              String date )
  {
    Map<String, Object> aMap = new HashMap<String, Object>();
    
    // put description, author, subject, title and date in the map.
    aMap.put("description", description);
    aMap.put("author", author);
    aMap.put("subject", subject);
    aMap.put("title", title);
    aMap.put("date", date);
    
    return aMap ;
    
  }
  
  /**
   * Writes a descriptor built from a local archive location to the given file, which copyDocuments
   * places where the document itself would be staged. Errors are logged and not rethrown, so the
   * caller carries on and still copies the archive content.
   */
  private void writeR2AArchiveFile(String outputFilename, String archiveLocation)
  {
    try
    {
      DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
      
      R2ADocumentBuilder r2aBuilder = new R2ADocumentBuilder(docBuilder);
      org.w3c.dom.Document doc = r2aBuilder.create(archiveLocation);
      
      String content = r2aBuilder.asString(doc);
      
      writeR2AArchiveFile(new File(outputFilename), content);     
    }
    catch(Exception e)
    {
      logger.error("Error writing local R2A file: "+e.getMessage(), e);
    }
  }  

  /**
   * Same as the local form, but the descriptor is built from a location on the FTP archive
   * together with that archive's settings.
   */
  private void writeR2AArchiveFile(String outputFilename, String archiveLocation, FTPArchiveInfo archiveInfo)
  {
    try
    {
      DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
      
      R2ADocumentBuilder r2aBuilder = new R2ADocumentBuilder(docBuilder);
      org.w3c.dom.Document doc = r2aBuilder.create(archiveLocation, archiveInfo);
      
      String content = r2aBuilder.asString(doc);
      
      writeR2AArchiveFile(new File(outputFilename), content);     
    }
    catch(Exception e)
    {
      logger.error("Error writing FTP R2A file: "+e.getMessage(), e);
    }
  }
  
  /**
   * FileWriter uses the platform default character encoding. The close inside the try and
   * closeQuietly in finally close the writer on both paths; an IOException from writing propagates
   * to the two callers, which log it.
   */
  private void writeR2AArchiveFile(File pathToNewR2a, String content) throws IOException
  {
    FileWriter fileWriter = null;
    try
    {
      fileWriter = new FileWriter(pathToNewR2a);

      fileWriter.write(content);
      fileWriter.flush();
      fileWriter.close();

    }
    finally
    {
      IOUtils.closeQuietly(fileWriter);
    }
  }
  
  /**
   * Stages one source document in the work area under folderPath, named reportName plus date plus
   * extension, and writes a metadata file beside it, returning false after logging any failure. A
   * live document is copied as it is. For an archived one, whose hive file is an archive
   * descriptor, a new descriptor goes into the work area and the content is copied to the new
   * archive, either to a local directory or through a temp file from the source FTP server to the
   * target FTP server.
   */
  private boolean prepareDocumentForCopy( String pathToTempWorkAreaDir, 
                               String documentPathInSource, 
                               String reportName, 
                               String date,  
                               String folderPath,
                               Map<String,Object> aMap, 
                               boolean isArchive,
                               String targetArchiveLocation,
                               FTPArchiveInfo newFTPArchive,
                               DocumentBO document )
  {

    String reportNameInTarget = null;
    File documentInSourceHive = new File(documentPathInSource);
    
    // determine if the file really exists
    if(documentInSourceHive.exists() == false) 
    {
      logger.error(documentPathInSource + " does not exist in the source hive. So this document is not copied.");
      return false;
    }

    
    // determine file format
    String format = document.getFormat().getExtension();          
    // Example: report Sales, date string D and format pdf give SalesD.pdf for the document and
    // SalesD.r2d for the metadata; the date keeps the files of different versions apart in one
    // folder.
    reportNameInTarget = reportName + date + '.' + format;
    
    logger.info("reportNameInTarget: " + reportNameInTarget );
    String r2dName = reportName + date +  ".r2d";      
    logger.info("r2dName: " + r2dName) ;
    
    // Directories are created with mkdirs and the result is not checked; folder paths are appended
    // to the work-area directory as given, and the file name is joined with a backslash.
    try
    {
      // just in case, create the directory in the target catalog work area
      new File(pathToTempWorkAreaDir + folderPath).mkdirs();
      
      // create a file handle for the document to write out in the workarea for the target catalog
      File documentInTargetWorkarea = new File(pathToTempWorkAreaDir + folderPath + "\\" + reportNameInTarget );
    
      if(!isArchive)
      {
        // copy from source hive into target catalog work area
        FileUtil.copy(documentInSourceHive, documentInTargetWorkarea);
      }
      else
      {
      
        String archiveFilePathInSource = null;
        String archiveFileMethod = null;
      
        SourceArchiveFileInfo archiveFileInfo = getSourceArchiveFileInfo(documentPathInSource, document);
      
        if ( null == archiveFileInfo )
        {
          logger.error("Could not retrieve archiveFileInfo from source archive file: " + documentPathInSource );
        
          return false;
        
        }
      
        archiveFileMethod = archiveFileInfo.sourceArchiveFileMethod;
      
        
        if ( archiveFileMethod.equalsIgnoreCase("local"))
        {
          archiveFilePathInSource = archiveFileInfo.sourceArchiveFilePath;
          
          // The new archive keeps the folder structure: archive location plus folder path, with
          // the same file name as in the work area.
          String newArchiveLocation = targetArchiveLocation + folderPath;
        
          new File(newArchiveLocation).mkdirs();
            
          // The descriptor is written first and the content copied afterwards; an IOException from
          // the copy returns false, leaving the descriptor in the work area with no metadata file
          // beside it.
          writeR2AArchiveFile(pathToTempWorkAreaDir + folderPath + "\\" + reportName + date + '.' + format, 
                               newArchiveLocation + "\\" + reportName + date + '.' + format);
                            
          File archivedFileInSource = new File(archiveFilePathInSource);
        
          File newArchiveFile = new File(newArchiveLocation + "\\" + reportName+date + '.' + format);
        
          FileUtil.copy(archivedFileInSource, newArchiveFile);
        } else if ( archiveFileMethod.equalsIgnoreCase("ftp"))
        {
          if ( newFTPArchive == null )
          {
            logger.error("No target FTP archive server configured, so archive " + reportName + " is not copied.");
            return false;
          }
          // transfer from source FTP into archive files in TARGET catalog work area
          writeR2AArchiveFile(pathToTempWorkAreaDir + folderPath + "\\" + reportName + date + '.' + format, 
                              folderPath + "/" + reportName + date + '.' + format,
                              newFTPArchive);

          // The source file is first downloaded to a local temp file and then uploaded from there,
          // using two FTP sessions one after the other.
          FTPClient clientSource = new FTPClient();
          boolean makeDir = true;
        
          FileOutputStream fos = null;
          File tempFile = null;
          try
          {
            // get file from source FTP into temp file
            clientSource.connect(archiveFileInfo.sourceArchiveFTPHostname);
            int replyCode = clientSource.getReplyCode();

            // A reply after connect that is not a positive completion ends the attempt before
            // login.
            if (!FTPReply.isPositiveCompletion(replyCode)) {
              logger.error("Not positive completion from ftp client.  Reply code: " + replyCode +
                  ", reply string: " + clientSource.getReplyString());
              clientSource.disconnect();
              return false;
            }
            
            // the source archive stores the FTP password base64 encoded
            String password = new String(Base64.decodeBase64(archiveFileInfo.sourceArchiveFTPPassword.getBytes()));
            
            if (! clientSource.login(archiveFileInfo.sourceArchiveFTPUsername, password ) )
            {
              replyCode = clientSource.getReplyCode();
            
              logger.error("FTP login to source FTP site failed.  Reply code: " + replyCode +
                          ", reply string: " + clientSource.getReplyString());
            
              clientSource.disconnect();
              return false;
            }
        
            clientSource.setFileType(FTP.BINARY_FILE_TYPE);
            // The passive-mode flag from the target archive settings is also applied to the source
            // connection.
            if(newFTPArchive.passiveMode)
            {
              clientSource.enterLocalPassiveMode();
            }
            
            String tempDirName = null;
            
            // Without a configured temp directory, an r2w_archive_temp folder under java.io.tmpdir
            // is used; mkdir returning false when it already exists is ignored.
            if(newFTPArchive.ftpTempDir == null || newFTPArchive.ftpTempDir.length() == 0)
            {
              tempDirName = System.getProperty("java.io.tmpdir") + "/r2w_archive_temp";
            }
            else
            {
              tempDirName = newFTPArchive.ftpTempDir;
            }

            File tmpDir = new File(tempDirName);
        
            tmpDir.mkdir();
            
            // createTempFile gives a unique r2w-prefixed name inside that directory.
            tempFile = File.createTempFile("r2w",null,tmpDir);
            
            // changeDirFtp moves the source session into the directories of the document's file
            // path and returns the bare file name to retrieve.
            String fileName = changeDirFtp(clientSource, document.getFilePath());
            if(fileName == null)
            {
              logger.error("Could not change dir and get source file name, when retrieving source archive file!");
              
              return false;
            }
            
            fos = new FileOutputStream(tempFile);
            
            // retrieveFile writes the remote file into the temp file stream; a false result
            // returns false, and finally still closes the stream and the session.
            if(!clientSource.retrieveFile(fileName,fos))
            {
              logger.error("Could not retrieve source archive file " + fileName + "!");

              return false;
            }
            
          }
          finally
          {
            // The finally block runs on the early returns too, so once connect succeeds the stream
            // is flushed and closed and the session logged out and disconnected in every case.
            if (fos != null)
            {
              fos.flush();
              fos.close();
            }
            
            clientSource.logout();  //logout
            clientSource.disconnect(); //disconnect ftp
          }
          
          FileInputStream fis = null;
          
          FTPClient targetSource = null;
          
          try
          {
          // store file from temp file into new archive file location
          targetSource = new FTPClient();
          targetSource.connect(newFTPArchive.hostname);
          int replyCode = targetSource.getReplyCode();

          if (!FTPReply.isPositiveCompletion(replyCode)) {
            logger.error("Not positive completion from ftp client.  Reply code: " + replyCode +
                ", reply string: " + targetSource.getReplyString());
            
            targetSource.disconnect();
            
            return false;
          }
        
          // The target login uses the configured username and password directly, with no base64
          // decoding.
          if (! targetSource.login(newFTPArchive.username, newFTPArchive.password ) )
          {
            replyCode = targetSource.getReplyCode();
            
            logger.error("FTP login to target FTP site failed.  Reply code: " + replyCode +
                ", reply string: " + targetSource.getReplyString());
            
            targetSource.disconnect();
            
            return false;
          }
        
          targetSource.setFileType(FTP.BINARY_FILE_TYPE);
          if(newFTPArchive.passiveMode)
          {
            targetSource.enterLocalPassiveMode();
          }
          
          // makeDirectoryFtp leaves the session inside the folder path, so storeFile below needs
          // only the file name.
          makeDir = makeDirectoryFtp(targetSource, folderPath);
          
          if ( ! makeDir )
          {
            logger.error("Could not create directory for " + folderPath + " on target FTP server!");
            
            return false;
          }
          
          fis = new FileInputStream(tempFile);
          
          if(! targetSource.storeFile(reportName + date + '.' + format, fis) )
          {
            replyCode = targetSource.getReplyCode();
            
            logger.error("FTP store to target FTP site failed.  Reply code: " + replyCode +
                ", reply string: " + targetSource.getReplyString());
            
            targetSource.disconnect();
            
            return false;
          }
          
          }
          finally
          {
            if (fis != null)
            {
              fis.close();
            }
            
            targetSource.logout();  //logout
            targetSource.disconnect(); //disconnect ftp
          }
        }

      }
    }
    catch ( IOException e )
    {
      logger.error( "skip copying " + reportName + " as file could not be copied to the target workarea.", e );
      
      return false;
    }

    try
    {
      // The metadata file is written last, only after the document or archive step succeeded, with
      // isR2a taken from the archive flag and doConversion false.
      createR2D(pathToTempWorkAreaDir + folderPath, r2dName, aMap, false, isArchive);
    }
    catch ( IOException e )
    {
      logger.error("skip copying " + reportName + " as r2d creation failed.", e );
      
      return false;
    }
    
    return true;
  }
  
  /**
   * Splits a slash-separated path, changes into each element but the last, and returns the last
   * element as the file name, or null as soon as a directory change fails. Example: a/b/rep.pdf
   * changes into a, then b, and returns rep.pdf; a path without a slash is returned unchanged with
   * no directory change.
   */
  private String changeDirFtp(FTPClient ftp, String fileForRetrieval) throws IOException
  {
    String fileName = null;
    
    String[] components = fileForRetrieval.split("/");

    if(components.length > 1)
    {
      int n = components.length - 1; // We don't need to switch to the final component, it is the file name.
      for (int i = 0; i < n; i++)
      {
        boolean res = ftp.changeWorkingDirectory(components[i]);
        if(!res) 
        {
          return null;
        }
      }

      fileName = components[components.length - 1];
    }
    else
    {  
      fileName = fileForRetrieval;
    }
    
    return fileName;
  }
  
  /**
   * Do make dir of target FTP server
   * 
   * @param ftp
   * @param folderName
   * @return
   * @throws IOException
   */
  private boolean makeDirectoryFtp(FTPClient ftp, String folderName) throws IOException 
  {
    boolean res = false;
    // path elements separated by "/"
    String[] folders = folderName.split("/");
    int n = folders.length;
    for (int i = 0; i < n; i++) {
      String f = folders[i];
      // A leading "/" yields an empty first element, which is skipped.
      if (f.length() == 0)
      {
        continue;
      }
      // Each element is entered if it exists, otherwise created and then entered, so /Finance/Q1
      // leaves the session in Finance/Q1 whether or not those folders existed before.
      res = ftp.changeWorkingDirectory(f);
      if (!res) 
      {
        res = ftp.makeDirectory(f);
        if (!res) 
        {
          // undo what we've done so far
          for (int j = 0; j < i; j++) 
          {
            ftp.changeToParentDirectory();
          }
          return false;
        }
        ftp.changeWorkingDirectory(f);
      } 
    }
    // res reflects the last non-empty element; for a path with no non-empty element it stays false
    // and the caller treats that as a failure.
    return res;
  }
  /**
   * Reads the publisher web-service URL from the system setting
   * r2w.system.publisher.webservice.url and asks the locator for a port bound to it. A malformed
   * URL or a locator ServiceException is logged and rethrown as PublishingServiceException; a
   * settings-database error passes through as RWDBSQLException.
   */
  private RwPublisher_PortType getPublisherService() throws RWDBSQLException, PublishingServiceException
  {
    String publisherWebServiceUrl = null ;
    publisherWebServiceUrl = SettingsDB.getSystemSettingByLookupValue("r2w.system.publisher.webservice.url");

    RwPublisher_PortType publisherService = null ;
    // get publisher web service handle
    try
    {
      publisherService = publisherWSLocator.getrwPublisher(new URL(publisherWebServiceUrl) ) ;
    }
    catch ( MalformedURLException e )
    {
      logger.error("MalformedURLException getting publisher web service url. Aborting... ", e );
      throw new PublishingServiceException( e ) ;
    }
    catch ( ServiceException e )
    {
      logger.error("MalformedURLException getting publisher web service url. Aborting... ", e );
      throw new PublishingServiceException( e ) ;
    }

    return publisherService ;
  }
  
  /**
   * Writes an XML metadata file named after aName with its extension replaced by .r2d. The
   * reportmetadata root carries the two flags as true or false text, a docproperties section holds
   * each non-blank text field, and categories and keywords sections are always present, possibly
   * empty.
   */
  private static void createR2D( String aDir,
                                 String aName,
                                 Map<String,Object> aMap,
                                 boolean doConversion,
                                 boolean isR2a ) 
  throws IOException 
  {
    // Everything from the last dot on is removed before .r2d is added: SalesD.r2d stays SalesD.r2d
    // and SalesD.pdf becomes SalesD.r2d; a name without a dot is used whole.
    int dot = aName.lastIndexOf(".");
    String name;
    if ( dot == -1 )
    {
      name = aName;
    }
    else
    {
      name = aName.substring(0, dot);
    }
    String fileToPublish = aDir + File.separator + name + ".r2d";

    Element root = new Element( "reportmetadata" );
    Element props = new Element("docproperties");
    Element categories = new Element("categories");
    Element keywords = new Element("keywords");

    root.setAttribute("doConversion", new Boolean( doConversion).toString());
    root.setAttribute("isR2a", new Boolean( isR2a).toString());

    String description = (String) aMap.get("description");
    // Blank values, including whitespace-only ones, are left out rather than written as empty
    // elements.
    if (description != null && ! description.trim().equals("") )
    {
      props.addContent( new Element("description").setText(description) );
    }

    String author = (String) aMap.get("author");
    if (author != null && ! author.trim().equals("") )
    {
      props.addContent( new Element("author").setText(author) );
    }

    String subject = (String) aMap.get("subject");
    if (subject != null && ! subject.trim().equals("") )
    {
      props.addContent( new Element("subject").setText(subject) );
    }

    String title = (String) aMap.get("title");
    if (title != null && ! title.trim().equals("") )
    {
      props.addContent( new Element("title").setText(title) );
    }

    String date = (String) aMap.get("date");
    if (date != null && ! date.trim().equals("") )
    {
      props.addContent( new Element("date").setText(date) );
    }

    @SuppressWarnings("unchecked")
    List<String> categoriesFromMap = (List) aMap.get("categories");
    if (categoriesFromMap != null)
    {
      for(String categoryPath: categoriesFromMap)
      {
        categories.addContent( new Element("name").setText(categoryPath) );
      }
    }

    // keywords
    @SuppressWarnings("unchecked")
    Map<String,List<String>> keywordsFromMap = (HashMap<String,List<String>>) aMap.get("keywords");
    if (keywordsFromMap != null)
    {
      // Every keyword value is written with page 1 and the map key as its type attribute; key
      // Region with values North and South gives two name elements.
      String page = "1";
    
      Set<Map.Entry<String,List<String>>> keywordHashEntries = keywordsFromMap.entrySet();
      
      Iterator<Map.Entry<String,List<String>>> it = keywordHashEntries.iterator();
      while( it.hasNext() )
      {
        Map.Entry<String,List<String>> entry = it.next();
        
        String key = entry.getKey();
        List<String> values = entry.getValue();
        
        for(String value : values)
        {
          keywords.addContent( new Element("name").setAttribute("type", key).setAttribute("page", page).setText( value ) );
        }

      }
    }
    
    root.addContent( props );
    root.addContent( categories );
    root.addContent( keywords );

    Document doc = new Document();
    doc.setRootElement( root );
    XMLOutputter xout = new XMLOutputter();

    // An existing file is overwritten; the stream is closed after the output has been written.
    FileOutputStream out = new FileOutputStream( fileToPublish );
    xout.output( doc, out );

    doc = null;
    out.close();
    out = null;
    xout = null;
  }
 
}
