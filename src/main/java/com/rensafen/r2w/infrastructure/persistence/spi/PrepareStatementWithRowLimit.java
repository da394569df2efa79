/*
 * Lets a connection prepare a statement capped at rowLimit rows; executeQuery uses it for RowLimit
 * callbacks.
 */
package com.rensafen.r2w.infrastructure.persistence.spi;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface PrepareStatementWithRowLimit {

  PreparedStatement prepareStatementWithRowLimit(String sql,long rowLimit) throws SQLException;

}
