/*
 * Reads and updates rows of the document table, joining version, publication, format and
 * folderaccess where needed, and turns the results into DocumentDBO and FormatDBO objects, id
 * lists or single values. Every method is static, takes the caller's R2WConnection, prepares one
 * statement per query and closes it in a finally block or try-with-resources. Access-checked
 * lookups first expand the member into its associated member ids through the shared FolderDAO,
 * then append them as an IN list to a query that keeps only publications whose folder those
 * members hold a listed permission on. Deletion moves documents onto version 1 with status 5, and
 * removeDocuments then clears the rows tied to their old versions, deletes those versions and
 * removes publications left empty. The expiration queries return document or version ids for
 * callers to delete, archive or back up.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dbo.DocumentDBO;
import com.rensafen.r2w.domain.dbo.FormatDBO;
import com.rensafen.r2w.domain.dbo.VersionDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class DocumentDAO {
    /**
     * Used by most methods to log an SQLException before it is wrapped in RWDBSQLException or
     * swallowed.
     */
    private static Logger logger = LoggerFactory
            .getRegisteredLogger(DocumentDAO.class, "(C) Copyright 2014-2017 Example Vendor, Example Town", "$Id$");
    /**
     * Passed to each PreparedStatementLoggable so the statements it builds are tied to this class.
     */
    private static final Class<DocumentDAO> thisClass = DocumentDAO.class;
    /**
     * Key column names given to the insert statement so getGeneratedKeys returns the new document
     * id in insertDocument.
     */
    private static String[] generatedColumns = { "id" };
    /**
     * Single FolderDAO shared by every access-checked lookup to expand a member id into the list
     * of associated member ids.
     */
    private static FolderDAO folderDAO = new FolderDAO();

    public static class SQLUtil {
        // Picks the version's document in the publication's primary format, otherwise the latest document of the version
        public static String getDocumentByPublicationDefaultFormat(String versionId) {
            // versionId is pasted into the SQL text three times, so it must be a numeric literal
            // or a placeholder; passing "?" yields three bind markers. The first two subqueries
            // are identical: one tests the primary-format maximum for null and the other supplies
            // it. Example: a version with document 40 in the primary format and 42 in another
            // format gives 40; with no primary-format document it falls back to the highest id,
            // 42.
            return " (" +
                   "    CASE" +
                   " WHEN (" +
                   "          (" +
                   "            SELECT MAX(dFmt.id)" +
                   "            FROM document dFmt, publication pFmt, version vFmt" +
                   "            WHERE dFmt.versionid = vFmt.id AND vFmt.publicationid = pFmt.id " +
                   "  AND vFmt.id = " + versionId + " " +
                   " AND dFmt.formatid = pFmt.primaryformat_id" +
                   "          ) IS NOT NULL" +
                   "      ) THEN (" +
                   "          SELECT MAX(dFmt.id)" +
                   "          FROM document dFmt, publication pFmt, version vFmt" +
                   "          WHERE dFmt.versionid = vFmt.id AND vFmt.publicationid = pFmt.id " +
                   "  AND vFmt.id = " + versionId + " " +
                   " AND dFmt.formatid = pFmt.primaryformat_id" +
                   "      ) ELSE (" +
                   "          SELECT MAX(dFmt.id)" +
                   "          FROM document dFmt" +
                   "          WHERE dFmt.versionid = " + versionId +
                   "     )" +
                   " END" +
                   "    ) ";
        }
    }

    /**
     * Columns are read by position in getDocument, so reordering this select list shifts every
     * getter there; name is column 9 and folderid column 10, the reverse of the file-path queries.
     */
    private static final String getDocumentByIdWithoutContentAccess = "SELECT d.id, d.versionid, d.publisheventid, d.status, d.createdate, "
            + "d.extension, d.filesize, d.filepath"
            + ", p.name, p.folderid, ff.display_priority, ff.image_filename, ff.description"
            + ", ff.messagekey, ff.mime_type, ff.extension, ff.id " + " FROM document d join version v on d.versionid = v.id"
            + " join publication p on v.publicationid = p.id join format ff on d.formatid = ff.id where d.id = ? ";
    
    /**
     * Called while the static final query strings are built, so the permission list is fixed once,
     * when the class is initialised.
     */
    private static String folderPermissions(){
        return FolderAccessUtil.getRCFPermList();
    }
    /**
     * Ends open at "fa.memberid": callers append " IN ( ids ))", which supplies the member list
     * and also closes the folderaccess subquery parenthesis.
     */
    private static final String getDocumentByIdWithContentAccess = "SELECT d.id, d.versionid, d.publisheventid, d.status, d.createdate, "
            + "d.extension, d.filesize, d.filepath"
            + ", p.name, p.folderid, ff.display_priority, ff.image_filename, ff.description"
            + ", ff.messagekey, ff.mime_type, ff.extension, ff.id " + " FROM document d join version v on d.versionid = v.id"
            + " join publication p on v.publicationid = p.id join format ff on d.formatid = ff.id where d.id = ? "
            + " and p.folderid IN ( SELECT fa.folderid FROM folderaccess fa "
            + "WHERE fa.folderpermission in (" + folderPermissions() + ") AND fa.memberid";
    /**
     * Returns null when no row matches, which includes the case where the access check filters the
     * document out. A hit costs a second query through PublicationDAO to load the version, whose
     * status then picks the storage directory.
     */
    public static DocumentDBO getDocument(R2WConnection conn, int memberId, int documentId, boolean doContentAccessCheck,
                                          String hiveLocation) throws RWDBSQLException, RWDataSourceException,
                                                              VersionServiceException{

    	    DocumentDBO dbo = null;
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        try {
            if(!doContentAccessCheck){
                ps = new PreparedStatementLoggable(thisClass,conn, getDocumentByIdWithoutContentAccess);
                ps.setInt(1, documentId);
            } else {
                // The loop puts a comma after every id but the last, which gets a space. For ids
                // [3, 8, 15] the text " IN (  3,8,15  ))  " is appended, closing both the member
                // list and the subquery.
                List<Integer> memberIds =  folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
                StringBuffer sb = new StringBuffer(" IN (  ");
                for(int i=0; i<memberIds.size();i++){
                    sb.append(memberIds.get(i) + (i<memberIds.size()-1?",":" "));
                }
                sb.append(" ))  ");
                ps = new PreparedStatementLoggable(thisClass,conn, getDocumentByIdWithContentAccess+sb.toString());
                ps.setInt(1, documentId);
            }
            rs = ps.executeQuery();

            if (rs.next()) {
                dbo = new DocumentDBO();
                dbo.setId(rs.getInt(1));
                dbo.setVersionId(rs.getInt(2));
                // Loaded before the file path is built because the version's status decides
                // between the temp and data directories.
                VersionDBO version = PublicationDAO.getVersionByVersionIdAndDocumentId(conn, dbo.getVersionId(), documentId);
                dbo.setVersion(version);
                dbo.setPublishEventId(rs.getInt(3));
                dbo.setStatus(rs.getInt(4));
                dbo.setCreateDate(rs.getTimestamp(5));
                dbo.setExtension(rs.getString(6));
                dbo.setFileSize(rs.getLong(7));
                String filePath = rs.getString(8);
                // Versions with status 1 are stored in the temp dir, all others in the data dir
                if(version.getStatus() == 1) {
                    // Example: status 1 and stored path "a/b.pdf" give hiveLocation +
                    // TEMP_DIR_PATH + separator + "a/b.pdf"; any other status uses DATA_DIR_PATH
                    // instead.
                    dbo.setFilePath(hiveLocation + CatalogBO.TEMP_DIR_PATH + File.separatorChar + filePath);
                }   else {
                    dbo.setFilePath(hiveLocation + CatalogBO.DATA_DIR_PATH + File.separatorChar + filePath);
                }
                dbo.setName(rs.getString(9));
                dbo.setFolderId(rs.getInt(10));

                // Format fields come from columns 11 to 17; the extension at 16 is the format's
                // own, separate from the document extension read at column 6.
                FormatDBO format = new FormatDBO();
                format.setPriority(rs.getInt(11));
                format.setImageFilename(rs.getString(12));
                format.setDescription(rs.getString(13));
                format.setMessagekey(rs.getString(14));
                format.setMimeType(rs.getString(15));
                format.setExtension(rs.getString(16));
                format.setId(rs.getInt(17));
                dbo.setFormat(format);

            }
        } catch (SQLException e) {
            logger.error("Error in getDocument: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return dbo;
    }

    /**
     * Package-private; returns -1 when no document has the id.
     */
    static long getFileSizeByDocumentId(R2WConnection conn, int documentId) throws RWDBSQLException {
        long fileSize = -1;
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        String query = "select filesize from document where id = ?";
        try {
            ps = new PreparedStatementLoggable(thisClass,conn, query);
            ps.setInt(1, documentId);
            rs = ps.executeQuery();

            if (rs.next()) {
                fileSize = rs.getLong("filesize");
            }
        } catch (SQLException e) {
            logger.error("Error in getFileSizeByDocumentId: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return fileSize;
    }

    /**
     * Because SQLUtil is given "?", the final SQL has four placeholders: one for version.id and
     * three inside the CASE. status <> 5 drops documents that removeDocuments or
     * deleteSingleDocument have set aside, so if the document chosen by the CASE has status 5 no
     * row comes back.
     */
    private static final String selectFileSizeByVersionId = "SELECT document.filesize FROM document JOIN format on document.formatid = format.id join version ON version.id = document.versionid " +
          " WHERE document.status <> 5 AND version.id = ?"+
          " AND document.id = " + SQLUtil.getDocumentByPublicationDefaultFormat("?");

    /**
     * Returns the file size of the version's preferred document, or -1 when there is none.
     */
    public static long getFileSizeByVersionId(R2WConnection conn, int versionId) throws RWDBSQLException {
        long fileSize = -1;
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        String query = selectFileSizeByVersionId;
        try {

            ps = new PreparedStatementLoggable(thisClass,conn, query);
            // All four placeholders take the same version id, in text order: version.id first,
            // then the three inside the CASE.
            ps.setInt(1, versionId);
            ps.setInt(2, versionId);
            ps.setInt(3, versionId);
            ps.setInt(4,versionId);
            rs = ps.executeQuery();

            if (rs.next()) {
                fileSize = rs.getLong("filesize");
            }
        } catch (SQLException e) {
            logger.error("Error in getFileSizeByVersionId: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return fileSize;
    }

    private static final String selectFilePathByDocumentId = "select filepath from document where id = ?";

    /**
     * Returns an empty string rather than null when no row matches; an SQLException is logged and
     * rethrown wrapped.
     */
    public static String getFilePathByDocumentId(R2WConnection conn, int documentId) throws RWDBSQLException {
        String filePath = "";
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        String query = selectFilePathByDocumentId;
        try {
            ps = new PreparedStatementLoggable(thisClass,conn, query);
            ps.setInt(1, documentId);
            rs = ps.executeQuery();

            if (rs.next()) {
                filePath = rs.getString("filepath");
            }
        } catch (SQLException e) {
            logger.error("Error in getFilePathByDocumentId: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return filePath;
    }
    private static final String getFolderIdByIdWithoutContentAccess = " SELECT "
            + " p.folderid "
            + " FROM document d join version v on d.versionid = v.id"
            + " join publication p on v.publicationid = p.id where d.id = ? ";
    /**
     * Like the content-access document query, it ends at "fa.memberid" and relies on the caller's
     * appended " IN ( ids ))" to finish the subquery.
     */
    private static final String getFolderIdByIdWithContentAccess = " SELECT "
            + " p.folderid "
            + " FROM document d join version v on d.versionid = v.id"
            + " join publication p on v.publicationid = p.id where d.id = ? "
            + " and p.folderid IN (" +
                    "SELECT fa.folderid " +
                    " FROM folderaccess fa " +
                    "WHERE folderpermission in("+folderPermissions()+") AND fa.memberid";
        /**
         * Returns the publication folder of the document, or -1 when the document is missing or
         * the access check excludes it.
         */
        public static int getFolderId(R2WConnection conn, String dialect, int memberId, int documentId,
                                  boolean doContentAccessCheck) throws RWDBSQLException, RWDataSourceException {
        int folderId = -1;
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        try {
            if(!doContentAccessCheck){
                ps = new PreparedStatementLoggable(thisClass,conn, getFolderIdByIdWithoutContentAccess);
                ps.setInt(1, documentId);
            } else {
                List<Integer> memberIds =  folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
                StringBuffer sb = new StringBuffer(" IN (  ");
                for(int i=0; i<memberIds.size();i++){
                    sb.append(memberIds.get(i) + (i<memberIds.size()-1?",":" "));
                }
                sb.append(" ))  ");
                ps = new PreparedStatementLoggable(thisClass,conn, getFolderIdByIdWithContentAccess+sb.toString());
                ps.setInt(1, documentId);
            }
            rs = ps.executeQuery();
            if (rs.next()) {
                folderId = rs.getInt(1);
            }
        } catch (SQLException e) {
            logger.error("Error in getFolderId: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return folderId;
    }

    /**
     * Selects ff.* so getFormat maps the columns by name rather than by position.
     */
    private static final String getFormatByIdWithoutContentAccess = " select ff.* from format ff join document d on d.formatid = ff.id "
            + " join version v on d.versionid = v.id "
            + " join publication p on v.publicationid = p.id where d.id = ? ";
    private static final String getFormatByIdWithContentAccess = " select ff.* from format ff join document d on d.formatid = ff.id "
            + " join version v on d.versionid = v.id "
            + " join publication p on v.publicationid = p.id where d.id = ? "
            + " and p.folderid IN (" +
                "SELECT fa.folderid " +
                " FROM folderaccess fa " +
                "WHERE fa.folderpermission in("+folderPermissions()+") AND fa.memberid ";

    /**
     * Returns null when the document is missing or filtered out by the access check; the
     * member-list suffix is built the same way as in getDocument.
     */
    public static FormatDBO getFormat(R2WConnection conn, String dialect, int memberId, int documentId,
                                 boolean doContentAccessCheck) throws RWDBSQLException, RWDataSourceException {
        FormatDBO dbo = null;
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        try {
            if(!doContentAccessCheck){
                ps = new PreparedStatementLoggable(thisClass,conn, getFormatByIdWithoutContentAccess);
                ps.setInt(1, documentId);
            } else {
                List<Integer> memberIds =  folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
                StringBuffer sb = new StringBuffer(" IN (  ");
                for(int i=0; i<memberIds.size();i++){
                    sb.append(memberIds.get(i) + (i<memberIds.size()-1?",":" "));
                }
                sb.append(" ))  ");
                ps = new PreparedStatementLoggable(thisClass,conn, getFormatByIdWithContentAccess+sb.toString());
                ps.setInt(1, documentId);
            }

            rs = ps.executeQuery();
            if (rs.next()) {
                dbo = new FormatDBO();
                dbo.setDescription(rs.getString("description"));
                dbo.setExtension(rs.getString("extension"));
                dbo.setId(rs.getInt("id"));
                dbo.setImageFilename(rs.getString("image_filename"));
                dbo.setMessagekey(rs.getString("messagekey"));
                dbo.setMimeType(rs.getString("mime_type"));
                dbo.setPriority(rs.getInt("display_priority"));
            }
        } catch (SQLException e) {
            logger.error("Error in getFormat: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return dbo;
    }

    private static final String getFormatByExtension = "SELECT * FROM format WHERE extension=?";
    /**
     * Matches the extension text exactly; if several format rows share it, the first row returned
     * is used. Returns null when none match.
     */
    public static FormatDBO getFormat(R2WConnection conn, String format) throws RWDBSQLException, RWDataSourceException {
        FormatDBO dbo = null;
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        try {
        	ps = new PreparedStatementLoggable(thisClass,conn, getFormatByExtension);
        	ps.setString(1, format);
            rs = ps.executeQuery();
            if (rs.next()) {
                dbo = new FormatDBO();
                dbo.setDescription(rs.getString("description"));
                dbo.setExtension(rs.getString("extension"));
                dbo.setId(rs.getInt("id"));
                dbo.setImageFilename(rs.getString("image_filename"));
                dbo.setMessagekey(rs.getString("messagekey"));
                dbo.setMimeType(rs.getString("mime_type"));
                dbo.setPriority(rs.getInt("display_priority"));
            }
        } catch (SQLException e) {
            logger.error("Error in getFormat: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return dbo;
    }

    private static final String getFormatById = "SELECT * FROM format WHERE id=?";

    /**
     * Returns null when no format has this id.
     */
    public static FormatDBO getFormat(R2WConnection conn, int formatId) throws RWDBSQLException, RWDataSourceException {
        FormatDBO dbo = null;
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        try {
        	ps = new PreparedStatementLoggable(thisClass,conn, getFormatById);
        	ps.setInt(1, formatId);
            rs = ps.executeQuery();
            if (rs.next()) {
                dbo = new FormatDBO();
                dbo.setDescription(rs.getString("description"));
                dbo.setExtension(rs.getString("extension"));
                dbo.setId(rs.getInt("id"));
                dbo.setImageFilename(rs.getString("image_filename"));
                dbo.setMessagekey(rs.getString("messagekey"));
                dbo.setMimeType(rs.getString("mime_type"));
                dbo.setPriority(rs.getInt("display_priority"));
            }
        } catch (SQLException e) {
            logger.error("Error in getFormat: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return dbo;
    }


    /**
     * Returns the ids of all documents attached to the version, whatever their status, in no
     * specified order; an empty list when there are none.
     */
    public static List<Integer> getDocumentsForVersion(R2WConnection conn, int versionId) throws RWDBSQLException, RWDataSourceException{
        List<Integer> documentIds = new ArrayList<Integer>();
        PreparedStatementLoggable ps = null;
        String query = "select id from document where versionid = ?";
        try {
            ps =  new PreparedStatementLoggable(thisClass,conn, query);
            ps.setInt(1,versionId);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                documentIds.add(new Integer(rs.getInt(1)));
            }

        } catch (SQLException e) {
            logger.error("Error in getDocumentsForVersion: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return documentIds;
    }

    /**
     * Returns every document id recorded for the publish event, or an empty list; failures are
     * logged and rethrown wrapped.
     */
    public static List<Integer> getDocumentIdsByPublishEventId(R2WConnection conn,int publishEventId) throws RWDBSQLException,
            RWDataSourceException{
        List<Integer> documentIds = new ArrayList<Integer>();
        PreparedStatementLoggable ps = null;
        String query = "select id from document where publisheventid = ?";
        try {
            ps = new PreparedStatementLoggable(thisClass,conn, query);
            ps.setInt(1,publishEventId);
            ResultSet rs = ps.executeQuery();
            while(rs.next()){
                documentIds.add(new Integer(rs.getInt(1)));
            }
        } catch(SQLException e){
            logger.error("Error in getDocumentIdsByPublishEventId: ", e);
            throw new RWDBSQLException(e);

        } finally {
            BaseDB.quietClose(ps, null);
        }
        return documentIds;
    }

    /**
     * Each of these fragments ends with an open parenthesis and is completed by removeDocuments
     * with a comma-separated id list and ")".
     */
    private static final String getVersionIdsForDocumentIds = "select distinct versionid from document where id in (";
    private static final String deleteFromVersion = " delete from version where id in (";
    private static final String deleteFromStagingByVersionId = " delete from staging where versionid in (";
    /**
     * Sets publisheventid to 1, versionid to 1 and status to 5 on every document of the listed
     * versions, the same values deleteSingleDocument writes for one id.
     */
    private static final String updateDocumentForDelete = " UPDATE document SET publisheventid = 1, versionid = 1, status = 5"
            + " WHERE versionid IN (";
    private static final String updateVersionForDelete = " UPDATE version SET aprvrtmpltdtlid = null WHERE id IN (";
    private static final String deleteFromVersionStatus = " delete from versionstatus where versionid IN (";
    /**
     * documentIds is a comma-separated string parsed by parseIdList; a non-numeric entry fails
     * with SQLException before any query runs, which surfaces here as RWDBSQLException.
     */
    public static void removeDocuments(R2WConnection conn, String documentIds) throws RWDBSQLException, RWDataSourceException {
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        PreparedStatementLoggable ps3 = null;
        PreparedStatementLoggable ps4 = null;
        PreparedStatementLoggable ps5 = null;

        List<Integer> versionIds = new ArrayList<Integer>();
        try {
            String versionIDs = "";

            // Find distinct version id associated to all documents from the document list and ignore the template. (versionid 1)
            List<Integer> docIdList = parseIdList(documentIds);
            // One "?" per parsed id, so three ids give "?,?,?" and are then bound in order
            // starting at index 1.
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < docIdList.size(); i++) {
                placeholders.append(i == 0 ? "?" : ",?");
            }
            // Excluding version 1 also keeps documents already set aside by an earlier delete from
            // dragging that version into this run.
            ps1 = new PreparedStatementLoggable(thisClass,conn, getVersionIdsForDocumentIds + placeholders + ") and versionid <> 1");
            for (int i = 0; i < docIdList.size(); i++) {
                ps1.setInt(i + 1, docIdList.get(i));
            }
            ResultSet rs = ps1.executeQuery();

            while (rs.next()) {
                // Version ids are ints read from the database and joined as text, e.g. versions 7
                // and 9 build "7,9," and the trailing comma is cut below to give "7,9".
                versionIDs = versionIDs + rs.getInt(1) + ",";
                versionIds.add(rs.getInt(1));
            }
            
            // Nothing to delete: no version other than the template was found
            if(versionIDs.length() == 0){
                logger.debug("Version id list from query getVersionIdsForDocumentIds is empty");
                logger.debug("Document Ids are: " + documentIds);
                return;
            }
            
            // Gets rid of the last ,
            versionIDs = versionIDs.substring(0, versionIDs.length() - 1);

            // Remove staging details for associated versions
            BaseDB.quietClose(ps1, null);
            // ps1 is closed before being reassigned so the select statement is released before the
            // first delete reuses the variable.
            ps1 = new PreparedStatementLoggable(thisClass,conn, deleteFromStagingByVersionId + versionIDs + ")") ;
            ps1.executeUpdate();

            // Move the documents to version 1 and set their status to 5
            ps2 = new PreparedStatementLoggable(thisClass,conn, updateDocumentForDelete+versionIDs + ")") ;
            // Runs before the version rows are deleted, so no document row is left pointing at a
            // removed version.
            ps2.executeUpdate();

            // Deletes version status
            ps3 = new PreparedStatementLoggable(thisClass,conn, deleteFromVersionStatus+versionIDs + ")") ;
            ps3.executeUpdate();

            // Clears the aprvrtmpltdtlid reference in version
            ps4 = new PreparedStatementLoggable(thisClass,conn, updateVersionForDelete+versionIDs + ")") ;
            ps4.executeUpdate();

            // Deletes version from the version table
            ps5 = new PreparedStatementLoggable(thisClass,conn, deleteFromVersion+versionIDs + ")") ;
            // Runs last among the statements, after every row above that refers to these versions
            // has been deleted or moved.
            ps5.execute();

            // Runs after the versions are gone so publications left with no version can be
            // removed; its PublicationServiceException is wrapped as RWDBSQLException below.
            PublicationDAO.deleteEmptyPublications(conn);

        } catch (SQLException e) {
            logger.error("Error in removeDocuments: ", e);
            throw new RWDBSQLException(e);
        } catch (PublicationServiceException e) {
            logger.error("Error in removeDocuments: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps1, null);
            BaseDB.quietClose(ps2, null);
            BaseDB.quietClose(ps3, null);
            BaseDB.quietClose(ps4, null);
            BaseDB.quietClose(ps5, null);
        }
    }

    /**
     * Splits on commas, trims each token and skips empty ones; null gives an empty list. Example:
     * "12, ,7" gives [12, 7], while "12,x" throws SQLException "Invalid document id: x".
     */
    private static List<Integer> parseIdList(String ids) throws SQLException {
        List<Integer> result = new ArrayList<Integer>();
        if (ids == null) {
            return result;
        }
        for (String token : ids.split(",")) {
            String trimmed = token.trim();
            if (trimmed.length() == 0) {
                continue;
            }
            try {
                result.add(Integer.valueOf(trimmed));
            } catch (NumberFormatException e) {
                throw new SQLException("Invalid document id: " + trimmed, e);
            }
        }
        return result;
    }

    /**
     * Selects documents of status-0 versions whose expiration date differs from the creation date
     * and has passed, in publications with retention_qty above 0 and expirationaction 2; the
     * placeholder takes the current time.
     */
    private static String getExpiredDocIdsForDelete = "select d.id from document d, version v, publication p where v.id = d.versionid and v.publicationid = p.id and p.retention_qty > 0 and v.createdate <> v.expirationdate and v.expirationdate < ? and p.expirationaction = 2 and v.status = 0";
    /**
     * On SQLException the error is logged and the ids read so far are returned, so callers get a
     * list in every case.
     */
    public static List<String> getExpiredDocIdsForDelete(R2WConnection con) {
    	PreparedStatementLoggable ps = null;
    	List<String> expiredDocIds = new ArrayList<String>();
    	try {
    		ps = new PreparedStatementLoggable(thisClass,con, getExpiredDocIdsForDelete);
    		ps.setTimestamp(1, new Timestamp(new java.util.Date().getTime()));
    		ResultSet rs = ps.executeQuery();
    		while(rs.next()) {
    			expiredDocIds.add(rs.getString(1));
    		}
    	} catch(SQLException e) {
    		logger.error(e.getMessage(), e);
    	} finally {
    		BaseDB.quietClose(ps, null);
    	}
    	return expiredDocIds;
    }
    // Get DocId with Generation Limit set
    private static String getLimitedDocIdsForDelete = "SELECT  did "
            +"from "
            +"( "
            +"SELECT d.id as did, p.id as PubId, v.createdate as crd, p.generationlimit as gen "
            +"from document d, version v, publication p "
            +"WHERE v.createdate = v.expirationdate "
            +"       AND v.id = d.versionid "
            +"       AND v.publicationid = p.id "
            +"       AND p.generationlimit > 0 "
            +"       AND p.expirationaction = 2 "
            +"       AND v.status = 0 "
            +") a "
            +"    WHERE ( "
            +"SELECT count (*) "
            +"from ( "
            +"SELECT v.publicationid as PubId, v.createdate "
            +"from  version v "
            +"WHERE v.status = 0"
            +") b "
            +"            WHERE b.PubId = a.PubId "
            +"AND b.createdate >= a.crd "
            +") > gen";

    /**
     * For each document of a status-0 version whose createdate equals its expirationdate, in a
     * publication with generationlimit above 0 and expirationaction 2, it counts the publication's
     * status-0 versions created at or after that one and keeps it if the count exceeds the limit.
     * Example: limit 2 and versions created at t1 < t2 < t3 give counts 3, 2 and 1, so only t1's
     * documents return.
     */
    public static List<String> getLimitedDocIdsForDelete(R2WConnection con) {
        PreparedStatementLoggable ps = null;
        List<String> expiredDocIds = new ArrayList<String>();
        try {
            ps = new PreparedStatementLoggable(thisClass,con, getLimitedDocIdsForDelete);
            ResultSet rs = ps.executeQuery();
            while(rs.next()) {
                expiredDocIds.add(rs.getString(1));
            }
        } catch(SQLException e) {
            logger.error(e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return expiredDocIds;
    }

    // Get All Version with Archive Set

    private static String getExpiredVersionIdsForArchive = "select v.id from version v, publication p where v.publicationid = p.id and p.retention_qty > 0 and v.createdate <> v.expirationdate and v.expirationdate < ? and p.expirationaction = 3 and v.status=0";
    /**
     * Same filter as getExpiredDocIdsForDelete but returns version ids for expirationaction 3;
     * errors are logged and the partial list returned.
     */
    public static List<String> getExpiredVersionIdsForArchive(R2WConnection con) {
        PreparedStatementLoggable ps = null;
        List<String> expiredVersions = new ArrayList<String>();
        try {
            ps = new PreparedStatementLoggable(thisClass,con, getExpiredVersionIdsForArchive);
            ps.setTimestamp(1, new Timestamp(new java.util.Date().getTime()));
            ResultSet rs = ps.executeQuery();
            while(rs.next()) {
                expiredVersions.add(rs.getString(1));
            }
        } catch(SQLException e) {
            logger.error(e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return expiredVersions;
    }
    // Get Version with Generation Limit set for Archive or Backup
    private static String getLimitedVersionIdsForArchiveOrBackup = "SELECT vid "
           +"from "
           +"("
           +"SELECT v.id as vid, p.id as PubId, v.createdate as crd, p.generationlimit as gen "
           +"from version v, publication p "
           +"WHERE v.createdate = v.expirationdate "
           +"       AND v.publicationid = p.id "
           +"       AND p.generationlimit > 0 "
           +"       AND p.expirationaction = ? " //used as command parameter(Action)
           +"       AND v.status = 0 "
           +") a "
           +"    WHERE ( "
           +"SELECT count (*) "
           +"from ("
           +"SELECT v.publicationid as PubId, v.createdate "
           +"from  version v "
           +"WHERE v.status = 0"
           +") b "
           +"            WHERE b.PubId = a.PubId "
           +"AND b.createdate >= a.crd "
           +") > gen";

   /**
    * action is bound to the expirationaction placeholder, so one query serves any action code; the
    * generation-limit count works as in getLimitedDocIdsForDelete but yields version ids.
    */
   public static List<String> getLimitedVersionIdsForArchiveOrBackup(R2WConnection con, int action) {
       PreparedStatementLoggable ps = null;
       List<String> expiredVersions = new ArrayList<String>();
       try {
           ps = new PreparedStatementLoggable(thisClass,con, getLimitedVersionIdsForArchiveOrBackup);
           ps.setInt(1, action);
           ResultSet rs = ps.executeQuery();
           while(rs.next()) {
               expiredVersions.add(rs.getString(1));
           }
       } catch(SQLException e) {
           logger.error(e.getMessage(), e);
       } finally {
           BaseDB.quietClose(ps, null);
       }
       return expiredVersions;
   }

    /**
     * Same date and retention filter as the other expiration queries, for expirationaction 1;
     * errors are logged and the partial list returned.
     */
    private static String getExpiredVersionIdsForBackup = "select v.id from version v, publication p where v.publicationid = p.id and p.retention_qty > 0 and v.createdate <> v.expirationdate and v.expirationdate < ? and p.expirationaction = 1 and v.status=0";
    public static List<String> getExpiredVersionIdsForBackup(R2WConnection con) {
    	PreparedStatementLoggable ps = null;
    	List<String> expiredDocIds = new ArrayList<String>();
    	try {
    		ps = new PreparedStatementLoggable(thisClass,con, getExpiredVersionIdsForBackup);
    		ps.setTimestamp(1, new Timestamp(new java.util.Date().getTime()));
    		ResultSet rs = ps.executeQuery();
    		while(rs.next()) {
    			expiredDocIds.add(rs.getString(1));
    		}
    	} catch(SQLException e) {
    		logger.error(e.getMessage(), e);
    	} finally {
    		BaseDB.quietClose(ps, null);
    	}
    	return expiredDocIds;
    }

    /**
     * Has no ORDER BY, so for a version with several documents the first row the database returns
     * is used.
     */
    private static final String getFormatIdByVersionId = "select formatid from document where versionid = ?";
    
    /**
     * Newest document first, so reading only the first row gives the latest one.
     */
    private static final String getDocumentIdByVersionId = "select id from document where versionid = ? order by createdate desc";
    
    private static final String getFormatIdByDocumentId = "select formatid from document where id = ?";
    private static final String reparentDocumentQuery = "update document set versionid = ? where id = ?";
    
    /**
     * Sets one document aside exactly as removeDocuments does for whole versions, but leaves its
     * former version and related rows untouched.
     */
    private static final String deleteSingleDocumentQuery =  "UPDATE document SET publisheventid = 1, versionid = 1, status = 5"
            + " WHERE id = ?";
    
    /**
     * The id column is left to the database and read back through generatedColumns.
     */
    private static final String insertDocumentQuery = "INSERT INTO document (versionid, publisheventid, status, createdate, formatid, extension, filesize, filepath) values (?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Column order differs from the id-based query: folderid is 9 and name is 10, matching the
     * getters in getDocumentByFilePath.
     */
    private static final String getDocumentByFilePathWithoutContentAccess = "SELECT d.id, d.versionid, d.publisheventid, d.status, d.createdate, "
            + "d.extension, d.filesize, d.filepath"
            + ", p.folderid, p.name" + ", ff.display_priority, ff.image_filename, ff.description"
            + ", ff.messagekey, ff.mime_type, ff.extension, ff.id"
            + " FROM document d join version v on d.versionid = v.id"
            + " join publication p on v.publicationid = p.id join format ff on d.formatid = ff.id where d.filepath = ? ";
    
    /**
     * Ends at "fa.memberid" like the other content-access queries; getDocumentByFilePath appends
     * the member list and closing parentheses.
     */
    private static final String getDocumentByFilePathWithContentAccess = "SELECT d.id, d.versionid, d.publisheventid, d.status, d.createdate, "
            + "d.extension, d.filesize, d.filepath"
            + ", p.folderid, p.name" + ", ff.display_priority, ff.image_filename, ff.description"
            + ", ff.messagekey, ff.mime_type, ff.extension, ff.id"
            + " FROM document d join version v on d.versionid = v.id"
            + " join publication p on v.publicationid = p.id join format ff on d.formatid = ff.id where d.filepath = ? "
            + " and p.folderid IN ( SELECT fa.folderid FROM folderaccess fa "
            + "WHERE fa.folderpermission in(" + folderPermissions() + ") AND fa.memberid";
    
    private static final String getDocumentFilePath = "select filepath from document where id = ?";

    /**
     * Runs the same query as getFilePathByDocumentId, but an SQLException is logged and not
     * rethrown, so callers get an empty string both on failure and when no row exists.
     */
    public static String getDocumentFilePath(R2WConnection conn, int docId) throws RWDBSQLException,
            RWDataSourceException {
        PreparedStatementLoggable ps = null;
        String filePath = "";
        try {
            ps = new PreparedStatementLoggable(thisClass,conn, getDocumentFilePath);
            ps.setInt(1, docId);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                filePath = rs.getString(1);
            }
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return filePath;
    }

    /**
     * Requiring v.publicationid to match returns nothing when the version belongs to another
     * publication; errors are logged and the ids read so far returned.
     */
    public static List<Integer> getDocumentIds(R2WConnection conn, int publicationId, int versionId) {
        List<Integer> docIds = new ArrayList<Integer>();
        String getDocumentId = "select d.id from document d, version v where d.versionid = v.id and v.id = ? and v.publicationid = ?";
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(getDocumentId);
            ps.setInt(1, versionId);
            ps.setInt(2, publicationId);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                docIds.add(new Integer(rs.getInt(1)));
            }
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return docIds;
    }

    /**
     * Returns -1 when the version has no document; the SQLException is wrapped without being
     * logged.
     */
    static int getFormatIdByVersionId(R2WConnection conn, int versionId) throws RWDBSQLException, RWDataSourceException {
        int formatId = -1;
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(getFormatIdByVersionId);
            ps.setInt(1, versionId);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                formatId = rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }

        return formatId;
    }
    
    /**
     * This routine returns the most recent(latest) document id for the version id.
     * Do not make assumptions anywhere in code that version to document will be always 1 to 1.
     */
    static int getDocumentIdByVersionId(R2WConnection conn, int versionId) throws RWDBSQLException, RWDataSourceException {
        int documentId = -1;
        PreparedStatement ps = null;
        try {
            // Returns -1 when the version has no document.
            ps = conn.prepareStatement(getDocumentIdByVersionId);
            ps.setInt(1, versionId);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                documentId = rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }

        return documentId;
    }

    /**
     * Returns -1 when no document has the id; the SQLException is wrapped without being logged.
     */
    public static int getFormatIdByDocumentId(R2WConnection conn, int docId) throws RWDBSQLException, RWDataSourceException {
        int formatId = -1;
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(getFormatIdByDocumentId);
            ps.setInt(1, docId);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                formatId = rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return formatId;
    }

    /**
     * Moves one document to newVersionId by rewriting its versionid; no other table is changed.
     */
    public static void reparentDocument(R2WConnection conn, int docInSrc, int newVersionId) throws RWDBSQLException {

        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass,conn, reparentDocumentQuery);
            ps.setInt(1, newVersionId);
            ps.setInt(2, docInSrc);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * Leaves the row in place with version 1, publish event 1 and status 5, so later size lookups
     * that filter status 5 skip it.
     */
    public static void deleteSingleDocument(R2WConnection conn, int docId) throws RWDBSQLException {
        PreparedStatementLoggable ps = null;
        try {
            ps = new PreparedStatementLoggable(thisClass,conn, deleteSingleDocumentQuery);
            ps.setInt(1, docId);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * Writes the record's fields, reads the generated id back and sets it on the same object that
     * is returned. getCreateDate and getFormat must be non-null, as both are dereferenced before
     * the insert.
     */
    public static DocumentDBO insertDocument(R2WConnection conn, DocumentDBO newDocumentRecord) throws RWDBSQLException {
        try(PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass,conn, insertDocumentQuery, generatedColumns)){
            ps.setInt(1, newDocumentRecord.getVersionId());
            ps.setInt(2, newDocumentRecord.getPublishEventId());
            ps.setInt(3, newDocumentRecord.getStatus());
            ps.setTimestamp(4, new Timestamp(newDocumentRecord.getCreateDate().getTime()));
            ps.setInt(5, newDocumentRecord.getFormat().getId());
            ps.setString(6, newDocumentRecord.getExtension());
            ps.setLong(7, newDocumentRecord.getFileSize());
            ps.setString(8, newDocumentRecord.getFilePath());
            ps.executeUpdate();
            ResultSet rs = ps.getGeneratedKeys();
            // Expects exactly one generated-key row; its first column is the new id.
            rs.next();
            newDocumentRecord.setId(rs.getInt(1));
            return newDocumentRecord;

        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Looks a document up by the stored relative file path instead of by id; returns null when
     * nothing matches or the access check excludes it.
     */
    public static DocumentDBO getDocumentByFilePath(R2WConnection conn, int memberId, String filePath,
                                           boolean doContentAccessCheck, String hiveLocation) throws RWDBSQLException,
                                                                                             RWDataSourceException,
                                                                                             VersionServiceException{
        DocumentDBO dbo = null;
        PreparedStatementLoggable ps = null;
        ResultSet rs = null;
        try {
            if(!doContentAccessCheck){
                ps = new PreparedStatementLoggable(thisClass,conn, getDocumentByFilePathWithoutContentAccess);
                ps.setString(1, filePath);
            } else {
                List<Integer> memberIds =  folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
                StringBuffer sb = new StringBuffer(" IN (  ");
                for(int i=0; i<memberIds.size();i++){
                    sb.append(memberIds.get(i) + (i<memberIds.size()-1?",":" "));
                }
                sb.append(" ))  ");
                ps = new PreparedStatementLoggable(thisClass,conn, getDocumentByFilePathWithContentAccess+sb.toString());
                ps.setString(1, filePath);
            }
            rs = ps.executeQuery();

            if (rs.next()) {
                dbo = new DocumentDBO();
                dbo.setId(rs.getInt(1));
                dbo.setVersionId(rs.getInt(2));
                VersionDBO version = PublicationDAO.getVersionByVersionIdAndDocumentId(conn, dbo.getVersionId(), dbo.getId());
                dbo.setVersion(version);
                dbo.setPublishEventId(rs.getInt(3));
                dbo.setStatus(rs.getInt(4));
                dbo.setCreateDate(rs.getTimestamp(5));
                dbo.setExtension(rs.getString(6));
                dbo.setFileSize(rs.getLong(7));
                // Always prefixes a literal "data" directory under hiveLocation, without the
                // version-status choice between temp and data made in getDocument.
                dbo.setFilePath(hiveLocation +File.separatorChar + "data"+ File.separatorChar  + rs.getString(8));
                // Folder id and name are read in the reverse positions from getDocument, following
                // this query's select list.
                dbo.setFolderId(rs.getInt(9));
                dbo.setName(rs.getString(10));

                FormatDBO format = new FormatDBO();
                format.setPriority(rs.getInt(11));
                format.setImageFilename(rs.getString(12));
                format.setDescription(rs.getString(13));
                format.setMessagekey(rs.getString(14));
                format.setMimeType(rs.getString(15));
                format.setExtension(rs.getString(16));
                format.setId(rs.getInt(17));
                dbo.setFormat(format);

            }
        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, null);
        }
        return dbo;
    }

}
