/*
 * Runs a support query by borrowing a connection from DBHandler and delegating to
 * SupportDatabaseDAO, which fills and returns the query.
 */
package com.rensafen.r2w.support.database;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.spring.annotation.Manager;

import org.springframework.beans.factory.annotation.Autowired;

@Manager
public class SupportDatabaseManagerImpl implements SupportDatabaseManager {

	private DBHandler dbHandler;
	private SupportDatabaseDAO supportDatabaseDAO;

	@Autowired
	public SupportDatabaseManagerImpl(DBHandler dbHandler, SupportDatabaseDAO supportDatabaseDAO) {
		this.dbHandler = dbHandler;
		this.supportDatabaseDAO = supportDatabaseDAO;
	}

	@Override
	public SupportDatabaseQuery executeQuery(R2WConnection connection, SupportDatabaseQuery query) throws R2WException {
		R2WConnection conn = null;
		try {
			// Control queries use the control connection; any other query needs a non-null
			// catalog, whose id picks the catalog connection.
			if (query.isControlQuery()) {
				conn = dbHandler.getControlConnection();
			} else {
				conn = dbHandler.getCatalogConnection(query.getCatalog().getId());
			}
			return supportDatabaseDAO.executeQuery(conn, query);
		} finally {
			// The connection is closed here whether the DAO returns or throws, so the DAO must not
			// keep it.
			BaseDB.quietCloseConnection(conn);
		}

	}

}
