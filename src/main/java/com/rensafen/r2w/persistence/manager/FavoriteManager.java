package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.FavoriteDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateFavoriteException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.FavoriteDAO;

import java.util.List;

/**
 * Static-only access point for favorites: each public method opens the connections it needs,
 * delegates to the DAO layer, wraps any failure and closes the connections before returning.
 */
public class FavoriteManager {
  private static final Logger logger = LoggerFactory.getRegisteredLogger(FavoriteManager.class,
      "(C) Copyright 2014 Acme Example Corp., Sampleville", "$Id$");
  /**
   * Shared by all callers across threads, because every method is static and reaches connections
   * only through this handler.
   */
  private static RWDBHandler _rwdbHandler = new RWDBHandler();
  
  /**
   * Private constructor so the class is used only through its static methods.
   */
  private FavoriteManager() {
    
  }
  /**
   * This method load the Favorite information from the corresponding content database.
   * If no results was found, then null is returned.
   * @param catalogId - The identifier of the catalog.
   * @param favoriteId - The favorite id that needs to be retrieved.
   * @throws RWDBSQLException - When problem occurs reading the database.
   */
  public static FavoriteDBO getFavorite(int catalogId, int favoriteId) throws RWDBSQLException {
    logger.debug("getFavorite(" + catalogId + ", " + favoriteId + ")");
    R2WConnection conn = null;
    FavoriteDBO result = null;
    try {
      // Every call opens its own catalog connection and the finally block closes it, so nothing is
      // held open between calls. A failed open leaves conn null, which is what the close in
      // finally receives.
      conn = _rwdbHandler.getCatalogConnection(catalogId);
      result = FavoriteDAO.getFavorite(conn, favoriteId);
    } catch (Exception e) {
      // Any failure, including runtime ones from the DAO, reaches callers as RWDBSQLException, so
      // callers only need to handle the one checked type.
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
    return result;
  }
  
  /**
   * This method load the Favorite information from the corresponding content database.
   * If no results was found, then null is returned.
   * @param catalogId - The identifier of the catalog.
   * @param memberId - The member identifier.
   * @param pubId - The publication identifier.
   * @throws RWDBSQLException - When problem occurs reading the database.
   */
  public static FavoriteDBO getFavorite(int catalogId, int memberId, int pubId) throws RWDBSQLException {
    logger.debug("getFavorite(" + catalogId + ", " + memberId + ", " + pubId + ")");
    R2WConnection conn = null;
    FavoriteDBO result = null;
    try {
      conn = _rwdbHandler.getCatalogConnection(catalogId);
      result = FavoriteDAO.getFavorite(conn, memberId, pubId);
    } catch (Exception e) {
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
    return result;
  }

  /**
   * This method gets the list of favorites of a user.
   * @param catalogId - The identifier of the catalog.
   * @param memberId - The member identifier.
   * @return List - The List of favorite DBO objects.
   * @throws RWDBSQLException - When problem occurs reading the database.
   */
  public static List<FavoriteDBO> getFavoritesByUser(int catalogId, int memberId)
      throws RWDBSQLException {
    logger.debug("getFavoritesByUser(" + catalogId + ", " + memberId + ")");
    R2WConnection connCatalog = null;
    R2WConnection connControl = null;
    List<FavoriteDBO> resultDBO = null;
    try {
      connCatalog = _rwdbHandler.getCatalogConnection(catalogId);
      // The catalog record is read from the control database and handed to the DAO with the
      // catalog connection, so this method holds two connections at once.
      connControl = _rwdbHandler.getControlConnection();
      CatalogDBO catalog = CatalogDAO.getCatalogById(connControl, catalogId);
      resultDBO = FavoriteDAO.getFavoritesByUser(connCatalog, memberId, catalog);
    } catch (Exception e) {
      throw new RWDBSQLException(e);
    } finally {
      // Both closes run even when only the first connection was opened, because each variable
      // starts as null.
      BaseDB.quietCloseConnection(connCatalog);
      BaseDB.quietCloseConnection(connControl);
    }
    return resultDBO;
  }

  /**
   * This method gets the sorted list of favorites of a user.
   * @param catalogId - The identifier of the catalog.
   * @param memberId - The member identifier.
   * @param sortCode - The sort order code.
   * @return List - The List of favorite DBO objects.
   * @throws RWDBSQLException - When problem occurs reading the database.
   */
  public static List<FavoriteDBO> getFavoritesByUser(int catalogId, int memberId, int sortCode)
      throws RWDBSQLException {
    logger.debug("getFavoritesByUser(" + catalogId + ", " + memberId + ")");
    R2WConnection connCatalog = null;
    R2WConnection connControl = null;
    List<FavoriteDBO> resultDBO = null;
    try {
      // This overload opens the control connection before the catalog connection, the reverse of
      // the overload above. Either failure still closes whatever was already opened.
      connControl = _rwdbHandler.getControlConnection();
      connCatalog = _rwdbHandler.getCatalogConnection(catalogId);
      CatalogDBO catalog = CatalogDAO.getCatalogById(connControl, catalogId);
      // sortCode goes to the DAO unchanged and is not checked here.
      resultDBO = FavoriteDAO.getFavoritesByUser(connCatalog, memberId, sortCode, catalog);
    } catch (Exception e) {
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietCloseConnection(connCatalog);
      BaseDB.quietCloseConnection(connControl);
    }
    return resultDBO;
  }

  /**
   * This method check if the given publication is on the list of user favorite publications.
   * @param catalogId - The identifier of the catalog.
   * @param memberId - The member identifier.
   * @param pubId - The publication identifier.
   * @return boolean - true if favorite.
   * @throws RWDBSQLException - When problem occurs reading the database.
   */
  public static boolean isFavoriteByPublicationId(int catalogId, int memberId, int pubId) 
      throws RWDBSQLException {
    logger.debug("isFavoriteByPublicationId(" + catalogId + ", " + memberId + ", " + pubId + ")");
    R2WConnection conn = null;
    boolean result = false;
    try {
      conn = _rwdbHandler.getCatalogConnection(catalogId);
      result = FavoriteDAO.isFavoriteByPublicationId(conn, memberId, pubId);
    } catch (Exception e) {
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
    return result;
  }
  
  /**
   * This method create a new favorite from the given publication.
   * @param catalogId  - The identifier of the catalog.
   * @param memberId  - Member Id
   * @param pubId  - Publication Id
   * @throws RWDBSQLException - When problem occurs reading the database.
   * @throws DuplicateFavoriteException - When the publication already is a favorite of the member.
   */
  public static void createFavorite(int catalogId, int memberId, int pubId) 
      throws RWDBSQLException, DuplicateFavoriteException {
    logger.debug("createFavorite(" + catalogId + ", " + memberId + ", " + pubId + ")");
    R2WConnection conn = null;
    try {
      conn = _rwdbHandler.getCatalogConnection(catalogId);
      // Check and insert run as two separate statements on one connection with no lock taken here,
      // so the duplicate test covers only rows already visible when the check runs.
      if (FavoriteDAO.isFavoriteByPublicationId(conn, memberId, pubId)) {
        throw new DuplicateFavoriteException(memberId, pubId);
      } else {
        FavoriteDAO.createFavorite(conn, memberId, pubId);
      }
    } catch (DuplicateFavoriteException e) {
      throw e;
    } catch (Exception e) {
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
  }
  
  /**
   * This method remove a favorite.
   * @param catalogId  - The identifier of the catalog.
   * @param favoriteIds  - Favorite Ids.
   * @throws RWDBSQLException - When problem occurs reading the database.
   */
  public static void removeFavorites(int catalogId, int[] favoriteIds) 
      throws RWDBSQLException {
    logger.debug("remove favorites ...");
    R2WConnection conn = null;
    try {
      conn = _rwdbHandler.getCatalogConnection(catalogId);
      // favoriteIds goes to the DAO unchanged; what an empty or null array does is decided there.
      FavoriteDAO.removeFavorites(conn, favoriteIds);
    } catch (Exception e) {
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
    
  }
  
  /**
   * This method checks whether a favorite with the given identifier exists.
   * @param catalogId - The identifier of the catalog.
   * @param favoriteId - The favorite identifier.
   * @return boolean - true if favorite.
   * @throws RWDBSQLException - When problem occurs reading the database.
   */
  public static boolean isFavoriteByFavoriteId(int catalogId, int favoriteId) 
      throws RWDBSQLException {
    logger.debug("isFavoriteByFavoriteId(" + catalogId + ", " + favoriteId + ")");
    R2WConnection conn = null;
    boolean result = false;
    try {
      conn = _rwdbHandler.getCatalogConnection(catalogId);
      result = FavoriteDAO.isFavoriteByFavoriteId(conn, favoriteId);
    } catch (Exception e) {
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
    return result;
  }
  
  /**
   * This method retrieves the user of a favorite.
   * @param catalogId - The identifier of the catalog.
   * @param favoriteId - The favorite id that needs to be retrieved.
   * @return Member object.
   * @throws RWDBSQLException - When problem occurs reading the database.
   */
  public static MemberBO getUser(int catalogId, int favoriteId) 
      throws RWDBSQLException {
    logger.debug("getUser(" + catalogId + ", " + favoriteId + ")");
    R2WConnection conn = null;
    R2WConnection controlConn = null;
    MemberDBO result = null;
    MemberBO member = null;
    try {
      conn = _rwdbHandler.getCatalogConnection(catalogId);
      controlConn = _rwdbHandler.getControlConnection();
      // The DAO needs the catalog connection, the control connection and the catalog id to resolve
      // a favorite's member.
      result = FavoriteDAO.getUser(conn, controlConn, catalogId, favoriteId);
      // A missing member is not transformed; the method returns null instead.
      if (result != null) {
        member = MemberTransformer.getMemberBO(result);
      }
    } catch (Exception e) {
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietCloseConnection(conn);
      BaseDB.quietCloseConnection(controlConn);
    }
    return member;
  }
  
  /**
   * This method retrieves the publication identifier of a favorite.
   * If no favorite was found, then -1 is returned.
   * @param catalogId - The identifier of the catalog.
   * @param favoriteId - The favorite id that needs to be retrieved.
   * @return Publication identifier.
   * @throws RWDBSQLException - When problem occurs reading the database.
   */
  public static int getPublicationId(int catalogId, int favoriteId) throws RWDBSQLException {
    logger.debug("getPublicationId(" + catalogId + ", " + favoriteId + ")");
    // -1 marks "no favorite found" for callers. For example, an unknown favoriteId returns -1
    // rather than throwing.
    int publicationId = -1;
    // Reuses getFavorite, so its connection handling and exception wrapping apply here as well.
    FavoriteDBO favoriteDBO = getFavorite(catalogId, favoriteId);
    if (favoriteDBO != null) {
      publicationId = favoriteDBO.getPublicationId();
    }
    return publicationId;
  }
  
}
