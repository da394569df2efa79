/*
 * Reads and changes publication, version, pubprofile, format and publish-event data held in
 * per-catalog databases. Most static methods open a catalog connection from the shared RWDBHandler
 * and call one PublicationDAO method, passing the catalog's SQL dialect where the query needs it.
 * They close the connection in a finally block; on error they log, rethrow RWDBSQLException
 * unchanged and wrap other throwables in PublicationServiceException. Overloads that take an
 * R2WConnection leave commit and close to the caller. getPagedPublicationIdsInFolder counts,
 * fetches and caches a window of ids, and later pages come from the cache; movePublication merges
 * or replaces on name collisions inside one transaction.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CachedPagedResultDTO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PagedItemBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.PublicationHistoryBO;
import com.rensafen.r2w.domain.bo.PublishEventBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.PublicationHistoryDBO;
import com.rensafen.r2w.domain.dbo.PublishEventDBO;
import com.rensafen.r2w.domain.dbo.PubprofileDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.domain.transformer.PublicationHistoryTransformer;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.domain.transformer.PublishEventTransformer;
import com.rensafen.r2w.infrastructure.exception.data.MissingCacheException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CacheInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CollisionFoundInDestinationFolderException;
import com.rensafen.r2w.infrastructure.exception.service.PageSizeExceededException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.DocumentDAO;
import com.rensafen.r2w.persistence.dao.PublicationDAO;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.service.VersionConstants.CollistionResolution;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Extends RWCacheManager to reuse its paging support: getPagedItemsFromCache, setCounterValues,
 * getPagedItems and the cacheManagerId, cachedFrom, cachedTo, loopFrom and loopTo values. These
 * are reached through this. getPagedPublicationIdsInFolder reads cachedFrom, cachedTo, loopFrom
 * and loopTo back from this object after setCounterValues sets them, so those values carry from
 * one step of a paging call to the next.
 */
public class PublicationManager extends RWCacheManager
{
  /**
   * One logger for the whole class. Most catch blocks below log the failure under the method's
   * name before rethrowing or wrapping it.
   */
  private static Logger logger = LoggerFactory.getRegisteredLogger(PublicationManager.class, "(C) Copyright 2014 Example Software B.V., Sampletown, The Netherlands", "$Id$");

  /**
   * Static and shared by every method. It supplies catalog connections (plain or transactional),
   * the control connection and the dialect string that many DAO queries take.
   */
  private static RWDBHandler rwdbHandler = new RWDBHandler();

  /**
   * A separate RWCacheManager that serves as the cache store for paged id lists. It is not this
   * object, even though this class also extends RWCacheManager. Each PublicationManager instance
   * gets its own, so a cacheId is only found again through the instance that stored it.
   */
  private RWCacheManager cacheManager = new RWCacheManager();

  /**
   * Get a Publication
   * @param memberId
   * @param catalogId - Cartridge Id
   * @param publicationId - Publication Id
   * @param doContentAccessCheck
   * @return PublicationDBO
   * @throws RWDBSQLException
   * @throws RWDataSourceException
   * @throws PublicationServiceException
   */
  public static PublicationDBO getPublication(int memberId,
                                              int catalogId,
                                              int publicationId,
                                              boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                   RWDataSourceException,
                                                                                   PublicationServiceException
  {
    // The connection is opened before the try. If opening fails, the exception goes straight to
    // the caller, unlogged and unwrapped, and the finally block never runs.
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    PublicationDBO dbo = null;

    try
    {
      // The dialect lookup happens inside the try, so a failure there is logged and wrapped like a
      // DAO failure.
      dbo = PublicationDAO.getPublication(conn,
                                          memberId,
                                          publicationId,
                                          doContentAccessCheck,
                                          rwdbHandler.getCatalogDialect(catalogId));
    }
    catch (RWDBSQLException e)
    {
      // SQL failures keep their own type so callers can still catch RWDBSQLException. Every other
      // Throwable, including runtime errors, becomes a PublicationServiceException.
      logger.error("Error in getPublication: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublication: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      // Runs on success and on every error path, so the connection is released before the result
      // is returned or the exception leaves the method.
      BaseDB.quietCloseConnection(conn);
    }

    return dbo;
  }

  /**
   *
   * @param memberId
   * @param catalogId
   * @param versionId
   * @return
   * @throws RWDBSQLException
   * @throws RWDataSourceException
   * @throws PublicationServiceException
   */
  public static PublicationDBO getPublicationByVersionId(int memberId,
                                                         int catalogId,
                                                         int versionId,
                                                         boolean doContentAccessCheck) throws RWDBSQLException,
                                                        RWDataSourceException,
                                                        PublicationServiceException
  {
    // Try-with-resources closes the connection when the delegate returns or throws. A
    // java.sql.SQLException that reaches the catch, such as one raised on close, is converted to
    // RWDBSQLException.
    try (R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId))
    {
        // Does the work through the connection-taking overload below, so the lookup logic lives in
        // one place.
        return getPublicationByVersionId(conn, memberId, catalogId, versionId, doContentAccessCheck);
    }
    catch(SQLException sqlex)
    {
      throw new RWDBSQLException(sqlex);
    }
  }

  /**
   *
   * @param conn
   * @param memberId
   * @param catalogId
   * @param versionId
   * @param doContentAccessCheck
   * @return
   * @throws RWDBSQLException
   * @throws RWDataSourceException
   * @throws PublicationServiceException
   */
  public static PublicationDBO getPublicationByVersionId(R2WConnection conn,
                                                         int memberId,
                                                         int catalogId,
                                                         int versionId,
                                                         boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                              RWDataSourceException,
                                                                                              PublicationServiceException
  {
    // There is no finally here: conn belongs to the caller, who must close it. This lets the
    // lookup run on a connection the caller already holds.
    PublicationDBO dbo = null;

    try
    {
        dbo = PublicationDAO.getPublicationByVersionId(conn,
                                                       memberId,
                                                       versionId,
                                                       doContentAccessCheck,
                                                       rwdbHandler.getCatalogDialect(catalogId));
    }
    catch(RWDBSQLException e)
    {
        logger.error("Error in getPublicationByVersionId: ", e);
        throw e;
    }
    catch(Throwable t)
    {
        logger.error("Error in getPublicationByVersionId: ", t);
        throw new PublicationServiceException(t);
    }
        
    return dbo;
  }
  //
  // PUBPROFILE
  //

  public static PubprofileDBO getPubprofileByPublication(int catalogId,
                                                         int publicationId) throws RWDBSQLException,
                                                                                   RWDataSourceException,
                                                                                   PublicationServiceException
  {
    // Unlike the publication lookups, this query takes no member id, access-check flag or dialect;
    // it only needs the publication id.
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    PubprofileDBO dbo = null;

    try
    {
      dbo = PublicationDAO.getPubprofileByPublication(conn,
                                                      publicationId);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPubprofileByPublication: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPubprofileByPublication: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return dbo;
  }

  /**
   * Opens its own connection. movePublication calls this to find a publication with the same name
   * in the destination folder, and treats a null result as meaning there is none.
   */
  public static PublicationDBO getPublicationByNameAndFolderId(int memberId,
                                                               int catalogId,
                                                               String name,
                                                               int folderId,
                                                               boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                                    RWDataSourceException,
                                                                                                    PublicationServiceException
  {
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    PublicationDBO dbo = null;

    try
    {
      dbo = PublicationDAO.getPublicationByNameAndFolderId(conn,
                                                           memberId,
                                                           name,
                                                           folderId,
                                                           doContentAccessCheck,
                                                           rwdbHandler.getCatalogDialect(catalogId));
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublicationByNameAndFolderId: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublicationByNameAndFolderId: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return dbo;
  }

  /**
   * Same lookup on a caller-supplied connection, which is neither committed nor closed here.
   * catalogId is used only to choose the dialect.
   */
  public static PublicationDBO getPublicationByNameAndFolderId(R2WConnection conn,
                                                               int memberId,
                                                               int catalogId,
                                                               String name,
                                                               int folderId,
                                                               boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                                    RWDataSourceException,
                                                                                                    PublicationServiceException
  {
    PublicationDBO dbo = null;

    try
    {
      dbo = PublicationDAO.getPublicationByNameAndFolderId(conn,
                                                           memberId,
                                                           name,
                                                           folderId,
                                                           doContentAccessCheck,
                                                           rwdbHandler.getCatalogDialect(catalogId));
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublicationByNameAndFolderId: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublicationByNameAndFolderId: ", t);
      throw new PublicationServiceException(t);
    }

    return dbo;
  }

  /**
   * Get a list of VersionDBO's by publicationId
   * @param memberId - memberId to ensure we only return a publication if they have the content access to a document in the publication
   * @param catalogId - Cartridge Id
   * @return List<VersionDBO>
   * @throws RWDataSourceException
   */
  public static List<VersionDBO> getVersionsByPublicationId(int memberId,
                                                            int catalogId,
                                                            int publicationId,
                                                            boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                                 RWDataSourceException,
                                                                                                 PublicationServiceException
  {
    // Both the connection and the dialect are fetched before the try, so failures in either reach
    // the caller without being logged or wrapped here.
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    String dialect = rwdbHandler.getCatalogDialect(catalogId);
    List<VersionDBO> dbos = null;

    try
    {
      dbos = PublicationDAO.getVersionsByPublicationId(conn,
                                                       dialect,
                                                       memberId,
                                                       publicationId,
                                                       doContentAccessCheck);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getVersionsByPublicationId: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getVersionsByPublicationId: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return dbos;
  }

  /**
   * Get a list of VersionDBO's by publicationId
   * @param memberId - memberId to ensure we only return a publication if they have the content access to a document in the publication
   * @param catalogName - Cartridge name
   * @return List<VersionDBO>
   * @throws RWDataSourceException
   */
  public static List<VersionDBO> getVersionsByPublicationId(int memberId,
                                                            String catalogName,
                                                            int publicationId,
                                                            boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                                 RWDataSourceException,
                                                                                                 PublicationServiceException
  {
    // Same as the overload above, but the catalog is found by name instead of id, for both the
    // connection and the dialect.
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogName);
    String dialect = rwdbHandler.getCatalogDialect(catalogName);
    List<VersionDBO> dbos = null;

    try
    {
      dbos = PublicationDAO.getVersionsByPublicationId(conn,
                                                       dialect,
                                                       memberId,
                                                       publicationId,
                                                       doContentAccessCheck);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getVersionsByPublicationId: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getVersionsByPublicationId: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return dbos;
  }

  public static int getDocumentIdByPublicationNameAndFolderPath(int memberId,
                                                                int catalogId,
                                                                    String name,
                                                                    String path,
                                                                    boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                                         RWDataSourceException,
                                                                                                         PublicationServiceException
  {
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    String dialect = rwdbHandler.getCatalogDialect(catalogId);
    // Every successful path overwrites this -1 with the DAO's result; a DAO failure throws instead
    // of returning it.
    int documentId = -1;

    try
    {
      documentId = PublicationDAO.getDocumentIdByPublicationNameAndFolderPath(conn,
                                                                              dialect,
                                                                              memberId,
                                                                              name,
                                                                              path,
                                                                              doContentAccessCheck);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getDocumentIdByPublicationNameAndFolderPath: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getDocumentIdByPublicationNameAndFolderPath: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return documentId;
  }

  /**
   * Which version counts as latest is decided in the DAO query; this method only manages the
   * connection and the errors.
   */
  public static PublicationDBO getPublicationWithLatestVersionByDocumentId(int memberId,
                                                                           int catalogId,
                                                                           int documentId,
                                                                           boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                                                RWDataSourceException,
                                                                                                                PublicationServiceException
  {
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    PublicationDBO dbo = null;

    try
    {
      dbo = PublicationDAO.getPublicationWithLatestVersionByDocumentId(conn,
                                                                       memberId,
                                                                       documentId,
                                                                       doContentAccessCheck,
                                                                       rwdbHandler.getCatalogDialect(catalogId));
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublicationWithLatestVersionByDocumentId: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublicationWithLatestVersionByDocumentId: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return dbo;
  }

  public static PublicationDBO getPublicationByDocumentId(int memberId,
                                                          int catalogId,
                                                          int documentId,
                                                          boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                               RWDataSourceException,
                                                                                               PublicationServiceException
  {
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    PublicationDBO dbo = null;

    try
    {
      dbo = PublicationDAO.getPublicationByDocumentId(conn,
                                                      memberId,
                                                      documentId,
                                                      doContentAccessCheck,
                                                      rwdbHandler.getCatalogDialect(catalogId));
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublicationByDocumentId: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublicationByDocumentId: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return dbo;
  }

  public static List<PublicationDBO> getPublicationsInFolder(int memberId,
                                                             int catalogId,
                                                             int folderId,
                                                             boolean doContentAccessCheck,
                                                             boolean isAuthorizedToViewReconciliationProcesses) throws RWDBSQLException,
                                                                                                                       RWDataSourceException,
                                                                                                                       PublicationServiceException
  {
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    // The empty list is replaced by whatever the DAO returns. It is only returned as-is if the DAO
    // call is skipped, and no path skips it without throwing.
    List<PublicationDBO> dbos = new ArrayList<PublicationDBO>();

    try
    {
      dbos = PublicationDAO.getPublicationsInFolder(conn,
                                                    memberId,
                                                    folderId,
                                                    doContentAccessCheck,
                                                    isAuthorizedToViewReconciliationProcesses,
                                                    rwdbHandler.getCatalogDialect(catalogId));
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublicationsInFolder: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublicationsInFolder: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return dbos;
  }

  /**
   * Get the publication ids within a folder for the given range
   * @param catalogId - Cartridge Id
   * @param doContentAccessCheck
   * @param isAuthorizedToViewReconciliationProcesses
   * @param memberId
   * @exception RWDBSQLException
   * @return List<Integer> of publication ids
   */
  private static List<Integer> getPublicationIdsInFolder(int memberId,
                                                         int catalogId,
                                                         int folderId,
                                                         boolean doContentAccessCheck,
                                                         boolean isAuthorizedToViewReconciliationProcesses,
                                                         int sortCode,
                                                         int from,
                                                         int to) throws RWDBSQLException,
                                                                        RWDataSourceException,
                                                                        PublicationServiceException
  {
    // Two connections are needed: the control connection loads the catalog's CatalogDBO row, and
    // the catalog connection runs the id query that also receives that row. Both are closed in the
    // finally block whether the query succeeds or fails.
    R2WConnection conn = null;
    R2WConnection controlConnection = null;
    List<Integer> publicationIds = new ArrayList<Integer>();

    try
    {
    
      controlConnection = rwdbHandler.getControlConnection();
      conn = rwdbHandler.getCatalogConnection(catalogId);
      
      CatalogDBO catalog = CatalogDAO.getCatalogById(controlConnection, catalogId);
      // from and to are passed through unchanged; the only caller passes its cached window bounds,
      // each shifted up by one.
      publicationIds = PublicationDAO.getPublicationIdsInFolder(conn,
                                                                memberId,
                                                                folderId,
                                                                doContentAccessCheck,
                                                                isAuthorizedToViewReconciliationProcesses,
                                                                rwdbHandler.getCatalogDialect(catalogId),
                                                                sortCode, from, to, catalog);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublicationIdsInFolder: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublicationIdsInFolder: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
      BaseDB.quietCloseConnection(controlConnection);
    }

    return publicationIds;
  }

  /**
   * Serves later pages of an id list that getPagedPublicationIdsInFolder stored earlier. It reads
   * through the inherited getPagedItemsFromCache, using the same cacheManager and cacheManagerId
   * that addToCache used, and does not touch the database.
   */
  public PagedResultDTO getPagedPublicationIdsInFolderFromCache(int catalogId, String cacheId, int from, int to) throws CacheInvalidException
  {
    return super.getPagedItemsFromCache(cacheManager, cacheManagerId, catalogId, cacheId, from, to);
  }

  /**
   * Get paged publicationIds in a given folder
   * @param sortCode
   * @param to
   * @param from
   * @param catalogId - Cartridge Id
   * @param doContentAccessCheck
   * @param isAuthorizedToViewReconciliationProcesses
   * @param memberId
   * @return PagedResultDTO containing the paged ids from cache and pagedPublicationBo objects
   * @exception PublicationServiceException
   * @exception PageSizeExceededException
   */
  public PagedResultDTO getPagedPublicationIdsInFolder(int memberId,
                                                       int catalogId,
                                                       int folderId,
                                                       boolean doContentAccessCheck,
                                                       boolean isAuthorizedToViewReconciliationProcesses,
                                                       int from,
                                                       int to,
                                                       int sortCode) throws PublicationServiceException,
                                                                            PageSizeExceededException
  {
    // The total count is computed first; it drives the empty-result shortcut, the window that
    // setCounterValues computes, and the total reported to the caller.
    int totalResultSize = 0;
    CachedPagedResultDTO cachedPagedResultDTO = new CachedPagedResultDTO();
    PagedResultDTO returnPagedResultDTO = new PagedResultDTO();

    try
    {
      // This connection is used only for the count and is closed before the id query opens its own
      // pair of connections.
      R2WConnection conn = null;
      try
      {
        conn = rwdbHandler.getCatalogConnection(catalogId);
        totalResultSize = PublicationDAO.getCountOfPublicationsInFolder(conn,
                                                                           memberId,
                                                                           folderId,
                                                                           doContentAccessCheck,
                                                                           isAuthorizedToViewReconciliationProcesses);
      }
      finally
      {
        BaseDB.quietCloseConnection(conn);
      }

      // Returns an empty page when nothing matches or the page starts past the end. Example: with
      // 30 matches, from = 40 gives an empty result that still carries the total of 30. from = 30
      // is not below 30, so it goes on to the normal path.
      if(totalResultSize < from || totalResultSize == 0)
      {
        return this.getEmptyPagedResultDTO(totalResultSize);
      }

      // The cachedFrom > cachedTo test runs before setCounterValues in this call, so it checks the
      // window left on this instance by an earlier call or its initial values. The page-size test
      // allows up to 500: to - from = 500 passes, while 501 throws PageSizeExceededException(501,
      // 500).
      if(this.cachedFrom > this.cachedTo || (to-from) > 500)
      {
        if(this.cachedFrom > this.cachedTo)
        {
          throw new PageSizeExceededException(this.cachedFrom, this.cachedTo);
        }
        else
        {
          throw new PageSizeExceededException(to - from, 500);
        }
      }

      // Sets the cached window (cachedFrom to cachedTo), which is what gets stored in the cache.
      // It also sets the loop window (loopFrom to loopTo), which is the slice returned now; both
      // are derived from the total and the requested from and to.
      setCounterValues(totalResultSize, from, to, true);

      // One query fetches the whole cached window, so later pages inside it can come from the
      // cache without another database read.
      List<Integer> publicationIds = getPublicationIdsInFolder(memberId,
                                                        catalogId,
                                                        folderId,
                                                        doContentAccessCheck,
                                                        isAuthorizedToViewReconciliationProcesses,
                                                        sortCode,
                                                        this.cachedFrom + 1,
                                                        this.cachedTo + 1);

      // The cacheId names the member and folder its content-access filtered ids belong to.
      String cacheId = memberId + "." + folderId + "." + cacheManager.generateCacheId();
      // Both item lists are cut from the same fetched id list. The first covers the full cached
      // window for the cache entry; the second covers only the requested page for this response.
      List<PagedItemBO> totalPagedItems = this.getPagedItems(publicationIds, this.cachedFrom, this.cachedTo, PublicationBO.class);
      List<PagedItemBO> subListPagedItems = this.getPagedItems(publicationIds, this.loopFrom, this.loopTo, PublicationBO.class);

      // The cache entry records its window bounds and the total, so later cache reads can tell
      // which range of ids it holds.
      cachedPagedResultDTO.setCacheId(cacheId);
      cachedPagedResultDTO.setFromCount(this.cachedFrom);
      cachedPagedResultDTO.setToCount(this.cachedTo);
      cachedPagedResultDTO.setItems(totalPagedItems);
      // The value stored is the constant 500, the same limit as the page-size check, not the
      // number of ids actually fetched.
      cachedPagedResultDTO.setRetrievedResultSize(500);
      cachedPagedResultDTO.setTotalResultSize(totalResultSize);

      try
      {
        // A missing cache is logged at info level and does not fail the request. The page is still
        // returned, but a later cache read with this cacheId would not find the entry.
        cacheManager.addToCache(this.cacheManagerId, catalogId, cacheId, cachedPagedResultDTO);
      }
      catch (MissingCacheException e)
      {
        logger.info("Unable to access cache manager:" + this.cacheManagerId);
      }

      // The caller gets the cacheId back so it can request further pages through
      // getPagedPublicationIdsInFolderFromCache.
      returnPagedResultDTO.setCacheId(cacheId);
      returnPagedResultDTO.setItems(subListPagedItems);
      returnPagedResultDTO.setTotalResultSize(totalResultSize);

      return returnPagedResultDTO;
    }
    catch (RWDBSQLException e)
    {
      // All three checked failures are wrapped in a new PublicationServiceException, even one that
      // already is one. PageSizeExceededException is not caught and reaches the caller as-is.
      logger.error("Error in getPagedPublicationIdsInFolder: getting paged publications in folder id: " + folderId, e);
      throw new PublicationServiceException(e);
    }
    catch (RWDataSourceException e)
    {
      logger.error("Error in getPagedPublicationIdsInFolder: getting paged publications in folder id: " + folderId, e);
      throw new PublicationServiceException(e);
    }
    catch (PublicationServiceException e)
    {
      logger.error("Error in getPagedPublicationIdsInFolder: getting paged publications in folder id: " + folderId, e);
      throw new PublicationServiceException(e);
    }
  }

  /**
   * Get a list of Publications by publicationId
   * @param memberId - memberId to ensure we only return a publication if they have the content access to a document in the publication
   * @param catalogId - Cartridge Id
   * @param publicationIds - List of publication_id
   * @return List<PublicationDBO>
   * @throws RWDataSourceException
   */
  public static List<PublicationDBO> getPublications(int memberId,
                                                     int catalogId,
                                                     Collection<Integer> publicationIds,
                                                     boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                          RWDataSourceException,
                                                                                          PublicationServiceException
  {
    // This overload takes any Collection. Java overload resolution picks the List overload below
    // when the argument's static type is a List, and this one for other collections such as sets.
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    List<PublicationDBO> dbos = new ArrayList<PublicationDBO>();

    try
    {
      dbos = PublicationDAO.getPublications(conn,
                                            memberId,
                                            publicationIds,
                                            doContentAccessCheck,
                                            rwdbHandler.getCatalogDialect(catalogId));
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublications: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublications: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return dbos;
  }

  /**
   * Get a list of Publications by publicationId
   * @param memberId - memberId to ensure we only return a publication if they have the content access to a document in the publication
   * @param catalogId - Cartridge Id
   * @param publicationIds - List<Integer> of publication_id
   * @return List<PublicationDBO>
   * @throws RWDataSourceException
   */
  public static List<PublicationDBO> getPublications(int memberId,
                                                     int catalogId,
                                                     List<Integer> publicationIds,
                                                     boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                          RWDataSourceException,
                                                                                          PublicationServiceException
  {
    // The List overload of the lookup above; apart from the parameter type, it follows the same
    // connection and error handling.
    R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
    List<PublicationDBO> dbos = new ArrayList<PublicationDBO>();

    try
    {
      dbos = PublicationDAO.getPublications(conn,
                                            memberId,
                                            publicationIds,
                                            doContentAccessCheck,
                                            rwdbHandler.getCatalogDialect(catalogId));
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublications: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublications: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return dbos;
  }

  /**
   * Get Versions for a Publication
   * @param publicationId
   * @return List<VersionDBO>
   * @throws RWDBSQLException
   * @throws RWDataSourceException
   * @throws VersionServiceException
   */
  public static List<VersionDBO> getVersions(int catalogId,
                                             int publicationId) throws RWDBSQLException,
                                                                       RWDataSourceException,
                                                                       VersionServiceException
  {
    // No catch block: DAO failures reach the caller unlogged and unwrapped, and only the
    // connection close is guaranteed.
    List<VersionDBO> versions = null;
    R2WConnection conn = null;

    try
    {

      conn = rwdbHandler.getCatalogConnection(catalogId);
      versions = PublicationDAO.getVersions(conn,
                                            publicationId);

    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return versions;
  }

  /**
   * Get Version Ids for a Publication
   * @param publicationId
   * @return List<Integer> Version Ids
   * @throws RWDBSQLException
   * @throws RWDataSourceException
   */
  public static List<Integer> getVersionIdsByPublicationId(int catalogId,
                                                           int publicationId) throws RWDBSQLException,
                                                                                     RWDataSourceException
  {
    // Uses the same pattern as getVersions: the connection is opened inside the try so the finally
    // block always runs, and errors pass through unchanged.
    List<Integer> versionIds = null;
    R2WConnection conn = null;

    try
    {

      conn = rwdbHandler.getCatalogConnection(catalogId);
      versionIds = PublicationDAO.getVersionIdsByPublicationId(conn,
                                                               publicationId);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return versionIds;
  }

  /**
   * Get VersionDBOs for a List of Version Ids
   * @param catalogId
   * @param versionIds
   * @return List<VersionDBO>
   * @throws RWDBSQLException
   * @throws RWDataSourceException
   * @throws VersionServiceException
   */
  public static List<VersionDBO> getVersionsByIds(int catalogId,
                                                  List<Integer> versionIds) throws RWDBSQLException,
                                                                                   RWDataSourceException,
                                                                                   VersionServiceException
  {
    R2WConnection conn = null;
    List<VersionDBO> versions = new ArrayList<VersionDBO>();

    try
    {

      conn = rwdbHandler.getCatalogConnection(catalogId);

      // Runs one query per id on the same connection and adds the results in input order, so
      // duplicate ids give duplicate entries. A null list or a null element throws
      // NullPointerException, which is not caught here.
      for(int i = 0; i < versionIds.size(); i++)
      {
        versions.add(PublicationDAO.getVersionById(conn, versionIds.get(i).intValue()));
      }

    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return versions;
  }

  /**
   * Get a Version
   *
   * @param catalogId
   * @param versionId
   * @return VersionDBO
   * @throws RWDBSQLException
   * @throws RWDataSourceException
   * @throws VersionServiceException
   */
  public static VersionDBO getVersionById(int catalogId,
                                          int versionId) throws RWDBSQLException,
                                                                RWDataSourceException,
                                                                VersionServiceException
  {
    VersionDBO version = null;

    R2WConnection conn = null;
    try
    {
      conn = rwdbHandler.getCatalogConnection(catalogId);

      // Opens and closes the connection around the connection-taking overload, so both entry
      // points run the same query.
      version = getVersionById(conn, versionId);

    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return version;
  }

  public static VersionDBO getVersionById(R2WConnection conn,
                                          int versionId) throws RWDBSQLException,
                                                                RWDataSourceException,
                                                                VersionServiceException
  {
    // A direct pass-through to the DAO; the caller's connection is neither closed nor committed
    // here.
    return PublicationDAO.getVersionById(conn,
                                         versionId);
  }

  /**
   * Get a publication id by document id
   * @param catalogId catalog id
   * @param documentId document id
   * @return
   * @throws RWDBSQLException
   * @throws RWDataSourceException
   */
  public static int getPublicationIdByDocumentId(int catalogId,
                                                 int documentId) throws RWDBSQLException,
                                                                        RWDataSourceException
  {
    // Overwritten by the DAO result whenever the call succeeds; if the call throws, the exception
    // propagates instead of the -1.
    int result = -1;
    R2WConnection conn = null;
    try
    {
      conn = rwdbHandler.getCatalogConnection(catalogId);
      result = PublicationDAO.getPublicationIdByDocumentId(conn, documentId);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }
    return result;
  }

  public static int getPublicationIdByVersionId(int catalogId,
                                                int versionId) throws RWDBSQLException,
                                                                      RWDataSourceException
  {
    // Same pattern as the document-id lookup above, but the publication is found from a version
    // id.
    int result = -1;
    R2WConnection conn = null;
    try
    {
      conn = rwdbHandler.getCatalogConnection(catalogId);
      result = PublicationDAO.getPublicationIdByVersionId(conn, versionId);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }
    return result;
  }

  /**
   * Lists formats by catalog id; the overload below does the same for a catalog name. Neither
   * catches errors.
   */
  public static List<FormatBO> getAllFormats(int catalogId) throws RWDBSQLException, RWDataSourceException
  {
    List<FormatBO> formats = null;
    R2WConnection conn = null;

    try
    {
      conn = rwdbHandler.getCatalogConnection(catalogId);

      formats = PublicationDAO.getAllFormats(conn);

    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return formats;
  }

  /**
   * The catalog is found by name; the connection is closed in the finally block, and DAO errors
   * pass through unchanged.
   */
  public static List<FormatBO> getAllFormats(String catalogName) throws RWDBSQLException, RWDataSourceException
  {
    List<FormatBO> formats = null;
    R2WConnection conn = null;

    try
    {
      conn = rwdbHandler.getCatalogConnection(catalogName);

      formats = PublicationDAO.getAllFormats(conn);

    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return formats;
  }

  /**
   * Move a Publication
   * @param member
   * @param catalog
   * @param publicationId the id of the publication to move
   * @param newParentFolderId the id of the new parent
   * @param collisionResolution
   * @exception RWDBSQLException
   */
  public static void movePublication(MemberBO member,
                        CatalogBO catalog,
                        int publicationId,
                        int newParentFolderId,
                        int collisionResolution) throws RWDBSQLException,
                                                        RWDataSourceException,
                                                        PublicationServiceException,
                                                        VersionServiceException
  {
    // Declared outside the try so the catch blocks can roll back and the finally block can close
    // whatever was opened.
    R2WConnection conn = null;

    try
    {
      // A transactional connection: every update in the branches below stays uncommitted until the
      // single commit at the end, and any failure rolls all of them back.
      conn = rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());

      // The destination folder's path is used by the KEEP_ALL branch to test each source version
      // for a collision.
      FolderDBO newParentFolder = FolderManager.getFolder(catalog.getName(), newParentFolderId);

      boolean hasCollisionActual = false;
      try
      {
        // detectCollision is called with NOT_SET so that it always checks. It reports a collision
        // only by throwing, and the catch turns that into a flag. It uses its own connection,
        // before any change is made here.
        detectCollision(member, catalog, publicationId, newParentFolderId, CollistionResolution.NOT_SET.getId());
      }
      catch(CollisionFoundInDestinationFolderException cfidfe)
      {
        hasCollisionActual = true;
      }

      // If nothing collides, the caller's resolution is ignored. For example, passing REPLACE when
      // no version collides still takes the plain NOT_SET path, so the KEEP_ALL and REPLACE
      // branches run only when a collision was actually found.
      if(!hasCollisionActual)
      {
        collisionResolution = CollistionResolution.NOT_SET.getId();
      }

      // The source version ids are read before any reparenting or deleting, so the later loops
      // work from the original list.
      List<Integer> sourceVersionIds = PublicationDAO.getVersionIdsByPublicationId(conn, publicationId);

      // This branch also runs when the caller passed NOT_SET and a collision exists, because the
      // flag only ever forces the value to NOT_SET. It then moves or merges based on whether a
      // same-named publication exists.
      if(collisionResolution == CollistionResolution.NOT_SET.getId())
      {
        // These lookups open their own connections outside this transaction. They pass false for
        // the access check so that the member's content access cannot hide either publication.
        PublicationDBO sourcePub = PublicationManager.getPublication(member.getId(), catalog.getId(), publicationId, false);
        PublicationDBO destPub = PublicationManager.getPublicationByNameAndFolderId(member.getId(), catalog.getId(), sourcePub.getName(), newParentFolderId, false);

        // If no publication of that name is in the destination, the publication row itself moves
        // and its publish event follows. Otherwise the source's versions are moved under the
        // existing destination publication.
        if(destPub == null)
        {
          PublicationDAO.updateParentFolder(conn, publicationId, newParentFolderId);
          PublicationDAO.updatePublishEvent(conn, publicationId, newParentFolderId);
        }
        else
        {
          for (int versionId : sourceVersionIds)
          {
            VersionDAO.reparentVersion(conn, versionId, destPub.getId());
          }
          // The source row is deleted only after all of its versions have been reparented, so no
          // version still points at it.
          PublicationDAO.deletePublicationById(conn, sourcePub.getId());
        }
      }
      else if(collisionResolution == CollistionResolution.KEEP_ALL.getId())
      {

        // Same lookups as above; in this branch the destination publication is used as the new
        // owner of every source version.
        PublicationDBO sourcePub = PublicationManager.getPublication(member.getId(), catalog.getId(), publicationId, false);
        PublicationDBO destPub = PublicationManager.getPublicationByNameAndFolderId(member.getId(), catalog.getId(), sourcePub.getName(), newParentFolderId, false);

        VersionDBO sourceVersion = null;
        List<Integer> collidingVersionIds = new ArrayList<Integer>();

        // [1] collect the source versions that collide in the destination folder
        if(sourceVersionIds != null)
        {
          // Builds the list of source versions whose names clash in the destination folder path;
          // only these versions are renumbered in the loop below.
          for (int versionId : sourceVersionIds)
          {
            boolean hasCollision = VersionManager.hasCollision(catalog,
                                                               member,
                                                               versionId,
                                                               newParentFolder.getPath());

            if(hasCollision)
            {
              // sourceVersion keeps only the last colliding version found; the renumbering loop
              // below reads each colliding version's own create date and format.
              sourceVersion = PublicationDAO.getVersionById(conn, versionId);
              collidingVersionIds.add(sourceVersion.getId());
            }
          }
        }

        // Sort the source versions by sequence number
        List<VersionBO> sortedVersions = new ArrayList<VersionBO>();
        // All source versions are loaded on the transactional connection and sorted by ascending
        // sequence number, so renumbering follows their original order.
        for (int versionId : sourceVersionIds)
        {
          VersionBO version = VersionManager.getVersionById(conn, versionId);
          sortedVersions.add(version);
        }
        Collections.sort(sortedVersions, new Comparator<VersionBO>()
                {
                    @Override
                    public int compare(VersionBO version1, VersionBO version2)
                    {
                      // Compares with Integer.compareTo instead of subtracting. Collections.sort
                      // is stable, so versions with equal sequence numbers keep their list order.
                      return new Integer(version1.getSequenceNumber()).compareTo(new Integer(version2.getSequenceNumber()));
                    }
                });

        // lastVersionMoved stays -1 only if no version was found colliding. Otherwise it ends as
        // the colliding version with the highest original sequence number.
        int lastVersionMoved = -1;
        int maxSequenceNumber = -1;
        for (VersionBO version : sortedVersions)
        {
          int versionId = version.getId();

          // Every source version moves to the destination publication, whether it collides or not;
          // only colliding ones are renumbered.
          VersionDAO.reparentVersion(conn, versionId, destPub.getId());

          if(collidingVersionIds.contains(versionId))
          {
            sourceVersion = PublicationDAO.getVersionById(conn, versionId);
            // Looks up the highest sequence number in the destination folder among versions with
            // this publication's name and the version's create date and format. It queries once
            // per colliding version, on this transaction's connection, so each lookup sees the
            // updates made before it.
            maxSequenceNumber = VersionDAO.getMaxSequenceByFolderIdFileNameCreateDateAndFormat(conn,
                                                                                               newParentFolderId,
                                                                                               sourcePub.getName(),
                                                                                               sourceVersion.getCreateDate(),
                                                                                               sourceVersion.getFormatId());

            // Add 1 to the max sequence so the sequence number is an increment of the current max.
            maxSequenceNumber++;

            // Example: if the current maximum is 2, this version gets sequence number 3, placing
            // it after the existing ones instead of clashing with them.
            VersionDAO.updateSequenceForVersion(conn, versionId, maxSequenceNumber);

            lastVersionMoved = versionId;
          }
        }
        // The destination's default version becomes the last renumbered version, that is, the
        // colliding one that sorted highest.
        PublicationDAO.updateDefaultVersionForPublication(conn, destPub.getId(), lastVersionMoved);
        // The now-empty source publication is removed in the same transaction.
        PublicationDAO.deletePublicationById(conn, sourcePub.getId());
      }
      else if(collisionResolution == CollistionResolution.REPLACE.getId())
      {
        PublicationDBO sourcePub = PublicationManager.getPublication(member.getId(), catalog.getId(), publicationId, false);
        PublicationDBO destPub = PublicationManager.getPublicationByNameAndFolderId(member.getId(), catalog.getId(), sourcePub.getName(), newParentFolderId, false);

        // [1] delete the colliding versions at the destination
        List<Integer> versionsInDest = PublicationDAO.getVersionIdsByPublicationId(conn, destPub.getId());

        // Remains true only if every destination version collided and was deleted, or if the
        // destination had no version list at all.
        boolean deletePublication = true;
        if(versionsInDest != null)
        {
          for (int versionId : versionsInDest)
          {
            boolean hasCollision = VersionManager.hasCollision(conn,
                                                               member,
                                                               catalog,
                                                               versionId,
                                                               sourcePub.getFolderPath());
            if(hasCollision)
            {
              // A colliding destination version is removed children first: its documents, then its
              // status rows, then the version row itself.
              List<Integer> docIds = DocumentDAO.getDocumentsForVersion(conn, versionId);
              if(docIds != null)
              {
                for (int docId : docIds)
                {
                  DocumentDAO.deleteSingleDocument(conn, docId);
                }
              }

              VersionDAO.deleteVersionStatusByVersionId(conn, versionId);
              VersionDAO.deleteVersionById(conn, versionId);
            }
            else
            {
              // One surviving, non-colliding version is enough to keep the destination
              // publication.
              deletePublication = false;
            }
          }
        }

        if(deletePublication)
        {
          // [2] delete the destination publication
          PublicationDAO.deletePublicationById(conn, destPub.getId());
          // After the emptied destination publication is deleted, the source publication row moves
          // into the folder along with its publish event.
          PublicationDAO.updateParentFolder(conn, publicationId, newParentFolderId);
          PublicationDAO.updatePublishEvent(conn, publicationId, newParentFolderId);
        }
        else
        {
          // [3] move the versions of the source publication to the dest publication
          List<Integer> versionsInSrc = PublicationDAO.getVersionIdsByPublicationId(conn, sourcePub.getId());
          if(versionsInSrc != null)
          {
            for (int srcVersionId : versionsInSrc)
            {
              VersionDAO.reparentVersion(conn, srcVersionId, destPub.getId());

              // Updated on every pass, so the default ends as the last source version in the order
              // the DAO returned them.
              PublicationDAO.updateDefaultVersionForPublication(conn, destPub.getId(), srcVersionId);
            }
          }

          // [4] delete the source publication
          PublicationDAO.deletePublicationById(conn, sourcePub.getId());
        }
      }

      // The single commit covers whichever branch ran; none of its updates is visible to other
      // connections before this point.
      conn.commit();
    }
    catch (RWDBSQLException e)
    {
      // Each catch rolls back before the finally block closes the connection. The three declared
      // exception types are rethrown unchanged; anything else is wrapped.
      logger.error("Error in movePublication: ", e);
      BaseDB.quietRollback(conn);
      throw e;
    }
    catch(PublicationServiceException pse)
    {
      logger.error("Error in movePublication: ", pse);
      BaseDB.quietRollback(conn);
      throw pse;
    }
    catch(VersionServiceException vse)
    {
      logger.error("Error in movePublication: ", vse);
      BaseDB.quietRollback(conn);
      throw vse;
    }
    catch (Throwable t)
    {
      logger.error("Error in movePublication: ", t);
      BaseDB.quietRollback(conn);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }
  }

  /**
   * Copy a Publication
   * @param member
   * @param catalog
   * @param publicationId the id of the publication to copy
   * @param newParentFolderId the id of the new parent
   * @param collisionResolution
   * @exception RWDBSQLException
   */
  public static void copyPublication(MemberBO member,
                                     CatalogBO catalog,
                                     int publicationId,
                                     int newParentFolderId,
                                     int collisionResolution) throws RWDBSQLException, PublicationServiceException, VersionServiceException
  {
    try
    {
      // The version ids are read on their own connection, and the copy itself, including how
      // collisions are resolved, is left entirely to VersionManager.copyVersions; this method
      // opens no transaction.
      List<Integer> versionIds = PublicationManager.getVersionIdsByPublicationId(catalog.getId(), publicationId);

      VersionManager.copyVersions(member, catalog, versionIds, newParentFolderId, collisionResolution);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in copyPublication: ", e);
      // Unlike most methods here, an SQL failure is wrapped in PublicationServiceException.
      // RWDataSourceException is not declared, so it reaches the Throwable catch and is wrapped as
      // well.
      throw new PublicationServiceException(e);
    }
    catch(PublicationServiceException pse)
    {
      logger.error("Error in copyPublication: ", pse);
      throw pse;
    }
    catch(VersionServiceException vse)
    {
      logger.error("Error in copyPublication: ", vse);
      throw vse;
    }
    catch (Throwable t)
    {
      logger.error("Error in copyPublication: ", t);
      throw new PublicationServiceException(t);
    }
  }

  /**
   * Detect whether a version of a publication collides with the content of the destination folder
   * @param member
   * @param catalog
   * @param publicationId the id of the publication to check
   * @param newParentFolderId the id of the new parent
   * @param collisionResolution only checked when NOT_SET
   * @return whether a collision was found
   * @exception RWDBSQLException
   * @exception CollisionFoundInDestinationFolderException when a collision is found
   */
  public static boolean detectCollision(MemberBO member,
                                     CatalogBO catalog,
                                     int publicationId,
                                     int newParentFolderId,
                                     int collisionResolution) throws RWDBSQLException,
                                                                     RWDataSourceException,
                                                                     PublicationServiceException,
                                                                     VersionServiceException,
                                                                     CollisionFoundInDestinationFolderException
  {
    R2WConnection conn = null;
    boolean hasCollision = false;

    try
    {
      // A plain, non-transactional connection, used only to read the publication's version ids.
      conn = rwdbHandler.getCatalogConnection(catalog.getId());

      FolderDBO newParentFolder = FolderManager.getFolder(catalog.getName(), newParentFolderId);

      List<Integer> versionIds = PublicationDAO.getVersionIdsByPublicationId(conn, publicationId);

      // Any resolution other than NOT_SET skips the check entirely and returns false.
      if(collisionResolution == CollistionResolution.NOT_SET.getId())
      {
        // Stops at the first colliding version and throws with the destination folder's name. A
        // collision is therefore never reported by returning true: the result is false or an
        // exception.
        for (int versionId : versionIds)
        {
          hasCollision = VersionManager.hasCollision(catalog,
                                                     member,
                                                     versionId,
                                                     newParentFolder.getPath());
          if(hasCollision)
          {
            throw new CollisionFoundInDestinationFolderException(newParentFolder.getName());
          }
        }
      }
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in movePublication: ", e);
      BaseDB.quietRollback(conn);
      throw e;
    }
    catch (CollisionFoundInDestinationFolderException cfide)
    {
      // The collision is rethrown without logging or rollback. This catch must stay above the
      // Throwable catch, or the collision would be wrapped in PublicationServiceException.
      throw cfide;
    }
    catch (Throwable t)
    {
      logger.error("Error in movePublication: ", t);
      BaseDB.quietRollback(conn);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return hasCollision;
  }

  /**
   * Move a Publication
   * @param conn caller's connection
   * @param catalogId
   * @param publicationId the id of the publication to move
   * @param newParentFolderId the id of the new parent
   * @exception RWDBSQLException
   */
  public static void movePublication(R2WConnection conn,
                        int catalogId,
                        int publicationId,
                        int newParentFolderId) throws RWDBSQLException,
                                                        RWDataSourceException,
                                                        PublicationServiceException
  {
    // Works on the caller's connection and neither commits nor closes it; the caller decides when
    // the folder and publish-event updates take effect.
    try
    {
      // Update the publication folder
      PublicationDAO.updateParentFolder(conn, publicationId, newParentFolderId);
 
      // Update the publication folder in publish event.
      PublicationDAO.updatePublishEvent(conn, publicationId, newParentFolderId);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in movePublication: ", e);
      // The rollback acts on the caller's connection, so it also discards any earlier uncommitted
      // work the caller did on that connection.
      BaseDB.quietRollback(conn);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in movePublication: ", t);
      BaseDB.quietRollback(conn);
      throw new PublicationServiceException(t);
    }
  }

  /**
   * Find the last viewed items a MemberBO has looked at
   * @param memberId the id of the member we are looking for
   * @param catalogId the cartridge id
   * @param numberOfRecentViews the number of entries to return
   * @param showDuplicates whether duplicate entries are returned
   * @return publicationHistoryBOs as List
   * @exception RWDBSQLException, RWDataSourceException, PublicationServiceException
   */
  public static List<PublicationHistoryBO> findLastViewed(int memberId,
                                                          int catalogId,
                                                          int numberOfRecentViews,
                                                          boolean showDuplicates) throws RWDBSQLException,
                                                                   RWDataSourceException,
                                                                   PublicationServiceException
  {
    List<PublicationHistoryBO> publicationHistoryBOs = new ArrayList<PublicationHistoryBO>();

    R2WConnection conn = null;

    try
    {
      // The DAO receives the row limit, the duplicate flag and the dialect, and the transformer
      // converts the returned rows into PublicationHistoryBOs.
      conn = rwdbHandler.getCatalogConnection(catalogId);
      List<PublicationHistoryDBO> publicationHistoryDBOs = PublicationDAO.findLastViewed(conn, memberId, numberOfRecentViews, showDuplicates, rwdbHandler.getCatalogDialect(catalogId));

      publicationHistoryBOs = PublicationHistoryTransformer.getPublicationHistoryBOList(publicationHistoryDBOs);

    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in findLastViewed: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in findLastViewed: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return publicationHistoryBOs;
  }

  /**
   * Get publications for a publish event.
   * @param catalogId
   * @param memberId
   * @param publishEventId
   * @return List of PublicationBO
   */
  public static List<PublicationBO> getPublicationsForPublishEvent(int catalogId, int memberId, int publishEventId, boolean doContentAccessCheck) throws RWDBSQLException,
                                                                                                                                                      RWDataSourceException,
                                                                                                                                                      PublicationServiceException
  {
    List<PublicationBO> publications = new ArrayList<PublicationBO>();
    R2WConnection conn = null;
    try
    {
      // Fetches the publications tied to the publish event, with the optional access check for
      // memberId, and converts them to PublicationBOs before the connection closes.
      conn = rwdbHandler.getCatalogConnection(catalogId);
      List<PublicationDBO> dbos = PublicationDAO.getPublicationsForPublishEvent(conn, memberId, publishEventId, doContentAccessCheck, rwdbHandler.getCatalogDialect(catalogId));
      publications = PublicationTransformer.getPublicationBOs(dbos);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublicationsForPublishEvent: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublicationsForPublishEvent: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }
    return publications;
  }

  /**
   * Get all publish events after a specified date
   */
  public static List<PublishEventBO> getPublishEvents(int catalogId, Date startDate) throws RWDBSQLException,
                                                                                    RWDataSourceException,
                                                                                    PublicationServiceException
  {
    List<PublishEventBO> bos = new ArrayList<PublishEventBO>();
    R2WConnection conn = null;

    try
    {
      // Loads the events after startDate and turns them into PublishEventBOs; errors follow the
      // same log, rethrow and wrap pattern.
      conn = rwdbHandler.getCatalogConnection(catalogId);
      List<PublishEventDBO> dbos = PublicationDAO.getPublishEvents(conn, startDate);
      bos = PublishEventTransformer.getPublishEventBOs(dbos);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublishEvents: ", e);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in getPublishEvents: ", t);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }

    return bos;
  }

  /**
   * Delete a publish event.
   * @param catalogId
   * @param publishEventId
   */
  public static void deletePublishEvent(int catalogId, int publishEventId) throws RWDBSQLException,
                                                                                  RWDataSourceException,
                                                                                  PublicationServiceException
  {
    R2WConnection conn = null;
    try
    {
      // A transactional connection: the delete takes effect only at commit, and any failure rolls
      // it back before close.
      conn = rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
      PublicationDAO.deletePublishEvent(conn, publishEventId);
      conn.commit();
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in deletePublishEvent: ", e);
      BaseDB.quietRollback(conn);
      throw e;
    }
    catch (Throwable t)
    {
      logger.error("Error in deletePublishEvent: ", t);
      BaseDB.quietRollback(conn);
      throw new PublicationServiceException(t);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }
  }

  /**
   * Get Version Ids for a Publication
   * @param publicationId
   * @return List<Integer> Version Ids
   * @throws RWDBSQLException
   * @throws RWDataSourceException
   */
  public static List<Integer> getVersionIdsByPublicationId(int catalogId,
                                                           int publicationId,
                                                           int sortCode) throws RWDBSQLException,
                                                                                RWDataSourceException
  {
    List<Integer> versionIds = null;
    R2WConnection catalogConnection = null;
    R2WConnection controlConnection = null;
    try
    {
      // The CatalogDBO read over the control connection is passed to the DAO together with
      // sortCode. There is no catch, so errors propagate unchanged, and both connections are
      // closed in the finally block.
      controlConnection = rwdbHandler.getControlConnection();
      catalogConnection = rwdbHandler.getCatalogConnection(catalogId);
      CatalogDBO catalog = CatalogDAO.getCatalogById(controlConnection, catalogId);
      versionIds = PublicationDAO.getVersionIdsByPublicationId(catalogConnection,
                                                               publicationId,
                                                               sortCode,
                                                               catalog);
    }
    finally
    {
      BaseDB.quietCloseConnection(controlConnection);
      BaseDB.quietCloseConnection(catalogConnection);
    }

    return versionIds;
  }
}
