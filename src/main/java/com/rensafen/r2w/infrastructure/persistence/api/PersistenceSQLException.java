/*
 * Wraps a PersistenceException in a SQLException so that it can cross APIs declaring only
 * SQLException, and hands it back through getPersistenceException and getCause.
 */
package com.rensafen.r2w.infrastructure.persistence.api;

import java.sql.SQLException;

/** A normal SQLException with a PersistenceException inside.
 */
public class PersistenceSQLException extends SQLException {

  private static final long serialVersionUID = 3281493008329668841L;

  private PersistenceException persistenceException;

  public PersistenceSQLException(PersistenceException newPersistenceException) {
    // Prefixes the wrapped message, e.g. "SQL Error: PersistenceException JCS-XXXXX: ...".
    super("SQL Error: PersistenceException " + newPersistenceException.getMessage());
    initCause(newPersistenceException);
    persistenceException = newPersistenceException;
  }

  public PersistenceException getPersistenceException() {
    return persistenceException;
  }

  @Override
  public Throwable getCause() {
    return persistenceException;
  }
}
