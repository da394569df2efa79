/*
 * Applies archive and backup marks to a list of version ids within one catalog by opening a
 * catalog connection from a shared RWDBHandler, delegating to ArchiverDAO, and closing the
 * connection in finally. Both methods share one error policy: RWDBSQLException is logged and
 * rethrown as is, and anything else is logged and wrapped in ArchiverServiceException.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.ArchiverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.ArchiverDAO;

import java.util.List;

public class ArchiverManager {

	private static RWDBHandler _rwdbHandler = new RWDBHandler();

	private static Logger logger = LoggerFactory.getRegisteredLogger(ArchiverManager.class,
			"(C) Copyright 2014 Example Company, Example City", "$Id$");

	/**
	 * Returns the id list produced by ArchiverDAO.markArchive; the doMark flag is passed through
	 * unchanged.
	 */
	public static List<Integer> markArchive(int catalogId, List<Integer> versionIds, boolean doMark) throws RWDBSQLException, RWDataSourceException, ArchiverServiceException
	{
		R2WConnection conn = null;
		try
		{			
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			List<Integer> archivedVersions = ArchiverDAO.markArchive(conn, versionIds, doMark);
			// The finally block closes the connection after this return value is computed but
			// before the caller receives it.
			return archivedVersions;
		}
		catch ( RWDBSQLException sqle )
		{
			logger.error("Error in markArchive: ", sqle );
			throw sqle;
		}
		catch (Throwable t) {
			logger.error("Error in markArchive: ", t );
			throw new ArchiverServiceException(t);
		}
		finally 
		{						
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	/**
	 * Same flow as markArchive, but through ArchiverDAO.markBackup.
	 */
	public static List<Integer> markBackup(int catalogId, List<Integer> versionIds, boolean doMark) throws RWDBSQLException, RWDataSourceException, ArchiverServiceException
	{
		R2WConnection conn = null;
		try
		{			
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			List<Integer> archivedVersions = ArchiverDAO.markBackup(conn, versionIds, doMark);
			return archivedVersions;
		}
		catch ( RWDBSQLException sqle )
		{
			logger.error("Error in markBackup: ", sqle );
			throw sqle;
		}
		catch (Throwable t) {
			logger.error("Error in markBackup: ", t );
			throw new ArchiverServiceException(t);
		}
		finally 
		{						
			BaseDB.quietCloseConnection(conn);
		}
	}
	

}
