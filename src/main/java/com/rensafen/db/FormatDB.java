/*
 * Reads rows of the format table in a named catalog into FormatImpl objects, looked up either by
 * format id or as the primary format of a publication profile. Each method gets its own catalog
 * connection from the shared handler, runs one prepared query and copies at most the first row.
 * Statement and connection go to BaseDB.quietClose in finally. An SQLException leads to a rollback
 * attempt, is logged, and is rethrown wrapped in RWDBSQLException. On a miss the lookup by id
 * returns an empty FormatImpl, while the lookup by profile returns null.
 */
package com.rensafen.db;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.domainImpl.FormatImpl;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FormatDB {
	
	private static Logger logger = LoggerFactory.getRegisteredLogger(FormatDB.class,
	         "(C) Copyright 2014 Acme Systems Inc., Springfield",
	         "$Id$");
	private static RWDBHandler _rwdbHandler = new RWDBHandler();

	/**
	 * Column order is fixed: the reader maps columns 1 to 6 by index, so reordering the list
	 * changes which setter gets which value.
	 */
	public final static String selectFormatById = "select display_priority, image_filename, description, mime_type, extension, messagekey from format where id = ?";
	/**
	 * The subquery turns the profile id into pubprofile.pub_primaryfrmt_id, and id is added as a
	 * seventh column because the caller only knows the profile. An unknown profile makes the
	 * subquery yield nothing, so no format row matches.
	 */
	public final static String selectFormatByProfileId = "select display_priority, image_filename, description, mime_type, extension, messagekey, id from format where id = (select pub_primaryfrmt_id from pubprofile where id = ?)";

	public static FormatImpl getFormatById(String catalog, int formatId) throws RWDBSQLException, RWDataSourceException {
	    logger.debug("BEGIN: getFormatById(String catalog, int formatId)");
	    FormatImpl format = new FormatImpl();
	    PreparedStatement ps = null;
	    // Obtained before try, so a failure here propagates directly and the finally block is
	    // never reached.
	    R2WConnection conn = _rwdbHandler.getCatalogConnection(catalog);

        try {
            ps = conn.prepareStatement(selectFormatById);
            ps.setInt(1, formatId);

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                format.setDisplay_priority(rs.getInt(1));
                format.setImage_filename(rs.getString(2));
                format.setDescription(rs.getString(3));
                format.setMime_type(rs.getString(4));
                format.setExtension(rs.getString(5));
                format.setMessageKey(rs.getString(6));
                // Id comes from the argument rather than the row; the WHERE clause makes them
                // equal.
                format.setId(formatId);
            }
        } catch (SQLException e) {
            try {
                // A failing rollback is ignored so that the original SQLException is the one
                // logged and rethrown.
                conn.rollback();
            } catch (SQLException se) {

            }

            logger.error("Unable to perform getFormatById: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, conn);
        }

        logger.debug("END: getFormatById(String catalog, int formatId)");
	    return format;
	}
	
	public static FormatImpl getFormatByProfileId(String catalog, int profileId) throws RWDBSQLException, RWDataSourceException {
        logger.debug("BEGIN: getFormatById(String catalog, int formatId)");
        // Stays null unless a row is found, so null tells the caller the profile has no matching
        // format.
        FormatImpl format = null;
        PreparedStatement ps = null;
        R2WConnection conn = _rwdbHandler.getCatalogConnection(catalog);

        try {
            ps = conn.prepareStatement(selectFormatByProfileId);
            ps.setInt(1, profileId);

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                format = new FormatImpl();
                format.setDisplay_priority(rs.getInt(1));
                format.setImage_filename(rs.getString(2));
                format.setDescription(rs.getString(3));
                format.setMime_type(rs.getString(4));
                format.setExtension(rs.getString(5));
                format.setMessageKey(rs.getString(6));
                // Id comes from the row, since only the profile id was passed in.
                format.setId(rs.getInt(7));
            }
        } catch (SQLException e) {
            try {
                conn.rollback();
            } catch (SQLException se) {

            }

            logger.error("Unable to perform getFormatById: ", e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps, conn);
        }

        logger.debug("END: getFormatById(String catalog, int formatId)");
        return format;
    }

}
