/*
 * Reads a version's sequence number and turns it into a file-name suffix. The suffix is two
 * underscores followed by the number padded to eight digits. An empty string is returned when no
 * row matches, the number is zero, or a SQLException occurs; errors are logged and never thrown to
 * the caller.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ExporterDAO
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(ExporterDAO.class, "(C) Copyright 2014 Sample Software Company", "$Id$");
    private static final Class<ExporterDAO> thisClass = ExporterDAO.class;

    /**
     * Query for the sequence number of a version.
     */
    private static final String getVersionSequence = "SELECT sequencenumber FROM version WHERE id=? ";

    /**
     * @param conn connection variable
     * @param versionId versionIds
     * @brief This method fetches sequence number of a version.
     * @return returns sequencenumber string
     */
    public static String getVersionSequenceString(R2WConnection conn, int versionId)
    {
        logger.debug("Entered BackupDAO.getVersionSequenceString");
        String versionSequenceString = "";
        PreparedStatementLoggable ps = null;
        try
        {
            Long result = -1L;
            ps = new PreparedStatementLoggable(thisClass, conn, getVersionSequence);
            ps.setInt(1, versionId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                // getLong returns 0 for SQL NULL, so a null sequence number also yields the empty
                // suffix.
                result = rs.getLong("sequencenumber");
                if (result != null && result != 0)
                {
                    // For example, 42 becomes "__00000042". A number longer than eight digits is
                    // not cut, so 123456789 gives "__123456789".
                    String zeroPaddedSequenceNumber = String.format("%08d", result);
                    versionSequenceString = "__" + zeroPaddedSequenceNumber;
                }
            }
        }
        catch (SQLException e)
        {
            logger.error("SQLException in  BackupDAO:  ", e);
        }
        finally
        {
            // The statement is closed by hand and any failure to close is ignored; closing it also
            // closes its result set under JDBC rules.
            if (ps != null)
            {
                try
                {
                    ps.close();
                }
                catch (SQLException e)
                {
                }
            }
        }
        return versionSequenceString;
    }

}
