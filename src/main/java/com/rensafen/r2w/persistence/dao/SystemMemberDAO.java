/*
 * Reads and writes system member accounts and their password history through static methods, each
 * of which prepares its own statement on the caller's connection. A lookup by sign-in name first
 * builds the member from its systemmember row. Only when that row exists does it run a second
 * query to attach the member's historicalpassword rows. Member inserts, updates and deletes key on
 * the sign-in name, while history rows are keyed by member id or by their own id. Every
 * SQLException is logged and rethrown wrapped in RWDBSQLException, and no method commits or rolls
 * back, which leaves transaction control to whoever owns the connection.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.comparator.RWComparator;
import com.rensafen.r2w.domain.dbo.HistoricalPasswordDBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMemberException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.utility.SearchStringTransformer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class SystemMemberDAO {

  /**
   * Shared by all methods to log SQL failures before they are wrapped and rethrown.
   */
  private static Logger logger = LoggerFactory.getRegisteredLogger(SystemMemberDAO.class, "(C) Copyright 2014 Example Vendor Ltd., Sampleville", "$Id$");

  private static final Class<SystemMemberDAO> thisClass = SystemMemberDAO.class;

  // SQL statements.
  // select statements
  private static final String selectSystemMemberBySignInName =
      "select id, passwordhash, forcedpasswordexpiration, datecurrentpasswordset, fullname, email "
          + "from systemmember where signinname = ?";
  /**
   * Rows come back newest first, but getSystemMemberBySignInName re-sorts them through a
   * comparator-ordered TreeSet, so this ORDER BY does not decide the final order.
   */
  private static final String selectHistoricalPasswordsForSystemMember =
      "select id, passwordhash, changedtimestamp, changememberid " + "from historicalpassword where systemmemberid = ? "
          + "order by changedtimestamp desc";

  // insert statements
  private static final String insertSystemMember =
      "insert into systemmember( signinname, forcedpasswordexpiration, passwordhash, datecurrentpasswordset, fullname, email ) "
          + "values( ?, ?, ?, ?, ?, ? )";
  /**
   * Selects every column only to test whether any row exists; insertSystemMember looks at nothing
   * beyond the first next() call.
   */
  private static final String checkForExisting = "select * from systemmember where signinname = ?";

  // update statements
  private static final String updateSystemMember =
      "update systemmember set forcedpasswordexpiration = ?, passwordhash = ?, datecurrentpasswordset = ?, fullname = ?, email = ? where signinname = ?";

  // delete statements
  private static final String deleteSystemMember = "delete from systemmember where signinname = ?";

  // historical password saving statements
  private static final String addHistoricalPassword =
      "insert into historicalpassword(systemmemberid, passwordhash, changedtimestamp, changememberid )  values( ?, ?, ?, ? )";

  /**
   * Sets the password hash of the single historicalpassword row with the given id.
   */
  private static final String updateHistoricalPassword = "update historicalpassword set passwordhash = ? where id = ?";

  // allSystemMembers statement
  private static final String getAllSystemMembers = "select * from systemmember";

  // all system members like name statement
  private static final String selectSystemMembersLikeName =
      "SELECT * FROM systemmember WHERE "
          + "(lower(fullname) LIKE lower(?) OR "
          + "lower(signinname) like lower(?))";

  /**
   * Returns null when no row has this sign-in name. If several rows match, each one overwrites the
   * previous member object, so the values from the last row read are returned.
   */
  public static SystemMemberDBO getSystemMemberBySignInName(R2WConnection conn, String signInName) throws RWDBSQLException {

    SystemMemberDBO member = null;

    PreparedStatementLoggable statement = null;
    try {

      statement = new PreparedStatementLoggable(thisClass, conn, selectSystemMemberBySignInName);

      statement.setString(1, signInName);
      ResultSet rs = statement.executeQuery();
      int resultCount = 0;
      while (rs.next()) {
        resultCount++;
        if (resultCount > 1) {
        }

        member = new SystemMemberDBO(rs.getInt("ID"));
        member.setSignInName(signInName);
        int forcedPasswordExpirationFlag = rs.getInt("FORCEDPASSWORDEXPIRATION");
        member.setPasswordHash(rs.getString("PASSWORDHASH"));
        // The database stores the flag as an integer: any nonzero value, such as 1 or -1, becomes
        // true, and 0 becomes false.
        member.setForcedPasswordExpiration(forcedPasswordExpirationFlag != 0);
        member.setDateCurrentPasswordSet(rs.getTimestamp("DATECURRENTPASSWORDSET"));
        member.setFullName(rs.getString("FULLNAME"));
        member.setEmail(rs.getString("EMAIL"));
      }
    } catch (SQLException ex) {
      logger.error("Error in getSystemMemberBySignInName: ", ex);
      throw new RWDBSQLException(ex);
    } finally {
      // Runs in finally, so the lookup statement is handed to quietClose even when executeQuery or
      // a getter throws.
      BaseDB.quietClose(statement, null);
    }

    // The TreeSet orders history entries by this comparator rather than by query order, and it
    // keeps only one of any two entries that the comparator reports as equal.
    Comparator<HistoricalPasswordDBO> comp = RWComparator.getSortByChangedOnTimeHistoricalPasswordDBOComparator(false);
    SortedSet<HistoricalPasswordDBO> passwordHistory = new TreeSet<HistoricalPasswordDBO>(comp);

    // History is queried only for a found member, because the second query needs that member's
    // database id.
    if (member != null) {
      // Now get the password history
      PreparedStatementLoggable historyStatement = null;
      try {

        historyStatement = new PreparedStatementLoggable(thisClass, conn, selectHistoricalPasswordsForSystemMember);

        historyStatement.setInt(1, member.getId());
        ResultSet rs = historyStatement.executeQuery();
        while (rs.next()) {
          HistoricalPasswordDBO historicalPassword = new HistoricalPasswordDBO(rs.getInt("ID"));
          historicalPassword.setChangedOnTime(rs.getTimestamp("CHANGEDTIMESTAMP"));
          historicalPassword.setPasswordHash(rs.getString("PASSWORDHASH"));

          passwordHistory.add(historicalPassword);
        }



      } catch (SQLException ex) {
        logger.error("Error in getSystemMemberBySignInName: ", ex);
        throw new RWDBSQLException(ex);
      } finally {

        BaseDB.quietClose(historyStatement, null);
      }
      // The set is attached even when no history rows exist, so the member gets an empty set
      // rather than nothing.
      member.setPasswordHistory(passwordHistory);
    }

    return member;

  }

  /**
   * The existence check and the insert run as two separate statements on the same connection. The
   * stored datecurrentpasswordset is always the current time, whatever date the passed member
   * holds.
   */
  public static void insertSystemMember(R2WConnection conn, SystemMemberDBO systemMember) throws RWDBSQLException, DuplicateMemberException {
    String signinName = systemMember.getSignInName();

    // Check for pre-existing system member with same name
    try (final PreparedStatementLoggable checkForExistingStatement = new PreparedStatementLoggable(thisClass, conn, checkForExisting);) {
      checkForExistingStatement.setString(1, signinName);
      final ResultSet checkForExistingRS = checkForExistingStatement.executeQuery();
      // One matching row is enough for the method to throw DuplicateMemberException before any
      // insert is attempted.
      if (checkForExistingRS.next()) {
        throw new DuplicateMemberException(signinName, null);
      }
    } catch (SQLException e) {
      logger.error("Error in insertSystemMember: ", e);
      throw new RWDBSQLException(e);
    }
    // Now we know this is a new, unique systemMember -- insert it!
    try (final PreparedStatementLoggable statement = new PreparedStatementLoggable(thisClass, conn, insertSystemMember)) {
      statement.setString(1, systemMember.getSignInName());
      // Booleans are stored as 1 or 0, which the read methods turn back into true for any nonzero
      // value.
      statement.setInt(2, systemMember.isForcedPasswordExpiration() ? 1 : 0);
      statement.setString(3, systemMember.getPasswordHash());
      statement.setTimestamp(4, new Timestamp((new Date()).getTime()));
      statement.setString(5, systemMember.getFullName());
      statement.setString(6, systemMember.getEmail());

      statement.executeUpdate();
    } catch (SQLException ex) {
      logger.error("Error in insertSystemMember: ", ex);
      throw new RWDBSQLException(ex);
    }
  }

  /**
   * The row to change is found by sign-in name, so the sign-in name itself cannot be changed here.
   * A sign-in name with no row updates nothing and raises no error. getDateCurrentPasswordSet must
   * be non-null, because its getTime() builds the timestamp.
   */
  public static void updateSystemMember(R2WConnection conn, SystemMemberDBO systemMember) throws RWDBSQLException {

    PreparedStatementLoggable statement = null;
    try {

      statement = new PreparedStatementLoggable(thisClass, conn, updateSystemMember);

      statement.setInt(1, systemMember.isForcedPasswordExpiration() ? 1 : 0);
      statement.setString(2, systemMember.getPasswordHash());
      statement.setTimestamp(3, new Timestamp(systemMember.getDateCurrentPasswordSet().getTime()));
      statement.setString(4, systemMember.getFullName());
      statement.setString(5, systemMember.getEmail());
      statement.setString(6, systemMember.getSignInName());

      statement.executeUpdate();

    } catch (SQLException ex) {
      logger.error("Error in updateSystemMember: ", ex);
      throw new RWDBSQLException(ex);
    } finally {
      BaseDB.quietClose(statement, null);
    }
  }

  /**
   * Deleting an unknown sign-in name affects no rows and reports nothing. This statement does not
   * touch the member's historicalpassword rows.
   */
  public static void deleteSystemMember(R2WConnection conn, String signInName) throws RWDBSQLException {

    PreparedStatementLoggable statement = null;
    try {

      statement = new PreparedStatementLoggable(thisClass, conn, deleteSystemMember);

      statement.setString(1, signInName);
      statement.executeUpdate();

    } catch (SQLException ex) {
      logger.error("Error in deleteSystemMember: ", ex);
      throw new RWDBSQLException(ex);
    } finally {
      BaseDB.quietClose(statement, null);
    }
  }

  /**
   * The row is linked to the member through systemMember.getId(), so the member must already carry
   * its database id. getChangedOnTime() must be non-null, because its getTime() builds the stored
   * timestamp.
   */
  public static void addHistoricalPassword(R2WConnection conn, SystemMemberDBO systemMember, HistoricalPasswordDBO historicalPassword) throws RWDBSQLException {

    PreparedStatementLoggable statement = null;
    try {

      statement = new PreparedStatementLoggable(thisClass, conn, addHistoricalPassword);

      statement.setInt(1, systemMember.getId());
      statement.setString(2, historicalPassword.getPasswordHash());
      statement.setTimestamp(3, new Timestamp(historicalPassword.getChangedOnTime().getTime()));
      statement.setInt(4, historicalPassword.getChangerId());
      statement.executeUpdate();

    } catch (SQLException ex) {
      logger.error("Error in addHistoricalPassword: ", ex);
      throw new RWDBSQLException(ex);
    } finally {
      BaseDB.quietClose(statement, null);
    }

  }

  /**
   * Only the hash is rewritten, and the change time and changer stay as stored. The row is chosen
   * by the history entry's own id, not by member.
   */
  public static void updateHistoricalPassword(R2WConnection conn, HistoricalPasswordDBO historicalPassword) throws RWDBSQLException {

    PreparedStatementLoggable statement = null;
    try {

      statement = new PreparedStatementLoggable(thisClass, conn, updateHistoricalPassword);
      statement.setString(1, historicalPassword.getPasswordHash());
      statement.setInt(2, historicalPassword.getId());
      statement.executeUpdate();


    } catch (SQLException ex) {
      logger.error("Error in updateHistoricalPassword: ", ex);
      throw new RWDBSQLException(ex);
    } finally {
      BaseDB.quietClose(statement, null);
    }
  }

  /**
   * Unlike getSystemMemberBySignInName, this method returns members without password history,
   * because it never queries the historicalpassword table.
   */
  public static List<SystemMemberDBO> getAllSystemMembers(R2WConnection conn) throws RWDBSQLException {

    List<SystemMemberDBO> members = new ArrayList<SystemMemberDBO>();
    SystemMemberDBO member;

    PreparedStatementLoggable statement = null;
    try {
      statement = new PreparedStatementLoggable(thisClass, conn, getAllSystemMembers);
      ResultSet rs = statement.executeQuery();
      while (rs.next()) {
        member = new SystemMemberDBO(rs.getInt("ID"));
        member.setSignInName(rs.getString("SIGNINNAME"));
        int forcedPasswordExpirationFlag = rs.getInt("FORCEDPASSWORDEXPIRATION");
        member.setPasswordHash(rs.getString("PASSWORDHASH"));
        member.setForcedPasswordExpiration(forcedPasswordExpirationFlag != 0);
        member.setDateCurrentPasswordSet(rs.getTimestamp("DATECURRENTPASSWORDSET"));
        member.setFullName(rs.getString("FULLNAME"));
        member.setEmail(rs.getString("EMAIL"));
        members.add(member);
      }
    } catch (SQLException ex) {
      logger.error("Error in getAllSystemMembers: ", ex);
      throw new RWDBSQLException(ex);
    } finally {
      BaseDB.quietClose(statement, null);
    }

    return members;
  }


  /**
   * Retrieve a Collection of SystemMemberDBO for members whose signinname or fullname is like the given search string. Up to 201 members are returned
   * 
   * @param conn connection to the database
   * @param searchString search string, wildcards are transformed for the database
   * @return the matching system members
   * @throws RWDBSQLException on database errors
   */
  public static List<SystemMemberDBO> getFilteredSystemMembers(R2WConnection conn, String searchString) throws RWDBSQLException {

    List<SystemMemberDBO> members = new ArrayList<SystemMemberDBO>();
    SystemMemberDBO member;

    PreparedStatementLoggable statement = null;
    try {
      // The transformed string is bound twice, once for the full name and once for the sign-in
      // name. Both sides are lowered in SQL, so the match ignores case.
      String searchstringDB = SearchStringTransformer.transformWildcardsForDB(searchString);

      statement = new PreparedStatementLoggable(thisClass, conn, selectSystemMembersLikeName);

      statement.setString(1, searchstringDB);
      statement.setString(2, searchstringDB);

      logger.warn("Function: getFilteredSystemMembers(), SQL: " + statement.toString());
      ResultSet rs = statement.executeQuery();
      int rowCount = 0;
      while (rs.next()) {
        member = new SystemMemberDBO(rs.getInt("ID"));
        member.setSignInName(rs.getString("SIGNINNAME"));
        int forcedPasswordExpirationFlag = rs.getInt("FORCEDPASSWORDEXPIRATION");
        member.setPasswordHash(rs.getString("PASSWORDHASH"));
        member.setForcedPasswordExpiration(forcedPasswordExpirationFlag != 0);
        member.setDateCurrentPasswordSet(rs.getTimestamp("DATECURRENTPASSWORDSET"));
        member.setFullName(rs.getString("FULLNAME"));
        member.setEmail(rs.getString("EMAIL"));
        members.add(member);
        rowCount++;
        // rowCount is incremented after each add, so the break fires once the 201st member is in
        // the list. For example, row 200 gives rowCount 200 and the loop continues, while row 201
        // gives 201 and the loop stops.
        if (rowCount > 200) {
          break;

        }
      }
    } catch (SQLException ex) {
      logger.error("Error in getFilteredSystemMembers: ", ex);
      throw new RWDBSQLException(ex);
    } finally {
      BaseDB.quietClose(statement, null);
    }

    return members;
  }

}
