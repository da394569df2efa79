/*
 * Service-layer static wrappers around PublishEventDAO that create and read publish events in one
 * catalog's database. Each method gets a catalog connection from a shared static RWDBHandler,
 * hands it to the DAO, and closes it in finally. Both RWDBSQLException and RWDataSourceException
 * are logged and rethrown wrapped in PublisherServiceException. Events read since a time are
 * turned from DAO rows into business objects by PublishEventTransformer.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.PublishEventBO;
import com.rensafen.r2w.domain.dbo.PublishEventDBO;
import com.rensafen.r2w.domain.transformer.PublishEventTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.PublishEventDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishEventManager
{
  private static RWDBHandler rwDbHandler = new RWDBHandler();

  private static Logger      logger = LoggerFactory.getRegisteredLogger(PublishEventManager.class, "(C) Copyright 2014 Example Software Ltd., Exampletown", "$Id$");

  public static int createPublishEvent(int catalogId, int workAreaId, int userId, String description, int folderId) throws PublisherServiceException
  {

    R2WConnection conn = null;
    try
    {
      conn = rwDbHandler.getCatalogConnection(catalogId);
      // The DAO gets the catalog's SQL dialect as well as the connection, both looked up by the
      // same catalogId.
      String dialect = rwDbHandler.getCatalogDialect(catalogId);
      // The DAO result is returned directly; finally closes the connection only after this value
      // has been computed.
      return PublishEventDAO.createPublishEvent(conn, workAreaId, userId, description, folderId, dialect);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in createPublishEvent: ", e);
      throw new PublisherServiceException(e);
    }
    catch (RWDataSourceException e)
    {
      logger.error("Error in createPublishEvent: ", e);
      throw new PublisherServiceException(e);
    }
    finally
    {
      // conn is still null here if getCatalogConnection itself threw.
      BaseDB.quietCloseConnection(conn);
    }
  }

  public static PublishEventBO getPublishEventById(CatalogBO catalog, int publishEventId) throws PublisherServiceException
  {

    R2WConnection conn = null;
    try
    {
      conn = rwDbHandler.getCatalogConnection(catalog.getId());
      return PublishEventDAO.getPublishEventById(conn, publishEventId);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublishEventById: ", e);
      throw new PublisherServiceException(e);
    }
    catch (RWDataSourceException e)
    {
      logger.error("Error in getPublishEventById: ", e);
      throw new PublisherServiceException(e);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }
  }
  
  public static List<PublishEventBO> getPublishEventsSinceTime(CatalogBO catalog, Date publishTime) throws PublisherServiceException
  {

    R2WConnection conn = null;
    // A fresh list owned by the caller, filled below by copying in the transformed objects.
    List<PublishEventBO> publishEvents = new ArrayList<PublishEventBO>();
    try
    {
      conn = rwDbHandler.getCatalogConnection(catalog.getId());
      // The DAO returns database-row objects; the transformer maps them to business objects before
      // they leave this layer.
      List<PublishEventDBO> publishEventDBOs =  PublishEventDAO.getPublishEventsSinceTime(conn, publishTime);
      List<PublishEventBO> publishEventBOs = PublishEventTransformer.getPublishEventBOs(publishEventDBOs);
      publishEvents.addAll(publishEventBOs);
    }
    catch (RWDBSQLException e)
    {
      logger.error("Error in getPublishEventsSinceTime: ", e);
      throw new PublisherServiceException(e);
    }
    catch (RWDataSourceException e)
    {
      logger.error("Error in getPublishEventsSinceTime: ", e);
      throw new PublisherServiceException(e);
    }
    finally
    {
      BaseDB.quietCloseConnection(conn);
    }
    
    return publishEvents;
  }
  
}
