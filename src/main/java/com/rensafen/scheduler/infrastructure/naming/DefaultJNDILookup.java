package com.rensafen.scheduler.infrastructure.naming;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import javax.mail.Session;
import javax.sql.DataSource;

/**
 * Default implementation of a JNDILookup.
 * <p>
 * Title: DefaultJNDILookup
 * </p>
 */
public class DefaultJNDILookup implements JNDILookup
{
  static final Versions VERSION_DefaultJNDILookup = Versions.register(DefaultJNDILookup.class,
    "(C) Copyright 2008-2015 Example Vendor B.V., Sampleton, The Netherlands",
    "$Id: DefaultJNDILookup.java 80333 2015-01-01 21:40:00Z builder $");

  private final Session mailSession;
  private final DataSource userDataSource;

  /**
   * Constructor
   * 
   * @param newMailSession the JavaMail session
   * @param newUserDataSource the user datasource
   */
  public DefaultJNDILookup(Session newMailSession, DataSource newUserDataSource)
  {
    // Either field may be null when a one-argument constructor was used.
    mailSession = newMailSession;
    userDataSource = newUserDataSource;
  }

  /**
   * Constructor
   * 
   * @param newUserDataSource the user data source.
   */
  public DefaultJNDILookup(DataSource newUserDataSource)
  {
    this(null, newUserDataSource);
  }

  /**
   * Constructor
   * 
   * @param newMailSession the JavaMail session.
   */
  public DefaultJNDILookup(Session newMailSession)
  {
    this(newMailSession, null);
  }

  /**
   * @return the mail session
   */
  public Session getMailSession()
  {
    return mailSession;
  }

  /**
   * @return the data source
   */
  public DataSource getUserDataSource()
  {
    return userDataSource;
  }
}
