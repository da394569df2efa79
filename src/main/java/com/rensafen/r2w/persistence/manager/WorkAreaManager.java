/*
 * Creates, reads and deletes work area records in a catalog's database through WorkAreaDAO. Every
 * static method uses one shared RWDBHandler to open a connection for the catalog's id. Each method
 * closes its connection quietly in finally and rethrows SQL and data-source failures as
 * WorkAreaServiceException. Creating a work area inserts the initial record and then reads it back
 * by the new id through getWorkAreaById, which opens a second connection while the first is still
 * open.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.WorkAreaBO;
import com.rensafen.r2w.domain.transformer.WorkAreaTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.exception.service.WorkAreaServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.WorkAreaDAO;

public class WorkAreaManager {
	private static Logger logger = LoggerFactory.getRegisteredLogger(WorkAreaManager.class,
            "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");
	/**
	 * Shared by all static methods; each call asks it for a catalog connection by catalog id.
	 */
	private static RWDBHandler rwdbhandler = new RWDBHandler();
	/**
	 * This method inserts the basic record into the workarea table and returns the associated workarea BO.
	 */
     public static WorkAreaBO getNewWorkArea(MemberBO member, CatalogBO catalog, String description) throws WorkAreaServiceException {
    	WorkAreaBO workArea = null;
    	int workAreaId = 0;
    	R2WConnection conn = null;
		try {
			conn = rwdbhandler.getCatalogConnection(catalog.getId());
			//find out what the database is
			String dialect = rwdbhandler.getCatalogDialect(catalog.getId());
			// The dialect string goes to the DAO along with the member id and description, and the
			// DAO returns the new row's id.
			workAreaId = WorkAreaDAO.insertInitialRecordIntoWorkAreaAndGetId(conn, member.getId(), description, dialect);
			// A failure in this read-back arrives as WorkAreaServiceException, which none of the
			// catch blocks handles, so it propagates as is.
			workArea =  getWorkAreaById(member, catalog, workAreaId);
		} catch (RWDBSQLException e) {
			// SQL errors are logged at error level, while the data-source and
			// PublisherServiceException cases are logged only at debug level.
			logger.error("Error in getNewWorkArea: ", e);
			throw new WorkAreaServiceException(e);
		} catch (RWDataSourceException e) {
			logger.debug("Error in getNewWorkArea: ", e);
			throw new WorkAreaServiceException(e);
		} catch (PublisherServiceException e) {
			logger.debug("Error in getNewWorkArea: ", e);
			throw new WorkAreaServiceException(e);
		}finally {
	         BaseDB.quietCloseConnection(conn);
	     }
		return workArea;
	}
     
     public static WorkAreaBO getWorkAreaById(MemberBO member, CatalogBO catalog, int workAreaId) throws WorkAreaServiceException{
    	WorkAreaBO workArea = null;
    	R2WConnection conn = null;
		try {
			conn = rwdbhandler.getCatalogConnection(catalog.getId());
			// The DAO row, found by catalog id and work area id, is converted to a BO by
			// WorkAreaTransformer; every failure here is logged at debug level.
			workArea = WorkAreaTransformer.getWorkAreaBO(WorkAreaDAO.getWorkAreaById(conn, catalog.getId(), workAreaId));
		} catch (RWDBSQLException e) {
			logger.debug("Error in getWorkAreaById: ", e);
			throw new WorkAreaServiceException(e);
		} catch (RWDataSourceException e) {
			logger.debug("Error in getWorkAreaById: ", e);
			throw new WorkAreaServiceException(e);
		}finally{
	        BaseDB.quietCloseConnection(conn);
		}
		
    	 return workArea;
     }

     public static void deleteWorkAreaById(MemberBO member, CatalogBO catalog, int workAreaId) throws WorkAreaServiceException{
    	R2WConnection conn = null;
		try {
			conn = rwdbhandler.getCatalogConnection(catalog.getId());
			// Deletes by work area id alone on the catalog's connection.
			WorkAreaDAO.deleteWorkAreaById(conn, workAreaId);
		} catch (RWDBSQLException e) {
			logger.error("Error in deleteWorkAreaById: ", e);
			throw new WorkAreaServiceException(e);
		} catch (RWDataSourceException e) {
			logger.debug("Error in deleteWorkAreaById: ", e);
			throw new WorkAreaServiceException(e);
		}finally{
	        BaseDB.quietCloseConnection(conn);
		}
     }

}
