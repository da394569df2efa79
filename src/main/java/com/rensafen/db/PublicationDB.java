/*
 * Lookups on the publication table and its joins in a named catalog: a publication's folder, the
 * preferred document for a folder path and publication name, the publication owning a document, a
 * full publication record by id or by folder and name, and a case-insensitive name check. Each
 * method runs one prepared statement on a catalog connection and passes statement and connection
 * to BaseDB.quietClose in finally, so each call ends the connection it uses. Query failures are
 * logged and rethrown as RWDBSQLException, except in publicationByNameExistsInFolder, which logs
 * and answers false. A miss yields -1, null or an unpopulated object depending on the method.
 */
package com.rensafen.db;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.domainImpl.PublicationImpl;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PublicationDB {
	
	private static Logger logger = LoggerFactory.getRegisteredLogger(PublicationDB.class,
	         "(C) Copyright 2014 Acme Systems Inc., Springfield",
	         "$Id$");
	
	private static RWDBHandler _rwdbHandler = new RWDBHandler();
	
	private final static String selectFolderIdByPubId = "select folderid from publication where id = ?";
	/**
	 * Joining publication on default_version keeps only documents of the publication's default
	 * version. Rows come highest document id first, which decides the pick when no format matches.
	 */
	private final static String selectDocIdByFolderPathPubName = "select document.id docid, document.formatid, publication.primaryformat_id from document " 
		    + "join version on version.id = document.versionid "
		    + "join publication on publication.default_version = document.versionid "
		    + "join folder on folder.id = publication.folderid "
		    + "where folder.path = ? "
		    + "and publication.name = ? order by document.id desc";
	/**
	 * Aliases pubid and pubname are read back by column label, so they must stay in step with the
	 * reader.
	 */
	private final static String selectPublicationIdByDocumentId = "select p.id as pubid , p.name as pubname"
			+ " from publication p "
			+ " join version v on v.publicationid = p.id "
			+ " join document d on d.versionid = v.id "
			+ "where d.id = ? ";
	/**
	 * The ten columns are mapped by index in this order; the by-name variant below repeats them
	 * and adds id as column 11.
	 */
	private final static String selectPublicationById = "select default_version, name, pubprofileid, retention_qty, generationlimit, retention_uom, "
	                                                  + "primaryformat_id, expirationaction, istimebased, folderid from publication where id = ?";
	private final static String selectPublicationByNameFolderId = "select default_version, name, pubprofileid, retention_qty, generationlimit, "
			                                                    + "retention_uom, primaryformat_id, expirationaction, istimebased, folderid, id "
			                                                    + "from publication where folderid=? and name=?";
	
	
	public static int getFolderIdByPubId(String catalog, int pubId) throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = _rwdbHandler.getCatalogConnection(catalog);
		// The connection opened here is closed by the overload's finally block.
		return getFolderIdByPubId(conn, pubId);
	}
	
	/**
	 * The connection passed in is closed in finally, so a caller cannot keep using it after this
	 * call.
	 */
	public static int getFolderIdByPubId(R2WConnection conn, int pubId) throws RWDBSQLException, RWDataSourceException {
	    logger.debug("BEGIN: getDocIdByPubId(String catalog, String pubId)");
		// Stays -1 when no publication has this id.
		int folderId = -1;
		PreparedStatement ps = null;

		try {
			ps = conn.prepareStatement(selectFolderIdByPubId);
			ps.setInt(1, pubId);

			ResultSet rs = ps.executeQuery();

			// Reads every row; if several came back, the folderid of the last one would be
			// returned.
			while (rs.next()) {
				folderId = rs.getInt(1);
			}
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException se) {

			}

			logger.error("Unable to perform getDocIdByPubId: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, conn);
		}

		logger.debug("END: getDocIdByFolderPathPublicationName(String catalog, String folderpath, String pubName)");
		return folderId;
	}
	
	
	public static int getDocIdByFolderPathPubName(String catalog, String folderpath, String pubName) throws RWDBSQLException, RWDataSourceException
	{
	    logger.debug("BEGIN: getDocIdByFolderPathVersionTitle(String catalog, String folderpath, String versiontitle)");
	    // Stays -1 when no document matches the path and name.
	    int docid = -1;
	    PreparedStatement ps = null;
	    R2WConnection conn = _rwdbHandler.getCatalogConnection(catalog);

	    try
	    {
	       ps = conn.prepareStatement(selectDocIdByFolderPathPubName);
	       ps.setString(1, folderpath);
	       ps.setString(2, pubName);

	       ResultSet rs = ps.executeQuery();

	       // Example with rows (docid, formatid, primaryformat) = (42, 3, 1) then (40, 1, 1): the
	       // first row sets docid to 42, and the second matches the primary format, sets 40 and
	       // stops. With no match, 42, the highest id, is kept.
	       while (rs.next()) 
	       {
	          // check if any documentid is set yet, if none, set docid int and use the first one that is found
	          if (docid == -1)
	          {
	             docid = rs.getInt(1);
	          }

	          // prefer the document whose format matches the publication's primary format
	          if (rs.getInt(2) == rs.getInt(3))
	          {
	             docid = rs.getInt(1);
	             break;
	          }
	       }
	    }
	    catch (SQLException e)
	    {
	       try
	       {
	          conn.rollback();
	       }
	       catch (SQLException se){}
	       logger.error("Unable to perform getDocIdByFolderPathPublicationName: ", e);
	       throw new RWDBSQLException(e);
	    }
	    finally
	    {       
	       BaseDB.quietClose(ps, conn);
	    }

	    logger.debug("END: getDocIdByFolderPathPublicationName(String catalog, String folderpath, String pubName)");
	    return docid;
	}
	
	public static PublicationBO getPublicationIdByDocumentId(String catalogName, int docId) throws RWDBSQLException, RWDataSourceException 
	{
		logger.debug("BEGIN: getPublicationIdByDocumentId(String catalog, int docId)");
		PublicationBO pub = null;
		PreparedStatement ps = null;
		R2WConnection conn = _rwdbHandler.getCatalogConnection(catalogName);
		try 
		{
			ps = conn.prepareStatement(selectPublicationIdByDocumentId);
			ps.setInt(1, docId);

			ResultSet rs = ps.executeQuery();
			// Only the first row is used; an unknown document leaves pub null.
			if (rs.next()) 
			{
				pub = new PublicationBO(rs.getInt("pubid"));
				pub.setName(rs.getString("pubname"));
			}
		} catch (SQLException e) {
			logger.error("Unable to perform getPublicationIdByDocumentId: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, conn);
		}

		logger.debug("END: getPublicationIdByDocumentId(String catalog, int docId)");
		return pub;		
	}
	
	public static PublicationImpl getPublicationById(String catalog, int publicationId) throws RWDBSQLException, RWDataSourceException {
		logger.debug("BEGIN: getPublicationById(String catalog, int publicationId)");
		
		// Created before the query, so a missing publication returns an unpopulated object rather
		// than null, and callers must check its fields to detect a miss.
		PublicationImpl pub = new PublicationImpl();
		PreparedStatement ps = null;
		R2WConnection conn = _rwdbHandler.getCatalogConnection(catalog);
		
		try {
			ps = conn.prepareStatement(selectPublicationById);
	        ps.setInt(1, publicationId);
	        
	        ResultSet rs = ps.executeQuery();
	        
	        if (rs.next()) {
	            pub.setDefaultVersionId(rs.getInt(1));
	            pub.setName(rs.getString(2));
	            pub.setPubProfileId(rs.getInt(3));
	            pub.setRetentionQuantity(rs.getInt(4));
	            pub.setGenerationLimit(rs.getInt(5));
	            pub.setRetentionUOM(rs.getString(6));
	            pub.setPrimaryFormatId(rs.getInt(7));
	            pub.setExpirationAction(rs.getInt(8));
	            // istimebased is read with getBoolean.
	            pub.setIstimeBased(rs.getBoolean(9));
	            pub.setFolderId(rs.getInt(10));
	            // Id and catalog name come from the arguments, not from result columns.
	            pub.setId(publicationId);
	            pub.setCatalogName(catalog);
	        }
		} catch (SQLException e) {
			try {
	             conn.rollback();           
	        } catch(SQLException se) { }
	        logger.error("Unable to perform getPublicationById: ", e);
	        throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, conn);
		}
		logger.debug("END: getPublicationById(String catalog, int publicationId)");
		return pub;		
	}
	/**
	 * Matches folder id and exact name, takes the first row, and reads the id from column 11; a
	 * miss again returns an unpopulated object.
	 */
	public static PublicationImpl getPublicationByNameAndFolderId(String catalog, int folderId, String pubName) throws RWDBSQLException, RWDataSourceException {
		logger.debug("BEGIN: getPublicationById(String catalog, int publicationId)");
		
		PublicationImpl pub = new PublicationImpl();
		PreparedStatement ps = null;
		R2WConnection conn = _rwdbHandler.getCatalogConnection(catalog);
		
		try {
			ps = conn.prepareStatement(selectPublicationByNameFolderId);
	        ps.setInt(1, folderId);
	        ps.setString(2, pubName);
	        
	        ResultSet rs = ps.executeQuery();
	        
	        if (rs.next()) {
	            pub.setDefaultVersionId(rs.getInt(1));
	            pub.setName(rs.getString(2));
	            pub.setPubProfileId(rs.getInt(3));
	            pub.setRetentionQuantity(rs.getInt(4));
	            pub.setGenerationLimit(rs.getInt(5));
	            pub.setRetentionUOM(rs.getString(6));
	            pub.setPrimaryFormatId(rs.getInt(7));
	            pub.setExpirationAction(rs.getInt(8));
	            pub.setIstimeBased(rs.getBoolean(9));
	            pub.setFolderId(rs.getInt(10));
	            pub.setId(rs.getInt(11));
	            pub.setCatalogName(catalog);
	        }
		} catch (SQLException e) {
			try {
	             conn.rollback();           
	        } catch(SQLException se) { }
	        logger.error("Unable to perform getPublicationById: ", e);
	        throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, conn);
		}
		logger.debug("END: getPublicationById(String catalog, int publicationId)");
		return pub;		
	}
	
    /*
     * Determines if a publication with the given name (case-insensitive) already exists within a given folder.
     **/
    public static boolean publicationByNameExistsInFolder(String fileName, int folderId, String catalog) {
        boolean fileNameExistsInFolder = false;
        // Lowercasing both sides makes the match case-insensitive: "Report.PDF" finds a stored
        // "report.pdf". A null fileName throws NullPointerException after the connection is
        // opened, and the finally block still runs.
        String query = "select id from publication where lower(name) = ? and folderid = ?";
        // Stays -1 when no row matches or any checked failure occurs.
        int pubId = -1;
        R2WConnection conn = null;
        PreparedStatement ps = null;

        try {
            conn = _rwdbHandler.getCatalogConnection(catalog);
            ps = conn.prepareStatement(query);
            ps.setString(1, fileName.toLowerCase());
            ps.setInt(2, folderId);
            ResultSet rs = ps.executeQuery();
            if(rs.next()) {
                pubId = rs.getInt(1);
            }
            
        } catch (RWDBSQLException e) {
            logger.error(e.getMessage(), e);

        } catch (RWDataSourceException e) {
            logger.error(e.getMessage(), e);
            
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            
        } finally {
            BaseDB.quietClose(ps, conn);
        }

        // Only a positive id counts, so a failure or miss, both leaving -1, answers false.
        fileNameExistsInFolder = pubId > 0;

        return fileNameExistsInFolder;
    }
	
}
