/*
 * Contract for running a support database query, including connection handling, with failures
 * reported as R2WException.
 */
package com.rensafen.r2w.support.database;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.R2WException;

public interface SupportDatabaseManager {

	SupportDatabaseQuery executeQuery(R2WConnection conn, SupportDatabaseQuery query) throws R2WException;
}
