package com.rensafen.scheduler.infrastructure.naming;

import javax.mail.Session;
import javax.sql.DataSource;

/**
 * Implement this interface to give access to the mail session and the user data source.
 */
public interface JNDILookup
{
  /** The JNDI mail session name */
  String JNDI_MAIL_SESSION = "mail/Session"; //$NON-NLS-1$

  /** The JDNI data source */
  String JNDI_DATASOURCE = "jdbc/com.rensafen.scheduler"; //$NON-NLS-1$

  /**
   * @return the mail session
   */
  Session getMailSession();

  /**
   * @return the user data source
   */
  DataSource getUserDataSource();

}
