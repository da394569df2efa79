package com.rensafen.r2w.persistence.dao;

/**
 * Factory class, use this to access persistence API methods
 */
public class AuditDAOFactory
{
	/** The singleton instance of the AuditDAO implementation */
	private static volatile AuditDAO	INSTANCE	= null;

	/** Get instance of AuditDAO implementation for database access. If no instance has been set earlier an instance
	 * of the default connection implementation will be created on the first call to this methods and a reference to
	 * that instance will be returned.
	 * 
	 * @return AuditDAO that can be used for database access. Will never be null.
	 */
	public static AuditDAO getInstance()
	{
		// Double-checked lazy creation: the volatile field lets the first read skip the lock once
		// an instance exists.
		AuditDAO retVal = INSTANCE;
		if (null == retVal)
		{
			synchronized (AuditDAOFactory.class)
			{
				retVal = INSTANCE;
				if (null == retVal)
				{
					retVal = INSTANCE = new AuditDAOImpl();
				}
			}
		}
		return retVal;
	}

	/** Set a (this) new instance of AuditDAO for database access, e.g. a mock object as access instance.
	 * Setting null will revert to default and create a normal default (real) 
	 * implementation of AuditDAO. This method is synchronized to protect changes of reference. 
	 * WARN: This might lead to some inconsistency in calling classes as some might access the old INSTANCE and some the new one!
	 * 
	 * @param instance (this) new instance of AuditDAO for database access. If set to NULL a default implementation will be created.
	 * @return the old instance of AuditDAO for database access. All calling classes accessing database again MUST change to
	 * 			the new instance! May be null check anyway.
	 */
	public static synchronized AuditDAO setInstance(AuditDAO instance)
	{
		// Setting null makes the next getInstance create a fresh default implementation.
		AuditDAO retVal = INSTANCE;
		INSTANCE = instance;
		return retVal;
	}

}
