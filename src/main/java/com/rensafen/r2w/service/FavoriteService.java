/*
 * Serves a member's favorites, which link a member to publications in the member's catalog. It
 * reads, checks, creates and removes them through FavoriteManager and turns stored rows into
 * business objects with FavoriteTransformer. Each public operation follows one sequence: add audit
 * parameters, start an audit, check a permission with the AuthorizationService, call the manager,
 * then close the audit in a finally block. Failures are recorded with setFailureMessage and reach
 * the caller as AuthorizationException or FavoriteServiceException, with any other throwable
 * wrapped in the latter. Listing branches on the caller's rights, and ownership checks before
 * viewing or removing a favorite go through isOwnFavorite and getUser.
 */
package com.rensafen.r2w.service;

import com.rensafen.db.PublicationDB;
import com.rensafen.r2w.domain.bo.FavoriteBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.FavoriteDBO;
import com.rensafen.r2w.domain.transformer.FavoriteTransformer;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateFavoriteException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewFavoritesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.FavoriteServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.FavoriteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every query is scoped to the catalog of the member passed in. The audit helpers,
 * setFailureMessage and the audit event constants are inherited, since none are declared here.
 */
public class FavoriteService extends BaseService
{
  /**
   * One static logger shared by all instances; the registration also takes two descriptive
   * strings.
   */
  private static final Logger logger = LoggerFactory.getRegisteredLogger( FavoriteService.class,
      "(C) Copyright 2014 Example Corp., Exampletown", "$Id$" );
  
  /**
   * Fetched from the ServiceFactory singleton on every call rather than kept in a field, so each
   * permission check uses the service the factory holds at that moment.
   */
  private AuthorizationService getAuthService()
  {
    return ServiceFactory.getInstance().getAuthorizationService();
  }

  /**
   * Main listing entry point. A member who may manage all folders gets every stored favorite.
   * Anyone else gets only favorites whose publication sits in a folder that FolderService returns
   * for them. Both branch methods call performAudit again, inside this method's own audit.
   */
  public List<FavoriteBO> getFavoritesForMember(MemberBO member) throws FavoriteServiceException, AuthorizationException
  {
    List<FavoriteBO> result = null;

    //AUDITABLE EVENT: 190
    boolean didAudit = false;
    // Called before the try so that endAudit in the finally block always receives the flag, even
    // when the permission lookup itself fails.
    didAudit = performAudit(member, GET_FAVORITES_FOR_MEMBER);

    try
    {
      // This check picks the branch but does not itself grant access; both branches still require
      // the view-favorites permission.
      if( getAuthService().isAuthorizedToManageAllFolders( member ) )
      {
        result = getFavoritesForAuthorizedUser( member );  
      }
      else
      {
        result = getFavoritesForUser( member );
      }
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), member );
      throw e;
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), member );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), member );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      // Runs on every exit, normal or exceptional, and uses the flag performAudit returned.
      endAudit(member, didAudit);
    }

    return result;
  }
  
  /**
   * Same branching as the one-argument form, but sortCode is passed unchanged into whichever
   * branch is chosen.
   */
  public List<FavoriteBO> getFavoritesForMember(MemberBO member, int sortCode) throws FavoriteServiceException, AuthorizationException
  {
    List<FavoriteBO> result = null;

    //AUDITABLE EVENT: 190
    boolean didAudit = false;
    didAudit = performAudit(member, GET_FAVORITES_FOR_MEMBER);

    try
    {
      if( getAuthService().isAuthorizedToManageAllFolders( member ) )
      {
        result = getFavoritesForAuthorizedUser( member, sortCode );  
      }
      else
      {
        // In this overload the filtered branch also requires read access on each favorite's
        // folder, so it can return fewer favorites than the one-argument form.
        result = getFavoritesForUser( member, sortCode );
      }
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), member );
      throw e;
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), member );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), member );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(member, didAudit);
    }

    return result;
  }

  /**
   * Returns all stored favorites of the member in the member's catalog, with no folder check, once
   * the member holds the view-favorites permission.
   */
  public List<FavoriteBO> getFavoritesForAuthorizedUser(MemberBO authUser) throws FavoriteServiceException, AuthorizationException
  {
    //AUDITABLE EVENT: 191
    boolean didAudit = false;
    didAudit = performAudit(authUser, GET_FAVORITES_FOR_AUTHORIZED_USER);
    List<FavoriteBO> bos = null;
    
    try
    {
      logger.debug("get Favorites for user" + authUser.getFullName());
      int size = 0;
      // Read before the permission check, so a member with a null catalog fails in the Throwable
      // catch as a wrapped FavoriteServiceException, not as an authorization error.
      int catalogId = authUser.getCatalog().getId();
    
      // A denial throws ViewFavoritesAuthorizationException. The AuthorizationException catch
      // below records the message again and rethrows it unchanged.
      if ( ! getAuthService().isAuthorizedToViewFavorites( authUser ) )
      {
        setFailureMessage( "User not authorized to check for favorite: "
            + authUser.getFullName(), authUser );
        logger.error( "User not authorized to check for favorite: " +
            authUser.getFullName());
        throw new ViewFavoritesAuthorizationException( authUser.getName() );
      }
      
      try
      {
        // The transformer's result may be null. The size is then logged as zero, and null is
        // returned to the caller.
        bos = FavoriteTransformer.getFavoriteBOs(FavoriteManager.getFavoritesByUser( catalogId, authUser.getId() ));
        size = (bos == null) ? 0:bos.size();
      }
      catch( RWDBSQLException e )
      {
        logger.error( "Error in getFavoritesForAuthorizedUser: ", e );
        // Wrapped here so that the FavoriteServiceException catch below rethrows it instead of
        // wrapping it a second time as a plain throwable.
        throw new FavoriteServiceException( e );
      }
      logger.debug(size + "number of favorites found for user" + authUser.getFullName());
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }

    return bos;
  }
  
  /**
   * Sorted form of the method above. The only difference is that sortCode is handed on to
   * FavoriteManager.getFavoritesByUser.
   */
  public List<FavoriteBO> getFavoritesForAuthorizedUser(MemberBO authUser, int sortCode) throws FavoriteServiceException, AuthorizationException
  {
    //AUDITABLE EVENT: 191
    boolean didAudit = false;
    didAudit = performAudit(authUser, GET_FAVORITES_FOR_AUTHORIZED_USER);
    List<FavoriteBO> bos = null;
    
    try
    {
      logger.debug("get Favorites for user" + authUser.getFullName());
      int size = 0;
      int catalogId = authUser.getCatalog().getId();
    
      if ( ! getAuthService().isAuthorizedToViewFavorites( authUser ) )
      {
        setFailureMessage( "User not authorized to check for favorite: "
            + authUser.getFullName(), authUser );
        logger.error( "User not authorized to check for favorite: " +
            authUser.getFullName());
        throw new ViewFavoritesAuthorizationException( authUser.getName() );
      }
      
      try
      {
        // A null list is handled the same way as in the unsorted form: the logged size is zero and
        // null is returned.
        bos = FavoriteTransformer.getFavoriteBOs(FavoriteManager.getFavoritesByUser( catalogId, authUser.getId(), sortCode ));
        size = (bos == null) ? 0:bos.size();
      }
      catch( RWDBSQLException e )
      {
        logger.error( "Error in getFavoritesForAuthorizedUser: ", e );
        throw new FavoriteServiceException( e );
      }
      logger.debug(size + "number of favorites found for user" + authUser.getFullName());
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }

    return bos;
  }
  
  /**
   * Thin protected hook over FavoriteTransformer, with no audit, permission check or error
   * handling.
   */
  protected List<FavoriteBO> getFavoriteBOs(List<FavoriteDBO> dbos)
  {
    return FavoriteTransformer.getFavoriteBOs( dbos );
  }

  /**
   * Raw query with no audit or permission check. Database errors are logged and wrapped in
   * FavoriteServiceException.
   */
  protected List<FavoriteDBO> getFavoritesByUser( int catalogId, int memberId ) throws FavoriteServiceException
  {
    try
    {
      return FavoriteManager.getFavoritesByUser( catalogId, memberId );
    }
    catch( RWDBSQLException e )
    {
      logger.error( "Error in getFavoritesForAuthorizedUser: ", e );
      throw new FavoriteServiceException( e );
    }
  }     


  //get all favorites to which a user has access
  public List<FavoriteBO> getFavoritesForUser(MemberBO authUser) throws FavoriteServiceException, AuthorizationException
  {
    // Narrows the member's favorites to those whose publication sits in a folder that
    // FolderService returns for the member. The unfiltered list comes from
    // getFavoritesForAuthorizedUser, which performs the view-favorites check and its own audit.
    List<FavoriteBO> result = null;

    //AUDITABLE EVENT: 192
    boolean didAudit = false;
    didAudit = performAudit(authUser, GET_FAVORITES_FOR_USER);
    // Starts empty and is what gets returned, so a null or empty query result gives an empty list,
    // never null.
    List<FavoriteBO> resultAuth = new ArrayList<FavoriteBO>();

    try
    {
      logger.debug("getFavoritesForUser" + authUser.getFullName());
      //NOTE: it is not necessary to check whether the member 
      //has rights to view the favorite, because
      //the query returns only those favorites for the sepecific member.
      result = getFavoritesForAuthorizedUser(authUser);
      // Created once per call and reused for every favorite in the loop.
      FolderService folderService = new FolderService();
      if (result != null)
      {
        int n = result.size();
        for (int i = 0; i < n; i++)
        {
          FavoriteBO bo = result.get(i);
          int pubId = bo.getPublicationId();
          int folderId = -1;
          FolderBO folderBO = null;
          try
          {
            // One lookup per favorite, keyed by catalog name rather than catalog id. A folder id
            // of zero or less means no folder, so folderBO stays null and the favorite is dropped.
            // For example, publications mapping to folders 5, 0 and 7 cause at most two getFolder
            // calls.
            folderId = PublicationDB.getFolderIdByPubId(authUser.getCatalog().getName(), pubId);
            if (folderId > 0)
            {
              // The two boolean flags are passed as they stand. A null return is treated as the
              // folder not being visible to this member.
              folderBO = folderService.getFolder(authUser, folderId, false, true);
            }
          }
          catch( RWDBSQLException e)
          {
            setFailureMessage( e.getMessage(), authUser );
            logger.error( "Error in getFavoritesForUser: ", e );
            throw new FavoriteServiceException( e );
          }
          catch( RWDataSourceException e )
          {
            setFailureMessage( e.getMessage(), authUser );
           logger.error( "Error in getFavoritesForUser: ", e );
           throw new FavoriteServiceException( e );
          }
          catch( FolderServiceException e )
          {
            setFailureMessage( e.getMessage(), authUser );
            logger.error( "Error in getFavoritesForUser: ", e );
            throw new FavoriteServiceException( e );
          }
        
          // Only the folder's presence is tested here, not its access rights.
          if (folderBO != null)
          {
            resultAuth.add(bo);
          }
        }
      }
      int size = resultAuth.size();
      logger.debug(size + "number of favorites found for user" + authUser.getFullName());
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }

    // The filtered list is returned, never the raw query result.
    return resultAuth;
  }

  public List<FavoriteBO> getFavoritesForUser(MemberBO authUser, int sortCode) throws FavoriteServiceException, AuthorizationException
  {
    // Sorted and stricter form of the filter above. A favorite is kept only when its folder is
    // returned and also reports read access.
    List<FavoriteBO> result = null;

    //AUDITABLE EVENT: 192
    boolean didAudit = false;
    didAudit = performAudit(authUser, GET_FAVORITES_FOR_USER);
    List<FavoriteBO> resultAuth = new ArrayList<FavoriteBO>();

    try
    {
      logger.debug("getFavoritesForUser" + authUser.getFullName());
      //NOTE: it is not necessary to check whether the member 
      //has rights to view the favorite, because
      //the query returns only those favorites for the sepecific member.
      result = getFavoritesForAuthorizedUser(authUser, sortCode);
      FolderService folderService = new FolderService();
      if (result != null)
      {
        int n = result.size();
        for (int i = 0; i < n; i++)
        {
          FavoriteBO bo = result.get(i);
          int pubId = bo.getPublicationId();
          int folderId = -1;
          // Declared as FolderContentAccessBO so that hasReadAccess can be queried. It is filled
          // by the same getFolder call as in the unsorted form.
          FolderContentAccessBO folderBO = null;
          try
          {
            folderId = PublicationDB.getFolderIdByPubId(authUser.getCatalog().getName(), pubId);
            if (folderId > 0)
            {
              folderBO = folderService.getFolder(authUser, folderId, false, true);
            }
          }
          catch( RWDBSQLException e)
          {
            setFailureMessage( e.getMessage(), authUser );
            logger.error( "Error in getFavoritesForUser: ", e );
            throw new FavoriteServiceException( e );
          }
          catch( RWDataSourceException e )
          {
            setFailureMessage( e.getMessage(), authUser );
           logger.error( "Error in getFavoritesForUser: ", e );
           throw new FavoriteServiceException( e );
          }
          catch( FolderServiceException e )
          {
            setFailureMessage( e.getMessage(), authUser );
            logger.error( "Error in getFavoritesForUser: ", e );
            throw new FavoriteServiceException( e );
          }
        
          // Example: a favorite whose folder comes back with hasReadAccess false is dropped here,
          // although the one-argument overload would keep it.
          if ( (folderBO != null) && (folderBO.hasReadAccess()) )
          {
            resultAuth.add(bo);
          }
        }
      }
      int size = resultAuth.size();
      logger.debug(size + "number of favorites found for user" + authUser.getFullName());
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }

    return resultAuth;
  }

  /*
    Get the details of a favorite
    favorite id:  The ID of the favorite for which details should be retrieved
  */
  public FavoriteBO getFavorite(MemberBO authUser, int favoriteId) throws FavoriteServiceException, AuthorizationException 
  {
    // Added before performAudit starts the audit for event 193.
    addAuditParameter("id", favoriteId, authUser);
    //AUDITABLE EVENT: 193
    boolean didAudit = false;
    didAudit = performAudit(authUser, GET_FAVORITE);
    FavoriteBO result = null;

    try
    {
      logger.debug("get favorite information for favorite id " + favoriteId);
      int catalogId = authUser.getCatalog().getId();

      // The first of two gates: the general view-favorites permission.
      if ( ! getAuthService().isAuthorizedToViewFavorites( authUser ) )
      {
        setFailureMessage( "User not authorized to check for favorite: " + authUser.getFullName(), authUser );
        logger.error( "User not authorized to check for favorite: " + authUser.getFullName());
        throw new ViewFavoritesAuthorizationException( authUser.getName() );
      }
      
      // The second gate is ownership. This branch throws without calling setFailureMessage itself
      // and leaves that to the AuthorizationException catch below.
      if ( ! isOwnFavorite( authUser, catalogId, favoriteId ) )
      {
        logger.error( "User not authorized to view favorite: " + authUser.getFullName());
        throw new ViewFavoritesAuthorizationException( authUser.getName() );
      }

      try
      {
        // The lookup uses only catalog and favorite id, because ownership was settled just above.
        result = FavoriteTransformer.getFavoriteBO( FavoriteManager.getFavorite( catalogId, favoriteId) );
      }
      catch( RWDBSQLException e )
      {
        setFailureMessage( e.getMessage(), authUser );
        logger.error( "Error in getFavorite: ", e );
        throw new FavoriteServiceException( e );
      }
      logger.debug("retuirning favorite information for favorite id " + favoriteId);

    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }

    return result;
  }

  /*
    Get the details of a favorite for a publication
    authuser: the user
    pubId: The ID of the publication of the favorite for which details should be retrieved
  */
  public FavoriteBO getFavoriteByPubId(MemberBO authUser, int pubId)
      throws FavoriteServiceException, AuthorizationException
  {
    // Added before performAudit starts the audit for event 194.
    addAuditParameter("publicationId", pubId, authUser);
    //AUDITABLE EVENT: 194
    boolean didAudit = false;
    didAudit = performAudit(authUser, GET_FAVORITE_BY_PUBLICATION_ID);
    FavoriteBO result = null;

    try
    {
      logger.debug("get favorite information for user " + authUser.getFullName() +
          " for publication id " + pubId);
      int catalogId = authUser.getCatalog().getId();
      FolderService folderService = new FolderService();
      // Starts as an empty FolderBO and is replaced by whatever getFolder returns.
      FolderBO folder = new FolderBO();

      if ( ! getAuthService().isAuthorizedToViewFavorites( authUser ) )
      {
        setFailureMessage( "User not authorized to check for favorite: " + authUser.getFullName(), authUser );
        logger.error( "User not authorized to check for favorite: " + authUser.getFullName());
        throw new ViewFavoritesAuthorizationException( authUser.getName() );
      }

      try
      {
        // The lookup uses catalog, member and publication. If the transformer returned null, the
        // getFolderId call would throw, and the Throwable catch would surface it as a
        // FavoriteServiceException.
        result = FavoriteTransformer.getFavoriteBO( FavoriteManager.getFavorite( catalogId, authUser.getId(), pubId) );
        int folderId = result.getFolderId();
        folder = folderService.getFolder(authUser, folderId, false, true);
      }
      catch( RWDBSQLException e )
      {
        setFailureMessage( e.getMessage(), authUser );
        logger.error( "Error in getFavoriteByPubId: ", e );
        throw new FavoriteServiceException( e );
      }
      catch( FolderServiceException e )
      {
        setFailureMessage( e.getMessage(), authUser );
        logger.error( "Error in getFavoriteByPubId: ", e );
        throw new FavoriteServiceException( e );
      }

      // if user no longer has access to the folder return null
      if ((folder == null) || (folder.getId() <= 0))
      {
        // Returning from inside the try still runs the finally block, so the audit closes. Callers
        // must treat null as "no visible favorite".
        return null;
      }

      logger.debug("returning favorite information for user " + authUser.getFullName() +
          " for publication id " + pubId);
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }

    return result;
  }


  public boolean isFavoriteByPublicationId(MemberBO authUser, int pubId) throws FavoriteServiceException, AuthorizationException
  {
    // Logged before the audit starts, so this line appears even when auditing or authorization
    // then fails.
    logger.debug("check to see if user " + authUser.getFullName() +
        " has set publication id " + pubId + " as favorite");
    addAuditParameter("publicationId", pubId, authUser);
    //AUDITABLE EVENT: 195
    boolean didAudit = false;
    didAudit = performAudit(authUser, IS_FAVORITE_BY_PUBLICATION_ID);
    boolean result = false;

    try
    {
      // Read inside the try, so a null catalog becomes a wrapped FavoriteServiceException.
      int catalogId = authUser.getCatalog().getId();

      if ( ! getAuthService().isAuthorizedToViewFavorites( authUser ) )
      {
        setFailureMessage( "User not authorized to check for favorite: " + authUser.getFullName(), authUser );
        logger.error( "User not authorized to check for favorite: " + authUser.getFullName());
        throw new ViewFavoritesAuthorizationException( authUser.getName() );
      }

      try
      {
        // Returns the manager's answer directly, with no folder check. Unlike getFavoriteByPubId,
        // a favorite in a folder the member can no longer see still counts as true.
        result = FavoriteManager.isFavoriteByPublicationId( catalogId, authUser.getId(), pubId);
      }
      catch( RWDBSQLException e )
      {
        setFailureMessage( e.getMessage(), authUser );
        logger.error( "Error in isFavoriteByPublicationId: ", e );
        throw new FavoriteServiceException( e );
      }

      logger.debug("check to see if user " + authUser.getFullName() +
          " has set publication id " + pubId + " as favorite ? " + result);
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }

    return result;
  }

  // check whether a given favorite exists
  public boolean isFavoriteByFavoriteId(MemberBO authUser, int favoriteId)
      throws FavoriteServiceException, AuthorizationException
  {
    // Logged before the audit starts, as in isFavoriteByPublicationId.
    logger.debug("check to see if user " + authUser.getFullName() +
        " has favorite id " + favoriteId + " as favorite");
    addAuditParameter("id", favoriteId, authUser);
    //AUDITABLE EVENT: 196
    boolean didAudit = false;
    didAudit = performAudit(authUser, IS_FAVORITE_BY_FAVORITE_ID);
    boolean result = false;

    try
    {
      // This method uses the view-content permission, not the view-favorites permission the other
      // methods check.
      int catalogId = authUser.getCatalog().getId();

      // member must have view content privilege
      if ( ! getAuthService().isAuthorizedToViewContent( authUser ) )
      {
        setFailureMessage( "User not authorized to check for favorite: " + authUser.getFullName(), authUser );
        logger.error( "User not authorized to check for favorite: " + authUser.getFullName());
        throw new ViewContentAuthorizationException( authUser.getName() );
      }

      try
      {
        // Existence is checked by catalog and favorite id only, with no ownership test. The same
        // id gives the same answer for any caller who may view content.
        result = FavoriteManager.isFavoriteByFavoriteId( catalogId, favoriteId);
      }
      catch( RWDBSQLException e )
      {
        setFailureMessage( e.getMessage(), authUser );
        logger.error( "Error in isFavoriteByFavoriteId: ", e );
        throw new FavoriteServiceException( e );
      }

      logger.debug("check to see if user " + authUser.getFullName() +
          " has favorite id " + favoriteId + " as favorite ?" + result);
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }

    return result;
  }

  public void createFavorite(MemberBO authUser, int pubId) throws FavoriteServiceException, AuthorizationException, DuplicateFavoriteException
  {
    // Added before performAudit starts the audit for event 197.
    addAuditParameter("publicationId", pubId, authUser);
    //AUDITABLE EVENT: 197
    boolean didAudit = false;
    didAudit = performAudit(authUser, CREATE_FAVORITE);

    try
    {
      logger.error("create favorite for user" + authUser.getFullName() + " on publication id " +
        pubId);
      // The view-favorites permission also guards creation.
      if ( ! getAuthService().isAuthorizedToViewFavorites( authUser ) )
      {
        setFailureMessage( "User not authorized to check for favorite: " + authUser.getFullName(), authUser );
        logger.error( "User not authorized to check for favorite: " +
          authUser.getFullName());
        throw new ViewFavoritesAuthorizationException( authUser.getName() );
      }

      // Unlike the read methods, the catalog is read after the permission check here.
      int catalogId = authUser.getCatalog().getId();

      try
      {
        FavoriteManager.createFavorite( catalogId, authUser.getId(), pubId );
      }
      catch( RWDBSQLException e )
      {
        setFailureMessage( e.getMessage(), authUser );
        logger.error( "Error in createFavorite: ", e );
        throw new FavoriteServiceException( e );
      }
      logger.error("favorite created for user" + authUser.getFullName() + " on publication id " +
        pubId);

    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( DuplicateFavoriteException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }
  }

  public void removeFavorite(MemberBO authUser, int favoriteId) throws FavoriteServiceException, AuthorizationException
  {
    // Added before performAudit starts the audit for event 198.
    addAuditParameter("favoriteId", favoriteId, authUser);
    //AUDITABLE EVENT: 198
    boolean didAudit = false;
    didAudit = performAudit(authUser, REMOVE_FAVORITE);

    try
    {
      // Wraps the single id in a one-element array and delegates, so the permission and ownership
      // rules of removeFavorites apply. That method also opens its own audit inside this one.
      int[] favoriteIds = new int[1];
      favoriteIds[0] = favoriteId;

      removeFavorites(authUser, favoriteIds);
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }
  }

  public void removeFavorites(MemberBO authUser, int[] favoriteIds) throws FavoriteServiceException, AuthorizationException
  {
    // The whole array is recorded as the audit parameter.
    addAuditParameter("favoriteIds", favoriteIds, authUser);
    //AUDITABLE EVENT: 199
    boolean didAudit = false;
    didAudit = performAudit(authUser, REMOVE_FAVORITES);

    try
    {
      logger.error("removing favorites...");
      if ( ! getAuthService().isAuthorizedToViewFavorites( authUser ) )
      {
        setFailureMessage( "User not authorized to check for favorite: "
            + authUser.getFullName(), authUser );
        logger.error( "User not authorized to check for favorite: " +
            authUser.getFullName());
        throw new ViewFavoritesAuthorizationException( authUser.getName() );
      }

      int catalogId = authUser.getCatalog().getId();

      // A null array skips the ownership loop and is passed to FavoriteManager.removeFavorites
      // unchanged.
      if (favoriteIds != null)
      {
        // Every id is checked before anything is removed, so one foreign id rejects the whole
        // batch. Example: with ids {4, 9}, where 9 belongs to another member, the loop throws on 9
        // and the manager is never called.
        for (int favoriteId : favoriteIds)
        {
          if ( ! isOwnFavorite( authUser, catalogId, favoriteId ) )
          {
            logger.error( "User not authorized to remove favorite: " + authUser.getFullName());
            throw new ViewFavoritesAuthorizationException( authUser.getName() );
          }
        }
      }

      try
      {
        // All ids are removed in a single manager call, after every one has passed the ownership
        // check.
        FavoriteManager.removeFavorites(catalogId, favoriteIds);
      }
      catch( RWDBSQLException e )
      {
        setFailureMessage( e.getMessage(), authUser );
        logger.error( "Error in removeFavorites: ", e );
        throw new FavoriteServiceException( e );
      }

      logger.error("Favorites removed...");
    }
    catch( FavoriteServiceException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( AuthorizationException e)
    {
      setFailureMessage( e.getMessage(), authUser );
      throw e;
    }
    catch( Throwable t)
    {
      setFailureMessage( t.getMessage(), authUser );
      throw new FavoriteServiceException( t );
    }
    finally
    {
      endAudit(authUser, didAudit);
    }
  }

  /**
   * True when the favorite's owner has the same member id as the caller, or when getUser finds no
   * owner at all. Example: favorite 12 owned by member 3, checked by member 5, gives false.
   */
  private boolean isOwnFavorite(MemberBO authUser, int catalogId, int favoriteId) throws FavoriteServiceException
  {
    // Goes through getUser so that database errors arrive as FavoriteServiceException, which this
    // method declares.
    MemberBO owner = getUser( catalogId, favoriteId );
    return (owner == null) || (owner.getId() == authUser.getId());
  }

  /**
   * Looks up the member linked to a favorite, possibly null, without any audit or permission
   * check. Every failure, including unexpected throwables, is logged and wrapped.
   */
  public MemberBO getUser(int catalogId, int favoriteId) throws FavoriteServiceException
  {
    logger.error("get User associated with favoriteId " + favoriteId);
    MemberBO result = null;
    String fullName = null;

    try
    {
      result = FavoriteManager.getUser( catalogId, favoriteId);
      if (result != null)
      {
        // Kept only for the closing log line, which prints null when no member is found.
        fullName = result.getFullName();
      }
    }
    catch( RWDBSQLException e )
    {
      logger.error( "Error in getUser: ", e );
      throw new FavoriteServiceException(e);
    }
    catch( Throwable t )
    {
      logger.error( "Error in getUser: ", t );
      throw new FavoriteServiceException(t);
    }

    logger.error("returning member " + fullName + " associated with favoriteId " + favoriteId);
    return result;
  }

  /**
   * Maps a favorite to its publication id without any audit or permission check. Any failure is
   * logged and wrapped, so the initial -1 is returned only if the manager itself returns it.
   */
  public int getPublicationId(int catalogId, int favoriteId) throws FavoriteServiceException
  {
    logger.error("get publication associated with favoriteId " + favoriteId);
    int publicationId = -1;

    try
    {
      publicationId = FavoriteManager.getPublicationId(catalogId, favoriteId);
    }
    catch( RWDBSQLException e )
    {
      logger.error( "Error in getPublicationId: ", e );
      throw new FavoriteServiceException( e );
    }
    catch( Throwable t )
    {
      logger.error( "Error in getPublicationId: ", t );
      throw new FavoriteServiceException( t );
    }

    logger.error("returning publication id " + publicationId + " associated with favoriteId " +
       favoriteId);
    return publicationId;
  }
}
