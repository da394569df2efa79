/*
 * Loads, saves and deletes virtual table records through the DAO from VirtualTableDAOFactory,
 * converting between the DBO and BO forms with VirtualTableTransformer. It also uses each record's
 * driver, URL, user name and password to test or query the external database that record
 * describes, through ExternalDBUtil. Each record method opens its own control connection and
 * closes it in a finally block, so no connection outlives a call. When a BO carries no password,
 * getValidPassword supplies the stored one, looked up by id. The schema check, connection test and
 * lookup methods all get their password that way.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.VirtualTableBO;
import com.rensafen.r2w.domain.bo.VirtualTableDirBO;
import com.rensafen.r2w.domain.dbo.VirtualTableDBO;
import com.rensafen.r2w.domain.transformer.VirtualTableTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWPersistenceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerFactory;
import com.rensafen.r2w.persistence.dao.VirtualTableDAOFactory;
import com.rensafen.r2w.persistence.util.ExternalDBUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class VirtualTableManager {

    private static Logger logger = LoggerFactory.getRegisteredLogger(VirtualTableManager.class,
            "(C) Copyright 2014-2017 Example Software Ltd., Sampletown", "$Id$");

    /**
     * Returns null, not an empty list, when the DAO returns null; the checkDownloadable flag goes
     * to the DAO's findAll unchanged.
     */
    public List<VirtualTableBO> retrieveAllVirtualTableBOs(boolean checkDownloadable)throws R2WException {
        R2WConnection conn = getControlConnection();
        try{
            List<VirtualTableDBO> allVirtualTableDBOs = VirtualTableDAOFactory.getInstance().findAll(conn, checkDownloadable);
            if (allVirtualTableDBOs == null)
                return null;
            
            VirtualTableTransformer vtt = new VirtualTableTransformer();
            return vtt.transformToBo(allVirtualTableDBOs);
        } finally{
            safeClose(conn);
        }
    }

    public List<VirtualTableBO> retrieveAllVirtualTableBOsForCatalog(int catalogId)throws R2WException {
        R2WConnection conn = getControlConnection();
        try{
            // Always passes false in the argument position that holds checkDownloadable in the
            // other finders.
            List<VirtualTableDBO> allVirtualTableDBOs = VirtualTableDAOFactory.getInstance().findAllForCatalog(conn, catalogId, false);
            if (allVirtualTableDBOs == null)
                return null;
            
            VirtualTableTransformer vtt = new VirtualTableTransformer();
            return vtt.transformToBo(allVirtualTableDBOs);
        } finally{
            safeClose(conn);
        }
    }
    
    /**
     * Returns null when no row has the id; an exception from the DAO still passes through the
     * finally block, so the connection is closed either way.
     */
    public VirtualTableBO retrieveVirtualTableBOById(Integer virtualTableId, boolean checkDownloadable)throws R2WException {
        R2WConnection conn = getControlConnection();
		try{
	        VirtualTableDBO virtualTableDBO = VirtualTableDAOFactory.getInstance().findById(conn, virtualTableId, checkDownloadable);
	        if (virtualTableDBO == null)
	            return null;

	        VirtualTableTransformer vtt = new VirtualTableTransformer();
	        return vtt.transformToBo(virtualTableDBO);
		} finally{
		    safeClose(conn);
		}
    }

    /**
     * Same flow as the id lookup, keyed by table name instead.
     */
    public VirtualTableBO retrieveVirtualTableBOByName(String tableName, boolean checkDownloadable) throws R2WException {
        R2WConnection conn = getControlConnection();
        try {
            VirtualTableDBO virtualTableDBO = VirtualTableDAOFactory.getInstance().findByTableName(conn, tableName, checkDownloadable);
            if (virtualTableDBO == null)
                return null;            

            VirtualTableTransformer vtt = new VirtualTableTransformer();
            return vtt.transformToBo(virtualTableDBO);
        } finally {
            safeClose(conn);
        }
    }

    /**
     * Writes the BO back through the DAO update and returns the BO built from the DBO that update
     * returns, not the one passed in.
     */
    public VirtualTableBO updateVirtualTableBO(VirtualTableBO virtualTableBO)throws R2WException {
        R2WConnection conn = getControlConnection();
		try{
	        VirtualTableTransformer vtt = new VirtualTableTransformer();
	        VirtualTableDBO virtualTableDBO = vtt.transformToDbo(virtualTableBO);
	        //no password given: keep the stored one
	        if (virtualTableDBO.getDbPassword() == null || virtualTableDBO.getDbPassword().length() < 1){
	            //get the current password
	            VirtualTableDBO virtualTableDBOOld = VirtualTableDAOFactory.getInstance().findById(conn, virtualTableDBO.getId(), false);
	            // If no stored row exists for the id, the blank password goes to update unchanged.
	            if (virtualTableDBOOld != null){
	                // The stored value is copied straight from the DAO row, so update receives it
	                // in whatever form findById returned it.
	                virtualTableDBO.setDbPassword(virtualTableDBOOld.getDbPassword());
	            }
	        }
	        VirtualTableDBO virtualTableDBOSaved = VirtualTableDAOFactory.getInstance().update(conn, virtualTableDBO);
	
	        VirtualTableBO virtualTableBOSaved = vtt.transformToBo(virtualTableDBOSaved);
	        return virtualTableBOSaved;
		} finally{
		    safeClose(conn);
		}
    }

    /**
     * A null id returns at once without opening a connection.
     */
    public void deleteVirtualTableBO(Integer virtualTableId)throws R2WException {
        if (virtualTableId == null)
            return;

        R2WConnection conn = getControlConnection();
		try{
		    VirtualTableDAOFactory.getInstance().delete(conn, virtualTableId);
		} finally{
		    safeClose(conn);
		}
    }

    /**
     * Inserts the converted DBO and returns the BO built from the DBO that the DAO's insert
     * returns.
     */
    public VirtualTableBO createVirtualTableBO(VirtualTableBO virtualTableBO)throws R2WException {
        R2WConnection conn = getControlConnection();
		try{
	        VirtualTableTransformer vtt = new VirtualTableTransformer();
	        VirtualTableDBO virtualTableDBO = vtt.transformToDbo(virtualTableBO);
	        VirtualTableDBO virtualTableDBOSaved = VirtualTableDAOFactory.getInstance().insert(conn, virtualTableDBO);
	
	        VirtualTableBO virtualTableBOSaved = vtt.transformToBo(virtualTableDBOSaved);
	        return virtualTableBOSaved;
		} finally{
		    safeClose(conn);
		}
    }
    
    /**
     * Resolves the password first and passes it beside the converted DBO, so ExternalDBUtil gets
     * the stored password even when the BO has none.
     */
    public boolean isR2WSchema(VirtualTableBO virtualTableBO) throws R2WException {
        ExternalDBUtil databaseUtil = new ExternalDBUtil();
        String password = getValidPassword(virtualTableBO);
        
        VirtualTableTransformer vtt = new VirtualTableTransformer();
        VirtualTableDBO dbo = vtt.transformToDbo(virtualTableBO);
        return databaseUtil.isR2WSchema(dbo, password);
    }
    
    public boolean isValidConnection(VirtualTableBO virtualTableBO) throws R2WException {
        ExternalDBUtil databaseUtil = new ExternalDBUtil();
        String password = getValidPassword(virtualTableBO);
        // Reached when getValidPassword yields a blank result, for example because the id is not
        // positive or the stored lookup failed or found no row.
        if ((password == null) || (password.trim().length() == 0)){
            //validate id
            if (virtualTableBO.getId() <= 0){
                // Without a positive id there is nothing to look a password up by, so the
                // connection is reported invalid.
                return false;
            }
            //get db password from db
            R2WConnection conn = null;
            try{
                RWDBHandler rwDBHandler = new RWDBHandler();
                conn = rwDBHandler.getControlConnection();
                VirtualTableDBO virtualTableBOFromDB = VirtualTableDAOFactory.getInstance().findById(conn, virtualTableBO.getId(), false);
                if (virtualTableBOFromDB != null){
                    password = VirtualTableDAOFactory.getInstance().decryptIfNecessary(virtualTableBOFromDB.getDbPassword());
                }
            } catch (R2WException e){
                // Any failure while loading the stored password makes the check report false
                // rather than throw.
                return false;
            } finally {
                BaseDB.quietCloseConnection(conn);
            }
        }
        // Uses the BO's own driver, URL and user name together with the resolved password.
        return databaseUtil.validConnection(virtualTableBO.getDbDriverClass(), virtualTableBO.getDbUrl(), 
        		virtualTableBO.getDbUsername(), password);
    }
    
    /**
     * Returns the BO's password or, when that is blank and the id is positive, the stored password
     * for that id; either way the result passes through decryptIfNecessary. Example: a BO with id
     * 7 and password "  " gets row 7's stored password, while a BO with id 0 and a blank password
     * keeps its blank value.
     */
    private String getValidPassword(VirtualTableBO virtualTableBO) {
        String password = virtualTableBO.getDbPassword();
        if ((password == null || password.trim().length() == 0) && (virtualTableBO.getId() > 0) ){
            R2WConnection conn = null;
            try{
                //get db password from db
                RWDBHandler rwDBHandler = new RWDBHandler();
                conn = rwDBHandler.getControlConnection();
                VirtualTableDBO virtualTableBOFromDB = VirtualTableDAOFactory.getInstance().findById(conn, virtualTableBO.getId(), false);
                if (virtualTableBOFromDB != null){
                    password = VirtualTableDAOFactory.getInstance().decryptIfNecessary(virtualTableBOFromDB.getDbPassword());
                }
            } catch (R2WException e){
                // A lookup failure is logged and swallowed, leaving the blank password in place.
                logger.error("VirtualTableManager.getValidPassword:" + e.getMessage());
            } finally {
                BaseDB.quietCloseConnection(conn);
            }
        }
        return VirtualTableDAOFactory.getInstance().decryptIfNecessary(password);
    }

    /**
     * Delegates to lookupValues, which returns null for a null BO.
     */
    public Map<String, String> lookupNVP(VirtualTableBO virtualTableBO, String key) throws R2WException {
        return lookupValues(virtualTableBO, key);
    }
    
    /**
     * Runs the BO's all-pairs SQL on the external database, passing maxPairs and the negated
     * allow-multiple flag to executeQueryToGetValuesFor2Columns.
     */
    public Map<String, String> lookupNVPs(VirtualTableDirBO virtualTableBO, int maxPairs)throws R2WException {
        ExternalDBUtil dbUtil = new ExternalDBUtil();
        String password = getValidPassword(virtualTableBO);
        return dbUtil.executeQueryToGetValuesFor2Columns(virtualTableBO.getDbDriverClass(), virtualTableBO.getDbUrl(),
        		virtualTableBO.getDbUsername(), password, virtualTableBO.getAllNVPSql(), !virtualTableBO.getAllowMultLookup(), maxPairs);
    }
    
    private Map<String, String> lookupValues(VirtualTableBO virtualTableBO, String key) throws R2WException {
        if (virtualTableBO == null)
            return null;
        
        ExternalDBUtil dbUtil = new ExternalDBUtil();
        String password = getValidPassword(virtualTableBO);
        
        // The default value is used only when allowEmptyLookup is TRUE. Example: TRUE with default
        // "N/A" passes "N/A", while FALSE or null passes null.
        String defaultValue = (virtualTableBO.getAllowEmptyLookup() == null) ? null : 
            (virtualTableBO.getAllowEmptyLookup().booleanValue() ? virtualTableBO.getDefaultLookupValue() : null);

        // Runs the lookup SQL with the key against the external database, passing the negated
        // allow-multiple flag as the last argument.
        return dbUtil.executeQueryForValue(virtualTableBO.getDbDriverClass(), virtualTableBO.getDbUrl(),
        		virtualTableBO.getDbUsername(), password, virtualTableBO.getLookupSql(), key, defaultValue, !virtualTableBO.getAllowMultLookup());
    }    
    
    /**
     * Connections for the record methods come from the DBHandler of PersistenceHandlerFactory,
     * while the password lookups use a new RWDBHandler.
     */
    private R2WConnection getControlConnection() throws R2WException {
        DBHandler dbhandler = PersistenceHandlerFactory.getInstance().getDBHandler();
        return dbhandler.getControlConnection();
    }

    /**
     * A null connection is ignored. A close failure is logged and rethrown as
     * RWPersistenceException; because callers invoke this from finally, that exception replaces
     * any exception already leaving their try block.
     */
    private void safeClose(R2WConnection conn) throws R2WException {
        if (conn != null)
            try {
                conn.close();
            } catch (SQLException e) {
                logger.error("VirtualTableManager.safeClose:" + e.getMessage()); 
                throw new RWPersistenceException(e);
            }
    }
    
}
