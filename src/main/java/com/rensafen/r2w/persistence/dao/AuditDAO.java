package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.persistence.PersistenceConstants;
import com.rensafen.r2w.service.audit.SystemAudit;

/** Audit Data Access Interface. In theory, all database specific implementations should be done in the concrete classes of this interface.
 */
public interface AuditDAO extends PersistenceConstants
{

	/** This method is used to process audit logs. Log all the information given in the {@link SystemAudit} object. 
	 * @param conn
	 * @param sysAudit
	 * @throws R2WException
	 */
	public void insertAuditLog(R2WConnection conn, SystemAudit sysAudit) throws R2WException;

	/**
	 * Records a failure message on an audit row already written, found by member, process and
	 * action time.
	 */
	public void updateAuditLog(R2WConnection connection, SystemAudit sysAudit, String msg)  throws R2WException;
}
