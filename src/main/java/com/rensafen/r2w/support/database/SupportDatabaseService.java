/*
 * Contract for running a support database query from the query object alone.
 */
package com.rensafen.r2w.support.database;

import com.rensafen.r2w.infrastructure.exception.R2WException;

public interface SupportDatabaseService {

	SupportDatabaseQuery executeQuery(SupportDatabaseQuery query) throws R2WException;
}
