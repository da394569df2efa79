/*
 * Exposes catalog lookups and updates by delegating each one to the catalog manager from
 * ManagerFactoryImpl, logging failures and rethrowing them as CatalogServiceException.
 * Single-catalog lookups pass the manager's record through CatalogTransformer to get a CatalogBO,
 * while the list, name and message methods return the manager's values as they are. The
 * MemberBO-based methods run inside an audit inherited from BaseService: performAudit starts it,
 * setFailureMessage records a failure, and endAudit runs in a finally block with the flag
 * performAudit returned. isUserInCatalog builds on the audited list method and matches catalogs by
 * id.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CatalogService extends BaseService {
	/**
	 * One static logger is shared by every method of the class and receives each failure before it
	 * is rethrown.
	 */
	private static Logger logger =  LoggerFactory.getRegisteredLogger(CatalogService.class,
		    "(C) Copyright 2014 Sample Software Ltd., Exampletown", "$Id$");

	/**
	 * Fetches the authorization service from the ServiceFactory singleton on every call instead of
	 * keeping a reference in this bean.
	 */
	public AuthorizationService getAuthService()
	{
		return ServiceFactory.getInstance().getAuthorizationService();
	}


	/**
	 * Loads a catalog by numeric id and converts it with CatalogTransformer. The two data-layer
	 * exceptions are wrapped with their cause, and a CatalogServiceException is logged and
	 * rethrown unchanged.
	 */
	public CatalogBO getCatalog(final int catalogid) throws CatalogServiceException {
		CatalogBO catalog = null;
		try {
			catalog = CatalogTransformer.getCatalogBO
					  	(ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogid));
		} catch (RWDBSQLException e) {
			logger.error("Error in getCatalog: ", e);
			throw new CatalogServiceException(e );

		} catch (RWDataSourceException e) {
			logger.error("Error in getCatalog: ", e);
			throw new CatalogServiceException(e );
		}
		catch (CatalogServiceException e) {
			logger.error("Error in getCatalog: ", e);
			throw e;
		}
		catch (Throwable t) {
			logger.error("Error in getCatalog: ", t);
			// Any other throwable is replaced by an exception with a null cause, so the original
			// error survives only in the log entry written just above.
			throw new CatalogServiceException(null );
		}
		return catalog;
	}

	/**
	 * Accepts either an id or a name. For example, "42" is delegated to getCatalog(42), while "0",
	 * "-5" and "sales" all fall through to the lookup by name using the original string.
	 */
	public CatalogBO getCatalog(final String catalog ) throws CatalogServiceException{
		int catalogId = -1;
		CatalogBO catalogBO = null;
		try{
			try{
				// If parsing fails, catalogId stays at -1, which steers the code to the name
				// lookup.
				catalogId = Integer.parseInt(catalog);
			}
			catch( NumberFormatException ex ){
				// not numeric, look it up by name below
			}
			// A CatalogServiceException from the int overload is caught by the handler below, so
			// it is logged a second time before being rethrown.
			if(catalogId > 0 )
				return getCatalog(catalogId);
			catalogBO =  CatalogTransformer.getCatalogBO(ManagerFactoryImpl.getInstance()
						.getCatalogManager().getCatalogByName(catalog));
		} catch (RWDBSQLException e) {
			logger.error("Error in getCatalog: ", e);
			throw new CatalogServiceException(e );

		} catch (RWDataSourceException e) {
			logger.error("Error in getCatalog: ", e);
			throw new CatalogServiceException(e );
		}
		catch (CatalogServiceException e) {
			logger.error("Error in getCatalog: ", e);
			throw e;
		}
		catch (Throwable t) {
			logger.error("Error in getCatalog: ", t);
			throw new CatalogServiceException(null );
		}
		return catalogBO;
	}



    /**
     * Returns the manager's list without passing it through the transformer, and every failure,
     * including a CatalogServiceException, becomes a new exception with a null cause.
     */
    public List<CatalogBO> getAllCatalogs() throws CatalogServiceException {
        try {
            return ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs();
        } catch (Throwable t) {
			logger.error("Error in getAllCatalogs: ", t);
            throw new CatalogServiceException(null);
        }
    }



	public List<String> getAllCatalogNames() throws CatalogServiceException {
		// The empty list is replaced by whatever the manager returns, so it is only the result if
		// it is never reassigned.
		List<String> catalogs = new ArrayList<String>();
		try {
			catalogs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogNames();
		} catch (CatalogServiceException e) {
			logger.error("Error in getAllCatalogNames: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getAllCatalogNames: ", t);
			throw new CatalogServiceException(null );
		}
		return catalogs;
	}

	/**
	 * Queries catalogs by user name and domain with no auditing; the MemberBO overload adds the
	 * audit around this call.
	 */
	public List<CatalogBO> getCatalogListForUser(final String aUser, final String domain )
				throws CatalogServiceException {
			try {
				return ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogListForUser(aUser, domain);
			} catch (RWDBSQLException e) {
				logger.error("Error in getCatalogListForUser: ", e);
				throw new CatalogServiceException(e );
			} catch (RWDataSourceException e) {
				logger.error("Error in getCatalogListForUser: ", e);
				throw new CatalogServiceException(e );
			}
			catch (Throwable t) {
				logger.error("Error in getCatalogListForUser: ", t);
				throw new CatalogServiceException(null );
			}
	}

	public List<CatalogBO> getCatalogListForUser(MemberBO member) throws CatalogServiceException {
		List<CatalogBO> catalogs = new ArrayList<CatalogBO>();
		// The audit starts before the try block so that the finally block can pass its flag to
		// endAudit on both success and failure.
		boolean didAudit = performAudit(member, GET_CATALOG_LIST_FOR_USER);
		try
		{
			catalogs = getCatalogListForUser(member.getName(), member.getDomain());
		}
		catch(CatalogServiceException cse)
		{
			// The delegate has already logged and wrapped the error, so here it is only recorded
			// as the member's audit failure message.
			setFailureMessage(cse.getMessage(), member);
			throw cse;
		}
		catch(Throwable t)
		{
			logger.error("Error in getCatalogListForUser: ", t);

			// Unlike the other handlers, this one keeps the throwable as the cause.
			throw new CatalogServiceException(t);
		}
		finally
		{
			endAudit(member, didAudit);
		}

		return catalogs;
	}

	public String[] getAllLookups() throws CatalogServiceException {
		List<String> lookups = new ArrayList<String>();
		try {
			lookups = ManagerFactoryImpl.getInstance().getCatalogManager().getAllLookups();
		} catch (RWDBSQLException e) {
			logger.error("Error in getCatalogListForUser: ", e);
			throw new CatalogServiceException(e );
		} catch (RWDataSourceException e) {
			logger.error("Error in getCatalogListForUser: ", e);
			throw new CatalogServiceException(e );
		}
		catch (CatalogServiceException e) {
			logger.error("Error in getCatalogListForUser: ", e);
			throw e;
		}
		catch (Throwable t) {
			logger.error("Error in getCatalogListForUser: ", t);
			throw new CatalogServiceException(null );
		}
		// Copies the list into an array of exactly its size, so an empty list gives a zero-length
		// array.
		return lookups.toArray(new String[lookups.size()]);
	}


	/**
	 * Asks the manager for the catalog name tied to a JNDI lookup string, wrapping failures the
	 * same way as getCatalog.
	 */
	public String getCatalogNameFromJNDILookup( final String lookup ) throws CatalogServiceException {
		String catalogName = null;
		try {
			catalogName = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogNameFromJNDILookup(lookup);
		} catch (RWDBSQLException e) {
			logger.error("Error in getCatalogNameFromJNDILookup: ", e);
			throw new CatalogServiceException(e );

		} catch (RWDataSourceException e) {
			logger.error("Error in getCatalogNameFromJNDILookup: ", e);
			throw new CatalogServiceException(e );
		}
		catch (CatalogServiceException e) {
			logger.error("Error in getCatalogNameFromJNDILookup: ", e);
			throw e;
		}
		catch (Throwable t) {
			logger.error("Error in getCatalogNameFromJNDILookup: ", t);
			throw new CatalogServiceException(null );
		}
		return catalogName;
	}


	/**
	 * Reads the message stored for a catalog id, and returns whatever the manager gives back.
	 */
	public String getCatalogMessage(final int catalogId ) throws CatalogServiceException {
		String message = null;
		try {
			message = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogMessage(catalogId);
		} catch (RWDBSQLException e) {
			logger.error("Error in getCatalogMessage: ", e);
			throw new CatalogServiceException(e );

		} catch (RWDataSourceException e) {
			logger.error("Error in getCatalogMessage: ", e);
			throw new CatalogServiceException(e );
		}
		catch (CatalogServiceException e) {
			logger.error("Error in getCatalogMessage: ", e);
			throw e;
		}
		catch (Throwable t) {
			logger.error("Error in getCatalogMessage: ", t);
			throw new CatalogServiceException(null );
		}
		return message;
	}


	/**
	 * Stores a message against a catalog id, and has no return value, so a failure shows only as
	 * the thrown exception.
	 */
	public void setCatalogMessage(final int catalogId, final String message) throws CatalogServiceException {
		try {
			ManagerFactoryImpl.getInstance().getCatalogManager().setCatalogMessage(catalogId, message);
		} catch (RWDBSQLException e) {
			logger.error("Error in setCatalogMessage: ", e);
			throw new CatalogServiceException(e );

		} catch (RWDataSourceException e) {
			logger.error("Error in setCatalogMessage: ", e);
			throw new CatalogServiceException(e );
		}
		catch (CatalogServiceException e) {
			logger.error("Error in setCatalogMessage: ", e);
			throw e;
		}
		catch (Throwable t) {
			logger.error("Error in setCatalogMessage: ", t);
			throw new CatalogServiceException(null );
		}
	}

	/**
	 * Package-private membership check. It registers the catalog as an audit parameter, opens its
	 * own audit, and then calls the audited list method, which opens a nested audit for the same
	 * member.
	 */
	boolean isUserInCatalog(final MemberBO member, final CatalogBO catalog ) throws CatalogServiceException {
		boolean isUserInCatalog = false;
		addAuditParameter("catalog", catalog, member);
		boolean didAudit = performAudit(member, IS_USER_IN_CATALOG);
		try
		{
			List<CatalogBO> list = getCatalogListForUser(member);
			// Scans the user's catalogs and stops at the first one whose id equals the requested
			// one. An empty list leaves the result false.
			for( CatalogBO availCatalog : list ){
				if( catalog.getId() == availCatalog.getId()){
					isUserInCatalog = true;
					break;
				}
			}
		}
		catch(CatalogServiceException cse)
		{
			setFailureMessage(cse.getMessage(), member);
			throw cse;
		}
		catch(Throwable t)
		{
			// Unexpected throwables are also recorded as the member's failure message before being
			// wrapped with their cause.
			setFailureMessage(t.getMessage(), member);
			throw new CatalogServiceException(t);
		}
		finally
		{
			endAudit(member, didAudit);
		}
		return isUserInCatalog;
	}

}
