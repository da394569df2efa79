/*
 * Runs a stepwise database upgrade over one control connection and one connection per catalog, and
 * records progress in the system settings. Each step returns a boolean. A successful step is
 * committed and its target version and a SUCCESS status are stored encrypted. Extra work then runs
 * for steps with certain target versions, followed by an activity-type insert and a second commit.
 * A failed step or failed extra work rolls back the pending work, stores FAILURE and throws, and a
 * finally block closes every connection. Further static helpers read and write system settings,
 * add authorization bits to roles, and classify database error messages by dialect.
 */
package com.rensafen.r2w.service.upgrade;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.RoleDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dos.BaseRO;
import com.rensafen.r2w.domain.transformer.RoleTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.RWUpgradeException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.manager.InstallerManager;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.service.upgrade.task.Upgrade451;
import com.rensafen.r2w.service.upgrade.task.Upgrade452;
import com.rensafen.r2w.service.upgrade.task.Upgrade4606;
import com.rensafen.utility.AesEncrypter;
import com.rensafen.wachabe.common.SystemProperties;
import com.rensafen.wachabe.common.SystemPropertiesFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

/**
 * All members are static, so the handler and the createSystemMembers flag are shared by every
 * caller in the JVM.
 */
public class RWUpgradeManager
{
    private static Logger logger = LoggerFactory.getRegisteredLogger(RWUpgradeManager.class,
                                        "(C) Copyright 2014 Example Vendor Ltd., Example City", "$Id$");
    /**
     * One shared handler supplies every connection in this class; each helper that opens its own
     * control connection also closes it in its own finally block.
     */
    private static RWDBHandler rwdbHandler = new RWDBHandler();
    /**
     * Name of the system-settings row that holds the encrypted version reached by the last
     * committed step; updateCurrentVersionIntoSystemSettings writes it and getCurrentVersion reads
     * it back.
     */
    public static String CURRENT_VERSION  = "r2w.internal.current.version";
    /**
     * Name of the system-settings row that holds SUCCESS or FAILURE; both writes in this class
     * pass the value through AesEncrypter.encrypt first.
     */
    public static String UPGRADE_STATUS = "r2w.internal.upgrade.status";
    public static String FAILURE = "failure";
    public static String SUCCESS = "success";
    /**
     * Set when a step reaches V4.3.1 or when some catalog lacks system members. Nothing in this
     * class sets it back to false, so once true it stays true for every later step and every later
     * call in the same JVM, and each of those steps then runs createSystemMembers.
     */
    public static boolean createSystemMembers = false;
    
    
    
    /**
     * Upgrade from currentVersion to toVersion.
     * 
     * @param currentVersion
     * @param toVersion
     * @throws RWUpgradeException
     */
    public static void performUpgrade(String dialect, String currentVersion, String toVersion, boolean addCatalogToExistingInstall) throws RWUpgradeException {
        RWUpgradeUtil.printInfoMessage("From Version is:" + currentVersion);
        
        // The steps run in the iteration order of the returned SortedSet, each one finishing,
        // committing and recording its version before the next starts.
        UpgradeTaskManager taskManager = new UpgradeTaskManager(dialect, currentVersion, toVersion);

        SortedSet<RWUpgradeTask> upgradeTasks = taskManager.getUpgradeTasks( addCatalogToExistingInstall );
        
        // Declared before the try so the finally block can close whatever was opened; the catalog
        // map may still be null there if obtaining it failed.
        R2WConnection controlConnection = null;
        HashMap<Integer, R2WConnection> catalogConnections = null;

        try {
            // The choice reads the static RWUpgradeService.dialect. For SQL Server a transactional
            // connection with read-uncommitted isolation is used, and a failure to set that
            // isolation is swallowed so the upgrade goes on at the connection's default level.
            if ( RWUpgradeService.dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName()))
            {
                controlConnection = rwdbHandler.getTransactionalizedControlConnection();
                try{controlConnection.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );}
                catch(SQLException e){
                }
            }else{
                controlConnection = rwdbHandler.getControlConnection();
            }                
            
            // The two branches fill the map from different DAO queries; every per-catalog task
            // below works on exactly the catalogs that end up in this map.
            if (addCatalogToExistingInstall) {
            	catalogConnections = RWUpgradeDAO.getCatalogConnectionsForNewestCatalog(controlConnection);
            } else {
            	catalogConnections = RWUpgradeDAO.getCatalogConnections(controlConnection);	
            }
        
            
            // Holds the version the database is at before each step; it advances to the step's
            // target only after that step's commit.
            String fromVersion = currentVersion;
            for ( RWUpgradeTask task: upgradeTasks) {
                logger.debug("Running upgrade step, from " + fromVersion + " to " + task.getToVersion() + ".");
                boolean success = task.doUpgrade(controlConnection, catalogConnections, addCatalogToExistingInstall);
                if ( success ) {
                    // Append the display version only if the from version is V5 or later
                    int checkIfVersionSequenceIs5 = Integer.parseInt(fromVersion.substring(1, 2));
                    if (checkIfVersionSequenceIs5 >= 5) {
                        RWUpgradeUtil.printInfoMessage("Successfully upgraded from " + fromVersion + " to " + task.getToVersion() + ".("+SystemProperties.getInstance().getDisplayVersion() +")");
                    } else {
                        RWUpgradeUtil.printInfoMessage("Successfully upgraded from " + fromVersion + " to " + task.getToVersion() + ".");
                    }
        	        RWUpgradeUtil.printInfoMessage("Source version: " + SystemProperties.getInstance().getVersionBuild());
        	        RWUpgradeUtil.printInfoMessage("Database version: " + SystemProperties.getInstance().getVersion());
                    // Commits the step's own work before the status and version are written. If a
                    // version-specific block below fails later, failUpgrade rolls back only the
                    // work done after this commit and overwrites the status with FAILURE, while
                    // the version row already names this step.
                    commitConnections(controlConnection, catalogConnections);
                    fromVersion = task.getToVersion();
                    // The status and version are written through separate control connections
                    // opened and closed inside the helpers, not through controlConnection.
                    updateUpgradeStatus(AesEncrypter.encrypt(SUCCESS));
                    // A false return only prints a message; the step still counts as successful
                    // and the loop goes on.
                    if (!updateCurrentVersionIntoSystemSettings(AesEncrypter.encrypt(task.getToVersion()))) {
                        RWUpgradeUtil.printInfoMessage("The upgrade steps were completed successfully. But there is a problem updating the current version number in the system. Contact support to manually update it");                        
                    }
                    // Reaching V4.3.1 turns on system-member creation at the end of this step and
                    // of every later step.
                    if ( success && task.getToVersion().equalsIgnoreCase("V4.3.1")
                    		) {
                    	createSystemMembers = true;
                    }
                    
                    // The version-specific blocks below run in sequence and share success, so a
                    // false from one block skips every later block and the activity-type insert;
                    // the step is then rolled back, marked as failed and the upgrade stops.
                    if ( success && task.getToVersion().equalsIgnoreCase("V4.3.4.3") ) {                     
                        // A failure of the version-format fix in any catalog makes success false.
                        success = executeCatalogVersionFormatFix(controlConnection, catalogConnections);
                        // Printed whatever the fix returned.
                        RWUpgradeUtil.printInfoMessage("Version Format Fix Completed");
                    }
                    if ( success && task.getToVersion().equalsIgnoreCase("V4.5.0") ) {
                        // All three tasks run and are logged; success carries on to the later
                        // checks only if all three succeeded.
                        success = addCatalogSettings(controlConnection, catalogConnections.keySet());
                        if (success)
                        {
                            RWUpgradeUtil.printInfoMessage("Catalog Settings for disable author and help icon completed");
                        }
                        else
                        {
                            RWUpgradeUtil.printInfoMessage("Catalog Settings for disable author and help icon NOT completed");
                        }
                        boolean rolesSuccess = adjustRoles(catalogConnections);
                        if ( rolesSuccess )
                        {
                            RWUpgradeUtil.printInfoMessage("Roles task is complete.");
                        }
                        else
                        {
                            RWUpgradeUtil.printInfoMessage("Roles task is NOT complete.");
                        }
                        boolean searchSuccess = adjustSearch(catalogConnections);
                        if ( searchSuccess ) {
                            // Commits everything pending on the control and catalog connections at
                            // this point. Work done on them by the two earlier tasks is kept even
                            // if one of those failed and failUpgrade later rolls back.
                            commitConnections(controlConnection, catalogConnections);
                            RWUpgradeUtil.printInfoMessage("Search task is complete.");
                        }
                        else {
                            RWUpgradeUtil.printInfoMessage("Search task is NOT complete.");
                        }
                        // Example: settings true, roles false, search true gives false, so the
                        // later blocks are skipped and failUpgrade runs.
                        success = success && rolesSuccess && searchSuccess;
                    }                               
                    if ( success && task.getToVersion().equalsIgnoreCase("V4.5.1") ) {
                        //Reconcile Activity Types ==> 4.5.1 specific
                        success = reconcileActivityTypes(catalogConnections);
                        if ( success )
                        {
                            RWUpgradeUtil.printInfoMessage("Activity Types reconciled");
                        }
                        else
                        {
                            RWUpgradeUtil.printInfoMessage("Activity Types NOT reconciled");
                        }                               
                        
                        // The cast requires the task for target V4.5.1 to be an Upgrade451; any
                        // other task type here would throw ClassCastException.
                        Upgrade451 u = (Upgrade451)task;
                        success = u.updateRoles(catalogConnections);
                        if (success)
                        {
                            RWUpgradeUtil.printInfoMessage("Succesfully Adjusted Roles for 4.5.1");
                        }else{
                            RWUpgradeUtil.printInfoMessage("Adjuste Roles for 4.5.1 failed");
                        }
                    }                        
                    if ( success && task.getToVersion().equalsIgnoreCase("V4.5.2") ) {
                        // As above, the task for target V4.5.2 must be an Upgrade452 for this cast
                        // to succeed.
                        Upgrade452 upgrade = (Upgrade452)task;
                        success = upgrade.runUpgradeTasks(controlConnection, catalogConnections);
                        if ( success )
                        {
                            commitConnections(controlConnection, catalogConnections);
                            RWUpgradeUtil.printInfoMessage("System Report Scheduler Task for 452 is complete.");
                        }
                        else
                        {
                            RWUpgradeUtil.printInfoMessage("System Report Scheduler Task for 452 is NOT complete.");
                        }
                    }
                    
                    if ( success && task.getToVersion().equalsIgnoreCase("V4.6.0") ) {
                        // Touches only the control connection; the commit that follows also
                        // commits anything pending on the catalog connections.
                        success = modifyWebserviceURL(controlConnection);
                        if ( success )
                        {
                            commitConnections(controlConnection, catalogConnections);
                            RWUpgradeUtil.printInfoMessage("System Settings Webservice url Task for 460 is complete.");
                        }
                        else
                        {
                            RWUpgradeUtil.printInfoMessage("System Settings Webservice url Task for 460 is NOT complete.");
                        }
                    }
                    if ( success && task.getToVersion().equalsIgnoreCase("V4.6.0.3") ) {
                        RWUpgradeUtil.printInfoMessage("About to run Approver Action Item fix for Groups-Users");                        
                        // Unlike the two blocks above, this work runs on a new Upgrade4606
                        // instance rather than on the task cast to its type.
                        Upgrade4606 approverUpgradeTask = new Upgrade4606();
                        success = approverUpgradeTask.updateApproverActionItems(catalogConnections);
                        if ( success )
                        {
                            commitConnections(controlConnection, catalogConnections);
                            RWUpgradeUtil.printInfoMessage("Upgrade Approver Action Items Task for 4606 is complete.");
                        }
                        else
                        {
                            RWUpgradeUtil.printInfoMessage("Upgrade Approver Action Items Task for 4606 is NOT complete.");
                        }
                    }
                    // The activity-type insert runs after every successful step, not only after
                    // the version-specific ones, and this second commit keeps its work.
                    if ( success ) {
                        insertActivityTypes(catalogConnections);                 
                        commitConnections(controlConnection, catalogConnections);
                    } else {
                        throw failUpgrade(controlConnection, catalogConnections);
                    }
                    
                    // Each catalog is checked through MemberManager by id, not through its
                    // connection. One catalog without system members is enough to set the flag; a
                    // lookup error is only logged and leaves the flag as it was.
                    if (createSystemMembers == false) {
                        for (Integer key : catalogConnections.keySet()) {
                            try {
                                if (!MemberManager.catalogHasSystemMembers(key)) {
                                    createSystemMembers = true;
                                }
                            } catch (MemberServiceException e) {
                                logger.error(e.getMessage(), e);
                            }
                        }
                    }                    
                    
                    // Runs after this step's final commit; work it leaves pending on these
                    // connections is committed only by a later commit in this loop.
                    if (createSystemMembers) {
                        // now that all the tasks are done, let's fill up the system members in case they don't exist.
                        createSystemMembers(controlConnection, catalogConnections);
                    }

                } else {
                    // save upgrade status as failure
                    // stop upgrade here.
                    // Throwing here stops the loop; the finally block still closes every
                    // connection.
                    throw failUpgrade(controlConnection, catalogConnections);
                }
            }
            
            
        } catch (RWDataSourceException e) {
            // Data-source failures, such as failing to get connections, are wrapped; an
            // RWUpgradeException thrown inside the loop passes through unchanged.
            throw new RWUpgradeException(e);
        } finally {
            // Runs on success and on failure: the control connection is closed first, then each
            // catalog connection.
            BaseDB.quietCloseConnection(controlConnection);
            if ( catalogConnections != null ) {
                for ( R2WConnection catalogConn : catalogConnections.values() ) {
                    BaseDB.quietCloseConnection( catalogConn );
                }
            }
        }
        
        
    }
    
    
    /**
     * No result is checked, so a failure for one catalog does not stop the others and does not
     * make the step fail.
     */
    private static void insertActivityTypes(HashMap<Integer, R2WConnection> catalogConnections) {
        for(Integer catalogId : catalogConnections.keySet())
        {  
            R2WConnection catalogConnection = catalogConnections.get(catalogId);
            RWUpgradeDAO.insertActivityType(catalogConnection);
        }   
        
    }
    private static boolean modifyWebserviceURL(R2WConnection controlConnection) {
        return RWUpgradeDAO.modifyWebserviceURL(controlConnection);
       
    }

    /**
     * Each catalog is looked up by id to get the name that the installer call takes, with true
     * passed as its last argument. A failure is printed and the loop goes on to the next catalog,
     * so system members can end up created for only some catalogs.
     */
    private static void createSystemMembers(R2WConnection controlConnection,
            HashMap<Integer, R2WConnection> catalogConnections) {
        for(Integer catalogId : catalogConnections.keySet())
        {
            R2WConnection catalogConnection = catalogConnections.get(catalogId);
            CatalogDBO catalog = null;
            try {
                catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
                InstallerManager.createAndAddDefaultSystemMembers(controlConnection, catalogConnection, catalog.getName(), true);
            } catch (R2WException e) {
                // When the lookup itself failed, catalog is still null and the message names the
                // catalog by id instead.
                RWUpgradeUtil.printInfoMessage("System Members creation failed for catalog : " + ((catalog != null)?catalog.getName():"catalog id: " + catalogId) + "ERROR: " + e);
            }
        }
        RWUpgradeUtil.printInfoMessage("Creating System Members task completed");
    }


    /**
     * This method will commit all the connections that have been passed to it. A failed commit
     * fails the upgrade.
     * 
     * @param controlConnection
     * @param catalogConnections
     * @throws RWUpgradeException if a commit fails
     */
    private static void commitConnections(R2WConnection controlConnection, HashMap<Integer, R2WConnection> catalogConnections) throws RWUpgradeException {
        // The control connection commits first, then the catalogs in map order. A failure part way
        // leaves the earlier connections committed, and failUpgrade can then roll back only those
        // not yet committed.
        try {
            controlConnection.commit();
            for ( R2WConnection conn: catalogConnections.values() ) {
                conn.commit();
            }
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw failUpgrade(controlConnection, catalogConnections);
        }


    }

    /**
     * Same ordering as commitConnections, but a failed rollback is only logged: the first failed
     * rollback leaves the remaining catalogs untouched.
     */
    private static void rollbackConnections(R2WConnection controlConnection, HashMap<Integer, R2WConnection> catalogConnections){
        try {
            controlConnection.rollback();
            for ( R2WConnection conn: catalogConnections.values() ) {
                conn.rollback();
            }
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        }


    }    

    /**
     * Rolls the step back, saves the upgrade status as failure and gives the exception that
     * stops the upgrade.
     */
    private static RWUpgradeException failUpgrade(R2WConnection controlConnection, HashMap<Integer, R2WConnection> catalogConnections) {
        // Rolls back first, then writes the status through the separate connection that
        // updateUpgradeStatus opens, so the rollback does not undo the FAILURE record.
        rollbackConnections(controlConnection, catalogConnections);
        updateUpgradeStatus(AesEncrypter.encrypt(FAILURE));
        String errMsg = "There were problems during the upgrade process.  Please backup the log files and contact support";
        RWUpgradeUtil.printErrorMessage( errMsg );
        // Returned rather than thrown so that callers write "throw failUpgrade(...)", which makes
        // each failing branch visibly end there.
        return new RWUpgradeException( errMsg );
    }
    
    /**
     * Tries an insert first; a false result falls back to an update of the same row, and the
     * update's result is returned.
     */
    protected static boolean insertCurrentVersionIntoSystemSettings(String value) {
        R2WConnection conn = null;
        boolean result = true;
        try {
            conn = rwdbHandler.getControlConnection();
            result = RWUpgradeDAO.insertIntoSystemSettings(conn, CURRENT_VERSION, value);
            // if result of insert operation was false, then try update
            if (!result) {
                result = RWUpgradeDAO.updateSystemSettings(conn, CURRENT_VERSION, value);
            }
        } catch (RWDataSourceException e) {
            // A data-source failure while getting the connection is reported as false, not thrown.
            result = false;
            RWUpgradeUtil.printErrorMessage("Unable to insert current version into system settings" + e.getMessage());
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return result;
    }

    /**
     * Get System Settings
     * 
     * @param controlConn
     * @param key
     * @return
     */
    protected static String getSystemSettings(R2WConnection controlConn, String key) {
        String value = "";
        PreparedStatement ps = null;
        try {
            String query = "select value from systemsettings where name = ?";
            ps = controlConn.prepareStatement(query);
            ps.setString(1, key);
            ResultSet rs = ps.executeQuery();
            if (rs.next() && rs.getString(1) != null) {
                value = rs.getString(1);
            }
        } catch (SQLException e) {
            RWUpgradeUtil.printErrorMessage("Unable to get system settings: " + key + " " + e.getMessage());
        }

        return value;
    }
    /**
     * Insert only, with no update fallback, unlike insertCurrentVersionIntoSystemSettings.
     */
    protected static boolean insertUpgradeStatus(String value) {
        R2WConnection conn = null;
        boolean result = true;
        try {
            conn = rwdbHandler.getControlConnection();
            result = RWUpgradeDAO.insertIntoSystemSettings(conn, UPGRADE_STATUS, value);
        } catch (RWDataSourceException e) {
            result = false;
            RWUpgradeUtil.printErrorMessage("Unable to insert current version into system settings" + e.getMessage());
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return result;
    }
    
    /**
     * Update only; performUpgrade prints a warning when this returns false but keeps going.
     */
    protected static boolean updateCurrentVersionIntoSystemSettings(String value) {
        R2WConnection conn = null;
        boolean result = true;
        try {
            conn = rwdbHandler.getControlConnection();
            result = RWUpgradeDAO.updateSystemSettings(conn, CURRENT_VERSION, value);
        } catch (RWDataSourceException e) {
            result = false;
            RWUpgradeUtil.printErrorMessage("Unable to update current version into system settings:" + e.getMessage());
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return result;
    }
    protected static boolean updateUpgradeStatus(String value) {
        R2WConnection conn = null;
        boolean result = true;
        try {
            conn = rwdbHandler.getControlConnection();
            result = RWUpgradeDAO.updateSystemSettings(conn, UPGRADE_STATUS, value);
        } catch (RWDataSourceException e) {
            result = false;
            RWUpgradeUtil.printErrorMessage("Unable to update upgrade status:" + e.getMessage());
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return result;
    }


    /**
     * Normalize all the versions in the database for all versions prior to 4.3.4.3.
     * @param controlConnection
     * @param catalogConnections
     * @return true if successful otherwise false
     * @throws RWUpgradeException 
     */
    public static boolean executeCatalogVersionFormatFix(R2WConnection controlConnection,
                                                         HashMap<Integer, R2WConnection> catalogConnections) throws RWUpgradeException {
        // A failure in any catalog makes the result false; an empty map returns true.
        boolean success;
        // Stays false until some catalog's version fix returns false; the remaining catalogs are
        // still processed after that.
        boolean failed = false;
        for (Integer catalogId: catalogConnections.keySet()) {
            R2WConnection catalogConnection = catalogConnections.get(catalogId);
            RWUpgradeUtil.printInfoMessage("Executing catalog version-format fix commands for catalog id " + catalogId);
            success = RWUpgradeDAO.identifyVersionsandFixDB(catalogConnection);
            if (success){
                CatalogBO catalog = null;
                try {
                    // If the lookup fails, the error is logged and null is passed on as the
                    // catalog.
                    catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalog(catalogId); 
                } catch (RWDataSourceException e) {
                    logger.error(e.getMessage(), e);
                } catch (RWDBSQLException e) {
                    logger.error(e.getMessage(), e);
                } catch (CatalogServiceException e) {
                    logger.error(e.getMessage(), e);
                }
                // The outcome of the duplicate-document fix does not affect the return value.
                RWUpgradeDAO.identifyDuplicateDocumentsAndFixDB(catalog, catalogId, controlConnection, catalogConnection);
            } else {
                failed = true;
            }
        
        }

            return !failed;
    }
    
    /**
     * Activity Types reconciliation.
     * @param catalogConnections
     * @return true if successful otherwise false
     */
    public static boolean reconcileActivityTypes(HashMap<Integer, R2WConnection> catalogConnections) {
        // Tri-state: null means no failure has been seen yet, so an empty map or all-successful
        // catalogs end up TRUE.
        Boolean success = null;
        // For each catalog db, run the check
        for(Map.Entry<Integer, R2WConnection> catalogConnectionMapEntry : catalogConnections.entrySet()) {
            Integer catalogId = catalogConnectionMapEntry.getKey();
            R2WConnection catalogConnection = catalogConnectionMapEntry.getValue();
            RWUpgradeUtil.printInfoMessage("Executing activity type reconciliation for catalog id " + catalogId);
            BaseRO resultObject = ActivityTypeDO.updateDbToMatchAllActivityTypeEnums(catalogConnection);
            // A failure does not stop the loop; every catalog is still reconciled.
            if(! BaseRO.totalSuccess(resultObject)) {
                success = Boolean.FALSE;
            }
        }
        if(success == null) {
            success = Boolean.TRUE;
        }

        return success;
    }

    /**
     * Adjust the approver roles for each catalog.
     * Add approver participant role if they have approver delegate but no approver participant.
     * 
     * @param catalogConnections
     * @return
     */
    public static boolean adjustRoles(HashMap<Integer, R2WConnection> catalogConnections) {
        boolean success = true;
        // The map supplies only catalog ids here; roles are read and written through MemberManager
        // by id, not through the catalog connections.
        for(Integer catalogId : catalogConnections.keySet()) {
            CatalogDBO catalog = null;
            try {
                catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
                List<RoleDBO> roles = MemberManager.getRoles(catalogId);
                for (RoleDBO role : roles) {
                    Long permission = role.getPermissionflags();
                    // Example: a role with the delegator bit but without the participant bit gets
                    // the participant bit added and is saved; a role that already has both, or
                    // lacks the delegator bit, is left alone.
                    if (RoleBO.AuthorizationControl.roleHasAccess(permission, RoleBO.AuthorizationControl.APPROVER_DELEGATOR) &&
                            !RoleBO.AuthorizationControl.roleHasAccess(permission, RoleBO.AuthorizationControl.APPROVER_PARTICIPANT)) {
                        role.setPermissionflags(RoleBO.AuthorizationControl.addAccessToRole(RoleBO.AuthorizationControl.APPROVER_PARTICIPANT,
                                                                                            permission));
                        // update role
                        MemberManager.updateRole(catalogId, RoleTransformer.getRoleBO(role));
                        permission = role.getPermissionflags();
                        RWUpgradeUtil.printInfoMessage("Updated role *" + role.getName() + "* to have approver participant access if it has approver delegate access");
                    }
                }

            } catch( Throwable t ) {
                success = false;
                String message = "Failure for catalog:"+ (catalog!=null?catalog.getName():"");
                message += ":" + t.getMessage();
                logger.error(message, t);
            }
        }
        return success;
    }
    /**
     * Adjust the search table for each catalog.
     * @param catalogConnections
     * @return
     */
    public static boolean adjustSearch(HashMap<Integer, R2WConnection> catalogConnections) {
        // A failure in any catalog makes the result false; later catalogs are still processed.
        boolean success = true;
        for(Integer catalogId : catalogConnections.keySet()) {
            CatalogDBO catalog = null;
            R2WConnection conn = catalogConnections.get(catalogId);
            try {
                catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
                // success is placed after && so that fixSearchTable still runs for every catalog
                // even after an earlier failure. The catalog lookup only supplies the name used in
                // the error message.
                success = RWUpgradeDAO.fixSearchTable(conn) && success;
        } catch( Throwable t ) {
            success = false;
            String message = "Failure for catalog:"+ (catalog!=null?catalog.getName():"");
            message += ":" + t.getMessage();
            logger.error(message, t);
        }
    }
        return success;
    }


    /**
     * Add catalog settings for disable author and help icon display
     *      
     * @param controlConnection
     * @param catalogIds
     * @return
     */
    public static boolean addCatalogSettings(R2WConnection controlConnection, Set<Integer> catalogIds)
    {
        boolean result = RWUpgradeDAO.addCatalogSettingsForDisableAuthorDisplay(controlConnection, catalogIds);
        // Because && short-circuits, the help-icon settings are added only if the author settings
        // succeeded.
        result = result && RWUpgradeDAO.addCatalogSettingsForDisableHelpIconDisplay(controlConnection, catalogIds);
        return result;
    }
	
	
	/**
     * Validate the error message, to detect if truly the table/column does not exist or not.
     *  
     * @param e
     * @return boolean
     * 
     */
    public static boolean validateErrorMessage(Exception e) {
        // Matches the exception message against fixed fragments for the current dialect and
        // returns false for any other dialect. String.contains accepts the StringBuffers as
        // CharSequence. The exception must carry a non-null message.
        boolean validateErrorMessage = false;
        StringBuffer oracleDropTableCode1 = new StringBuffer("00942");
        StringBuffer oracleAlreadyNotNullCode1 = new StringBuffer("01442"); 
        StringBuffer sqlServerDropTableCode1 = new StringBuffer("3701");
        StringBuffer oracleDropTableCode2 = new StringBuffer("does not exist");
        StringBuffer oracleAlreadyNotNullCode2 = new StringBuffer("NOT NULL is already NOT NULL");
        StringBuffer oracleDropConstraintCode = new StringBuffer("invalid DROP option");
        StringBuffer sqlServerDropTableCode2 = new StringBuffer("cannot drop");
        StringBuffer oracleCreateSequenceCode1 = new StringBuffer("name is already used");
        StringBuffer sqlServerDropConstraintCode = new StringBuffer("not a constraint");
        StringBuffer tableSearchCode = new StringBuffer("search");
        StringBuffer columnAdditionalinfoCode = new StringBuffer("additionalinfo");

        if(RWUpgradeService.dialect.equalsIgnoreCase(DatabaseDialect.Oracle.getName()))
        {
            // For Oracle any single fragment is enough. All checks are case-sensitive except the
            // additionalinfo check, which runs on the lower-cased message. Example: a message
            // containing "search" alone gives true here.
            if (e.getMessage().contains(oracleDropTableCode1) || e.getMessage().contains(oracleDropTableCode2) ||
                    e.getMessage().contains(oracleCreateSequenceCode1) || e.getMessage().contains(oracleAlreadyNotNullCode1) || 
                    e.getMessage().contains(oracleAlreadyNotNullCode2)||e.getMessage().contains(oracleDropConstraintCode) ||
                    e.getMessage().contains(tableSearchCode) || e.getMessage().toLowerCase().contains(columnAdditionalinfoCode)) {
                validateErrorMessage = true;
            }
        }
        else if(RWUpgradeService.dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName()))
        {
            // For SQL Server "search" alone is not enough: example, "search" together with
            // "additionalinfo" gives true, while "search" without "additionalinfo" gives false.
            if (e.getMessage().contains(sqlServerDropTableCode1) || e.getMessage().contains(sqlServerDropTableCode2) ||
                    e.getMessage().contains(sqlServerDropConstraintCode) ||
                   ( e.getMessage().contains(tableSearchCode) && e.getMessage().contains(columnAdditionalinfoCode))) {
                validateErrorMessage = true;
            }
        }
        return validateErrorMessage;
    }
    
    /**
     * Returns the stored value as read, still encrypted, or null after printing the error if
     * anything is thrown.
     */
    protected static String getCurrentVersion() {
        R2WConnection conn = null;
        String currentVersion = null;
        try {
            conn = rwdbHandler.getControlConnection();
            currentVersion = RWUpgradeDAO.getCurrentVersion(conn);
        }  catch (Throwable e) {
            RWUpgradeUtil.printErrorMessage(e.getMessage());
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return currentVersion;
        
    }
    
    /**
     * Returns the stored status as read, still encrypted, or null after printing the error if
     * anything is thrown.
     */
    public static String getUpgradeStatus() {
        R2WConnection conn = null;
        String getUpgradeStatus = null;
        try {
            conn = rwdbHandler.getControlConnection();
            getUpgradeStatus = RWUpgradeDAO.getUpgradeStatus(conn);
        }  catch (Throwable e) {
            RWUpgradeUtil.printErrorMessage(e.getMessage());
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return getUpgradeStatus;
        
    }
    
    public static boolean isSystemUpgradeSuccess() {
        // Decrypts the stored version and compares it, ignoring case, with the running system's
        // version; for example, stored "V4.6.0" and system "v4.6.0" count as a match.
        String currentVersion = AesEncrypter.decrypt(getCurrentVersion());
        if (currentVersion.equalsIgnoreCase(SystemPropertiesFactory.getSystemProperties().getVersion())) {
            return true;
        }
        return false;
    }

    
  /**
   * Adds newAuths to every role of each catalog whose authorizations match requiredAuths.
   * @param controlConnection
   * @param catalogConnections
   * @param requiredAuths
   * @param andRequiredAuths
   * @param newAuths
   * @return false if reading or updating roles failed, otherwise true
   */
  public static boolean updateRoleAuthorizations(R2WConnection controlConnection,
                                                 Map<Integer,R2WConnection>
                                                 catalogConnections,
                                                 long[] requiredAuths, boolean
                                                 andRequiredAuths, long[]
                                                 newAuths) {
    // for each catalog, add the new authorizations if required
    for (int catalogId : catalogConnections.keySet()) {
      RWUpgradeUtil.printInfoMessage("Updating roles for catalog id: " + catalogId);
      R2WConnection catalogConn = catalogConnections.get(catalogId);
      List<RoleDBO> dbos = null;
      try {
        // A failed read stops the whole task with false; role updates already made for earlier
        // catalogs are not undone here.
        dbos = MemberDAO.getRoles(catalogConn);
      } catch (RWDBSQLException e) {
        RWUpgradeUtil.printErrorMessage("Error get roles for catalog id:"+catalogId+".  Exiting task.");
        return false;
      }
      if ( dbos != null ) {
        for (RoleDBO role: dbos) {
          long currRoleAuth = role.getPermissionflags();
          // Example: role bits 110, required {01, 10}, AND mode gives false, so nothing is added;
          // OR mode gives true, so every bit in newAuths is added.
          boolean addAuth = doRequiredAuthsExistInRole(currRoleAuth, requiredAuths, andRequiredAuths );
          long newRoleAuth = currRoleAuth;
          RWUpgradeUtil.printInfoMessage("Current Authorization for "+role.getName()+":"+currRoleAuth);
          
          if ( addAuth ) {
            // add new authorizations
            for ( long newAuth : newAuths ) {
              RWUpgradeUtil.printInfoMessage("Adding new auth to role:"+newAuth);
              // Each new authorization is added on top of the value built so far, so all of them
              // accumulate into newRoleAuth.
              newRoleAuth = RoleBO.AuthorizationControl.addAccessToRole(newAuth, newRoleAuth);
            }
          }
          // Only a role whose bits actually changed is written back; if adding newAuths leaves the
          // value the same, no update is issued.
          if ( newRoleAuth != currRoleAuth ) {
            // save new authorization
            RWUpgradeUtil.printInfoMessage("Saving new authorization for role:"+newRoleAuth);
            role.setPermissionflags(newRoleAuth);
            try {
              // A failed update stops the task with false, leaving later roles and catalogs
              // unprocessed.
              MemberDAO.updateRole(catalogConn, role);
            } catch (RWDBSQLException e) {
              RWUpgradeUtil.printErrorMessage("Error updating role:"+role.getId()+" for catalog id:"+catalogId+".  Exiting task.");
              return false;
            }
          }
          else {
            RWUpgradeUtil.printInfoMessage("No need to update this role in the database.");
          }
        } // role iteration
      }
      RWUpgradeUtil.printInfoMessage("Completed updating roles for catalog id: " + catalogId);
      
    } // catalog iteration
    return true;
  }
  
  /**
   * Compare roleAuths with requiredAuths (can be of array length 1).  Returns
   * true if the requiredAuths exist in roleAuths.  If the andRequiredAuths is
   * true, then this method checks if all the requiredAuths exist in the
   * roleAuths.  andRequiredAuths set to false, then it just finds one requiredAuth 
   * that matches in roleAuths.  If there are no required auths or if requiredAuths
   * array is null, then the process will return true.
   * @param roleAuths
   * @param requiredAuths
   * @param andRequiredAuths
   * @return
   */
  public static boolean doRequiredAuthsExistInRole( long roleAuths, long[] requiredAuths, boolean andRequiredAuths ) {
    // With no requirements every role qualifies, so updateRoleAuthorizations adds newAuths to all
    // roles.
    if ( requiredAuths == null || requiredAuths.length == 0 ) {
      return true;
    }
    boolean atLeastOneAuth = false;
    boolean atLeastOneMissingAuth = false;
  
    // Each required value is tested against the role's bits. Example: role 110 with required {01,
    // 10}: 01 is missing and 10 is present, so both flags end up true; AND mode returns false and
    // OR mode returns true.
    for ( long requiredAuth : requiredAuths ) {
      boolean hasAuth = RoleBO.AuthorizationControl.roleHasAccess(roleAuths, requiredAuth);
      if ( hasAuth && !atLeastOneAuth ) {
        atLeastOneAuth = true;
      }
      if ( !hasAuth && !atLeastOneMissingAuth ) {
        atLeastOneMissingAuth = true;
      }
      
    }
    // for andRequired, check if we've found at least one that doesn't exist - i.e. not all of the required auths exist
    // for ORRequired, check if we've found at least one that does exist - i.e. one of the required auths exist 
    // andRequiredAuths is set so returning true if we haven't found a required auth that doesn't exist
    if ( andRequiredAuths ) {
      return !atLeastOneMissingAuth;
    }
    // it's an OR so returning true if we have found a required auth that exists
    return atLeastOneAuth;
  }
  
  /**
   * Prints the results of eight calls to doRequiredAuthsExistInRole; each label shows the expected
   * result for that case.
   */
  public static void main(String[] args) {
    // Long.parseLong with radix 2 reads the string as binary, so "111" gives 7 and "01" and "10"
    // give 1 and 2.
    long auth = Long.parseLong("111", 2);    
    // role 111, required 01 and 10 | and-required=true = success
    long[] arr = new long[2];
    arr[0] = Long.parseLong("01", 2);
    arr[1] = Long.parseLong("10", 2);
    System.out.println("AND-true:"+doRequiredAuthsExistInRole(auth, arr, true));
    
    // role 111, required 01 and 10 | and-required=false = success
    System.out.println("OR-true:"+doRequiredAuthsExistInRole(auth, arr, false));
    
    auth = Long.parseLong("000", 2);
    // role 000, required 01 and 10 | and-required=true = failure
    long[] arr1 = new long[2];
    arr1[0] = Long.parseLong("01", 2);
    arr1[1] = Long.parseLong("10", 2);
    System.out.println("AND-false:"+doRequiredAuthsExistInRole(auth, arr1, true));
    
    // role 000, required 01 and 10 | and-required=false = failure
    System.out.println("OR-false:"+doRequiredAuthsExistInRole(auth, arr1, false));
    
    auth = Long.parseLong("110", 2);
    // role 110, required 01 and 10 | and-required=true = failure
    long[] arr2 = new long[2];
    arr2[0] = Long.parseLong("01", 2);
    arr2[1] = Long.parseLong("10", 2);
    System.out.println("AND-false:"+doRequiredAuthsExistInRole(auth, arr2, true));
    
    // role 110, required 01 and 10 | and-required=false = success
    System.out.println("OR-true:"+doRequiredAuthsExistInRole(auth, arr2, false));
    
    // no required auths then should return true
    auth = Long.parseLong("110", 2);
    // A null requirement array returns true in both modes, as checked by the last two prints.
    long[] arr3 = null;
    System.out.println("AND-true:"+doRequiredAuthsExistInRole(auth, arr3, true));
    
    System.out.println("OR-true:"+doRequiredAuthsExistInRole(auth, arr3, false));
  }
}
