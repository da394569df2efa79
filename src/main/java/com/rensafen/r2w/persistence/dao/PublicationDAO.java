/*
 * Loads and maintains publication, version, document, publish event and staging rows through JDBC
 * prepared statements on a connection the caller supplies and owns; all of the DAO's own methods
 * are static. A full publication read is built in stages. getDataSet1 or getDataSet1WithVersionId
 * reads the publication and version row plus approver participants; getDataSet2 or
 * getDataSet2ByDocumentId adds document and format data; getDataSet3 adds approval status and
 * pending participants; VersionDAO adds report status, with each later stage writing into the
 * VersionDBO the first stage created. When content access is checked, FolderDAO expands the member
 * into associated member ids, which are written into the SQL text as a comma list that closes an
 * open folderaccess subquery. Statements are closed in finally blocks with BaseDB.quietClose, and
 * SQLExceptions are wrapped in RWDBSQLException or, in some write methods,
 * PublicationServiceException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.db.PubProfileDAO;
import com.rensafen.r2w.constants.SortOrderConstants;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.VersionStatusBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.PublicationHistoryDBO;
import com.rensafen.r2w.domain.dbo.PublishEventDBO;
import com.rensafen.r2w.domain.dbo.PubprofileDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.SQLFunctions;
import com.rensafen.r2w.pubprofile.Conversion;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.RWUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data Access Object that provides methods for accessing Publication related data from the database.
 */
public class PublicationDAO implements DAOColumnConstants
{

	/**
	 * One logger shared by all static methods; the catch blocks that log pass a message prefixed
	 * with the method name, so log lines can be traced back to the query that failed.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(PublicationDAO.class, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
	/**
	 * Passed as the first argument to each PreparedStatementLoggable constructor so that the
	 * statements built here are attributed to this DAO.
	 */
	private static final Class<PublicationDAO> thisClass = PublicationDAO.class;
	
	/**
	 * getPublicationByDocumentId only loads data when the resolved version id is strictly greater
	 * than this value, so both the -1 not-found result and version id 1 end in a null result.
	 */
	private static final int DEFAULT_VERSION_ID = 1;
	
	/**
	 * Key column names handed to the insert statement so that BaseDB.getLastInsertedRecordId can
	 * read back the id the database generated for a new publication row.
	 */
	private static String[] generatedColumns = { "id" };

    /**
     * A single shared instance whose getAllAssociatedMembersIDs call supplies the member ids used
     * in every content access check built in this class.
     */
    private static FolderDAO folderDAO = new FolderDAO();
	/**
	 * Read once when the class loads and concatenated into several static SQL constants below, so
	 * those constants keep the list that was current at class load.
	 */
	private static final String folderPermissionWRF = FolderAccessUtil.getRCFPermList();
	
	// =========================================================================
	// Select methods
	// =========================================================================
	
	/**
	 * Get a Collection of Publication DBO objects for a Collection of publication IDs
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param publicationIds a collection of publication IDs
	 * @param doContentAccessCheck
	 * @param dialect the current dialect
	 * @return the list of PublicationDBO objects
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static List<PublicationDBO> getPublications(R2WConnection conn, int memberId, Collection<Integer> publicationIds, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Resolves each id through getPublication in iterator order; ids that yield null (no
		// matching row, or the access check filters the folder out) are dropped, so the result can
		// be shorter than the input, and a repeated id yields a repeated entry.
		List<PublicationDBO> dbos = new ArrayList<PublicationDBO>();
		// load the beans from the database
		Iterator<Integer> it = publicationIds.iterator();
		while (it.hasNext())
		{
			// Unboxing a null element here throws NullPointerException.
			int publicationId = it.next().intValue();
			PublicationDBO dbo = PublicationDAO.getPublication(conn, memberId, publicationId, doContentAccessCheck, dialect);
			if (dbo != null)
			{
				dbos.add(dbo);
			}
		}
		return dbos;
	}
	
	/**
	 * Get a Collection of DBO objects for a Collection of publication IDs
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param publicationIds a collection of publication IDs
	 * @param doContentAccessCheck
	 * @param dialect the current dialect
	 * @return the list of PublicationDBO objects
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static List<PublicationDBO> getPublications(R2WConnection conn, int memberId, List<Integer> publicationIds, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// A call whose argument is statically typed as a List binds to this overload rather than
		// the Collection one, because List is the more specific parameter type; the behaviour of
		// both is the same.
		List<PublicationDBO> dbos = new ArrayList<PublicationDBO>();
		// load the beans from the database
		for (Integer publicationId : publicationIds)
		{
			// The Integer element is unboxed for getPublication, so a null element throws
			// NullPointerException.
			PublicationDBO dbo = PublicationDAO.getPublication(conn, memberId, publicationId, doContentAccessCheck, dialect);
			if (dbo != null)
			{
				dbos.add(dbo);
			}
		}
		return dbos;
	}
	
	/**
	 * Get the publication details for the specified publication id
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param publicationId a publication ID
	 * @param doContentAccessCheck
	 * @param dialect the current dialect
	 * @return The PublicationDBO if the version exists or null if it does not exist
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static PublicationDBO getPublication(R2WConnection conn, int memberId, int publicationId, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
    {
        // Builds the full PublicationDBO in four steps whose order matters: stage 1 creates the
        // VersionDBO that stages 2 and 3 and the report status step read through
        // dbo.getVersionDBO().
        PublicationDBO dbo = null;
		// get the dataset value objects
		dbo = PublicationDAO.getDataSet1(conn, dialect, memberId, publicationId, doContentAccessCheck);

        // A null from stage 1 means no joined publication, folder and version row was found, or,
        // with the access check on, the publication's folder is not among those the member's
        // associations may read; the later stages are then skipped and null is returned.
        if(dbo != null)
        {
    		// Adds the default document id, format id, file size, image file name, image title and
    		// message key for the version picked by stage 1.
    		dbo = PublicationDAO.getDataSet2(conn, dbo);
    		
    		// Passes the publication's default_version; getDataSet3 looks up the default version
    		// of that version's publication again and uses it when it is greater than zero.
    		dbo = PublicationDAO.getDataSet3(conn, dbo, dbo.getLatestVersionId(), memberId, dialect);
    		
    		// Get Report Status data
    		VersionStatusBO versionsStatus = VersionDAO.getVersionStatus(conn, dbo.getVersionDBO().getId());
			
			// The VersionDBO is the row stage 1 picked by newest create date and sequence number,
			// while stage 3 read approval data for default_version; the report status attached
			// here belongs to the stage 1 version.
			VersionDBO vdbo = dbo.getVersionDBO();
			
			vdbo.setReportStatus(versionsStatus);
			
			dbo.setVersionDBO( vdbo );
        }
        
        return dbo;
    }

	/**
	 * Get the publication details for the specified version id
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param versionId a version ID
	 * @param doContentAccessCheck
	 * @param dialect the current dialect
	 * @return The PublicationDBO if the version exists or null if it does not exist
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static PublicationDBO getPublicationByVersionId(R2WConnection conn, int memberId, int versionId, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
    {
        // Same four-stage build as getPublication, but stage 1 selects the row by version id, so
        // the VersionDBO describes the requested version rather than the newest one.
        PublicationDBO dbo = null;
		// get the dataset value objects
		dbo = PublicationDAO.getDataSet1WithVersionId(conn, dialect, memberId, versionId, doContentAccessCheck);

        if(dbo != null)
        {
			// Stage 2 must follow stage 1 because it reads the version id from the VersionDBO that
			// stage 1 created.
			dbo = PublicationDAO.getDataSet2(conn, dbo);
			
			// getDataSet3 replaces versionId with the publication's default_version when that
			// column is greater than zero, so approval status and pending participants can
			// describe the default version instead of the requested one.
			dbo = PublicationDAO.getDataSet3(conn, dbo, versionId, memberId, dialect);
			
            // Get Report Status data
            VersionStatusBO versionsStatus = VersionDAO.getVersionStatus(conn, dbo.getVersionDBO().getId());
    			
            VersionDBO vdbo = dbo.getVersionDBO();
    			
            vdbo.setReportStatus(versionsStatus);
    			
            dbo.setVersionDBO( vdbo );
        }
        
        return dbo;
    }

	/**
	 * Maps a version id to its publication id through the version table's publicationid column.
	 */
	private static String getPubIdByVersionId = "select publicationid from version where id=?";
	
	/**
	 * Get the publication id for the specified version id
	 * @param conn the connection
	 * @param versionId a version ID
	 * @return the publication id of the version id, default -1 else.
	 */
	public static int getPublicationIdByVersionId(R2WConnection conn, int versionId) throws RWDBSQLException, RWDataSourceException
    {
		// Stays -1 when no version row has the given id.
		int result = -1;
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		try 
		{
			ps = new PreparedStatementLoggable(thisClass, conn, getPubIdByVersionId);
			ps.setInt(1, versionId);
			rs = ps.executeQuery();
			// Only the first row is read.
			if(rs.next())
			{
				result = rs.getInt("publicationid");
			}
		}
		catch (SQLException ex)
		{
			logger.error("Error in getPublicationIdByVersionId: ", ex);
			throw new RWDBSQLException(ex);
		} 
		finally
		{
			// Only the statement is passed; under JDBC, closing a Statement also closes its
			// current ResultSet, which is how rs gets released here and in the methods below that
			// follow the same pattern.
			BaseDB.quietClose(ps, null);
		}
		return result;
    }

	
	/**
	 * Reaches the publication id through the document's version; a document whose version row is
	 * gone yields no row because both tables are joined with an inner condition.
	 */
	private static String getPubIdByDocumentId = "select v.publicationid from version v, document d where d.versionid = v.id and d.id=?";
	
	/**
	 * Get the publication id for the specified document id
	 * @param conn the connection
	 * @param documentId a document ID
	 * @return the publication id of the document id, default -1 else.
	 */
	public static int getPublicationIdByDocumentId(R2WConnection conn, int documentId) throws RWDBSQLException, RWDataSourceException
    {
		// Stays -1 when the document does not exist or its version row is missing.
		int result = -1;
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		try 
		{
			ps = new PreparedStatementLoggable(thisClass, conn, getPubIdByDocumentId);
			ps.setInt(1, documentId);
			
			rs = ps.executeQuery();
			
			if(rs.next()) 
			{
				result = rs.getInt("publicationid");
			}
		}
		catch (SQLException ex)
		{
			logger.error("Error in getPublicationIdByDocumentId: ", ex);
			throw new RWDBSQLException(ex);
		} 
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return result;
    }
    
	/** Selects the folders on which the members (appended to the query) have access */
	private static final String SELECT_FOLDER_ACCESS_PERMISSIONS_WRF = 
		"SELECT fa.folderid FROM folderaccess fa WHERE fa.folderpermission IN (" + folderPermissionWRF + ") AND fa.memberid";
    
    /**
     * SQL Server text limited with top(1); combined with orderByClause it returns just the newest
     * version row of the publication.
     */
    private static final String getDataSet1SQLWithoutContentAccessCheck_SQLSERVER = 
		"select top(1) p.*, p.id as publicationid, v.*, v.id as versionid, f.path" +
        " from publication p,  folder f, version v" +
        " where p.id = v.publicationid and p.folderid = f.id" +
        " and p.id = ? ";

    /**
     * The access fragment ends at "fa.memberid" with no operator, so the caller must append " IN (
     * ids ))  ": the first closing parenthesis ends the member list, the second ends the folderid
     * IN subquery; for members 7 and 9 the suffix is " IN (  7,9  ))  ".
     */
    private static final String getDataSet1SQLWithContentAccessCheck_SQLSERVER =
		"select top(1) p.*, p.id as publicationid, v.*, v.id as versionid, f.path" +
		" from publication p,  folder f, version v" +
		" where p.id = v.publicationid and p.folderid = f.id" +
		" and p.id = ? " +
		" and p.folderid IN (" + SELECT_FOLDER_ACCESS_PERMISSIONS_WRF;

    /**
     * Oracle text has no row limit; getDataSet1 reads only the first row, so the ordering clause
     * appended after it is what selects the newest version.
     */
    private static final String getDataSet1SQLWithoutContentAccessCheck_ORACLE = 
		"select p.*, p.id as publicationid, v.*, v.id as versionid, f.path" +
		" from publication p, folder f, version v" +
		" where p.id = v.publicationid and p.folderid = f.id" +
		" and p.id = ? ";

    /**
     * Same open-ended access fragment as the SQL Server variant; the member list suffix built in
     * getDataSet1 completes it before orderByClause is appended.
     */
    private static final String getDataSet1SQLWithContentAccessCheck_ORACLE = 
		"select p.*, p.id as publicationid, v.*, v.id as versionid, f.path" +
		" from publication p, folder f, version v" +
		" where p.id = v.publicationid and p.folderid = f.id" +
		" and p.id = ? " +
		" and p.folderid IN (" + SELECT_FOLDER_ACCESS_PERMISSIONS_WRF;
    
	/**
	 * Appended after any access suffix; newest createdate first, and among versions created at the
	 * same instant the higher sequencenumber wins.
	 */
	private static final String orderByClause = "  order by v.createdate desc, v.sequencenumber desc";
	
	/**
	 * Selects by version id, so at most one version matches and no ordering clause is appended.
	 */
	private static final String getDataSet1WithVersionIdSQLWithoutContentAccessCheck = 
		"select p.*, p.id as publicationid, v.*, v.id as versionid, f.path" +
		" from publication p, folder f, version v" +
		" where p.id = v.publicationid and p.folderid = f.id " +
		" and v.id = ? ";

    /* Get the publication meta data */
    static PublicationDBO getDataSet1(R2WConnection conn, String dialect, int memberId, int publicationId, boolean doContentAccessCheck) throws RWDBSQLException, RWDataSourceException
    {
		// Reads the first row of the joined publication, folder and version query, maps it into a
		// PublicationDBO with a nested VersionDBO, resolves approver participants, and finally
		// counts all versions of the publication; returns null when no row matches.
		PublicationDBO dbo = null;
        PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		ResultSet rs = null;
		// A new NewApproverDAO per call; it supplies the actual, pending, forward and delegate
		// participant data for the version.
		NewApproverDAO approverDAO = new NewApproverDAO();
		
		try 
		{
			if (!doContentAccessCheck)
			{
				// The dialect arrives either as a name or as its numeric code in string form:
				// "oracle" or "2" select the Oracle text, "sqlserver" or "1" the SQL Server text;
				// a null dialect throws NullPointerException from equals.
				if ((dialect.equals("oracle")) || (dialect.equals(Integer.toString(2))))
				{
					ps = new PreparedStatementLoggable(thisClass, 
							conn,
							getDataSet1SQLWithoutContentAccessCheck_ORACLE + orderByClause);
				}
				else if ((dialect.equals("sqlserver")) || (dialect.equals(Integer.toString(1))))
				{
					ps = new PreparedStatementLoggable(thisClass, 
							conn,
							getDataSet1SQLWithoutContentAccessCheck_SQLSERVER + orderByClause);
				}
					
				ps.setInt(1, publicationId);
			}
			else 
			{   // if content access check
				// The associated member ids are inlined as literals rather than bound, so the
				// statement text differs for each distinct member association set.
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
				
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i = 0; i < memberIds.size(); i++)
				{
					// Each id except the last gets a trailing comma and the last gets a space; for
					// ids 7 and 9 the builder ends as " IN (  7,9  ))  " after the closing append
					// below.
					sb.append(memberIds.get(i) + (i < (memberIds.size()-1) ? ",": " "));
				}
				sb.append(" ))  ");
	
                if ((dialect.equals("oracle")) || (dialect.equals(Integer.toString(2))))
                {
                    ps = new PreparedStatementLoggable(thisClass, 
    						conn,
    						getDataSet1SQLWithContentAccessCheck_ORACLE + sb.toString() + orderByClause);
                }
                else if ((dialect.equals("sqlserver")) || (dialect.equals(Integer.toString(1))))
                {
                    ps = new PreparedStatementLoggable(thisClass,
                           conn,
                           getDataSet1SQLWithContentAccessCheck_SQLSERVER + sb.toString() + orderByClause);
                }
			
				ps.setInt(1, publicationId);
			}
            
			rs = ps.executeQuery();
			// Only the first row is mapped; with the ordering clause this is the newest version of
			// the publication.
			if ( rs.next() )
			{
				// p.* comes before v.* in the select list, and a JDBC label lookup on a duplicated
				// column name returns the first match, so any column name shared by publication
				// and version is read from publication.
				dbo = new PublicationDBO();
				dbo.setExpirationAction(rs.getInt("expirationaction"));
				dbo.setFolderId(rs.getInt("folderid"));
				dbo.setFolderPath(rs.getString("path"));
				dbo.setGenerationLimit(rs.getInt("generationlimit"));
				dbo.setId(rs.getInt("publicationid"));
				// A NULL default_version reads as 0 because ResultSet.getInt returns 0 for SQL
				// NULL.
				dbo.setLatestVersionId(rs.getInt("default_version"));
				dbo.setName(rs.getString("name"));
				dbo.setPrimaryFormatId(rs.getInt("primaryformat_id"));
				dbo.setPubprofileId(rs.getInt("pubprofileid"));
				dbo.setRetentionQty(rs.getInt("retention_qty"));
				dbo.setRetentionUOM(rs.getString("retention_uom"));
				// Stored as an integer flag; only 1 maps to true, any other value including NULL
				// (read as 0) to false.
				dbo.setTimeBased(rs.getInt("istimebased") == 1);
				
				VersionDBO version = new VersionDBO();
				version.setAuthor(rs.getString("author"));
				version.setCreateDate(rs.getTimestamp("createdate"));
				version.setDescription(rs.getString("description"));
				version.setExpirationDate(rs.getTimestamp("expirationdate"));
				version.setId(rs.getInt("versionid"));
				version.setMetaProperties(rs.getString("metaprops"));
				version.setPublicationId(rs.getInt("publicationid"));
				version.setStatus(rs.getInt("status"));
				version.setSubject(rs.getString("subject"));
				version.setTitle(rs.getString("title"));
				version.setFolderId(rs.getInt("folderid"));
				// The version's file name is taken from the "name" column, which resolves to the
				// publication's name as described above.
				version.setFileName(rs.getString("name"));
				version.setSequenceNumber(rs.getInt("sequencenumber"));
				
				int versionId = version.getId();
				
				// The pending participant starts as the actual participant and is replaced below
				// only in some cases.
				int actualParticipant = approverDAO.getActualParticipant(conn, versionId);
				
				int pendingParticipant = actualParticipant;
				
				Map<Integer, Integer> delegates = null;
				
				Map<Integer, Integer> forward = approverDAO.getForward(conn, versionId);
				
				// With a forward present, the pending participant is read from NewApproverDAO;
				// with no forward but delegates present, it stays the actual participant; with
				// neither, it is read only when the actual participant is not a group according to
				// MemberDAO.isGroup.
				if (forward == null)
				{
					delegates = approverDAO.getDelegates(conn, versionId);
					
					if (delegates == null)
					{
						if (! MemberDAO.isGroup(conn, pendingParticipant))
						{
							pendingParticipant = approverDAO.getPendingParticipant(conn, versionId);
						}
					}
				}
				else
				{
					pendingParticipant = approverDAO.getPendingParticipant(conn, versionId);
				}
				
				version.setPendingParticipant(pendingParticipant);
				version.setActualParticipant(actualParticipant);
				
				// delegates stays null whenever a forward exists, because getDelegates is only
				// called when getForward returned null.
				version.setDelegates(delegates);
				version.setForward(forward);
				
				dbo.setVersionDBO(version);
				
				// isrps is an integer flag where 1 means true; the additional info text is only
				// loaded for such publications.
				boolean isRPS = (rs.getInt("isrps") == 1);
				dbo.setRPS(isRPS);
				
				if (isRPS)
				{
				    // A NULL additionalinfo column is stored as an empty string, so callers of an
				    // RPS publication never see null there.
				    dbo.setAdditionalInfo(rs.getString("additionalinfo") != null ? rs.getString("additionalinfo") : "");
				}
			}
			
			// The count uses the publicationId argument, so it covers every version of the
			// publication regardless of the access check applied to the main query.
			if (dbo != null)
			{
				// count the versions of the publication
				ps1 = new PreparedStatementLoggable(thisClass, conn, "select count(id) as numversions from version where publicationid = ? ");
				// The ResultSet rs1 is not closed separately; it is released when ps1 is closed in
				// the finally block.
				ps1.setInt(1, publicationId);
				
				ResultSet rs1 = ps1.executeQuery();
				if (rs1.next()) {
					dbo.setVersionCount(rs1.getInt(1));
				}
			}
    	}
        catch (SQLException e)
        {            
			// The three checked failures that can arise here are all converted to
			// RWDBSQLException, so callers only handle the types this method declares.
			logger.error("Error in getDataSet1: ", e);
			throw new RWDBSQLException(e);
    	}
        catch (NewApproverServiceException e)
        {
            logger.error("Error in getDataSet1: ", e);
            throw new RWDBSQLException(e);
        }
        catch (MemberServiceException e)
        {
            logger.error("Error in getDataSet1: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
    		// Both statements are closed, ps1 possibly still null when no publication row was
    		// found.
    		BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps1, null);
		}
        
		return dbo;
    }
    
	/**
	 * Version-id variant of the open-ended access query; the caller appends the member list and
	 * the two closing parentheses.
	 */
	private static final String getDataSet1WithVersionIdSQLWithContentAccessCheck =
		"select p.*, p.id as publicationid, v.*, v.id as versionid, f.path" +
		" from publication p, folder f, version v" +
		" where p.id = v.publicationid and p.folderid = f.id " +
		" and v.id = ? " +
		" and p.folderid IN (" + SELECT_FOLDER_ACCESS_PERMISSIONS_WRF + " ";

	/**
	 * Counts the versions of the publication that owns the given version through a subquery, so
	 * only the version id has to be bound.
	 */
	private static final String getNumberOfVersionsByVersionId = 
		"select count(id) as numversions from version" +
        " where publicationid = (select publicationid from version where id = ?) ";

	private static final String getNumberOfVersions = 
		"select count(id) as numversions from version where publicationid = ? ";

	/**
	 * Both placeholders take the publication id: one matches workflow rows, the other finds the
	 * publication's folder to pick its approver rules; newest workflow row first.
	 */
	private static final String getWorkflowStatus = 
    	"select workflowstatus, delegateto from workflow where publicationid = ?" +
    	" and appruleid in (select id from approverrule where folderid = (select folderid from publication where id = ?)) order by id desc";

	/**
	 * Returns a row only when the third parameter is a member whose id is cached as a userid under
	 * the first parameter and differs from the second parameter.
	 */
	private static final String isMemberInGroup = 
    	"select id from member WHERE id IN (SELECT userid FROM membercache WHERE memberid = ? and userid != ?) and id = ?";

	/**
	 * Newest workflow row first for the given publication and version pair.
	 */
	private static final String selectWorkflowStatusForMovedPublication = 
    	"select workflowstatus from workflow where publicationid = ? and versionid = ? order by id desc";

	/**
	 * coalesce makes displaystatus fall back to status when displaystatus is NULL; only active
	 * rules are read.
	 */
	private static final String getApproverStatusForVersion = 
		"select aprvrtmpltdtlid, status, coalesce(displaystatus, status) as displaystatus" +
		" from aprvrrule ar " +
		" left outer join aprvrruleactnitm arai on  ar.id = arai.aprvrruleid" +
		" where ar.versionid = ? and ar.active = 1" ;

	/**
	 * Inner joins mean that only action items with an existing member row are returned.
	 */
	private static final String getPendingParticipantsForVersion =
		"select arai.memberid, m.fullname from aprvrruleactnitm arai, aprvrrule ar, member m " +
		" where ar.id = arai.aprvrruleid and arai.memberid = m.id and ar.versionid = ?";

	/**
	 * Finds the publication's default version starting from any one of its versions.
	 */
	private static final String getLatestVerison =
		"select default_version from publication where id = (select publicationid from version where id = ? )";

	/**
	 * The GROUP BY lists every selected column, which collapses rows that are identical in all of
	 * them.
	 */
	private static final String selectVersionById = "SELECT version.publicationid, version.id, version.title, version.description, version.subject, version.author, version.status, version.metaprops, version.expirationdate, version.createdate, version.aprvrtmpltdtlid, version.sequencenumber as sequencenumber" +
		" FROM version WHERE version.id=? GROUP BY version.publicationid, version.id, version.title, version.description, version.subject, version.author, version.status, version.metaprops, version.expirationdate, version.createdate, version.aprvrtmpltdtlid, version.sequencenumber";

	/**
	 * Returns the publication's folder id and name for a version, used to fill folder id and file
	 * name on VersionDBO objects.
	 */
	private static final String getFolderIdByVersionId = 
		"select p.folderid as folderid, p.name from version v, publication p where v.publicationid = p.id and v.id = ? ";

    /* Get the publication meta data for a version */
    static PublicationDBO getDataSet1WithVersionId(R2WConnection conn, String dialect, int memberId, int versionId, boolean doContentAccessCheck) throws RWDBSQLException, RWDataSourceException
    {
        // Same mapping as getDataSet1, with the row chosen by version id; there is no dialect
        // branch and no ordering because at most one version matches, and the version count is
        // taken through the version's publication.
        PublicationDBO dbo = null;
        PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		NewApproverDAO approverDAO = new NewApproverDAO();
		
        try 
		{ 	
			// Without the access check only the version id is bound; with it, the member list is
			// appended exactly as in getDataSet1.
			if (!doContentAccessCheck)
			{
				ps = new PreparedStatementLoggable(thisClass, conn, getDataSet1WithVersionIdSQLWithoutContentAccessCheck);
				ps.setInt(1, versionId);
			}
			else
			{   // if doContentAccessCheck
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
				
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i = 0; i < memberIds.size(); i++)
				{
					sb.append(memberIds.get(i) + (i < (memberIds.size()-1) ? ",": " "));
				}
				sb.append(" ))  ");
				
				ps = new PreparedStatementLoggable(thisClass, conn, getDataSet1WithVersionIdSQLWithContentAccessCheck + sb.toString());
				ps.setInt(1, versionId);
			}
			
			rs = ps.executeQuery();
    		
			// Only the first row is mapped into the DBO.
			if ( rs.next() )
			{
				dbo = new PublicationDBO();
				dbo.setExpirationAction(rs.getInt("expirationaction"));
				dbo.setFolderId(rs.getInt("folderid"));
				dbo.setFolderPath(rs.getString("path"));
				dbo.setGenerationLimit(rs.getInt("generationlimit"));
				dbo.setId(rs.getInt("publicationid"));
				dbo.setLatestVersionId(rs.getInt("default_version"));
				dbo.setName(rs.getString("name"));
				dbo.setPrimaryFormatId(rs.getInt("primaryformat_id"));
				dbo.setPubprofileId(rs.getInt("pubprofileid"));
				dbo.setRetentionQty(rs.getInt("retention_qty"));
				dbo.setRetentionUOM(rs.getString("retention_uom"));
				dbo.setTimeBased( rs.getInt("istimebased") == 1 );
				
				VersionDBO version = new VersionDBO();
				version.setAuthor(rs.getString("author"));
				version.setCreateDate(rs.getTimestamp("createdate"));
				version.setDescription(rs.getString("description"));
				version.setExpirationDate(rs.getTimestamp("expirationdate"));
				version.setId(rs.getInt("versionid"));
				version.setMetaProperties(rs.getString("metaprops"));
				version.setPublicationId(rs.getInt("publicationid"));
				version.setStatus(rs.getInt("status"));
				version.setSubject(rs.getString("subject"));
				version.setTitle(rs.getString("title"));
				version.setFolderId(rs.getInt("folderid"));
				version.setFileName(rs.getString("name"));
				version.setSequenceNumber(rs.getInt("sequencenumber"));
				
				// Uses the versionId argument, which equals the mapped row's version id because
				// the query selected the row by it.
				int actualParticipant = approverDAO.getActualParticipant(conn, versionId);
				
				int pendingParticipant = actualParticipant;
				
				Map<Integer, Integer> delegates = null;
				
				Map<Integer, Integer> forward = approverDAO.getForward(conn, versionId);
				
				// Unlike getDataSet1, when there is neither a forward nor delegates the pending
				// participant is read from NewApproverDAO without the MemberDAO.isGroup test.
				if (forward == null)
				{
					delegates = approverDAO.getDelegates(conn, versionId);
					
					if (delegates == null)
					{
						pendingParticipant = approverDAO.getPendingParticipant(conn, versionId);
					}
				}
				else
				{
					pendingParticipant = approverDAO.getPendingParticipant(conn, versionId);
				}
				
				version.setPendingParticipant(pendingParticipant);
				version.setActualParticipant(actualParticipant);
				
				version.setDelegates(delegates);
				version.setForward(forward);
				
				dbo.setVersionDBO(version);
				
				boolean isRPS = (rs.getInt("isrps") == 1);
				dbo.setRPS(isRPS);
				
				if (isRPS)
				{
				    dbo.setAdditionalInfo(rs.getString("additionalinfo") != null ? rs.getString("additionalinfo") : "");
				}
			}
			// The first statement is closed before ps is reused for the count query, so only one
			// statement is open at a time; its result set goes with it.
			if (dbo != null)
			{
				// count the versions of the publication
				BaseDB.quietClose(ps, null);
				ps = new PreparedStatementLoggable(thisClass, conn, getNumberOfVersionsByVersionId);
				ps.setInt(1, versionId);
				rs = ps.executeQuery();
				
				if (rs.next()) {
					dbo.setVersionCount(rs.getInt(1));
				}
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getDataSet1WithVersionId: ", e);
			throw new RWDBSQLException(e);
		}
        catch (NewApproverServiceException e)
        {
            logger.error("Error in getDataSet1WithVersionId: ", e);
            throw new RWDBSQLException(e);
        }
		finally
		{
			BaseDB.quietClose(ps, null);
		}
        
		return dbo;
    }
	
	/* Get the version meta data */
    private static PublicationDBO getDataSet2(R2WConnection conn, PublicationDBO dbo) throws RWDBSQLException, RWDataSourceException
    {
		// Adds document and format data to the VersionDBO that stage 1 set, so dbo.getVersionDBO()
		// must be non-null when this runs; with no matching document the DBO is returned
		// unchanged.
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		VersionDBO version = dbo.getVersionDBO();
		int versionId = version.getId();

		try 
		{
			// Four bindings of the same id: the first fills version.id in the WHERE clause, the
			// rest fill the placeholders produced by
			// DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat, so the count must change
			// if that fragment's placeholder count changes.
			ps = new PreparedStatementLoggable(thisClass, conn, selectDefaultDocumentDataByVersionId);
			ps.setInt(1, versionId);
			ps.setInt(2, versionId);
			ps.setInt(3, versionId);
			ps.setInt(4, versionId);
			rs = ps.executeQuery();
			if ( rs.next() ) 
			{
				version.setDefaultDocumentId(rs.getInt(1));
				version.setFormatId(rs.getInt(2));
				version.setFileSize(rs.getLong(3));
				dbo.setVersionDBO(version);
				String imgFileName = rs.getString(4);
				// The image title is the file name up to its first dot, so "pdf.gif" gives "pdf";
				// a name without a dot makes substring throw StringIndexOutOfBoundsException, and
				// a NULL name throws NullPointerException.
				String imgTitle = imgFileName.substring(0,imgFileName.indexOf("."));
				// Any image file name containing "blank", such as "blank.gif", overrides the
				// derived title with "Unknown Filetype".
				if (imgFileName.indexOf("blank") != -1) {
					imgTitle = "Unknown Filetype";
				}
				
				dbo.setImgFileName(imgFileName);
				dbo.setImgTitle(imgTitle);
				// The format's message key is stored as read, including NULL.
				dbo.setMessageKey(rs.getString(5));
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getDataSet2: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return dbo;
   }
    
	/* Get the version meta data */
    private static PublicationDBO getDataSet2ByDocumentId(R2WConnection conn, PublicationDBO dbo, int documentId) throws RWDBSQLException, RWDataSourceException
    {
		// Same mapping as getDataSet2, but for the given document rather than the version's
		// default document, so the DBO reports that document's id, format and size.
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		VersionDBO version = dbo.getVersionDBO();

		try 
		{
			// This inline text matches selectDefaultDocumentDataByDocumentId; if one changes, the
			// other must follow to keep both document lookups consistent.
			ps = new PreparedStatementLoggable(thisClass, conn, 
					"SELECT document.id, document.formatid, document.filesize, format.image_filename, " +
							"format.messagekey FROM document JOIN format on document.formatid = " +
							"format.id WHERE document.status <> 5 AND document.id = ? ");
			ps.setInt(1, documentId);
			rs = ps.executeQuery();
			if ( rs.next() ) 
			{
				version.setDefaultDocumentId(rs.getInt(1));
				version.setFormatId(rs.getInt(2));
				version.setFileSize(rs.getLong(3));
				dbo.setVersionDBO(version);
				String imgFileName = rs.getString(4);
				String imgTitle = imgFileName.substring(0,imgFileName.indexOf("."));
				if (imgFileName.indexOf("blank") != -1) {
					imgTitle = "Unknown Filetype";
				}
				
				dbo.setImgFileName(imgFileName);
				dbo.setImgTitle(imgTitle);
				dbo.setMessageKey(rs.getString(5));
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getDataSet2ByDocumentId: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return dbo;
   }
	
    /* Get the workflow meta data */
    private static PublicationDBO getDataSet3(R2WConnection conn, PublicationDBO dbo, int versionId, int memberIdx, String dialect) throws RWDBSQLException, RWDataSourceException
    {
        // Fills approval status and the first pending participant for the publication's default
        // version, writing onto both the PublicationDBO and its VersionDBO, which must already be
        // set.
        PreparedStatementLoggable ps = null;
        PreparedStatementLoggable ps2 = null;
        PreparedStatementLoggable ps3 = null;
		ResultSet rs = null;
		ResultSet rs3 = null;
		
		List<String> pendingParticipants = new ArrayList<String>();
		List<Integer> pendingParticipantIds = new ArrayList<Integer>();
		boolean isPendingActionOnUser = false;
		
		// The workflow status is reset to an empty string before any query runs, so the DBO does
		// not keep a value from an earlier stage.
		dbo.setWorkflowStatus("");
		
		try 
		{
		    conn.getDatabaseDialect().getSQLFunctions().getFunction(SQLFunctions.FunctionName.CONCAT);

			// Starts as the given version and is replaced by the publication's default_version
			// when that is greater than zero; for version 42 of a publication whose default is 45,
			// status is read for 45, while a default of 0 or NULL keeps 42.
			int latestVersion = versionId;
			
			ps3 = new PreparedStatementLoggable(thisClass, 
					conn,
					"select default_version from publication" + 
					" where id = (select publicationid" +
					" from version where id = ? )");
			
            ps3.setInt(1, versionId);
            rs3 = ps3.executeQuery();
			
			// The && short-circuits, so getInt is only called after next() has positioned the
			// cursor on a row.
			if(rs3.next() && rs3.getInt(1) > 0)
				latestVersion = rs3.getInt(1);
			
			// Get the status
            ps = new PreparedStatementLoggable(thisClass, 
					conn,
                    "select aprvrtmpltdtlid, status" +
                    ", coalesce(displaystatus, status" +
                    ") as displaystatus" +
                    " from aprvrrule ar"+
                    "  left outer join aprvrruleactnitm arai on  ar.id" +
                    " = arai.aprvrruleid" +
                    " where ar.versionid = ? and ar.active = 1");
            
			ps.setInt(1, latestVersion);
			rs = ps.executeQuery();
			// Only the first row is used; the outer join yields one row per action item of an
			// active rule, and without ORDER BY which of them comes first is up to the database.
			if (rs.next())
			{
				// The same status and display status are copied onto both the publication and its
				// version, so either object can be asked.
				dbo.setApproverStatus(rs.getInt("status"));
				dbo.getVersionDBO().setApproverStatus(rs.getInt("status"));
                dbo.setApproverDisplayStatus(rs.getInt("displaystatus"));
                dbo.getVersionDBO().setApproverDisplayStatus(rs.getInt("displaystatus"));
                dbo.getVersionDBO().setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
            }

			// pending participant of the version
			ps2 = new PreparedStatementLoggable(thisClass, 
					conn,
					"select arai.memberid, m.fullname from aprvrruleactnitm arai, aprvrrule ar, member m  where ar.id = arai.aprvrruleid and arai.memberid = m.id"+
					" and ar.versionid = ?");
			
            ps2.setInt(1, latestVersion);
			
            ResultSet rs2 = ps2.executeQuery();
			
			// Only the first row is read, so the lists hold at most one entry, and the
			// pending-action flag becomes true as soon as any action item with a member exists for
			// the version, whoever that member is.
			if (rs2.next())
			{
				dbo.getVersionDBO().setParticipant(rs2.getString("fullname"));
				
				pendingParticipantIds.add(Integer.valueOf(rs2.getInt("memberid")));

				pendingParticipants.add(rs2.getString("fullname"));

				isPendingActionOnUser = true;
			}

			// Both lists are set even when empty, so callers receive empty lists rather than null.
			dbo.setPendingParticipantsIds(pendingParticipantIds);
			dbo.setPendingParticipants(pendingParticipants);
			dbo.setPendingActionOnUser(isPendingActionOnUser);
		}
		catch (SQLException e)
		{
			logger.error("Error in getDataSet3: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps2, null);
			BaseDB.quietClose(ps3, null);
		}
		
		return dbo;
    }
    
    /* Get the default document data of a version */
    private static final String selectDefaultDocumentDataByVersionId = "SELECT document.id, document.formatid, document.filesize, format.image_filename, format.messagekey" +
    	" FROM document JOIN format on document.formatid = format.id join version ON version.id = document.versionid" +
    	" WHERE document.status <> 5 AND version.id = ? " +
	"AND document.id = " + DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("?");
    
	/**
	 * Document and format data for one document, skipping documents with status 5; the result
	 * columns match selectDefaultDocumentDataByVersionId.
	 */
	private static final String selectDefaultDocumentDataByDocumentId = 
		"SELECT document.id," +
		" document.formatid," +
		" document.filesize," +
		" format.image_filename," +
		" format.messagekey" +
		" FROM document JOIN format" +
		" on document.formatid = format.id" +
		" WHERE document.status <> 5 AND document.id = ? ";

    /**
     * Looks up members by exact email match; more than one member can share an email.
     */
    private static final String userQuery = "select fullname from member where email = ?";

	/* Get the user name for the provided email address */
    private static String getFullNameByEmail(R2WConnection conn, String email) throws RWDBSQLException, RWDataSourceException
    {
		// Returns null when no member has the email; when several do, the loop keeps the last row
		// read, whose order the query does not fix.
		PreparedStatementLoggable ps = null;
		String name = null;
        try
		{
			ps = new PreparedStatementLoggable(thisClass, 
					conn,
					userQuery);
			
            // The email is trimmed before binding, so surrounding spaces do not affect the match;
            // a null email throws NullPointerException here.
            ps.setString(1, email.trim());
			
			ResultSet rs = ps.executeQuery();
			// Every row is read and the last one wins.
			while(rs.next())
			{
				name = rs.getString(1);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getFullNameByEmail: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return name;
    }
    
    /**
     * Members with type 3 are excluded by the query, so their ids resolve to null here.
     */
    private static final String userQuery1 = "select type, fullname, domain, name from member where id = ? and type != 3";

	/**
	 * Get the display name for the provided participant Id
	 * @param conn the connection
	 * @param id the ID of the participant to look up
	 * @return the display name of the participant, or null if it could not be found
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 */
    private static String getParticipantNameById(R2WConnection conn, int id) throws RWDBSQLException, RWDataSourceException
    {
		PreparedStatementLoggable ps = null;
		String name = null;
        try
		{
			ps = new PreparedStatementLoggable(thisClass, 
					conn,
					userQuery1);
			
            ps.setInt(1, id);
			
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				int type = rs.getInt(1);
				
				// Column indexes follow userQuery1: 1 type, 2 fullname, 3 domain, 4 name.
				if(type == 1)
				{
					name = rs.getString(2);
				}
				else if (type == 2)
				{
					name = rs.getString(3)+"\\"+rs.getString(4);
				}
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getParticipantNameById: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return name;
    }

    /**
     * Profile columns in a fixed order read by position below; because the generation limit
     * appears twice, the profile id and datebased are columns 17 and 18, so any change to this
     * list shifts those indexes.
     */
    private static final String getPubprofile = 
	"select lastmodified_dt, pub_primaryfrmt_id, " +
        "vrsn_defaultauthor, active, vrsn_defaulttitle, " +
        "pub_retention_qty, userid, pub_retention_uom, " +
        "vrsn_defaultdesc, profilename, pub_istimebased, description, " +
        "pub_expaction, vrsn_subject, pub_generationlimit, " +
        "pub_generationlimit, " +
        "id, datebased from pubprofile " +
        "where id = (select pubprofileid from publication" +
        " where id = ?)";

    /**
     * Same column list as getPubprofile, but the profile is found through the version's own
     * pubprofileid, so the bound value is a version id.
     */
    private static final String setPubprofile =
    	"select lastmodified_dt, pub_primaryfrmt_id, " +
        "vrsn_defaultauthor, active, " +
        "vrsn_defaulttitle, pub_retention_qty, " +
        "userid, pub_retention_uom, vrsn_defaultdesc, " +
        "profilename, pub_istimebased, description, " +
        "pub_expaction, vrsn_subject, pub_generationlimit, " +
        "pub_generationlimit, id, datebased from pubprofile " +
        "where id = (select pubprofileid from version" +
    	" where id = ?)";

	/* Get the publication profile of the provided version */
    public static PubprofileDBO setPubprofileByPublication(R2WConnection conn, int versionId) throws RWDBSQLException, RWDataSourceException
    {
        // Despite its name, this reads the profile linked to the version's pubprofileid; returns
        // null when the version has no matching profile row, otherwise the profile with its
        // conversions and delete-source flag.
        PreparedStatementLoggable ps = null;
		PubprofileDBO dbo = null;

		try
		{
			ps = new PreparedStatementLoggable(thisClass, 
					conn,
					setPubprofile);
			ps.setInt(1, versionId);

			ResultSet rs = ps.executeQuery();

			if (rs.next())
			{
				dbo = new PubprofileDBO();
				dbo.setLastModifiedDate(rs.getTimestamp(1));
				dbo.setPubPrimaryFormatId(rs.getInt(2));
				dbo.setVersionDefaultAuthor(rs.getString(3));
				dbo.setActive(rs.getInt(4) == 1);
				dbo.setVersionDefaultTitle(rs.getString(5));
				dbo.setPubRetentionQty(rs.getInt(6));
				dbo.setUserId(rs.getInt(7));
				dbo.setPubRetentionUOM(rs.getString(8));
				dbo.setVersionDefaultDescription(rs.getString(9));
				dbo.setProfileName(rs.getString(10));
				dbo.setTimeBased(rs.getInt(11) == 1);
				dbo.setDescription(rs.getString(12));
				dbo.setPubExpaction(rs.getInt(13));
				dbo.setVersionSubject(rs.getString(14));
				dbo.setPubGenerationLimit(rs.getInt(15));
				// column 16 repeats the generation limit
				dbo.setId(rs.getInt(17));

				dbo.setDateBased(rs.getBoolean(18));
			}
			if (dbo != null)
			{
				int pubProfileId = dbo.getId();
				// Conversions and the delete-source flag are loaded only after the profile id has
				// been read from column 17.
				List<Conversion> conversions = PubProfileDAO.getConversionsByPubprofileId(conn, pubProfileId);

				dbo.setConversions(conversions);

				// getDelSrc returns -1 when the profile has no conversion rules, and only the
				// value 1 turns the delete-source flag on.
				int deleteSrc = getDelSrc(conn, pubProfileId);

				dbo.setDeleteSource(deleteSrc == 1);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getPubprofileByPublication: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}

		return dbo;
    }

	/* Get the publication profile of the provided publication */
    public static PubprofileDBO getPubprofileByPublication(R2WConnection conn, int publicationId) throws RWDBSQLException, RWDataSourceException
    {
		// Reads the profile linked to the publication's pubprofileid; returns null when there is
		// none, otherwise the profile with its conversions and delete-source flag.
		PreparedStatementLoggable ps = null;
		PubprofileDBO dbo = null;
        
		try 
		{
			ps = new PreparedStatementLoggable(thisClass, 
					conn,
					getPubprofile);
            ps.setInt(1, publicationId);
			
            ResultSet rs = ps.executeQuery();
            
			if (rs.next()) 
			{
				dbo = new PubprofileDBO();
				dbo.setLastModifiedDate(rs.getTimestamp(1));
				dbo.setPubPrimaryFormatId(rs.getInt(2));
				dbo.setVersionDefaultAuthor(rs.getString(3));
				dbo.setActive(rs.getInt(4) == 1);
				dbo.setVersionDefaultTitle(rs.getString(5));
				dbo.setPubRetentionQty(rs.getInt(6));
				dbo.setUserId(rs.getInt(7));
				dbo.setPubRetentionUOM(rs.getString(8));
				dbo.setVersionDefaultDescription(rs.getString(9));
				dbo.setProfileName(rs.getString(10));
				dbo.setTimeBased( rs.getInt(11) == 1);
				dbo.setDescription(rs.getString(12));
				dbo.setPubExpaction(rs.getInt(13));
				dbo.setVersionSubject(rs.getString(14));
				dbo.setPubGenerationLimit(rs.getInt(15));
				// column 16 repeats the generation limit
				dbo.setId(rs.getInt(17));
				
				dbo.setDateBased(rs.getBoolean(18));
			}
			if (dbo != null)
			{
				int pubProfileId = dbo.getId();
				List<Conversion> conversions = PubProfileDAO.getConversionsByPubprofileId(conn, pubProfileId);
				dbo.setConversions(conversions);
				
				// Same rule as the version-based lookup: only a delete_src_format value of 1 sets
				// deleteSource.
				int deleteSrc = getDelSrc(conn,pubProfileId);
				dbo.setDeleteSource(deleteSrc == 1);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getPubprofileByPublication: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return dbo;
    }

    /**
     * DISTINCT reduces the rules of one profile to their distinct delete_src_format values.
     */
    private static final String selectDelSrcCnvrnrule = 
		"select DISTINCT delete_src_format from cnvrsnrule where pubprofile_id = ?";

	/* Get the delete Src flag */
    public static int getDelSrc(R2WConnection conn, int pubprofileid) throws RWDBSQLException, RWDataSourceException
    {
    	// Returns the delete_src_format of the profile's conversion rules, or -1 when the profile
    	// has none.
    	PreparedStatementLoggable ps = null;

		try 
		{
			ps = new PreparedStatementLoggable(thisClass, 
					conn,
					selectDelSrcCnvrnrule);
            ps.setInt(1, pubprofileid);

			ResultSet rs = ps.executeQuery();

			// No rule rows gives -1; the finally block still closes the statement after this
			// return.
			if (!rs.next())
            {
				return -1;
            }

			// If the profile's rules hold different values, several rows come back and only the
			// first is returned, in an order the query does not fix.
			return rs.getInt(1);
		}
		catch (SQLException e)
		{
			logger.error("Error in getDelSrc: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
    }

	/**
	 * Exact match on publication name within one folder.
	 */
	private static String getPublicationByNameAndFolderId = "select id from publication where name = ? and folderid = ?";
	
	/**
	 * Get a PublicationDBO for the provided name and folder id. Return null if no publication with the provided name and id could be found
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param name The name of the Publication to get
	 * @param folderId the id of the folder where this publication exists
	 * @param doContentAccessCheck
	 * @param dialect the current dialect
	 * @return The PublicationDBO if the version exists or null if it does not exist
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static PublicationDBO getPublicationByNameAndFolderId(R2WConnection conn, int memberId, String name, int folderId, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Returns null when no publication has that name in the folder; otherwise the first
		// matching id is loaded through getPublication, which can itself return null when the
		// access check filters it out.
		PreparedStatementLoggable ps = null;
		PublicationDBO dbo = null;
		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, getPublicationByNameAndFolderId);
			ps.setString(1, name);
			ps.setInt(2, folderId);
			
			ResultSet rs = ps.executeQuery();
			
			if(rs.next())
			{
				int publicationId = rs.getInt(1);
				// ps is still open while getPublication runs its own statements on the same
				// connection.
				dbo = getPublication(conn, memberId, publicationId, doContentAccessCheck, dialect);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getPublicationByNameAndFolderId: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return dbo;
	}
    
    /**
     * Gate query returning the publication id only when its folder grants access; the caller
     * appends the member list suffix to close it.
     */
    private static final String memberHasContentAccessOnPublication = 
		"select p.id from publication p where p.id = ?" +
		" and p.folderid IN (" + SELECT_FOLDER_ACCESS_PERMISSIONS_WRF;
	
	/**
	 * Every version of the publication, in no fixed order.
	 */
	private static final String getVersionsByPublicationIdWithContentAccess =
		"select id from version where publicationid = ?";

	/**
	 * Returns the id of a publication with the given name in the folder, if any.
	 */
	private static final String publicationByNameExistsInFolderSQL = "select id from publication where name =? and folderid = ?";

	/**
	 * Get all the VersionDBOs for a publication
	 * @param conn the connection
	 * @param dialect the current dialect
	 * @param memberId Id of the Member
	 * @param publicationId The ID of the publication wherefrom the versions are to be retrieved
	 * @param doContentAccessCheck
	 * @return A List of all the VersionDBOs belonging to a publication
	 * @throws RWDBSQLException if there is an unexpected error
	 */
	public static List<VersionDBO> getVersionsByPublicationId(R2WConnection conn, String dialect, int memberId, int publicationId, boolean doContentAccessCheck) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Lists every version of the publication as a VersionDBO loaded through getVersionById; an
		// access failure or a non-positive id gives an empty list rather than null.
		List<VersionDBO> versionDBOs = new ArrayList<VersionDBO>();
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;

		try
		{
			VersionDBO dbo = null;
			// With the access check on, publicationId is overwritten with the gate query's result:
			// the same id when permitted, -1 when not, which the next test turns into an empty
			// result.
			if (doContentAccessCheck)
			{
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
				
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i = 0; i < memberIds.size(); i++)
				{
					sb.append(memberIds.get(i) + (i < (memberIds.size()-1) ? ",": " "));
				}
				sb.append(" ))  ");

				ps1 = new PreparedStatementLoggable(thisClass, conn, memberHasContentAccessOnPublication + sb.toString());
				ps1.setInt(1, publicationId);
				ResultSet rs = ps1.executeQuery();
				if (rs.next())
				{
					publicationId = rs.getInt(1);
				}
				else
				{
					publicationId = -1;
				}
			}
			
			// Only positive ids are looked up, so 0 or a negative id returns an empty list even
			// without the access check.
			if (publicationId > 0)
			{
				ps2 = new PreparedStatementLoggable(thisClass, conn,	getVersionsByPublicationIdWithContentAccess);
				ps2.setInt(1, publicationId);
				ResultSet rs = ps2.executeQuery();
				
				while (rs.next())
				{
					int versionId = rs.getInt(1);
					// getVersionById returns null when its joined query finds no row, and the
					// value is added to the list as returned.
					dbo = getVersionById(conn, versionId);
					versionDBOs.add(dbo);
				}
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getVersionsByPublicationId: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}
		
		return versionDBOs;
	}

	/**
	 * Determines if a publication with the provided name exists within a folder
	 * @param conn The connection
	 * @param name The name of the publication
	 * @param folderId The id of the folder to check for the named publication
	 * @return true if the publication exists, and false if it does not
	 * @throws RWDBSQLException if there is an unexpected error
	 */
	public static boolean publicationByNameExistsInFolder(R2WConnection conn, String name, int folderId) throws RWDBSQLException, RWDataSourceException
	{
		// Returns true when the first matching publication id is greater than zero.
		PreparedStatementLoggable ps = null;
		boolean publicationByNameExistsInFolder = false;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, 
            		conn,
					publicationByNameExistsInFolderSQL);
            
            ps.setString(1, name);
            ps.setInt(2, folderId);
			
            ResultSet rs = ps.executeQuery();

	    	if (rs.next())
            {
	    		// A row whose id is 0 or negative counts as not existing.
	    		publicationByNameExistsInFolder = rs.getInt(1) > 0;
	    	}
		}
		catch (SQLException e)
		{
			logger.error("Error in publicationByNameExistsInFolder: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return publicationByNameExistsInFolder;
	}
	
	/**
	 * Documents of the publication's default version with the open-ended access fragment; the
	 * caller inserts the member list suffix between this and the ordering part.
	 */
	private static final String getdocumentIdWithContentAccessPart1 =
	"select document.id docid, document.formatid, publication.primaryformat_id" +
	" from document" +
	" join version on version.id = document.versionid" +
	" join publication on publication.default_version = document.versionid" +
	" where publication.id = ? and publication.folderid IN (" +
	SELECT_FOLDER_ACCESS_PERMISSIONS_WRF + " ";
	
	/**
	 * Highest document id first, which getDocumentIdByPublication relies on for its fallback
	 * choice.
	 */
	private static final String getdocumentIdWithContentAccessPart2 = "order by document.id desc";
	
	/**
	 * Documents of the publication's default version, highest document id first.
	 */
	private static final String getdocumentIdWithoutContentAccess = 
		"select document.id docid, document.formatid, publication.primaryformat_id" +
		" from document join version on version.id = document.versionid" +
		" join publication on publication.default_version = document.versionid" +
		" where publication.id = ? order by document.id desc";

	/**
	 * Get the new-id or best guess id for a publication in a folder
	 * @param conn the connection
	 * @param dialect the current dialect
	 * @param memberId Id of the Member
	 * @param publicationId The id of the publication for which the document id is to be retrieved
	 * @param doContentAccessCheck
	 * @return The id of the most recent version of the document in the default format else the id of the most recent version of the document
	 * @throws RWDBSQLException if there is an unexpected error
	 */
	public static int getDocumentIdByPublication(R2WConnection conn, String dialect, int memberId, int publicationId, boolean doContentAccessCheck) throws RWDBSQLException, RWDataSourceException
	{
		// Picks a document of the publication's default version: the first row, which has the
		// highest id, is the fallback, and a row whose format matches the publication's primary
		// format takes precedence; -1 when there are no rows or access is refused.
		PreparedStatementLoggable ps = null;
		int documentId = -1;
		
		try
		{
			if (doContentAccessCheck)
			{
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
				
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i = 0; i < memberIds.size(); i++)
				{
					sb.append(memberIds.get(i) + (i < (memberIds.size()-1) ? ",": " "));
				}
				sb.append(" ))  ");
				ps = new PreparedStatementLoggable(thisClass, conn, getdocumentIdWithContentAccessPart1 + sb.toString() + getdocumentIdWithContentAccessPart2);
				ps.setInt(1, publicationId);
			}
			else
			{
				ps = new PreparedStatementLoggable(thisClass, conn, getdocumentIdWithoutContentAccess);
				ps.setInt(1, publicationId);
			}
			
			ResultSet rs = ps.executeQuery();
			// Trace: rows (doc 30, format 4) then (doc 28, format 2) with primary format 2 give
			// 28; if no row matches the primary format the result stays 30.
			while (rs.next())
			{
				if (documentId == -1)
				{
					documentId = rs.getInt(1);
				}
				
				// Column 2 is the document format and column 3 the publication's primary format; a
				// NULL primary format reads as 0.
				if (rs.getInt(2) == rs.getInt(3))
				{
					documentId = rs.getInt(1);
					break;
				}
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getDocumentIdByPublication: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return documentId;
	}
	
	/**
	 * Name-and-path variant of the open-ended access query; its member list suffix closes only the
	 * member list, and the ordering part supplies the parenthesis that ends the folderid subquery.
	 */
	private static final String getdocumentIdByPublicationNameAndFolderPathWithContentAccessPart1 =
		"select document.id docid, document.formatid, publication.primaryformat_id" +
		" from document" +
		" join version on version.id = document.versionid" +
		" join publication on publication.default_version = document.versionid" +
		" join folder on folder.id = publication.folderid" +
		" where folder.path = ? and publication.name = ? and " +
		"publication.folderid IN (" + SELECT_FOLDER_ACCESS_PERMISSIONS_WRF + " ";	
	
	/**
	 * Starts with the closing parenthesis of the folderid IN subquery before the descending
	 * document order.
	 */
	private static final String getdocumentIdByPublicationNameAndFolderPathWithContentAccessPart2 = ")order by document.id desc";

	/**
	 * Documents of the default version of the publication with this name in the folder with this
	 * path, highest document id first.
	 */
	private static final String getdocumentIdByPublicationNameAndFolderPathWithoutContentAccess =  
		"select document.id docid, document.formatid, publication.primaryformat_id" +
		" from document join version on version.id = document.versionid" +
		" join publication on publication.default_version = document.versionid" +
		" join folder on folder.id = publication.folderid" +
		" where folder.path = ? and publication.name = ? order by document.id desc";

	/**
	 * Returns the publication id and name for a document through its version; callers here read
	 * only the id column.
	 */
	public static final String selectPublicationIdByDocumentId =
		"select p.id as pubid " +
		", p.name as pubname " +
		" from publication p " +
		" join version v on v.publicationid = p.id " +
		" join document d on d.versionid = v.id where d.id = ? ";

	/**
	 * Inner joins mean that a document whose version or publication row is missing yields no
	 * version id.
	 */
	private static final String getVersionIdByDocumentIdWithoutContentAccess =
		" SELECT d.versionid  FROM document d" +
		" join version v on d.versionid = v.id" +
		" join publication p on v.publicationid = p.id" +
		" where d.id = ? ";

	/**
	 * Get the new-id or best guess id for a publication in a folder
	 * @param conn the connection
	 * @param dialect the current dialect
	 * @param memberId Id of the Member
	 * @param name The name of the publication
	 * @param path the path of the folder to check for this publication
	 * @param doContentAccessCheck
	 * @return The id of the most recent version of the document in the default format else the id of the most recent version of the document
	 * @throws RWDBSQLException if there is an unexpected error
	 */
	public static int getDocumentIdByPublicationNameAndFolderPath(R2WConnection conn, String dialect, int memberId, String name, String path, boolean doContentAccessCheck) throws RWDBSQLException, RWDataSourceException
	{
		// Same selection rule as getDocumentIdByPublication, but the publication is found by
		// folder path and name; returns -1 when nothing matches.
		PreparedStatementLoggable ps = null;
		int documentId = -1;
		
		try
		{
			if (doContentAccessCheck)
			{
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
				
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i = 0; i < memberIds.size(); i++)
				{
					sb.append(memberIds.get(i) + (i < (memberIds.size()-1) ? ",": " "));
				}
				// Closes only the member list, unlike the other builders, because the ordering
				// part that follows begins with the parenthesis closing the folderid subquery.
				sb.append(" )  ");
				ps = new PreparedStatementLoggable(thisClass, conn, getdocumentIdByPublicationNameAndFolderPathWithContentAccessPart1 + sb.toString() + getdocumentIdByPublicationNameAndFolderPathWithContentAccessPart2);
				// Bind order follows the placeholder order in both queries: folder path first,
				// publication name second.
				ps.setString(1, path);
				ps.setString(2, name);
			}
			else
			{
				ps = new PreparedStatementLoggable(thisClass, conn, getdocumentIdByPublicationNameAndFolderPathWithoutContentAccess);
				ps.setString(1, path);
				ps.setString(2, name);
			}
			
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				if (documentId == -1)
				{
					documentId = rs.getInt(1);
				}
				
				if (rs.getInt(2) == rs.getInt(3))
				{
					documentId = rs.getInt(1);
					break;
				}
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getDocumentIdByPublicationNameAndFolderPath: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return documentId;
	}
	
	/**
	 * Get the most recent version of the publication to which the document id corresponds
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param documentId The id of any document associated with this publication
	 * @param doContentAccessCheck
	 * @param dialect the current dialect
	 * @return a PublicationDBO
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static PublicationDBO getPublicationWithLatestVersionByDocumentId(R2WConnection conn, int memberId, int documentId, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Maps a document to its publication and loads that publication through getPublication, so
		// the version in the result is the publication's newest one rather than the document's own
		// version.
		PreparedStatementLoggable ps = null;
		PublicationDBO dbo = null;
		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, selectPublicationIdByDocumentId);
			ps.setInt(1, documentId);
			ResultSet rs = ps.executeQuery();
			
			if(rs.next())
			{
				int publicationId = rs.getInt(1);
				// Only the first row is used; a document belongs to one version and publication
				// through the joins.
				dbo = getPublication(conn, memberId, publicationId, doContentAccessCheck, dialect);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getPublicationWithLatestVersionByDocumentId: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return dbo;
	}
	
	/**
	 * Get the version to which this document id corresponds and then retrieve the publication details for this version
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param documentId The ID of the document for which the publication or new-id details have to be retrieved
	 * @param doContentAccessCheck
	 * @param dialect the current dialect
	 * @return a PublicationDBO
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static PublicationDBO getPublicationByDocumentId(R2WConnection conn, int memberId, int documentId, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Loads the publication as seen from one document: the document's version supplies the
		// version data, and the document itself supplies document id, format and file size;
		// returns null when the version lookup fails.
		PublicationDBO dbo = null;
		
		// Returns -1 when the document does not exist or, with the access check on, its folder is
		// not readable by the member's associations.
		int versionId = getVersionIdByDocumentId(conn, dialect, memberId, documentId, doContentAccessCheck);
		
		// Strictly greater than DEFAULT_VERSION_ID, so -1 and version id 1 both leave dbo null,
		// while version 2 and above are loaded.
		if (versionId > DEFAULT_VERSION_ID)
		{
			dbo = getDataSet1WithVersionId(conn, dialect, memberId, versionId, doContentAccessCheck);
			
			if(dbo != null)
			{
				// The document variant of stage 2 is used so the DBO reports the requested
				// document rather than the version's default document.
				dbo = getDataSet2ByDocumentId(conn, dbo, documentId);

				dbo = getDataSet3(conn, dbo, versionId, memberId, dialect);

				// Get Report Status data
				VersionStatusBO versionsStatus = VersionDAO.getVersionStatus(conn, dbo.getVersionDBO().getId());

				VersionDBO vdbo = dbo.getVersionDBO();

				vdbo.setReportStatus(versionsStatus);

				dbo.setVersionDBO(vdbo);
			}
		}
		
		return dbo;
	}
	
	/* Get version if user has access to it */
	private static final String getVersionIdByDocumentIdWithContentAccess = " SELECT d.versionid " +
		" FROM document d" +
		" join version v on d.versionid = v.id" +
		" join publication p on v.publicationid = p.id" +
		" where d.id = ? " +
		" and p.folderid IN (" + SELECT_FOLDER_ACCESS_PERMISSIONS_WRF + " ";
	
	/**
	 * Ends with a space so that getPublicationIdsByPublishDate can append its WHERE clause;
	 * without DISTINCT one id is returned per matching version.
	 */
	private static final String selectPublicationIdsByCreateDate =
		"select publicationid from version ";

	/**
	 * Joins documents and formats of the default version, so a publication appears once per
	 * document of that version and publications without such documents do not appear.
	 */
	private static final String selectPublicationIdByFolderIdWithoutContentAccess =
		"select p.id as id" +
		" from publication p " +
		" join document d on p.default_version = d.versionid " +
		" join format f on f.id = d.formatid " +
		" join version v on v.id = p.default_version " +
		" where p.folderid = ? " ;

	/**
	 * Appended after the folder condition; removes rows whose format extension is in the listed
	 * set, so a publication still appears through any other document of its default version.
	 */
	private static final String filterrps = " and f.extension not in ( 'rps', 'rat', 'rex')";
	
	/**
	 * Get any version ID corresponding to the document ID passed
	 * @param conn the connection
	 * @param dialect the current dialect
	 * @param memberId Id of the Member
	 * @param documentId The Document ID corresponding to which the version details have to be retrieved
	 * @param doContentAccessCheck
	 * @return version ID of the document ID passed
	 * @throws RWDBSQLException if there is an unexpected error
	 */
	public static int getVersionIdByDocumentId(R2WConnection conn, String dialect, int memberId, int documentId, boolean doContentAccessCheck) throws RWDBSQLException, RWDataSourceException
	{
		// Returns the version id of the document from the first matching row, or -1 when none
		// matches or access is refused.
		int versionId = -1;
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		try
		{
			if (!doContentAccessCheck)
			{
				ps = new PreparedStatementLoggable(thisClass, conn, getVersionIdByDocumentIdWithoutContentAccess);
				ps.setInt(1, documentId);
			}
			else
			{
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
				
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i = 0; i < memberIds.size(); i++)
				{
					sb.append(memberIds.get(i) + (i < (memberIds.size()-1) ? ",": " "));
				}
				sb.append(" ))  ");
				ps = new PreparedStatementLoggable(thisClass, conn, getVersionIdByDocumentIdWithContentAccess + sb.toString());
				ps.setInt(1, documentId);
			}
			rs = ps.executeQuery();
			if (rs.next())
			{
				versionId = rs.getInt(1);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getVersionIdByDocumentId: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return versionId;
	}

	/**
	 * Get the the list of publication id associated with versions between two publish dates
	 * @param conn the connection
	 * @param beginPublishDate the start publish date
	 * @param endPublishDate the end publish date
	 * @return a list of publication ids
	 * @throws RWDBSQLException if there is an unexpected error
	 */
	public static List<Integer> getPublicationIdsByPublishDate(R2WConnection conn, String beginPublishDate, String endPublishDate) throws RWDBSQLException, RWDataSourceException
	{
		// Builds one of four queries from the two date strings and returns the publication id of
		// every matching version; empty strings mean no bound on that side.
		PreparedStatementLoggable ps = null;
		String where = "";
		List<String> dateParams = new ArrayList<String>();
		List<Integer> publicationIds = new ArrayList<Integer>();
		try
		{
			// With both strings empty no WHERE clause is added and every version's publication id
			// is returned; a null string throws NullPointerException from equals.
			if (!beginPublishDate.equals("") && endPublishDate.equals(""))
			{
				where = "where createdate >= ?";
				dateParams.add(beginPublishDate);
			}
			if (!endPublishDate.equals("") && beginPublishDate.equals(""))
			{
				// The end value keeps its first ten characters and gets " 11:59:59 PM" appended,
				// so it must be at least ten characters long or substring throws
				// StringIndexOutOfBoundsException.
				endPublishDate = endPublishDate.substring(0, 10) + " 11:59:59 PM";
				where = "where createdate <= ?";
				dateParams.add(endPublishDate);
			}
			if (!beginPublishDate.equals("") && !endPublishDate.equals(""))
			{				
				endPublishDate = endPublishDate.substring(0, 10) + " 11:59:59 PM";
				where = "where createdate >= ? and createdate <= ?";
				dateParams.add(beginPublishDate);
				dateParams.add(endPublishDate);
			}
			// The WHERE text comes only from the fixed fragments above, and the date values
			// themselves are bound as parameters.
			ps = new PreparedStatementLoggable(thisClass, conn, selectPublicationIdsByCreateDate + where);
			for (int i = 0; i < dateParams.size(); i++)
			{
				// The dates are bound as strings, so the database converts them to timestamps
				// using its own parsing rules.
				ps.setString(i + 1, dateParams.get(i));
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				int publicationId = rs.getInt(1);
				// One entry per matching version, so a publication with several versions in the
				// range appears several times.
				publicationIds.add(new Integer(publicationId));
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getPublicationIdsByPublishDate: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return publicationIds;
	}
	
	/**
	 * Checks for versions between two publish dates and then retrieves the publications associated with all these versions
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param beginPublishDate the start date between which versions that are to be retrieved
	 * @param endPublishDate the end date between which versions that are to be retrieved
	 * @param doContentAccessCheck
	 * @param dialect the current dialect
	 * @return the list of publications
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static List<PublicationDBO> getPublicationsByPublishDate(R2WConnection conn, int memberId, String beginPublishDate, String endPublishDate, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Loads each publication id returned for the date range through getPublication; a
		// publication listed more than once is loaded and added once per occurrence, and null
		// results are skipped.
		List<PublicationDBO> publicationDBOs = new ArrayList<PublicationDBO>();
		List<Integer> publicationIds = getPublicationIdsByPublishDate(conn, beginPublishDate, endPublishDate);
		
		if (publicationIds != null)
		{
			int size = publicationIds.size();
			PublicationDBO dbo = null;
			
			for (int i = 0; i < size; i++)
			{
				int publicationId = publicationIds.get(i).intValue();
				// Each id costs the full four-stage publication load.
				dbo = getPublication(conn, memberId, publicationId, doContentAccessCheck, dialect);
				
				if (dbo != null)
				{
					publicationDBOs.add(dbo);
				}
			}
		}
		
		return publicationDBOs;
	}

	/**
	 * Folder listing with the open-ended access fragment; the caller appends the member list
	 * suffix that closes it.
	 */
	private static final String selectPublicationIdByFolderIdWithContentAccess =
		"select p.id as id" +
		" from publication p " +
		" join document d on p.default_version = d.versionid " +
		" join format f on f.id = d.formatid " +
		" join version v on v.id = p.default_version " +
		" where p.folderid = ? and p.folderid IN (" + SELECT_FOLDER_ACCESS_PERMISSIONS_WRF + " ";

	/**
	 * Counts distinct publications in the folder, counting a publication only through its chosen
	 * document: the newest document in the primary format, or, when the default version has no
	 * primary-format document, its newest document of any format.
	 */
	private static final String getCountPublicationIdByFolderIdWithoutContentAccessSortAndRangeSQLServer1 =
		"select count(distinct(p.id)) " +
		" from publication p join document d on p.default_version = d.versionid " + 
		" join format f on f.id = d.formatid" + 
		" join version v on v.id = p.default_version " + 
		" where d.id = (case when (d.formatid = p.primaryformat_id) then" +
		" (select max(id) from document  where formatid = p.primaryformat_id" + 
		" and versionid = p.default_version) else" +
		"  (select max(id) from document" + 
		" where versionid = p.default_version" + 
		" and  not exists " +
		" (select id from document" + 
		" where formatid = p.primaryformat_id" +
		" and versionid = p.default_version)) end) " +
		" and p.folderid = ? " ;
	
	/**
	 * Same text as the SQL Server count; getCountOfPublicationsInFolder appends the Oracle access
	 * suffix to it.
	 */
	private static final String getCountPublicationIdByFolderIdWithoutContentAccessSortAndRangeOracle1 =
		"select count(distinct(p.id))" +
		" from publication p " +
		" join document d on p.default_version = d.versionid" +
		" join format f on f.id = d.formatid " +
		" join version v on v.id = p.default_version " +
		" where d.id = (case when (d.formatid = p.primaryformat_id) then" +
		" (select max(id) from document  where formatid = p.primaryformat_id" +
		" and versionid = p.default_version) else" +
		"  (select max(id) from document" + 
		" where versionid = p.default_version" + 
		" and  not exists " +
		" (select id from document" +
		" where formatid = p.primaryformat_id" +
		" and versionid = p.default_version)) end) " +
		" and p.folderid = ? ";

	/**
	 * Get the publications in a folder
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param folderId The ID of the folder where the publications exist
	 * @param doContentAccessCheck
	 * @param isAuthorizedToViewReconciliationProcesses
	 * @param dialect the current dialect
	 * @return the list of publications in a folder 
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static List<PublicationDBO> getPublicationsInFolder(R2WConnection conn, int memberId, int folderId, boolean doContentAccessCheck, boolean isAuthorizedToViewReconciliationProcesses, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Lists the publications in a folder whose default version has at least one document; each
		// id is loaded once through getPublication.
		PreparedStatementLoggable ps = null;
		List<PublicationDBO> dbos = new ArrayList<PublicationDBO>();
		List<Integer> loadedIds = new ArrayList<Integer>();
		String query = null;
		try
		{
			if (doContentAccessCheck)
			{
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
				
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i = 0; i < memberIds.size(); i++)
				{
					sb.append(memberIds.get(i) + (i < (memberIds.size()-1) ? ",": " "));
				}
				sb.append(" ))  ");
				
				// The member list suffix closes the access subquery and the folderid IN clause
				// before any extension filter is added.
				query = selectPublicationIdByFolderIdWithContentAccess;
				
				query = query + sb.toString();
				
				// The extension filter is appended last so it joins the main WHERE clause rather
				// than the access subquery.
				if (!isAuthorizedToViewReconciliationProcesses)
				{
					query = query + filterrps;
				}
				
				ps = new PreparedStatementLoggable(thisClass, conn, query);
				ps.setInt(1, folderId);
			}
			else
			{
				query = selectPublicationIdByFolderIdWithoutContentAccess;
				
				if (!isAuthorizedToViewReconciliationProcesses)
				{
					query = query + filterrps;
				}
				
				ps = new PreparedStatementLoggable(thisClass, conn, query);
				ps.setInt(1, folderId);
			}
			
			ResultSet rs = ps.executeQuery();
			
			while (rs.next())
			{
				int publicationId = rs.getInt(1);
				// The folder query returns one row per document of the default version, so
				// repeated publication ids are skipped here.
				if (loadedIds.contains(publicationId))
				{
					continue;
				}
				loadedIds.add(publicationId);
				// The access check is turned off because the folder query above already applied it
				// when requested.
				PublicationDBO dbo = getPublication(conn, memberId, publicationId, false, dialect);
				dbos.add(dbo);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getPublicationsInFolder: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		return dbos;
	}
	
	/**
	 * Gets the sorted publication IDs in a folder within the range from..to
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param folderId the folder
	 * @param doContentAccessCheck
	 * @param isAuthorizedToViewReconciliationProcesses
	 * @param dialect the current dialect
	 * @param sortCode the sort order of the list
	 * @param from the first row of the range
	 * @param to the last row of the range
	 * @param catalog the catalog used to look up the pending participants
	 * @return a list of publications ids in a folder
	 * @throws RWDBSQLException if there is an unexpected error
	 * @throws RWDataSourceException if there is an unexpected error
	 * @throws VersionServiceException if there is an unexpected error
	 */
	public static List<Integer> getPublicationIdsInFolder(R2WConnection conn, int memberId,
			int folderId, boolean doContentAccessCheck, boolean isAuthorizedToViewReconciliationProcesses, 
			String dialect, int sortCode, int from, int to, CatalogDBO catalog)                       		
	    throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Returns one page of publication ids in a folder, sorted by sortCode; the SQL shape
		// depends on the sort group and the dialect, and pending participant sorting is paged in
		// memory instead of in SQL.
		PreparedStatementLoggable ps = null;
		List<Integer> publicationIds = new ArrayList<Integer>();
		List<Integer> versionIds = new ArrayList<Integer>();
		String getPublicationIdsInFolderQuery = "";
		
		// The raw clause goes inside ROW_NUMBER() OVER for SQL Server; the other form is appended
		// by the Oracle wrapper.
		final String sortClauseRaw = VersionDAO.getSortClauseRaw(sortCode);
		final String sortClause = VersionDAO.getSortClause(sortCode);
	    
	    // Retrieve records with row num in case of sql-server only.
		String rownumQuery = "";
	    // Only SQL Server numbers rows in the inner query; Oracle pages with ROWNUM in the outer
	    // wrapper.
	    if(dialect.equalsIgnoreCase("sqlserver"))
	    	rownumQuery = "Row_number() OVER ( " + sortClauseRaw + ") AS row_num,";

	    boolean isVersionBasedSorting = false, isDocumentBasedSorting = false, isApproverBasedSorting = false;
	    
	    // publication name and default sort codes
	    boolean isPublicationBasedSortintg = (sortCode == SortOrderConstants.SORT_ORDER_FILENAME_ASC ||
	    		sortCode == SortOrderConstants.SORT_ORDER_FILENAME_DESC ||
	    		sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC ||
	    		sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC);
	    
	    // VersionDAO decides which codes count as version-based; those also use the
	    // default-version query.
	    isVersionBasedSorting = VersionDAO.isVersionBasedSorting(sortCode);
	    
	    // Get document based info from pub
	    if (!(isPublicationBasedSortintg || isVersionBasedSorting))
	    {
	    	// format sort codes
	    	isDocumentBasedSorting = ((sortCode == SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC) || 
	    			(sortCode == SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC));
	    	
	    	// Picks one document per publication: the newest document in the primary format, or,
	    	// when the default version has none in that format, the newest document of any format.
	    	if(isDocumentBasedSorting) 
	    	{
	    		// folderId is an int, so concatenating it into the text adds only its decimal
	    		// digits; the file_size column gives the file size sort something to order by.
	    		getPublicationIdsInFolderQuery ="SELECT " + rownumQuery + " p.id AS pub_id" +
	                   ", d.id AS did" +
	                   ", d.extension" +
	                   ", d.filesize AS file_size" +
	                   ", d.formatid AS dformat" + 
	                   ", p.primaryformat_id AS pformat" +
	                   " FROM document d" +
	                   ", publication p " +
	                   " WHERE d.STATUS != 5 " +
	                   " AND p.default_version = d.versionid " +
	                   " AND p.folderid = " + folderId +
	                   " AND (         " +
	                   " d.id IN (" +
	                   "SELECT max(d.id)" +
	                   " FROM document d" +
	                   ", publication p" +
	                   " WHERE d.versionid = p.default_version" +
	                   " AND p.primaryformat_id = d.formatid GROUP BY p.id )" +
	                   // either we don't yet have a document referring to the primary format of the given pub or 
	                   // there exist at least one pub (with pub id not in the below query) that does:
	                   "      OR (         " +
	                   " d.id IN (" + 
	                   "SELECT max(d.id)" +
	                   " FROM document d" +
	                   ", publication p" +
	                   " WHERE d.versionid = p.default_version" +
	                   " AND p.primaryformat_id != d.formatid" +
	                   " GROUP BY p.id)" +
	                   "          AND         " +
	                   " p.id NOT IN (" +
	                   "SELECT p.id" +
	                   " FROM document d" +
	                   ", publication p" +
	                   " WHERE d.versionid = p.default_version" +
	                   " AND p.primaryformat_id = d.formatid)" +
	                   "         )" +
	                   "      ) ";
	    		
		       // Filters on the chosen document's extension, so a publication whose chosen
		       // document has one of these extensions drops out of the page.
		       if (!isAuthorizedToViewReconciliationProcesses)
		       {
		    	   getPublicationIdsInFolderQuery = getPublicationIdsInFolderQuery + " and d.extension not in ('rps', 'rat', 'rex')";
		       }
	    		
	    	} 
	        else 
	        {
	        	// approver sort codes
	        	isApproverBasedSorting = ((sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC) ||
	        			(sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC));
	        	
	        	if(isApproverBasedSorting) 
	    		{
	        		// One row per publication with its default version id; no row number is
	        		// selected because these rows are sorted and paged in memory.
	        		getPublicationIdsInFolderQuery = "select p.id" + 
	        		" as pub_id, v.id as versionid" +
	        		" from publication p" + 
	        		", version v " +
	        		" where p.id = v.publicationid" +
	        		" and p.default_version " +
	        		" = v.id" +
	        		" and p.folderid = " + folderId;
	    		}
	        	
		    	// Keeps only versions that have at least one document whose extension is outside
		    	// the listed set.
		    	if (!isAuthorizedToViewReconciliationProcesses) {
		    		getPublicationIdsInFolderQuery = getPublicationIdsInFolderQuery + " and v.id in" +
		    		"(select versionid from document where " +
		    		"extension not in('rps', 'rat', 'rex'))";
		    	}
	        }
	    } 
	    else 
	    {
	        // One row per publication for its default version, with the create date selected for
	        // version-based ordering.
	        getPublicationIdsInFolderQuery = "select " + rownumQuery + " p.id as pub_id, v.createdate" +
	        " from publication p" +
	        ", version v" +
	        ", folder f " +
	        " where p.folderid = f.id" +
	        " and p.id = v.publicationid" +
	        " and p.default_version = v.id" +
	        " and p.folderid =  "  + folderId;
	    	
	    	if (!isAuthorizedToViewReconciliationProcesses) {
	    		getPublicationIdsInFolderQuery = getPublicationIdsInFolderQuery + " and v.id in" +
	    		"(select versionid from document where " +
	    		"extension not in('rps', 'rat', 'rex'))";
	    	}
	    }

	    // The access restriction is appended after every other condition of the chosen query.
	    if(doContentAccessCheck)
	    {
	    	List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
			String csvMemberIds = StringUtil.collectionToDelimitedString(memberIds, ",");
			getPublicationIdsInFolderQuery = getPublicationIdsInFolderQuery + 
			" and folderid in (select distinct fa.folderid from folderaccess fa" + 
			" where fa.folderpermission in (" + folderPermissionWRF + ")" +
			" and fa.memberid in" +
			"(%)) ";

			// String.replace swaps every "%" in the whole query, so no other literal percent sign
			// may appear in these SQL strings.
			getPublicationIdsInFolderQuery = getPublicationIdsInFolderQuery.replace("%", csvMemberIds);
	    }
		
	    // The Oracle wrapper selects this field next to pub_id, so it must name a column produced
	    // by the inner query.
	    String fieldName = VersionDAO.getSortField(sortCode);
	    String queryToRun = getPublicationIdsInFolderQuery;
	    String fullQuery = "";

	    // Pending participant sorting returns every row unpaged; the range is applied after the
	    // in-memory sort below.
	    if (isApproverBasedSorting) {
		    fullQuery = queryToRun ;
	    } else if (dialect.equalsIgnoreCase("sqlserver")) {
		    // Rows numbered from 1 by ROW_NUMBER are kept when row_num is between from and to
		    // inclusive, so from 11 and to 20 return rows 11 to 20.
		    fullQuery = "with temptable as ( " + queryToRun +" " + 
		    ") SELECT distinct pub_id, row_num FROM temptable WHERE row_num BETWEEN " + from + " AND " + to + " order by row_num";
	    } else if (dialect.equalsIgnoreCase("oracle")) {
		    // Distinct pub_id and sort field rows are sorted, numbered by ROWNUM as rnum, and kept
		    // when rnum is between from and to inclusive.
		    fullQuery = "select * from (select pub_id , rownum rnum," + fieldName + " from (";
		    fullQuery = fullQuery + "select * from( ";
		    fullQuery = fullQuery + "SELECT distinct pub_id," + fieldName + " FROM ( ";
		    fullQuery = fullQuery.concat(queryToRun);
		    fullQuery = fullQuery.concat("))").concat(sortClause).concat("))");
		    // The sort clause orders the distinct rows before ROWNUM is assigned, and orders the
		    // page again after the rnum filter.
		    fullQuery = fullQuery.concat("where rnum >= " + from + " and rnum<= " + to).concat(sortClause);
	    }
	    
	    try
	    {
		ps = new PreparedStatementLoggable(thisClass, conn, fullQuery);
		ResultSet rs = ps.executeQuery();

		while(rs.next())
		{
		    // Read by column label, which each query aliases as pub_id.
		    int publicationId = rs.getInt("pub_id");
		    publicationIds.add(new Integer(publicationId));
		    
		    // Version ids are collected only for pending participant sorting, in the same order as
		    // publicationIds.
		    if(isApproverBasedSorting) {
				int versionId = rs.getInt("versionid");
				versionIds.add(new Integer(versionId));
		    }
		}
	    
		// approver sorting is done in memory, followed by taking the requested range
		if(sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC || sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC) {
		    // The in-memory sort rebuilds the publication id list from the collected version ids,
		    // so the list read from the query is replaced here.
		    publicationIds = sortListByPendingParticipant(conn, versionIds, sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC, catalog);
		    if (publicationIds.size() > 0) {
			// to is clamped to the list size; with 15 results, from 11 and to 20 become
			// subList(10, 15), the five ids at positions 11 to 15.
			to = (to > publicationIds.size()) ? publicationIds.size() : to;
			// Converts the 1-based inclusive start into subList's 0-based start; from must be
			// between 1 and size+1, otherwise subList throws.
			from--;
			// subList returns a view backed by the sorted list.
			publicationIds = publicationIds.subList(from, to); 
		    }
		}
	    }
	    catch (SQLException e)
	    {
		logger.error("Error in getPublicationIdsInFolder: ", e);
		throw new RWDBSQLException(e);
	    }
	    finally
	    {
		BaseDB.quietClose(ps, null);
	    }
	    
	return publicationIds;
    }
    /**
     * Looks up each version's publication and actual participant name, sorts by that name, and
     * returns the publication ids in sorted order, one per input version.
     */
    private static List<Integer> sortListByPendingParticipant(R2WConnection conn, List<Integer> versionIds, boolean isAscending, CatalogDBO catalog) throws RWDBSQLException {
	List<Integer> sortedList = new ArrayList<Integer>(versionIds.size());
	List<PublicationDecorator> sortList = 
            new ArrayList<PublicationDecorator>(versionIds.size());
	try {
	    NewApproverDAO approverDAO = new NewApproverDAO();
        for(int versionId : versionIds) {
	// Each version costs a publication lookup, an approver lookup and a member lookup, so the work
	// grows linearly with the folder size.
	int publicationId = getPublicationIdByVersionId(conn, versionId);
	int actualParticipantId = approverDAO.getActualParticipant(conn, versionId);
	MemberDBO actualParticipant = MemberDAO.getMemberById(conn, actualParticipantId, catalog);
	String actualParticipantDisplayName = "";
	if (actualParticipant != null) { // the actual participant id can be zero
	    actualParticipantDisplayName = actualParticipant.getName();
	}
	sortList.add(new PublicationDecorator(publicationId, actualParticipantDisplayName));
	    }
	PublicationDecoratorComparator comparator = new PublicationDecoratorComparator(isAscending);
	// Collections.sort is stable, so versions with equal names keep the order in which the
	// unsorted approver query returned them.
	Collections.sort(sortList, comparator);
	    for(PublicationDecorator fdbod : sortList) {
        sortedList.add(fdbod.publicationId);
	    }
	    return sortedList;
	} catch (NewApproverServiceException e) {
		Logger logger = LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
	    throw new RWDBSQLException(e);
	} catch (RWDBSQLException e) {
		Logger logger = LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
	    throw new RWDBSQLException(e);
	} catch (RWDataSourceException e) {
		Logger logger = LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
		throw new RWDBSQLException(e);
	}
    }
    
    /**
     * Pairs a publication id with the display name it is sorted by.
     */
    private static class PublicationDecorator {
	private final int publicationId;
	private final String actualParticipantDisplayName;
	PublicationDecorator(int publicationId, String actualParticipantDisplayName) {
	    this.publicationId = publicationId;
	    this.actualParticipantDisplayName = actualParticipantDisplayName;
	}
    }
    
    /**
     * Orders decorators by display name, ascending or descending as set at construction.
     */
    private static class PublicationDecoratorComparator implements Comparator<PublicationDecorator> {
	private final boolean isAscending;
	PublicationDecoratorComparator(boolean isAscending) {
	    this.isAscending = isAscending;
	}
	/**
	 * String.compareTo compares UTF-16 code units, so the order is case-sensitive ("Zed" before
	 * "adam"); descending swaps the operands, and an empty name sorts first ascending and last
	 * descending.
	 */
	public int compare(PublicationDecorator o1, PublicationDecorator o2) {
	    if (isAscending) {
        return o1.actualParticipantDisplayName.compareTo(o2.actualParticipantDisplayName);
	    } else {
        return o2.actualParticipantDisplayName.compareTo(o1.actualParticipantDisplayName);
	    }
	}
    }
	
	/**
	 * Count query for SQL Server with the access subquery left open at "fa.memberid in("; the
	 * caller appends the comma-separated member ids and then the suffix below.
	 */
	private static final String getCountPublicationIdByFolderIdWithContentAccessSortAndRangeSQLServer1 = 
		"select count(distinct(p.id))" +
		" from publication p" +
		" join document d on p.default_version = d.versionid " +
		" join format f on f.id = d.formatid" +
		" join version v on v.id = p.default_version " +
		" where d.id = (case when (d.formatid = p.primaryformat_id) then" +
		" (select max(id) from document  where formatid = p.primaryformat_id" +
		" and versionid = p.default_version) else" +
		"  (select max(id) from document" +
		" where versionid = p.default_version" +
		" and  not exists " +
		" (select id from document" +
		" where formatid = p.primaryformat_id" +
		" and versionid = p.default_version)) end) " +
		" and p.folderid = ?" +
		" and p.folderid in (select distinct fa.folderid" +
		" from folderaccess fa where fa.folderpermission " +
		" in (" + folderPermissionWRF + ")" +
		" and fa.memberid in(";
	
	/**
	 * Closes the member list and the folderid subquery.
	 */
	private static final String getCountPublicationIdByFolderIdWithContentAccessSortAndRangeSQLServer2 = ")) " ;
	
	/**
	 * Access suffix for the Oracle count, appended after the base Oracle count query before the
	 * member ids.
	 */
	private static final String getCountPublicationIdByFolderIdWithContentAccessSortAndRangeOracle1 = 
		" and p.folderid in (select distinct " +
		" fa.folderid from " +
		"folderaccess fa where " +
		"fa.folderpermission in " +
		"(" + folderPermissionWRF + ")" +
		" and fa.memberid in(";

	private static final String getCountPublicationIdByFolderIdWithContentAccessSortAndRangeOracle2 = "))";

	/**
	 * Appended after the access suffix so it joins the main WHERE clause.
	 */
	private static final String filterReconciliation = " and f.extension not in (  'rps', 'rat', 'rex')";

	/**
	 * Counts the publications in a folder
	 * @param conn the connection
	 * @param memberId Id of the Member
	 * @param folderId the folder
	 * @param doContentAccessCheck
	 * @param isAuthorizedToViewReconciliationProcesses
	 * @return the number of publications in the folder, -1 if it could not be determined
	 * @throws RWDBSQLException if there is an unexpected error
	 */
	public static int getCountOfPublicationsInFolder(R2WConnection conn, int memberId, 
			int folderId, boolean doContentAccessCheck, boolean isAuthorizedToViewReconciliationProcesses)
	throws RWDBSQLException
	{
		// Counts the publications in a folder with the same chosen-document rule as the listing
		// queries, optionally restricted by access and extension; returns -1 when the query
		// returns no row.
		PreparedStatementLoggable ps = null;

		int count = -1;

		StringBuffer sql = new StringBuffer();
		
		// The dialect comes from RWUtil rather than a parameter; any value other than sqlserver,
		// compared case-insensitively, takes the Oracle branch.
		String dialect = RWUtil.getDialect();

		try
		{
			if (doContentAccessCheck)
			{
				// StringUtil joins the member ids with commas, so ids 7 and 9 become "7,9" inside
				// the open member list.
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
				String csvMemberIds = StringUtil.collectionToDelimitedString(memberIds, ",");
				// Resulting text: the SQL Server count base, then "7,9", then ")) ", then the
				// optional extension filter.
				if(dialect.equalsIgnoreCase("sqlserver")) {
				    sql.append(getCountPublicationIdByFolderIdWithContentAccessSortAndRangeSQLServer1);
				    sql.append(csvMemberIds);
				    sql.append(getCountPublicationIdByFolderIdWithContentAccessSortAndRangeSQLServer2);
				    if (!isAuthorizedToViewReconciliationProcesses)
		            {
				    	sql.append(filterReconciliation);
		            }
					ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
					ps.setInt(1, folderId);
				    } else {
				    	sql.append(getCountPublicationIdByFolderIdWithoutContentAccessSortAndRangeOracle1);
				    	// The Oracle access suffix is placed after the Oracle base query and
				    	// before the member ids.
				    	sql.append(getCountPublicationIdByFolderIdWithContentAccessSortAndRangeOracle1);
				    	sql.append(csvMemberIds);
				    	sql.append(getCountPublicationIdByFolderIdWithContentAccessSortAndRangeOracle2);
					    if (!isAuthorizedToViewReconciliationProcesses)
			            {
					    	sql.append(filterReconciliation);
			            }
				    	String query = sql.toString();
				    	ps = new PreparedStatementLoggable(thisClass, conn, query);
						ps.setInt(1, folderId);
				    }
			}
			else
			{
				// Without the access check only the folder id is bound, followed by the optional
				// extension filter.
				if(dialect.equalsIgnoreCase("sqlserver")) {
					sql.append(getCountPublicationIdByFolderIdWithoutContentAccessSortAndRangeSQLServer1);
				    if (!isAuthorizedToViewReconciliationProcesses)
		            {
				    	sql.append(filterReconciliation);
		            }
					ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
					ps.setInt(1, folderId);
				    } else {
				    	sql.append(getCountPublicationIdByFolderIdWithoutContentAccessSortAndRangeOracle1);
					    if (!isAuthorizedToViewReconciliationProcesses)
			            {
					    	sql.append(filterReconciliation);
			            }
						ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
						ps.setInt(1, folderId);
				    }
			}
			
			ResultSet rs = ps.executeQuery();
			
			// COUNT returns one row, so -1 remains only if no row comes back at all.
			if(rs.next())
			{
				count = rs.getInt(1); 
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getCountOfPublicationsInFolder: ", e);
			throw new RWDBSQLException(e);			
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return count;
	}
	
	/**
	 * Maps a sort code to an ORDER BY clause that uses the aliases v and p, so the query it is
	 * appended to must define both.
	 */
	private static String getSortClause(int sortCode)
	{
		String sortClause;
		switch (sortCode)
		{
			case SortOrderConstants.SORT_ORDER_TITLE_ASC:
				sortClause = " order by v.title asc ";
				break;
			case SortOrderConstants.SORT_ORDER_TITLE_DESC:
				sortClause = " order by v.title desc ";
				break;
			case SortOrderConstants.SORT_ORDER_AUTHOR_ASC:
				sortClause = " order by v.author asc ";
				break;
			case SortOrderConstants.SORT_ORDER_AUTHOR_DESC:
				sortClause = " order by v.author desc ";
				break;
			case SortOrderConstants.SORT_ORDER_FILENAME_ASC:
				sortClause = " order by p.name asc ";
				break;
			case SortOrderConstants.SORT_ORDER_FILENAME_DESC:
				sortClause = " order by p.name desc ";
				break;
			case SortOrderConstants.SORT_ORDER_DATE_ASC:
				sortClause = " order by v.createdate asc ";
				break;
			case SortOrderConstants.SORT_ORDER_DATE_DESC:
				sortClause = " order by v.createdate desc ";
				break;
			// Codes without a case fall back to newest create date first.
			default:
				sortClause = " order by v.createdate desc ";
				break;
		}
		return sortClause;
	}
	
	public static List<Integer> getDigestDocumentIdsByFoldersAndFormat(R2WConnection conn, List<Integer> folderIds, int formatType,
		                                                       Date lastExecuted) throws RWDBSQLException, RWDataSourceException {
		// Collects ids of documents in the given folders whose publish event was created after the
		// cut-off, oldest version first, optionally limited to one format.
		List<Integer> documentIds = new ArrayList<Integer>();
		PreparedStatementLoggable ps = null;
		// A null or empty folder list returns null rather than an empty list.
		if ( folderIds == null || folderIds.size() == 0) {
		    return null;
		}
		// The folder ids are inlined into the IN list as a comma-separated string.
		String folderIdsIn = formatFolderIds(folderIds);
		// The cut-off is strict: an event created exactly at the bound is excluded.
		String selectYesterdaysPublicationsByFolders = 
		    " SELECT d.id as did " + 
		    "FROM document d " + 
		    "JOIN publishevent pe ON pe.id = d.publisheventid" +
		    " JOIN version v ON d.versionid = v.id" +
		    " JOIN publication p ON v.publicationid = p.id" +
		    " WHERE p.folderid IN (" + folderIdsIn +  ") " +
		    "AND pe.createdate > ? ";

		// restrict to the requested format, except for the email format
		if (formatType != 16)	{ 
		    selectYesterdaysPublicationsByFolders = selectYesterdaysPublicationsByFolders +
			" and d.formatid = "+ formatType;
		} 

		// Ordered by the version's create date, oldest first.
		selectYesterdaysPublicationsByFolders = 
		    selectYesterdaysPublicationsByFolders + " order by v.createdate";
		
		try {	
		    ps = new PreparedStatementLoggable(thisClass, conn, selectYesterdaysPublicationsByFolders);
		
		    if (lastExecuted == null)
		    {
			// With no last execution time the cut-off is the current time minus 24 hours.
			ps.setTimestamp(1, new Timestamp(getYesterday()));
		    }
		    else
		    {
			ps.setTimestamp(1, new Timestamp(lastExecuted.getTime()));
		    }
			
		    ResultSet rs = ps.executeQuery();
			
		    while (rs.next()) 
		    {
			documentIds.add(new Integer(rs.getInt("did")));
		    }    
		} catch (SQLException e) {
		    logger.error("Error in getDigestDocumentIdsByFoldersAndFormat: ", e);
		    throw new RWDBSQLException(e);              
		} finally {
		    BaseDB.quietClose(ps, null);
		}

		return documentIds;
	    }

	/**
	 * Same as getDigestDocumentIdsByFoldersAndFormat, further limited to one publication whose id
	 * is inlined into the SQL text.
	 */
	public static List<Integer> getDigestDocumentIdsByFoldersAndPublicationIdAndFormat(R2WConnection conn, List<Integer> folderIds,
		                                                                   int publicationId, int formatType,
		                                                                   Date lastExecuted) throws RWDBSQLException, RWDataSourceException {
	    List<Integer> documentIds = new ArrayList<Integer>();
	    PreparedStatementLoggable ps = null;
            if ( folderIds == null || folderIds.size() == 0) {
                return null;
            }
	    String folderIdsIn = formatFolderIds(folderIds);
	    // publicationId is an int, so concatenating it adds only its digits; the cut-off remains
	    // the only bound parameter.
	    String selectYesterdaysPublicationsByFolders = 
		" SELECT d.id as did " + 
		"FROM document d " +
		"JOIN publishevent pe ON pe.id = d.publisheventid" +
		" JOIN version v ON d.versionid = v.id" +
		" JOIN publication p ON v.publicationid = p.id" +
		" WHERE p.folderid IN (" + folderIdsIn +  ") " +
		"AND pe.createdate > ? " +
		"and p.id = " + publicationId;
	    	// restrict to the requested format, except for the email format
                    if (formatType != 16) { 
                        selectYesterdaysPublicationsByFolders = 
                            selectYesterdaysPublicationsByFolders
                            + " and d.formatid = "
			    + formatType;
	    		} 
	    		
	    		selectYesterdaysPublicationsByFolders = 
	    			selectYesterdaysPublicationsByFolders
	    			+ " order by v.createdate";
	    		
	    		try {	
	    		    ps = 
	    			new PreparedStatementLoggable(thisClass, 
                                                                conn,
                                                                selectYesterdaysPublicationsByFolders);
	    		
	    		    if (lastExecuted == null) {
	    			ps.setTimestamp(1, new Timestamp(getYesterday()));
	    		    } else {
	    			ps.setTimestamp(1, new Timestamp(lastExecuted.getTime()));
	    		    }
	    				
	    		    ResultSet rs = ps.executeQuery();
	    				
	    		    while (rs.next()) {
	    			documentIds.add(new Integer(rs.getInt("did")));
	    		    }    
	    		} catch (SQLException e) {
	    		    logger.error("Error in getDigestDocumentIdsByFoldersAndPublicationIdAndFormat: ", e);
	    		    throw new RWDBSQLException(e);              
	    		} finally {
	    		    BaseDB.quietClose(ps, null);
	    		}

	    		return documentIds;
	    	    }

    
	    	    /**
	    	     * Joins the ids with commas and no spaces: [3, 8, 12] gives "3,8,12", and an empty
	    	     * list gives "".
	    	     */
	    	    private static String formatFolderIds(List<Integer> folderIds) {
	    		String folderIdsIn = "";
	    		int n = folderIds.size();
	    		// Repeated string concatenation builds a new string per step, so the cost grows
	    		// quadratically with the number of folders.
	    		for (int i = 0; i < n; i++) {
	    		    folderIdsIn = folderIdsIn + folderIds.get(i);
	    		    if (i < n-1) {
	    			folderIdsIn = folderIdsIn + ",";
	    		    }
	    		}
	    		return folderIdsIn;
	    	    }
	    	    
	    	    /**
	    	     * Returns the current time minus exactly 86 400 000 ms (24 hours); across a
	    	     * daylight saving change this is not the same wall-clock time on the previous day.
	    	     */
	    	    private static long getYesterday() {
	    		long oneDay = 86400000L;
	    		Calendar cal = Calendar.getInstance();

	    		// The Calendar round-trip returns the same millisecond value that was set.
	    		cal.setTimeInMillis(new Date().getTime()-oneDay);
	    		
	    		return cal.getTimeInMillis();
	    	    }
	    	    
	    	    /**
	    	     * Excludes the publish event with id 1 and returns events created strictly after
	    	     * the bound, newest first.
	    	     */
	    	    private static final String selectPublishEvents = "select status, description" +
	    	    ", createdate, publishtime, folderid" + 
	    	    ", id from publishevent" +
	    	    " where id <> 1 and createdate > ? order by createdate desc" ;
	    	    
	/**
	 * All staging rows linked to one publish event.
	 */
	private static final String selectStagingIdForPubEvent = 
		"SELECT id FROM staging WHERE publisheventid = ?";
	    
    	    /**
         * Retrieve the staging ids for a given publish event id
	     * @param conn the connection
         * @param publicationEventId
	     * @return a list of staging ids associated with a given publish event id
	     * @throws RWDBSQLException if there is an unexpected error
         */
	    public static List<Integer> retrieveStagingIdsForPubEvent(R2WConnection conn, int publicationEventId) throws RWDBSQLException, RWDataSourceException
	    {
    		// Returns the ids of the staging rows linked to the publish event, or an empty list.
    		PreparedStatementLoggable ps = null;
	    	List<Integer> stagingIds = new ArrayList<Integer>();
	    	
	    	try
	    	{
	    		ps = new PreparedStatementLoggable(thisClass, conn, selectStagingIdForPubEvent);
	    		ps.setInt(1, publicationEventId);
	    		
	    		ResultSet rs = ps.executeQuery();
	    		
	    		while (rs.next())
	    		{
	    			stagingIds.add(new Integer(rs.getInt(1)));
	    		}    
	    	}
	    	catch (SQLException e)
	    	{
	    		logger.error("Error in retrieveStagingIdsForPubEvent: ", e);
	    		throw new RWDBSQLException(e);              
	    	}
	    	finally
	    	{
	    		BaseDB.quietClose(ps, null);
	    	}
	    	return stagingIds;
	    }
	    
	    /**
	     * Deletes one staging row per execution.
	     */
	    private static final String deleteStagingById = "delete from staging where id = ?";
	    
    	    /**
         * Delete staging by staging id
	     * @param conn The connection
         * @param stagingids The ids of the staging to be deleted
         * @throws RWDBSQLException if there is an unexpected error
         */
	    public static void deleteStagingById(R2WConnection conn, List<Integer> stagingids) throws RWDBSQLException, RWDataSourceException
	    {
    	    // Deletes each listed staging row with its own executeUpdate on one reused statement;
    	    // an empty list prepares the statement but runs nothing, and a failure part-way leaves
    	    // earlier deletes in place unless the caller's transaction rolls them back.
    	    PreparedStatementLoggable ps = null;
    	    
		    try
		    {
    		    ps = new PreparedStatementLoggable(thisClass, conn, deleteStagingById);
        		
        		Iterator<Integer> iter = stagingids.iterator();
    	    
        		// Unboxing a null id throws NullPointerException.
        		while(iter.hasNext())
        		{
        		    int id = iter.next().intValue();
        		    ps.setInt(1, id);
        		    ps.executeUpdate();
        		}
        	}
	        catch (SQLException e)
	        {
				logger.error("Error in deleteStagingById: ", e);
		       	throw new RWDBSQLException(e);              
		    }
		    finally
		    {
		    	BaseDB.quietClose(ps, null);
		    }
		}
		
		/**
		 * Removes every staging row, with no condition.
		 */
		private static final String deleteStaging = "delete from staging";
	    
    	    /**
         * Delete all staging entries
	     * @param conn The connection
         * @throws RWDBSQLException if there is an unexpected error
         */
	    public static void deleteStaging(R2WConnection conn) throws RWDBSQLException, RWDataSourceException
	    {
    	    // Empties the staging table on the caller's connection; whether it commits depends on
    	    // that connection's mode.
    	    PreparedStatementLoggable ps = null;
    	    
    	    try
    	    {
    		    ps = new PreparedStatementLoggable(thisClass, 
                            conn,
                            deleteStaging);
                
    			ps.executeUpdate();
    		}
    	    catch (SQLException e)
    	    {
    	    	logger.error("Error in deleteStaging: ", e);
                throw new RWDBSQLException(e);              
    		}
    		finally
    		{
    			BaseDB.quietClose(ps, null);
    		}
	    }  	    
	    
	    /**
	     * Resets the default version to the highest remaining version id and the primary format to
	     * the lowest format id among that version's documents; with no versions left both become
	     * NULL.
	     */
	    private static final String updatePubWithOldVersion = "update publication set publication.default_version" +
	    	" = (select max(id) from version" +
	    	" where publicationid = ?), publication.primaryformat_id" +
	    	" = (select min(document.formatid) from document" +
			" where document.versionid = (select max(version.id)" +
            " from version where version.publicationid = ?))" +
            " where id = ?";
	    
        /**
         * All three placeholders take the publication id, for the default version, the primary
         * format and the row being updated.
         */
        public static void updatePublicationForVersionDelete(R2WConnection conn, int publicationId) throws RWDBSQLException, RWDataSourceException
        {
        	PreparedStatementLoggable ps = null;
        	try
    		{
        		ps = new PreparedStatementLoggable(thisClass, conn, updatePubWithOldVersion);
        		ps.setInt(1, publicationId);
        		ps.setInt(2, publicationId);
        		ps.setInt(3, publicationId);
        		ps.executeUpdate();
        	}
        	catch (SQLException e)
        	{
            	logger.error("Error in updatePublicationForVersionDelete: ", e);
                throw new RWDBSQLException(e);              
        	}
            finally
            {
            	BaseDB.quietClose(ps, null);
            }
        }	    
        
    	/**
    	 * Finds the version through the document and deletes every workflow row of that version.
    	 */
    	private static final String deleteFromWorkflow = "delete from workflow" +
    	   " where versionid = (select versionid from document" +
		   " where id  = ?)";
	    
        /**
         * Removes the workflow rows of the version that owns the given document; a missing
         * document deletes nothing.
         */
        public static void deleteFromWorkflow(R2WConnection conn, int docid) throws RWDBSQLException, RWDataSourceException
        {
        	PreparedStatementLoggable ps = null;
        	try
    		{
        		ps = new PreparedStatementLoggable(thisClass, conn, deleteFromWorkflow);
        		ps.setInt(1, docid);
        		ps.executeUpdate();
        	}
        	catch (SQLException e)
        	{
            	logger.error("Error in deleteFromWorkflow: ", e);
                throw new RWDBSQLException(e);              
        	}
            finally
            {
            	BaseDB.quietClose(ps, null);
            }
        }    
        
	/**
	 * All versions of a publication, newest create date first and higher sequence number first on
	 * ties.
	 */
	private static final String selectVersionsByPublicationId =
		"SELECT version.id, version.title, version.description, version.subject, version.author, version.status, version.metaprops, version.expirationdate, version.createdate, version.sequencenumber as sequencenumber" +
		" FROM version WHERE (version.publicationid = ?)" +
		" GROUP BY version.id, version.title, version.description, version.subject, version.author, version.status, version.metaprops, version.expirationdate, version.createdate, version.sequencenumber" +
		" ORDER BY version.createdate DESC, version.sequencenumber DESC";

        //****************************************************************
	// Select methods
	// *****************************************************************
	    
    /**
     * Get an VersionDBO for a versionId
     * @param versionId
     * @return an VersionDBO corresponding to the version Id (null if doesn't exist)
     * throws RWDBSQLException if there is an unepected error
     * throws RWDataSourceException if there is an unexpected error
     */
	    public static VersionDBO getVersionById(R2WConnection conn, int versionId) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	    {
		// Loads one version with its approver participants, publication and folder data, default
		// document, approval status, report status and folder id; returns null when the joined
		// query finds no row.
		VersionDBO version = null;
		PreparedStatementLoggable ps = null;
		PreparedStatement ps2 = null;
		PreparedStatementLoggable ps3 = null;
		PreparedStatementLoggable ps4 = null;
		PreparedStatementLoggable ps5 = null;
		ResultSet rs2 = null;
		NewApproverDAO approverDAO = new NewApproverDAO();

	    	logger.debug("getVersionById(() called with versionId: " + versionId);
	    	
			try 
			{
				// The participant lookups run before the version query, so they run even for an id
				// that turns out not to exist.
				int actualParticipant = approverDAO.getActualParticipant(conn, versionId);
				
				int pendingParticipant = actualParticipant;
				
				Map<Integer, Integer> delegates = null;
				
				Map<Integer, Integer> forward = approverDAO.getForward(conn, versionId);
				
				// Same rules as getDataSet1: with a forward the pending participant is re-read,
				// with delegates it stays the actual participant, and with neither it is re-read
				// only when the actual participant is not a group.
				if (forward == null)
				{
					delegates = approverDAO.getDelegates(conn, versionId);
					
					if (delegates == null)
					{
						if (! MemberDAO.isGroup(conn, pendingParticipant))
						{
							pendingParticipant = approverDAO.getPendingParticipant(conn, versionId);
						}

					}
				}
				else
				{
					pendingParticipant = approverDAO.getPendingParticipant(conn, versionId);
				}
			
				// get the version, publication title and file size
				String query = "SELECT a.*, fo.path, p.name as file_name" +
	                ", b.name as pending_participant" +
					", docs.filesize from (" +
					"select version.publicationid, version.id, version.title" +
	                ", version.description, version.subject, version.author, version.status" +
	                ", version.metaprops, version.expirationdate, version.createdate" +
	                ",  version.aprvrtmpltdtlid, version.sequencenumber as sequencenumber " +
	                "FROM version WHERE version.id = ? " + 
	                "GROUP BY version.publicationid, version.id, version.title" +
	                ", version.description, version.subject, version.author, version.status" +
	                ", version.metaprops, version.expirationdate, version.createdate" +
	                ", version.aprvrtmpltdtlid, version.sequencenumber ) a " +
					" join publication p on p.id = a.publicationid" +
					" join folder fo on p.folderid = fo.id" +
					" left outer join (select arai.memberid, ar.versionid" +
					", m.name from aprvrruleactnitm arai, aprvrrule ar" +
					",member m where ar.id = arai.aprvrruleid" +
					" and arai.memberid = m.id" +
					" group by arai.memberid, ar.versionid, m.name" +
					" ) b on b.versionid = a.id" +
					" join ( select doc.filesize, doc.versionid" +
					" from document doc ) docs on docs.versionid = a.id";

				// The version is joined to its publication and folder, left-joined to pending
				// action item member names, and inner-joined to its documents, so a version with
				// no document row yields no result and null is returned.
				ps = new PreparedStatementLoggable(thisClass, 
													conn,
													query);

				ps.setInt(1, versionId);	

				ResultSet rs = ps.executeQuery();
				
				// Only the first row is mapped, although the document join returns one row per
				// document.
				if(rs.next())
				{
					version = new VersionDBO();
					// The catalog name comes from the connection itself.
					version.setCatalogName(conn.getCatalog());
					version.setId(rs.getInt("id"));
					version.setTitle(rs.getString("title"));
					version.setDescription(rs.getString("description"));
					version.setSubject(rs.getString("subject"));
					version.setAuthor(rs.getString("author"));
					version.setMetaProperties(rs.getString("metaprops"));
					version.setStatus(rs.getInt("status"));
					version.setExpirationDate(rs.getTimestamp("expirationdate"));
					version.setCreateDate(rs.getTimestamp("createdate"));
					version.setPublicationId(rs.getInt("publicationid"));
					version.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
					version.setSequenceNumber(rs.getInt("sequencenumber"));
					// NULL when the version has no action item, because of the outer join.
					version.setParticipant(rs.getString("pending_participant"));
					version.setFolderPath(rs.getString("path"));
						
				// get the defaultDocumentId and format id of the default document or latest document
				ps2 = conn.prepareStatement(selectDefaultDocumentByVersionId);
				
				// Four bindings of the same version id for the default-document query; the count
				// must match the placeholders in selectDefaultDocumentByVersionId.
				ps2.setInt(1, versionId);
				ps2.setInt(2, versionId);
				ps2.setInt(3, versionId);
				ps2.setInt(4, versionId);
				
				logger.debug("getting default doc info with versionId: " + versionId);
				
				rs2 = ps2.executeQuery();
				if (rs2.next())
				{
					version.setDefaultDocumentId(rs2.getInt("id"));
					version.setFormatId(rs2.getInt("formatid"));
					version.setFileSize(rs2.getLong("filesize"));
				}
			
				// approver rule status
				ps3 = new PreparedStatementLoggable(thisClass, conn, 
	                "select aprvrtmpltdtlid, status, coalesce(displaystatus" 
                    + ", status) as displaystatus from aprvrrule ar" + "  left outer join " 
                    + "aprvrruleactnitm arai on  ar.id = arai.aprvrruleid where ar." 
                    + "versionid = ? and ar.active = 1");
                
				// Approval status is read for this version itself, unlike getDataSet3, which reads
				// it for the publication's default version.
				ps3.setInt(1, versionId);
                ResultSet rs3 = ps3.executeQuery();
                
				if (rs3.next())
				{
					version.setApproverStatus(rs3.getInt("status"));
	                version.setApproverDisplayStatus(rs3.getInt("displaystatus"));
	                version.setApproverTemplateDetailId(rs3.getInt("aprvrtmpltdtlid"));
				}

				version.setPendingParticipant(pendingParticipant);
				version.setActualParticipant(actualParticipant);
				
				version.setDelegates(delegates);
				version.setForward(forward);
				
				// Report status comes from VersionDAO for the same version.
				VersionStatusBO versionsStatus = VersionDAO.getVersionStatus(conn, versionId);
				
				version.setReportStatus(versionsStatus);
				
				// get folderId and file name for this version
				ps4 = new PreparedStatementLoggable(thisClass, conn, getFolderIdByVersionId);
				// Fills the folder id and the publication name as the version's file name.
				ps4.setInt(1, versionId);

				ResultSet rs4 = ps4.executeQuery();
				if(rs4.next())
				{
					version.setFolderId(rs4.getInt("folderid"));
					version.setFileName(rs4.getString("name"));
				}
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getVersionById: ", e);
			throw new RWDBSQLException(e);
		}
        catch (NewApproverServiceException e)
        {
            logger.error("Error in getVersionById: ", e);
            throw new RWDBSQLException(e);
        }
        catch (MemberServiceException e)
        {
        	Logger logger = LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
        	throw new RWDBSQLException(e);
        }
		finally
		{
			BaseDB.quietClose(ps2, null);
			BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps3, null);
			BaseDB.quietClose(ps4, null);
			BaseDB.quietClose(ps5, null);
		}
		return version;
	}

	 /**
    * Get an VersionDBO for a versionId AND DocumentID
    * @param versionId, documentId
    * @return an VersionDBO corresponding to the version Id
    * throws RWDBSQLException if there is an unepected error
    * throws RWDataSourceException if there is an unexpected error
    */
	 public static VersionDBO getVersionByVersionIdAndDocumentId(R2WConnection conn, int versionId, int documentId) throws RWDBSQLException, RWDataSourceException, VersionServiceException
		{
			// Loads the basic version fields and the data of one specific document, then report
			// status and folder; no approver or participant data is filled in this variant.
			VersionDBO version = null;
			PreparedStatementLoggable ps = null;
			PreparedStatement ps2 = null;
			PreparedStatementLoggable ps4 = null;
			ResultSet rs2 = null;

			try
			{
				// selectVersionById groups over every selected column, so at most one row per
				// version id comes back.
				ps = new PreparedStatementLoggable(thisClass, conn, selectVersionById);
				ps.setInt(1, versionId);
				ResultSet rs = ps.executeQuery();
				
				if(rs.next())
				{
					version = new VersionDBO();
					version.setId(rs.getInt("id"));
					version.setTitle(rs.getString("title"));
					version.setDescription(rs.getString("description"));
					version.setSubject(rs.getString("subject"));
					version.setAuthor(rs.getString("author"));
					version.setMetaProperties(rs.getString("metaprops"));
					version.setStatus(rs.getInt("status"));
					version.setExpirationDate(rs.getTimestamp("expirationdate"));
					version.setCreateDate(rs.getTimestamp("createdate"));
					version.setPublicationId(rs.getInt("publicationid"));
					version.setSequenceNumber(rs.getInt("sequencenumber"));
				}
					
				// get the document data of the provided document
				ps2 = conn.prepareStatement(selectDefaultDocumentDataByDocumentId);
				
				// The document is looked up by its own id, independent of versionId.
				ps2.setInt(1, documentId);
				
				rs2 = ps2.executeQuery();
				if (rs2.next())
				{
					version.setDefaultDocumentId(rs2.getInt("id"));
					version.setFormatId(rs2.getInt("formatid"));
					version.setFileSize(rs2.getLong("filesize"));
				}
				
				// Report status is read for the version id passed in.
				VersionStatusBO versionsStatus = VersionDAO.getVersionStatus(conn, versionId);
				version.setReportStatus(versionsStatus);
				
				// get folderId and file name for this version
				ps4 = new PreparedStatementLoggable(thisClass, conn, getFolderIdByVersionId);
				ps4.setInt(1, versionId);

				ResultSet rs4 = ps4.executeQuery();
				if(rs4.next())
				{
					version.setFolderId(rs4.getInt("folderid"));
					version.setFileName(rs4.getString("name"));
				}
			}
			catch (SQLException e)
			{
				logger.error("Error in getVersionByVersionIdAndDocumentId: ", e);
				throw new RWDBSQLException(e);
			}
			finally
			{
				BaseDB.quietClose(ps2, null);
				BaseDB.quietClose(ps, null);
				BaseDB.quietClose(ps4, null);
			}
			return version;
		}
	
	/**
	 * Document id, format and size of the version's default-format document, skipping documents
	 * with status 5; the extra placeholders come from the DocumentDAO fragment, for a total of
	 * four.
	 */
	private static final String selectDefaultDocumentByVersionId = "SELECT document.id, document.formatid, document.filesize " +
		" FROM document JOIN version ON version.id = document.versionid " +
		" WHERE document.status <> 5 AND version.id = ? AND document.id =" + DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("?");

	/**
	 * Every format row, in no fixed order.
	 */
	private static final String selectFormats =
		"SELECT id, extension, description, mime_type, image_filename, messagekey, display_priority" +
		" FROM  format ";
	
	/**
	 * Moves only the publication row; publish events are moved separately by updatePublishEvent.
	 */
	private static final String UPDATE_PARENT_FOLDER = "UPDATE publication" +
		" SET publication.folderid = ?" +
		" WHERE publication.id = ?";
    
    /**
     * Views of a member, newest first, skipping documents with status 5; findLastViewed relies on
     * this order.
     */
    private static final String getRecentViewedDocumentIdsForMember =
    		" select da.documentid , da.viewtime, da.id" + 
    		" from documentaudit da" +
    		", document d" + 
    		" where da.documentid = d.id" + 
    		" and d.status != 5" +
    		" and da.userid = ? order by da.viewtime desc"; 
    
    /**
     * Distinct documents of a publish event, skipping documents with status 5.
     */
    private static final String getDocumentsForPublishEvent = "select distinct id from document where publisheventid = ? and status != 5";
    
    /**
     * Staging rows that reference the publish event; deletePublishEvent removes them before the
     * event row.
     */
    private static final String deleteFromStaging = "DELETE FROM staging WHERE publisheventid = ?";
    
    /**
     * Deletes the publish event row itself.
     */
    private static final String deleteFromPublishEvent = "DELETE FROM publishevent WHERE id = ?";
    
    /**
     * Despite the name, returns publication ids: those whose default version has a document in the
     * publish event.
     */
    private static final String selectVersionIdByPublicationEventId = "SELECT id" +
    	" FROM publication WHERE (default_version IN " +
    	"(SELECT versionid FROM document" +
    	" WHERE publisheventid = ?))";
    
    /**
     * Picks the version whose expiration date equals the latest expiration among the publication's
     * versions other than the current default; all four placeholders take the publication id.
     */
    private static final String updatePublicationDefaultVersion = "UPDATE publication set default_version" + 
    	" = (SELECT id FROM version WHERE publicationid = ? " +
    	"AND expirationdate = (SELECT MAX(expirationdate) FROM " +
    	"version, publication " + 
    	" WHERE version.publicationid = ? and publication.id = ?and version.id <> " +
    	"publication.default_version)) where publication.id = ? ";
    
    /**
     * Used when the publication has at most one version, so the scalar subquery returns that
     * version's id or NULL.
     */
    private static final String updatePublicationDefaultVersion1 = "UPDATE publication set default_version" + 
    	" = (SELECT id FROM version WHERE publicationid = ?) "+
    	" where publication.id = ? ";
    
    /**
     * Moves every publish event that has a document in any version of the publication to the new
     * folder.
     */
    private static final String updatePublishEventSQL = "update publishevent set folderid" +
    	" = ? where id in" + "(select publisheventid from " +
    	"document where versionid in" + " (select id from version" + 
    	" where publicationid = ?))";
    
    /**
     * Opening half of the create-date sort query; the version ids are inlined between this and the
     * closing half.
     */
    private static final String sortVersionIds1 = " select id from version" +
    		" where id in (";
    
    /**
     * Closes the id list and orders newest create date first.
     */
    private static final String sortVersionIds2 = " ) order by createdate desc";
    
	/**
	 * Moves a single publish event to another folder.
	 */
	private static final String reparentPublishEventQuery = "update publishevent" +
	" set folderid = ? where id = ?";
	
	//insert into publication table
	private static final String insertPublicationQuery =
		"INSERT INTO publication" +
		" (" +
		"folderid, " +
		"name, " +
		"retention_qty, " +
		"retention_uom, " + 
		" generationlimit, " +
		"expirationaction, " +
		"istimebased, " +
		"pubprofileid, " +
		"primaryformat_id, " +
		"default_version) values (" +
		" ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

	//update the publication table
	private static final String updatePublicationQuery =
		"UPDATE publication" +
		" set " +
		"folderid = ?, " +
		"name = ?, " +
		"retention_qty = ?, " +
		"retention_uom = ?, " + 
		" generationlimit = ?, " +
		"expirationaction = ?, " +
		"istimebased = ?, " +
		"pubprofileid = ?, " +
		"primaryformat_id = ?, " +
		"default_version = ?" +
		" where id = ?";

	/**
	 * Deletes only the publication row; versions and documents are not touched by this statement.
	 */
	private static final String deletePublicationByIdQuery = "delete from publication where id = ?";

	/**
	 * Deletes publications that have no versions, except the publication with id 1.
	 */
	private static final String deleteEmptyPublications = "delete from publication" +
		" where not exists (select 1 from version" +
	    " where publication.id = version.publicationid)" + 
	    " and publication.id != 1";

	/**
	 * Sets the default version to the highest version id of the publication; both placeholders
	 * take the publication id.
	 */
	private static final String updateDefaultVersionForPublication = "update publication" +
		" set default_version = " +
		 "(select max(id) from version where publicationid = ? ) where id = ?";

	/**
	 * Sets an explicit default version.
	 */
	private static final String updateDefaultVersionForPublicationByVersionId = "update publication" +
		" set default_version = ? " +
		 " where id = ?";

	/** 
	 * Get all the Versions attached to a Publication
	 *  
	 * @param conn The target Catalog.
	 * @param publicationId the publicationid who's versions should be returned.
	 * @return a <code>List</code> of <code>VersionDBO</code>, or null if there are no versions.
	 * @throws RWDBSQLException if there is an unepected error
	 * @throws RWDataSourceException if there is an unexpected error
	 */
	public static List<VersionDBO> getVersions(R2WConnection conn, int publicationId)
        throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Returns the publication's versions newest first, each with default document, report
		// status and folder data; returns null, not an empty list, when the publication has no
		// versions.
		List<VersionDBO> versions = null;
        PreparedStatementLoggable ps = null;
        PreparedStatementLoggable ps2 = null;
		PreparedStatementLoggable ps4 = null;
		ResultSet rs2 = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, 
					conn,
					selectVersionsByPublicationId);
			
			ps.setInt(1, publicationId);
			
			ResultSet rs = ps.executeQuery();
			
			while(rs.next())
			{
				// The list and the default-document statement are created on the first row only,
				// so no statement is prepared for a publication without versions.
				if(versions == null)
				{
					versions = new ArrayList<VersionDBO>();
					// This statement is prepared once and re-executed for every version with new
					// bindings.
					ps2 = new PreparedStatementLoggable(thisClass, conn, selectDefaultDocumentByVersionId);
				}
				
				VersionDBO version = new VersionDBO();
				
				version.setId(rs.getInt("id"));
				version.setTitle(rs.getString("title"));
				version.setDescription(rs.getString("description"));
				version.setSubject(rs.getString("subject"));
				version.setAuthor(rs.getString("author"));
				version.setMetaProperties(rs.getString("metaprops"));
				version.setStatus(rs.getInt("status"));
				version.setExpirationDate(rs.getTimestamp("expirationdate"));
				version.setCreateDate(rs.getTimestamp("createdate"));
				// The publication id comes from the argument, since the version query does not
				// select it.
				version.setPublicationId(publicationId);
				version.setSequenceNumber(rs.getInt("sequencenumber"));
				
                int versionId = version.getId();
                
				// get the defaultDocumentId and format id of the default document or latest document
				ps2.setInt(1, versionId);
				// All four placeholders of the default-document query take the same version id.
				ps2.setInt(2, versionId);
				ps2.setInt(3, versionId);
				ps2.setInt(4, versionId);
				
				rs2 = ps2.executeQuery();
				if(rs2.next())
				{
					version.setDefaultDocumentId(rs2.getInt("id"));
					version.setFormatId(rs2.getInt("formatid"));
					version.setFileSize(rs2.getLong("filesize"));
				}
				
				VersionStatusBO versionsStatus = VersionDAO.getVersionStatus(conn, versionId);
				version.setReportStatus(versionsStatus);
				
				// get folderId and file name for this version
				ps4 = new PreparedStatementLoggable(thisClass, conn, getFolderIdByVersionId);
				// A new folder statement is prepared per version and closed at the end of each
				// iteration, so at most one is open at a time.
				ps4.setInt(1, versionId);

				ResultSet rs4 = ps4.executeQuery();
				if(rs4.next())
				{
					version.setFolderId(rs4.getInt("folderid"));
					version.setFileName(rs4.getString("name"));
				}

				// Closing per iteration keeps statements from piling up on long version lists; the
				// finally block closes the one from the last iteration again.
				BaseDB.quietClose(ps4, null);
				versions.add(version);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getVersions: ", e);
			throw new RWDBSQLException(e);			
		}
		finally
		{
			BaseDB.quietClose(ps2, null);
			BaseDB.quietClose(ps, null);
			BaseDB.quietClose(ps4, null);
		}
		
		return versions;
	}
	
	/**
	 * 
	 * @param conn The target Catalog.
	 * @param publicationId the publicationid who's versions should be returned.
	 * @return a <code>List</code> of version ids, or null if there are no versions.
	 * @throws RWDBSQLException if there is an unepected error
	 */
	public static List<Integer> getVersionIdsByPublicationId(R2WConnection conn, int publicationId)
		throws RWDBSQLException
	{
		// Returns the publication's version ids newest first, or null when it has none.
		List<Integer> versionIds = null;
        PreparedStatementLoggable ps = null;
		
		try
		{
			// Reuses the full version query and reads only the id column.
			ps = new PreparedStatementLoggable(thisClass, 
					conn,
					selectVersionsByPublicationId);
			
			ps.setInt(1, publicationId);
			
			ResultSet rs = ps.executeQuery();
			
			while(rs.next())
			{
				if(versionIds == null)
				{
					versionIds = new ArrayList<Integer>();
				}
				
				versionIds.add(Integer.valueOf(rs.getInt("id")));
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getVersionIdsByPublicationId: ", e);
			throw new RWDBSQLException(e);			
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return versionIds;
	}
	
	
	public static final List<FormatBO> getAllFormats(R2WConnection conn)
	    throws RWDBSQLException
	{
		// Returns every format, or null when the format table is empty.
		List<FormatBO> formats = null;
		PreparedStatementLoggable ps = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, selectFormats);
			
			ResultSet rs = ps.executeQuery();
			
			while (rs.next())
			{
				if(formats == null)
				{
					formats = new ArrayList<FormatBO>();
				}
				
				// The display priority is copied as stored; this method does not sort by it.
				FormatBO format = new FormatBO(rs.getInt("id"));
				format.setDescription(rs.getString("description"));
				format.setExtension(rs.getString("extension"));
				format.setImageFilename(rs.getString("image_filename"));
				format.setMessagekey(rs.getString("messagekey"));
				format.setMimeType(rs.getString("mime_type"));
				format.setPriority(rs.getInt("display_priority"));
				
				formats.add(format);
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getAllFormats: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return formats;
	}
	
	public static void updateParentFolder(R2WConnection conn, int pubId, int newParentFolderId)
	    throws RWDBSQLException
	{
		// Moves the publication to another folder by rewriting its folderid.
		PreparedStatementLoggable ps = null;
				
		try
		{
		    ps = new PreparedStatementLoggable(thisClass, conn, UPDATE_PARENT_FOLDER);
		    ps.setInt(1, newParentFolderId);
		    ps.setInt(2, pubId);
		    
			ps.executeUpdate();
		}
		catch(SQLException sqlEx)
		{
			logger.error("Error in updateParentFolder: ", sqlEx);
			throw new RWDBSQLException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
	}
	
	/**
	 * Returns the version of each document tagged with an exact keyword name, limited to
	 * publications in folders that have approver rules; a version with several tagged documents
	 * appears once per document.
	 */
	public static List<Integer> getVersionIdByKeyword(R2WConnection conn, String keyword) throws RWDBSQLException {
		PreparedStatementLoggable ps = null;
		List<Integer> versionIdList = new ArrayList<Integer>();
		// Only the keyword is bound; the rest of the query is fixed text.
		String query = "select versionid from document" + 
		               " d join keyword k on d.id = k.documentid and k." +
		               "name = ? join version v on d.versionid = v." +
		               "id join publication p on v.publicationid" +
		               " = p.id and p.folderid in (select " +
		               "folderid from approverrule)";
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, query);
			ps.setString(1, keyword);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				versionIdList.add(new Integer(rs.getInt(1)));
			}
		} catch (SQLException e) {
			logger.error("Error in getVersionIdByKeyword: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		
		return versionIdList;
	}

	/**
	 * @param conn  The target Catalog
	 * @param numberOfRecentViews the max number of last viewed records
	 * @param showDuplicates  true or false
	 * @param dialect the current dialect
     * @param memberId Id of the Member
     * @return The last viewed publications (PublicationDBO)
     * @throws RWDBSQLException if there is an unepected error
     * @throws RWDataSourceException if there is an unexpected error
     * @throws VersionServiceException if there is an unexpected error
	 */
	public static List<PublicationHistoryDBO> findLastViewed(R2WConnection conn, int memberId, int numberOfRecentViews, boolean showDuplicates, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Walks the member's document views newest first and returns up to numberOfRecentViews
		// history entries, each holding the publication, view time and audit row id.
		PreparedStatementLoggable ps = null;
		List<PublicationHistoryDBO> publicationHistoryDBOs = new ArrayList<PublicationHistoryDBO>();
		int count = 0;
		List<Integer> publicationsList = new ArrayList<Integer>();
		
		try
		{
			 ps = new PreparedStatementLoggable(thisClass, conn, getRecentViewedDocumentIdsForMember);
			 ps.setInt(1, memberId);
			 
			 ResultSet rs = ps.executeQuery();
			 int documentId;
			 Timestamp viewTime;
			 int documentAuditId;
			 
			 // rs.next() is evaluated before the count test, so the cursor advances once more even
			 // when the limit has been reached; a limit of 0 or less returns an empty list.
			 while (rs.next() && count < numberOfRecentViews)
			 {
				 PublicationHistoryDBO historyDBO = new PublicationHistoryDBO();
				 documentId = rs.getInt(1);
				 viewTime = rs.getTimestamp(2);
				 documentAuditId = rs.getInt(3);
				 
				 // The access check is off, and views whose document resolves to null (missing, or
				 // version id 1 or lower) are skipped without counting toward the limit.
				 PublicationDBO dbo = PublicationDAO.getPublicationByDocumentId(conn, memberId, documentId, false, dialect);
				 
				 if (dbo != null)
				 {					 
					Integer publicationId = new Integer(dbo.getId());
					
					// Because rows arrive newest first, hiding duplicates keeps only each
					// publication's latest view: views of publications 5, 7, 5 give two entries, 5
					// and then 7.
					if (! showDuplicates)
					{						
						if (! publicationsList.contains(publicationId))
						{
							publicationsList.add(publicationId);
							
							historyDBO.setPublicationDBO(dbo);
							historyDBO.setViewTime(viewTime);
							historyDBO.setDocumentAuditId(documentAuditId);
							publicationHistoryDBOs.add(historyDBO);
							
							count++;
						}
					}
					else
					{
						historyDBO.setPublicationDBO(dbo);
						historyDBO.setViewTime(viewTime);
						historyDBO.setDocumentAuditId(documentAuditId);
						publicationHistoryDBOs.add(historyDBO);
					
						count++;
					}
				}
			 }
		}
		catch (SQLException e)
		{
			logger.error("Error in findLastViewed: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return publicationHistoryDBOs;
	}

	/**
	 * @param conn The target Catalog
	 * @param memberId Id of the Member
	 * @param publishEventId the specific publish event id for searching publications
     * @param doContentAccessCheck
     * @param dialect the current dialect
	 * @return a <code>List</code> of <code>PublicationDBO</code>.
     * @throws RWDBSQLException if there is an unepected error
     * @throws RWDataSourceException if there is an unexpected error
     * @throws VersionServiceException if there is an unexpected error
	 */
	public static List<PublicationDBO> getPublicationsForPublishEvent(R2WConnection conn, int memberId, int publishEventId, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException
	{
		// Returns one PublicationDBO per document of the publish event, so a publication with
		// several documents in the event appears once per document; null results are skipped.
		List<PublicationDBO> publications = new ArrayList<PublicationDBO>(); 
		PreparedStatementLoggable ps = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, getDocumentsForPublishEvent);
			ps.setInt(1, publishEventId);
			
			ResultSet rs = ps.executeQuery();
			
			while (rs.next())
			{
				int documentId = rs.getInt(1);
				// getPublicationByDocumentId fills the DBO from the document's own version and
				// document, not the publication's newest version.
				PublicationDBO dbo = PublicationDAO.getPublicationByDocumentId(conn, memberId, documentId, doContentAccessCheck, dialect);
				
				if (dbo != null)
				{
					publications.add(dbo);
				}
			}
		}
		catch (SQLException e)
		{
			logger.error("Error in getPublicationsForPublishEvent: ", e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return publications;
	}
	
    /**
     * Get the publish events created after the given date
	 * @param conn The target Catalog
     * @param startDate only publish events created after this date are returned
     * @return the publish event list (<code>PublishEventDBO</code>).
     * @throws RWDBSQLException if there is an unepected error
     * @throws RWDataSourceException if there is an unexpected error
     */
    public static List<PublishEventDBO> getPublishEvents(R2WConnection conn, Date startDate)
	    throws RWDBSQLException, RWDataSourceException
	{
		// Returns the publish events created after startDate, newest first, excluding the event
		// with id 1.
		List<PublishEventDBO> dbos = new ArrayList<PublishEventDBO>();
		PreparedStatementLoggable ps = null;
		
		try
		{		
			ps = new PreparedStatementLoggable(thisClass, conn, selectPublishEvents);
			// A null startDate throws NullPointerException here.
			ps.setTimestamp(1, new Timestamp(startDate.getTime()));
			ResultSet rs = ps.executeQuery();
			
			while(rs.next())
			{
				PublishEventDBO dbo = new PublishEventDBO();
				
				dbo.setStatus(rs.getInt(1));
				dbo.setDescription(rs.getString(2));
				dbo.setCreateDate(rs.getTimestamp(3));
				dbo.setPublishTime(rs.getInt(4));
				dbo.setFolderId(rs.getInt(5));
				dbo.setId(rs.getInt(6));
				
				dbos.add(dbo);
			}
		}
		catch(SQLException sqlEx)
		{
			logger.error("Error in getPublishEvents: ", sqlEx);
			throw new RWDBSQLException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
		return dbos;
   }
	
	/**
	 * Delete all documents attached to the provided publish event, together with its staging entries and the publish event itself
	 * @param conn The target Catalog
	 * @param publishEventId the publish event id
	 * @throws RWDBSQLException if there is an unepected error
     * @throws RWDataSourceException if there is an unexpected error
	 */
	public static void deletePublishEvent(R2WConnection conn, int publishEventId)
	throws RWDBSQLException, RWDataSourceException
	{
		// Deletes a publish event in dependency order: default versions are reset first while the
		// documents still link publications to the event, then categories, documents, staging rows
		// and finally the event row, all on the caller's connection with no commit or rollback
		// here.
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		PreparedStatementLoggable ps3 = null;
		
		String documentIds = "";
		List<Integer> documentIdsInt = new ArrayList<Integer>();
		
		try
		{
			/** Reset the default version of the publications of the publish event */
            updatePublicationOnPublishEventDelete(conn, publishEventId);
			
			// The document ids are read after the default-version reset and before anything is
			// deleted.
			ps1 = new PreparedStatementLoggable(thisClass, conn, getDocumentsForPublishEvent);
			ps1.setInt(1, publishEventId);
			ResultSet rs = ps1.executeQuery();
			
			while (rs.next())
			{
				int documentId = rs.getInt(1);
				// Ids are collected with a trailing comma, so documents 4 and 9 give "4,9,",
				// trimmed to "4,9" below.
				documentIds = documentIds + documentId + ",";
				documentIdsInt.add(Integer.valueOf(documentId));
			}
			
			/** Remove the documents from their categories */
			Iterator<Integer> iterator = documentIdsInt.iterator();
			
			int aDocId;
			
			while (iterator.hasNext())
			{
				aDocId = iterator.next().intValue();
				// Category links are removed one document at a time, before the documents
				// themselves are deleted.
				CategoryDAO.removeFromDocumentCategory(conn, aDocId);
			}
            
            /** Delete all documents associated with the publish event */
            if(! StringUtil.isBlank(documentIds))
            {
                // Drops the trailing comma; the blank test keeps this from running when the event
                // has no documents.
                documentIds = documentIds.substring(0,documentIds.length() - 1);
    			
                DocumentDAO.removeDocuments(conn, documentIds);
            }
			
			// Staging rows that reference the event are removed before the event row.
			ps2 = new PreparedStatementLoggable(thisClass, conn, deleteFromStaging);
			ps2.setInt(1, publishEventId);
			
			ps2.execute();	
			
			/** Delete the publish event record */
			ps3 = new PreparedStatementLoggable(thisClass, conn, deleteFromPublishEvent);
			// The event row is removed last, after every row that refers to it.
			ps3.setInt(1, publishEventId);
			
			ps3.execute();
		}
		catch(SQLException sqlEx)
		{
			logger.error("Error in deletePublishEvent: ", sqlEx);
			throw new RWDBSQLException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
			BaseDB.quietClose(ps3, null);
		}
	}
    
    /**
     * Reset the default version of the publications whose default version belongs to the publish event.
     * @param con The target Catalog
     * @param pubeventid The publish event id
     * @throws RWDBSQLException if there is an unepected error
     * @throws RWDataSourceException if there is an unexpected error
     */
    private static void updatePublicationOnPublishEventDelete(R2WConnection con, int pubeventid)
    	throws RWDBSQLException, RWDataSourceException
    {
        // For each publication whose default version has a document in the publish event, picks a
        // new default version: by latest expiration among the others when the publication has more
        // than one version, otherwise its only version or NULL.
        PreparedStatementLoggable ps = null;
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        
        try
        {
        	ps = new PreparedStatementLoggable(thisClass, con, selectVersionIdByPublicationEventId);
            ps.setInt(1, pubeventid);
            
            ResultSet rs = ps.executeQuery();
            
            while(rs.next())
            {
            	int pubid = rs.getInt(1);
            	
            	// The statements from the previous publication are closed before the variables are
            	// reused; ps stays open while they run.
            	BaseDB.quietClose(ps1, null);
            	BaseDB.quietClose(ps2, null);
            	ps1 = new PreparedStatementLoggable(thisClass, con,
            			"SELECT count(*) FROM version WHERE publicationid = ? ");
            	ps1.setInt(1, pubid);
            	
            	ResultSet rs1 = ps1.executeQuery();
            	if(rs1.next())
            	{
            		int count = rs1.getInt(1);
            		// A count of 0 or 1 takes the single-version update, whose subquery then
            		// yields the only version or NULL.
            		if(count > 1)
            		{
                        // A statement is prepared for every publication and closed before the
                        // next publication is handled.
                        ps2 = new PreparedStatementLoggable(thisClass, con, updatePublicationDefaultVersion);
                        ps2.setInt(1, pubid);
                        ps2.setInt(2, pubid);
                        ps2.setInt(3, pubid);
                        ps2.setInt(4, pubid);
                        ps2.executeUpdate();
            		}
            		else
            		{
            			// Both placeholders take the publication id.
            			ps2 = new PreparedStatementLoggable(thisClass, con, updatePublicationDefaultVersion1);
            			ps2.setInt(1, pubid);
            			ps2.setInt(2, pubid);
            			ps2.executeUpdate();
            		}
            	}

            }
        }
        catch (SQLException e)
		{
			logger.error("Error in updatePublicationOnPublishEventDelete: ", e);
			throw new RWDBSQLException(e);
		}
        finally
        {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
            BaseDB.quietClose(ps, null);
        }
    }
	
	public static void updatePublishEvent(R2WConnection conn, int publicationId, int newParentFolderId)
	throws RWDBSQLException, RWDataSourceException
	{
		// Moves every publish event linked to the publication's documents to the new folder.
		PreparedStatementLoggable ps = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass,
											conn,
											updatePublishEventSQL);
			ps.setInt(1, newParentFolderId);
			ps.setInt(2, publicationId);
			ps.executeUpdate();
		}
		catch(SQLException sqlEx)
		{
			logger.error("Error in updatePublishEvent: ", sqlEx);
			throw new RWDBSQLException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
		
	}
	
	/**
	 * @param versionIds
	 * @return the version ids sorted by create date, newest first
	 * @throws PublicationServiceException
	 */
	public static List<Integer> getSortedVersionIdsByCreateDate(R2WConnection conn, List<Integer> versionIds)
	throws PublicationServiceException
	{
		// Returns the ids sorted by version create date, newest first; a null or empty list is
		// returned as given without a query.
		if(versionIds != null && versionIds.size() != 0 )
		{
			PreparedStatementLoggable ps = null;
			List<Integer> sortedVersionsIds = new ArrayList<Integer>();

			// Trace: ids 5, 9, 7 produce " select id from version where id in (5,9,7  ) order by
			// createdate desc".
			StringBuffer sb = new StringBuffer(sortVersionIds1);
			for(int i = 0; i < versionIds.size(); i++)
				sb.append(versionIds.get(i) + ((i < (versionIds.size()-1)) ? ",": " "));

			sb.append(sortVersionIds2);

			try
			{
				// Ids that match no version row are absent from the result, and a repeated id
				// comes back once.
				ps = new PreparedStatementLoggable(thisClass, conn, sb.toString());
				ResultSet rs = ps.executeQuery();

				while (rs.next())
				{
					sortedVersionsIds.add(Integer.valueOf(rs.getInt("id")));
				}
			}
			catch(SQLException sqlEx)
			{
				logger.error("Error in getSortedVersionIdsByCreateDate: ", sqlEx);
				throw new PublicationServiceException(sqlEx);
			}
			finally
			{
				BaseDB.quietClose(ps, null);
			}
			return sortedVersionsIds;
		}
		// Reached only for a null or empty input, which is returned unchanged.
		return versionIds;
	}
	
	public static void reparentPublishEvent(R2WConnection conn, int publishEventId, int newFolderId)
	    throws PublicationServiceException
	{
		// Moves one publish event; failures are rethrown as PublicationServiceException without
		// logging.
		PreparedStatementLoggable ps = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, conn, reparentPublishEventQuery);
			
			ps.setInt(1, newFolderId);
			ps.setInt(2, publishEventId);

			ps.executeUpdate();
		}
		catch(SQLException sqlEx)
		{
			throw new PublicationServiceException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}
	
	public static PublicationDBO insertPublication(R2WConnection conn, PublicationDBO newPubRecord)
	    throws PublicationServiceException
	{
		// Inserts the publication row and stores the generated id back into the same DBO, which is
		// also returned.
		String dialect = RWUtil.getDialect();
		PreparedStatementLoggable ps = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass,
							conn,
							insertPublicationQuery,
							generatedColumns,
							dialect);
			ps.setInt(1, newPubRecord.getFolderId());
			ps.setString(2, newPubRecord.getName());
			ps.setInt(3, newPubRecord.getRetentionQty());
			ps.setString(4, newPubRecord.getRetentionUOM());
			ps.setInt(5, newPubRecord.getGenerationLimit());
			ps.setInt(6, newPubRecord.getExpirationAction());
			ps.setInt(7, newPubRecord.isTimeBased() ? 1 : 0);
			ps.setInt(8, newPubRecord.getPubprofileId());
			ps.setInt(9, newPubRecord.getPrimaryFormatId());
			VersionDBO ver = newPubRecord.getVersionDBO();
			// Without a VersionDBO the default_version column is written as -1.
			int defVerId = ver != null ? ver.getId() : -1;
			ps.setInt(10, defVerId);
			
			ps.executeUpdate();
			
			// The dialect and the sequence name are handed to BaseDB, which reads the generated id
			// using the key columns passed to the statement.
			int newPubId = BaseDB.getLastInsertedRecordId(thisClass, conn, ps, dialect, "publication_seq");
			newPubRecord.setId(newPubId);
		}
		catch(SQLException sqlEx)
		{
			throw new PublicationServiceException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	    
		return newPubRecord;
	}
	
	public static void updatePublication(R2WConnection conn, PublicationDBO pub)
    	throws PublicationServiceException
	{
		// Overwrites every column of the row, so the DBO must be fully populated; a missing
		// VersionDBO writes -1 as default_version.
		PreparedStatementLoggable ps = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass,
							conn, updatePublicationQuery);
			ps.setInt(1, pub.getFolderId());
			ps.setString(2, pub.getName());
			ps.setInt(3, pub.getRetentionQty());
			ps.setString(4, pub.getRetentionUOM());
			ps.setInt(5, pub.getGenerationLimit());
			ps.setInt(6, pub.getExpirationAction());
			ps.setInt(7, pub.isTimeBased() ? 1 : 0);
			ps.setInt(8, pub.getPubprofileId());
			ps.setInt(9, pub.getPrimaryFormatId());
			VersionDBO ver = pub.getVersionDBO();
			// Same -1 rule for default_version as insertPublication.
			int defVerId = ver != null ? ver.getId() : -1;
			ps.setInt(10, defVerId);
			ps.setInt(11, pub.getId());
			
			ps.executeUpdate();
		}
		catch(SQLException sqlEx)
		{
			throw new PublicationServiceException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}
	
	public static void deletePublicationById(R2WConnection catalogConnection, int id)
    	throws PublicationServiceException
	{
		// Deletes only the publication row with the given id.
		PreparedStatementLoggable ps = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, catalogConnection, deletePublicationByIdQuery);
			ps.setInt(1, id);
			ps.executeUpdate();
		}
		catch (SQLException sqlEx)
		{
			throw new PublicationServiceException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}
	
	public static void deleteEmptyPublications( R2WConnection conn )
	    throws PublicationServiceException
	{
		// Records orphaned publications as delete events before removing them, so the rows still
		// exist when they are tracked.
		PreparedStatementLoggable ps = null;
				
		try
		{
			// Runs first on the same connection, so the sync events see the publications before
			// they are deleted.
			DAOFactory.getSyncEventDAO().trackOrphanedPublicationsAsDeleteEvents( conn );
			ps = new PreparedStatementLoggable(thisClass, conn, deleteEmptyPublications);
			ps.execute();
		}
		catch (SQLException sqlEx)
		{
			logger.error("Exception deleting empty publications. This is not fatal.", sqlEx);
			throw new PublicationServiceException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}
	
	/**
	 * Sets the default version to the publication's highest version id, or NULL when it has no
	 * versions.
	 */
	public static void updateDefaultVersionForPublication(R2WConnection catalogConnection, int pubId)
	    throws PublicationServiceException
	{
		PreparedStatementLoggable ps = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, catalogConnection, updateDefaultVersionForPublication);
			ps.setInt(1, pubId);
			ps.setInt(2, pubId);
			ps.executeUpdate();
		}
		catch (SQLException sqlEx)
		{
			throw new PublicationServiceException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}
	
	/**
	 * Sets the default version to the given version id without checking that it belongs to the
	 * publication.
	 */
	public static void updateDefaultVersionForPublication(R2WConnection catalogConnection, int pubId, int verId)
	    throws PublicationServiceException
	{
		PreparedStatementLoggable ps = null;
		
		try
		{
			ps = new PreparedStatementLoggable(thisClass, catalogConnection, updateDefaultVersionForPublicationByVersionId);
			ps.setInt(1, verId);
			ps.setInt(2, pubId);
			ps.executeUpdate();
		}
		catch (SQLException sqlEx)
		{
			throw new PublicationServiceException(sqlEx);
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}
	}
	
	/**
	 * Get the ids of all the Versions attached to a Publication, sorted by the sort code
	 *  
	 * @param conn The target Catalog.
	 * @param publicationId the publicationid who's versions should be returned.
	 * @return a <code>List</code> of version ids, or null if there are no versions.
	 * @throws RWDBSQLException if there is an unepected error
	 */
	public static List<Integer> getVersionIdsByPublicationId(R2WConnection conn, int publicationId, int sortCode, CatalogDBO catalog)
	    throws RWDBSQLException
	{
	    // Returns the publication's version ids in the order of the sort code, or null when there
	    // are none; pending participant sorting is done in memory.
	    List<Integer> versionIds = null;
	    PreparedStatementLoggable ps = null;
	    String query = "";
	    
	    try
	    {
		boolean isPublicationBasedSortintg = sortCode == SortOrderConstants.SORT_ORDER_FILENAME_ASC ||
		sortCode == SortOrderConstants.SORT_ORDER_FILENAME_DESC ||
		sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC ||
		sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC;

		boolean isVersionBasedSorting = VersionDAO.isVersionBasedSorting(sortCode);
		boolean isDocumentBasedSorting = sortCode == SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC ||
		sortCode == SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC;
		boolean isApproverBasedSorting = sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC ||
		    sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC;

		// Version and pending participant sorts read the plain version list.
		if(isVersionBasedSorting || isApproverBasedSorting)
		{
		    query = " select id as versionId" +
		    " from version" +
		    " where publicationid = ? ";

		}
		else if(isPublicationBasedSortintg)
		{
		    // Every row carries the same publication name and folder path, so ordering by them
		    // leaves the versions in whatever order the database returns.
		    query = " select v.id as versionId" +
		    ", p.name as file_name" +  
		    ", f.path as folder_path" +
		    " from version v" + 
		    ", publication p" +
		    ", folder f" +
		    " where p.id = ?" +
		    " and v.publicationid = p.id" +
		    " and p.folderid = f.id ";
		}
		else if(isDocumentBasedSorting)
		{
		    // Each version row is paired with the chosen document of the publication's default
		    // version, using the same selection rule as the folder listing.
		    query = "select v.id as versionId " +
		    ", p.id AS pub_id" +
		    ", d.id AS did" +
		    ", d.extension" +
		    ", d.filesize AS file_size" +
		    ", d.formatid AS dformat" +
		    ", p.primaryformat_id AS pformat" +
		    " FROM version v" + 
		    ", document d" +
		    ", publication p " +
		    " WHERE d.STATUS != 5 " +
		    " AND v.publicationid = p.id " +
		    " AND p.default_version = d.versionid " +
		    " AND p.id = ? " +
		    " AND (         " +
		    " d.id IN (" +
		    "SELECT max(d.id)" +
		    " FROM document d" +
		    ", publication p" +
		    " WHERE d.versionid = p.default_version" +
		    " AND p.primaryformat_id = d.formatid GROUP BY p.id )" +
		    // either we don't yet have a document referring to the primary format of the given pub or 
		    // there exist at least one pub (with pub id not in the below query) that does:
		    "      OR (         " +
		    " d.id IN (" +
		    "SELECT max(d.id)" +
		    " FROM document d" +
		    ", publication p" +
		    " WHERE d.versionid = p.default_version" +
		    " AND p.primaryformat_id != d.formatid" +
		    " GROUP BY p.id)" +
		    "          AND         " +
		    " p.id NOT IN (" +
		    "SELECT p.id" +
		    " FROM document d" +
		    ", publication p" +
		    " WHERE d.versionid = p.default_version" +
		    " AND p.primaryformat_id = d.formatid)" +
		    "         )" + "      ) ";
		}

		// Pending participant sorting gets no SQL clause because the list is re-sorted in memory
		// below.
		if (!isApproverBasedSorting)
		{
		    String sortClause = VersionDAO.getSortClause(sortCode);
		    query = query + sortClause;
		}

		ps = new PreparedStatementLoggable(thisClass, 
			conn,
			query);

		// Every query variant has exactly one placeholder, the publication id.
		ps.setInt(1, publicationId);
		
		ResultSet rs = ps.executeQuery();

		while(rs.next())
		{
		    if(versionIds == null)
		    {
			versionIds = new ArrayList<Integer>();
		    }
		    
		    int versionId = rs.getInt("versionId");

		    versionIds.add(Integer.valueOf(versionId));
		}
		
		// Sorting is skipped when no rows were read, so the method still returns null in that
		// case.
		if (isApproverBasedSorting && versionIds != null)
		{
		    versionIds = sortVersionListByPendingParticipant(conn, versionIds, sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC, catalog);
		}
	    }
	    catch (SQLException e)
	    {
		logger.error("Error in getVersionIdsByPublicationId: ", e);
		throw new RWDBSQLException(e);			
	    }
	    finally
	    {
		BaseDB.quietClose(ps, null);
	    }

	    return versionIds;
	}

    /**
     * Looks up the actual participant name of each version, sorts by it, and returns the version
     * ids in that order; one approver and one member query run per version.
     */
    private static List<Integer> sortVersionListByPendingParticipant(R2WConnection conn, List<Integer> versionIds, boolean isAscending, CatalogDBO catalog) throws RWDBSQLException {
        List<Integer> sortedList = new ArrayList<Integer>(versionIds.size());
        List<VersionDecorator> sortList = 
            new ArrayList<VersionDecorator>(versionIds.size());
        try {
            NewApproverDAO approverDAO = new NewApproverDAO();
            for(int versionId : versionIds) {
                int actualParticipantId = approverDAO.getActualParticipant(conn, versionId);
                MemberDBO actualParticipant = MemberDAO.getMemberById(conn, actualParticipantId, catalog);
                String actualParticipantDisplayName = "";
                if (actualParticipant != null) { // the actual participant id can be zero
                    actualParticipantDisplayName = actualParticipant.getName();
                }
                sortList.add(new VersionDecorator(versionId, actualParticipantDisplayName));
            }
            VersionDecoratorComparator comparator = new VersionDecoratorComparator(isAscending);
            Collections.sort(sortList, comparator);
            for(VersionDecorator fdbod : sortList) {
                sortedList.add(fdbod.versionId);
            }
            return sortedList;
        } catch (NewApproverServiceException e) {
            Logger logger = LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        } catch (RWDBSQLException e) {
            Logger logger = LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Pairs a version id with the display name it is sorted by.
     */
    private static class VersionDecorator {
        private final int versionId;
        private final String actualParticipantDisplayName;
        VersionDecorator(int versionId, String actualParticipantDisplayName) {
            this.versionId = versionId;
            this.actualParticipantDisplayName = actualParticipantDisplayName;
        }
    }
    
    /**
     * Same ordering as the publication comparator: case-sensitive String.compareTo, with
     * descending done by swapping the operands.
     */
    private static class VersionDecoratorComparator implements Comparator<VersionDecorator> {
        private final boolean isAscending;
        VersionDecoratorComparator(boolean isAscending) {
            this.isAscending = isAscending;
        }
        public int compare(VersionDecorator o1, VersionDecorator o2) {
            if (isAscending) {
                return o1.actualParticipantDisplayName.compareTo(o2.actualParticipantDisplayName);
            } else {
                return o2.actualParticipantDisplayName.compareTo(o1.actualParticipantDisplayName);
            }
        }
    }
    
    
}
