/*
 * Writes and updates audit log rows in the audit's own catalog: each call gets a connection from
 * the current DBHandler, runs the AuditDAO operation, and closes the connection in finally.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerFactory;
import com.rensafen.r2w.persistence.dao.AuditDAO;
import com.rensafen.r2w.persistence.dao.AuditDAOFactory;
import com.rensafen.r2w.service.audit.AuditManager;
import com.rensafen.r2w.service.audit.SystemAudit;

public class AuditManagerImpl implements AuditManager {

	@Override
	public void addAudit(SystemAudit sysAudit) {
		DBHandler dbhandler = PersistenceHandlerFactory.getInstance().getDBHandler();
		R2WConnection conn = null;

		try {
			conn = dbhandler.getCatalogConnection(sysAudit.getCatalogId());
			getDAO().insertAuditLog(conn, sysAudit);
		} catch (R2WException e) { 
			// audit failures are ignored
		} finally {
			dbhandler.close(conn);
		}
	}

	@Override
	public void addAudit(String sysAuditXml) {
		// Converts the XML to a SystemAudit and reuses the object overload, so both share one
		// connection and error path.
		this.addAudit(SystemAudit.fromXML(sysAuditXml));
	}

	@Override
	public void updateAudit(SystemAudit sysAudit, String msg) {
		DBHandler dbhandler = PersistenceHandlerFactory.getInstance().getDBHandler();
		R2WConnection conn = null;

		try {
			conn = dbhandler.getCatalogConnection(sysAudit.getCatalogId());
			getDAO().updateAuditLog(conn, sysAudit, msg);
		} catch (R2WException e) { 
			// audit failures are ignored
		} finally {
			dbhandler.close(conn);
		}
	}
	
	/**
	 * The DAO is fetched from AuditDAOFactory on every call rather than kept in a field.
	 */
	private AuditDAO getDAO() {
		return AuditDAOFactory.getInstance();
	}

}
