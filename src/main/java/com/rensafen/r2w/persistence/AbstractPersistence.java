package com.rensafen.r2w.persistence;

import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWPersistenceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.infrastructure.persistence.PersistenceConstants;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerFactory;

/**
 * This class is the abstract base class for concrete classes implementing the various PersistenceHandler interfaces.
 * It provides some general support functions common to all implementations.
 */
public abstract class AbstractPersistence implements PersistenceConstants
{
	private static Logger	logger	= LoggerFactory.getRegisteredLogger(AbstractPersistence.class, "(C) Copyright 2014 Sample Vendor Ltd., Sampleton, Exampleland", "$Id$");



	/**
	 * Get access to the initialized database handler so inheriting classes can access connection and/or SQL generation
	 * functionality.
	 * 
	 * @return Initialized database handler to allow access to the underlying database implementation. Will never return null.
	 * @throws R2WException
	 *             if the {@link PersistenceHandlerFactory} provides no database handler.
	 */
	protected DBHandler getDBHandler() throws R2WException
	{
		// The factory's handler is looked up on every call rather than cached, so a handler
		// swapped in the factory takes effect immediately.
		DBHandler dbhandler = PersistenceHandlerFactory.getInstance().getDBHandler();
		if (dbhandler == null)
		{
			// A missing handler is turned into a persistence exception here, so subclasses can
			// rely on a non-null result.
			throw new RWPersistenceException(null);
		}

		return dbhandler;
	}
}
