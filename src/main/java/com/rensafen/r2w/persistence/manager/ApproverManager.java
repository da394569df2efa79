/*
 * Wraps ApproverDAO checks for a catalog: each call borrows a connection for that catalog from one
 * shared RWDBHandler, runs the DAO query, and closes the connection in a finally block, so no
 * connection outlives the call.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.ApproverDAO;

public class ApproverManager  {

	private static RWDBHandler _rwdbHandler = new RWDBHandler();

	private static Logger logger = LoggerFactory.getRegisteredLogger(ApproverManager.class,
			"(C) Copyright 2014 Example Company, Example City", "$Id$");





	/**
	 * Returns whatever boolean the DAO yields. RWDBSQLException is logged and rethrown unchanged;
	 * any other exception passes through without logging.
	 */
	public static boolean folderPartOfApprover(int catalogId, int folderId, boolean includeSubfolders) throws RWDBSQLException, RWDataSourceException
	{
		boolean folderPartOfApprover = false;
		R2WConnection conn = null;
		try
		{			
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			folderPartOfApprover = ApproverDAO.folderPartOfApprover(conn, folderId, includeSubfolders);
		}
		catch ( RWDBSQLException sqle )
		{
			logger.error("Error in folderPartOfApprover: ", sqle );
			throw sqle;
		}
		finally 
		{						
			// Runs even when getCatalogConnection failed, while conn is still null.
			BaseDB.quietCloseConnection(conn);
		}
		return folderPartOfApprover;
		
	}

	public static boolean isPublicationPendingOnMember(int catalogId, int memberId, int publicationId) throws RWDBSQLException, RWDataSourceException, ApproverServiceException
	{
		boolean isPublicationPendingOnMember = false;
		R2WConnection conn = null;
		try
		{			
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			isPublicationPendingOnMember = ApproverDAO.isPublicationPendingOnMember(conn, memberId, publicationId);
		}
		catch ( RWDBSQLException sqle )
		{
			logger.error("Error in isPublicationPendingOnMember: ", sqle );
			throw sqle;
		}
		catch (Throwable t) {
			logger.error("Error in isPublicationPendingOnMember: ", t );
			throw new ApproverServiceException(t);
		}
		finally 
		{						
			BaseDB.quietCloseConnection(conn);
		}
		return isPublicationPendingOnMember;
		
	}
	

	
}
