/*
 * Reads and changes rows of the matchrule table, each tying a pattern to a publication profile at
 * a numeric rank, and looks up pubprofile ids by name. Every method builds a
 * PreparedStatementLoggable on the caller's connection, binds its parameters, runs one statement
 * or a loop of them, wraps any SQLException in RWDBSQLException and closes the statement in
 * finally. Patterns are stored lowercased together with a LIKE-ready db_pattern built by
 * toDbPattern, and lookups compare lowercased values. Rank orders the rules; the value -999 marks
 * a parked rule, which disableRankForMatchRuleAtRank creates and enableMatchRule later rewrites,
 * so those two are called in that order.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.MatchRuleDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MatchRuleDAO {
    private static Logger logger = LoggerFactory.getRegisteredLogger(MatchRuleDAO.class,
            "(C) Copyright 2014 Example Software B.V., Sampletown", "$Id$");
    /**
     * Passed to every PreparedStatementLoggable constructor below.
     */
    private static final Class<MatchRuleDAO> thisClass = MatchRuleDAO.class;

    /**
     * The join adds the profile's name to each rule row, so each mapped MatchRuleDBO carries
     * profilename as well as pubprofileid.
     */
    private static final String getMatchRuleById = "select m.*, p.profilename from matchrule m " +
            "join pubprofile p on m.pubprofileid = p.id where m.id = ?";
    /**
     * Columns are lowered in SQL while the matching getMatchRule lowercases its arguments in Java,
     * so profile and pattern match without regard to case; rank must match exactly.
     */
    private static final String getMatchRule = " select m.* , p.profilename from matchrule m " +
            "join pubprofile p on m.pubprofileid = p.id where lower(p.profilename) = ? and  lower(m.pattern) = ? and m.rank = ?";
    private static final String getMatchRuleByRank = " select m.*, p.profilename from matchrule m " +
            "join pubprofile p on m.pubprofileid = p.id where m.rank = ?";
    /**
     * The subquery turns the profile name into an id; when no profile has that name it yields NULL
     * and the outer equality matches no row.
     */
    private static final String isDuplicateMatchRule = " select id from matchrule where lower(pattern) = ? " +
            " and pubprofileid = (select id from pubprofile where lower(profilename) = ?)";
    /**
     * On an empty table the aggregate still returns one row, holding NULL, which getInt reads as
     * 0.
     */
    private static final String getMaxRank = "select max(rank) from matchrule";
    private static final String getProfileId = "select id from pubprofile where lower(profilename) = ?";
    private static final String insertMatchRule = "insert into matchrule(pubprofileid, pattern, rank, db_pattern) values (?, ? , ? , ? )";
    /**
     * Only rows parked at rank -999 are touched; if several are parked, all of them receive the
     * same profile, pattern and rank.
     */
    private static final String enableMatchRule = "update matchrule set pubprofileid = ?, pattern = ?, rank = ?, db_pattern = ? where rank = -999";


    /**
     * Returns null when no rule has the given id.
     */
    public static MatchRuleDBO getMatchRule(R2WConnection conn, int matchRuleId)
            throws RWDBSQLException, RWDataSourceException {
        MatchRuleDBO dbo = null;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getMatchRuleById);
            ps.setInt(1, matchRuleId);
            ResultSet rs = ps.executeQuery();
            // Only the first row is mapped; getMatchRule(conn, profileName, pattern, rank) and
            // getMatchRuleByRank map rows the same way.
            if(rs.next()) {
                dbo = new MatchRuleDBO();
                dbo.setDbPattern(rs.getString("db_pattern"));
                dbo.setId(rs.getInt("id"));
                dbo.setPattern(rs.getString("pattern"));
                dbo.setPubProfileId(rs.getInt("pubprofileid"));
                dbo.setRank(rs.getInt("rank"));
                dbo.setProfileName(rs.getString("profilename"));
            }
        } catch (SQLException e) {
            logger.error("Error in getMatchRule: ", e);
            throw new RWDBSQLException(e);
        } finally {
            // Runs after the normal path and after the rethrow alike, so the statement is closed
            // either way.
            BaseDB.quietClose(ps, null);
        }
        return dbo;
    }

    /**
     * A null profileName or pattern throws NullPointerException from toLowerCase before any query
     * is sent; returns null when nothing matches.
     */
    public static MatchRuleDBO getMatchRule(R2WConnection conn,
                                            String profileName,
                                            String pattern,
                                            int rank)
            throws RWDBSQLException, RWDataSourceException {
        MatchRuleDBO dbo = null;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getMatchRule);
            ps.setString(1, profileName.toLowerCase());
            ps.setString(2, pattern.toLowerCase());
            ps.setInt(3, rank);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                dbo = new MatchRuleDBO();
                dbo.setDbPattern(rs.getString("db_pattern"));
                dbo.setId(rs.getInt("id"));
                dbo.setPattern(rs.getString("pattern"));
                dbo.setPubProfileId(rs.getInt("pubprofileid"));
                dbo.setRank(rs.getInt("rank"));
                dbo.setProfileName(rs.getString("profilename"));
            }
        } catch (SQLException e) {
            logger.error("Error in getMatchRule: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return dbo;
    }

    /**
     * Several rows can share a rank, and the query has no ordering, so which one is returned is
     * then left to the database; null when the rank is unused.
     */
    public static MatchRuleDBO getMatchRuleByRank(R2WConnection conn, int rank)
            throws RWDBSQLException, RWDataSourceException {
        MatchRuleDBO dbo = null;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getMatchRuleByRank);
            ps.setInt(1, rank);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                dbo = new MatchRuleDBO();
                dbo.setDbPattern(rs.getString("db_pattern"));
                dbo.setId(rs.getInt("id"));
                dbo.setPattern(rs.getString("pattern"));
                dbo.setPubProfileId(rs.getInt("pubprofileid"));
                dbo.setRank(rs.getInt("rank"));
                dbo.setProfileName(rs.getString("profilename"));
            }
        } catch (SQLException e) {
            logger.error("Error in getMatchRuleByRank: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return dbo;
    }

    /**
     * True when the named profile already has a rule with the same pattern, ignoring case; rank
     * plays no part.
     */
    public static boolean isDuplicateMatchRule(R2WConnection conn, String pattern, String profileName)
            throws RWDBSQLException, RWDataSourceException {
        PreparedStatementLoggable ps = null;
        boolean isDuplicate = false;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, isDuplicateMatchRule);
            ps.setString(1, pattern.toLowerCase());
            ps.setString(2, profileName.toLowerCase());
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                //The 1st column holds the id of a matching rule.
                if(rs.getInt(1) > 0) {
                    isDuplicate = true;
                }
            }
        } catch (SQLException e) {
            logger.error("Error in isDuplicateMatchRule: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return isDuplicate;
    }

    public static int getMaxRank(R2WConnection conn)
            throws RWDBSQLException, RWDataSourceException {
        // Reached unchanged only if the aggregate returns no row; an empty table gives 0 instead,
        // as noted on the query.
        int maxRank = 1;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getMaxRank);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
               maxRank = rs.getInt(1);
            }
        } catch (SQLException e) {
            logger.error("Error in getMaxRank: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return maxRank;
    }

    public static int getProfileId(R2WConnection conn, String profileName)
            throws RWDBSQLException, RWDataSourceException {
        // Stays -1 when no profile has that name, ignoring case, so callers can test for it.
        int profileId = -1;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getProfileId);
            ps.setString(1, profileName.toLowerCase());
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                profileId = rs.getInt(1);
            }
        } catch (SQLException e) {
            logger.error("Error in getProfileId: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return profileId;
    }

    /**
     * Escapes LIKE special characters, then turns '*' wildcards into '%'. SQL Server also treats
     * '[', ']' and '^' as pattern syntax in LIKE, so they are escaped only for that dialect.
     */
    private static String toDbPattern(String pattern, boolean sqlServer) {
        // Underscore and percent are escaped first, then '*' becomes '%'; doing the '*' swap last
        // keeps the introduced '%' unescaped. Example: "a_b*" gives "a\_b%", and with sqlServer
        // "[x]*" gives "\[x\]%".
        String dbPattern = pattern;
        dbPattern = dbPattern.replace("_", "\\_");
        dbPattern = dbPattern.replace("%", "\\%");
        if(sqlServer) {
            dbPattern = dbPattern.replace("[", "\\[");
            dbPattern = dbPattern.replace("]", "\\]");
            dbPattern = dbPattern.replace("^", "\\^");
        }
        return dbPattern.replace('*', '%');
    }

    public static void insertMatchRule(R2WConnection conn, String dialect, String pattern, int profileId,
                                       int rank)
            throws RWDBSQLException, RWDataSourceException {
        // Only the exact string "sqlserver" selects SQL Server escaping here, and a null dialect
        // throws NullPointerException; the enable and update methods read the dialect from the
        // connection instead.
        String dbPattern = toDbPattern(pattern, dialect.equals("sqlserver"));
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, insertMatchRule);
            ps.setInt(1, profileId);
            // Both pattern and db_pattern are stored lowercased, which the lower() comparisons in
            // the lookup queries rely on; lowercasing after escaping leaves the backslashes
            // intact.
            ps.setString(2, pattern.toLowerCase());
            ps.setInt(3, rank);
            ps.setString(4, dbPattern.toLowerCase());
            // Does not check for an existing rule at the same rank or with the same pattern;
            // isDuplicateMatchRule and getMatchRuleByRank are separate calls.
            ps.execute();
        } catch (SQLException e) {
            logger.error("Error in insertMatchRule: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * Moves the rule previously parked at -999 by disableRankForMatchRuleAtRank to the given rank
     * with new profile and pattern; if nothing is parked, no row changes.
     */
    public static void enableMatchRule(R2WConnection conn, String pattern, int profileId,
                                       int rank)
            throws RWDBSQLException, RWDataSourceException {
        String dbPattern = toDbPattern(pattern, conn.getDatabaseDialect() == DatabaseDialect.SQLServer);
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, enableMatchRule);
            ps.setInt(1, profileId);
            ps.setString(2, pattern.toLowerCase());
            ps.setInt(3, rank);
            ps.setString(4, dbPattern.toLowerCase());
            ps.execute();
        } catch (SQLException e) {
            logger.error("Error in enableMatchRule: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }


    /**
     * Rank is the row key here and is left as it is; every row holding that rank gets the new
     * values.
     */
    private static String updateMatchRule = "update matchrule set pubprofileid = ?, pattern = ?, " +
            "db_pattern = ? where rank = ?";
    /**
     * Shared by both shift methods; each execution moves every row at the old rank to the new one.
     */
    private static final String updateRank = "update matchrule set rank = ? where rank = ?";
    private static final String deleteMatchRuleAtRank = "delete from matchrule where rank = ?";
    private static final String disableRankForMatchRuleAtRank = "update matchrule set rank = -999 where rank = ?";
    private static final String getMatchRuleIds = "select id from matchrule";
    private static final String getMatchRuleIdsForPubProfileId = "select id from matchrule where pubprofileid = ?";

    /**
     * Replaces profile and pattern of whichever rules hold rank. As in insertMatchRule, LIKE
     * special characters are escaped and '*' is turned into '%'.
     */
    public static void updateMatchRuleAtRank(R2WConnection conn,
                                              int profileId, String pattern, int rank)
            throws RWDBSQLException, RWDataSourceException{
        String dbPattern = toDbPattern(pattern, conn.getDatabaseDialect() == DatabaseDialect.SQLServer);

        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, updateMatchRule);
            ps.setInt(1, profileId);
            ps.setString(2, pattern.toLowerCase());
            ps.setString(3, dbPattern.toLowerCase());
            ps.setInt(4, rank);
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Error in updateMatchRuleAtRank: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * Raises ranks rank through referenceRank-1 by one. Example referenceRank 5, rank 2: 4 becomes
     * 5, 3 becomes 4, 2 becomes 3, leaving rank 2 free. Nothing happens when referenceRank is not
     * above rank.
     */
    public static void updateRankToNext(R2WConnection conn,
                                        int referenceRank, int rank)
            throws RWDBSQLException, RWDataSourceException{
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, updateRank);
            // Shift ranks rank..referenceRank-1 up by one, starting from the top
            for(int i = referenceRank - 1; i >= rank; i--) {
                int newRank = i + 1;
                ps.setInt(1, newRank);
                ps.setInt(2, i);
                // The same statement is reused with fresh parameters on each pass, one update per
                // rank.
                ps.executeUpdate();
            }
        } catch (SQLException e) {
            logger.error("Error in updateRankToNext: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * Lowers ranks rank+1 through referenceRank by one. Example referenceRank 5, rank 2: 3 becomes
     * 2, 4 becomes 3, 5 becomes 4, leaving rank 5 free. Nothing happens when referenceRank is not
     * above rank.
     */
    public static void updateRankToPrev(R2WConnection conn,
                                        int referenceRank, int rank)
            throws RWDBSQLException, RWDataSourceException{
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, updateRank);
            // Shift ranks rank+1..referenceRank down by one, starting from the bottom
            for(int i = rank + 1; i <= referenceRank; i++) {
                int newRank = i - 1;
                ps.setInt(1, newRank);
                ps.setInt(2, i);
                ps.executeUpdate();
            }
        } catch (SQLException e) {
            logger.error("Error in updateRankToPrev: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * Removes every row at that rank and leaves a gap; the later ranks are not renumbered here,
     * which updateRankToPrev can do.
     */
    public static void deleteMatchRuleAtRank(R2WConnection conn, int rank)
            throws RWDBSQLException, RWDataSourceException {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, deleteMatchRuleAtRank);
            ps.setInt(1, rank);
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Error in deleteMatchRuleAtRank: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * Frees the rank by parking every rule on it at -999, so ranks can be shifted into the gap
     * before enableMatchRule gives the parked rule its new place.
     */
    public static void disableRankForMatchRuleAtRank(R2WConnection conn, int rank)
            throws RWDBSQLException, RWDataSourceException {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, disableRankForMatchRuleAtRank);
            ps.setInt(1, rank);
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Error in disableRankForMatchRuleAtRank: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * Returns every rule id, in no order set by the query, and an empty list when the table is
     * empty.
     */
    public static List<Integer> getMatchRuleIds(R2WConnection conn)
            throws RWDBSQLException, RWDataSourceException {
        List<Integer> answer = new ArrayList<Integer>();
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getMatchRuleIds);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                answer.add(rs.getInt(1));
            }
        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return answer;
    }

    /**
     * Returns the ids of the rules tied to that profile id; an unknown id, such as -1 from
     * getProfileId, gives an empty list.
     */
    public static List<Integer> getMatchRuleIdsForPubProfileId(R2WConnection conn, int pubProfileId)
            throws RWDBSQLException, RWDataSourceException {
        List<Integer> answer = new ArrayList<Integer>();
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getMatchRuleIdsForPubProfileId);
            ps.setInt(1, pubProfileId);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                answer.add(rs.getInt(1));
            }
        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return answer;
    }

}
