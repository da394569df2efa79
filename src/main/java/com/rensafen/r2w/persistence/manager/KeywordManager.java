package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.KeywordValueBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.KeywordDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.KeywordTransformer;
import com.rensafen.r2w.infrastructure.exception.data.KeywordNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.KeywordValueNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteDocumentKeywordException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordServiceException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordStillUsedException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.KeywordDAO;
import com.rensafen.r2w.spring.annotation.Manager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Manager
public class KeywordManager {

  /**
   * Shared by every method in this class; each call asks it for a fresh catalog connection by
   * catalog ID.
   */
  static RWDBHandler rwdbHandler = new RWDBHandler();

  private static Logger logger = LoggerFactory.getRegisteredLogger(KeywordManager.class,
      "(C) Copyright 2014 Example Software Ltd., Sample City", "$Id$");

  /**
   * This method is used to get all the keywords from the catalog.
   * 
   * @param catalogId Catalog ID
   * @return List of KeywordBO objects
   * @throws KeywordServiceException
   */
  public static List<KeywordBO> getAllKeywords(int catalogId, boolean getKeywordValues)
      throws KeywordServiceException {
    // Kept null until the connection is obtained so the finally block can pass it to
    // quietCloseConnection even if getCatalogConnection fails.
    R2WConnection con = null;
    List<KeywordDBO> keywordNameDBOs = new ArrayList<KeywordDBO>();
    List<KeywordBO> resultsBO = new ArrayList<KeywordBO>();

    logger.debug("Retrieving all keywords for catalog");
    try {
      con = rwdbHandler.getCatalogConnection(catalogId);
      keywordNameDBOs = KeywordDAO.getAllKeywords(con, catalogId, getKeywordValues);
      // Replaces the empty list set above, so the method never returns the initial placeholder
      // once the DAO call succeeds.
      resultsBO = KeywordTransformer.getKeywordNameBO(keywordNameDBOs);
    } catch (RWDBSQLException e) {
      logger.error("Error in getAllKeywords: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in getAllKeywords: ", e);
      throw new KeywordServiceException(e);
    } finally {
      // Runs on success and failure alike, so every connection opened here is released before the
      // method returns or throws.
      BaseDB.quietCloseConnection(con);
    }
    return resultsBO;
  }

  /**
   * This method is used to get the keyword with the specified keyword ID within the specified
   * catalog.
   * 
   * @param catalogId Catalog ID
   * @param keywordId Keyword ID
   * @param getKeywordValues Flag to retrieve the keyword values with the keyword
   * @return KeywordBO
   * @throws KeywordServiceException
   */
  public static KeywordBO getKeywordById(int catalogId, int keywordId, boolean getKeywordValues)
      throws KeywordServiceException {
    R2WConnection con = null;
    KeywordBO result = null;

    logger.debug("Retrieving all keywords for catalog");
    try {
      con = rwdbHandler.getCatalogConnection(catalogId);
      result =
          KeywordTransformer.getKeywordNameBO(KeywordDAO.getKeywordById(con, keywordId,
              getKeywordValues));
    } catch (RWDBSQLException e) {
      logger.error("Error in getKeywordById: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in getKeywordById: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
    return result;
  }

  /**
   * This method is used to get the keyword with the specified name within the specified catalog.
   * 
   * @param catalogId Catalog ID
   * @param keywordName Keyword name
   * @param getKeywordValues Flag to retrieve the keyword values with the keyword
   * @return KeywordBO - Representative object for a Keyword
   * @throws KeywordServiceException - Exception thrown by the Keyword service layer
   */
  public static KeywordBO getKeywordByName(int catalogId, String keywordName,
      boolean getKeywordValues) throws KeywordServiceException {
    R2WConnection con = null;
    KeywordBO result = null;

    logger.debug("Retrieving all keywords for catalog");
    try {
      con = rwdbHandler.getCatalogConnection(catalogId);
      result =
          KeywordTransformer.getKeywordNameBO(KeywordDAO.getKeywordByName(con, keywordName,
              getKeywordValues));
    } catch (RWDBSQLException e) {
      logger.error("Error in getKeywordByName: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in getKeywordByName: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
    return result;
  }

  /**
   * This method gets a list of document ids matching the specified keyword name
   * and keyword value combination for a user.
   * 
   * @param catalogId - Catalog ID
   * @param userId - Member Id
   * @param keywordName - Keyword name
   * @param keywordValue - Keyword value
   * @param contentAccessCheck - Flag to determine whether to enforce content access check
   * @return document ids
   * @throws KeywordServiceException - Exception thrown by the Keyword service layer
   */
  public static List<Integer> getDocumentIdsByKeywordNameAndValue(int catalogId, int userId,
      String keywordName, String keywordValue, boolean contentAccessCheck)
      throws KeywordServiceException {

    R2WConnection con = null;
    List<Integer> result = new ArrayList<Integer>();
    try {
      con = rwdbHandler.getCatalogConnection(catalogId);
      result =
          KeywordDAO.getDocumentIdsByKeywordNameAndValue(con, userId, keywordName, keywordValue,
              contentAccessCheck);
    } catch (RWDBSQLException e) {
      logger.error("Error in getDocumentIdsByKeywordNameAndValue: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in getDocumentIdsByKeywordNameAndValue: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
    return result;
  }

  /**
   * Gets a list of document ids matching the specified keyword name, value, and Version ID with a
   * content access check for userId
   *
   * @param userId member ID
   * @param keywordName keyword name
   * @param keywordValue keyword value
   * @param versionId version ID
   * @return list of document ids
   */
  public static List<Integer> getDocumentIdsByKeywordNameAndValueAndVersionId(
      R2WConnection catalogConnection, int userId, String keywordName, String keywordValue,
      int versionId, boolean contentAccessCheck) {
    // Runs on the caller's connection and does not close it; the empty list is replaced by
    // whatever the DAO returns.
    List<Integer> result = new ArrayList<Integer>();

    result =
        KeywordDAO.getDocumentIdsByKeywordNameAndValueAndVersionId(catalogConnection, userId,
            keywordName, keywordValue, versionId, contentAccessCheck);

    return result;
  }

  /**
   * This method is used to create a keyword value with the specified keyword name, value and
   * associated with the specified document.
   * 
   * @param catalog - Catalog
   * @param keywords - List of keywords
   * @param documentId - Document ID
   * @throws KeywordServiceException
   */
  public static void createKeyword(CatalogBO catalog, List<KeywordBO> keywords, int documentId)
      throws KeywordServiceException {
    R2WConnection conn = null;

    try {
      conn = rwdbHandler.getCatalogConnection(catalog.getId());
      KeywordDAO.createKeyword(conn, keywords, documentId);
    } catch (RWDBSQLException e) {
      // Logged at debug level, unlike the other methods here, which log failures at error level
      // before wrapping them.
      logger.debug("Error in createKeyword: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.debug("Error in createKeyword: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
  }

  /**
   * Creates a new Keyword
   * 
   * @param con connection
   * @param catalogId catalog ID
   * @param keywordName keyword name
   * @param keywordValuePageNumbers keyword values
   * @param documentId document ID
   * @throws KeywordServiceException
   * @throws RWDBSQLException
   */
  public static void createKeyword(R2WConnection con, int catalogId, String keywordName,
      HashMap<String, List<Integer>> keywordValuePageNumbers, int documentId)
      throws KeywordServiceException, RWDBSQLException {
    KeywordDAO.createKeyword(con, keywordName, keywordValuePageNumbers, documentId);
  }

  /**
   * Opens its own catalog connection and wraps the insert in a transaction, unlike the overload
   * above that works on a caller-supplied connection.
   */
  public static void createKeyword(CatalogBO catalog, String keywordName,
      HashMap<String, List<Integer>> keywordValues, int documentId)
      throws KeywordServiceException, RWDBException {
    R2WConnection conn = null;
    try {
      conn = rwdbHandler.getCatalogConnection(catalog.getId());
      // Turning off auto-commit makes the whole DAO insert one transaction, so a failure part way
      // leaves no partial keyword values or page links behind.
      conn.setAutoCommit(false);

      createKeyword(conn, catalog.getId(), keywordName, keywordValues, documentId);

      // Commit only after the nested createKeyword returns; every catch path below rolls back
      // before closing, so nothing written by this call survives an exception.
      conn.commit();
    } catch (RWDBException e) {
      // RWDBException is rethrown as is after rollback, so callers see the original data-layer
      // exception type rather than a KeywordServiceException.
      BaseDB.quietRollback(conn);
      throw e;
    } catch (SQLException e) {
      BaseDB.quietRollback(conn);
      throw new RWDBSQLException(e);
    } catch (KeywordServiceException e) {
      BaseDB.quietRollback(conn);
      throw e;
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
  }

  /**
   * Same transactional pattern as the overload above, but without a document ID, and every failure
   * is logged and reported as KeywordServiceException.
   */
  public static void createKeyword(CatalogBO catalog, String keywordName,
      HashMap<String, List<Integer>> keywordValues) throws KeywordServiceException {
    R2WConnection conn = null;
    try {
      conn = rwdbHandler.getCatalogConnection(catalog.getId());
      // Auto-commit is off so the DAO insert for the keyword and its values is applied as one unit
      // or rolled back as one unit.
      conn.setAutoCommit(false);

      KeywordDAO.createKeyword(conn, keywordName, keywordValues);

      conn.commit();
    } catch (RWDBSQLException e) {
      BaseDB.quietRollback(conn);
      logger.error("Error in createKeyword: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      BaseDB.quietRollback(conn);
      logger.error("Error in createKeyword: ", e);
      throw new KeywordServiceException(e);
    } catch (KeywordServiceException e) {
      // Rolled back and rethrown unchanged so the service-level cause reaches the caller intact.
      BaseDB.quietRollback(conn);
      logger.error("Error in createKeyword: ", e);
      throw e;
    } catch (SQLException e) {
      BaseDB.quietRollback(conn);
      logger.error("Error in createKeyword: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }

  }

  /**
   * This method removes a keyword with the specified keyword ID belonging to a particular catalog.
   * 
   * @param catalogId Catalog ID
   * @param keywordNameId Keyword ID
   * @throws KeywordServiceException
   * @throws KeywordStillUsedException
   */
  public static void deleteKeywordNameById(int catalogId, int keywordNameId, boolean force)
      throws KeywordServiceException, KeywordStillUsedException {
    R2WConnection con = null;

    try {
      con = rwdbHandler.getCatalogConnection(catalogId);
      // The force flag is handed to the DAO unchanged; KeywordStillUsedException from the DAO
      // passes through without being wrapped.
      KeywordDAO.deleteKeywordNameById(con, keywordNameId, force);
    } catch (RWDBSQLException e) {
      logger.error("Error in deleteKeywordNameById: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in deleteKeywordNameById: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
  }

  /**
   * Deletes a document ID from document keyword table using the specified document id
   * 
   * @param catalogId Catalog ID
   * @param documentId Document ID
   * @throws KeywordServiceException
   */
  public static void deleteFromDocumentKeywordByDocumentId(int catalogId, int documentId)
      throws KeywordServiceException {
    R2WConnection con = null;
    try {
      con = rwdbHandler.getCatalogConnection(catalogId);
      KeywordDAO.removeDocumentFromKeywordByDocumentId(con, documentId);
    } catch (RWDBSQLException e) {
      logger.error("Error in deleteFromDocumentKeywordByDocumentId: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in deleteFromDocumentKeywordByDocumentId: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
  }

  public static void deleteKeywordByName(int catalogId, String name, boolean force)
      throws KeywordServiceException, KeywordStillUsedException {
    R2WConnection con = null;
    try {
      con = rwdbHandler.getCatalogConnection(catalogId);
      KeywordDAO.deleteKeywordByName(con, name, force);
    } catch (RWDBSQLException e) {
      logger.error("Error in deleteKeywordByName: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in deleteKeywordByName: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
  }

  /**
   * Deletes keywords using the specified folder path and folder id
   * 
   * @param catalogId Catalog ID
   * @param folderPath Folder path
   * @param folderId Folder ID
   * @throws KeywordServiceException
   */
  public static void deleteKeywordByFolderPathAndId(int catalogId, String folderPath, int folderId)
      throws KeywordServiceException {
    R2WConnection con = null;
    try {
      con = rwdbHandler.getCatalogConnection(catalogId);
      KeywordDAO.deleteKeywordByFolderPathAndId(con, folderPath, folderId);
    } catch (RWDBSQLException e) {
      logger.error("Error in deleteKeywordByFolderPathAndId: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in deleteKeywordByFolderPathAndId: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
  }

  public static void deleteKeywordValueById(int catalogId, int keywordValueId, boolean force)
      throws KeywordServiceException, KeywordStillUsedException {
    R2WConnection con = null;

    try {
      con = rwdbHandler.getCatalogConnection(catalogId);

      // Wraps the single ID in a one-element list so both deleteKeywordValueById overloads share
      // the same DAO call.
      List<Integer> keywordValueIds = new ArrayList<Integer>(1);
      keywordValueIds.add(keywordValueId);
      KeywordDAO.deleteKeywordValueById(con, keywordValueIds, force);
    } catch (RWDBSQLException e) {
      logger.error("Error in deleteKeywordValueById: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in deleteKeywordValueById: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
  }

  /**
   * Passes the list straight to the DAO; behaviour on an empty or null list is whatever the DAO
   * does.
   */
  public static void deleteKeywordValueById(int catalogId, List<Integer> keywordValueId,
      boolean force) throws KeywordServiceException, KeywordStillUsedException {
    R2WConnection con = null;

    try {
      con = rwdbHandler.getCatalogConnection(catalogId);

      KeywordDAO.deleteKeywordValueById(con, keywordValueId, force);
    } catch (RWDBSQLException e) {
      logger.error("Error in deleteKeywordValueById: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDataSourceException e) {
      logger.error("Error in deleteKeywordValueById: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(con);
    }
  }

  public static List<KeywordBO> getKeywordsByPublicationIdAndVersionId(int catalogId,
      int publicationId, int versionId, boolean getKeywordValues) throws KeywordServiceException {
    R2WConnection conn = null;
    List<KeywordBO> keywords = new ArrayList<KeywordBO>();

    try {
      conn = rwdbHandler.getCatalogConnection(catalogId);

      // Delegates to the connection-taking overload so the connection can be closed here in the
      // finally block.
      keywords =
          getKeywordsByPublicationIdAndVersionId(conn, publicationId, versionId, getKeywordValues);

    } catch (RWDataSourceException e) {
      logger.error("Error in getKeywordsByPublicationIdAndVersionId: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDBSQLException e) {
      logger.error("Error in getKeywordsByPublicationIdAndVersionId: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
    return keywords;
  }

  /**
   * Get keywords for publication ID and version ID
   * 
   * @param catalogConnection catalog connection
   * @param publicationId publication ID
   * @param versionId version ID
   * @return keywords
   * @throws KeywordServiceException
   */
  public static List<KeywordBO> getKeywordsByPublicationIdAndVersionId(
      R2WConnection catalogConnection, int publicationId, int versionId, boolean getKeywordValues)
      throws KeywordServiceException {
    // Uses the caller's connection without closing it, so the caller must close it; the overload
    // above does so in its finally block.
    List<KeywordBO> keywords = new ArrayList<KeywordBO>();
    keywords =
        KeywordTransformer.getKeywordNameBO(KeywordDAO.getKeywordsByPublicationIdAndVersionId(
            catalogConnection, publicationId, versionId, getKeywordValues));
    return keywords;
  }

  /**
   * This method is used to get the {@link KeywordValueBO} with the specified keyword value ID
   * within the specified catalog.
   * 
   * @param catalogId Catalog ID
   * @param keywordValueId Keyword value ID
   * @return KeywordValueBO
   * @throws KeywordServiceException
   */
  public static KeywordValueBO getKeywordValueById(int catalogId, int keywordValueId)
      throws KeywordServiceException {
    R2WConnection conn = null;
    KeywordValueBO bo = null;
    try {
      conn = rwdbHandler.getCatalogConnection(catalogId);
      bo =
          KeywordTransformer.getKeywordValueBO(KeywordDAO.getKeywordValueById(conn, keywordValueId));
    } catch (RWDataSourceException e) {
      logger.error("Error in getKeywordValueById: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDBSQLException e) {
      logger.error("Error in getKeywordValueById: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
    return bo;
  }

  /**
   * This method is used to add a keyword entry to a document.
   * 
   * @param catalogId Catalog ID
   * @param documentId Document ID
   * @param keywordName Keyword Name
   * @param keywordValue Keyword Value
   * @param pageNumberList List of Page Numbers
   * @throws KeywordValueNotFoundException
   * @throws KeywordNotFoundException
   * @throws KeywordServiceException
   * @throws RWDBException
   */
  public static void addKeywordToDocument(int catalogId, int documentId, String keywordName,
      String keywordValue, List<Integer> pageNumberList) throws KeywordServiceException,
      KeywordValueNotFoundException, KeywordNotFoundException, RWDBException {

    // The connection is closed by try-with-resources, so no quietCloseConnection call is needed;
    // only SQLException from getting or closing it is wrapped, while RWDBException and the keyword
    // exceptions from the DAO pass through unchanged.
    try (R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId)) {
      KeywordDAO.addKeywordToDocument(conn, documentId, keywordName, keywordValue, pageNumberList);
    } catch (SQLException e) {
      throw new RWDBSQLException(e);
    }
  }

  /**
   * Adds a keyword to a document
   * 
   * @param catalogConnection catalog connection
   * @param documentId document ID
   * @param keywordName keyword name
   * @param keywordValue keyword value
   * @param pageNumberList page number List
   * @throws KeywordServiceException
   * @throws KeywordValueNotFoundException
   * @throws KeywordNotFoundException
   */
  public static void addKeywordToDocument(R2WConnection catalogConnection, int documentId,
      String keywordName, String keywordValue, List<Integer> pageNumberList)
      throws KeywordServiceException, KeywordValueNotFoundException, KeywordNotFoundException {

    KeywordDAO.addKeywordToDocument(catalogConnection, documentId, keywordName, keywordValue,
        pageNumberList);
  }

  /**
   * This method gets a list of page number by keyword name, value ,and doc ID
   * 
   * @param catalogId Catalog Id
   * @param documentId Document ID
   * @param keywordName Keyword Name
   * @param keywordValue Keyword Value
   * @return list of pages for the specified doc ID, keyword name, and keyword value
   * @throws KeywordServiceException
   * @throws KeywordNotFoundException
   * @throws KeywordValueNotFoundException
   */
  public static List<Integer> getPageNumbersByDocumentIdAndKeyword(int catalogId,
      Integer documentId, String keywordName, String keywordValue) throws KeywordServiceException,
      KeywordNotFoundException, KeywordValueNotFoundException {
    List<Integer> pageNumberList = new ArrayList<>();
    R2WConnection conn = null;

    try {
      conn = rwdbHandler.getCatalogConnection(catalogId);
      pageNumberList =
          KeywordDAO.getPageNumbersByDocumentIdAndKeyword(conn, documentId, keywordName,
              keywordValue);
    } catch (RWDataSourceException e) {
      logger.error("Error in getPageNumbersByDocumentIdAndKeyword: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDBSQLException e) {
      logger.error("Error in getPageNumbersByDocumentIdAndKeyword: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
    return pageNumberList;
  }

  /**
   * Uses the catalog's ID to choose the connection; DeleteDocumentKeywordException from the DAO
   * passes through without being wrapped.
   */
  public static void removeKeywordFromDocument(CatalogBO catalog, int documentId, String keywordName)
      throws DeleteDocumentKeywordException, KeywordServiceException {
    R2WConnection conn = null;
    try {
      conn = rwdbHandler.getCatalogConnection(catalog.getId());
      KeywordDAO.removeKeywordFromDocument(conn, documentId, keywordName);
    } catch (RWDataSourceException e) {
      logger.error("Error in getPageNumbersByDocumentIdAndKeyword: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDBSQLException e) {
      logger.error("Error in getPageNumbersByDocumentIdAndKeyword: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
  }

  /**
   * Retrieves the keyword count for specified catalog
   * 
   * @param catalog CatalogBO
   */
  public static int getKeywordCount(CatalogBO catalog) throws KeywordServiceException {
    R2WConnection conn = null;
    try {
      // The return happens inside the try, so the finally block still closes the connection after
      // the count is read.
      conn = rwdbHandler.getCatalogConnection(catalog.getId());
      return KeywordDAO.getKeywordCount(conn);
    } catch (RWDataSourceException e) {
      logger.error("Error in getPageNumbersByDocumentIdAndKeyword: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDBSQLException e) {
      logger.error("Error in getPageNumbersByDocumentIdAndKeyword: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
  }

  /**
   * Retrieve keywords for specified catalog
   * 
   * @param catalog CatalogBO
   */
  public static List<KeywordBO> getKeywords(CatalogBO catalog, int count, boolean getKeywordValues)
      throws KeywordServiceException {
    R2WConnection conn = null;
    try {
      conn = rwdbHandler.getCatalogConnection(catalog.getId());
      // The catalog is converted to its DBO form because the DAO query takes the DBO rather than
      // the BO.
      return KeywordTransformer
          .getKeywordNameBO(KeywordDAO.getKeywords(conn, CatalogTransformer.getCatalogDBO(catalog),
              count, getKeywordValues));
    } catch (RWDataSourceException e) {
      logger.error("Error in getPageNumbersByDocumentIdAndKeyword: ", e);
      throw new KeywordServiceException(e);
    } catch (RWDBSQLException e) {
      logger.error("Error in getPageNumbersByDocumentIdAndKeyword: ", e);
      throw new KeywordServiceException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
  }

  /**
   * The only instance method here; the catalog connection and member ID both come from the member
   * passed in.
   */
  public List<KeywordBO> getKeywordsByPathAndFileName(MemberBO member, String folderPath,
      String fileName) throws RWDBException {
    List<KeywordBO> results = new ArrayList<KeywordBO>();
    CatalogBO catalog = member.getCatalog();
    // Closed by try-with-resources; any SQLException, including one from commit or close, is
    // rethrown as RWDBSQLException rather than a KeywordServiceException, unlike the static
    // methods.
    try (R2WConnection con = rwdbHandler.getCatalogConnection(catalog.getId())) {
      // Keyword values are always loaded for this lookup; callers cannot turn that off.
      boolean getKeywordValues = true;
      List<KeywordDBO> keywords =
          KeywordDAO
              .getKeywordsByPathAndFileName(con, catalog.getId(), member.getId(), folderPath,
                  fileName, getKeywordValues);
      results = KeywordTransformer.getKeywordNameBO(keywords);
      // The commit runs only after the read and the transform both succeed; on failure no commit
      // happens here and the connection is simply closed.
      con.commit();
    } catch (SQLException e) {
      throw new RWDBSQLException(e);
    }
    return results;
  }
}
