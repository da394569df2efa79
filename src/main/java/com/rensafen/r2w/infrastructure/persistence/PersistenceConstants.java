/*
 * Constants shared by the persistence classes: the cache size, the control database key and
 * display name, message texts and the external database name and key. CONTROL_KEY "0" matches the
 * id 0 that DatabaseInfo.getName treats as control.
 */
package com.rensafen.r2w.infrastructure.persistence;

import com.rensafen.r2w.R2WConstants;

public interface PersistenceConstants extends R2WConstants
{
    int DEFAULT_DIALECTS_CACHE_SIZE = 50;
    
    String CONTROL_KEY = "0";
    String CONTROL_NAME = "Control";
    String CATALOGCONNECTION_MSG = "Retrieving connection for catalogid: ";
    String CONTROLCONNECTION_MSG = "Retrieving connection for control. ";
    String CATALOG_NAME_MSG = "Unable to retrieve catalog name. ";
    String CLOSE_ERROR_MSG = "Error closing the connection.";
    String ROLLBACK_ERROR_MSG = "Error rolling back the connection.";
    String DBHANDLER = "Unable to create a dbhandler.";
    
    static final String EXTERNAL_DB = "External";
    static final String EXTERNAL_DB_KEY = "-99999";
}
