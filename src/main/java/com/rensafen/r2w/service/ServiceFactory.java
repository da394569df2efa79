/*
 * Hands out one shared instance of each application service through a process-wide factory
 * singleton. getInstance creates the factory lazily, and setInstance can swap it, for example for
 * a mock, returning the old one. Each getter reads the field of a private static holder class, so
 * the JVM builds that service only on the getter's first call and at most once, and its class
 * initialization makes this thread-safe. Because the holders are static, every factory instance
 * returns the same service objects; getSettingsService is the one getter that creates a new object
 * per call.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.service.api.authentication.BasicAuthenticationCacheService;
import com.rensafen.r2w.service.api.authentication.BasicAuthenticationCacheServiceImpl;
import com.rensafen.r2w.service.api.authentication.CachingAuthenticationService;
import com.rensafen.r2w.service.api.authentication.CachingAuthenticationServiceImpl;
import com.rensafen.r2w.service.api.authentication.webservice.SSOTokenAuthImpl;
import com.rensafen.r2w.service.api.authentication.webservice.WebServiceAuthenticationService;
import com.rensafen.r2w.service.reporting.SystemReportService;
import com.rensafen.r2w.services.ws.publishing.InternalPublisherClient;
import com.rensafen.r2w.settings.services.SettingsService;
import com.rensafen.services.PubprofileService;

/**
 * Factory for Service objects
 */
public class ServiceFactory
{
   /**
    * Volatile so that a thread reading a non-null value outside the lock in getInstance also sees
    * the fully constructed factory.
    */
   private static volatile ServiceFactory INSTANCE = null;

   /**
    * Double-checked locking: the unsynchronized read serves the common case, and only callers that
    * find INSTANCE null enter the lock.
    */
   public static ServiceFactory getInstance()
   {
      // Copying the volatile field into a local means the fast path reads it only once.
      ServiceFactory retVal = INSTANCE;
      if(null == retVal)
      {
         synchronized(ServiceFactory.class)
         {
            // Read again under the lock because another thread may have created the factory
            // between the first check and taking the lock; without this, two factories could be
            // built.
            retVal = INSTANCE;
            if(null == retVal)
            {
               // Assigns both the field and the local, so the caller gets the new factory without
               // another volatile read.
               retVal = INSTANCE = new ServiceFactory();
            };
         }
      }

      return retVal;
   }

   /** replaces the current instance (e.g. with a mock) and returns the previous one */
   public synchronized static ServiceFactory setInstance(ServiceFactory instance)
   {
      // Passing null makes the next getInstance build a fresh factory. A replacement changes which
      // services callers get only through the getters it overrides, since the holder fields below
      // are static and shared by every factory instance.
      ServiceFactory retVal = INSTANCE;
      INSTANCE = instance;
      return retVal;
   }
   
   /**
    * Initialization-on-demand holder: the nested class, and so its INSTANCE, is initialized on
    * first access from getArchiverService, not when the factory loads. Every holder below follows
    * this pattern.
    */
   private static class ArchiverServiceHolder
   {
      static final ArchiverService INSTANCE = new ArchiverService();
   }
   public ArchiverService getArchiverService()
   {
      return ArchiverServiceHolder.INSTANCE;
   }

   private static class AuthenticationServiceHolder
   {
      /**
       * Typed as the AuthenticationService interface but built from AuthenticationServiceImpl, so
       * callers depend only on the interface.
       */
      static final AuthenticationService INSTANCE = new AuthenticationServiceImpl();
   }
   public AuthenticationService getAuthenticationService()
   {
      return AuthenticationServiceHolder.INSTANCE;
   }
   
   private static class AuthorizationServiceHolder
   {
      static final AuthorizationService INSTANCE = new AuthorizationService();
   }

   public AuthorizationService getAuthorizationService()
   {
      return AuthorizationServiceHolder.INSTANCE;
   }
   
   private static class CatalogServiceHolder
   {
      static final CatalogService INSTANCE = new CatalogService();
   }   
   public CatalogService getCatalogService()
   {
      return CatalogServiceHolder.INSTANCE;
   }

   private static class CategoryServiceHolder
   {
      static final CategoryService INSTANCE = new CategoryService();
   }
   public CategoryService getCategoryService()
   {
      return CategoryServiceHolder.INSTANCE;
   }
   
   private static class ContentAccessServiceHolder
   {
      static final ContentAccessService INSTANCE = new ContentAccessService();
   }
   public ContentAccessService getContentAccessService()
   {
      return ContentAccessServiceHolder.INSTANCE;
   }

   private static class DocumentServiceHolder
   {
      static final DocumentService INSTANCE = new DocumentService();
   }
   public DocumentService getDocumentService()
   {
      return DocumentServiceHolder.INSTANCE;
   }

   private static class EmailServiceHolder
   {
      static final EmailService INSTANCE = new EmailService();
   }
   public EmailService getEmailService()
   {
      return EmailServiceHolder.INSTANCE;
   }

   private static class EmailTemplateServiceHolder
   {
      static final EmailTemplateService INSTANCE = new EmailTemplateService();
   }   
   public EmailTemplateService getEmailTemplateService()
   {
      return EmailTemplateServiceHolder.INSTANCE;
   }
   
   private static class ExporterServiceHolder
   {
      static final ExporterService INSTANCE = new ExporterService();
   }
   public ExporterService getExporterService()
   {
      return ExporterServiceHolder.INSTANCE;
   }

   private static class FavoriteServiceHolder
   {
      static final FavoriteService INSTANCE = new FavoriteService();
   }

   /**
    * Same as getFavoriteService.
    */
   public FavoriteService getFavoritesService()
   {
      // Returns the very object getFavoriteService returns, so both names share one
      // FavoriteService.
      return getFavoriteService();
   }
   public FavoriteService getFavoriteService()
   {
      return FavoriteServiceHolder.INSTANCE;
   }

   private static class FolderServiceHolder
   {
      static final FolderService INSTANCE = new FolderService();
   }
   public FolderService getFolderService()
   {
      return FolderServiceHolder.INSTANCE;
   }

   private static class FpaServiceHolder{
      static final FpaService INSTANCE = new FpaService();
   }
   public FpaService getFpaService(){
      return FpaServiceHolder.INSTANCE;
   }

   private static class InstallerServiceHolder
   {
      static final InstallerService INSTANCE = new InstallerService();
   }
   public InstallerService getInstallerService()
   {
      return InstallerServiceHolder.INSTANCE;
   }

   private static class KeywordServiceHolder
   {
      static final KeywordService INSTANCE = new KeywordService();
   }
   public KeywordService getKeywordService()
   {
      return KeywordServiceHolder.INSTANCE;
   }

   private static class LicenseServiceHolder
   {
      static final LicenseService INSTANCE = new LicenseService();
   }
   public LicenseService getLicenseService()
   {
      return LicenseServiceHolder.INSTANCE;
   }

   private static class MatchRuleServiceHolder
   {
      static final MatchRuleService INSTANCE = new MatchRuleService();
   }
   public MatchRuleService getMatchRuleService()
   {
      return MatchRuleServiceHolder.INSTANCE;
   }

   private static class MemberServiceHolder
   {
      static final MemberService INSTANCE = new MemberService();
   }
   public MemberService getMemberService()
   {
      return MemberServiceHolder.INSTANCE;
   }
   
   private static class MemberSettingsServiceHolder
   {
      static final MemberSettingsService INSTANCE = new MemberSettingsService();
   }
   public MemberSettingsService getMemberSettingsService()
   {
      return MemberSettingsServiceHolder.INSTANCE;
   }


   private static class NewApproverServiceHolder
   {
      static final NewApproverService INSTANCE = new NewApproverService();
   }
   public NewApproverService getNewApproverService()
   {
      return NewApproverServiceHolder.INSTANCE;
   }


   private static class NoteServiceHolder
   {
      static final NoteService INSTANCE = new NoteService();
   }
   public NoteService getNoteService()
   {
      return NoteServiceHolder.INSTANCE;
   }


   private static class PublicationServiceHolder
   {
      static final PublicationService INSTANCE = new PublicationService();
   }
   public PublicationService getPublicationService()
   {
      return PublicationServiceHolder.INSTANCE;
   }

   private static class InternalPublisherClientHolder
   {
      static final InternalPublisherClient INSTANCE = new InternalPublisherClient();
   }
   public InternalPublisherClient getInternalPublisherClient()
   {
      return InternalPublisherClientHolder.INSTANCE;
   }

   private static class PubprofileServiceHolder
   {
      static final PubprofileService INSTANCE = new PubprofileService();
   }
   /**
    * Same as getPubprofileService.
    */
   public PubprofileService getPubProfileService()
   {
      // Delegates, so getPubProfileService and getPubprofileService yield the same instance.
      return getPubprofileService();
   }
   public PubprofileService getPubprofileService()
   {
      return PubprofileServiceHolder.INSTANCE;
   }

   private static class SearchServiceHolder
   {
      static final SearchService INSTANCE = new SearchService();
   }
   public SearchService getSearchService()
   {
      return SearchServiceHolder.INSTANCE;
   }

   public SettingsService getSettingsService()
   {
      // Unlike the other getters, this builds a new SettingsService on every call, so callers
      // share no state through this object.
      return new SettingsService();
   }

   private static class SubscriptionServiceHolder
   {
      static final SubscriptionService INSTANCE = new SubscriptionService();
   }
   public SubscriptionService getSubscriptionService()
   {
      return SubscriptionServiceHolder.INSTANCE;
   }

   private static class SystemReportServiceHolder
   {
      static final SystemReportService INSTANCE = new SystemReportService();
   }
   public SystemReportService getSystemReportService()
   {
      return SystemReportServiceHolder.INSTANCE;
   }

   private static class SystemServiceHolder
   {
      /**
       * Constructing SystemService runs its validateSystem check, so the first getSystemService
       * call triggers it. If that constructor throws, holder initialization fails with
       * ExceptionInInitializerError, and later calls get NoClassDefFoundError.
       */
      static final SystemService INSTANCE = new SystemService();
   }
   public SystemService getSystemService()
   {
      return SystemServiceHolder.INSTANCE;
   }

   private static class VersionServiceHolder
   {
      static final VersionService INSTANCE = new VersionService();
   }
   public VersionService getVersionService()
   {
      return VersionServiceHolder.INSTANCE;
   }

   private static class VirtualTableServiceHolder
   {
      static final VirtualTableService INSTANCE = new VirtualTableService();
   }
   public VirtualTableService getVirtualTableService()
   {
      return VirtualTableServiceHolder.INSTANCE;
   }

   private static class ColumnServiceHolder
   {
      static final ColumnService INSTANCE = new ColumnService();
   }
   /**
    * Returns the ColumnService singleton under this getter's name.
    */
   public ColumnService getCustomViewService()
   {
      return ColumnServiceHolder.INSTANCE;
   }

   private static class ExtensionPointsServiceHolder{       
      static final ExtensionPointsService INSTANCE = new ExtensionPointsService();
   }
   public ExtensionPointsService getExtensionPointsService(){
      return ExtensionPointsServiceHolder.INSTANCE;
   }

   private static class SyncServiceHolder{
      static final SyncService INSTANCE = new SyncService();
   }
   public SyncService getSyncService(){
      return SyncServiceHolder.INSTANCE;
   }

   private static class CachingAuthenticationServiceHolder
   {
      /**
       * Reading WebServiceAuthenticationServiceHolder.INSTANCE here initializes that holder first,
       * so SSOTokenAuthImpl.getInstance runs before CachingAuthenticationServiceImpl is built
       * around its result. The caching service therefore wraps the exact object that
       * getWebServiceAuthenticationService returns.
       */
      static final CachingAuthenticationService INSTANCE = new CachingAuthenticationServiceImpl(WebServiceAuthenticationServiceHolder.INSTANCE);
   }
   public CachingAuthenticationService getCachingAuthenticationService(){
      return CachingAuthenticationServiceHolder.INSTANCE;
   }

   private static class BasicAuthenticationCacheServiceHolder
   {
      static final BasicAuthenticationCacheService INSTANCE = new BasicAuthenticationCacheServiceImpl();
   }
   public BasicAuthenticationCacheService getBasicAuthenticationCacheService(){
      return BasicAuthenticationCacheServiceHolder.INSTANCE;
   }

   private static class WebServiceAuthenticationServiceHolder
   {
      /**
       * Keeps whatever SSOTokenAuthImpl.getInstance returns on first access, rather than
       * constructing a new object, and holds that reference for the life of the class.
       */
      static final WebServiceAuthenticationService INSTANCE = SSOTokenAuthImpl.getInstance();
   }
   public WebServiceAuthenticationService getWebServiceAuthenticationService(){
      return WebServiceAuthenticationServiceHolder.INSTANCE;
   }

}
