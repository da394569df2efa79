package redwood.wachabe.utility;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Catalog settings by catalog name, read once from the control database and kept until reinit,
 * and other small database look-ups.
 */
public class DBUtil extends BaseDB {

    private static Logger logger = LoggerFactory.getRegisteredLogger(DBUtil.class,
            "(C) Copyright 2014 Example Corp., Sampletown",
            "$Id$");

    private static final String countSubscriptionsOfPublication = "select count(*) from subscriptions where publicationid = ?";

    /**
     * Null means not loaded yet. Every access goes through the synchronized methods, so loads and
     * lookups hold the class lock.
     */
    private static Map<String, Properties> catalogProperties = null;

    /**
     * The settings of the named catalog; null for an unknown catalog.
     */
    public static synchronized Properties getPropertiesForCatalogName(String catalogName) {
        // Only a null map triggers a load, so after a failed load lookups return null until reinit
        // is called again.
        if (catalogProperties == null) {
            reinit();
        }
        return catalogProperties.get(catalogName);
    }

    /**
     * Reads the settings of all catalogs again; after a failure no catalog has settings.
     */
    public static synchronized void reinit() {
        // Assigned before the read so that a failed read or a null result still leaves an empty,
        // non-null map.
        catalogProperties = new HashMap<>();
        try (R2WConnection conn = new RWDBHandler().getControlConnection()) {
            Map<String, Properties> all = SettingsDB.getAllCatalogProperties(conn);
            if (all != null) {
                catalogProperties = all;
            }
        } catch (SQLException | RWDBSQLException | RWDataSourceException e) {
            logger.error("Unable to read the catalog settings: " + e.getMessage(), e);
        }
    }

    /**
     * True when the publication has at least one subscription in the catalog.
     */
    public static boolean isReportSubscribed(int pubId, String catalogName) throws RWDBSQLException, RWDataSourceException {
        try (R2WConnection conn = new RWDBHandler().getCatalogConnection(catalogName);
             PreparedStatement ps = conn.prepareStatement(countSubscriptionsOfPublication)) {
            ps.setInt(1, pubId);
            try (ResultSet rs = ps.executeQuery()) {
                // No row or a count of 0 gives false.
                return rs.next() && rs.getInt(1) > 0;
            }
        } catch (SQLException e) {
            // SQL errors, including errors when closing, are rethrown wrapped in RWDBSQLException.
            throw new RWDBSQLException(e);
        }
    }
}
