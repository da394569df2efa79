/*
 * Provides static access to ConversionRuleDAO for reading conversion rules and their helpers by
 * profile id and for updating a helper, each call going against the named catalog's database.
 * Every method takes a new catalog connection from one shared RWDBHandler, makes one DAO call, and
 * closes the connection quietly in finally. RWDBSQLException is logged and rethrown unchanged. Any
 * other Throwable, including Errors, is logged and wrapped in ConversionRuleServiceException.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.ConversionRuleServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.ConversionRuleDAO;
import com.rensafen.wachabe.webservices.types.CnvrsnruleJoin;
import com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper;
import com.rensafen.wachabe.webservices.types.CnvrsnrulehelperJoin;

import java.util.List;

public class ConversionRuleManager {
  private static Logger logger = LoggerFactory.getRegisteredLogger(ConversionRuleManager.class,
      "(C) Copyright 2014 Example Company, Sampletown",
      "$Id$");

  /**
   * Shared by all static methods and threads, and used here only to hand out catalog connections.
   */
  private static RWDBHandler _rwdbHandler = new RWDBHandler();

  public static List<CnvrsnruleJoin> getConversionRulesByProfileId(String catalogName, int pubprofile_id) throws RWDBSQLException,
      RWDataSourceException, ConversionRuleServiceException {
    // The connection is taken outside the try. A failure here propagates without logging or
    // wrapping, and there is no connection to close.
    R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName);
    try {
      return ConversionRuleDAO.getConversionRulesByProfileId(conn, pubprofile_id);
    } catch (RWDBSQLException e) {
      logger.error("Error in getConversionRulesByProfileId: ", e);
      throw e;
    } catch (Throwable t) {
      logger.error("Error in getConversionRulesByProfileId: ", t);
      throw new ConversionRuleServiceException(t);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
  }

  public static List<CnvrsnrulehelperJoin> getConversionRuleHelpers(final String catalogName, int crid, int crhid, int profileid)
      throws RWDBSQLException, RWDataSourceException, ConversionRuleServiceException {
    R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName);
    try {
      // The three ids are passed to the DAO as given, with no checks here.
      return ConversionRuleDAO.getConversionRuleHelpers (conn, crid, crhid, profileid);
    } catch (RWDBSQLException e) {
      logger.error("Error in getConversionRuleHelpers: ", e);
      throw e;
    } catch (Throwable t) {
      logger.error("Error in getConversionRuleHelpers: ", t);
      throw new ConversionRuleServiceException(t);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
  }

  public static void updateConversionRuleHelper(String catalogName, Cnvrsnrulehelper helper, int active) throws RWDBSQLException,
      RWDataSourceException, ConversionRuleServiceException {
    R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName);
    try {
      // The active flag is passed through unchanged as an int, and nothing is returned to confirm
      // the update.
      ConversionRuleDAO.updateConversionRuleHelper(conn, helper, active);
    } catch (RWDBSQLException e) {
      logger.error("Error in updateConversionRuleHelper: ", e);
      throw e;
    } catch (Throwable t) {
      logger.error("Error in updateConversionRuleHelper: ", t);
      throw new ConversionRuleServiceException(t);
    } finally {
      BaseDB.quietCloseConnection(conn);
    }
  }


}
