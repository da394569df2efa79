/*
 * Loads the publication format types from the format table into one lookup map. The query text is
 * completed with a dialect-specific SQL function that finishes the where clause on extension. Each
 * row becomes a PublicationFormatTypeBO. Errors are logged, not thrown, so callers always get a
 * map, which is empty or partly filled after a failure.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.PublicationFormatTypeBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.SQLFunctions;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class StaticDataDao {

	private static final Logger logger = LoggerFactory.getRegisteredLogger(StaticDataDao.class, "(C) Copyright 2014 Example Corp., Sampleville", "$Id$");
	
	public static HashMap<String, Object> loadFormatTypes(R2WConnection catalogConnection)
	{	
		final HashMap<String, Object> formatTypes = new HashMap<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			final SQLFunctions functions = catalogConnection.getDatabaseDialect().getSQLFunctions();
			final String emptyStringNullCheck = functions.getFunction(SQLFunctions.FunctionName.EMPTY_STRING_NULL_CHECK);
			// The constant ends with "where extension ", so the dialect's EMPTY_STRING_NULL_CHECK
			// text supplies the rest of the condition.
			final String sql = StaticDataDaoConstants.selectAllFormatTypesWhereExtension + emptyStringNullCheck;
			
			ps = catalogConnection.prepareStatement(sql);
			rs = ps.executeQuery();
			// Create and add all publication formats, keyed by id and by extension
			while (rs.next()) {
				PublicationFormatTypeBO formatType = new PublicationFormatTypeBO(rs.getInt("id"));
				formatType.setDescription(rs.getString("description"));
				formatType.setPriority(rs.getInt("display_priority"));
				formatType.setExtension(rs.getString("extension"));
				formatType.setImageFilename(rs.getString("image_filename"));
				formatType.setMimeType(rs.getString("mime_type"));
				formatType.setMessagekey(rs.getString("messagekey"));
				// Each format is stored twice, once under its id as a string and once under its
				// extension, so 3 formats give 6 keys; if an extension equals another format's id
				// string, the later put replaces the earlier one.
				formatTypes.put(String.valueOf(rs.getInt("id")), formatType);
				formatTypes.put(String.valueOf(rs.getString("extension")), formatType);				
			}			
		} catch (final SQLException e) {
			logger.error("Error in loadFormatTypes: ", e);
		} finally {
			// The result set is closed before the statement that produced it.
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
		
		return formatTypes;
	}
}
