package com.rensafen.r2w.support.database;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.service.CatalogService;

import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * SupportDatabaseServiceImpl is used for executing queries against various databases based on the input of the call.
 * It uses spring autowiring to inject dependencies.
 */
@Service
public class SupportDatabaseServiceImpl implements SupportDatabaseService
{

    /** Matches the words update, delete or insert followed by any whitespace */
    private static final Pattern UPDATE_DELETE_INSERT = Pattern.compile("(update|delete|insert)\\s");

    /** Matches the words create, drop or alter followed by any whitespace */
    private static final Pattern CREATE_DROP_ALTER = Pattern.compile("(create|drop|alter)\\s");

    /** Database handler to access database IO and create connection */
    private DBHandler dbHandler;

    /** The manager responsible for executing DB queries */
    private SupportDatabaseManager supportManager;

    /** Catalog services to manage catalog actions */
    private CatalogService catalogService;

    /**
     * Construct the support database
     * 
     * @param dbHandler
     *            {@link DBHandler}
     * @param supportDatabaseManager
     *            {@link SupportDatabaseManager}
     * @param catalogService
     *            {@link CatalogService}
     */
    @Autowired
    public SupportDatabaseServiceImpl(DBHandler dbHandler, SupportDatabaseManager supportDatabaseManager,
            CatalogService catalogService)
    {
        this.dbHandler = dbHandler;
        this.supportManager = supportDatabaseManager;
        this.catalogService = catalogService;
    }

    /**
     * Execute a query against the provided database
     * 
     * @param query an object with the properties of the query to execute
     * 
     * @return SupportDatabaseQuery a query object with all the matching data
     */
    @Override
    public SupportDatabaseQuery executeQuery(SupportDatabaseQuery query) throws R2WException
    {
        R2WConnection connection = null;
        try
        {
            if (!query.isControlQuery())
            {
                connection = dbHandler.getCatalogConnection(query.getCatalog().getId());

                try
                {
                    CatalogBO catalogBO = catalogService.getCatalog(query.getCatalog().getName());
                    // if catalogBO is null, throw exception
                    if (catalogBO == null)
                    {
                        throw new CatalogServiceException(null);
                    }
                }
                catch (CatalogServiceException e1)
                {
                    query.setInvalidCatalog(true);
                    return query;
                }
            }
            else
            {
                connection = dbHandler.getControlConnection();
            }

            query.setRevisedQuery(query.getQuery());

            boolean validQuery = validateQuery(query.getQuery());
            if (validQuery)
            {
                try
                {
                    query = supportManager.executeQuery(connection, query);

                    if (CollectionUtils.isEmpty(query.getData()) || CollectionUtils.isEmpty(query.getColumns()))
                    {
                        query.setCheckQuery(true);
                    }
                }
                catch (R2WException e)
                {
                    query.setQueryError(e.getMessage());
                }
            }
            else
            {
                query.setInvalidQuery(true);
            }
            return query;
        }
        finally
        {
            BaseDB.quietCloseConnection(connection);
        }
    }

    /**
     * Validates a query in four ways:
     * <ol>
     * <li>Starts with the word select</li>
     * <li>Does not contain the words update, delete or insert</li>
     * <li>Does not contain the words create, drop or alter</li>
     * <li>Does not contain a semicolon</li>
     * </ol>
     * 
     * @param sqlQuery - The query to be checked
     * 
     * @return true if the query is valid and false if not
     */
    private boolean validateQuery(String sqlQuery)
    {
        sqlQuery = sqlQuery.toLowerCase();
        boolean queryStartsWithSelect = sqlQuery.startsWith("select");
        boolean queryContainsUpdateOrDelete = UPDATE_DELETE_INSERT.matcher(sqlQuery).find();
        boolean queryContainsCreateOrDropOrAlter = CREATE_DROP_ALTER.matcher(sqlQuery).find();
        boolean queryContainsSemicolon = sqlQuery.contains(";");

        return queryStartsWithSelect && !queryContainsUpdateOrDelete && !queryContainsCreateOrDropOrAlter
                && !queryContainsSemicolon;
    }
}
