/*
 * Supplies one shared SyncEventDAO. The first call to getSyncEventDAO loads the holder class, and
 * it picks SyncEventDAOImpl when the license reports it is valid for sync, or SyncEventDAONullImpl
 * otherwise. JVM class initialization runs that choice once, and later calls return the same
 * object without checking the license again.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import redwood.wachabe.license.LicenseFactory;

public class DAOFactory
{
	private static final Logger logger = LoggerFactory.getRegisteredLogger(DAOFactory.class, "(C) Copyright 2014 Sample Software Company", "$Id$");
	
	private DAOFactory()
	{
		
	}

	private static class SyncEventDAOHolder
	{
		private final static SyncEventDAO INSTANCE = init();
		
		private static SyncEventDAO init()
		{
			SyncEventDAO dao = null;
			if ( LicenseFactory.getInstance().isValidForSync() )
			{
				dao = new SyncEventDAOImpl();
				
			}
			else
			{
				dao = new SyncEventDAONullImpl();
			}
			logger.debug("SyncEventDAO implementation: " + dao.getClass());
			
			return dao;
		}
	}
	
	public static SyncEventDAO getSyncEventDAO()
	{
		return SyncEventDAOHolder.INSTANCE;
	}
}
