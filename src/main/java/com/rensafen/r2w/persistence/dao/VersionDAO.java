/*
 * Reads and writes report version rows and the tables around them (publication, document, keyword,
 * versionstatus, versionlinks and the approver rule tables) over a connection the caller supplies.
 * Nearly every method prepares one fixed or assembled SQL string, binds its parameters by
 * position, maps the result rows into VersionBO, VersionDBO, LinkBO, Properties or id lists, and
 * closes the statement in a finally block through BaseDB.quietClose. SQLExceptions are mostly
 * wrapped into RWDBSQLException or VersionServiceException. One lookup instead logs the error and
 * returns 0. Shared state is static: the logger, a FolderDAO used for member and subfolder
 * lookups, and the SQL constants. No method here commits or rolls back, so transaction scope
 * belongs to the caller. The last four methods turn SortOrderConstants codes into ORDER BY text, a
 * bare column name, or a version-versus-publication flag.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.constants.SortOrderConstants;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.core.sql.SQLBuilder;
import com.rensafen.r2w.domain.bo.DocumentStatus;
import com.rensafen.r2w.domain.bo.LinkBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.bo.VersionStatusBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.domain.impl.VersionImpl;
import com.rensafen.r2w.infrastructure.exception.data.KeywordNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.MissingDatabaseTypeException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.SearchManagerV1;
import com.rensafen.r2w.service.db.DBConstants;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.RWUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import redwood.wachabe.utility.Meta;

/**
 * Holds only static SQL text, static helpers and two instance methods that keep no per-instance
 * state. Implementing DBConstants lets the body use that interface's constants without qualifying
 * them.
 */
public class VersionDAO implements DBConstants
{
    /**
     * separator for report links stored in metaprops colum
     */
    private static final String REPORT_LINKS_DELIMITER = "|!|";
    
    /**
     * Passed to the logger registration and to every PreparedStatementLoggable, so logged
     * statements are attributed to this DAO.
     */
    private static final Class<VersionDAO> thisClass = VersionDAO.class;
    /**
     * Shared by all methods; most catch blocks log through it before wrapping the SQLException.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Corp., Sampleville", "$Id$");
    
    /* -- Folder DAO handle -- */
    private static FolderDAO folderDAO = new FolderDAO();
    
    /**
     * Static declaration of array specifying column name of generated keys.
     */
    private static String[] generatedColumns = {"id"};
    
    // Query to get the document ids of a version, restricted to folders the member has access to
    private static final String selectDocIdsByVersionWithContenteAccessCheck =
          "select distinct d.id from document d, version v, publication p where " +
          "d.versionid = v.id and v.publicationid = p.id and d.versionid = ?" +
          "and p.folderid in(select fa.folderid from folderaccess fa where " +
          "fa.folderpermission in (" + FolderAccessUtil.getRCFPermList() +") and fa.memberid ";
    
    /**
     * Unfiltered counterpart of the access-checked query above. Both take the version id as their
     * only bound parameter, at index 1, so the two branches below bind the same way.
     */
    private static final String selectDocIdsByVersionWithoutContenteAccessCheck = "select id from document where versionid = ?";
    /**
     * Gets all the documents associated with a versionId.
     * IF contentAccessCheck passed, then check whether the user has access to the documents
     */
    public static List<Integer> getDocumentIdsByVersionIds(R2WConnection conn,
                                                String dialect,
                                                int memberId,
                                                int versionId,
                                                boolean doContentAccessCheck)
    throws RWDBSQLException
    {
        // Declared outside the try so the finally block can close whatever statement was created,
        // including when an exception is thrown before executeQuery.
        PreparedStatementLoggable ps = null;
        List<Integer> ids = new ArrayList<Integer>();
        try
        {
           
            // Access-checked branch: the ids FolderDAO returns for this member are written into an
            // IN list that completes the open-ended "fa.memberid " at the end of the constant, so
            // only documents in folders granting one of the listed permissions to those members
            // are returned.
            if (doContentAccessCheck)
            {
                List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
                // Builds the IN list text. For ids [4, 9] the loop appends "4," then "9 ", and the
                // tail adds " ))  ", giving " IN (  4,9  ))  ". The second closing parenthesis
                // closes the "in(select ..." subquery that the constant leaves open.
                StringBuffer sb = new StringBuffer(" IN (  ");
                for(int i=0; i<memberIds.size(); i++)
                {
                    sb.append(memberIds.get(i) + ((i < memberIds.size()-1) ? "," : " "));
                }
                sb.append(" ))  ");
                
                // The member ids are concatenated into the SQL text rather than bound, so the
                // version id stays the only placeholder and is bound at index 1 in both branches.
                ps = new PreparedStatementLoggable(thisClass, conn, selectDocIdsByVersionWithContenteAccessCheck + sb.toString());
                ps.setInt(1, versionId);
            }
            else 
            {
                ps = new PreparedStatementLoggable(thisClass, conn, selectDocIdsByVersionWithoutContenteAccessCheck);
                ps.setInt(1, versionId);
            }
            // Each row holds one document id. The access-checked query uses "distinct", so each id
            // appears once in that branch.
            ResultSet rs = ps.executeQuery();
            
            while (rs.next())
            {
                ids.add(new Integer(rs.getInt(1)));
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getDocumentIdsByVersionIds: ", e);
            // The finally block still runs after this throw, so the statement is closed on the
            // error path as well.
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        // An empty list, not null, is returned when the version has no documents or none the
        // member may see.
        return ids;
    }
    
    /**
     * Gets all the documents associated with a versionId.
     * No permissions are checked here, this is an internal method. Externally use:
     * <code>public static List<Integer> getDocumentIdsByVersionIds(R2WConnection, String, int, int, boolean)</code>
     */
    public static List<Integer> getDocumentIdsByVersionIdsInternal(R2WConnection conn,
                                                String dialect,
                                                int versionId)
    throws RWDBSQLException
    {
        PreparedStatementLoggable ps = null;
        List<Integer> ids = new ArrayList<Integer>();
        try
        {
            // Same SQL text as selectDocIdsByVersionWithoutContenteAccessCheck, written inline. No
            // folder-access filtering is applied on this path.
            ps = new PreparedStatementLoggable(thisClass, conn, "select id from document where versionid = ?");
            ps.setInt(1, versionId);
            ResultSet rs = ps.executeQuery();
            
            while (rs.next())
            {
                ids.add(new Integer(rs.getInt(1)));
            }
        }
        catch (SQLException e)
        {
            // Logs under the public method's name, so log lines from the two lookups read alike.
            logger.error("Error in getDocumentIdsByVersionIds: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return ids;
    }
    
    /**
     * Columns 1 to 10 are read by position in getVersionsInFolder, with column 6 as publicationid
     * and column 10 as the version id. p.name and sequencenumber are read by label. The trailing
     * space after "p.folderid = ? " lets the optional "and ..." filters be appended directly.
     */
    private static String baseSelectVersionsInFolder = "select"
        + " v.expirationdate, v.author, v.metaprops,"
        + " v.status, v.createdate, v.publicationid,"
        + " v.subject, v.title, v.description, v.id,"
        + " p.name, v.sequencenumber as sequencenumber"
        + " from version v, publication p"
        + " where v.publicationid = p.id"
        + " and p.folderid = ? ";
    
    /**
     * Returns a List of VersionDBO objects for each version in a given folder.
     */
    public static List<VersionDBO>
    getVersionsInFolder(R2WConnection conn,
                        int folderId,
                        boolean latestVersionOnly,
                        Date startDate,
                        Date endDate,
                        boolean ignoreContentAccess)
    throws RWDBSQLException, RWDataSourceException,
           VersionServiceException
    {
        // Left empty and returned as is when the folder has no versions in the requested date
        // range.
        List<VersionDBO> versionDBOs = new ArrayList<VersionDBO>();
        // Copied into a local because the filters below are appended with +=, which builds new
        // strings and leaves the shared base text unchanged for later calls.
        String selectVersionsInFolder = baseSelectVersionsInFolder;
        PreparedStatementLoggable ps = null;
        
        try {
        // Filters are appended in the fixed order start date, end date, then ORDER BY. The
        // parameter indexes bound below depend on this order.
        if (startDate != null)
        {
            selectVersionsInFolder += ("and v.createdate >= ? ");
        }
        if (endDate != null)
        {
            selectVersionsInFolder += ("and v.createdate <= ? ");
        }
        // Groups rows by publication, newest createdate first, with ties broken by the highest
        // sequencenumber. The latestVersionOnly loop relies on this so that the first row seen for
        // each publication is its newest version.
        selectVersionsInFolder += ("order by v.publicationid, v.createdate desc, sequencenumber desc");

        ps = new PreparedStatementLoggable(thisClass, conn, selectVersionsInFolder);
        
        // Folder id is always index 1. The start date takes index 2 when present. The end date
        // takes index 3 if a start date exists, otherwise index 2. For example, with only an end
        // date the SQL reads "... p.folderid = ? and v.createdate <= ? order by ..." and the end
        // date is bound at 2.
        ps.setInt(1, folderId);
        if (startDate != null)
        {
            ps.setTimestamp(2, new Timestamp(startDate.getTime()));
        }
        if (endDate != null && startDate != null)
        {
            ps.setTimestamp(3, new Timestamp(endDate.getTime()));
        }
        else if (endDate != null && startDate == null)
        {
            ps.setTimestamp(2, new Timestamp(endDate.getTime()));
        }
        
        ResultSet rs = ps.executeQuery();
        // Starts at 0, so the first row counts as a new publication unless its publication id is
        // itself 0.
        int prevPublicationId = 0;
        boolean getVersionDBO = false;
        
        while (rs.next())
        {
            
            int thisPublicationId = rs.getInt(6);
            if (latestVersionOnly)
            {
                // rows are ordered newest first per publication, so only the first row of each publication is taken
                if (thisPublicationId != prevPublicationId)
                {
                    getVersionDBO = true;
                }
                else
                {
                    getVersionDBO = false;
                }
                prevPublicationId = thisPublicationId;
            }
            else 
            {
                // Without latestVersionOnly, every version in the folder and date range is mapped.
                getVersionDBO = true;
            }
            
            // Each kept row triggers four further lookups on the same connection (default document
            // id, format id, file size and latest status) while this result set is still open. The
            // work therefore grows with the number of versions returned.
            if (getVersionDBO)
            {
                int versionId = rs.getInt(10);
                // The default document is found by version id. Its id then drives the file-size
                // lookup a few steps below.
                int documentId = DocumentDAO.getDocumentIdByVersionId(conn, versionId);
                int formatId = DocumentDAO.getFormatIdByVersionId(conn, versionId);
                VersionDBO dbo = new VersionDBO();
                dbo.setExpirationDate(rs.getTimestamp(1));
                dbo.setAuthor(rs.getString(2));
                
                // A null metaprops column is stored as an empty string, so later metadata parsing
                // never receives null from this path.
                String metaprops = (rs.getString(3) != null) ? rs.getString(3) : "";
                dbo.setMetaProperties(metaprops);
                
                dbo.setStatus(rs.getInt(4));
                dbo.setCreateDate(rs.getTimestamp(5));
                dbo.setPublicationId(rs.getInt(6));
                dbo.setSubject(rs.getString(7));
                dbo.setTitle(rs.getString(8));
                dbo.setDescription(rs.getString(9));
                dbo.setId(versionId);
                dbo.setDefaultDocumentId(documentId);
                long fileSize = DocumentDAO.getFileSizeByDocumentId(conn, documentId);
                dbo.setFileSize(fileSize);
                dbo.setFormatId(formatId);
                // getVersionStatus returns null when the version has neither status rows nor
                // active approver history, and that null is stored as the report status.
                VersionStatusBO versionsStatuses = getVersionStatus(conn, versionId);
                dbo.setReportStatus(versionsStatuses);
                // The folder id comes from the argument, since the query filters on it and does
                // not select it.
                dbo.setFolderId(folderId);
                // "name" is p.name, the publication name, which is used as the file name.
                dbo.setFileName(rs.getString("name"));
                dbo.setSequenceNumber(rs.getInt("sequencenumber"));
                versionDBOs.add(dbo);
            }
        }
        }catch(SQLException e)
        {
            // Only SQLException is wrapped here. RWDataSourceException and VersionServiceException
            // from the nested lookups pass through unchanged, as the method declares.
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return versionDBOs;
    }
    
    
    /**
     * Public so other classes can reuse it. Columns 1 to 9 are read by position in getVersionById
     * and the rest by alias. The publication join supplies folderid and the file name.
     */
    public static final String selectVersionById =
        "select"
            + " v.expirationdate, v.author, v.metaprops,"
            + " v.status, v.createdate, v.publicationid,"
            + " v.subject, v.title, v.description, v.overridemask, v.isrps, v.additionalinfo, "
            + " v.aprvrtmpltdtlid, p.folderid as folderid, p.name as name,"
            + " v.sequencenumber as sequencenumber, v.retention_uom as retention_uom , v.pubprofileid as pubprofileid , v.primaryformat_id as primaryformat_id"
            + " , v.expirationaction as expirationaction"
            + " from version v, publication p "
            + " where v.publicationid = p.id"
            + " and v.id = ? ";
    
    /**
     * Lists approver action items of the version's active rule. coalesce makes displaystatus fall
     * back to status when it is null.
     */
    public static final String getApproverInfoForVersion = 
        "select memberid, status, coalesce(displaystatus, status) as displaystatus" 
            + " from aprvrruleactnitm arai, aprvrrule ar "
            
            + " where arai.aprvrruleid = ar.id and ar.active = 1 and ar.versionid = ?";

    /**
     * Returns a VersionBO for this version id.
     */
    public static VersionBO
    getVersionById(R2WConnection conn, int versionId)
    throws RWDBSQLException, RWDataSourceException
    {
        // The VersionBO is created with the id before the query runs, so callers get a non-null
        // object even when no version row matches. In that case only the id and whatever the
        // constructor sets are filled.
        VersionBO ver = new VersionBO(versionId);
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        // A new NewApproverDAO is created on every call.
        NewApproverDAO approverDAO = new NewApproverDAO();
        try {
        ps1 = new PreparedStatementLoggable(thisClass, conn, selectVersionById);
        ps1.setInt(1, versionId);
        ResultSet rs = ps1.executeQuery();
        
        //retrieve pending participant corresonding to this VersionID from approver history table
        int actualParticipant = approverDAO.getActualParticipant(conn, versionId);
        // Pending participant defaults to the actual participant. It keeps that value only when
        // the version is not forwarded but has delegates. With no forward and no delegates, or
        // with a forward, the approver DAO is asked for the pending participant instead.
        int pendingParticipant = actualParticipant;
        Map<Integer, Integer> delegates = null;
        // These approver lookups run before rs.next() is checked, so they execute even when the
        // version row does not exist. When a forward exists, delegates stays null.
        Map<Integer,Integer> forward = approverDAO.getForward(conn, versionId);
        // if not forwarded, then check for delegate
        if (forward == null)
        {
        	delegates = approverDAO.getDelegates(conn, versionId);
        	if (delegates == null)
            {
               pendingParticipant = approverDAO.getPendingParticipant(conn, versionId);
            } 
        }
        // else forwarded, then get the pending participant
        else 
        {
           pendingParticipant = approverDAO.getPendingParticipant(conn, versionId);
        }
        
        // Only the first matching row is mapped. Any further rows are ignored.
        if (rs.next())
        {
            ver.setExpirationDate(rs.getTimestamp(1));
            ver.setAuthor(rs.getString(2));
            
            String metaprops = (rs.getString(3) != null) ? rs.getString(3) : "";
            ver.setMetaProperties(metaprops);
            
            ver.setStatus(rs.getInt(4));
            ver.setCreateDate(rs.getTimestamp(5));
            ver.setPublicationId(rs.getInt(6));
            ver.setSubject(rs.getString(7));
            ver.setTitle(rs.getString(8));
            ver.setDescription(rs.getString(9));
            ver.setOverridemask(rs.getInt("overridemask"));
            ver.setFolderId(rs.getInt("folderid"));
            ver.setFileName(rs.getString("name"));
            ver.setSequenceNumber(rs.getInt("sequencenumber"));
            ver.setRetentionUOM(rs.getString("retention_uom"));
            ver.setPubprofileid(rs.getInt("pubprofileid"));
            ver.setPrimaryformat_id(rs.getInt("primaryformat_id"));
            ver.setExpirationaction(rs.getInt("expirationaction"));
            // isrps is stored as an integer: 1 maps to true and any other value to false.
            ver.setRPS(rs.getInt("isrps") == 1);
            // A null additionalinfo becomes an empty string.
            ver.setAdditionalInfo(rs.getString("additionalinfo") != null ? rs.getString("additionalinfo") : "");
            ver.setApproverTemplateDetailId(rs.getInt("aprvrtmpltdtlid"));
            
            // The second query runs only when the version row was found, so ps2 can still be null
            // when the finally block runs.
            ps2 = new PreparedStatementLoggable(thisClass, conn, getApproverInfoForVersion);
            ps2.setInt(1, versionId);
            ResultSet rs2 = ps2.executeQuery();
            
            // -1 remains when the version has no active approver rule items.
            int approverStatus = -1; 
            int approverDisplayStatus = -1;
            // With several action items, the status and display status of the last row read win.
            // The query has no ORDER BY, so which row is last depends on the database.
            while (rs2.next())
            {
                approverStatus = (rs2.getInt("status"));
                approverDisplayStatus  = (rs2.getInt("displaystatus"));
            }
            ver.setApproverStatus(approverStatus);
            ver.setPendingParticipant(pendingParticipant);
            ver.setActualParticipant(actualParticipant);
            ver.setDelegates(delegates);
            ver.setForward(forward);
            ver.setApproverDisplayStatus(approverDisplayStatus);
            // Attaches the most recent status entry, or null when there is none.
            VersionStatusBO versionsStatuses = getVersionStatus(conn, versionId);
            ver.setVersionStatus(versionsStatuses);
        }
        }catch(SQLException e)
        {
            // SQL, version-service and approver-service failures are all wrapped into
            // RWDBSQLException, so callers handle a single exception type.
            throw new RWDBSQLException(e);
        }
        catch(VersionServiceException e)
        {
            throw new RWDBSQLException(e);
        }
        catch(NewApproverServiceException e)
        {
            throw new RWDBSQLException(e);
        }
        finally
        {
            // Both statements are closed. ps2 may be null here when no version row was found.
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
        }
    
        return ver;
    }
    
        /**
         * Keyword value of the version's document in its publication's primary format. Parameter 1
         * is the version id and parameter 2 the keyword name.
         */
        public static final String selectKeywordValueForVersion =
            "select k.value from keyword k "
            + "join document d on d.id = k.documentid "
                + "join version v on v.id = d.versionid "
                + "join publication p on p.id = v.publicationid "
            + "where p.primaryformat_id = d.formatid "
                + "and v.id = ? and k.name = ?";
    
    /**
     * Returns the first matching value, or null when the keyword has no row. A SQL failure instead
     * throws KeywordNotFoundException carrying the keyword name, so callers see null for "absent"
     * and an exception for a failed query.
     */
    public static String getKeywordValueForVersion(R2WConnection con, int versionId, String keywordName) throws RWDBSQLException, KeywordNotFoundException
    {
        PreparedStatement ps = null;
        String result = null;
        try
        {
            // Uses the connection's plain prepareStatement rather than the logging wrapper, so
            // this statement is not attributed through thisClass.
            ps = con.prepareStatement(selectKeywordValueForVersion);
            ps.setInt(1, versionId);
            ps.setString(2, keywordName);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                result = rs.getString(1);
            }
        }
        catch (SQLException e)
        {
            throw new KeywordNotFoundException(keywordName);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return result;
    }
    
    
    /**
     * Runs the query assembled by getPublicationIdsByFileNameQuery and returns the matching
     * publication ids. Any exception, including the builder's MissingDatabaseTypeException and
     * RWDataSourceException, is wrapped into RWDBSQLException.
     */
    public static List<Integer>
    getPublicationIdsByFileName(R2WConnection catalogConnection, 
                                String fileName, 
                                int folderId, 
                                boolean includeSubfolders, 
                                MemberBO member, 
                                SearchManagerV1 searchManagerV1)
        throws RWDBSQLException
    {
        List<Integer> results = new ArrayList<Integer>();
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;

        try
        {
            SQLBuilder query = getPublicationIdsByFileNameQuery(catalogConnection, fileName, folderId, 
                            includeSubfolders, member, searchManagerV1);
            ps = new PreparedStatementLoggable(thisClass,catalogConnection, query.getStatement());
            // The builder binds the values it collected, in the order their placeholders were
            // appended.
            query.setParameterValues(ps);
            rs = ps.executeQuery();

            while (rs.next())
                results.add(rs.getInt(1));
        }
        catch (Exception e)
        {
            throw new RWDBSQLException(e);
        }
        finally
        {
            // The result set and the statement are closed separately, result set first.
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }
        return results;
    }
    
    /**
     * Builds the query text and its parameter list without executing anything. The base selects
     * distinct publication ids, excludes the publication whose name equals lower('$Default'), and
     * appends a name predicate plus an optional folder restriction.
     */
    static SQLBuilder getPublicationIdsByFileNameQuery(R2WConnection catalogConnection, 
                                String fileName, 
                                int folderId, 
                                boolean includeSubfolders, 
                                MemberBO member,
                                SearchManagerV1 searchManagerV1)
        throws RWDBSQLException, MissingDatabaseTypeException, RWDataSourceException
    {
        SQLBuilder baseQuery = new SQLBuilder("select distinct(publication.id) from publication");
        // Ends in "and " because the name predicate built below is appended right after it.
        baseQuery.append("where  publication.name<>lower('$Default') and ");
        SearchManagerV1.ImpliedWildCardSearch wildCardSearchSetting = searchManagerV1.getImpliedWildCardSearchSetting(member.getCatalog());
        // Whether the file name is matched exactly or with implied wildcards depends on the
        // setting of the member's catalog.
        SQLBuilder nameQuery = searchManagerV1.getValidSearchQueryForField(wildCardSearchSetting, "publication.name", fileName);
        
        // A folder id of zero or less means no folder restriction; matching names in any folder
        // qualify.
        if (folderId > 0)
        {
            // With subfolders, every folder id is ORed inside one parenthesised group. If
            // FolderDAO returns subfolders 8 and 9 for folder 5, the text becomes "AND
            // (publication.folderid = ? OR publication.folderid = ? OR publication.folderid = ?)"
            // with values 5, 8, 9.
            if (includeSubfolders) {
                nameQuery.append("AND (publication.folderid = ?");
                nameQuery.addParameterValue(new Integer(folderId));
                    // Get sub folder Ids as required.
                List<Integer> subfolderIds = folderDAO.getSubfolderTreeIDs(catalogConnection, folderId, catalogConnection.getDatabaseDialect().getCode());
                for (Integer sfid : subfolderIds) {
                    nameQuery.append("OR publication.folderid = ?");
                    nameQuery.addParameterValue(sfid);
                }
                nameQuery.append(")");
            } else {
                // Without subfolders, only the given folder is allowed.
                nameQuery.append("AND (publication.folderid = ?)");
                nameQuery.addParameterValue(new Integer(folderId));
            }
        }
      // The name and folder text, with its accumulated values, is appended after the base text and
      // the combined builder is returned for the caller to prepare and bind.
      baseQuery.append(nameQuery);
        return baseQuery;
    }
    
    /**
     * SQL Server form: row_number over createdate ascending numbers the publication's versions 1,
     * 2, 3 and so on, and the outer filter keeps the row whose number equals the second parameter.
     */
    private static String getOldestVersionByPublicationIdSqlServer =
        "select versionid, status from (select row_number() OVER " +
        "(ORDER BY createdate ASC) AS rowid, v.id as versionid, createdate, status " +
        " from publication p, version v where " +
        "v.publicationid = p.id and p.id = ?" +
        ")  temp where rowid = ? ";
    
    /**
     * Oracle form: the innermost query orders by createdate, and rownum is assigned one level up,
     * after that ordering has been applied. The outer filter then picks position N. The nesting is
     * what makes rownum follow creation order.
     */
    private static String getOldestVersionByPublicationIdOracle =
        "select versionid, status, pubid, createdate from " +
        " (select versionid, status, rownum as maxindex, pubid, createdate from " +
        " (select v.id as versionid, v.status as status, p.id as pubid, v.createdate as createdate from " +
        " publication p, version v where " +
        "v.publicationid = p.id and p.id = ? order by v.createdate)) where maxindex = ?";
    
    
    /**
     * Returns the id of the Nth oldest version of a publication (N starts at 1) only when that
     * version's status is 0. It returns 0 when the version exists with another status, when there
     * is no Nth version, or when the query fails, since SQL errors are logged and not rethrown.
     */
    public static int
    getNthOldestUnmarkedVersionIdByPublicationId(R2WConnection conn,
                                                 int publicationId,
                                                 int order,
                                                 String dialect)
    {   
        int versionId = 0;
        PreparedStatementLoggable ps = null;
        try
        {
            // The dialect is compared with "sqlserver" ignoring case. Every other dialect value
            // gets the Oracle-form query.
            if (dialect.equalsIgnoreCase("sqlserver")) {
                ps = new PreparedStatementLoggable(thisClass, conn, getOldestVersionByPublicationIdSqlServer);
            }
            else {
                ps = new PreparedStatementLoggable(thisClass, conn, getOldestVersionByPublicationIdOracle);
            }
            ps.setInt(1, publicationId);
            ps.setInt(2, order);
            ResultSet rs = ps.executeQuery();
            // For example, order 2 selects the second-oldest version. If its status is 1, the
            // debug line still logs its id but 0 is returned.
            if (rs.next())
            {
                logger.debug("Versionid fetched:" +rs.getInt("versionid")+ " with a status of:"+rs.getInt("status"));
                if (rs.getInt("status") == 0)
                {
                    versionId = rs.getInt("versionid");
                }
            }
            else {
                logger.debug("No version id found for pubid: "+publicationId+ " with order"+order);
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getNthOldestUnmarkedVersionIdByPublicationId: ", e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return versionId;
    }
    
    /**
     * Returns a List of Properties objects for each version in a given publication id.
     */
    public static List<Properties>
    getVersionPropertiesByPublicationId(int publicationId, R2WConnection conn)
        throws RWDBSQLException
    {
        List<Properties> versionPropsList = new ArrayList<Properties>();
        // The publication id is bound twice: once for the join filter and once for the IN
        // subquery, which also limits rows to this publication's versions.
        String queryVersionProps =
                "select version.createdate, version.author, version.title, version.subject, " + 
                " version.description, version.metaprops, version.overridemask, version.id, version.status, " +
                " version.isrps, version.additionalinfo " +
                " from version, publication " +
                " where version.publicationid = publication.id and publication.id = ? " +
                " and version.id in (select (id) from version where publicationid = ?)";
        
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(queryVersionProps);
            ps.setInt(1, publicationId);
            ps.setInt(2, publicationId);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                Properties versionProps = new Properties();
                // Built with "" + timestamp, so a null createdate becomes the text "null". The
                // string columns below instead map null to an empty string.
                versionProps.put("effectiveDate", "" + rs.getTimestamp(1));
                versionProps.put("author", (rs.getString(2) != null) ? rs.getString(2) : "");
                versionProps.put("title", (rs.getString(3) != null) ? rs.getString(3) : "");
                versionProps.put("subject", (rs.getString(4) != null) ? rs.getString(4) : "");
                versionProps.put("description", (rs.getString(5) != null) ? rs.getString(5) : "");
                versionProps.put("metaprops", (rs.getString(6) != null) ? rs.getString(6) : "");
                versionProps.put("overrideMask", "" + rs.getInt(7));
                versionProps.put("versionId", "" + rs.getInt(8));
                versionProps.put("versionStatus", "" + rs.getInt(9));
                // Stored as the text "true" or "false", depending on whether isrps equals 1.
                versionProps.put("isrps", "" + (rs.getInt(10)==1));
                versionProps.put("additionalinfo", (rs.getString(11) != null) ? rs.getString(11) : "");
                
                versionPropsList.add(versionProps);
            }
            // Parameters are cleared before the statement is closed in the finally block.
            ps.clearParameters();
        } catch(SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return versionPropsList;
    }
    
    /**
     * Returns the publication's name and retention settings under the keys name,
     * retentionVersionCount, retentionDuration, retentionDurationType and actionType. An empty
     * Properties object is returned when the id matches no publication.
     */
    public static Properties getPublicationLifespanProperties(R2WConnection conn, int publicationId)
        throws RWDBSQLException
    {
        Properties props = new Properties();
        String queryPublicationLifespan =
               "select name, generationlimit, retention_qty, retention_uom, expirationaction " +
               " from publication where id = ?";
        PreparedStatement ps = null;
        
        try {
            ps = conn.prepareStatement(queryPublicationLifespan);
            ps.setInt(1, publicationId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                props.setProperty("name", rs.getString(1));
                props.setProperty("retentionVersionCount", "" + rs.getInt(2));
                props.setProperty("retentionDuration", "" + rs.getInt(3));
                props.setProperty("retentionDurationType", rs.getString(4));
                props.setProperty("actionType", "" + rs.getInt(5));
            }
        } catch(SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return props;
    }
    
    /**
     * Writes a version's retention settings and a newly computed expiration date. It returns true
     * only when exactly one version row was updated.
     */
    public static boolean updateVersionLifespanProperties(VersionImpl impl, R2WConnection conn)
        throws RWDBSQLException
    {
        boolean updateResult = false;
        String query =
            "update version set expirationdate = ? , generationlimit = ?, retention_qty = ?, " +
            "retention_uom = ?, expirationaction = ? where id = ?";
        PreparedStatement ps = null;
        
        try 
        {
            // The expiration is the effective date moved forward by the retention duration. For
            // example, a duration of 3 with a type starting with 'm' gives an expiration three
            // months after the effective date.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(impl.getEffectiveDate().getTime());
            String uom = impl.getRetentionDurationType();
            int caluom = -1;
            // Only the first character of the duration type is read, so it must be non-null and
            // non-empty. 'm' selects months, 'y' years and 'd' days. Any other character falls
            // back to years.
            switch(uom.charAt(0))
            {
                case 'm':
                    caluom = Calendar.MONTH; break;
                case 'y':
                    caluom = Calendar.YEAR; break;
                case 'd':
                    caluom = Calendar.DAY_OF_YEAR; break;
                default:
                    caluom = Calendar.YEAR; break;
            }
            cal.add(caluom, impl.getRetentionDuration());
            ps = conn.prepareStatement(query);
            
            // The computed expiration goes into column 1. The raw duration and type are also
            // stored, so the date can be recomputed from them later.
            ps.setTimestamp(1, new Timestamp(cal.getTimeInMillis()));
            ps.setInt(2, impl.getRetentionVersionCount());
            ps.setInt(3, impl.getRetentionDuration());
            ps.setString(4, impl.getRetentionDurationType());
            ps.setInt(5, impl.getActionType());
            ps.setInt(6, impl.getVersionId());
            
            int rowCount = ps.executeUpdate();
            if (rowCount == 1)
            {
                updateResult = true;
            }
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        } 
        finally 
        {
            BaseDB.quietClose(ps, null);
        }
        
        return updateResult;
    }
    
    /**
     * Sets expirationdate equal to createdate on every version of the publication that owns the
     * given version, not only on that one version.
     */
    public static boolean updateVersionExpiration(int versionId, R2WConnection conn)
    throws RWDBSQLException
{
    boolean updateResult = false;
    String query =
        "update version set expirationdate = createdate where publicationid = " +
        "(select distinct publicationid from version where id = ?)";
    PreparedStatement ps = null;
    
    try 
    {
        ps = conn.prepareStatement(query);
        
        ps.setInt(1, versionId);
        
        int rowCount = ps.executeUpdate();
        // True only when exactly one row changed. A publication with three versions updates three
        // rows and returns false.
        if (rowCount == 1)
        {
            updateResult = true;
        }
    }
    catch (SQLException e)
    {
        throw new RWDBSQLException(e);
    } 
    finally 
    {
        BaseDB.quietClose(ps, null);
    }
    
    return updateResult;
}
    
    /**
     * Copies the file name and retention settings from the VersionImpl onto the publication row.
     * No expiration date is computed here, unlike updateVersionLifespanProperties.
     */
    public static boolean updatePublicationLifespanProperties(VersionImpl impl, int publicationId, R2WConnection conn)
        throws RWDBSQLException
    {
        boolean updateResult = false;
        String query =
            "update publication set name = ?, generationlimit = ?, retention_qty = ?, " +
            "retention_uom = ?, expirationaction = ? where id = ?";
        PreparedStatement ps = null;
        
        try 
        {
            ps = conn.prepareStatement(query);
            
            ps.setString(1, impl.getFileName());
            ps.setInt(2, impl.getRetentionVersionCount());
            ps.setInt(3, impl.getRetentionDuration());
            ps.setString(4, impl.getRetentionDurationType());
            ps.setInt(5, impl.getActionType());
            ps.setInt(6, publicationId);
            
            int rowCount = ps.executeUpdate();
            if (rowCount == 1)
            {
                updateResult = true;
            }
        }
        catch (SQLException e)
        {
            throw new RWDBSQLException(e);
        } 
        finally 
        {
            BaseDB.quietClose(ps, null);
        }
        
        return updateResult;
    }
    
    /**
     * Updates a version's descriptive fields from a VersionImpl and returns true when exactly one
     * row changed. The stored metaprops string is rebuilt from the impl's metadata merged with its
     * hyperlinks.
     */
    public static boolean
    updateVersionProperties(R2WConnection conn, VersionImpl impl, int versionId)
    throws RWDBSQLException
{
    boolean updateResult = false;
    String updateQuery = 
        "update version set author = ?, title = ?, subject = ?, description = ?, "
        + "overridemask = ?, metaprops = ? , additionalinfo = ? where id = ?";
    PreparedStatement ps = null;
    
    try 
    {
        ps = conn.prepareStatement(updateQuery);
        ps.setString(1, impl.getAuthor());
        ps.setString(2, impl.getTitle());
        ps.setString(3, impl.getSubject());
        ps.setString(4, impl.getDescription());
        ps.setInt(5, impl.getOverridemask());
        // The hyperlinks map is flattened into "name=url" pairs joined by "|!|", then merged with
        // the impl's metadata into one serialized metaprops string.
        Map<String, String> m = impl.getHyperlinks();
        String s = buildReportLinks(m);
        String s1 = getMetaProps(impl.getMetadata(), s);
        ps.setString(6, s1);
        ps.setString(7, impl.getRpsAdditionalInfo());
        ps.setInt(8, versionId);
        
        int rowCount = ps.executeUpdate();
        if (rowCount == 1)
        {
            updateResult = true;
        }
    }
    catch (SQLException e)
    {
        throw new RWDBSQLException(e);
    } 
    finally 
    {
        BaseDB.quietClose(ps, null);
    }
    
    return updateResult;
}
    
    /**
     * Overload for a VersionDBO. It stores the DBO's metaprops string exactly as held, without the
     * link merging done for VersionImpl. Here additionalinfo is bound at 6 and metaprops at 7.
     */
    public static boolean
    updateVersionProperties(R2WConnection conn, VersionDBO version, int versionId)
    throws RWDBSQLException
{
    boolean updateResult = false;
    String updateQuery = 
        "update version set author = ?, title = ?, subject = ?, description = ?, overridemask = ?," + 
        " additionalinfo = ?, metaprops = ? where id = ?";
    PreparedStatement ps = null;
    
    try 
    {
        ps = conn.prepareStatement(updateQuery);
        ps.setString(1, version.getAuthor());
        ps.setString(2, version.getTitle());
        ps.setString(3, version.getSubject());
        ps.setString(4, version.getDescription());
        ps.setInt(5, version.getOverridemask());
        ps.setString(6, version.getRpsAdditionalInfo());
        ps.setString(7, version.getMetaProperties());
        ps.setInt(8, versionId);
        
        int rowCount = ps.executeUpdate();
        if (rowCount == 1)
        {
            updateResult = true;
        }
    }
    catch (SQLException e)
    {
        throw new RWDBSQLException(e);
    } 
    finally 
    {
        BaseDB.quietClose(ps, null);
    }
    
    return updateResult;
}
    
    //Merge current metadta with the new passed in metadata in metapropMap
    private static String getMetaProps(Map<String,String> metapropMap,String links)
    {
    	// Starts empty. When metapropMap is null, both maps stay empty and only the links, if any,
    	// end up in the result.
    	Map<String,String> newMetaProps = new HashMap<String,String>();
    	Map<String, String> metaPropMap1 = new HashMap<String, String>();
    	if (metapropMap != null) {
    		// Copies every entry into newMetaProps. Putting each value back into metapropMap under
    		// its own key leaves that map's contents unchanged.
    		Iterator<String> it = metapropMap.keySet().iterator();
    		while (it.hasNext()) {
    			String key = it.next();
    			String value = metapropMap.get(key);
    			metapropMap.put(key, value);
    			newMetaProps.put(key, value);
    		}
    	}
    	// Every key of metapropMap is also in newMetaProps, so at least one branch accepts each
    	// key. metaPropMap1 therefore ends up holding all entries of metapropMap, report link keys
    	// included.
    	if (metapropMap != null) {
    		Iterator<String> it = metapropMap.keySet().iterator();
    		while (it.hasNext()) {
    			String key = it.next();
    			if (key.startsWith(Meta.getReportURLLink())) {
    				metaPropMap1.put(key, metapropMap.get(key));
    			} else if (key.startsWith(Meta.getReportURLName())) {
    				metaPropMap1.put(key, metapropMap.get(key));
    			} else if (newMetaProps.containsKey(key)) {
    				metaPropMap1.put(key, metapropMap.get(key));
    			}

    		}
    	}
    	
        // overwrite the meta data with the new links 
        if (!StringUtil.isBlank(links)) {
        	// With blank links, existing report link keys are kept as they are. With non-blank
        	// links, getReportLinks replaces them with the new set.
        	metaPropMap1 = getReportLinks(metaPropMap1,links);
        }
      
        // The merged map is serialized through Meta, which decides the text format stored in the
        // metaprops column.
        return Meta.getRecognizedMetaDataAsString(metaPropMap1);
    }
    
    
    /**
     * Filters the given metadata through Meta.getRecognizedMetaData, then adds numbered name and
     * link keys for each "name=url" token, and finally drops any report link key that is not part
     * of the new set. Non-link metadata passes through unchanged.
     */
    private static Map<String,String> getReportLinks(Map<String,String> metapropMap,String links)
    {
    	Map<String,String> metaData = (metapropMap != null) ? Meta.getRecognizedMetaData(metapropMap) : new HashMap<String,String>();
    	Map<String,String> newLinks = new HashMap<String,String>();
        if (!links.trim().equals("")) {
            // StringTokenizer treats '|' and '!' each as a separate delimiter character, not the
            // three-character "|!|" as a unit, and it drops empty tokens. Names and URLs must
            // therefore contain neither character, or they are split.
            StringTokenizer st = new StringTokenizer(links,REPORT_LINKS_DELIMITER);
            String[] urls = new String[st.countTokens()];
            int cnt = 0;
            while (st.hasMoreElements()) {
                urls[cnt] = (String)st.nextElement();
                cnt++;
            }
            // Key numbers follow each token's position. A token without '=' is skipped but still
            // uses up its number. For the tokens "A=u1", "junk", "B=u2", the keys end in ".1" and
            // ".3".
            for (int i=0;i<urls.length;i++) {
                if (urls[i].indexOf("=") != -1) {
                    // Splitting with limit 2 keeps any later '=' in the link part. For example,
                    // "Q=a=b" gives the name "Q" and the link "a=b". Both parts are trimmed.
                    String[] nameValue = urls[i].trim().split("=",2);
                    metaData.put(Meta.getReportURLName() + "." +(i+1),nameValue[0].trim());
                    metaData.put(Meta.getReportURLLink() + "." +(i +1),nameValue[1].trim());
                    newLinks.put(Meta.getReportURLName() + "." +(i+1),nameValue[0].trim());
                    newLinks.put(Meta.getReportURLLink() + "." +(i +1),nameValue[1].trim());
               }
            }
        }
        //remove the old links which is not in new links list
        Iterator<String> it = metaData.keySet().iterator();
        // Removal goes through the iterator, so the map can shrink during iteration without a
        // ConcurrentModificationException. Keys just written from the new links survive because
        // they are in newLinks.
        while ( it.hasNext()) {
        	String key = it.next();
        	if ((key.startsWith(Meta.getReportURLLink()) || key.startsWith(Meta.getReportURLName())) && !newLinks.containsKey(key)) {
        		it.remove();
        	}
        }
    	return metaData;
    }
    /**
     * Joins map entries as "key=value" separated by "|!|", in the map's own iteration order. For
     * example, {A→x, B→y} may give "A=x|!|B=y". A null or empty map yields "".
     */
    private static String buildReportLinks(Map<String,String> map) {
        if (map != null && map.size() != 0) {
          StringBuffer sb = new StringBuffer();
          Iterator<String> iter = map.keySet().iterator();
          while (iter.hasNext()) {
             Object k = iter.next();
             sb.append(k).append("=").append(map.get(k));
             if (iter.hasNext()) {
                 sb.append(REPORT_LINKS_DELIMITER);
             }
          }
          return sb.toString();
        }
        return "";
    }
    
    /**
     * Version ids of RPS versions that have an approver rule with at least one action item. The
     * inner joins drop versions without them, and without "distinct" a version appears once per
     * action item.
     */
    private static final String 
    getAllRPSPublicationIdsSQL = "select (v.id) from publication p  " +
    		"join version v on p.id = v.publicationid  and v.isrps = 1 " +
    		"join aprvrrule ar on ar.versionid = v.id  " +
    		"join aprvrruleactnitm arai on ar.id = arai.aprvrruleid ";
    
    /**
     * Runs the fixed query without binding anything. The member and dialect arguments do not
     * change its result.
     */
    public static List<Integer>
    getAllVersionIdsForRPSReports(R2WConnection conn, int memberid, String dialect)
        throws RWDBSQLException, VersionServiceException
    {
        
        PreparedStatementLoggable ps = null;
        List<Integer> ids = new ArrayList<Integer>();
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, getAllRPSPublicationIdsSQL);
            
            ResultSet rs = ps.executeQuery();
            
            while (rs.next())
            {
                
                int versionId = rs.getInt(1);
                ids.add(versionId);
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getAllRPSReports: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return ids;
    }
    
    
    /**
     * The left outer join is followed by an inner join on member filtered by the bound id. Only
     * versions with an action item for that member survive, once per matching item.
     */
    private static final String 
    getRPSReportsForMemberSQL = "select (v.id) from publication p  join version v on p.id = v.publicationid  " +
                    "and v.isrps = 1  join aprvrrule ar on ar.versionid = v.id  " +
                    "left outer join aprvrruleactnitm arai on ar.id = arai.aprvrruleid  " +
                    "join member m on arai.memberid = m.id  and m.id = ?";
    
    
    public static List<Integer>
    getAllVersionIdsForRPSReportsForMember(R2WConnection conn, int memberid, String dialect)
        throws RWDBSQLException, VersionServiceException
    {
        
        PreparedStatementLoggable ps = null;
        List<Integer> ids = new ArrayList<Integer>();
        try
        {

            
            ps = new PreparedStatementLoggable(thisClass, conn, getRPSReportsForMemberSQL);
           // The member id is the only parameter and filters the member join.
           ps.setInt(1, memberid);
            
            ResultSet rs = ps.executeQuery();
            
            while (rs.next())
            {
                
                int versionId = rs.getInt(1);
                ids.add(versionId);
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getRPSReportsForMember: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return ids;
    }

    
    
    private static final String
    setDocumentStatusSQL = "insert into versionstatus (versionid, documentstatusid, statussettime, " +
                            "comments, memberid) values (?, ? ,? ,?, ?)";
 
    /**
     * Appends one status history row stamped with the current JVM time. It does not replace
     * earlier rows.
     */
    public static void
    setDocumentStatus(R2WConnection conn, int memberid, int versionid, int documentStatusId, String comments)
        throws RWDBSQLException, VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        
        try
        {
            
            // A version id or status id below 1 returns at once without writing. The check sits
            // inside the try, so the finally block still runs with a null statement.
            if(documentStatusId<1 || versionid<1)
            {
                return;
            }
            ps = new PreparedStatementLoggable(thisClass, conn, setDocumentStatusSQL);
            ps.setInt(1, versionid);
            ps.setInt(2, documentStatusId);
            ps.setTimestamp(3, new Timestamp((new Date()).getTime()));
            ps.setString(4, comments);
            ps.setInt(5, memberid);
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            logger.error("Error in setDocumentStatus: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }
    
    /**
     * Returns the whole status history, newest first. It merges explicit versionstatus rows with
     * approver history rows of the version's active rule, and returns an empty list when there are
     * none.
     */
    public static LinkedList<VersionStatusBO>
    getDocumentStatusHistory(R2WConnection conn, int versionid)
        throws RWDBSQLException, VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        LinkedList<VersionStatusBO> history = new LinkedList<VersionStatusBO>();
        
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, getVersionStatusSQL);
            // getVersionStatusSQL has two placeholders, one per branch of the union, and both take
            // the version id.
            ps.setInt(1, versionid);
            ps.setInt(2, versionid);
            ResultSet rs = ps.executeQuery();
            
            while (rs.next())
            {
                VersionStatusBO status = new VersionStatusBO();
                status.setVersionId(versionid);
                status.setStatusSetTime(rs.getTimestamp("statussettime"));
                status.setStatusSetByMemberId(rs.getInt("memberid"));
                status.setComments(rs.getString("comments"));
                // The numeric code comes either from versionstatus.documentstatusid or from the
                // approver history's customstatus. DocumentStatus.fromCode maps both.
                status.setDocumentStatus(DocumentStatus.fromCode(rs.getInt("documentstatuscode")));
                history.add(status);
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getDocumentStatusHistory: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return history;
    }
    
    /**
     * Follows links in one direction only: versions that the given version links to.
     */
    private static final String
    getAllLinkedVersionIdsSQL = "select linkedversionid from versionlinks where versionid = ?";
    
    /**
     * Returns the linked version ids, or an empty list when there are none.
     */
    public static List<Integer>
    getAllLinkedVersionIds(R2WConnection conn, int versionid)
        throws RWDBSQLException, VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        List<Integer> ids = new ArrayList<Integer>();
        
        try
        {
            
            ps = new PreparedStatementLoggable(thisClass, conn, getAllLinkedVersionIdsSQL);
            ps.setInt(1, versionid);
            ResultSet rs = ps.executeQuery();
            
            while (rs.next())
            {
                ids.add(rs.getInt(1));
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getAllLinkedVersionIds: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return ids;
    }
    
    /**
     * The union's column names come from its first branch, so "order by statussettime" also sorts
     * approver history rows aliased statussetdate. Only history of active rules is included. Both
     * branches take the same version id.
     */
    private static final String getVersionStatusSQL = "select vs.statussettime as statussettime, vs.comments as comments,"
            + " vs.memberid as memberid, vs.documentstatusid as documentstatuscode from versionstatus vs"
            + " where versionid = ?"
            + " union all"
            + " select arh.createdate as statussetdate, arh.comments as comments,"
            + " arh.memberid as memberid, arh.customstatus as documentstatuscode from"
            + " aprvrrulehstry arh where arh.aprvrruleid in"
            + " (select id from aprvrrule where versionid = ?"
            + " and active = 1)"
            + " order by statussettime desc";
    
    /**
     * Returns only the newest entry of the merged history: the first row under the descending time
     * order. It returns null when the version has no entries.
     */
    public static VersionStatusBO 
    getVersionStatus(R2WConnection conn, int versionid) throws RWDBSQLException, VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        VersionStatusBO versionStatus = null;
        try 
        {   
            ps = new PreparedStatementLoggable(thisClass, conn, getVersionStatusSQL);
            ps.setInt(1, versionid);
            ps.setInt(2, versionid);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                    versionStatus = new VersionStatusBO();
                    versionStatus.setComments(rs.getString("comments"));
                    versionStatus.setStatusSetByMemberId(rs.getInt("memberid"));
                    versionStatus.setStatusSetTime(rs.getTimestamp("statussettime"));
                    versionStatus.setVersionId(versionid);
                    versionStatus.setDocumentStatus(DocumentStatus.fromCode(rs.getInt("documentstatuscode")));
            }
        }
        catch(SQLException e)
        {
            logger.error("Error in getVersionStatus: ", e);
            throw new RWDBSQLException(e);
        }
        finally 
        {
            BaseDB.quietClose(ps, null);
        }
        return versionStatus;
    }
    
    /**
     * Removes status rows for every version of the publication, not for a single version.
     */
    private static final String deleteVersionStatusSQL = "delete from versionstatus where versionid in " +
            "(select id from version where publicationid = ?)";
    
    public static void
    deleteVersionStatus(R2WConnection conn, int publicationid)
        throws RWDBSQLException, VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, deleteVersionStatusSQL);
            ps.setInt(1, publicationid);
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            logger.error("Error in deleteVersionStatus: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }
    
    /**
     * Removes links in both directions, from and to any version of the publication. The
     * publication id is bound to both subqueries.
     */
    private static final String deleteVersionLinksSQL = "delete from versionlinks where versionid in " +
            "(select id from version where publicationid = ?) or linkedversionid in " +
            "(select id from version where publicationid = ?)";
    
    public static void
    deleteVersionLinks(R2WConnection conn, int publicationid)
        throws RWDBSQLException, VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, deleteVersionLinksSQL);
            ps.setInt(1, publicationid);
            ps.setInt(2, publicationid);
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            logger.error("Error in deleteVersionLinks: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }
    

    /**
     * Binds a version id despite the constant's name. Rows whose version id is 1 are excluded.
     */
    private static final String getLinkByDocumentIdSQL =
        "select p.id, v.title, v.id from publication p, version v " +
        " where v.publicationid = p.id and v.id = ? and v.id != 1";
    
    /**
     * A LinkBO is always returned. Its fields stay unset when the version does not exist or is
     * excluded by the query.
     */
    public static LinkBO 
    getLinkByVersionId(R2WConnection conn, int versionId)
        throws RWDBSQLException, VersionServiceException
    {
        LinkBO link = new LinkBO();
        PreparedStatementLoggable ps = null;
        
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getLinkByDocumentIdSQL);
            ps.setInt(1, versionId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                link.setPublicationId(rs.getInt(1));
                link.setTitle(rs.getString(2));
                link.setVersionId(rs.getInt(3));
            }
        } catch(SQLException e) {
            logger.error("Error in getLink: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return link;
    }
    
    /**
     * Matches any version of the publication except version id 1. Without ORDER BY, which
     * version's title and id come back first depends on the database.
     */
    private static final String getLinkByPublicationIdSQL =
        "select p.id, v.title, v.id from publication p, version v " +
        " where v.publicationid = p.id and p.id = ? and v.id != 1";
    
    /**
     * Returns a non-null LinkBO, filled from the first row when one exists.
     */
    public static LinkBO
    getLink(R2WConnection conn, int publicationId)
        throws RWDBSQLException, VersionServiceException
    {
        LinkBO link = new LinkBO();
        PreparedStatementLoggable ps = null;
        
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getLinkByPublicationIdSQL);
            ps.setInt(1, publicationId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                link.setPublicationId(rs.getInt(1));
                link.setTitle(rs.getString(2));
                link.setVersionId(rs.getInt(3));
            }
        } catch(SQLException e) {
            logger.error("Error in getLink: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return link;
    }
    
    /**
     * Finds a version by publication name, creation date and folder path. The folder subquery must
     * yield at most one id for the path.
     */
    private static final String getLinkByNameAndDateSQL =
           "select v.publicationid, v.id, v.title from version v, publication p " +
        "where v.publicationid = p.id and v.publicationid = p.id and p.name = ? " +
        "and v.createdate = ? and p.folderid = (select id from folder where path = ?)";
    
    /**
     * Returns a non-null LinkBO, filled from the first matching version. The effective date is
     * bound as a string, so the database's own conversion decides how it is compared with
     * createdate.
     */
    public static LinkBO
    getLink(R2WConnection conn, String fileName, String path, String effectiveDate)
        throws RWDBSQLException, VersionServiceException
    {
        LinkBO link = new LinkBO();
        
        // On H2, convert the effective date from "MM-dd-yyyy HH:mm:ss.SSS" to "yyyy-MM-dd HH:mm:ss.SSS"
        if (RWUtil.isDialectH2())
        {
	    	// On a parse failure, the error is logged and the original string is used unchanged.
	    	try {
	            String strDate = effectiveDate;
	            SimpleDateFormat sdfSource = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");
	            Date date = sdfSource.parse(strDate);
	            SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	            strDate = sdfDestination.format(date);
	    		effectiveDate = strDate;
	        } catch (ParseException e) {
	            logger.error(e.getMessage(), e);
	        }
        }
        
        PreparedStatementLoggable ps = null;
        
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getLinkByNameAndDateSQL);
            ps.setString(1, fileName);
            // Bound as text, not as a Timestamp.
            ps.setString(2, effectiveDate);
            ps.setString(3, path);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                link.setPublicationId(rs.getInt(1));
                link.setVersionId(rs.getInt(2));
                link.setTitle(rs.getString(3));
            }
        } catch(SQLException e) {
            logger.error("Error in getLink: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return link;
    }
    
    
    private static final String getDocumentIdByFileNameFolderPathAndEffectiveDate =
           "select d.id, v.publicationid, v.id, v.title from version v, publication p, document d " +
           "where d.versionid = v.id and v.publicationid = p.id and v.publicationid = p.id and p.name = ? " +
           "and v.createdate = ? and p.folderid = (select id from folder where path = ?)";
    
    /**
     * Same lookup as the link-by-name query, joined through document. It returns the version id
     * from column 3, or -1 when nothing matches.
     */
    public static int getVersionIdByFileNameFolderPathAndEffectiveDate(R2WConnection conn, String fileName, String path, String effectiveDate)
        throws RWDBSQLException, VersionServiceException
    {
        int versionId = -1;
        
        // On H2, convert the effective date from "MM-dd-yyyy HH:mm:ss.SSS" to "yyyy-MM-dd HH:mm:ss.SSS"
        if (RWUtil.isDialectH2())
        {
	    	// A string that does not parse is logged and passed through as received.
	    	try {
	            String strDate = effectiveDate;
	            SimpleDateFormat sdfSource = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");
	            Date date = sdfSource.parse(strDate);
	            SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	            strDate = sdfDestination.format(date);
	    		effectiveDate = strDate;
	        } catch (ParseException e) {
	            logger.error(e.getMessage(), e);
	        }
        }
        
        PreparedStatementLoggable ps = null;
        
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getDocumentIdByFileNameFolderPathAndEffectiveDate);
            ps.setString(1, fileName);
            ps.setString(2, effectiveDate);
            ps.setString(3, path);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                // Column 3 is v.id. The document id in column 1 is not used.
                versionId = rs.getInt(3);
            }
        } catch(SQLException e) {
            logger.error("Error in getLink: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return versionId;
    }
    
    private static final String getDocumentIdByFileNameFolderPathFormatIdAndEffectiveDate =
           "select d.id, v.publicationid, v.id, v.title from version v, publication p, document d " +
           "where d.versionid = v.id and v.publicationid = p.id and v.publicationid = p.id and p.name = ? " +
           "and v.createdate = ? and p.folderid = (select id from folder where path = ?) and d.formatid = ?";
    
    /**
     * Like the previous lookup, but restricted to one document format and binding the date as a
     * Timestamp. It returns the first matching version id, or -1.
     */
    public static int getVersionIdByFileNameFolderPathFormatAndEffectiveDate(R2WConnection conn, String fileName, String path, String effectiveDate, int formatId)
        throws RWDBSQLException, VersionServiceException
    {
        int versionId = -1;
        
        // On H2, convert the effective date from "MM-dd-yyyy HH:mm:ss.SSS" to "yyyy-MM-dd HH:mm:ss.SSS"
        if (RWUtil.isDialectH2())
        {
	    	try {
	            String strDate = effectiveDate;
	            SimpleDateFormat sdfSource = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");
	            Date date = sdfSource.parse(strDate);
	            SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	            strDate = sdfDestination.format(date);
	    		effectiveDate = strDate;
	        } catch (ParseException e) {
	            logger.error(e.getMessage(), e);
	        }
        }
        
        // The effective date is bound as a Timestamp rather than as a String
        Timestamp timestamp = null;
        // This parse expects "yyyy-MM-dd HH:mm:ss.SSS", the form H2 input has just been converted
        // to. If parsing fails, timestamp stays null. Equality with NULL matches no row, so -1 is
        // returned.
        try
        {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	        Date parsedDate = sdf.parse(effectiveDate);
	        timestamp = new Timestamp(parsedDate.getTime());
        } catch (ParseException e) { logger.error(e.getMessage(), e); }
        PreparedStatementLoggable ps = null;
        
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getDocumentIdByFileNameFolderPathFormatIdAndEffectiveDate);
            ps.setString(1, fileName);
            ps.setTimestamp(2, timestamp);
            ps.setString(3, path);
            // The format id is the last of the four placeholders.
            ps.setInt(4, formatId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                versionId = rs.getInt(3);
            }
        } catch(SQLException e) {
            logger.error("Error in getLink: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return versionId;
    }
    
    
    private static final String updateAdditionalInfoVersion =
           "update version set additionalinfo = ?, isrps = 1 where id = ?";
    
    /**
     * Instance method: stores the notes as additionalinfo and always sets isrps to 1 for the
     * version. Failures are logged at debug level and wrapped into PublisherServiceException.
     */
    public void updateVersionWithRPSMetaData(R2WConnection con, int versionId, String notes)
    throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, con, updateAdditionalInfoVersion);
            ps.setString(1, notes);
            ps.setInt(2, versionId);
            int i= ps.executeUpdate();
            logger.debug("Records updated in version:"+i);
        }catch (SQLException e)
        {
            logger.debug("Error in updateVersionWithRPSMetaData: ", e);
            throw new PublisherServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
    }
    
    /**
     * Both placeholders take the document id. The where clause already requires document.id = ?
     * and document.formatid = format.id, so for every returned row formatmatch is 1 and
     * versionmatch equals version.id.
     */
    private static final String ifDefaultDocumentGetVersionId = 
        "select case when  (document.formatid = format.id) then 1 else 0 end as formatmatch, " +
        " case when (document.id = ?) then version.id else -1 end as versionmatch, version.id, document.id " +
        " from version, document, format where document.versionid = version.id " +
        " and document.formatid = format.id and document.id = ? " + 
        " order by version.createdate desc, format.id asc, formatmatch asc ";
    
    /**
     * Returns the version id of the version holding the given document, or -1 when the id matches
     * no document.
     */
    public int ifDefaultDocumentGetVersionId(R2WConnection conn, int docId)
        throws VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        int defaultVersionId = -1;
        
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, ifDefaultDocumentGetVersionId);
            ps.setInt(1, docId);
            ps.setInt(2, docId);
            
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                defaultVersionId = rs.getInt("versionmatch");
            }
        }catch (SQLException e)
        {
            logger.error("Error in ifDefaultDocumentGetVersionId: ", e);
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
        return defaultVersionId;
    }
    
    
    /**
     * Ordered by sequencenumber ascending, so the first row is the lowest-sequence version with
     * this format, creation time, file name and folder.
     */
    private static final String selectVersionByFolderIdFileNameCreateDateAndFormat =
           "select" + 
               " v.expirationdate, v.author, v.metaprops," + 
               " v.status, v.createdate, v.publicationid," + 
               " v.subject, v.title, v.description, v.overridemask, v.isrps, v.additionalinfo,"+
               " v.id as versionid, v.sequencenumber as sequencenumber, v.retention_uom as retention_uom , v.pubprofileid as pubprofileid , v.primaryformat_id as primaryformat_id"
               + " , v.expirationaction as expirationaction"
               + " from version v, publication p, document d where" + 
               " d.formatid = ? and d.versionid = v.id and v.createdate = ?" + 
               " and v.publicationid = p.id and p.name = ? and p.folderid = ?" + 
               " order by v.sequencenumber";
    
    /**
     * Returns null when nothing matches. Folder id, file name and format id are copied from the
     * arguments rather than read from the row.
     */
    public static VersionDBO
    getVersionByFolderIdFileNameCreateDateAndFormat(R2WConnection conn,
                                          int folderId,
                                          String filename,
                                          Date createDate,
                                          int formatId) 
        throws VersionServiceException
    {
        VersionDBO ver = null;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, selectVersionByFolderIdFileNameCreateDateAndFormat);
            ps.setInt(1, formatId);
            // The create date is converted to a Timestamp and must match createdate exactly.
            ps.setTimestamp(2, new Timestamp(createDate.getTime()));
            ps.setString(3, filename);
            ps.setInt(4, folderId);
            ResultSet rs = ps.executeQuery();
            
            if (rs.next())
            {
                ver = new VersionDBO();
                ver.setExpirationDate(rs.getTimestamp(1));
                ver.setAuthor(rs.getString(2));
                
                String metaprops = (rs.getString(3) != null) ? rs.getString(3) : "";
                ver.setMetaProperties(metaprops);
                
                ver.setStatus(rs.getInt(4));
                ver.setCreateDate(rs.getTimestamp(5));
                ver.setPublicationId(rs.getInt(6));
                ver.setSubject(rs.getString(7));
                ver.setTitle(rs.getString(8));
                ver.setDescription(rs.getString(9));
                ver.setId(rs.getInt("versionid"));
                ver.setFolderId(folderId);
                ver.setFileName(filename);
                ver.setFormatId(formatId);
                ver.setSequenceNumber(rs.getInt("sequencenumber"));
                ver.setRetentionUOM(rs.getString("retention_uom"));
                ver.setPubprofileId(rs.getInt("pubprofileid"));
                ver.setPrimaryFormatId(rs.getInt("primaryformat_id"));
                ver.setExpirationAction(rs.getInt("expirationaction"));
            }
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
        return ver;
    }
    
    
    /**
     * Same match without a format: there is no document join, and retention_uom is not selected.
     */
    private static final String selectVersionByFolderIdFileNameAndCreateDate =
           "select" + 
               " v.expirationdate, v.author, v.metaprops," + 
               " v.status, v.createdate, v.publicationid," + 
               " v.subject, v.title, v.description, v.overridemask, v.isrps, v.additionalinfo,"+
               " v.id as versionid, v.sequencenumber as sequencenumber "
               + ", v.pubprofileid as pubprofileid , v.primaryformat_id as primaryformat_id"
               + " , v.expirationaction as expirationaction"
               + " from version v, publication p where" + 
               " v.createdate = ?" +
               " and v.publicationid = p.id and p.name = ? and p.folderid = ?" + 
               " order by v.sequencenumber";
    
    /**
     * Returns the lowest-sequence matching version, or null. Unlike the format variant, it does
     * not set a retention unit or a format id.
     */
    public static VersionDBO
    getVersionByFolderIdFileNameAndCreateDate(R2WConnection conn,
                                          int folderId,
                                          String filename,
                                          Date createDate) 
        throws VersionServiceException
    {
        VersionDBO version = null;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, selectVersionByFolderIdFileNameAndCreateDate);
            ps.setTimestamp(1, new Timestamp(createDate.getTime()));
            ps.setString(2, filename);
            ps.setInt(3, folderId);
            ResultSet rs = ps.executeQuery();
            
            if (rs.next())
            {
                version = new VersionDBO();
                version.setExpirationDate(rs.getTimestamp(1));
                version.setAuthor(rs.getString(2));
                
                String metaprops = (rs.getString(3) != null) ? rs.getString(3) : "";
                version.setMetaProperties(metaprops);
                
                version.setStatus(rs.getInt(4));
                version.setCreateDate(rs.getTimestamp(5));
                version.setPublicationId(rs.getInt(6));
                version.setSubject(rs.getString(7));
                version.setTitle(rs.getString(8));
                version.setDescription(rs.getString(9));
                version.setId(rs.getInt("versionid"));
                version.setFolderId(folderId);
                version.setSequenceNumber(rs.getInt("sequencenumber"));
                version.setFileName(filename);
                version.setPubprofileId(rs.getInt("pubprofileid"));
                version.setPrimaryFormatId(rs.getInt("primaryformat_id"));
                version.setExpirationAction(rs.getInt("expirationaction"));
            }
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
        return version;
    }
    
    
    /**
     * Moves a version under another publication by rewriting its publicationid.
     */
    private static final String reparentVersionQuery =
           "update version set publicationid = ? where id = ?";
    
    public static void
    reparentVersion(R2WConnection conn, int versionId, int pubId)
    throws VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, reparentVersionQuery);
            ps.setInt(1, pubId);
            ps.setInt(2, versionId);
            ps.executeUpdate();
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
    }
    
    
    /**
     * Moves every keyword row of the old document to the new document id.
     */
    private static final String updateDocumentKeyword =
           "update documentkeyword set documentid = ? where documentid = ?";
    
    public static void
    updateDocumentKeyword(R2WConnection conn, int oldDocId, int newDocId)
    throws VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, updateDocumentKeyword);
            ps.setInt(1, newDocId);
            ps.setInt(2, oldDocId);
            ps.executeUpdate();
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
    }
    
    
    /**
     * Moves every category row of the old document to the new document id.
     */
    private static final String updateDocumentCategory =
           "update documentcategory set documentid = ? where documentid = ?";
    
    public static void
    updateDocumentCategory(R2WConnection conn, int oldDocId, int newDocId)
    throws VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, updateDocumentCategory);
            ps.setInt(1, newDocId);
            ps.setInt(2, oldDocId);
            ps.executeUpdate();
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
    }
    
    
    /**
     * Twenty columns including aprvrtmpltdtlid. It is used when the record carries an approver
     * template detail id above 0.
     */
    private static final String insertVersionQuery =
    "INSERT INTO version (createdate, publicationid, title, description,  subject, author, metaprops, expirationdate, overridemask, " +
    "sequencenumber, status, isrps, additionalinfo, aprvrtmpltdtlid ,retention_qty, retention_uom, generationlimit, expirationaction, pubprofileid, primaryformat_id)" + 
    " VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,?,?,?,?,?,? )";
    
    /**
     * The same insert without aprvrtmpltdtlid: nineteen columns and placeholders.
     */
    private static final String insertVersionQuery1 =
        "INSERT INTO version (createdate, publicationid, title, description,  subject, author, metaprops, expirationdate, overridemask, " +
        "sequencenumber, status, isrps, additionalinfo ,retention_qty, retention_uom, generationlimit, expirationaction, pubprofileid, primaryformat_id )" + 
        " VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?,?)";
    
    /**
     * Inserts the record, then writes the generated id back into the same VersionDBO and returns
     * that object, so the caller's instance is changed.
     */
    public static VersionDBO
    insertVersion(R2WConnection conn, VersionDBO newVersionRecord)
    throws VersionServiceException
    {
        // The dialect comes from RWUtil rather than from the connection. It selects how the
        // generated key is fetched.
        String dialect = RWUtil.getDialect();
        PreparedStatementLoggable ps = null;
        try {
            if (newVersionRecord.getApproverTemplateDetailId() >  0)
            {
                ps = new PreparedStatementLoggable(thisClass, conn, insertVersionQuery, generatedColumns, dialect); 
            }
            else 
            {
                ps = new PreparedStatementLoggable(thisClass, conn, insertVersionQuery1, generatedColumns, dialect);
            }
            
            // The running index keeps both insert forms aligned. With a template, the template id
            // takes index 14 and primaryformat_id ends at 20. Without one, retention_qty moves to
            // 14 and primaryformat_id ends at 19.
            int index = 1;
            ps.setTimestamp(index++, newVersionRecord.getCreateDate());
            ps.setInt(index++, newVersionRecord.getPublicationId());
            ps.setString(index++, newVersionRecord.getTitle());
            ps.setString(index++, newVersionRecord.getDescription());
            ps.setString(index++, newVersionRecord.getSubject());
            ps.setString(index++, newVersionRecord.getAuthor());
            ps.setString(index++, newVersionRecord.getMetaProperties());
            // A null expiration date is replaced by the create date.
            if (newVersionRecord.getExpirationDate() != null) {
                ps.setTimestamp(index++, newVersionRecord.getExpirationDate());
            } else {
                ps.setTimestamp(index++, newVersionRecord.getCreateDate());
            }
            ps.setInt(index++, newVersionRecord.getOverridemask());
            ps.setInt(index++, newVersionRecord.getSequenceNumber());
            ps.setInt(index++, newVersionRecord.getStatus());
            ps.setInt(index++, newVersionRecord.isRPS() ? 1:0);
            ps.setString(index++, newVersionRecord.getRpsAdditionalInfo());
            // Must use the same test as the query choice above, or the parameter count would not
            // match the SQL.
            if (newVersionRecord.getApproverTemplateDetailId() > 0)
            {
                ps.setInt(index++, newVersionRecord.getApproverTemplateDetailId());
            }
            ps.setInt(index++, newVersionRecord.getRetentionQty());
            ps.setString(index++, newVersionRecord.getRetentionUOM());
            ps.setInt(index++, newVersionRecord.getGenerationLimit());
            ps.setInt(index++, newVersionRecord.getExpirationAction());
            ps.setInt(index++, newVersionRecord.getPubprofileId());
            ps.setInt(index++, newVersionRecord.getPrimaryFormatId());
            
            ps.executeUpdate();
            // The new id is fetched through BaseDB using the "id" generated-column array and the
            // sequence name "version_seq", depending on the dialect.
            int newVersionId = BaseDB.getLastInsertedRecordId(thisClass, conn, ps, dialect, "version_seq");
            
            newVersionRecord.setId(newVersionId);
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
        
        return newVersionRecord;
    }
    
    
    /**
     * Sets one version's sequence number.
     */
    private static final String updateSequenceForVersion =
           "update version set sequencenumber = ? where id = ?";
    
    public static void
    updateSequenceForVersion(R2WConnection conn, int versionId, int sequenceNumber)
    throws VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, updateSequenceForVersion);
            ps.setInt(1, sequenceNumber);
            ps.setInt(2, versionId);
            ps.executeUpdate();
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
    }
    
    
    private static final String getMaxSequenceByFolderIdFileNameCreateDateAndFormat =
           "select max(v.sequencenumber) from version v, publication p, document d where" + 
           " d.formatid = ? and d.versionid = v.id and v.createdate = ?" + 
           " and v.publicationid = p.id and p.name = ? and p.folderid = ? ";
    
    /**
     * Returns the highest sequence number among versions matching folder, name, create time and
     * format. max over no rows is SQL NULL, which getInt reads as 0, so 0 means no match.
     */
    public static int
    getMaxSequenceByFolderIdFileNameCreateDateAndFormat(R2WConnection conn,
                                                    int folderId,
                                                    String filename,
                                                    Date createDate,
                                                    int formatId)
    throws VersionServiceException
    {
        int sequenceNumber = 0;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getMaxSequenceByFolderIdFileNameCreateDateAndFormat);
            ps.setInt(1, formatId);
            ps.setTimestamp(2, new Timestamp(createDate.getTime()));
            ps.setString(3, filename);
            ps.setInt(4, folderId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                sequenceNumber = rs.getInt(1);
            }
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
        return sequenceNumber;
    }
    
    
    private static final String getMaxSequenceByPublicationId =
        "select max(v.sequencenumber) from version v, publication p where" + 
        " v.publicationid = p.id and p.id = ?";
    
    /**
     * Highest sequence number among the publication's versions, or 0 when it has none.
     */
    public static int
    getMaxSequenceByPublicationId(R2WConnection conn,
                                    int publicationId)
    throws VersionServiceException
    {
        int sequenceNumber = 0;
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, getMaxSequenceByPublicationId);
            ps.setInt(1, publicationId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                sequenceNumber = rs.getInt(1);
            }
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
        return sequenceNumber;
    }
    
    
    private static final String updateDefaultVersionForPublicaiton =
           "update publication set default_version = ? where id = ?";
    
    /**
     * Points the publication's default_version at the given version id.
     */
    public static void
    updateDefaultVersionForPublicaiton(R2WConnection conn, int versionId, int publicationId)
    throws VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, updateDefaultVersionForPublicaiton);
            ps.setInt(1, versionId);
            ps.setInt(2, publicationId);
            ps.executeUpdate();
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
    }
    
    
    private static final String deleteVersionById = "delete version where id = ?";
    
    /**
     * Removes the version's status rows first, then the version row. Both run on the caller's
     * connection, so only the caller's transaction can undo the first step if the second fails.
     */
    public static void
    deleteVersionById(R2WConnection conn, int versionId)
    throws VersionServiceException
    {
        deleteVersionStatusByVersionId(conn, versionId);
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, deleteVersionById);
            ps.setInt(1, versionId);
            ps.executeUpdate();
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
    }
    
    
    private static final String deleteVersionStatusByVersionId = "delete versionstatus where versionid = ?";
    
    /**
     * Removes every status row of one version.
     */
    public static void
    deleteVersionStatusByVersionId(R2WConnection conn, int versionId)
    throws VersionServiceException
    {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, deleteVersionStatusByVersionId);
            ps.setInt(1, versionId);
            ps.executeUpdate();
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
    }

    /**
     * Ordered newest first. Only the first row is read.
     */
    private static final String getLatestVersionForPublication =
            " select id from version where publicationid = ? order by createdate desc ";
   
    /**
     * Returns the newest version id of the publication, or -1 when it has none. Versions sharing
     * the newest createdate come back in database order.
     */
    public static int
    getLatestVersionForPublication(R2WConnection conn, int publicationId)
        throws RWDBSQLException, VersionServiceException
    {
        int latestVersionId = -1;
        PreparedStatementLoggable ps = null;
        
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, getLatestVersionForPublication);
            ps.setInt(1, publicationId);
            ResultSet rs = ps.executeQuery();
            
            if (rs.next())
            {
                // Only interested in the top (most recent version)
                latestVersionId = rs.getInt(1);
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getLink: ", e);
            throw new RWDBSQLException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return latestVersionId;
    }
    
    private static final String selectVersionIdsByFolderIdFileNameCreateDateAndFormat =
        "select" + 
        " v.expirationdate, v.author, v.metaprops," + 
        " v.status, v.createdate, v.publicationid," + 
        " v.subject, v.title, v.description, v.overridemask, v.isrps, v.additionalinfo,"+
        " v.id as versionid, v.sequencenumber as sequencenumber , v.pubprofileid as pubprofileid , v.primaryformat_id as primaryformat_id"
        + " , v.expirationaction as expirationaction"
        + " from version v, publication p, document d where" + 
        " d.formatid = ? and d.versionid = v.id and v.createdate = ?" + 
        " and v.publicationid = p.id and p.name = ? and p.folderid = ?" + 
        " order by v.sequencenumber";
    
    /**
     * Collects every matching version id in ascending sequence order. Only the versionid column is
     * read, even though the query selects more.
     */
    public static List<Integer>
    getVersionIdsByFolderIdFileNameCreateDateAndFormat(R2WConnection conn,
                                          int folderId,
                                          String filename,
                                          Date createDate,
                                          int formatId) 
        throws VersionServiceException
    {
        List<Integer> versionIds = new ArrayList<Integer>();
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass, conn, selectVersionIdsByFolderIdFileNameCreateDateAndFormat);
            ps.setInt(1, formatId);
            ps.setTimestamp(2, new Timestamp(createDate.getTime()));
            ps.setString(3, filename);
            ps.setInt(4, folderId);
            ResultSet rs = ps.executeQuery();
            
            while (rs.next())
            {
                versionIds.add(rs.getInt("versionid"));
            }
        }catch (SQLException e)
        {
            throw new VersionServiceException(e);
        }
        finally {BaseDB.quietClose(ps, null);}
        return versionIds;
    }
    
    /**
     * Maps a sort code to an ORDER BY clause over alias names such as file_name, folder_path and
     * file_size, so the target query must expose those names. Unknown codes fall back to newest
     * createdate first.
     */
    public static String getSortClause (int sortCode)
    {
        String sortClause;
        switch(sortCode)
        {
            case SortOrderConstants.SORT_ORDER_TITLE_ASC:
                sortClause = " order by title asc ";
                break;
            case SortOrderConstants.SORT_ORDER_TITLE_DESC:
                sortClause = " order by title desc ";
                break;
            case SortOrderConstants.SORT_ORDER_SUBJECT_ASC:
                sortClause = " order by subject asc ";
                break;
            case SortOrderConstants.SORT_ORDER_SUBJECT_DESC:
                sortClause = " order by subject desc ";
                break;
            case SortOrderConstants.SORT_ORDER_DESCRIPTION_ASC:
                sortClause = " order by description asc ";
                break;
            case SortOrderConstants.SORT_ORDER_DESCRIPTION_DESC:
                sortClause = " order by description desc ";
                break;
            case SortOrderConstants.SORT_ORDER_AUTHOR_ASC:
                sortClause = " order by author asc ";
                break;
            case SortOrderConstants.SORT_ORDER_AUTHOR_DESC:
                sortClause = " order by author desc ";
                break;
            case SortOrderConstants.SORT_ORDER_FILENAME_ASC:
                sortClause = " order by file_name asc ";
                break;
            case SortOrderConstants.SORT_ORDER_FILENAME_DESC:
                sortClause = " order by file_name desc ";
                break;
            case SortOrderConstants.SORT_ORDER_DATE_ASC:
                sortClause = " order by createdate asc ";
                break;
            case SortOrderConstants.SORT_ORDER_DATE_DESC:
                sortClause = " order by createdate desc ";
                break;
            case SortOrderConstants.SORT_ORDER_FOLDER_ASC:
                sortClause = " order by folder_path asc ";
                break;
            case SortOrderConstants.SORT_ORDER_FOLDER_DESC:
                sortClause = " order by folder_path desc ";
                break;
            case SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC:
                sortClause = " order by file_size asc ";
                break;
            case SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC:
                sortClause = " order by file_size desc ";
                break;
            case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC:
                sortClause = " order by pending_participant asc ";
                break;    
            case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC:
                sortClause = " order by pending_participant desc ";
                break; 
            default:
                sortClause = " order by createdate desc ";
                break;
        }
        return sortClause;
    }
    
    /**
     * Same mapping, but written against table columns: v.description, p.name, path, filesize and
     * v.createdate. The default for unknown codes is unqualified "createdate desc", while
     * SORT_ORDER_DATE_DESC gives "v.createdate desc".
     */
    public static String getSortClauseRaw (int sortCode)
    {
        String sortClause;
        switch(sortCode)
        {
            case SortOrderConstants.SORT_ORDER_TITLE_ASC:
                sortClause = " order by title asc ";
                break;
            case SortOrderConstants.SORT_ORDER_TITLE_DESC:
                sortClause = " order by title desc ";
                break;
            case SortOrderConstants.SORT_ORDER_SUBJECT_ASC:
                sortClause = " order by subject asc ";
                break;
            case SortOrderConstants.SORT_ORDER_SUBJECT_DESC:
                sortClause = " order by subject desc ";
                break;
            case SortOrderConstants.SORT_ORDER_DESCRIPTION_ASC:
                sortClause = " order by v.description asc ";
                break;
            case SortOrderConstants.SORT_ORDER_DESCRIPTION_DESC:
                sortClause = " order by v.description desc ";
                break;
            case SortOrderConstants.SORT_ORDER_AUTHOR_ASC:
                sortClause = " order by author asc ";
                break;
            case SortOrderConstants.SORT_ORDER_AUTHOR_DESC:
                sortClause = " order by author desc ";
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
            case SortOrderConstants.SORT_ORDER_FOLDER_ASC:
                sortClause = " order by path asc ";
                break;
            case SortOrderConstants.SORT_ORDER_FOLDER_DESC:
                sortClause = " order by path desc ";
                break;
            case SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC:
                sortClause = " order by filesize asc ";
                break;
            case SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC:
                sortClause = " order by filesize desc ";
                break;
            case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC:
                sortClause = " order by pending_participant asc ";
                break;    
            case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC:
                sortClause = " order by pending_participant desc ";
                break; 
            default:
                sortClause = " order by createdate desc ";
                break;
        }
        return sortClause;
    }
    
    
    /**
     * Returns only the column name. The ascending and descending codes of each field map to the
     * same name, so direction must be taken from the code elsewhere.
     */
    public static String getSortField (int sortCode)
    {
        String sortClause;
        switch(sortCode)
        {
            case SortOrderConstants.SORT_ORDER_TITLE_ASC:
                sortClause = "title";
                break;
            case SortOrderConstants.SORT_ORDER_TITLE_DESC:
                sortClause = "title";
                break;
            case SortOrderConstants.SORT_ORDER_SUBJECT_ASC:
                sortClause = "subject";
                break;
            case SortOrderConstants.SORT_ORDER_SUBJECT_DESC:
                sortClause = "subject";
                break;
            case SortOrderConstants.SORT_ORDER_DESCRIPTION_ASC:
                sortClause = "description";
                break;
            case SortOrderConstants.SORT_ORDER_DESCRIPTION_DESC:
                sortClause = "description";
                break;
            case SortOrderConstants.SORT_ORDER_AUTHOR_ASC:
                sortClause = "author";
                break;
            case SortOrderConstants.SORT_ORDER_AUTHOR_DESC:
                sortClause = "author";
                break;
            case SortOrderConstants.SORT_ORDER_FILENAME_ASC:
                sortClause = "file_name";
                break;
            case SortOrderConstants.SORT_ORDER_FILENAME_DESC:
                sortClause = "file_name";
                break;
            case SortOrderConstants.SORT_ORDER_DATE_ASC:
                sortClause = "createdate";
                break;
            case SortOrderConstants.SORT_ORDER_DATE_DESC:
                sortClause = "createdate";
                break;
            case SortOrderConstants.SORT_ORDER_FOLDER_ASC:
                sortClause = "folder_path";
                break;
            case SortOrderConstants.SORT_ORDER_FOLDER_DESC:
                sortClause = "folder_path";
                break;
            case SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC:
                sortClause = "file_size";
                break;
            case SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC:
                sortClause = "file_size";
                break;
            case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC:
                sortClause = "pending_participant";
                break;    
            case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC:
                sortClause = "pending_participant";
                break; 
            default:
                sortClause = "createdate";
                break;
        }
        return sortClause;
    }
    
    /**
     * True for title, subject, description, author and date codes. False for file name, folder,
     * file size, pending participant and any unknown code.
     */
    public static boolean isVersionBasedSorting(int sortCode)
   {
       switch(sortCode)
       {
           case SortOrderConstants.SORT_ORDER_TITLE_ASC:
               return true;
           case SortOrderConstants.SORT_ORDER_TITLE_DESC:
               return true;
           case SortOrderConstants.SORT_ORDER_SUBJECT_ASC:
               return true;
           case SortOrderConstants.SORT_ORDER_SUBJECT_DESC:
               return true;
           case SortOrderConstants.SORT_ORDER_DESCRIPTION_ASC:
               return true;
           case SortOrderConstants.SORT_ORDER_DESCRIPTION_DESC:
               return true;
           case SortOrderConstants.SORT_ORDER_AUTHOR_ASC:
               return true;
           case SortOrderConstants.SORT_ORDER_AUTHOR_DESC:
               return true;
           case SortOrderConstants.SORT_ORDER_FILENAME_ASC:
               return false;
           case SortOrderConstants.SORT_ORDER_FILENAME_DESC:
               return false;
           case SortOrderConstants.SORT_ORDER_DATE_ASC:
               return true;
           case SortOrderConstants.SORT_ORDER_DATE_DESC:
               return true;
           case SortOrderConstants.SORT_ORDER_FOLDER_ASC:
               return false;
           case SortOrderConstants.SORT_ORDER_FOLDER_DESC:
               return false;
           case SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC:
               return false;
           case SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC:
               return false;
           case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC:
               return false;
           case SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC:
               return false;
          
           default:
               return false;
   
       }
   }

    
}
