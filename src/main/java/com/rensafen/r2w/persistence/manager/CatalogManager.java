/*
 * Serves catalog records and catalog-related values by borrowing a connection from the handler,
 * passing it to static CatalogDAO queries and closing it in a finally block. Catalog-wide metadata
 * is read through the control connection, while per-catalog data such as membership and the
 * catalog message goes through a connection opened for that catalog's id. Id lookups try a
 * DAO-held cache before the database, and name lookups resolve the name to an id through the
 * handler first. Most methods rethrow RWDBSQLException unchanged and wrap other throwables in
 * CatalogServiceException, while deleteCatalog groups its changes in one transaction.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.SettingsDAO;
import com.rensafen.r2w.settings.db.SettingsDB;

import java.util.ArrayList;
import java.util.List;

import redwood.wachabe.utility.ConnectionUtil;

public class CatalogManager {
    
    /**
     * Supplies control, per-catalog and transactional connections plus the name-to-id mapping; set
     * once by the constructor and shared by every method.
     */
    private final RWDBHandler _rwdbHandler;
    
    private static Logger logger = LoggerFactory.getRegisteredLogger(CatalogManager.class, 
                                                                     "(C) Copyright 2016 Example Software Corp., Example City",
                                                                     "$Id$");
    
    /**
     * Package-private, so instances are created from within this package; a null handler fails at
     * the first connection request.
     */
    CatalogManager(RWDBHandler dbHandler) {
        _rwdbHandler = dbHandler;
    }

    public CatalogBO getCatalog(int catalogId) 
    throws RWDataSourceException, RWDBSQLException, CatalogServiceException {
        // Converts the data object to a business object; every exception from getCatalogById
        // passes through unchanged.
        return CatalogTransformer.getCatalogBO(getCatalogById(catalogId));
    }

    /**
     * Retrieves the catalog based on the Catalog.ID.
     * @param catalogid  the catalog id
     */
    public CatalogDBO getCatalogById(int catalogid)
    throws RWDataSourceException, RWDBSQLException, CatalogServiceException {
        logger.debug("getCatalogById, catalogid: " + catalogid);
        CatalogDBO catalog = null;
        // A cache hit returns at once without opening any connection.
        catalog = CatalogDAO.catalogById.get(catalogid);
        if (catalog == null) {
            R2WConnection conn = null;
            try {
                // The connection is taken only on a cache miss, so cached lookups cost no database
                // access.
                conn = _rwdbHandler.getControlConnection();
                catalog = CatalogDAO.getCatalogById(conn,catalogid);
            } catch (RWDBSQLException e) {
                logger.error("Error in getCatalogById: ", e);
                throw e;
            } catch (Throwable t) {
                logger.error("Error in getCatalogById: " ,t);
                throw new CatalogServiceException( t);
            } finally {
                // Runs on every path, so the control connection is released whether the query
                // succeeds or throws.
                BaseDB.quietCloseConnection(conn);
            }
        }
        return catalog;
    }

    /**
     * Retrieves the catalog based on the Catalog.Name.
     * First, look the catalog up in the cached catalogs.
     * If not found in the cache, then get the catalogid 
     * for the name and get the catalog by the id.
     * @param catalogName  the name of the catalog
     */
    public CatalogDBO getCatalogByName(String catalogName) 
    throws RWDataSourceException, RWDBSQLException, CatalogServiceException {
        logger.debug("getCatalogByName, catalogName: " + catalogName);
        // The name-keyed cache is checked first and avoids the handler entirely on a hit.
        CatalogDBO catalog = CatalogDAO.getCachedCatalog(catalogName);
        if (catalog == null) {
            // On a miss the handler maps the name to an id, and getCatalogById then checks the id
            // cache before querying; for example a name mapped to 7 becomes getCatalogById(7).
            catalog = getCatalogById(_rwdbHandler.getCatalogId(catalogName));
        }
        return catalog;
    }
    
    public List<CatalogBO> getAllCatalogs()
    throws RWDataSourceException, RWDBSQLException {
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getControlConnection();

            // The transformation runs inside the try, so the whole list is converted before the
            // finally block closes the connection; exceptions here are neither logged nor wrapped.
            return CatalogTransformer.getCatalogBOList(CatalogDAO.getAllCatalogs(conn));
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
    }
    
    /**
     * Gets the catalogIds for all the catalogs in the system.
     */
    public List<Integer> getAllCatalogIds()
    throws RWDataSourceException, RWDBSQLException, CatalogServiceException {
        // This empty list is replaced by the DAO result on success and is never returned on
        // failure, since every failure path throws.
        List<Integer> catalogIds = new ArrayList<Integer>();
        
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getControlConnection();

            catalogIds = CatalogDAO.getAllCatalogIds(conn);
        } catch (RWDBSQLException e) {
            // Rethrown without logging, unlike the other methods' handlers.
            throw e;
        } catch (Throwable t) {
            throw new CatalogServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        } 
        
        return catalogIds;
    }
    
    /**
     * Gets the catalogs in the system that has this user as a member.
     */    
    public List<CatalogBO> getCatalogListForUser(String user, String domain)
    throws RWDataSourceException, RWDBSQLException {
        List<CatalogBO> catalogsForUser = new ArrayList<CatalogBO>();

        // Get the list of all catalogs
        List<CatalogBO> catalogList = getAllCatalogs();
        // Opens a separate catalog connection for each catalog in turn, so the cost grows with the
        // number of catalogs.
        for (CatalogBO catalog : catalogList) {
            int id = catalog.getId();
            // Try to connect to the catalog, if fail skip to next catalog
            R2WConnection conn = null;
            try {
                conn = _rwdbHandler.getCatalogConnection(id);
                boolean memberInCatalog = CatalogDAO.memberInCatalog(conn,user,domain);
                if (memberInCatalog) {
                    catalogsForUser.add(catalog);
                }
            } catch (RWDBSQLException e) {
                // An SQL failure for one catalog is logged and that catalog skipped; with three
                // catalogs where the second fails, the result holds only the first and third if
                // the user is a member of both. Other exception types still abort the whole loop.
                logger.error("Error in getCatalogListForUser: " , e);
            } finally {
                // Closes each catalog's connection before moving to the next one, so at most one
                // is held at a time.
                BaseDB.quietCloseConnection(conn);
            }
        }
        
        return catalogsForUser;
    }

    public List<String> getAllLookups() 
    throws RWDataSourceException, RWDBSQLException, CatalogServiceException {
        List<String> lookups = new ArrayList<String>();
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getControlConnection();
            // Reads from the control database; the initial empty list is only a placeholder
            // overwritten here.
            lookups = CatalogDAO.getAllLookups(conn);
        }  catch (RWDBSQLException e) {
            logger.error("Error in getAllLookups: ", e );
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getAllLookups: " , t);
            throw new CatalogServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return lookups;
    }
    
    public String getCatalogNameFromJNDILookup(String lookup)
    throws RWDataSourceException, RWDBSQLException, CatalogServiceException {
        String catalogName = null;
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getControlConnection();

            // Resolves a lookup string to a catalog name through the control connection; the name
            // is returned exactly as the DAO gives it.
            catalogName = CatalogDAO.getCatalogNameFromJNDILookup(conn, lookup);
        }  catch (RWDBSQLException e) {
            logger.error("Error in getCatalogNameFromJNDILookup: ", e );
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getCatalogNameFromJNDILookup: " , t);
            throw new CatalogServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return catalogName;
    }

    public String getCatalogMessage(int catalogId)
    throws RWDataSourceException, RWDBSQLException, CatalogServiceException {
        String message = null;

        R2WConnection conn = null;
        try {
            // The message lives in the catalog's own database, so the catalog connection is used
            // and the id is passed again to the DAO.
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            message = CatalogDAO.getCatalogMessage(conn, catalogId);
        } catch (RWDBSQLException e) {
            logger.error("Error in getCatalogMessage: ", e );
            throw e;
        } catch (Throwable t) {
            logger.error("Error in getCatalogMessage: ", t);
            throw new CatalogServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return message;
    }
    
    public String setCatalogMessage(int catalogId, String message)
    throws RWDataSourceException, RWDBSQLException, CatalogServiceException {
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getCatalogConnection(catalogId);
            CatalogDAO.setCatalogMessage(conn, catalogId, message);
        } catch (RWDBSQLException e) {
            logger.error("Error in setCatalogMessage: ", e );
            throw e;
        } catch (Throwable t) {
            logger.error("Error in setCatalogMessage: ", t);
            throw new CatalogServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        // Returns the argument that was passed in, not a value read back from the database.
        return message;
    }
    
    public boolean deleteCatalog(int currCatalogId, int catalogIdToDelete) 
    throws CatalogServiceException {
        boolean deleteResult = false;
        R2WConnection conn = null;
        try {

            // If this is the default catalog, update the system properties so other catalog is the default.
            String defaultCatalogString = SettingsDB.getSystemSettingByLookupValue(
                    "r2w.system.sso.catalog.default");

            // Parsed before any connection is opened, so a missing or non-numeric setting throws,
            // is wrapped, and leaves nothing changed.
            int defaultCatalogId = Integer.parseInt(defaultCatalogString);
            
            // The delete and the default-setting update share this connection so they commit or
            // roll back together.
            conn = _rwdbHandler.getTransactionalizedControlConnection();
            
            deleteResult = CatalogDAO.deleteCatalog(conn, catalogIdToDelete);
            
            // If the default is 4 and catalog 4 is deleted while the caller is in catalog 2, the
            // setting becomes the string "2".
            if(defaultCatalogId == catalogIdToDelete) {
                SettingsDAO.updateSystemSetting(conn, "r2w.system.sso.catalog.default", ""+currCatalogId);
            }
            
            // Delete the email templates of the deleted catalog
            EmailTemplateManager emailTemplateManager = new EmailTemplateManager();
            // This call is not given the transaction's connection; it runs before commit, so a
            // failure here rolls back the catalog delete and setting update.
            emailTemplateManager.deleteTemplatesForCatalog(catalogIdToDelete);
            
            // Commits only after every step succeeded; any throwable instead triggers the rollback
            // below and is wrapped.
            conn.commit();
        } catch (Throwable t) {
            logger.error("Error in deleteCatalog: ", t);
            BaseDB.quietRollback(conn);
            throw new CatalogServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return deleteResult;
    }
    
    public boolean isCatalogNameBeingUsed(int catalogId, String catalogName)
    throws CatalogServiceException {
        boolean result = false;
        R2WConnection conn = null;
        try {
            conn = _rwdbHandler.getControlConnection();
            // Every failure, SQL errors included, is logged and wrapped in
            // CatalogServiceException, unlike the getters above.
            result = CatalogDAO.isCatalogNameBeingUsed(conn, catalogId, catalogName);
        } catch (Throwable t) {
            logger.error("Error in isCatalogNameBeingUsed: ", t);
            throw new CatalogServiceException(t);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return result;
    }

    public boolean isCatalogDBBeingUsed(String driverClassName, 
                                        String dataSourceURL, 
                                        String userName, 
                                        String password) 
    throws CatalogServiceException {
        boolean retVal = false;
        R2WConnection conn = null;
        try {
        
            // Opens a direct connection from the supplied driver, URL and credentials rather than
            // through the handler, and closes it in the finally block.
            conn = ConnectionUtil.getDirectDBConnection(driverClassName,
                                                        dataSourceURL, 
                                                        userName,
                                                        password);
            // A null connection leaves the result false.
            if (conn != null) {
                // One of the tables must be document.
                List<String> tables = ConnectionUtil.getLowercaseTables(conn);
                // Table names are lowercased, so a table named "DOCUMENT" or "Document" still
                // matches "document" and marks the database as in use.
                retVal = tables.contains("document");
            }
        } catch (Exception e) {
           // Only Exception is caught here, so an Error propagates unwrapped and unlogged.
           logger.error("Error in isCatalogDBBeingUsed: ", e);
            throw new CatalogServiceException(e);
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return retVal;
    }
    
    public List<String> getAllCatalogNames() throws CatalogServiceException {
        // Delegates to the handler without opening a connection in this class, so no exception
        // handling is applied.
        return _rwdbHandler.getAllCatalogNames();
    }
}
