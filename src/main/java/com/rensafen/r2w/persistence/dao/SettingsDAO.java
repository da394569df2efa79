/*
 * Writes a new value into the systemsettings row with a given name, using the caller's connection,
 * and reports through a boolean whether the statement ran without an SQLException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.SQLException;

public class SettingsDAO {

  private static Logger logger = LoggerFactory.getRegisteredLogger(SettingsDAO.class, "(C) Copyright 2014 Example Corp., Sampleville", "$Id$");
  private static final Class<SettingsDAO> thisClass= SettingsDAO.class;

  private SettingsDAO() {}

  private static String updateSystemSettings="update systemsettings set value = ? where name = ?";


  public static boolean updateSystemSetting(R2WConnection con, String key, String value) {
    // Becomes false only when an SQLException occurs; the affected row count is not checked, so a
    // name with no matching row still returns true.
    boolean result = true;
    PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, con, updateSystemSettings);
      ps.setString(1, value);
      ps.setString(2, key);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error in updateSystemSetting: ", e);
      result = false;
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return result;
  }
}
