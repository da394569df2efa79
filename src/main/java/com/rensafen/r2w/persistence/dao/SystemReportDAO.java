/*
 * Reads and writes rows of the reportdefinition table, which pairs a definition text with a name,
 * an optional submission id and a last-modified time. Each static method prepares one statement on
 * the caller's connection, either through PreparedStatementLoggable or directly through
 * conn.prepareStatement. It then hands that statement to BaseDB.quietClose in a finally block. SQL
 * failures are logged and rethrown as RWDBSQLException, and lookups that find nothing return -1,
 * null or an empty collection instead of throwing.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemReportDAO {

  private static Logger logger = LoggerFactory.getRegisteredLogger(SystemReportDAO.class, "(C) Copyright 2014 Example Vendor Ltd., Sampleville",
      "$Id$");

  private static final Class<SystemReportDAO> thisClass = SystemReportDAO.class;

  /**
   * Returns -1 when no definition has this submission id. When several rows match, only the first
   * row the database returns is used, and no ORDER BY fixes which one that is.
   */
  public static int getReportIdBySubmissionId(R2WConnection conn, int submissionId) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    ResultSet rs = null;
    int reportId = -1;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, "select id from reportdefinition where submissionid = ?");
      ps.setInt(1, submissionId);
      rs = ps.executeQuery();
      if (rs.next()) {
        reportId = rs.getInt(1);
      }
    } catch (SQLException e) {
      logger.error("Error in isCatalogNameBeingUsed: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return reportId;
  }

  /**
   * Only rows whose name is exactly 'default' are read, and each is stored under its id. No match
   * gives an empty map, not null.
   */
  public static HashMap<Integer, String> getReportIdAndDefinition(R2WConnection conn) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    ResultSet rs = null;
    HashMap<Integer, String> map = new HashMap<Integer, String>();
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, "select id, definition from reportdefinition where name = 'default'");
      rs = ps.executeQuery();
      while (rs.next()) {
        int reportId = rs.getInt(1);
        String definition = rs.getString(2);
        map.put(reportId, definition);
      }
    } catch (SQLException e) {
      logger.error("Error in isCatalogNameBeingUsed: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return map;
  }

  /**
   * Changes only the name column and leaves lastmodified as it was, unlike updateReportDefinition.
   */
  public static void updateNameForReportDefinition(R2WConnection conn, String name, int id) throws RWDBSQLException, RWDataSourceException {
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement("update reportdefinition set name = ? where id = ?");
      ps.setString(1, name);
      ps.setInt(2, id);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Unable to updateNameForReportDefinition : " + e.getMessage());
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }

  public static void updateSubmissionIdForReportDefinition(R2WConnection conn, Integer submissionId, int id) throws RWDBSQLException, RWDataSourceException {
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement("update reportdefinition set submissionid = ? where id = ?");
      // A null submissionId writes SQL NULL and so detaches the definition from any submission;
      // setInt cannot take a null Integer.
      if (submissionId == null) {
        ps.setNull(1, java.sql.Types.INTEGER);
      } else {
        ps.setInt(1, submissionId);
      }
      ps.setInt(2, id);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Unable to updateSubmissionIdForReportDefinition : " + e.getMessage());
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }

  /**
   * Two results can mean no submission. It returns -1 when no row has this id, and 0 when the row
   * exists but submissionid is NULL, because ResultSet.getInt returns 0 for SQL NULL.
   */
  public static int getSubmissionIdByReportDefinitionId(R2WConnection conn, int reportDefinitionId) throws RWDBSQLException, RWDataSourceException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      ps = conn.prepareStatement("select submissionid from reportdefinition where id = ?");
      ps.setInt(1, reportDefinitionId);
      rs = ps.executeQuery();
      if (rs.next()) {
        return rs.getInt(1);
      } else
        return -1;
    } catch (SQLException e) {
      logger.error("Unable to updateSubmissionIdForReportDefinition : " + e.getMessage());
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }

  /**
   * Stores a new report definition under the given report name and returns its generated id (0 if
   * the driver reports none).
   */
  public static int insertReportDefinition(R2WConnection conn, String definition, String name) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    ResultSet rs = null;
    int id = 0;
    try {
      // The column-name array asks the driver to return the generated id column, which
      // getGeneratedKeys reads after executeUpdate.
      ps = new PreparedStatementLoggable(thisClass, conn, "insert into reportdefinition (definition, lastmodified, name) values (?, ?, ?)",
          new String[] {"id"});
      ps.setString(1, definition);
      // lastmodified is stamped from the JVM clock at insert time, not taken from the caller.
      ps.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
      ps.setString(3, name);
      ps.executeUpdate();
      rs = ps.getGeneratedKeys();
      if (rs.next()) {
        id = rs.getInt(1);
      }
    } catch (SQLException e) {
      logger.error("Error in insertReportDefinition: ", e);
      throw new RWDBSQLException(e);
    } finally {
      // The key result set is closed before its statement, and both closes run even when the
      // insert throws.
      BaseDB.quietClose(rs);
      BaseDB.quietClose(ps, null);
    }
    return id;
  }

  /**
   * Returns the definition text of the report definition with this id, or null when there is none.
   */
  public static String getReportDefinition(R2WConnection conn, int id) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    ResultSet rs = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, "select definition from reportdefinition where id = ?");
      ps.setInt(1, id);
      rs = ps.executeQuery();
      // Only the first matching row is read.
      return rs.next() ? rs.getString(1) : null;
    } catch (SQLException e) {
      logger.error("Error in getReportDefinition: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(rs);
      BaseDB.quietClose(ps, null);
    }
  }

  /**
   * Returns the definition texts of all report definitions, in id order.
   */
  public static List<String> getReportDefinitions(R2WConnection conn) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    ResultSet rs = null;
    List<String> definitions = new ArrayList<String>();
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, "select definition from reportdefinition order by id");
      rs = ps.executeQuery();
      while (rs.next()) {
        // ResultSet.getString returns null for a NULL definition column, so the list may contain
        // null elements.
        definitions.add(rs.getString(1));
      }
    } catch (SQLException e) {
      logger.error("Error in getReportDefinitions: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(rs);
      BaseDB.quietClose(ps, null);
    }
    return definitions;
  }

  /**
   * Replaces the definition text and report name of a report definition; returns the number of rows
   * changed (0 when the id is unknown).
   */
  public static int updateReportDefinition(R2WConnection conn, int id, String definition, String name) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    try {
      // Unlike updateNameForReportDefinition, this statement also refreshes lastmodified to the
      // current time on every call that reaches executeUpdate.
      ps = new PreparedStatementLoggable(thisClass, conn, "update reportdefinition set definition = ?, lastmodified = ?, name = ? where id = ?");
      ps.setString(1, definition);
      ps.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
      ps.setString(3, name);
      ps.setInt(4, id);
      return ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error in updateReportDefinition: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }

  /**
   * Deletes a report definition; returns the number of rows deleted (0 when the id is unknown).
   */
  public static int deleteReportDefinition(R2WConnection conn, int id) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, "delete from reportdefinition where id = ?");
      ps.setInt(1, id);
      return ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error in deleteReportDefinition: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }

}
