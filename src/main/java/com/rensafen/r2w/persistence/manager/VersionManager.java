/*
 * Reads, updates, moves and copies document versions in a catalog database, and turns data-access
 * failures into VersionServiceException or PublicationServiceException. Most methods are static:
 * each opens a catalog connection through the shared RWDBHandler, calls DAO or manager code, and
 * closes the connection in a finally block, while overloads that take an R2WConnection leave
 * closing to the caller. Property updates, moves and copies each run on one connection with
 * auto-commit off and commit only after every step succeeds. Moves validate each version first,
 * then choose a whole-publication, partial or merge path from a bit flag. Copies validate, group
 * versions by create date, copy them, then carry keywords, categories and status across by
 * matching document formats.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.db.PubProfileDAO;
import com.rensafen.db.PublicationDB;
import com.rensafen.domainImpl.PublicationImpl;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.CategoryBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.KeywordValueBO;
import com.rensafen.r2w.domain.bo.LinkBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.RPSBO;
import com.rensafen.r2w.domain.bo.SyncActionBO;
import com.rensafen.r2w.domain.bo.SyncPointBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.bo.VersionStatusBO;
import com.rensafen.r2w.domain.dbo.CategoryDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.FormatDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dto.VersionDTO;
import com.rensafen.r2w.domain.impl.VersionImpl;
import com.rensafen.r2w.domain.transformer.FolderTransformer;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.domain.transformer.VersionTransformer;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicatePublicationException;
import com.rensafen.r2w.infrastructure.exception.data.KeywordNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.KeywordValueNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForFolderException;
import com.rensafen.r2w.infrastructure.exception.security.ManageKeywordAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CannotMoveDuringApprovalProcessException;
import com.rensafen.r2w.infrastructure.exception.service.CannotMoveFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToCatalogRootException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToPersonalFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToSmartFoldersException;
import com.rensafen.r2w.infrastructure.exception.service.CategoryServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CollisionFoundInDestinationFolderException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteSubscriptionByFolderIdException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordNameException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.CatalogSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CategoryDAO;
import com.rensafen.r2w.persistence.dao.DocumentDAO;
import com.rensafen.r2w.persistence.dao.FolderDAO;
import com.rensafen.r2w.persistence.dao.KeywordDAO;
import com.rensafen.r2w.persistence.dao.NewApproverDAO;
import com.rensafen.r2w.persistence.dao.PublicationDAO;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.pubprofile.PubProfileManager;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.CategoryService;
import com.rensafen.r2w.service.DocumentService;
import com.rensafen.r2w.service.PublicationService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.VersionConstants;
import com.rensafen.r2w.service.builders.VersionBuilder;
import com.rensafen.r2w.service.db.DBConstants;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.settings.services.SettingsService;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.services.PubprofileService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Element;
import org.springframework.stereotype.Service;

import redwood.wachabe.utility.Meta;

/**
 * Registered as a Spring service, yet most methods are static and share the static helpers below;
 * only the move path, its helpers and one version lookup are instance methods.
 */
@Service
public class VersionManager implements Serializable, DBConstants
{
   private static final long serialVersionUID = 1L;
   private static Logger logger = LoggerFactory.getRegisteredLogger(VersionManager.class,
         "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

   /**
    * Shared by every static method to open catalog connections by name or id, and to supply the
    * SQL dialect that several DAO calls need.
    */
   private static RWDBHandler rwdbHandler = new RWDBHandler();
   private static FolderDAO folderDAO = new FolderDAO();
   /**
    * Records sync events; updateProperties uses it to announce a renamed publication file.
    */
   private static SyncEventManager syncEventManager = new SyncEventManager();
   /**
    * Passed to the DAO in getPublicationIdsByFileName when publications are searched by file name.
    */
   private static SearchManagerV1 searchManagerV1 = new SearchManagerV1(SettingsManagerFactory.getInstance());
   VersionDAO versionDAO = new VersionDAO();
   /**
    * Used by validateVersionForMove to ask whether the member may manage all content, which waives
    * the per-folder full-control and write checks.
    */
   private static AuthorizationService authorizationService = new AuthorizationService();

   /**
    * Bit values combined into the flag returned by getMovingVersionsFlag: 1 when the ids are
    * exactly the publication's versions, 2 when they are a strict subset. moveVersions tests them
    * with a bitwise and, so 0 matches neither path.
    */
   static final int MOVING_ALL_VERSIONS_FOR_SINGLE_PUBLICATION = 1;
   static final int MOVING_FEWER_VERSIONS_FOR_SINGLE_PUBLICATION = 2;

   /**
    * Looks up the version that owns a document, using the catalog's dialect. Both data-access
    * failures are logged and rethrown as VersionServiceException, and the connection is closed
    * even when the lookup fails.
    */
   public static int getVersionIdByDocId(int docId, String catalogName) throws VersionServiceException
   {
      R2WConnection conn = null;
      int result = -1;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogName);
         String dialect = rwdbHandler.getCatalogDialect(catalogName);
         result = PublicationDAO.getVersionIdByDocumentId(conn, dialect, -1, docId, false);
      }
      catch (RWDBSQLException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return result;
   }

   /**
    * Returns the value that a version holds for one keyword name, read over a short-lived
    * connection; KeywordNotFoundException from the DAO passes through unchanged.
    */
   public static String getKeywordValueForVersion(String catalogName, int versionId, String keywordName)
         throws VersionServiceException, KeywordNotFoundException
   {
      R2WConnection conn = null;
      String result = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogName);
         result = VersionDAO.getKeywordValueForVersion(conn, versionId, keywordName);
      }
      catch (RWDBSQLException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return result;
   }

   /**
    * Resolves the folder that holds a version, opening the connection by catalog name; the int
    * overload below does the same by catalog id.
    */
   public static int getFolderIdByVersionId(String catalogName, int versionId) throws VersionServiceException
   {
      R2WConnection conn = null;
      int result = -1;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogName);
         result = folderDAO.getFolderIDByVersionID(conn, versionId);
      }
      catch (RWDBSQLException e)
      {
         logger.error("error getting folder id for version id");
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("error getting folder id for version id");
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return result;
   }

   public static int getFolderIdByVersionId(int catalogId, int versionId) throws VersionServiceException
   {
      R2WConnection conn = null;
      int result = -1;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogId);
         result = folderDAO.getFolderIDByVersionID(conn, versionId);
      }
      catch (RWDBSQLException e)
      {
         logger.error("error getting folder id for version id");
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("error getting folder id for version id");
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return result;
   }

   /**
    * Builds one VersionDTO for each stored version of a publication from its raw property rows,
    * adding metadata, links, keywords, category paths, lifespan settings, optional reconciliation
    * data and the latest status. Parse, stream and keyword failures become
    * VersionServiceException. The inner finally closes the connection, so the outer handlers only
    * translate exceptions.
    */
   public static List<VersionDTO> getPropertiesByPublicationId(MemberBO member, int publicationId)
         throws VersionServiceException, KeywordNotFoundException
   {
      logger.debug("Enter getPropertiesByPublicationId");
      List<VersionDTO> returnVersionsList = new ArrayList<VersionDTO>();

      R2WConnection conn = null;

      try
      {
         // The catalog comes from the member, so the member's catalog decides which database is
         // read and which catalog id the keyword lookup uses.
         String catalogName = member.getCatalog().getName();
         int catalogId = rwdbHandler.getCatalogId(catalogName);

         conn = rwdbHandler.getCatalogConnection(catalogName);
         try
         {
            // The profile name is read once for the publication and stamped on every version built
            // in the loop.
            String profileName = PublicationDAO.getPubprofileByPublication(conn, publicationId).getProfileName();
            List<Properties> versionPropsList = VersionDAO.getVersionPropertiesByPublicationId(publicationId, conn);
            for (Properties versionProps : versionPropsList)
            {
               VersionImpl impl = new VersionImpl();
               impl.setPublicationProfile(profileName);
               impl.setPublicationId(publicationId);
               String sDate = versionProps.getProperty("effectiveDate");
               // Only the text before the first '.' is parsed, so fractional seconds are dropped.
               // A value without a '.' makes indexOf return -1 and substring throws
               // StringIndexOutOfBoundsException, which none of the handlers in this method catch.
               sDate = sDate.substring(0, sDate.indexOf("."));
               Date effectiveDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sDate);
               impl.setEffectiveDate(effectiveDate);

               // These four names are the keys under which the DAO row stores the descriptive
               // fields that are read just below.
               String author = "author";
               author = (author != null ? author.trim() : author);
               String title = "title";
               title = (title != null ? title.trim() : title);
               String subject = "subject";
               subject = (subject != null ? subject.trim() : subject);
               String description = "description";
               description = (description != null ? description.trim() : description);

               impl.setAuthor(versionProps.getProperty(author));
               impl.setTitle(versionProps.getProperty(title));
               impl.setSubject(versionProps.getProperty(subject));
               impl.setDescription(versionProps.getProperty(description));
               // versionId, versionStatus and overrideMask must be present and numeric; a missing
               // key gives null, and Integer.parseInt then throws NumberFormatException.
               impl.setVersionId(Integer.parseInt(versionProps.getProperty("versionId")));
               impl.setStatus(Integer.parseInt(versionProps.getProperty("versionStatus")));

               // get meta data for doc
               Properties props = new Properties();
               // The metaprops value is text in java.util.Properties format and is loaded from its
               // bytes. A null value loads nothing, so props stays empty for the metadata and link
               // steps below.
               String metaProps = versionProps.getProperty("metaprops");
               if (metaProps != null)
               {
                  props.load(new ByteArrayInputStream(metaProps.getBytes()));
               }

               // The Properties object is cast through a raw Map to Map<String, String>; this
               // holds because Properties.load stores only String keys and values.
               impl.setMetadata(Meta.getViewableMetaData((Map<String, String>) (Map) props));

               // get the hyper links
               impl.setHyperlinks(Meta.getReportLinks(catalogName,
                     Meta.getRecognizedMetaData((Map<String, String>) (Map) props), impl.getVersionId()));
               impl.setOverridemask(Integer.parseInt(versionProps.getProperty("overrideMask")));

               // get keywords
               List<KeywordBO> keywords = KeywordManager.getKeywordsByPublicationIdAndVersionId(
                     catalogId, publicationId, impl.getVersionId(), true);
               impl.setKeywords(keywords);

               // get categories
               List<CategoryDBO> categories = CategoryDAO.getCategoriesForVersion(conn, impl.getVersionId());
               List<String> categoryNames = new ArrayList<String>();
               // CategoryDAO may return null; that case gives an empty name list rather than null.
               if (categories != null)
               {
                  for (CategoryDBO category : categories)
                  {
                     categoryNames.add(category.getPath());
                  }
               }
               impl.setCategories(categoryNames);
               // lifespan properties Data:
               Properties lifespanProperties = VersionDAO.getPublicationLifespanProperties(conn, publicationId);
               impl.setFileName(lifespanProperties.getProperty("name"));
               impl.setRetentionVersionCount(Integer.parseInt(lifespanProperties
                     .getProperty("retentionVersionCount")));
               impl.setRetentionDuration(Integer.parseInt(lifespanProperties.getProperty("retentionDuration")));
               impl.setRetentionDurationType(lifespanProperties.getProperty("retentionDurationType"));
               impl.setActionType(Integer.parseInt(lifespanProperties.getProperty("actionType")));

               // Reconciliation fields are set only for members allowed to view reconciliation
               // processes. The isrps property must be present in that case, because
               // equalsIgnoreCase is called on it directly.
               if (ServiceFactory.getInstance().getAuthorizationService().isAuthorizedToViewReconciliationProcesses(
                     member))
               {
                  boolean isRPS = versionProps.getProperty("isrps").equalsIgnoreCase("true");
                  impl.setRPS(isRPS);
                  if (isRPS)
                  {
                     impl.setRpsAdditionalInfo(versionProps.getProperty("additionalinfo"));
                  }
               }

               // A version may have no status row; null leaves the DTO's version status unset.
               VersionStatusBO status = VersionDAO.getVersionStatus(conn, impl.getVersionId());
               if (status != null)
               {
                  impl.setVersionStatus(status);
               }
               returnVersionsList.add(impl);
            }
         }
         catch (ParseException e)
         {
            logger.error("error getting version properties");
            throw new VersionServiceException(e);
         }
         catch (IOException e)
         {
            logger.error("error getting version properties");
            throw new VersionServiceException(e);
         }
         catch (KeywordServiceException e)
         {
            logger.error("error getting version properties");
            throw new VersionServiceException(e);
         }
         finally
         {
            BaseDB.quietCloseConnection(conn);
         }
      }
      catch (RWDBSQLException e)
      {
         logger.error("error getting version properties");
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("error getting version properties");
         throw new VersionServiceException(e);
      }

      logger.debug("Exit getPropertiesByPublicationId");
      return returnVersionsList;
   }

   /**
    * Opens its own connection by catalog name and closes it afterwards; the R2WConnection overload
    * below leaves the connection open instead.
    */
   public static VersionBO getVersionById(String catalog, int versionId) throws VersionServiceException
   {
      R2WConnection conn = null;
      VersionBO result = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalog);
         result = VersionDAO.getVersionById(conn, versionId);
      }
      catch (RWDBSQLException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return result;
   }

   /**
    * Runs on the caller's connection and never closes it, so the move and copy paths can use it
    * inside their own transactions.
    */
   public static VersionBO getVersionById(R2WConnection conn, int versionId) throws VersionServiceException
   {
      VersionBO result = null;
      try
      {
         result = VersionDAO.getVersionById(conn, versionId);
      }
      catch (RWDBSQLException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }

      return result;
   }

   /**
    * Same lookup as the name-based overload, but the connection is resolved from the catalog id.
    */
   public static VersionBO getVersionById(int catalogId, int versionId) throws VersionServiceException
   {
      R2WConnection conn = null;
      VersionBO result = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogId);
         result = VersionDAO.getVersionById(conn, versionId);
      }
      catch (RWDBSQLException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("error getting version id for doc id");
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return result;
   }

   /**
    * Builds the VersionDTO of one version: its own profile, file size, metadata, keywords,
    * categories and lifespan settings, then rewrites the retention fields from the version's
    * actual expiration date. The publication id is resolved with the passed catalog's id, while
    * the connection and keyword lookup use the member's catalog, so both are expected to name the
    * same catalog.
    */
   public static VersionDTO getPropertiesByVersionId(MemberBO member, CatalogBO catalog, int versionId)
         throws VersionServiceException, KeywordNotFoundException
   {
      VersionImpl dto = new VersionImpl();
      R2WConnection conn = null;
      try
      {
         int pubId = PublicationManager.getPublicationIdByVersionId(catalog.getId(), versionId);
         dto.setPublicationId(pubId);
         String catalogName = member.getCatalog().getName();
         int catalogId = member.getCatalog().getId();
         conn = rwdbHandler.getCatalogConnection(catalogName);
         VersionBO version = VersionDAO.getVersionById(conn, versionId);
         // set the publication profile name to that of the current version
         // (*not* the one that's at the head of parent publication object)
         String profileName = PublicationDAO.setPubprofileByPublication(conn, versionId).getProfileName();

         dto.setPublicationProfile(profileName);
         dto.setEffectiveDate(version.getCreateDate());
         dto.setAuthor(version.getAuthor());
         dto.setTitle(version.getTitle());
         dto.setSubject(version.getSubject());
         dto.setDescription(version.getDescription());
         dto.setVersionId(version.getId());
         dto.setStatus(version.getStatus());
         // File size is one field this method sets that getPropertiesByPublicationId does not.
         long fileSize = DocumentDAO.getFileSizeByVersionId(conn, versionId);
         dto.setFileSize(fileSize);

         // get meta data for doc,
         Map<String, String> props = version.getMetaProps();
         dto.setMetadata(Meta.getViewableMetaData(props));

         // get the hyper links
         dto.setHyperlinks(Meta.getReportLinks(catalogName, Meta.getRecognizedMetaData(props), version.getId()));
         dto.setOverridemask(version.getOverridemask());

         // get keywords
         List<KeywordBO> keywords = KeywordManager.getKeywordsByPublicationIdAndVersionId(catalogId,
               pubId, versionId, true);
         dto.setKeywords(keywords);

         // get categories
         List<CategoryDBO> categories = CategoryDAO.getCategoriesForVersion(conn, versionId);
         List<String> categoryNames = new ArrayList<String>();
         if (categories != null)
         {
            for (CategoryDBO category : categories)
            {
               categoryNames.add(category.getPath());
            }
         }
         dto.setCategories(categoryNames);

         // Publication-level retention values are set first as defaults; the branch below may
         // overwrite them with values derived from this version's own dates.
         Properties lifespanProperties = VersionDAO.getPublicationLifespanProperties(conn, pubId);
         dto.setFileName(lifespanProperties.getProperty("name"));
         dto.setRetentionVersionCount(Integer.parseInt(lifespanProperties.getProperty("retentionVersionCount")));
         dto.setRetentionDuration(Integer.parseInt(lifespanProperties.getProperty("retentionDuration")));
         dto.setRetentionDurationType(lifespanProperties.getProperty("retentionDurationType"));
         dto.setActionType(Integer.parseInt(lifespanProperties.getProperty("actionType")));

         Date expirationDate = version.getExpirationDate();
         Date createDate = version.getCreateDate();

         // When an expiration date is present and is not the same object as the create date,
         // retention is recomputed from the real span, in whole days by default. Example: create
         // and expiration 90 days apart give diffDays 90, so the DTO reports 90 ddd unless a
         // stored unit below matches.
         if ((expirationDate != null) && (expirationDate != createDate))
         {

            long startTime = createDate.getTime(); 
            long endTime = expirationDate.getTime();  
            
            long diffTime = endTime - startTime;      
            // Integer division by the milliseconds in one day truncates, so a span of 89.9 days
            // counts as 89.
            long diffDays = diffTime / (1000 * 60 * 60 * 24);
            
            dto.setRetentionDuration((int) diffDays);
            dto.setRetentionDurationType("ddd");
            
            // A stored duration in years is kept only when the span is exactly years times 365
            // days. With a stored 2 the span must be exactly 730 days; otherwise the day value
            // stands.
            if (lifespanProperties.getProperty("retentionDurationType").equalsIgnoreCase("yyy"))
            {
               int retentionDurationInYears = Integer.parseInt(lifespanProperties.getProperty("retentionDuration"));
               long days = retentionDurationInYears * 365;
               if (diffDays == days)
               {
                  dto.setRetentionDuration(retentionDurationInYears);
                  dto.setRetentionDurationType("yyy");
               }
            }
            else if (lifespanProperties.getProperty("retentionDurationType").equalsIgnoreCase("mmm"))
            {
               int retentionDurationInMonths = Integer.parseInt(lifespanProperties.getProperty("retentionDuration"));
               // Months match within 28 to 31 days each. A stored 3 accepts spans from 84 to 93
               // days, so the 90-day example reports 3 mmm.
               long daysLimitStart = retentionDurationInMonths * 28;
               long daysLimitEnd = retentionDurationInMonths * 31;
               if((diffDays >= daysLimitStart) && (diffDays <= daysLimitEnd))
               {
                  dto.setRetentionDuration(retentionDurationInMonths);
                  dto.setRetentionDurationType("mmm"); 
               }
            } 
            // Once an explicit expiration date drives retention, the generation limit is reported
            // as 0 for this version.
            dto.setRetentionVersionCount(0);  
         }
         else if ((expirationDate == null) && (Integer.parseInt(lifespanProperties.getProperty("retentionDuration")) > 0))
         {
            dto.setRetentionDuration(0); 
            dto.setActionType(Integer.parseInt(lifespanProperties.getProperty("actionType")));
         }

         // As in the publication listing, reconciliation flags and extra info are exposed only to
         // members allowed to view reconciliation processes.
         if (ServiceFactory.getInstance().getAuthorizationService()
               .isAuthorizedToViewReconciliationProcesses(member))
         {
            boolean isRPS = version.isRPS();
            dto.setRPS(isRPS);
            if (isRPS)
            {
               dto.setRpsAdditionalInfo(version.getAdditionalInfo());
            }
         }

         VersionStatusBO status = VersionDAO.getVersionStatus(conn, versionId);
         if (status != null)
         {
            dto.setVersionStatus(status);
         }
      }
      catch (RWDBSQLException e)
      {
         logger.error("error getting version properties");
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("error getting version properties");
         throw new VersionServiceException(e);
      }
      catch (KeywordServiceException e)
      {
         // Keyword failures are wrapped without being logged, unlike the data-access failures
         // above.
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return dto;
   }

   /**
    * Collects the values that PubProfileDAO.substituteToken may insert when descriptive fields are
    * saved, under the keys title, author, subject, description, reportname, foldername, folderpath
    * and effectivedate. The effective date is stored as epoch-millisecond text, so the DTO must
    * carry a non-null effective date.
    */
   private static HashMap<String, String> getVersionProperties(VersionDTO version, FolderDBO folder)
   {
      HashMap<String, String> versionProperties = new HashMap<String, String>();
      versionProperties.put("title", version.getTitle());
      versionProperties.put("author", version.getAuthor());
      versionProperties.put("subject", version.getSubject());
      versionProperties.put("description", version.getDescription());
      versionProperties.put("reportname", version.getFileName());
      versionProperties.put("foldername", folder.getName());
      versionProperties.put("folderpath", folder.getPath());
      versionProperties.put("effectivedate", Long.toString(version.getEffectiveDate().getTime()));
      return versionProperties;
   }

   /**
    * Saves edited version properties in one transaction. It checks the new file name, expands
    * tokens in the descriptive fields, then updates version properties, optional publication
    * lifespan, version lifespan, keywords, categories, optional document status and a rename sync
    * event. It commits only when each boolean step returns true and rolls back at the first false.
    * isMultiple adds the publication-level lifespan update.
    */
   public static void updateProperties(VersionDTO dto, MemberBO member, boolean isMultiple) throws NotFoundException,
         VersionServiceException, DuplicatePublicationException, KeywordNameException
   {
      int publicationId = dto.getPublicationId();
      R2WConnection conn = null;
      VersionImpl impl = VersionBuilder.buildVersionImpl(dto);
      try
      {
         // check duplication only if a new file name is provided
         String catalogName = member.getCatalog().getName();
         PublicationImpl pub = PublicationDB.getPublicationById(catalogName, publicationId);
         int folderId = pub.getFolderId();
         // A rename is detected by comparing the stored publication name with the DTO's file name.
         // Only a rename triggers the clash search in the folder, so saving an unchanged name
         // never raises DuplicatePublicationException.
         boolean fileNameRenamed = !pub.getName().equals(impl.getFileName());
         boolean publicationByNameExistsInFolder = fileNameRenamed
               && PublicationDB.publicationByNameExistsInFolder(impl.getFileName(), folderId,
                     catalogName);
         if (publicationByNameExistsInFolder)
         {
            throw new DuplicatePublicationException(impl.getFileName(), folderId);
         }
         // File names that fail the safe-string check are refused before any connection is opened
         // or anything is written.
         if (!StringUtil.checkSafeString(impl.getFileName()))
         {
            throw new VersionServiceException();
         }

         FolderDBO folder = FolderManager.getFolder(catalogName, folderId);
         // The token map is built from the incoming DTO values and the publication's folder, so a
         // field may refer to the other new field values.
         HashMap<String, String> versionProperties = getVersionProperties(dto, folder);

         String title = dto.getTitle();
         // Blank fields skip substitution and keep whatever VersionBuilder put in the VersionImpl;
         // only non-blank fields go through token expansion.
         if (!StringUtil.isBlank(title))
         {
            title = PubProfileDAO.substituteToken(title, versionProperties, "title");
            impl.setTitle(title);
         }

         String author = dto.getAuthor();
         if (!StringUtil.isBlank(author))
         {
            author = PubProfileDAO.substituteToken(author, versionProperties, "author");
            impl.setAuthor(author);
         }

         String subject = dto.getSubject();
         if (!StringUtil.isBlank(subject))
         {
            subject = PubProfileDAO.substituteToken(subject, versionProperties, "subject");
            impl.setSubject(subject);
         }

         String description = dto.getDescription();
         if (!StringUtil.isBlank(description))
         {
            description = PubProfileDAO.substituteToken(description, versionProperties, "description");
            impl.setDescription(description);
         }

         int versionId = impl.getVersionId();
         conn = rwdbHandler.getCatalogConnection(catalogName);
         // Auto-commit is turned off so that the chain of updates below is committed or rolled
         // back as one unit.
         conn.setAutoCommit(false);
         boolean updateResult = VersionDAO.updateVersionProperties(conn, impl, versionId);
         if (updateResult)
         {
            if (isMultiple)
            {
               updateResult = VersionDAO.updatePublicationLifespanProperties(impl, publicationId, conn);
            }

            if (updateResult)
            {
               // Its result feeds the next check, but the activity entry below is written whatever
               // that result is, and before the later steps choose between commit and rollback.
               updateResult = VersionDAO.updateVersionLifespanProperties(impl, conn);
               String info = "File Name: " + impl.getFileName() + " Retention Info:  Retention Duration"
                     + impl.getRetentionDuration() + "Retention Duration Type " + impl.getRetentionDurationType()
                     + " Generation Limit: " + impl.getRetentionVersionCount() + " Retention Action: "
                     + impl.getActionType() + " for version: " + impl.getVersionId();
               ActivityLogger.logActivity(member.getCatalog().getId(), 
                     ActivityTypeDO.ActivityTypeEnum.CONTENT_METADATA_MODIFY, member.getName(), member.getIPaddress(), info, folderId);
            }

            if (updateResult)
            {
               updateResult = updateKeywords(impl, publicationId, versionId, conn);
               if (updateResult)
               {
                  updateResult = updateCategories(impl, publicationId, versionId, conn);
                  if (updateResult)
                  {
                     // update document status if specified
                     int documentStatusCodeId = dto.getDocumentStatusCodeId();
                     // A code of zero or less means no change; a positive code records a new
                     // status with an empty comment under the editing member.
                     if (documentStatusCodeId > 0)
                     {
                        VersionDAO.setDocumentStatus(conn, member.getId(), versionId, documentStatusCodeId, "");
                     }

                     // A rename is announced as a sync event whose new name is the file name plus
                     // the primary format's extension; for example, name report with extension pdf
                     // gives report.pdf.
                     if (fileNameRenamed)
                     {
                        int primaryFormatId = pub.getPrimaryFormatId();
                        FormatDBO format = DocumentDAO.getFormat(conn, primaryFormatId);
                        syncEventManager.trackPublicationSyncEvent(conn, folder.getId(), folder
                              .getParentId(), impl.getPublicationId(), new SyncPointBO(), new SyncActionBO(
                              SyncActionBO.SyncActionType.RENAME, impl.getFileName() + "." + format.getExtension()));
                     }
                     // Commit happens only here, after every step returned true; each else branch
                     // rolls back the same connection.
                     conn.commit();
                  }
                  else
                  {
                     conn.rollback();
                  }
               }
               else
               {
                  conn.rollback();
               }
            }
            else
            {
               conn.rollback();
            }
         }
         else
         {
            conn.rollback();
         }
      }
      catch (KeywordServiceException e)
      {
         logger.error("KeywordServiceException encountered: \n", e);
         throw new VersionServiceException(e);
      }
      catch (RWDBSQLException e)
      {
         // These handlers throw VersionServiceException without the cause, so only the log keeps
         // the underlying error.
         logger.error("RWDBSQLException encountered: \n", e);
         throw new VersionServiceException();
      }
      catch (RWDataSourceException e)
      {
         logger.error("RWDataSourceException encountered: \n", e);
         throw new VersionServiceException();
      }
      catch (SQLException sqle)
      {
         logger.error(ExceptionUtil.getSQLExceptionInfo(sqle), sqle);
         throw new VersionServiceException();
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      logger.debug("Exit updateProperties");
   }

   /**
    * Replaces a version's keyword assignments. It clears the existing ones, where a failure is
    * logged and ignored, then attaches the VersionImpl's full keyword list to every document of
    * the version. Any later exception is logged and reported as false, which makes
    * updateProperties roll back instead of throwing.
    */
   private static boolean updateKeywords(VersionImpl impl, int publicationId,
                                         int versionId, R2WConnection conn)
         throws KeywordServiceException
   {
      boolean updateResult = true;

      try
      {
         try
         {
            KeywordDAO.removeDocumentFromKeywordByPublicationIdAndVersionId(conn, publicationId, versionId);
         }
         catch (RWDBSQLException e)
         {
            logger.error("Error deleting keywords");
         }
         List<Integer> documentIds = DocumentDAO.getDocumentIds(conn, publicationId, versionId);
         int size = documentIds.size(); 
        
         for (int counter = 0; counter < size; counter++) 
         {
            int documentId = documentIds.get(counter);

            // Every document of the version receives the same keyword list; a version with three
            // documents gets three createKeyword calls.
            List<KeywordBO> keywords = impl.getKeywords();
            KeywordDAO.createKeyword(conn, keywords, documentId);
         }
      }
      catch (Exception e)
      {
         updateResult = false;
         logger.error(e.getMessage(), e);
      }

      return updateResult;
   }

   /**
    * For each document of the version, deletes its category links and re-adds the cleaned list
    * when it is not empty. Each iteration overwrites updateResult, so the result is that of the
    * last document. A null or empty cleaned list leaves the documents with no categories and
    * returns the delete result.
    */
   private static boolean updateCategories(VersionImpl impl, int publicationId,
                                           int versionId, R2WConnection conn)
         throws RWDBSQLException, RWDataSourceException
   {
      boolean updateResult = true;
      List<Integer> documentIds = DocumentDAO.getDocumentIds(conn, publicationId, versionId);
      int n = documentIds.size();
      for (int i = 0; i < n; i++)
      {
         int documentId = documentIds.get(i);
         updateResult = CategoryDAO.deleteCategories(conn, documentId);
         List<String> categories = impl.getCategories();
         // insertCategories relies on the normalized form produced here: a leading slash, single
         // separators and no trailing slash.
         categories = cleanCategories(categories);
         if (updateResult && categories != null && categories.size() > 0)
         {
            updateResult = insertCategories(documentId, categories, conn);
         }
      }
      return updateResult;
   }

   /**
    * Links each category path to a document and creates any missing ancestor levels first. Paths
    * must already be in cleanCategories form, because each step cuts the prefix up to the current
    * name from the unconsumed remainder. Returns false as soon as a category insert fails, true
    * after the last path is linked, and false for an empty list.
    */
   private static boolean insertCategories(int documentId, List<String> categories, R2WConnection conn)
         throws RWDBSQLException, RWDataSourceException
   {
      boolean insertResult = false;
      int n = categories.size();
      for (int i = 0; i < n; i++)
      {
         String category = categories.get(i);
         String categoryCOPY = null;
         categoryCOPY = category;
         // Worked example for /A/B: token A gives categoryPath /A with an empty parent, isRoot
         // true, and remainder /B. Token B gives categoryPath /A/B with parent /A and an empty
         // remainder. Only levels that do not yet exist are added.
         StringTokenizer st = new StringTokenizer(category, "/");
         String categoryPath = "";
         boolean isRoot = true;
         while (st.hasMoreTokens())
         {
            String categoryName = st.nextToken();
            String parentPath = categoryPath;
            // The remainder always starts with the slash before the current name, so indexOf finds
            // the name at position 1 and the prefix is exactly that slash plus the name.
            categoryPath = categoryPath + category.substring(0, category.indexOf(categoryName) + categoryName.length());
            category = category.substring(categoryName.length() + 1);
            boolean doesCategoryExist = CategoryDAO.doesCategoryExist(conn, categoryPath);
            if (!doesCategoryExist)
            {
               insertResult = CategoryDAO.addCategory(categoryName, categoryPath, isRoot,
                     parentPath, conn);
               if (!insertResult) return insertResult;
            }
            isRoot = false;
         }
         // The link uses the full path, looked up only after every level of it has been checked or
         // created.
         int categoryId = CategoryDAO.getCategoryIdByPath(conn, categoryCOPY);
         CategoryDAO.addToDocumentCategory(conn, documentId, categoryId);
         insertResult = true;
         if (!insertResult) return insertResult;
      }
      return insertResult;
   }

   /**
    * Normalizes category paths. It adds a leading slash if missing, collapses each run of slashes
    * together with the whitespace around it into one slash, and strips a trailing slash. Example:
    * ' a / b //c/ ' becomes '/a/b/c'. A null list returns null.
    */
   private static List<String> cleanCategories(List<String> categories)
   {
      if (categories == null)
      {
         return null;
      }
      List<String> cleanedCategories = new ArrayList<String>();
      for (String cat : categories)
      {
         if (!cat.startsWith("/"))
         {
            cat = "/" + cat;
         }
         cat = cat.replaceAll("\\s*\\/+\\s*", "/");
         cat = cat.replaceAll("\\/{2,}", "/");
         if (cat.endsWith("/"))
         {
            cat = cat.substring(0, cat.length() - 1);
         }
         if (cat.equals("/"))
         {
            continue;
         }
         cleanedCategories.add(cat);
      }
      return cleanedCategories;
   }

   /**
    * Collects every version id of the given publications and passes them, with the publication
    * ids, to the profile manager to switch profile. A lookup failure stops the loop with
    * VersionServiceException. Publications that return null contribute nothing, and if no version
    * ids are found no switch is attempted.
    */
   public static void switchPublicationProfile(List<Integer> publicationIds, int profileId,
                                               MemberBO member) throws NotFoundException,
         VersionServiceException
   {
      logger.debug("Enter switchPublicationProfile");
      int catalogId = member.getCatalog().getId();
      List<Integer> versionIds = new ArrayList<Integer>();
      int i = 0, n = publicationIds.size();
      while (i < n)
      {
         int pubId = publicationIds.get(i);
         try
         {
            List<Integer> pubVersionIds = PublicationManager.getVersionIdsByPublicationId(catalogId, pubId);
            if (pubVersionIds != null)
            {
               versionIds.addAll(pubVersionIds);
            }
            // The index advances only after a successful lookup; a failure leaves the loop by
            // throwing, so the while loop cannot spin on one entry.
            i++;
         }
         catch (RWDBSQLException e)
         {
            logger.error("error getting version ids");
            throw new VersionServiceException(e);
         }
         catch (RWDataSourceException e)
         {
            logger.error("error getting version ids");
            throw new VersionServiceException(e);
         }
      }
      if (versionIds.size() > 0 && publicationIds.size() > 0)
      {
         try
         {
            PubProfileManager.getSoleInstance().switchPublicationProfile(member, versionIds, publicationIds,
                  profileId, false);
         }
         catch (RWDBSQLException e)
         {
            logger.error("error switching pub profiles");
            throw new VersionServiceException(e);
         }
         catch (RWDataSourceException e)
         {
            logger.error("error switching pub profiles");
            throw new VersionServiceException(e);
         }
         catch (PubProfileServiceException e)
         {
            logger.error("error switching pub profiles");
            throw new VersionServiceException(e);
         }
      }
      logger.debug("Exit switchPublicationProfile");
   }

   /**
    * Switches the profile through PubprofileService. switchAllVersions chooses the version set:
    * every version of each publication, or only its latest version. In the latest-only path,
    * publications the member may not read are skipped silently; in the all-versions path an
    * AuthorizationException propagates to the caller.
    */
   public static void switchPublicationProfile(List<Integer> publicationIds, boolean switchAllVersions,
                                               int profileId, MemberBO member) throws AuthorizationException,
         VersionServiceException
   {
      logger.debug("Enter switchPublicationProfile");
      int catalogId = member.getCatalog().getId();
      List<Integer> versionIds = new ArrayList<Integer>();
      PublicationService pubService = new PublicationService();
      try
      {
         if (switchAllVersions)
         {
            int n = publicationIds.size();
            for (int i = 0; i < n; i++)
            {
               int publicationId = publicationIds.get(i);
               List<Integer> versions = pubService.getVersionIds(member, catalogId, publicationId);
               versionIds.addAll(versions);
            }
         }
         else
         {
            int n = publicationIds.size();
            for (int i = 0; i < n; i++)
            {
               int publicationId = publicationIds.get(i);
               try
               {
                  PublicationBO publication = pubService.getPublication(member, catalogId, publicationId);
                  if (publication != null)
                  {
                     versionIds.add(publication.getLatestVersionId());
                  }
               }
               catch (AuthorizationException e)
               {}
            }
         }
      }
      catch (PublicationServiceException e)
      {
         logger.error("error getting pub info");
         throw new VersionServiceException(e);
      }
      if (versionIds.size() > 0 && publicationIds.size() > 0)
      {
         PubprofileService pubprofileService = ServiceFactory.getInstance().getPubprofileService();
         try
         {
            pubprofileService.switchPublicationProfile(member, versionIds, publicationIds, profileId, false);
         }
         catch (PubProfileServiceException e)
         {
            logger.error("error getting pub profile");
            throw new VersionServiceException(e);
         }
      }
      logger.debug("Exit switchPublicationProfile");
   }

   /**
    * Finds publications by file name under a folder, optionally including subfolders, in the
    * member's catalog. Any failure, checked or unchecked, becomes VersionServiceException.
    */
   public static List<Integer> getPublicationIdsByFileName(String fileName, int folderId,
                                                           boolean includeSubfolders, MemberBO member) throws VersionServiceException
   {
      R2WConnection catalogConnection = null;
      List<Integer> publicationIds = null;
      try
      {
         catalogConnection = rwdbHandler.getCatalogConnection(member.getCatalog().getId());
         publicationIds = VersionDAO.getPublicationIdsByFileName(catalogConnection, fileName, folderId,
               includeSubfolders, member, searchManagerV1);
      }
      catch (Exception e)
      {
         logger.error("error getting pub profile");
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(catalogConnection);
      }

      return publicationIds;
   }

   /**
    * Returns the document ids of a version, optionally filtered by the member's content access.
    * Data-access exceptions propagate unwrapped.
    */
   public static List<Integer> getDocumentIdsByVersionIds(int memberId, int versionId, int catalogId,
                                                          boolean doContentAccessCheck) throws RWDBSQLException,
         RWDataSourceException
   {
      List<Integer> ids = new ArrayList<Integer>();
      R2WConnection conn = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogId);
         String dialect = rwdbHandler.getCatalogDialect(catalogId);
         ids = VersionDAO.getDocumentIdsByVersionIds(conn, dialect, memberId, versionId, doContentAccessCheck);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return ids;
   }

   /**
    * Variant that takes no member and applies no access filtering.
    */
   public static List<Integer> getDocumentIdsByVersionIdsInternal(int versionId, int catalogId)
         throws RWDBSQLException, RWDataSourceException
   {
      List<Integer> ids = new ArrayList<Integer>();
      R2WConnection conn = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogId);
         String dialect = rwdbHandler.getCatalogDialect(catalogId);
         ids = VersionDAO.getDocumentIdsByVersionIdsInternal(conn, dialect, versionId);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return ids;
   }

   /**
    * Asks the DAO for the order-th oldest unmarked version of a publication. Errors are logged and
    * swallowed, so 0 comes back both on failure and when the DAO itself returns 0.
    */
   public static int getNthOldestUnmarkedVersionIdByPublicationId(int catalogId, int publicationId, int order)
   {
      R2WConnection conn = null;
      int versionId = 0;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogId);
         String dialect = rwdbHandler.getCatalogDialect(catalogId);
         versionId = VersionDAO.getNthOldestUnmarkedVersionIdByPublicationId(conn, publicationId, order,
               dialect);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getNthOldestUnmarkedVersionIdByPublicationId: ", e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getNthOldestUnmarkedVersionIdByPublicationId: ", e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return versionId;
   }

   /**
    * Loads the versions in a folder, optionally only the latest ones and within a date range, and
    * converts them to VersionBOs. Data-access errors are logged and swallowed despite the throws
    * clause, so the result is null on failure.
    */
   public static List<VersionBO> getVersionsInFolder(int memberId, int catalogId,
                                                     int folderId, boolean latestVersionOnly, Date startDate, 
                                                     Date endDate, boolean ignoreContentAccess) throws RWDBSQLException,
         RWDataSourceException, VersionServiceException
   {
      List<VersionBO> versions = null;

      R2WConnection conn = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogId);
         List<VersionDBO> versionDBOs = VersionDAO.getVersionsInFolder(conn, folderId,
               latestVersionOnly, startDate, endDate, ignoreContentAccess);
         versions = VersionTransformer.getVersionBOs(versionDBOs);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getVersionsInFolder: ", e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getVersionsInFolder: ", e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return versions;
   }

   /**
    * Builds an RPS report for every version id the DAO lists for the member. Each report comes
    * from getRPSDocumentByVersionId, which opens its own connection while this one stays open for
    * the id query.
    */
   public static List<RPSBO> getAllRPSReports(int memberid, CatalogBO catalog) throws VersionServiceException
   {
      R2WConnection conn = null;
      List<RPSBO> rpss = new ArrayList<RPSBO>();
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalog.getId());
         String dialect = rwdbHandler.getCatalogDialect(catalog.getId());
         List<Integer> verIds = VersionDAO.getAllVersionIdsForRPSReports(conn, memberid, dialect);
         for (int verId : verIds)
         {
            RPSBO rps = getRPSDocumentByVersionId(memberid, catalog, verId);
            rpss.add(rps);
         }
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getAllRPSReports: ", e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getAllRPSReports: ", e);
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return rpss;
   }

   /**
    * Same as getAllRPSReports, but the version ids come from
    * getAllVersionIdsForRPSReportsForMember.
    */
   public static List<RPSBO> getRPSReportsForMember(int memberid, CatalogBO catalog) throws VersionServiceException
   {
      R2WConnection conn = null;
      List<RPSBO> rpss = new ArrayList<RPSBO>();
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalog.getId());
         String dialect = rwdbHandler.getCatalogDialect(catalog.getId());
         List<Integer> verIds = VersionDAO.getAllVersionIdsForRPSReportsForMember(conn, memberid, dialect);
         for (int verId : verIds)
         {
            RPSBO rps = getRPSDocumentByVersionId(memberid, catalog, verId);
            rpss.add(rps);
         }
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getRPSReportsForMember: ", e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getRPSReportsForMember: ", e);
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return rpss;
   }

   /**
    * Records a new document status with comments for a version on a short-lived connection.
    */
   public static void setDocumentStatus(int memberid, int catalogid, int versionid, int documentStatusId,
                                        String comments) throws VersionServiceException
   {
      R2WConnection conn = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogid);
         VersionDAO.setDocumentStatus(conn, memberid, versionid, documentStatusId, comments);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in setDocumentStatus: ", e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in setDocumentStatus: ", e);
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
   }

   /**
    * Returns the version's status history in the order the DAO builds the LinkedList.
    */
   public static LinkedList<VersionStatusBO> getDocumentStatusHistory(int catalogid, int versionid)
         throws VersionServiceException
   {
      R2WConnection conn = null;
      LinkedList<VersionStatusBO> history = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogid);
         history = VersionDAO.getDocumentStatusHistory(conn, versionid);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getDocumentStatusHistory: ", e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getDocumentStatusHistory: ", e);
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return history;
   }

   /**
    * Resolves each linked version id to a VersionBO through PublicationManager by catalog id; this
    * connection is used only to read the id list.
    */
   public static List<VersionBO> getAllLinkedVersions(int memberid, int catalogid, int versionid)
         throws VersionServiceException
   {
      R2WConnection conn = null;
      List<VersionBO> linkedVersions = new ArrayList<VersionBO>();
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogid);
         List<Integer> linkedVersionIds = VersionDAO.getAllLinkedVersionIds(conn, versionid);
         for (int linkedversionid : linkedVersionIds)
         {
            VersionBO linkedVersion = PublicationTransformer.getVersionBO(PublicationManager
                  .getVersionById(catalogid, linkedversionid));
            linkedVersions.add(linkedVersion);
         }
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getAllLinkedVersions: ", e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getAllLinkedVersions: ", e);
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return linkedVersions;
   }

   public static List<Integer> getAllLinkedVersionIds(int memberid, int catalogid, int versionid)
         throws VersionServiceException
   {
      R2WConnection conn = null;
      List<Integer> ids = new ArrayList<Integer>();
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalogid);
         ids = VersionDAO.getAllLinkedVersionIds(conn, versionid);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getAllLinkedVersionIds: ", e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getAllLinkedVersionIds: ", e);
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return ids;
   }

   /**
    * Builds an RPSBO from the version's fields, then scans its documents without content-access
    * filtering and parses the first one whose extension is rps, ignoring case. If no such document
    * exists, the RPSBO carries only the version data.
    */
   public static RPSBO getRPSDocumentByVersionId(int memberid, CatalogBO catalog, int versionid)
         throws VersionServiceException
   {
      R2WConnection conn = null;
      RPSBO rps = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalog.getId());
         // The version is read by catalog id on a separate connection; the connection opened here
         // serves only the link lookups during parsing.
         rps = VersionTransformer.getRPSBO(VersionManager.getVersionById(catalog.getId(), versionid));
         List<Integer> dids = VersionManager.getDocumentIdsByVersionIds(memberid, versionid, catalog.getId(),
               false);
         for (int documentId : dids)
         {
            DocumentBO document = DocumentManager.getDocument(catalog, memberid, documentId, false);
            if (document.getExtension().equalsIgnoreCase("rps"))
            {
               String filePath = document.getFilePath();
               processRPSDocument(conn, rps, filePath);
               break;
            }
         }
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getRPSDocumentByVersionId: ", e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getRPSDocumentByVersionId: ", e);
         throw new VersionServiceException(e);
      }
      catch (NotFoundException e)
      {
         logger.error("Error in getRPSDocumentByVersionId: ", e);
         throw new VersionServiceException(e);
      }
      catch (DocumentServiceException e)
      {
         logger.error("Error in getRPSDocumentByVersionId: ", e);
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return rps;
   }

   /**
    * Finds a version by file name, folder path and effective-date text, and returns whatever id
    * the DAO reports.
    */
   public static int getVersionIdByFileNameFolderPathAndEffectiveDate(CatalogBO catalog, String fileName,
                                                                      String folderPath, String effectiveDate)
         throws VersionServiceException
   {
      R2WConnection conn = null;
      int versionId = -1;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalog.getId());
         versionId = VersionDAO.getVersionIdByFileNameFolderPathAndEffectiveDate(conn, fileName, folderPath,
               effectiveDate);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getRPSDocumentByVersionId: ", e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getRPSDocumentByVersionId: ", e);
         throw new VersionServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
      return versionId;
   }

   // ---------------------MOVE VERSION METHODS---------------------

   /**
    * Moves the specified <code>versions</code> to <code>destinationFolderId</code>.
    * 
    * @param authorizedUser The user who is making this request.
    * @param catalog The catalog.
    * @param versionIds The ids of the versions to move.
    * @param destinationFolderId The id of the destination folder.
    * @param collisionResolution The method to use for resolving name collisions, as defined in
    * {@link VersionConstants.CollistionResolution}.
    */
   public void moveVersions(MemberBO authorizedUser, CatalogBO catalog, List<Integer> versionIds,
                            int destinationFolderId, int collisionResolution) throws VersionServiceException,
         PublicationServiceException, CollisionFoundInDestinationFolderException
   {
      // Runs the whole move on one transactional connection and commits only after the inner
      // overload returns. Any exception skips the commit, and the connection is closed in the
      // finally block. PublicationServiceException and CollisionFoundInDestinationFolderException
      // reach the caller unwrapped.
      R2WConnection conn = null;
      try
      {
         conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
         moveVersions(authorizedUser, versionIds, destinationFolderId, collisionResolution, conn);
         conn.commit();
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error", e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error", e);
         throw new VersionServiceException(e);
      }
      catch (SQLException sqle)
      {
         logger.error(ExceptionUtil.getSQLExceptionInfo(sqle), sqle);
         throw new VersionServiceException();
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
   }

   /**
    * Moves the specified <code>versions</code> to the <code>destinationFolder</code>.
    * 
    * @param authorizedUser The user who is making this request.
    * @param versionIds The ids of the versions to move.
    * @param destinationFolderId The id of the destination folder.
    * @param collisionResolution The method to use for resolving name collisions, as defined in
    * {@link VersionConstants.CollistionResolution}.
    * @param conn The catalog connection.
    */
   public List<Integer> moveVersions(MemberBO authorizedUser, List<Integer> versionIds,
                                     int destinationFolderId, int collisionResolution, R2WConnection conn)
         throws VersionServiceException, PublicationServiceException, CollisionFoundInDestinationFolderException
   {
      // Only the partial-move path fills this list with new version ids; the other paths return it
      // empty.
      List<Integer> resequenceVersionIds = new ArrayList<Integer>();
      try
      {
         // Every version is validated before anything is changed, so one failed check leaves all
         // versions untouched.
         for (int versionId : versionIds)
         {
            validateVersionForMove(conn, authorizedUser, versionId, destinationFolderId, collisionResolution);
         }

         // check where all versions belong to a single publication
         String dialect = rwdbHandler.getCatalogDialect(authorizedUser.getCatalog().getId());
         // The publication of the first id is the reference; getMovingVersionsFlag then decides
         // whether the list is all of its versions or a subset.
         PublicationDBO srcPub = PublicationDAO.getPublicationByVersionId(conn, authorizedUser.getId(), versionIds.get(0),
               false, dialect);
         List<Integer> srcVersionIds = PublicationDAO.getVersionIdsByPublicationId(conn, srcPub.getId());
         int movingVersionFlag = getMovingVersionsFlag(versionIds, srcVersionIds);
         // Versions of different publications give 0 and are refused, like more ids than the
         // publication has versions.
         if (movingVersionFlag == 0)
         {
            throw new VersionServiceException();
         }

         PublicationDBO publication = PublicationDAO.getPublicationByVersionId(conn, authorizedUser.getId(),
               versionIds.get(0), false, dialect);
         // A publication with the same name already in the destination folder selects the merge
         // path; otherwise the source publication is moved whole or split.
         PublicationDBO destinationPublication = PublicationDAO.getPublicationByNameAndFolderId(conn, authorizedUser.getId(), publication.getName(),
               destinationFolderId, false, dialect);
         FolderDBO destinationFolder = FolderManager.getFolder(conn, authorizedUser.getCatalog().getName(), destinationFolderId);
         boolean keepAll;
         if (destinationPublication == null)
         {
            // Without a same-named destination publication, the bits decide: all versions move the
            // publication itself, and a subset is split off by copying and deleting.
            if ((movingVersionFlag & MOVING_ALL_VERSIONS_FOR_SINGLE_PUBLICATION) != 0)
            {
               moveAllVersionsForSinglePublication(conn, authorizedUser, publication, destinationFolder,
                     collisionResolution);
            }
            else if ((movingVersionFlag & MOVING_FEWER_VERSIONS_FOR_SINGLE_PUBLICATION) != 0)
            {
               resequenceVersionIds = moveFewerVersionsForSinglePublication(conn, versionIds, authorizedUser,
                     publication, destinationFolder);
            }
         }
         else
         {
            // The merge path treats only KEEP_ALL as keep-all. NOT_SET gets here only when
            // validation found no collision, so it starts with false like the other resolutions.
            keepAll = collisionResolution == VersionConstants.CollistionResolution.KEEP_ALL.getId();

            moveVersionsExistInDestination(conn, authorizedUser, destinationFolder, versionIds,
                  destinationPublication, publication, movingVersionFlag, keepAll);
         }
      }
      catch (PublicationServiceException | VersionServiceException | CollisionFoundInDestinationFolderException e)
      {
         throw e;
      }
      catch (R2WException e)
      {
         logger.error("Error", e);
         throw new VersionServiceException(e);
      } 
      return resequenceVersionIds;
   }

   /**
    * This calculates moving versions flag by how many version sharing same publication to be moved. Simply use bit mask to record information.
    * 
    * @param versionIds
    * @param srcVersionIds
    * @return movingVersionFlag
    * @throws VersionServiceException
    */
   int getMovingVersionsFlag(List<Integer> versionIds, List<Integer> srcVersionIds) throws VersionServiceException
   {
      // Worked examples with the publication's versions [5,6,7]: ids [5,6,7] give 1, [5,6] give 2,
      // [5,9] give 0 because 9 is missing, and four ids throw. Membership is checked with contains
      // only, so [5,5,5] against [5,6,7] also gives 1.
      int flag = 0x00;
      if (versionIds.size() == srcVersionIds.size())
      {
         for (int versionId : versionIds)
         {
            if (!srcVersionIds.contains(versionId))
            {
               // Clearing the bit on a missing id also removes what earlier matches set, so one id
               // outside the publication turns the whole result to 0.
               flag &= ~MOVING_ALL_VERSIONS_FOR_SINGLE_PUBLICATION;
               break;
            }
            flag |= MOVING_ALL_VERSIONS_FOR_SINGLE_PUBLICATION;
         }
      }
      else if (versionIds.size() < srcVersionIds.size())
      {
         for (int versionId : versionIds)
         {
            if (!srcVersionIds.contains(versionId))
            {
               flag &= ~MOVING_FEWER_VERSIONS_FOR_SINGLE_PUBLICATION;
               break;
            }
            flag |= MOVING_FEWER_VERSIONS_FOR_SINGLE_PUBLICATION;
         }
      }
      else
      {
         throw new VersionServiceException();
      } 
      return flag;
   }

   /**
    * Runs the checks in order: the version is not in an approval flow, both folders exist and
    * differ, the destination is not a smart folder or a direct child of one, not the catalog root
    * and not the personal folder; then folder access; and last, name collisions when no resolution
    * was chosen. Each failure throws a specific exception. Other R2WExceptions are logged and
    * wrapped in VersionServiceException.
    */
   void validateVersionForMove(R2WConnection conn, MemberBO authorizedUser, int versionId, int destinationFolderId,
                               int collisionResolution) throws PublicationServiceException,
         VersionServiceException, CollisionFoundInDestinationFolderException
   {
      CatalogBO catalog = authorizedUser.getCatalog();

      try
      {
         String dialect = rwdbHandler.getCatalogDialect(authorizedUser.getCatalog().getId());
         PublicationDBO publication = PublicationDAO.getPublicationByVersionId(conn, authorizedUser.getId(), versionId,
               false, dialect);

         // Folders are read by catalog name through FolderManager, not on the passed connection.
         FolderDBO destinationFolder = FolderManager.getFolder(catalog.getName(), destinationFolderId);
         FolderDBO sourceFolder = FolderManager.getFolder(catalog.getName(), publication.getFolderId());

         if (NewApproverDAO.isVersionInApprovalFlow(conn, catalog, versionId))
         {
            throw new CannotMoveDuringApprovalProcessException();
         }

         // make sure the folders involved in the move operation exist
         if (sourceFolder == null)
         {
            throw new FolderNotFoundException(publication.getFolderId());
         }
         if (destinationFolder == null)
         {
            throw new FolderNotFoundException(destinationFolderId);
         }

         // can't move to the same location.
         if (sourceFolder.getId() == destinationFolder.getId())
         {
            throw new CannotMoveFolderException(sourceFolder.getName(), destinationFolder.getName(),
                  "Can't move folder to the same location.");
         }

         // Should not publish to Smart Folders
         if (destinationFolderId == FolderBO.SystemFolder.SMART_FOLDER.getId()
               || destinationFolder.getParentId() == FolderBO.SystemFolder.SMART_FOLDER.getId())
         {
            throw new CantPublishToSmartFoldersException();
         }

         // Should neither publish content into the catalog root
         if (destinationFolderId == FolderBO.SystemFolder.CATALOG_ROOT.getId())
         {
            throw new CantPublishToCatalogRootException();
         }

         // Should neither publish content into the Personal folder
         if (destinationFolderId == FolderBO.SystemFolder.PERSONAL.getId())
         {
            throw new CantPublishToPersonalFolderException(destinationFolder.getName());
         }

         FolderContentAccessBO sourceFolderContentAccess = FolderManager.getFolderAccessForFolder(
               catalog.getId(), sourceFolder.getId(), authorizedUser.getId());
         FolderContentAccessBO destinationFolderContentAccess = FolderManager.getFolderAccessForFolder(catalog
               .getId(), destinationFolder.getId(), authorizedUser.getId());

         // Determine if the user has view contents privileges
         if (!authorizedUser.getRole().isAuthorizedToViewContent() && !sourceFolderContentAccess.hasReadAccess())
         {
            throw new ContentAccessInvalidForFolderException(authorizedUser.getName(),
                  sourceFolder.getPath());
         }

         // Moving needs full control of the source folder and write access to the destination,
         // unless the member may manage all content.
         if (!authorizationService.isAuthorizedToManageAllContent(authorizedUser)
               && !sourceFolderContentAccess.hasFullControlAccess())
         {
            throw new ContentAccessInvalidForFolderException(authorizedUser.getName(),
                  sourceFolder.getPath());
         }

         // Determine if the user has content privileges to the destination folder
         if (!authorizationService.isAuthorizedToManageAllContent(authorizedUser)
               && !destinationFolderContentAccess.hasWriteAccess())
         {
            throw new ContentAccessInvalidForFolderException(authorizedUser.getName(),
                  destinationFolder.getPath());
         }

         // Collisions are checked only when the caller chose no resolution; an explicit resolution
         // lets colliding names through to the move code.
         if (collisionResolution == VersionConstants.CollistionResolution.NOT_SET.getId())
         {
            // check if there are collisions with the destination folder
            boolean hasCollision = hasCollision(catalog, authorizedUser, versionId, destinationFolder.getPath());
            if (hasCollision)
            {
               throw new CollisionFoundInDestinationFolderException(destinationFolder.getName());
            }
         }
      }
      catch (PublicationServiceException | VersionServiceException | CollisionFoundInDestinationFolderException e)
      {
         throw e;
      }
      catch (R2WException e)
      {
         logger.error("Error", e);
         throw new VersionServiceException(e);
      }      
   }

   /**
    * Moves the whole publication with PublicationManager, then finds the same-named publication
    * now in the destination folder and reassigns subscriptions from the old publication id to it.
    * With indexing enabled, the old id's index entries are deleted and both ids are indexed again.
    */
   void moveAllVersionsForSinglePublication(R2WConnection conn, MemberBO authorizedUser, PublicationDBO publication,
                                            FolderDBO destinationFolder, int collisionResolution) throws RWDBException,
         VersionServiceException, PublicationServiceException, DeleteSubscriptionByFolderIdException
   {
      CatalogBO catalog = authorizedUser.getCatalog();

      FolderDBO sourceFolder = FolderManager.getFolder(conn, catalog.getName(), publication.getFolderId());
      // move content to the destination folder
      PublicationManager.movePublication(authorizedUser, catalog, publication.getId(), destinationFolder
            .getId(), collisionResolution);

      // update subscriptions if any
      String dialect = rwdbHandler.getCatalogDialect(catalog.getId());
      PublicationDBO destinationPublication = PublicationDAO.getPublicationByNameAndFolderId(conn, authorizedUser.getId(),
            publication.getName(), destinationFolder.getId(), false, dialect);
      // As the old publication was move to the destination folder, move subscriptions for the older
      // publication to the newly created publication in the destination folder
      SubscriptionManager.updateAllSubscriptionsForMovedPublication(catalog, sourceFolder
            .getId(), destinationFolder.getId(), publication.getId(), destinationPublication.getId());

      // Determine if the indexer is on
      boolean enableIndexer = ServiceFactory.getInstance().getSettingsService().getSystemSettings()
            .isEnableIndexer();
      // Index the modification
      if (enableIndexer)
      {
         // Deletion comes before reindexing so that the old id's entries are rebuilt from scratch;
         // each move path follows this order.
         IndexerManager.deleteIndex(catalog.getName(), new String[]
         { String.valueOf(publication.getId()) });
         IndexerManager.indexDocument(catalog.getName(), String.valueOf(publication.getId()));
         IndexerManager.indexDocument(catalog.getName(), String.valueOf(destinationPublication.getId()));
      }
   }

   /**
    * Merges versions into a publication that already exists in the destination. Versions move
    * oldest first: the first with the caller's keepAll, the rest with keepAll true. Example:
    * keepAll false with three versions gives false, true, true. When the list was the whole source
    * publication, its subscriptions go to the destination publication and the source publication
    * row is deleted.
    */
   void moveVersionsExistInDestination(R2WConnection conn, MemberBO authorizedUser,
                                       FolderDBO destinationFolder, List<Integer> srcVersionIds,
                                       PublicationDBO destinationPublication, PublicationDBO publication,
                                       int movingVersionFlag, boolean keepAll) throws R2WException
   {
      CatalogBO catalog = authorizedUser.getCatalog();
      List<String> failures = new ArrayList<String>();
      FolderDBO sourceFolder = FolderManager.getFolder(conn, catalog.getName(), publication.getFolderId());
      List<VersionBO> versions = new ArrayList<VersionBO>();
      for (int versionId : srcVersionIds)
      {
         VersionBO version = getVersionById(conn, versionId);
         versions.add(version);
      }

      // sort versions by create date
      Collections.sort(versions, new Comparator<VersionBO>()
      {
         public int compare(VersionBO version1, VersionBO version2)
         {
            return version1.getCreateDate().compareTo(version2.getCreateDate());
         }
      });
      boolean localKeepAll = keepAll;
      for (VersionBO version : versions)
      {
         FolderManager.moveVersionToFolder(authorizedUser, catalog, conn, version, PublicationTransformer
               .getPublicationBO(publication), FolderTransformer.getFolderBO(destinationFolder), FolderTransformer
               .getFolderBO(sourceFolder), false, localKeepAll, failures);
         if (!localKeepAll)
         {
            localKeepAll = true;
         }
      }

      // Only the all-versions case removes the source publication; a subset leaves it in place
      // with its remaining versions.
      if ((movingVersionFlag & MOVING_ALL_VERSIONS_FOR_SINGLE_PUBLICATION) != 0)
      {
         SubscriptionManager.updateAllSubscriptionsForMovedPublication(catalog, sourceFolder
               .getId(), destinationFolder.getId(), publication.getId(), destinationPublication.getId());
         PublicationDAO.deletePublicationById(conn, publication.getId());
      }
      // Determine if the indexer is on
      boolean enableIndexer = ServiceFactory.getInstance().getSettingsService().getSystemSettings()
            .isEnableIndexer();
      // Index the modification
      if (enableIndexer)
      {
         IndexerManager.deleteIndex(catalog.getName(), new String[]
         { String.valueOf(publication.getId()) });
         IndexerManager.indexDocument(catalog.getName(), String.valueOf(publication.getId()));
         IndexerManager.indexDocument(catalog.getName(), String.valueOf(destinationPublication.getId()));
      }
   }

   /**
    * Helper method to move fewer versions belong to single publication to destination folder.
    * 
    * @param conn
    * @param versionIds
    * @param authorizedUser
    * @param publication
    * @param destinationFolder
    * @return resequenceVersionIds The versions which were resequenced.
    * @throws R2WException
    */
   List<Integer> moveFewerVersionsForSinglePublication(R2WConnection conn, List<Integer> versionIds,
                                                     MemberBO authorizedUser, PublicationDBO publication,
                                                     FolderDBO destinationFolder) throws R2WException
   {
      CatalogBO catalog = authorizedUser.getCatalog();
      String dialect = rwdbHandler.getCatalogDialect(catalog.getId());
      List<Integer> resequenceVersionIds = new ArrayList<Integer>();
      // Keyed by new version id; each value maps an old document id to its format id. This is what
      // lets the last loop pair documents after the old version has been deleted.
      Map<Integer, Map<Integer, Integer>> versionDocFormatMap = new HashMap<Integer, Map<Integer, Integer>>();
      for (int versionId : versionIds)
      {
         VersionBO versionToMove = getVersionById(conn, versionId);
         // Each version is copied into the destination with keepAll true. The copy's new id is
         // both returned for resequencing and used as the key of the map.
         int newVersionId = FolderManager.copyVersionToFolder(authorizedUser, catalog, conn, versionToMove,
               PublicationTransformer.getPublicationBO(publication), FolderTransformer
                     .getFolderBO(destinationFolder), true);
         resequenceVersionIds.add(newVersionId);
         // get the doc ids of the original version, remembering their formats before deleting them
         List<Integer> docIds = VersionDAO
               .getDocumentIdsByVersionIds(conn, dialect, authorizedUser.getId(), versionId, false);
         Map<Integer, Integer> docFormatMap = new HashMap<Integer, Integer>();
         for (int docId : docIds)
         {
            DocumentBO oldDoc = DocumentManager.getDocument(conn, catalog, authorizedUser.getId(), docId,
                  false);
            DocumentDAO.deleteSingleDocument(conn, docId);
            docFormatMap.put(docId, oldDoc.getFormat().getId());
         }
         versionDocFormatMap.put(newVersionId, docFormatMap);
         // Removing the old version's status rows and then the version itself completes the move,
         // so the source keeps no copy of it.
         VersionDAO.deleteVersionStatusByVersionId(conn, versionId);
         VersionDAO.deleteVersionById(conn, versionId);
      }

      // The destination publication is looked up by name only now, after all copies, and serves
      // for resequencing, the default-version update and indexing.
      PublicationDBO destinationPublication = PublicationDAO.getPublicationByNameAndFolderId(conn,
            authorizedUser.getId(), publication.getName(), destinationFolder.getId(), false, dialect);

      // reset the sequencing for the moved versions in destination publication with same file name and file format
      resetSequencing(conn, authorizedUser, catalog, destinationPublication, resequenceVersionIds);

      // Both publications get their default version recomputed, since the source lost versions and
      // the destination gained them.
      PublicationDAO.updateDefaultVersionForPublication(conn, publication.getId());
      PublicationDAO.updateDefaultVersionForPublication(conn, destinationPublication.getId());
      // Determine if the indexer is on
      boolean enableIndexer = ServiceFactory.getInstance().getSettingsService().getSystemSettings()
            .isEnableIndexer();
      // Index the modification
      if (enableIndexer)
      {
         IndexerManager.deleteIndex(catalog.getName(), new String[]
         { String.valueOf(publication.getId()) });
         IndexerManager.indexDocument(catalog.getName(), String.valueOf(publication.getId()));
         IndexerManager.indexDocument(catalog.getName(), String.valueOf(destinationPublication.getId()));
      }
      // Move keywords and categories of the deleted docs to the new docs of the same format
      for (int versionId : resequenceVersionIds)
      {
         List<Integer> newDocIds = VersionDAO.getDocumentIdsByVersionIds(conn, dialect,
               authorizedUser.getId(), versionId, false);
         Map<Integer, Integer> docFormatMap = versionDocFormatMap.get(versionId);
         for (int newDocId : newDocIds)
         {
            DocumentBO newDoc = DocumentManager.getDocument(conn, catalog, authorizedUser.getId(),
                  newDocId, false);
            for (Map.Entry<Integer, Integer> entry : docFormatMap.entrySet())
            {
               int docId = entry.getKey();
               int formatId = docFormatMap.get(docId);
               if (formatId == newDoc.getFormat().getId())
               {
                  VersionDAO.updateDocumentKeyword(conn, docId, newDocId);
                  VersionDAO.updateDocumentCategory(conn, docId, newDocId);
                  break;
               }
            }
         }
      }
      return resequenceVersionIds;
   }

   /**
    * Copies the listed <code>versions</code> to the <code>destination</code> owned by the requesting user.
    * 
    * @param authorizedUser The user who is making this request.
    * @param catalog The catalog.
    * @param versionIds The ids of the versions to copy.
    * @param destinationFolderId The id of the destination folder.
    * @param collisionResolution The method to use for resolving name collisions, as defined in
    * {@link VersionConstants.CollistionResolution}.
    */
   public static void copyVersions(MemberBO authorizedUser, CatalogBO catalog,
                                                     List<Integer> versionIds, int destinationFolderId, 
                                                     int collisionResolution) throws VersionServiceException,
         PublicationServiceException, CollisionFoundInDestinationFolderException
   {
      List<String> failures = new ArrayList<String>();
      R2WConnection conn = null;
      try
      {
         // All validation reads, copies and metadata writes share this transactional connection.
         conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId()); 
         // The first pass validates every version without writing anything: folders exist and
         // differ, the destination is not a smart folder, the catalog root or the personal folder,
         // access rights hold, and there are no collisions when no resolution was chosen. Unlike
         // moves, there is no approval-flow check and no full-control requirement on the source.
         for (int versionId : versionIds)
         {
            PublicationDBO publication = PublicationManager.getPublicationByVersionId(conn, authorizedUser
                  .getId(), catalog.getId(), versionId, false);

            FolderDBO destinationFolder = FolderDAO.getFolder(conn, destinationFolderId);
            FolderDBO sourceFolder = FolderDAO.getFolder(conn, publication.getFolderId());

            // make sure the folders involved in the copy operation exist
            if (sourceFolder == null)
            {
               throw new FolderNotFoundException(publication.getFolderId());
            }
            if (destinationFolder == null)
            {
               throw new FolderNotFoundException(destinationFolderId);
            }

            // can't move to the same location.
            if (sourceFolder.getId() == destinationFolder.getId())
            {
               throw new CannotMoveFolderException(sourceFolder.getName(), destinationFolder.getName(),
                     "Can't move folder to the same location.");
            }

            // Should not publish to Smart Folders
            if (destinationFolderId == FolderBO.SystemFolder.SMART_FOLDER.getId()
                  || destinationFolder.getParentId() == FolderBO.SystemFolder.SMART_FOLDER.getId())
            {
               throw new CantPublishToSmartFoldersException();
            }

            // Should neither publish content into the catalog root
            if (destinationFolderId == FolderBO.SystemFolder.CATALOG_ROOT.getId())
            {
               throw new CantPublishToCatalogRootException();
            }

            // Should neither publish content into the Personal folder
            if (destinationFolderId == FolderBO.SystemFolder.PERSONAL.getId())
            {
               throw new CantPublishToPersonalFolderException(destinationFolder.getName());
            }

            FolderContentAccessBO sourceFolderContentAccess = null;
            FolderContentAccessBO destinationFolderContentAccess = null;
            sourceFolderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(),
                  sourceFolder.getId(), authorizedUser.getId());
            destinationFolderContentAccess = FolderManager.getFolderAccessForFolder(catalog.getId(),
                  destinationFolder.getId(), authorizedUser.getId());

            // Determine if the user has view contents privileges
            if (!authorizedUser.getRole().isAuthorizedToViewContent() && !sourceFolderContentAccess.hasReadAccess())
            {
               throw new ContentAccessInvalidForFolderException(authorizedUser.getName(),
                     sourceFolder.getPath());
            }
            // Determine if the user has content privileges to the destination folder
            if (!authorizedUser.getRole().isAuthorizedToManageAllContent()
                  && !destinationFolderContentAccess.hasWriteAccess())
            {
               throw new ContentAccessInvalidForFolderException(authorizedUser.getName(),
                     destinationFolder.getPath());
            }

            if (collisionResolution == VersionConstants.CollistionResolution.NOT_SET.getId())
            {
               // check if there are collisions with the destination folder
               boolean hasCollision = hasCollision(catalog, authorizedUser, versionId, destinationFolder
                     .getPath());
               if (hasCollision)
               {
                  throw new CollisionFoundInDestinationFolderException(destinationFolder.getName());
               }
            }
         }
         List<VersionBO> sortedVersions = new ArrayList<VersionBO>();
         for (int versionId : versionIds)
         {
            VersionBO version = getVersionById(conn, versionId);
            sortedVersions.add(version);
         }

         // make sure the versions are sorted by createDate
         Collections.sort(sortedVersions, new Comparator<VersionBO>()
         {
            public int compare(VersionBO version1, VersionBO version2)
            {
               return version1.getCreateDate().compareTo(version2.getCreateDate());
            }
         });

         // split into sublists by create date
         List<List<VersionBO>> splitByDateList = new ArrayList<List<VersionBO>>();
         List<VersionBO> subList = new ArrayList<VersionBO>();
         Date prevCreateDate = new Date(); // just any date value
         // Example: sorted create dates t1, t1, t2 give [[v1, v2], [v3]]. The current group is
         // stored whenever the date changes and once more after the loop.
         for (VersionBO version : sortedVersions)
         {
            Date versionDate = version.getCreateDate();
            if (versionDate.equals(prevCreateDate))
            {
               subList.add(version);
            }
            else
            {
               if (subList.size() > 0)
               {
                  splitByDateList.add(subList);
               }
               subList = new ArrayList<VersionBO>();
               subList.add(version);
               prevCreateDate = version.getCreateDate();
            }
         }

       // The final group is added unconditionally, so an empty id list yields one empty group and
       // nothing is copied.
       splitByDateList.add(subList);

         // copy the versions of each createDate sublist
         for (List<VersionBO> aSubList : splitByDateList)
         {
            // sort sublists according to sequence number
            Collections.sort(aSubList, new Comparator<VersionBO>()
            {
               public int compare(VersionBO version1, VersionBO version2)
               {
                  return new Integer(version1.getSequenceNumber()).compareTo(new Integer(version2
                        .getSequenceNumber()));
               }
            });

            // keepAll is reset for each create-date group: true for KEEP_ALL or NOT_SET; otherwise
            // false for the first copy in the group and true for the rest. NOT_SET can count as
            // keep-all because validation has already thrown on any collision.
            boolean keepAll = collisionResolution == VersionConstants.CollistionResolution.KEEP_ALL.getId()
                  || collisionResolution == VersionConstants.CollistionResolution.NOT_SET.getId();

            for (VersionBO version : aSubList)
            {
               int versionId = version.getId();
               PublicationDBO publication = PublicationDAO.getPublicationByVersionId(conn, authorizedUser
                     .getId(), versionId, false, rwdbHandler.getCatalogDialect(catalog.getId()));
               // The destination folder is read again by catalog name for each version, outside
               // the transactional connection.
               FolderDBO destinationFolder = FolderManager.getFolder(catalog.getName(), destinationFolderId);
               FolderManager.getFolder(catalog.getName(), publication.getFolderId());
               VersionBO versionToMove = getVersionById(conn, versionId);
               // the new version as a result of the copy
               int newVersionId = FolderManager.copyVersionToFolder(authorizedUser, catalog, conn, versionToMove,
                     PublicationTransformer.getPublicationBO(publication), FolderTransformer
                           .getFolderBO(destinationFolder), keepAll);

               // if the versionId is latest version and we have successfully created a new copy of publication in 
               // destination folder then update the latest version id of the new created publication
               // to new version id. Please note the version id for existing publication is not changed
               if (publication.getLatestVersionId() == versionId)
               {
                  int destPubId = PublicationDAO.getPublicationIdByVersionId(conn, newVersionId);
                  PublicationDAO.updateDefaultVersionForPublication(conn, destPubId, newVersionId);
               }

               // need to obtain the content from original version (versionToMove) and apply that to the new version
               copyMetadata(authorizedUser, catalog, conn, versionToMove, newVersionId,
                     keepAll);

               if (!keepAll)
               {
                  keepAll = true;
               }
            }
         }
         // A single commit covers all copies and their metadata. Any error skips the commit.
         conn.commit();
      }      
      catch (RWDBSQLException e)
      {
         logger.error(e.getMessage(), e);
         throw new VersionServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error(e.getMessage(), e);
         throw new VersionServiceException(e);
      }
      catch (PublicationServiceException e)
      {
         logger.error(e.getMessage(), e);
         throw e;
      }
      catch (VersionServiceException e)
      {
         logger.error(e.getMessage(), e);
         throw e;
      }
      catch (CollisionFoundInDestinationFolderException e)
      {
         logger.error(e.getMessage(), e);
         throw e;
      }
      catch (R2WException e)
      {
         logger.error(e.getMessage(), e);
         throw new VersionServiceException(e);
      }
      catch (SQLException sqle)
      {
         logger.error(ExceptionUtil.getSQLExceptionInfo(sqle), sqle);
         throw new VersionServiceException();
      }
      finally
      {
         BaseDB.quietCloseConnection(conn); 
      }
   }

   /**
    * Fills an RPSBO from the parsed RPS file: prologue, epilogue, status, notes and exception
    * count, then five link lists by content-link type 1 to 5 (source reports, exception reports,
    * reconciliation audit trails, instruction manuals, undefined reports).
    */
   private static void processRPSDocument(R2WConnection conn, RPSBO rps, String filePath)
         throws VersionServiceException
   {
      Element rpsRootElement = RPSParser.getRPSRootElement(filePath);
      rps.setPrologue(RPSParser.getRPSPrologue(rpsRootElement));
      rps.setEpilogue(RPSParser.getRPSEpilogue(rpsRootElement));
      rps.setDocumentStatusId(RPSParser.getStatus(rpsRootElement));
      rps.setNotes(RPSParser.getNotes(rpsRootElement));
      rps.setExceptionCount(RPSParser.getExceptionCount(rpsRootElement));

      // These constants must match the loop values 1 to 5, because the switch routes each link by
      // the type it was fetched with.
      final int rps_source_report_type = 1;
      final int rps_exception_report_type = 2;
      final int rps_reconciliation_audit_trail_type = 3;
      final int rps_instruction_manual_type = 4;
      final int rps_undefined_report_type = 5;

      List<LinkBO> sourceReports = new ArrayList<LinkBO>();
      List<LinkBO> exceptionReports = new ArrayList<LinkBO>();
      List<LinkBO> reconciliationAuditTrails = new ArrayList<LinkBO>();
      List<LinkBO> instructionManuals = new ArrayList<LinkBO>();
      List<LinkBO> undefinedReports = new ArrayList<LinkBO>();

      for (int type = 1; type <= 5; type++)
      {
         List<Element> contentLinks = RPSParser.getContentLinksByTypeFromRootElement(rpsRootElement, type);
         if (contentLinks != null && contentLinks.size() > 0)
         {
            for (Element contentLink : contentLinks)
            {
               // The extract comes from the link's parent content element, so links under the same
               // content element share one extract.
               Element content = RPSParser.getParent(contentLink);
               String extract = RPSParser.getExtract(content);

               String fileName = RPSParser.getFileName(contentLink);
               String path = RPSParser.getPath(contentLink);
               // Path and date are normalized before the fallback lookup in getLink, which matches
               // on file name, path and effective date.
               path = getValidPath(path);
               String effectiveDate = formatDate(RPSParser.getEffectiveDate(contentLink));
               int rpsId = RPSParser.getRPSId(contentLink);
               int publicationId = -1;
               int versionId = -1;
               // A positive RPS id names the target directly: id type 1 means a publication id,
               // any other type a version id. Example: id 42 with type 2 sets versionId 42 and
               // leaves publicationId at -1. Otherwise both stay -1 and getLink falls back to file
               // name, path and date.
               if (rpsId > 0)
               {
                  int idType = RPSParser.getContentLinkIdType(contentLink);
                  if (idType == 1)
                  {
                     publicationId = rpsId;
                  }
                  else
                  {
                     versionId = rpsId;
                  }
               }
               LinkBO link = getLink(conn, versionId, publicationId, fileName, path, effectiveDate, extract);

               switch (type)
               {
                  case rps_source_report_type:
                     sourceReports.add(link);
                     break;
                  case rps_exception_report_type:
                     exceptionReports.add(link);
                     break;
                  case rps_reconciliation_audit_trail_type:
                     reconciliationAuditTrails.add(link);
                     break;
                  case rps_instruction_manual_type:
                     instructionManuals.add(link);
                     break;
                  case rps_undefined_report_type:
                     undefinedReports.add(link);
                     break;
               }
            }
         }
      }

      rps.setSourceReports(sourceReports);
      rps.setExceptionReports(exceptionReports);
      rps.setReconciliationAuditTrails(reconciliationAuditTrails);
      rps.setInstructionManuals(instructionManuals);
      rps.setUndefinedReports(undefinedReports);
   }

   /**
    * Chooses the lookup in this order of precedence: version id, then publication id, then file
    * name with path and effective date. The content text becomes the link's extract; failures are
    * logged and wrapped in a new VersionServiceException.
    */
   private static LinkBO getLink(R2WConnection conn, int versionId, int publicationId, String fileName,
                                 String path, String effectiveDate, String contentText) throws VersionServiceException
   {
      LinkBO link = new LinkBO();
      try
      {
         if (versionId > 0)
         {
            link = VersionDAO.getLinkByVersionId(conn, versionId);
         }
         else if (publicationId > 0)
         {
            link = VersionDAO.getLink(conn, publicationId);
         }
         else
         {
            link = VersionDAO.getLink(conn, fileName, path, effectiveDate);
         }
         link.setExtract(contentText);
         return link;
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getLink: ", e);
         throw new VersionServiceException(e);
      }
      catch (VersionServiceException e)
      {
         logger.error("Error in getLink: ", e);
         throw new VersionServiceException(e);
      }
   }

   /**
    * Converts yyyy-MM-dd'T'HH:mm:ss text to MM-dd-yyyy HH:mm:ss.SSS. Milliseconds always print as
    * 000 because the source has none, and parse ignores any text after the seconds. If parsing
    * fails, the input is returned unchanged; null returns null.
    */
   private static String formatDate(String strDate)
   {
      if (strDate == null)
      {
         return null;
      }

      try
      {
         SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
         Date date = sdfSource.parse(strDate);
         SimpleDateFormat sdfDestination = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");
         strDate = sdfDestination.format(date);
      }
      catch (ParseException e)
      {
         logger.error("Error in formatDate: ", e);
      }

      return strDate;
   }

   /**
    * Turns backslashes into slashes, ensures a leading slash and drops one trailing slash.
    * Example: a\b\ becomes /a/b. An empty string becomes / and then the empty string again.
    */
   private static String getValidPath(String path)
   {
      if (path == null)
      {
         return null;
      }

      path = path.replace("\\", "/");
      if (!path.startsWith("/"))
      {
         path = "/" + path;
      }
      if (path.endsWith("/"))
      {
         path = path.substring(0, path.length() - 1);
      }
      return path;
   }

   /**
    * Loads a version by catalog id. When it is found, catalog settings are fetched too, and a
    * failure there turns the lookup into PublicationServiceException even though the version was
    * read. Every failure surfaces as PublicationServiceException.
    */
   public VersionBO getVersionByIdInternal(CatalogBO catalog, int versionId) throws PublicationServiceException
   {
      VersionBO version = null;
      try
      {
         version = PublicationTransformer.getVersionBO(PublicationManager.getVersionById(catalog.getId(),
               versionId));
         if (version != null)
         {
            SettingsService settingsService = new SettingsService();
            try
            {
               settingsService.getCatalogSettingsByCatalogId(catalog);
            }
            catch (CatalogSettingsException e)
            {
               logger.error("Error getting CatalogSettings", e);
               throw new PublicationServiceException(e);
            }
         }
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }
      catch (VersionServiceException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }

      return version;
   }

   /**
    * Reads on the caller's connection and lets data-access and version exceptions propagate
    * unwrapped.
    */
   static VersionBO getVersionByIdInternal(R2WConnection conn, int versionId)
         throws RWDBException, VersionServiceException
   {
      return PublicationTransformer.getVersionBO(PublicationManager.getVersionById(conn, versionId));
   }

   /**
    * Copies the metadata (keywords, categories and document status) from the specified version to the copied
    * version.
    * 
    * @param authorizedUser The user who made the original request.
    * @param catalog The catalog.
    * @param catalogConnection The active catalog connection.
    * @param sourceVersion The original version that was copied.
    * @param destinationVersionId The id of the resulting version after the copy.
    * @param keepAllOnCollision Flag signifying if all versions are kept on a collision.
    * @throws AuthorizationException
    * @throws KeywordNotFoundException
    */
   public static void copyMetadata(MemberBO authorizedUser, CatalogBO catalog,
                                                         R2WConnection catalogConnection, VersionBO sourceVersion,
                                                         int destinationVersionId, boolean keepAllOnCollision)
         throws VersionServiceException, KeywordServiceException, AuthorizationException,
         DocumentServiceException, CategoryServiceException, KeywordNotFoundException,
         KeywordValueNotFoundException
   {
      // Destination document ids are read once, without access filtering, and null from the DAO
      // fails the whole copy. Each helper loads its own source document ids. Keywords are copied
      // first, then categories, then the latest status.
      DocumentService documentService = new DocumentService();
      List<Integer> sourceDocumentIds = null;
      List<Integer> destinationDocumentIds = null;
      
      String dialect = rwdbHandler.getCatalogDialect(catalog.getId());
      try
      {
         boolean doContentAccessCheck = false;
         destinationDocumentIds = VersionDAO.getDocumentIdsByVersionIds(catalogConnection, dialect, authorizedUser
               .getId(), destinationVersionId, doContentAccessCheck);

         if (destinationDocumentIds == null)
         {
            throw new VersionServiceException();
         }
      }
      catch (RWDBSQLException e)
      {
         throw new VersionServiceException();
      }

      copyKeywords(authorizedUser, catalog, catalogConnection, sourceVersion, documentService,
            sourceDocumentIds, destinationDocumentIds, dialect);
      copyCategories(authorizedUser, catalog, catalogConnection, sourceVersion, documentService,
            sourceDocumentIds, destinationDocumentIds, dialect);
      copyDocumentStatus(authorizedUser, catalogConnection, sourceVersion, destinationVersionId);
   }

   /**
    * Copies the source version's latest status code and comments to the new version, recorded
    * under the requesting member. A source without a status row copies nothing.
    */
   private static void copyDocumentStatus(MemberBO authorizedUser, R2WConnection catalogConnection,
                                          VersionBO sourceVersion, int destinationVersionId)
         throws VersionServiceException
   {
      try
      {
         VersionStatusBO versionStatus = VersionDAO.getVersionStatus(catalogConnection,
               sourceVersion.getId());
         if (versionStatus != null)
         {
            VersionDAO.setDocumentStatus(catalogConnection, authorizedUser.getId(), destinationVersionId,
                  versionStatus.getDocumentStatus().getCode(), versionStatus.getComments());
         }
      }
      catch (RWDBSQLException e)
      {
         throw new VersionServiceException();
      }
   }

   /**
    * For every category on every source document, links that category to each destination document
    * of the same format; unlike keywords, all matching destination documents receive it. Example:
    * a source document in format 3 with categories 8 and 9, and destination documents 200 and 202
    * both in format 3, give four links.
    */
   private static void copyCategories(MemberBO authorizedUser, CatalogBO catalog,
                                      R2WConnection catalogConnection, VersionBO sourceVersion,
                                      DocumentService documentService,
                                      List<Integer> sourceDocumentIds,
                                      List<Integer> destinationDocumentIds, String dialect)
         throws VersionServiceException, AuthorizationException, DocumentServiceException,
         CategoryServiceException
   {
      CategoryService categoryService = new CategoryService();
      try
      {
         sourceDocumentIds = VersionDAO.getDocumentIdsByVersionIds(catalogConnection, dialect,
               authorizedUser.getId(), sourceVersion.getId(), false);
         if (sourceDocumentIds == null)
         {
            throw new VersionServiceException();
         }
         for (int srcDocId : sourceDocumentIds)
         {
            try
            {
               List<CategoryBO> categories = categoryService.getCategoriesForDocument(authorizedUser, catalog,
                     srcDocId);
               if (categories != null)
               {
                  for (CategoryBO category : categories)
                  {
                     int categoryId = category.getId();
                     FormatBO srcFormat = documentService.getFormat(authorizedUser, catalog, srcDocId);
                     if (srcFormat != null)
                     {
                        int srcFormatId = srcFormat.getId();
                        for (int destDocId : destinationDocumentIds)
                        {
                           FormatDBO destFormat = DocumentDAO.getFormat(catalogConnection, dialect, authorizedUser.getId(), destDocId, false);
                           if (destFormat != null)
                           {
                              int destFormatId = destFormat.getId();
                              if (destFormatId == srcFormatId)
                              {
                                 CategoryDAO.addToDocumentCategory(catalogConnection, destDocId, categoryId);
                              }
                           }
                        }
                     }
                  }
               }
            }
            catch (InvalidArgumentException e)
            {
               throw new CategoryServiceException();
            }
            catch (CategoryServiceException e)
            {
               throw e;
            }
            catch (RWDataSourceException e)
            {
               throw new CategoryServiceException();
            }
         }
      }
      catch (RWDBSQLException e)
      {
         throw new VersionServiceException();
      }
   }

   /**
    * For each keyword value of the source version, finds the source documents carrying it. For
    * each such document, adds the name, the value and the same page numbers to the first
    * destination document of the same format.
    */
   private static void copyKeywords(MemberBO authorizedUser, CatalogBO catalog,
                                    R2WConnection catalogConnection, VersionBO sourceVersion,
                                    DocumentService documentService,
                                    List<Integer> sourceDocumentIds,
                                    List<Integer> destinationDocumentIds, String dialect)
         throws AuthorizationException, ManageKeywordAuthorizationException,
         KeywordServiceException, DocumentServiceException, VersionServiceException,
         KeywordNotFoundException, KeywordValueNotFoundException
   {
      try
      {
         List<KeywordBO> keywords = KeywordManager.getKeywordsByPublicationIdAndVersionId(catalogConnection,
               sourceVersion.getPublicationId(), sourceVersion.getId(), true);
         logger.debug("Loaded " + (keywords != null ? keywords.size() : 0) + " keywords for source publicationId "
               + sourceVersion.getPublicationId() + ", source versionId " + sourceVersion.getId());
         if (keywords != null)
         {
            for (KeywordBO keyword : keywords)
            {
               String name = keyword.getName();
               List<KeywordValueBO> values = keyword.getValues();
               if (values != null)
               {
                  for (KeywordValueBO value : values)
                  {
                     String aValue = value.getValue();
                     logger.debug("Process keyword name " + name + " with value " + aValue);
                     sourceDocumentIds = KeywordManager.getDocumentIdsByKeywordNameAndValueAndVersionId(
                           catalogConnection, authorizedUser.getId(), name, aValue, sourceVersion.getId(),
                           false);
                     if (sourceDocumentIds != null)
                     {
                        logger.debug("Found " + sourceDocumentIds.size()
                              + " source documents containing keyword name " + name + " and value " + aValue);
                        for (int srcDocId : sourceDocumentIds)
                        {
                           List<Integer> pageNumberList = KeywordDAO.getPageNumbersByDocumentIdAndKeyword(
                                 catalogConnection, srcDocId, name, aValue);
                           FormatBO srcFormat = DocumentManager.getFormat(catalogConnection, authorizedUser
                                 .getId(), srcDocId, false);
                           if (srcFormat != null)
                           {
                              int srcFormatId = srcFormat.getId();
                              for (int destDocId : destinationDocumentIds)
                              {
                                 FormatDBO destFormat = DocumentDAO.getFormat(catalogConnection, dialect, authorizedUser.getId(), destDocId, false);
                                 if (destFormat != null)
                                 {
                                    int destFormatId = destFormat.getId();
                                    if (destFormatId == srcFormatId)
                                    {
                                       logger.debug("Add keyword name and value to destination document id "
                                                   + destDocId);
                                       KeywordManager.addKeywordToDocument(catalogConnection, destDocId, name, aValue,
                                             pageNumberList);
                                       // The break ends the search after the first destination
                                       // document of that format, so a second destination document
                                       // in the same format gets no keyword from this source
                                       // document.
                                       break;
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      catch (KeywordServiceException e)
      {
         throw e;
      }
      catch (DocumentServiceException e)
      {
         throw e;
      }
      catch (RWDBSQLException e)
      {
         throw new VersionServiceException();
      }
      catch (RWDataSourceException e)
      {
         throw new VersionServiceException();
      }
   }

   /**
    * Opens and closes its own connection around the collision check below; data-access failures
    * become PublicationServiceException.
    */
   public static boolean hasCollision(CatalogBO catalog, MemberBO member, int versionId,
                                      String destinationFolderPath) throws PublicationServiceException
   {
      R2WConnection conn = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalog.getId());
         return hasCollision(conn, member, catalog, versionId, destinationFolderPath);
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
   }
   
   /**
    * Tells whether a version is in an approval flow, using its own connection; any failure becomes
    * PublicationServiceException.
    */
   public static boolean isVersionInApprovalFlow (CatalogBO catalog, int versionId) 
         throws PublicationServiceException
   {
      R2WConnection conn = null;
      try
      {
         conn = rwdbHandler.getCatalogConnection(catalog.getId());
         return NewApproverDAO.isVersionInApprovalFlow(conn, catalog, versionId); 
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }
      catch (NewApproverServiceException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }
      finally
      {
         BaseDB.quietCloseConnection(conn);
      }
   }

   /**
    * Reports a collision when, for any document format of the version, the destination folder path
    * already holds a version with the same file name, create date and format. The create date is
    * passed as its toString text, so the DAO compares against that text form. The scan stops at
    * the first hit, and a version with no documents never collides.
    */
   public static boolean hasCollision(R2WConnection conn, MemberBO member, CatalogBO catalog, int versionId,
                                      String destinationFolderPath) throws PublicationServiceException
   {
      boolean hasCollision = false;
      try
      {
         VersionDBO version = PublicationDAO.getVersionById(conn, versionId);
         String fileName = version.getFileName();
         String createDate = version.getCreateDate() + "";
         List<Integer> docIds = VersionDAO.getDocumentIdsByVersionIds(conn, rwdbHandler
               .getCatalogDialect(catalog.getId()), member.getId(), versionId, false);
         for (int docId : docIds)
         {
            int formatId = DocumentDAO.getFormatIdByDocumentId(conn, docId);
            int destinationVersionId = VersionDAO.getVersionIdByFileNameFolderPathFormatAndEffectiveDate(conn,
                  fileName, destinationFolderPath, createDate, formatId);
            if (destinationVersionId > 0)
            {
               hasCollision = true;
               break;
            }
         }
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }
      catch (VersionServiceException e)
      {
         logger.error("Error in getVersionById: ", e);
         throw new PublicationServiceException(e);
      }

      return hasCollision;
   }

   /**
    * Renumbers the sequence of versions in the destination publication's folder that share file
    * name, create date and document format with a moved version, counting from 0 in the order the
    * DAO returns them. Example: conflicts [15, 20] become 15→0 and 20→1, and both are recorded, so
    * a later moved id that was already renumbered is skipped. A version with several documents is
    * renumbered once per document format.
    */
   private static void resetSequencing(R2WConnection conn, MemberBO member, CatalogBO catalog,
                                       PublicationDBO pub, List<Integer> versionIds) throws PublicationServiceException
   {
      try
      {
         // create list to track which versions have already had a resequence
         List<Integer> sequencedVersions = new ArrayList<Integer>();
         for (int versionId : versionIds)
         {
            if (!sequencedVersions.contains(versionId))
            {
               VersionDBO version = PublicationDAO.getVersionById(conn, versionId);
               // get documents for version
               List<DocumentBO> docs = DocumentManager.getDocumentsForVersion(conn, catalog, member
                     .getId(), versionId, false);
               for (DocumentBO doc : docs)
               {
                  List<Integer> conflictingVersionIds = VersionDAO
                        .getVersionIdsByFolderIdFileNameCreateDateAndFormat(conn, pub.getFolderId(), pub
                              .getName(), version.getCreateDate(), doc.getFormat().getId());
                  int sequence = 0;
                  for (int conflictingVersionId : conflictingVersionIds)
                  {
                     VersionDAO.updateSequenceForVersion(conn, conflictingVersionId, sequence);
                     sequence++;
                     sequencedVersions.add(conflictingVersionId);
                  }
               }
            }
         }
      }
      catch (RWDBSQLException e)
      {
         logger.error("Error in resetSequencing: ", e);
         throw new PublicationServiceException(e);
      }
      catch (RWDataSourceException e)
      {
         logger.error("Error in resetSequencing: ", e);
         throw new PublicationServiceException(e);
      }
      catch (VersionServiceException e)
      {
         logger.error("Error in resetSequencing: ", e);
         throw new PublicationServiceException(e);
      }
      catch (DocumentServiceException e)
      {
         logger.error("Error in resetSequencing: ", e);
         throw new PublicationServiceException(e);
      }
   }
}
