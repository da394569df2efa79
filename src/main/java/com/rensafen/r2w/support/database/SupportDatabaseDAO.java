/*
 * Contract for executing a support query on a supplied connection, reporting failures as
 * RWDBSQLException.
 */
package com.rensafen.r2w.support.database;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;

public interface SupportDatabaseDAO {

	SupportDatabaseQuery executeQuery(R2WConnection conn, SupportDatabaseQuery query) throws RWDBSQLException;
}
