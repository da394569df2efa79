/*
 * Moves one published file's metadata through a staging table into the publication, version and
 * document tables, and records the related keywords and categories. Every method runs its own
 * prepared statement on the connection the caller passes in, closes that statement itself, and
 * shares no state beyond the static SQL text and the logger. The SQL fixes a call order.
 * createStagingRecord inserts the row first. insertIntoPublication must run before
 * insertIntoVersion, because the version insert joins staging to publication by folder and name.
 * updateStagingWithVersionInformation must run before insertIntoDocument, which copies
 * staging.versionid. Four SQL statements have a SQL Server and an Oracle text, chosen by the
 * dialect string.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.StagingBO;
import com.rensafen.r2w.domain.dto.PublishedDocumentParametersDTO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.ErrorWhileStagingException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerFactory;
import com.rensafen.r2w.infrastructure.persistence.R2WSequenceGenerator;
import com.rensafen.r2w.infrastructure.persistence.api.SequenceAllocation;
import com.rensafen.r2w.persistence.manager.CategoryManager;
import com.rensafen.r2w.persistence.manager.KeywordManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class persists the data in the staging table for read to web engine and then from staging to version and document
 */
public class PublisherDAO
{
    /**
     * Used only for debug row counts and error messages. Every SQL failure is either wrapped in a
     * service exception or written here.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(
        PublisherDAO.class,
        "(C) Copyright 2014 Example Vendor Ltd.",
        "$Id$");

    /**
     * Passed as the owning class to every PreparedStatementLoggable and to each
     * BaseDB.getLastInsertedRecordId call.
     */
    private static final Class<PublisherDAO> thisClass = PublisherDAO.class;

    /**
     * Names the key column for the three INSERT...SELECT statements whose new id is read back
     * through BaseDB.getLastInsertedRecordId: publication, version and document.
     */
    private static String[] generatedColumns = new String[] {"id"};
    
    /**
     * Finds a staging row by its folder and file name pair.
     */
    private static final String getStagingIdByFolderIdAndFileName = 
           "select id as stagingid from  staging where folderid = ? and name = ?";

    /**
     * The 27 placeholders follow the order of the setter indexes in createStagingRecord. The id
     * comes last and is supplied by the caller from a sequence, not generated by the database.
     * Adding a column means changing this text and the setter indexes together.
     */
    private static final String createStagingRecord = 
    "insert into staging (vrsn_author,  pub_istimebased, pubprofileid, overridemask, publicationid, versionid, " + 
    "vrsn_subject, filesize, filepath, pub_primaryfrmt_id, pub_retention_uom, extension, vrsn_metaprops, vrsn_title," +
    " pub_retention_qty, vrsn_desc, pub_expaction, status, expirationdate,  formatid, publisheventid, folderid, " + 
    "createdate, pub_generationlimit, name, sequencenumber, id) values  (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    private static final String updateStagingFilePathAndStatus = 
    "update staging set status = ?,  filepath = ? where id = ?";

    /**
     * Copies the publication-level fields of one staging row into publication. The NOT EXISTS
     * guard skips the insert when a publication with the same folderid and name already exists. A
     * repeat publish to the same name therefore reports zero rows, and the existing id must then
     * be looked up.
     */
    private static final String insertIntoPublication = 
    "INSERT INTO publication (folderid, name, retention_qty, retention_uom,  generationlimit, " +
    "expirationaction, istimebased, pubprofileid, primaryformat_id)  " +
    "SELECT DISTINCT folderid, name, pub_retention_qty, pub_retention_uom, pub_generationlimit,  " +
    "pub_expaction, pub_istimebased, pubprofileid, pub_primaryfrmt_id  FROM staging WHERE NOT EXISTS (  " +
    "SELECT publication.name  FROM publication WHERE publication.folderid = staging.folderid " + 
    "AND publication.name = staging.name ) AND staging.id = ?";

    /**
     * Matches on the same folderid and name pair that the insert guard uses. It finds the
     * publication whether insertIntoPublication just created it or it already existed.
     */
    private static final String getPublicationIdByStagingIdAndName =
    "select publication.id as pubid from publication, staging where publication.folderid = staging.folderid " +
    "and  publication.name = staging.name and staging.id = ?";
    
    private static final String getPublishEventIdByWorkAreaId =
            "select id from publishevent where workareaid=?";


    /**
     * Joins the staging row to its publication by name and folder, so nothing is inserted until
     * that publication exists. The NOT EXISTS subquery skips the insert when a version of the same
     * publication already has this createdate and sequencenumber. Both placeholders take the same
     * staging id.
     */
    private static final String insertIntoVersion = 
    
    " INSERT INTO version (createdate, publicationid, title, description,  subject, author, metaprops, expirationdate," +
    " overridemask, sequencenumber ,retention_qty, retention_uom, generationlimit, expirationaction, pubprofileid," +
    " primaryformat_id)  SELECT DISTINCT staging.createdate, publication.id, staging.vrsn_title, staging.vrsn_desc, staging.vrsn_subject," +
    "  staging.vrsn_author, staging.vrsn_metaprops, staging.expirationdate, staging.overridemask,  staging.sequencenumber " +
    ",staging.pub_retention_qty , staging.pub_retention_uom , staging.pub_generationlimit ,staging.pub_expaction " +
    ",staging.pubprofileid ,staging.pub_primaryfrmt_id  FROM staging, publication  WHERE staging.name = publication.name  AND" +
    " staging.folderid = publication.folderid  AND staging.id = ?  AND  NOT EXISTS  (  SELECT version.id  FROM version, staging," +
    " publication  WHERE version.createdate = staging.createdate  AND version.publicationid = publication.id" +
    "  AND publication.name = staging.name  AND publication.folderid = staging.folderid  AND version.sequencenumber = staging.sequencenumber" +
    "  AND staging.id = ?  )";
    
    /**
     * Identifies a version by the same three-part key the insert guard uses: publication,
     * createdate and sequencenumber. It can find the version even when insertIntoVersion inserted
     * nothing.
     */
    private static final String getVersionIdByStagingIdAndPublication = 
    "SELECT version.id as versionid FROM version, staging, publication  WHERE version.createdate = staging.createdate " +
    " AND version.publicationid = publication.id  AND publication.name = staging.name " +
    " AND publication.folderid = staging.folderid  AND version.sequencenumber = staging.sequencenumber" + 
    "  AND staging.id = ?";

    /**
     * Both placeholders take the staging id. If no publication matches the row's name and folder,
     * the subquery returns no row and publicationid is set to NULL.
     */
    private static final String updateStagingWithPublicationInformation = "UPDATE staging " +
        " SET publicationid=(  SELECT publication.id  FROM publication  WHERE staging.name = publication.name"
        + " AND  staging.folderid = publication.folderid AND  staging.id = ?  )  WHERE staging.id = ? ";

    private static final String updateStagingWithVersionInformation = 
    "UPDATE staging SET versionid = ? WHERE id = ?";

    
    /**
     * Reads staging.versionid, so the staging row must first be updated with the version id.
     * Unlike the publication and version inserts, it has no NOT EXISTS condition, so every call
     * with an existing staging id adds a document row.
     */
    private static final String insertIntoDocument =
    "INSERT INTO document (versionid, publisheventid, status, createdate, formatid, extension, filesize, filepath) " +
    " SELECT DISTINCT versionid, publisheventid, status, createdate, formatid, extension, filesize, filepath " +
    "FROM staging WHERE staging.id = ?";
            

    /**
     * SQL Server text: TOP 1 keeps each subquery to a single value when several staging rows would
     * match. The placeholders are the staging id, the staging id again, then the version id whose
     * publication is updated.
     */
    private static final String updatePublicationWithPubProfileInformationSqlServer =
        " UPDATE publication set pubprofileid = " +
        "(SELECT TOP 1 pubprofileid FROM staging WHERE EXISTS ( SELECT publication.name FROM publication WHERE" 
        	 +" publication.folderid = staging.folderid "
               + " AND publication.name = staging.name ) AND staging.id = ?), primaryformat_id = (SELECT TOP 1 pub_primaryfrmt_id  " + 
               "FROM staging WHERE EXISTS ( SELECT publication.name FROM publication WHERE publication.folderid = staging.folderid"+
                " AND publication.name = staging.name ) AND staging.id = ?) " + 
                " WHERE publication.id = (SELECT version.publicationid FROM version WHERE version.id =?) ";

    /**
     * Oracle text of the statement above, using rownum <= 1 in place of TOP 1. It binds the same
     * three placeholders in the same order.
     */
    private static final String updatePublicationWithPubProfileInformationOracle =
    			"UPDATE publication set pubprofileid = "+
    					" (SELECT pubprofileid FROM staging WHERE EXISTS ( SELECT publication.name " +
    					"FROM publication  WHERE publication.folderid = staging.folderid  AND publication.name " +
    					"= staging.name ) AND staging.id = ? and rownum <=1 ), " +
                        "primaryformat_id = (SELECT pub_primaryfrmt_id FROM staging WHERE EXISTS ( SELECT publication.name "+
                        "FROM publication WHERE publication.folderid = staging.folderid  AND publication.name = staging.name ) "+ 
                        "AND staging.id = ?  and rownum <=1 ) "+
                        		"WHERE publication.id = (SELECT version.publicationid FROM version WHERE version.id = ?)";

    /**
     * Sets the new default version and decides the primary format in one statement. In the
     * subqueries, publication still holds its values from before this update. Example for
     * publication 10 with the new default 55: if default_version was already 55 and
     * primaryformat_id 4 equals the profile's format 4, format 4 is kept. If default_version was
     * 54, the first subquery yields no row, the comparison is not true, and the staging format id
     * is written. A publication with no profile also takes the staging format.
     */
    private static final String updatePublicationWithVersionInformation = "UPDATE publication " +
        "SET default_version = ?, " +
        " primaryformat_id = (case" + 
            " when ((select publication.primaryformat_id from publication " + 
                " where " + 
                " publication.id = ? and publication.default_version = ?)" +
            " =  (select pubprofile.pub_primaryfrmt_id from pubprofile, publication " + 
                "where publication.id = ? "+ 
                " and publication.pubprofileid = pubprofile.id" + 
                " )) then (select primaryformat_id from publication where publication.id = ?) " + 
            " else ? end) " +
        " WHERE publication.id = ?";
    
    /**
     * Picks the version with the latest createdate for the publication. If two versions share that
     * createdate, both rows come back and the caller reads only the first.
     */
    private static final String getDefaultVersionByPublicationId =
        "select id from version  where publicationid = ? and createdate = (select max(createdate) from version  " +
        "where publicationid = ?) ";
    
    private static final String deleteFromStagingByPublishEventId =
        "delete from staging where publisheventid = ?";

    /**
     * count(*) returns exactly one row, so the caller only has to test its value.
     */
    private static final String PUBLISH_EVENT_EXISTS =
        "select count(*) from staging where publisheventid = ?";
    
    private static final String updatePublishEventStatus = 
    "update publishevent set status = 1 where id = ? ";
    
    /**
     * Finds a status-2 document that has the same version and extension as the staging row but
     * came from a different publish event. This is the existing document that the staging row
     * matches.
     */
    private static final String getDocumentByExtensionVersionStaging=
    "SELECT d.id as did FROM document d, staging s WHERE d.versionid = s.versionid AND " +
    " d.extension=s.extension AND d.status=2 AND s.id=? AND d.publisheventid!=? ";
    
    /**
     * Oracle form, which sets a tuple of columns from a correlated subquery. The staging id binds
     * before the document id.
     */
    private static final String updateDocumentWithNewDocumentInformationOracle = 
        "update document d set (d.publisheventid, d.filesize, d.filepath) = " +
        		" ( select s.publisheventid, s.filesize, s.filepath from staging s where s.id = ?) where d.id = ?";

    /**
     * SQL Server form, using UPDATE ... FROM. It uses the same placeholder order as the Oracle
     * text: staging id, then document id.
     */
    private static final String updateDocumentWithNewDocumentInformationSqlServer= 
        "UPDATE document " +
        " SET document.publisheventid = staging.publisheventid, " + 
        " document.filesize = staging.filesize, " +
        " document.filepath = staging.filepath " + 
        " FROM document, staging WHERE staging.id = ? AND document.id = ?";

    private static final String getFilePathByDocumentId =
        "select filepath from document where id = ?";
    
    /**
     * Oracle form. It copies the version metadata from the staging row and sets version.status
     * back to 0. The staging id binds before the version id.
     */
    private static final String updateVersionWithMetadataInformationOracle =
        "update version v set (v.expirationdate, v.author, v.metaprops, v.overridemask, v.subject, v.title, v.description, "
        +"v.status ) = "
        +" ( select s.expirationdate, s.vrsn_author, s.vrsn_metaprops, s.overridemask, s.vrsn_subject,  " + 
        "s.vrsn_title, s.vrsn_desc, 0 from staging s where s.id = ?) where v.id = ?";
    
    /**
     * SQL Server form of the same copy, which also resets status to 0. It keeps the same
     * placeholder order: staging id, then version id.
     */
    private static final String updateVersionWithMetadataInformationSqlServer= 
        "UPDATE version " + 
        " SET version.expirationdate = staging.expirationdate, " +
        " version.author = staging.vrsn_author, " +
        " version.metaprops = staging.vrsn_metaprops, " +
        " version.overridemask = staging.overridemask, " + 
        " version.subject = staging.vrsn_subject, " +
        " version.title = staging.vrsn_title, " + 
        " version.description = staging.vrsn_desc, " + 
        " version.status = 0 " +
        " FROM version, staging  WHERE staging.id = ? AND version.id = ?";

    
    /**
     * createStagingRecord
     * 
     * @param staging
     * @return staging primary key i.e., staging id
     * @throws PublisherServiceException
     */
    public int createStagingRecord(R2WConnection conn, StagingBO staging, String dialect)
        throws PublisherServiceException, ErrorWhileStagingException
    {
        PreparedStatementLoggable ps = null;
        int i;
        int stagingId = 0;
        
        try
        {
            // The staging id is reserved from the STAGING sequence before the insert, one value at
            // a time. The method therefore knows the key it returns without reading generated keys
            // back.
            R2WSequenceGenerator sequenceGenerator =
                PersistenceHandlerFactory.getInstance().getDBHandler().getSequenceGenerator(conn);
            SequenceAllocation sequence =
                sequenceGenerator.getSequenceValue(conn, R2WSequenceGenerator.Sequence.STAGING, 1);
            stagingId = sequence.getFirstValue().intValue();

            ps = new PreparedStatementLoggable(thisClass, conn, createStagingRecord);

            ps.setString(1, staging.getVrsn_author());
            // The time-based flag is stored as the integer 1 for true and 0 for false.
            ps.setInt(2, staging.isPub_istimebased() ? 1 : 0);
            ps.setInt(3, staging.getPubprofileid());
            ps.setInt(4, staging.getOverridemask());
            ps.setInt(5, staging.getPublicationId());
            ps.setInt(6, staging.getVersionid());
            ps.setString(7, staging.getVrsn_subject());
            ps.setLong(8, staging.getFilesize());
            ps.setString(9, staging.getFilepath());
            ps.setInt(10, staging.getPub_primaryfmt_id());
            ps.setString(11, staging.getPub_retention_uom());
            ps.setString(12, staging.getExtension());
            ps.setString(13, staging.getVrsn_metaprops());
            ps.setString(14, staging.getVrsn_title());
            ps.setInt(15, staging.getPub_retention_qty());
            ps.setString(16, staging.getVrsn_desc());
            ps.setInt(17, staging.getPub_expaction());
            ps.setInt(18, staging.getStatus());
            // Expiration falls back in three steps: the staging expiration date, else its create
            // date, else the current time. Example: with no expiration date and a create date
            // present, the stored expiration equals the create date.
            ps.setTimestamp(
                19,
                new Timestamp(staging.getExpirationdate() == null ? staging.getCreatedate() == null
                    ? new Date().getTime() : staging.getCreatedate().getTime() : staging
                    .getExpirationdate().getTime()));
            ps.setInt(20, staging.getFormatid());
            ps.setInt(21, staging.getPublisheventid());
            ps.setInt(22, staging.getFolderid());
            // Create date falls back to the current time. When both dates are null, the two
            // separate new Date() calls can differ by a few milliseconds between placeholders 19
            // and 23.
            ps.setTimestamp(
                23,
                new Timestamp(staging.getCreatedate() == null ? new Date().getTime() : staging
                    .getCreatedate().getTime()));
            ps.setInt(24, staging.getPub_generationlimit());
            ps.setString(25, staging.getName());
            ps.setInt(26, staging.getSequenceNumber());

            // The id is the last column of the insert, and it is the same value returned to the
            // caller.
            ps.setInt(27, stagingId);

            i = ps.executeUpdate();
            logger.debug("Records updated in create staging record:" + i);
        }
        catch (SQLException e)
        {
            // SQL failures are wrapped in ErrorWhileStagingException so the caller can tell a
            // staging failure from later publish steps.
            throw new ErrorWhileStagingException(e);
        }
        catch (Throwable e)
        {
            // Any other Throwable is wrapped the same way, including a runtime error from the
            // sequence generator or a null staging object. This method therefore only fails with
            // ErrorWhileStagingException.
            throw new ErrorWhileStagingException(e);
        }

        finally
        {
            // Runs on success and on failure, so the statement is closed even when the insert
            // throws.
            BaseDB.quietClose(ps, null);
        }
        return stagingId;
    }
    
    /**
     * updateStagingFilePathAndStatus
     * 
     * @param con
     * @param stagingId
     * @param path
     * @param status
     * @throws PublisherServiceException
     */
    public void updateStagingFilePathAndStatus(R2WConnection con, int stagingId, String path,
        int status) throws PublisherServiceException, ErrorWhileStagingException
    {
        PreparedStatementLoggable ps = null;
        int i;
        
        try {
             ps = 
            new PreparedStatementLoggable(thisClass, con, updateStagingFilePathAndStatus);

            // Binding order follows the SQL text: status, then file path, then the staging id in
            // the WHERE clause.
            ps.setInt(1, status);
            ps.setString(2, path);
            ps.setInt(3, stagingId);

            i = ps.executeUpdate();
            logger.debug("Records updated in updatestagingfilepathandstatus:" + i);
        }
        catch (SQLException e)
        {
            // Unlike most methods here, a failure surfaces as ErrorWhileStagingException rather
            // than PublisherServiceException.
            throw new ErrorWhileStagingException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }
    
    /**
     * insertIntoPublication
     * 
     * @param conn
     * @param stagingId
     * @return publicationId
     * @throws PublisherServiceException
     */
    public int insertIntoPublication(R2WConnection conn, int stagingId, String dialect) throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;
        int publicationId = 0;

        try
        {
            // The generated-key column and dialect are given to the statement so the new
            // publication id can be read back after the insert.
            ps = new PreparedStatementLoggable(thisClass, conn, insertIntoPublication, generatedColumns, dialect);
            ps.setInt(1, stagingId);

            i = ps.executeUpdate();
            logger.debug("Records updated in insertintopublication:" + i);
            // A count of zero means the NOT EXISTS guard found a publication already there, or the
            // staging id matched no row. Either way 0 is returned and the caller must look the id
            // up.
            if (i > 0)
            {
                // The sequence name is passed along with the dialect; BaseDB decides how to turn
                // them into the last inserted id.
                publicationId = BaseDB.getLastInsertedRecordId(thisClass, conn, ps, dialect, "publication_seq");
            }
        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return publicationId;
    }
    
    /**
     * getPublicationIdByStagingIdAndName
     * 
     * @param con
     * @param stagingId
     * @return
     * @throws PublisherServiceException
     */
    public int getPublicationIdByStagingIdAndName(R2WConnection con, int stagingId)
        throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int publicationId = 0;
        
        try
        {
            ps =
            new PreparedStatementLoggable(thisClass, con, getPublicationIdByStagingIdAndName);

            ps.setInt(1, stagingId);

            ResultSet rs = ps.executeQuery();
            // Only the first matching row is read. 0 is returned when none matches, which callers
            // must treat as "not found".
            if (rs.next())
            {
                publicationId = rs.getInt("pubid");
            }

        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return publicationId;
    }
    /**
     * getPublishEventIdsByWorkAreaId
     * 
     * @param con
     * @param workAreaId
     * @return
     * @throws PublisherServiceException
     */
    public List<Integer> getPublishEventIdsByWorkAreaId(R2WConnection con, int workAreaId)
        throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        
        List<Integer> result = new ArrayList<Integer>();
        
        try
        {
            ps =
            new PreparedStatementLoggable(thisClass, con, getPublishEventIdByWorkAreaId);
            
            ps.setInt(1, workAreaId);

            ResultSet rs = ps.executeQuery();
            // Collects every publish event id for the work area. The result is an empty list,
            // never null, when there are none.
            while (rs.next())
            {
                result.add(rs.getInt(1));
            }
        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return result;
    }

    /**
     * insertIntoVersion
     * 
     * @param conn
     * @param stagingId
     * @return versionId
     * @throws PublisherServiceException
     */
    public int insertIntoVersion(R2WConnection conn, int stagingId,String dialect) throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;
        int versionId = 0;
        
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, insertIntoVersion, generatedColumns, dialect);
            // The first placeholder filters the copied staging row.
            ps.setInt(1, stagingId);
            // The second placeholder restricts the NOT EXISTS subquery to the same staging row.
            ps.setInt(2, stagingId);

            i = ps.executeUpdate();
            logger.debug("Records updated in insertintoversion:" + i);
            // Zero rows means a matching version already exists, or the publication was not yet
            // created. The method then returns 0 instead of reading a key.
            if (i > 0)
            {
                versionId = BaseDB.getLastInsertedRecordId(thisClass, conn, ps, dialect, "version_seq");
            }
        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return versionId;
    }

    /**
     * getVersionIdByStagingIdAndPublication
     * 
     * @param con
     * @param stagingId
     * @return
     * @throws PublisherServiceException
     */
    public int getVersionIdByStagingIdAndPublication(R2WConnection con, int stagingId)
        throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int versionId = 0;

        try
        {
            ps = 
            new PreparedStatementLoggable(thisClass, con, getVersionIdByStagingIdAndPublication);

            ps.setInt(1, stagingId);

            ResultSet rs = ps.executeQuery();
            // Returns 0 when no version has this publication, createdate and sequence number.
            if (rs.next())
            {
                versionId = rs.getInt("versionid");
            }

        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return versionId;
    }
    
    /**
     * updateStagingWithPublicationInformation
     * 
     * @param con
     * @param stagingId
     * @param publishEventId
     * @throws PublisherServiceException
     */
    public void updateStagingWithPublicationInformation(R2WConnection con, int stagingId,
        int publishEventId) throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;
        
        try
        {
            ps = new PreparedStatementLoggable(thisClass, con, updateStagingWithPublicationInformation);

            // The subquery and the outer WHERE clause both bind the staging id. The publishEventId
            // argument is not bound to anything.
            ps.setInt(1, stagingId);
            ps.setInt(2, stagingId);

            i = ps.executeUpdate();
            logger.debug("Records updated in updatestagingwithpublicationinformation:" + i);
        }

        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * updateStagingWithVersionInformation
     * 
     * @param con
     * @param stagingId
     * @param versionId
     * @throws PublisherServiceException
     */
    public void updateStagingWithVersionInformation(R2WConnection con, int stagingId, int versionId)
        throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;

        try
        {
            ps = new PreparedStatementLoggable(thisClass, con, updateStagingWithVersionInformation);

            // Binding order: the new version id first, then the staging row it is written to.
            ps.setInt(1, versionId);
            ps.setInt(2, stagingId);

            i = ps.executeUpdate();
            logger.debug("Records updated in updatestagingwithversioninformation:" + i);
        }

        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * insertIntoDocument
     * 
     * @param conn
     * @param stagingId
     * @return DocumentId
     * @throws PublisherServiceException
     */
    public int insertIntoDocument(R2WConnection conn, int stagingId) throws PublisherServiceException
    {
        // Unlike the other inserts, the dialect is read from the connection rather than taken as
        // an argument.
        String dialect = conn.getDatabaseDialect().getName();
        // try-with-resources closes the statement on every path, including the early return inside
        // the block.
        try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass,
            conn,
            insertIntoDocument,
            generatedColumns,
            dialect))
        {
            ps.setInt(1, stagingId);

            int i = ps.executeUpdate();
            logger.debug("Records updated in insertintodocument:" + i);
            if (i > 0)
            {
                return BaseDB.getLastInsertedRecordId(thisClass, conn, ps, dialect, "document_seq");
            }
        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        // Reached only when the insert added no row, that is when the staging id does not exist.
        return 0;
    }

    /**
     * updatePublicationWithPubProfileInformation
     * 
     * @param con
     * @param stagingId
     * @param versionId
     * @param stagingFormatId
     * @param dialect
     * @throws PublisherServiceException
     */
    public void updatePublicationWithPubProfileInformation(R2WConnection con, int stagingId,
        int versionId, int stagingFormatId, String dialect) throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;

        try
        {
           
            // Only "sqlserver" (case-insensitive) selects the TOP 1 text; every other dialect
            // string gets the rownum text. A null dialect throws NullPointerException, which is
            // not caught here.
            if(dialect.equalsIgnoreCase("sqlserver"))
            {
                ps = new PreparedStatementLoggable(thisClass, con, updatePublicationWithPubProfileInformationSqlServer);
            }
            else
            {
                ps = new PreparedStatementLoggable(thisClass, con, updatePublicationWithPubProfileInformationOracle);
            }
            // The SQL Server and Oracle texts take the same three parameters in the same order, so
            // one set of bindings serves both.
            ps.setInt(1, stagingId);
            ps.setInt(2, stagingId);
            ps.setInt(3, versionId);

            i = ps.executeUpdate();
            logger.debug("Records updated in updatepublicationwithpubprofileinformation:" + i);
        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * updatePublicationWithVersionInformation
     * 
     * @param con
     * @param defaultVersionId
     * @param publicationId
     * @param stagingFormatId
     * @throws PublisherServiceException
     */
    public void updatePublicationWithVersionInformation(R2WConnection con, int defaultVersionId,
        int publicationId, int stagingFormatId) throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;

        try
        {
            ps = 
            new PreparedStatementLoggable(thisClass, con, updatePublicationWithVersionInformation);

            // Parameters 1 and 3 carry the new default version. Parameters 2, 4, 5 and 7 carry the
            // publication id. Parameter 6 carries the format used when the current format does not
            // match the profile's.
            ps.setInt(1, defaultVersionId);
            ps.setInt(2, publicationId);
            ps.setInt(3, defaultVersionId);
            ps.setInt(4, publicationId);
            ps.setInt(5, publicationId);
            ps.setInt(6, stagingFormatId);
            ps.setInt(7, publicationId);

            i = ps.executeUpdate();
            logger.debug("Records updated in updatepublicationwithversioninformation:" + i);
        }

        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * getDefaultVersionByPublicationId
     * 
     * @param con
     * @param publicationId
     * @return
     * @throws PublisherServiceException
     */
    public int getDefaultVersionByPublicationId(R2WConnection con, int publicationId)
        throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int defaultVersionId = 0;

        try
        {
            ps = 
            new PreparedStatementLoggable(thisClass, con, getDefaultVersionByPublicationId);
            // The same publication id fills the outer filter and the max(createdate) subquery.
            ps.setInt(1, publicationId);
            ps.setInt(2, publicationId);
            ResultSet rs = ps.executeQuery();
            // Returns 0 when the publication has no versions.
            if (rs.next())
            {
                defaultVersionId = rs.getInt("id");
            }

        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return defaultVersionId;
    }

    /**
     * deleteFromStagingByPublishEventId
     * 
     * @param con
     * @param publishEventId
     * @throws PublisherServiceException
     */
    public void deleteFromStagingByPublishEventId(R2WConnection con, int publishEventId)
        throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;

        try
        {
            ps = 
            new PreparedStatementLoggable(thisClass, con, deleteFromStagingByPublishEventId);
            ps.setInt(1, publishEventId);
            i = ps.executeUpdate();
            logger.debug("Records updated in deletefromstagingbypublisheventid:" + i);

            // A zero count alone is not an error, because the rows may already be gone. Only when
            // rows for the event still exist is the failure logged for manual cleanup.
            if (i == 0 && publishEventExists(con, publishEventId))
            {
                logger.error("Delete staging record failed for publishevent id :"
                    + publishEventId);
                logger.error("Check logs and delete manually");
            }
        }
        catch (SQLException e)
        {
            // SQL failures here, including one from the existence check, are logged and swallowed.
            // The publish therefore continues even if staging rows remain.
            logger.error("Error (non-fatal) in deleteFromStagingByPublishEventId: ", e);
            // Decided not to fail as we do not want the fatal error. Manual
            // intervention will do for single publishevent.
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * PublisherDAO.publishEventExists
     * @param conn
     * @param publishEventId
     * @return
     * @throws SQLException
     */
    private boolean publishEventExists(R2WConnection conn, int publishEventId)
        throws SQLException
    {
        try (PreparedStatementLoggable ps =
            new PreparedStatementLoggable(thisClass, conn, PUBLISH_EVENT_EXISTS);)
        {
            ps.setInt(1, publishEventId);
            ResultSet rs = ps.executeQuery();

            // count(*) yields one row, so the loop returns on its first pass: true for a positive
            // count, false for zero.
            while (rs.next())
                if (rs.getInt(1) > 0)
                {
                    return true;
                }
            return false;
        }
    }

    /**
     * addCategoriesToDocument
     * 
     * @param conn
     * @param catalogId
     * @param documentId
     * @param categories
     * @throws RWDBSQLException
     * @throws RWDataSourceException 
     */
    public void addCategoriesToDocument(R2WConnection conn, int catalogId, int documentId,
        List<String> categories)
        throws RWDBSQLException, RWDataSourceException
    {
        // A null or empty list is treated as nothing to add, and the document is left unchanged.
        if (categories == null || categories.isEmpty())
        {
            logger.debug("Categories empty for docId:" + documentId);
            return;
        }

        Iterator<String> categoryIterator = categories.iterator();

        // Each category is added in turn through CategoryManager. If one fails, the loop stops,
        // and categories already added stay unless the caller's transaction is rolled back.
        while (categoryIterator.hasNext())
        {
            CategoryManager.addCategorytoDocument(conn, catalogId, documentId, categoryIterator.next());
        }
    }

    /**
     * addKeywordsToDocument
     * 
     * @param conn
     * @param catalogId
     * @param documentId
     * @param keywords
     * @throws PublisherServiceException
     * @throws KeywordServiceException
     * @throws RWDBSQLException
     */
    public void addKeywordsToDocument(R2WConnection conn, int catalogId, int documentId,
        Map<String, HashMap<String, List<Integer>>> keywords) throws PublisherServiceException,
        KeywordServiceException, RWDBSQLException
    {
        // A null or empty map returns without touching the keyword tables.
        if (keywords == null || keywords.isEmpty())
        {
            logger.debug("Categories empty for docId:" + documentId);
            return;
        }

        Iterator<Map.Entry<String, HashMap<String, List<Integer>>>> keywordIterator =
            keywords.entrySet().iterator();

        while (keywordIterator.hasNext())
        {
            // Each map key is a keyword name. Its value maps strings to integer lists, which are
            // passed on unchanged to KeywordManager.createKeyword for this document.
            Map.Entry<String, HashMap<String, List<Integer>>> pairs = keywordIterator.next();
            String keywordName = pairs.getKey();

            HashMap<String, List<Integer>> keywordValues = pairs.getValue();

            KeywordManager.createKeyword(conn, catalogId, keywordName, keywordValues, documentId);

        }
    }

    /**
     * updatePublishEventStatus
     * 
     * @param conn
     * @param publishEventId
     * @throws PublisherServiceException
     */
    public void updatePublishEventStatus(R2WConnection conn, int publishEventId)
        throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;
        try
        {
            // Sets the publish event's status to 1 regardless of its current value.
            ps = new PreparedStatementLoggable(thisClass, conn, updatePublishEventStatus);

            ps.setInt(1, publishEventId);
            
            i = ps.executeUpdate();
            logger.debug("Records updated in create staging record:" + i);
        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * getDocumentByExtensionVersionStaging
     * 
     * @param conn
     * @param stagingId
     * @param publishEventId
     * @return
     * @throws PublisherServiceException
     */
    public int getDocumentByExtensionVersionStaging(R2WConnection conn, int stagingId,
        int publishEventId) throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int documentId = 0;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, getDocumentByExtensionVersionStaging);

            // The staging id supplies the version and extension. The publish event id excludes
            // documents from the current event, so a document just inserted for this event is not
            // found.
            ps.setInt(1, stagingId);
            ps.setInt(2, publishEventId);
            ResultSet rs = ps.executeQuery();
            // Only the first matching document is returned when several qualify.
            if (rs.next())
            {
                documentId = rs.getInt("did");
            }

        }
        catch (SQLException e)
        {
            // Failures are logged but not thrown, so a return of 0 means either no match or a
            // database error.
            logger.error("Error in getDocumentByExtensionVersionStaging: ", e);

        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return documentId;
    }

    /**
     * updateDocumentWithNewDocumentInformation
     * 
     * @param conn
     * @param documentId
     * @param stagingId
     * @throws PublisherServiceException
     */
    public void updateDocumentWithNewDocumentInformation(R2WConnection conn, int documentId,
        int stagingId, String dialect) throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;
        try
        {
           // As in the other dialect switches, any value other than "sqlserver" uses the Oracle
           // text.
           if(dialect.equalsIgnoreCase("sqlserver")){
                ps = new PreparedStatementLoggable(thisClass, conn, updateDocumentWithNewDocumentInformationSqlServer);
            }
            else
            {
                ps = new PreparedStatementLoggable(thisClass, conn, updateDocumentWithNewDocumentInformationOracle);
            }
            // Both texts bind the staging id first and the document id second.
            ps.setInt(1, stagingId);
            ps.setInt(2, documentId);
            i = ps.executeUpdate();
            logger.debug("Records updated in document table:" + i);

        } catch (SQLException e)
        {
           throw new PublisherServiceException(e);
           
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }
    
    /**
     * getFilePathByDocumentId
     * 
     * @param conn
     * @param documentId
     * @return
     */
    public String getFilePathByDocumentId(R2WConnection conn, int documentId)
    {
        PreparedStatementLoggable ps = null;
        String filePath = null;
        try
        {
            ps = new PreparedStatementLoggable(thisClass, conn, getFilePathByDocumentId);

            ps.setInt(1, documentId);
            
            ResultSet rs = ps.executeQuery();
            // Returns null when the document does not exist, when its filepath is null, or when
            // the query fails.
            if (rs.next())
            {
                filePath = rs.getString("filepath");
            }

        }
        catch (SQLException e)
        {
            // The error is logged with the document id and swallowed, so callers only see a null
            // result.
            logger.error("Error in getFilePathByDocumentId, documentid: " + documentId, e);

        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return filePath;
    }
   /**
    * updateVersionWithMetadataInformation
    * 
    * @param conn
    * @param versionId
    * @param stagingId
    * @throws PublisherServiceException
    */
    public void updateVersionWithMetadataInformation(R2WConnection conn, int versionId,
        int stagingId, String dialect) throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        int i;
        try
        {
            // The same dialect rule applies: anything but "sqlserver" uses the Oracle tuple
            // update.
            if(dialect.equalsIgnoreCase("sqlserver"))
            {
                ps = new PreparedStatementLoggable(thisClass, conn, updateVersionWithMetadataInformationSqlServer);
            }
            else
            {
                ps = new PreparedStatementLoggable(thisClass, conn, updateVersionWithMetadataInformationOracle);
            }
            // Staging id first, version id second. This order is shared by both SQL texts and is
            // the reverse of the method's argument order.
            ps.setInt(1, stagingId);
            ps.setInt(2, versionId);
            i = ps.executeUpdate();
            logger.debug("Records updated in version table:" + i);

        } catch (SQLException e)
        {
           throw new PublisherServiceException(e);
           
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }

    /**
     * Starts from one publish event and follows each of its documents to the version, publication
     * and folder. The inner joins drop any document whose chain is incomplete.
     */
    private static String getPublishedDocumentParameters =
    		" select d.id as documentid, v.title as title,  d.extension as extension, f.id as folderid from " +
    				" publishevent pe, document d, version v, publication p, folder f "+ 
    				" where d.publisheventid = pe.id and v.publicationid = p.id and p.folderid = f.id and " +
    				"d.versionid = v.id and pe.id = ?";
   
    /**
     * getPublishedDocumentParameters
     * 
     * @param conn
     * @param publishEventId
     * @return
     * @throws PublisherServiceException
     */
    public ArrayList<PublishedDocumentParametersDTO> getPublishedDocumentParameters(R2WConnection conn, Integer publishEventId)
        throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        ArrayList<PublishedDocumentParametersDTO> publishedDocumentParameters = new ArrayList<PublishedDocumentParametersDTO>();
        try
        {
            ps = 
            new PreparedStatementLoggable(thisClass, conn, getPublishedDocumentParameters);
            
            // publishEventId is an Integer and is unboxed here, so null throws
            // NullPointerException, which is not caught.
            ps.setInt(1, publishEventId);

            ResultSet rs = ps.executeQuery();
            // One DTO is built per joined row. The list is empty, not null, when the event has no
            // documents.
            while(rs.next()){
                PublishedDocumentParametersDTO publishedDocumentParameter = new PublishedDocumentParametersDTO();
                publishedDocumentParameter.setDocumentId(rs.getInt("documentid"));
                publishedDocumentParameter.setFolderId(rs.getInt("folderid"));
                publishedDocumentParameter.setExtension(rs.getString("extension"));
                publishedDocumentParameter.setTitle(rs.getString("title"));
                publishedDocumentParameters.add(publishedDocumentParameter);
            }
           

        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
        return publishedDocumentParameters;
    }
    
    private static String updateVersionStatusForArchiveSQL = 
    "update version set status = 1 where id = ?";
 
    /**
     * updateVersionStatusForArchive
     * 
     * @param conn
     * @param versionId
     * @throws PublisherServiceException
     */
    public void updateVersionStatusForArchive(R2WConnection conn, int versionId) throws PublisherServiceException
    {
        PreparedStatementLoggable ps = null;
        try
        {
            ps = 
            new PreparedStatementLoggable(thisClass, conn, updateVersionStatusForArchiveSQL);
            ps.setInt(1, versionId);
            // The update count is ignored, so an unknown version id completes without error.
            ps.executeUpdate();

        }
        catch (SQLException e)
        {
            throw new PublisherServiceException(e);
        }
        finally
        {
            BaseDB.quietClose(ps, null);
        }
    }
}
