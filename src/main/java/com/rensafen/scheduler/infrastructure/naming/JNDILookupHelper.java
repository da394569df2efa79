package com.rensafen.scheduler.infrastructure.naming;

import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.naming.exception.JNDILookupNotInitializedException;

import javax.mail.Session;
import javax.sql.DataSource;

/**
 * JNDIhelper.
 * 
 * <P>
 * Title: JNDIHelper
 * <p/>
 */
public class JNDILookupHelper
{
  static final Versions VERSION_JNDILookupHelper = Versions.register(JNDILookupHelper.class,
    "(C) Copyright 2008-2015 Example Vendor B.V., Sampleton, The Netherlands",
    "$Id: JNDILookupHelper.java 80333 2015-01-01 21:40:00Z builder $");

  /**
   * This global holder is shared by all callers and has no synchronisation.
   */
  private static JNDILookup lookup = null;

  /** the exception raised while initializing the JNDI lookup, if any */
  private static Exception initException = null;

  /**
   * Sets the JNDI lookup.
   * 
   * @param newLookup The lookup
   */
  public static void setJNDILookup(JNDILookup newLookup)
  {
    lookup = newLookup;
  }

  /**
   * @return the mail session
   */
  public static Session getMailSession()
  {
    if (lookup != null)
    {
      return lookup.getMailSession();
    }
    else
    {
      // The stored init failure, possibly null, is carried as the cause so callers can see why
      // lookup is unset.
      throw new JNDILookupNotInitializedException(initException);
    }
  }

  /**
   * @return the user DataSource
   */
  public static DataSource getUserDataSource()
  {
    if (lookup != null)
    {
      return lookup.getUserDataSource();
    }
    else
    {
      throw new JNDILookupNotInitializedException(initException);
    }
  }

  /**
   * Sets the exception to use
   * 
   * @param newEx the exception thrown while initializing the JDNI lookup
   */
  public static void setJDNIInitializationException(Exception newEx)
  {
    initException = newEx;
  }

  /**
   * Sets the default JNDI look up
   * 
   * @param newUserDataSource the user data source
   */
  public static void setDefaultJNDILookup(DataSource newUserDataSource)
  {
    // This replaces any lookup set earlier, and the mail session becomes null.
    lookup = new DefaultJNDILookup(newUserDataSource);
  }

}
