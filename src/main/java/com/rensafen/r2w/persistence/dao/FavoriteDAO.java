/*
 * Reads and writes rows of the favorite table, which links a user id to a publication id, and
 * builds FavoriteDBO objects from them. All methods are static and take an open R2WConnection.
 * Each method that runs SQL opens its own PreparedStatementLoggable, closes it with
 * BaseDB.quietClose in a finally block, and rethrows any SQLException as RWDBSQLException. The
 * list query and the single-favorite lookup both join a favorite to its publication's default
 * version, then run a version count per publication to set hasMultipleVersions. The lookup by user
 * and publication first finds the favorite id and then reuses the by-id path.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.constants.SortOrderConstants;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.FavoriteDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*****
     * This class implements the Data Access Object for the Favorites subsystem.
     
*/
public class FavoriteDAO implements DAOColumnConstants{

	
    /**
     * Private because every member is static, so no instance is ever needed.
     */
    private FavoriteDAO(){
    }
    //----- private DBO create queries ------//


    private static final String deleteFavoriteSql      = "delete from favorite where id = ?";
	/**
	 * Takes no id, so each call adds one row for the given user and publication pair.
	 */
	private static final String insertFavoriteSql      = "insert into favorite (userid, publicationid) values (?, ?)";
	private static final String doesFavoriteExistByPublicationIdSql = "select id from favorite where userid=? and publicationid=?";
	private static final String doesFavoriteExistByFavoriteIdSql = "select id from favorite where id=?";
	private static final String selectFavoriteByPubSql  = "select id from favorite where userid=? and publicationid=?";
	/**
	 * All joins are inner joins, so a favorite returns no row unless its publication, default
	 * version and folder all exist, even though no folder column is selected.
	 */
	private static final String selectFavoriteSql      = "select f.userid as userid, " +
														" f.publicationid as publicationid, " +
														" p.folderid as folderid, " +
														" v.id as versionid " +        											
                                                        " from favorite f join publication p on p.id = f.publicationid" +
                                                        " join version v on v.id = p.default_version join folder fo on p.folderid = fo.id " +                                                      
                                                        " where f.id = ?";

    /**
     * The first placeholder is version.id. The fragment DocumentDAO builds around "?" supplies the
     * other three, which is why getFavoriteById binds the same version id four times.
     */
    private static final String selectDefaultDocumentByVersionId = "SELECT document.id as documentid, document.formatid as formatid, document.filesize as filesize FROM document JOIN version ON version.id = document.versionid WHERE document.status <> 5 AND version.id = ? AND document.id = " + DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("?");
    /**
     * Counts the versions of one publication; getFavoritesByUser and getFavoriteById turn a count
     * above one into hasMultipleVersions true.
     */
    private static final String hasMultipleVersions = "select count(id) as versioncount from version where publicationid = ?";
    private static final String getUserByFavoriteId = "select userid from favorite where id = ?";

    /**
     * Passed to every PreparedStatementLoggable and logger lookup so they are tied to this DAO.
     */
    private static final Class<FavoriteDAO> thisClass = FavoriteDAO.class; 
    
								 


    //------ Public factory methods
    public static void createFavorite(R2WConnection conn, int memberId, int pubId)
            throws RWDBSQLException {
        // The pair is inserted without checking for an existing favorite;
        // isFavoriteByPublicationId answers that question when a caller needs it.
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, insertFavoriteSql);
            ps.setInt(1, memberId);
            ps.setInt(2, pubId);

            ps.executeUpdate();
        } catch (SQLException e) {
        	LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, (ResultSet)null);
        }

    }


	/**
         * Removes the list of favorites whose id's are specified in the parameter
         */
	public static void removeFavorites(R2WConnection conn, int[] favoriteIds)
            throws RWDBSQLException {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, deleteFavoriteSql);
            // Each id becomes one batch entry, and all of them run in a single executeBatch. An
            // empty array sends an empty batch, and ids with no row simply delete nothing.
            for (int i = 0; i < favoriteIds.length; i++) {
                ps.setInt(1, favoriteIds[i]);
                ps.addBatch();
            }
            ps.executeBatch();
        } catch (SQLException e) {
        	LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, (ResultSet)null);
        }
	}



	/**
         * returns a list fo all the favorite files for this member.
         */
	public static List<FavoriteDBO> getFavoritesByUser(R2WConnection conn, int memberId, CatalogDBO catalog)
            throws RWDBSQLException, RWDataSourceException {
        // Sort code 0 is passed to VersionDAO.getSortClause like any other code that is not a
        // pending-participant code.
        return getFavoritesByUser(conn, memberId, 0, catalog);
    }


	public static FavoriteDBO getFavorite(R2WConnection conn, int favoriteId)
            throws RWDBSQLException, RWDataSourceException {
       // Returns null when no favorite has this id, because getFavoriteById only builds an object
       // after finding a row.
       return getFavoriteById(conn, favoriteId);
    }


	/**
        * Returns the list of all favorites sorted by column number.
        */
	public static List<FavoriteDBO> getFavoritesByUser(R2WConnection conn, int memberid, int sortCode, CatalogDBO catalog)
            throws RWDBSQLException, RWDataSourceException {
        PreparedStatementLoggable ps1, ps3;
        ResultSet rs1, rs3;
        ps1=ps3=null;
        rs1=rs3=null;
        List<FavoriteDBO> list = new ArrayList<FavoriteDBO>();
        // The document join keeps only the document whose id the DocumentDAO fragment picks for
        // the version, so a favorite with no such document is left out of the list.
        String selectFavoriteByUser = "SELECT f.id AS favoriteid, " +
                "f.publicationid as publicationid, " +
                "p.folderid as folderid, " +
                "doc.formatid as formatid, " +
                "v.id AS versionid, " +
                "p.name AS file_name," +
				" fo.path AS folder_path,"+
				" v.title," +
				" v.status," +
				" v.createdate," +
				" v.author," +
				" v.description," +
				" v.subject," +
				" doc.filesize AS file_size" +
				" FROM favorite f" +
				" JOIN publication p ON p.id = f.publicationid" +
				" JOIN version v ON v.id = p.default_version" +
				" JOIN folder fo ON p.folderid = fo.id "+ 
                " JOIN document doc ON doc.versionid = v.id AND doc.id = "+DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("v.id")+
				" WHERE f.userid = ? ";

        // Handle sorting; 33 and 34 (pending participant) are sorted in memory below
		if (sortCode != SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC &&
				sortCode != SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC) {
			// The clause is added after the WHERE, so for the two pending-participant codes the
			// rows come back in database order and are reordered later.
			selectFavoriteByUser += " " + VersionDAO.getSortClause(sortCode);
		}

        try {
            ps1 = new PreparedStatementLoggable (thisClass, conn, selectFavoriteByUser);
            
            ps1.setInt(1, memberid);
            rs1 = ps1.executeQuery();
            while (rs1.next()){
            	FavoriteDBO dbo = new FavoriteDBO();

            	int favoriteId    = rs1.getInt("favoriteid");
            	int publicationId = rs1.getInt("publicationid");
            	int folderId      = rs1.getInt("folderid");
                int versionId     = rs1.getInt("versionid");

                // Note that filename, path, and file_size are not used
                dbo.setId(favoriteId);
                // The member id comes from the argument rather than a column, since the WHERE
                // already limits rows to that user.
                dbo.setMemberId(memberid);
                dbo.setPublicationId(publicationId);
                dbo.setFolderId(folderId);
            	dbo.setVersionId(versionId);
                int formatId      = rs1.getInt("formatid");
                dbo.setFormatId(formatId);

            	// Stays false when the count query returns no row; for example, a count of 2 gives
            	// true and a count of 1 gives false.
            	dbo.setHasMultipleVersions(false);
                // Closes the version-count statement from the previous row before making a new
                // one, so at most one stays open during the loop; the last one is closed in the
                // finally block.
                BaseDB.quietClose(ps3, null);
     			ps3 = new PreparedStatementLoggable(thisClass, conn, hasMultipleVersions);
     			ps3.setInt(1, publicationId);
     			rs3 = ps3.executeQuery();
               	if (rs3.next()) {
    				dbo.setHasMultipleVersions(rs3.getInt("versioncount")>1);
                }
            	list.add(dbo);
            }

        } catch (SQLException e) {
        	LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps3, null);
        }

		// Handle sorting by pending participant since it's not a simple SQL query
		if (sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC ||
				sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC) {
			// Runs only after the SQL statements are closed, and replaces the list with a new
			// sorted list.
			list = sortListByPendingParticipant(conn, list,
					sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC, catalog);
		}

        return list;
    }

	/**
	 * Uses a decorator class to implement sorting by the pending participant name
	 * for the list of favorites.
	 */
	private static List<FavoriteDBO> sortListByPendingParticipant(R2WConnection conn,
			List<FavoriteDBO> list,
			boolean isAscending,
			CatalogDBO catalog) throws RWDBSQLException {
		// Builds a separate list and returns it, so the list passed in keeps its order.
		List<FavoriteDBO> sortedList = new ArrayList<FavoriteDBO>(list.size());
		List<FavoriteDBONameDecorator> sortList = new ArrayList<FavoriteDBONameDecorator>(list.size());

		try {
			NewApproverDAO approverDAO = new NewApproverDAO();
			for (FavoriteDBO fdbo : list) {
				int versionId = fdbo.getVersionId();
				// Runs one participant lookup and one member lookup for each favorite, so the cost
				// grows with the number of favorites.
				int actualParticipantId = approverDAO.getActualParticipant(conn, versionId);

				MemberDBO actualParticipant = MemberDAO.getMemberById(conn, actualParticipantId, catalog);

				// An empty name is used when no member is found. Because "" compares below any
				// other string, such favorites sort first when ascending and last when descending.
				String actualParticipantDisplayName = "";
				if (actualParticipant != null) {
					actualParticipantDisplayName = actualParticipant.getName();
				}
				sortList.add(new FavoriteDBONameDecorator(fdbo, actualParticipantDisplayName));
			}

			// Sort the list using a comparator and delegate to the appropriate member name
			// Simple check using isAscending to determine which order to compare
			FavoriteDBONameDecoratorComparator comparator = new FavoriteDBONameDecoratorComparator(isAscending);
			// Collections.sort is stable, so favorites with equal names keep the order the query
			// returned.
			Collections.sort(sortList, comparator);

			// Now copy the sorted entries into the result list
			for (FavoriteDBONameDecorator fdbod : sortList) {
				sortedList.add(fdbod.dbo);
			}
		} catch (NewApproverServiceException e) {
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
			throw new RWDBSQLException(e);
		} catch (RWDBSQLException e) {
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
			throw new RWDBSQLException(e);
		}

		return sortedList;
	}

	/**
	 * Simple decorator class to decorate the FavoriteDBO with a member name where we
	 * can sort by the member name.
	 */
	private static class FavoriteDBONameDecorator {
		/**
		 * Holds the favorite unchanged so the sorted order can be copied back without rebuilding
		 * objects.
		 */
		private final FavoriteDBO dbo;

		private final String actualParticipantDisplayName;

		FavoriteDBONameDecorator(FavoriteDBO dbo, String actualParticipantDisplayName) {
			this.dbo = dbo;
			this.actualParticipantDisplayName = actualParticipantDisplayName;
		}
	}

	/**
	 * Simple comparator class that compares two FavoriteDBONameDecorators by the decorated
	 * pending participant name.
	 */
	private static class FavoriteDBONameDecoratorComparator implements Comparator<FavoriteDBONameDecorator> {
		/**
		 * Chosen once when the comparator is built; descending order is made by swapping the
		 * operands rather than negating the result.
		 */
		private final boolean isAscending;

		FavoriteDBONameDecoratorComparator(boolean isAscending) {
			this.isAscending = isAscending;
		}

		public int compare(FavoriteDBONameDecorator o1,
				FavoriteDBONameDecorator o2) {
			if (isAscending) {
				// String.compareTo is case-sensitive and compares UTF-16 code units, so "Zoe"
				// sorts before "adam" because 'Z' (90) is less than 'a' (97).
				return o1.actualParticipantDisplayName.compareTo(o2.actualParticipantDisplayName);
			} else {
				return o2.actualParticipantDisplayName.compareTo(o1.actualParticipantDisplayName);
			}
		}
		
	}

	/**
	 * Returns null when no row matches; otherwise fills the favorite from the join, then from the
	 * default document query and the version count.
	 */
	private static FavoriteDBO getFavoriteById(R2WConnection conn, int favoriteId)
            throws RWDBSQLException, RWDataSourceException {
        String sql = selectFavoriteSql;
        PreparedStatementLoggable ps1, ps2, ps3;
        ps1=ps2=ps3=null;
        FavoriteDBO dbo = null;
        ResultSet rs1, rs2, rs3;
        rs1=rs2=rs3=null;
        try {
            ps1 = new PreparedStatementLoggable(thisClass, conn, sql);
            ps1.setInt(1, favoriteId);
            rs1 = ps1.executeQuery();

            if (rs1.next()){
            	dbo = new FavoriteDBO();
            	dbo.setMemberId(rs1.getInt("userid"));

            	int publicationId = rs1.getInt("publicationid");
            	int folderId      = rs1.getInt("folderid");
                int versionId     = rs1.getInt("versionid");

                dbo.setId(favoriteId);
                dbo.setPublicationId(publicationId);
                dbo.setFolderId(folderId);
            	dbo.setVersionId(versionId);

                // Opened only after a favorite row is found. If this query returns nothing, the
                // format id keeps the FavoriteDBO default.
                ps2 = new PreparedStatementLoggable(thisClass, conn, selectDefaultDocumentByVersionId);
                ps2.setInt(1, versionId);
                ps2.setInt(2, versionId);
                ps2.setInt(3, versionId);
                ps2.setInt(4, versionId);
                rs2 = ps2.executeQuery();
                if ( rs2.next()) {
                    dbo.setFormatId(rs2.getInt("formatid"));
                }
            	dbo.setHasMultipleVersions(false);
     			ps3 = new PreparedStatementLoggable(thisClass, conn, hasMultipleVersions);
     			ps3.setInt(1, publicationId);
     			rs3 = ps3.executeQuery();
               	if (rs3.next()) {
    				dbo.setHasMultipleVersions(rs3.getInt("versioncount")>1);
                }
    			// The catalog name comes from the connection, not from the favorite row, so it
    			// reflects whichever catalog conn points at.
    			dbo.setCatalogName(conn.getCatalog());
            }
        } catch (SQLException e) {
        	LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        } finally {
              BaseDB.quietClose(ps1, null);
              BaseDB.quietClose(ps2, null);
              BaseDB.quietClose(ps3, null);
        }

        return dbo;
    }

	// Returns the FavoriteDBO if the favorite exists otherwise null
	public static FavoriteDBO getFavorite(R2WConnection conn, int memberId, int pubId)
            throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
        FavoriteDBO dbo = null;
        ResultSet rs = null;
        try {
            // Uses only the id column; the full object comes from the by-id path afterwards.
            ps = new PreparedStatementLoggable(thisClass, conn, selectFavoriteByPubSql);
            ps.setInt(1, memberId);
            ps.setInt(2, pubId);
            rs = ps.executeQuery();

            if (rs.next()){
            	dbo = new FavoriteDBO();
            	int favoriteId    = rs.getInt("id");
            	// Goes through the two-argument getFavorite, which delegates to getFavoriteById.
            	// The result therefore has the same fields as a lookup by id, and is null if the
            	// row vanishes between the two queries.
            	dbo = getFavorite(conn, favoriteId);
            }

        } catch (SQLException e) {
        	LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, (ResultSet)null);
        }

        return dbo;

	}

	public static boolean isFavoriteByPublicationId(R2WConnection conn, int memberId, int pubId)
            throws RWDBSQLException {
        boolean result = false;
        
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;

        try {
            ps = new PreparedStatementLoggable(thisClass, conn, doesFavoriteExistByPublicationIdSql);
            ps.setInt(1, memberId);
            ps.setInt(2, pubId);
            rs = ps.executeQuery();
            // One matching row is enough. Duplicate pairs still give true, and an SQL failure
            // raises an exception instead of returning false.
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException e) {
        	LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, (ResultSet)null);
        }
        return result;
	}
	
	public static boolean isFavoriteByFavoriteId(R2WConnection conn, int favoriteId)
            throws RWDBSQLException {
        boolean result = false;

        PreparedStatementLoggable ps = null;
        ResultSet rs = null;

        try {
            ps = new PreparedStatementLoggable(thisClass, conn, doesFavoriteExistByFavoriteIdSql);
            ps.setInt(1, favoriteId);
            rs = ps.executeQuery();
            // True when at least one row has this id, false when none do.
            if (rs.next()) {
                result = true;
            }
        } catch (SQLException e) {
        	LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, (ResultSet)null);
        }
        return result;
	}

    // Gets the MemberDBO of a favorite based on its id
	public static MemberDBO getUser(R2WConnection conn, R2WConnection controlConn, int catalogId, int favoriteId)
    throws RWDBSQLException {
        PreparedStatementLoggable ps = null;
        MemberDBO member = null;
        ResultSet rs = null;
        // Runs on the control connection before the try block, so a failure there propagates
        // without being wrapped again here.
        CatalogDBO catalog = CatalogDAO.getCatalogById(controlConn, catalogId);

        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getUserByFavoriteId);
            ps.setInt(1, favoriteId);
            rs = ps.executeQuery();

            if (rs.next()) {
            	member = new MemberDBO();
            	int id = rs.getInt("userid");
            	// Looked up on conn with the catalog read above. This result replaces the object
            	// built on the previous line, and it becomes the return value.
            	member = MemberDAO.getMemberById(conn, id, catalog);
            }

        } catch (SQLException e) {
        	LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, (ResultSet)null);
        }
        // Null when no favorite has this id.
        return member;
    }

}
