/*
 * Manages LDAP source records stored in a catalog database. Most data methods wrap their DAO call
 * in an anonymous action and pass it to a callCatalog helper. The helper gets a connection from
 * the DBHandler by catalog id, runs the action, turns failures into LdapException (an
 * LdapUniqueConstraintException passes through unchanged) and closes the connection. The list save
 * runs in one transaction, copy opens one connection per catalog, and the connection-taking save
 * uses the caller's connection as is. Every save first rejects a domain equal to "local", ignoring
 * case, before any database work.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.domain.transformer.LdapStringTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateDomainException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicatePriorityException;
import com.rensafen.r2w.infrastructure.exception.service.LdapException;
import com.rensafen.r2w.infrastructure.exception.service.LdapInvalidDomainException;
import com.rensafen.r2w.infrastructure.exception.service.LdapUniqueConstraintException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.ldap.api.LdapManager;
import com.rensafen.r2w.ldap.api.LdapService;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.persistence.manager.MemberManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.naming.NamingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LdapManagerImpl implements LdapManager {


	/**
	 * Message for the LdapException raised when a catalog connection cannot be obtained; the
	 * original throwable is kept as its cause.
	 */
	private static final String UNABLE_TO_GET_A_CATALOG_CONNECTION = "Unable to get a catalog connection";
	@Autowired
	private LdapSourceDAO ldapSourceDAO;
	@Autowired
	private DBHandler dbHandler;
	@Autowired
	private LdapConnectionChecker ldapConnectionChecker;

	
	/**
	 * Any failure, in the lookup or the transformation, is rethrown as CatalogServiceException, so
	 * callers see only that type.
	 */
	@Override
	public CatalogBO getCatalog(String catalogName) throws CatalogServiceException {
		CatalogBO catalog = null;
		try {
			CatalogDBO catalogDBO = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogByName(catalogName);
            catalog = CatalogTransformer.getCatalogBO(catalogDBO);
		} catch (Exception e) {
			throw new CatalogServiceException(e);
		} 
		return catalog;
	}
	
	@Override
	public String baseDnAsDomain(String baseDN) {
		return LdapStringTransformer.convertLdapString(baseDN);
	}

	@Override
	public boolean isUniqueName(CatalogBO catalog, final String ldapSourceName) throws LdapException {
		return callCatalog(dbHandler, catalog, new CatalogDatabaseAction<Boolean>() {
			@Override
			public Boolean execute(R2WConnection catalogConnection) throws R2WException {
				return ldapSourceDAO.isUniqueName(catalogConnection, ldapSourceName);
			}
		});
	}
	
	@Override
	public Boolean isLdapEnabled(CatalogBO catalog) throws LdapException {
		return callCatalog(dbHandler, catalog, new CatalogDatabaseAction<Boolean>() {
			@Override
			public Boolean execute(R2WConnection catalogConnection) throws R2WException {
				return ldapSourceDAO.isLdapEnabled(catalogConnection);
			}
		});
	}
	
	@Override
	public LdapSourceBO find(CatalogBO catalog, final int id) throws LdapException, NotFoundException {
		// One-element holder that lets the anonymous action carry a NotFoundException past
		// callCatalog, whose generic catch would otherwise wrap it in LdapException; it is
		// rethrown only after the connection is closed.
		final NotFoundException[] notFound = new NotFoundException[1];
		LdapSourceBO result = callCatalog(dbHandler, catalog, new CatalogDatabaseAction<LdapSourceBO>() {
			@Override
			public LdapSourceBO execute(R2WConnection catalogConnection) throws R2WException {
				try {
					return ldapSourceDAO.find(catalogConnection, id);
				} catch (NotFoundException e) {
					notFound[0] = e;
					return null;
				}
			}
		});
		if (notFound[0] != null) {
			throw notFound[0];
		}
		return result;
	}
	
	@Override
	public List<LdapSourceBO> find(CatalogBO catalog) throws LdapException {
		return callCatalog(dbHandler, catalog, new CatalogDatabaseAction<List<LdapSourceBO>>() {
			@Override
			public List<LdapSourceBO> execute(R2WConnection catalogConnection) throws R2WException {
				List<LdapSourceBO> sources = ldapSourceDAO.find(catalogConnection);
				// The DAO's list is sorted in place by LdapSourceBO.PriorityComparator before it
				// is returned.
				Collections.sort(sources, new LdapSourceBO.PriorityComparator());
				return sources;
			}
		});
	}

	@Override
	public LdapSourceBO find(CatalogBO catalog, final MemberBO member) throws LdapException {
		return callCatalog(dbHandler, catalog, new CatalogDatabaseAction<LdapSourceBO>() {
			@Override
			public LdapSourceBO execute(R2WConnection catalogConnection) throws R2WException {
				// Looks the source up by the member's domain; a null member throws here and is
				// wrapped in an LdapException. A domain without a source gives null.
				try {
					return ldapSourceDAO.find(catalogConnection, member.getDomain());
				} catch (NotFoundException e) {
					return null;
				}
			}
		});
	}

	@Override
	public void copy(final CatalogBO source, final CatalogBO target) throws LdapException {
		// Both connections come from the plain, non-transactional helper, so no commit or rollback
		// is issued around the target save.
		callCatalog(dbHandler, source, target, new MultiCatalogDatabaseAction<Void>() {
			@Override
			public Void execute(R2WConnection sourceCatalogConnection, R2WConnection targetCatalogConnection) throws R2WException {
				List<LdapSourceBO> sourceList = ldapSourceDAO.find(sourceCatalogConnection);
				for (LdapSourceBO ldapSource : sourceList) {
					// -1 is the id this class uses for records not yet stored (the list save
					// resets ids to it too), so the target receives new rows rather than rows tied
					// to the source catalog's ids.
					ldapSource.setId(-1);
				}
				ldapSourceDAO.save(targetCatalogConnection, sourceList);
				return null;
			}
		});
	}
	
	/**
	 * The caller owns this connection: it is neither opened nor closed here, and any commit is
	 * left to the caller.
	 */
	@Override
	public void save(R2WConnection catalogConnection, final LdapSourceBO source) 
	throws LdapException, LdapDuplicateNameException, LdapDuplicateDomainException, LdapDuplicatePriorityException, LdapInvalidDomainException {
		// The domain check runs before the connection is used, so a rejected source causes no
		// database work.
		verifyDomain(source);

		callCatalog(catalogConnection, new CatalogDatabaseAction<Void>() {
			@Override
			public Void execute(R2WConnection catalogConnection) throws R2WException {
				ldapSourceDAO.save(catalogConnection, source);
				return null;
			}
		});	
	}

	
    /** 
     * Saves the LDAP data into the Catalog using a connection of its own.
     * NOTE: this method should be used only for a stand alone save, if you need this method to be executed along with other operations, please use save(CatalogBO, List<LdapSourceBO>) or pass its own Catalog Connection
     * @param catalog - The catalog that the LDAP record belongs.
     * @param source - The LDAP data we're going to affect
     * @throws LdapException
     * @throws ManageCatalogAuthorizationException 
     */
	@Override
	public void save(CatalogBO catalog, final LdapSourceBO source) 
	throws LdapException, ManageCatalogAuthorizationException, LdapDuplicateNameException, LdapDuplicateDomainException, LdapDuplicatePriorityException, LdapInvalidDomainException {
		verifyDomain(source);

        callCatalog(dbHandler, catalog, new CatalogDatabaseAction<Void>() {
			@Override
			public Void execute(R2WConnection catalogConnection) throws R2WException {
				ldapSourceDAO.save(catalogConnection, source);
				return null;
			}
		});	
	}

	/**
	 * Works on copies, so the caller's objects keep their ids. Each copy with a stored id is
	 * deleted and reset to -1, then all copies are saved, in one transaction. For example, ids 5
	 * and -1 give a delete of 5, followed by a save of both records as new. The returned list is
	 * the copied list.
	 */
	@Override
	public List<LdapSourceBO> save(CatalogBO catalog, final List<LdapSourceBO> source) 
	throws LdapException, LdapDuplicateNameException, LdapDuplicateDomainException, LdapDuplicatePriorityException, LdapInvalidDomainException {
		verifyDomain(source);

		final List<LdapSourceBO> copy = copy(source);
		callCatalog(dbHandler, catalog, new TransactionalizedCatalogDatabaseAction<List<LdapSourceBO>>() {
			@Override
			public List<LdapSourceBO> execute(R2WConnection catalogConnection) throws Exception {
				for (LdapSourceBO record : copy) {
					if (record.getId() != -1) {
						ldapSourceDAO.delete(catalogConnection, record.getId());
						record.setId(-1);
					}
				}
				ldapSourceDAO.save(catalogConnection, copy);
				return copy;
			}
		});		
		return copy;
	}
	
	/**
	 * Shallow list of per-element copies made with LdapSourceBO.copy(); a null list throws
	 * NullPointerException.
	 */
	private List<LdapSourceBO> copy(List<LdapSourceBO> list) {
		List<LdapSourceBO> copies = new ArrayList<LdapSourceBO>(list.size());
		for (LdapSourceBO source : list) {
			copies.add(source.copy());
		}
		return copies;
	}

	@Override
	public void delete(CatalogBO catalog, final int ldapSourceId) throws LdapException {
        callCatalog(dbHandler, catalog, new CatalogDatabaseAction<Void>() {
        	@Override
			public Void execute(R2WConnection catalogConnection) throws Exception {
				ldapSourceDAO.delete(catalogConnection, ldapSourceId);
				return null;
			}
		});
	}
	
	@Override
	public void update(CatalogBO catalog, final int ldapSourceId, final LdapService.EnabledFlag enabledFlag) throws LdapException {
        callCatalog(dbHandler, catalog, new CatalogDatabaseAction<Void>() {
        	@Override
			public Void execute(R2WConnection catalogConnection) throws LdapException {
        		try {
					ldapSourceDAO.update(catalogConnection, ldapSourceId, enabledFlag);
				} catch (RWDBSQLException e) {
					throw new LdapException(e);
				}
				return null;
			}
		});
	}
	
	@Override
	public int nextAvailablePriority(CatalogBO catalog) throws LdapException {
		return callCatalog(dbHandler, catalog, new CatalogDatabaseAction<Integer>() {
      	@Override
			public Integer execute(R2WConnection catalogConnection) throws LdapException {
      		try {
					return ldapSourceDAO.nextAvailablePriority(catalogConnection);
				} catch (RWDBSQLException e) {
					throw new LdapException(e);
				}
			}
		}).intValue();
	}
	
	/**
	 * A failure to connect, of any Throwable kind including a null catalog, becomes LdapException
	 * with the fixed message. Action exceptions other than LdapUniqueConstraintException are
	 * wrapped in LdapException. The finally block closes the connection on every path.
	 */
	private static <T> T callCatalog(DBHandler dbHandler, CatalogBO catalog, CatalogDatabaseAction<T> action) throws LdapException {
	  	R2WConnection catalogConnection = null;
	  	try {
	  		try {
	  			catalogConnection = dbHandler.getCatalogConnection(catalog.getId());
	  		} catch (Throwable e) {
	  			throw new LdapException(new Exception(UNABLE_TO_GET_A_CATALOG_CONNECTION, e));
	  		}
			try {
				return action.execute(catalogConnection);
			} catch (LdapUniqueConstraintException e) {
				throw e;
			} catch (Exception e) {
				throw new LdapException(e);
			} 
	 	} finally {
	  		BaseDB.quietCloseConnection(catalogConnection);
	  	}  	
	}
	
	/**
	 * Java picks this overload at compile time because an anonymous
	 * TransactionalizedCatalogDatabaseAction matches it more specifically than the plain one.
	 * Commit happens only after the action returns. Both exception branches roll back before
	 * rethrowing, and the connection is closed in finally.
	 */
	private static <T> T callCatalog(DBHandler dbHandler, CatalogBO catalog, TransactionalizedCatalogDatabaseAction<T> action) throws LdapException {
	  	R2WConnection catalogConnection = null;
	  	try {
	  		try {
	  			catalogConnection = dbHandler.getTransactionalizedCatalogConnection(catalog.getId());
	  		} catch (Throwable e) {
	  			throw new LdapException(new Exception(UNABLE_TO_GET_A_CATALOG_CONNECTION, e));
	  		}
			try {
				T returnType = action.execute(catalogConnection);
				catalogConnection.commit();
				return returnType;
			} catch (LdapUniqueConstraintException e) {
				BaseDB.quietRollback(catalogConnection);
				throw e;
			} catch (Exception e) {
				BaseDB.quietRollback(catalogConnection);
				throw new LdapException(e);
			} 
	 	} finally {
	  		BaseDB.quietCloseConnection(catalogConnection);
	  	}  	
	}
	
	/**
	 * catalog1 supplies the first connection and catalog2 the second. A failure while connecting
	 * raises RuntimeException instead of LdapException. If the first connection succeeds and the
	 * second fails, finally still closes the first. Here even LdapUniqueConstraintException is
	 * wrapped in LdapException.
	 */
	private static <T> T callCatalog(DBHandler dbHandler, CatalogBO catalog1, CatalogBO catalog2, MultiCatalogDatabaseAction<T> action) throws LdapException {
	  	R2WConnection catalogConnection1 = null;
	  	R2WConnection catalogConnection2 = null;
	  	try {
	  		try {
	  			catalogConnection1 = dbHandler.getCatalogConnection(catalog1.getId());
	  			catalogConnection2 = dbHandler.getCatalogConnection(catalog2.getId());
	  		} catch (Throwable e) {
	  			throw new RuntimeException(UNABLE_TO_GET_A_CATALOG_CONNECTION, e);
	  		}
			try {
				return action.execute(catalogConnection1, catalogConnection2);
			} catch (Exception e) {
				throw new LdapException(e);
			} 
	 	} finally {
	  		BaseDB.quietCloseConnection(catalogConnection1);
	  		BaseDB.quietCloseConnection(catalogConnection2);
	  	}  	
	}
	
	/**
	 * Same exception mapping as the single-catalog helper, but it runs on the given connection and
	 * never closes it.
	 */
	private static <T> T callCatalog(R2WConnection catalogConnection, CatalogDatabaseAction<T> action) throws LdapException {
		try {
			return action.execute(catalogConnection);
		} catch (LdapUniqueConstraintException e) {
			throw e;
		} catch (Exception e) {
			throw new LdapException(e);
		} 
	}
	
	@Override
	public boolean testLDAPConnection(String userDn, String password, String url, boolean useKrb5, String krb5Kdc, String krb5Realm) throws NamingException {
		return ldapConnectionChecker.testConnection(userDn, password, url, useKrb5, krb5Kdc, krb5Realm);
	}

	
	/**
	 * Unit of work run by callCatalog; it may throw any exception, which the helper maps.
	 */
	private static interface CatalogDatabaseAction<T> {
		T execute(R2WConnection catalogConnection) throws Exception;
	}
	
	/**
	 * Declares no method of its own; its only role is to select the transactional callCatalog
	 * overload.
	 */
	private static interface TransactionalizedCatalogDatabaseAction<T> extends CatalogDatabaseAction<T> {
	}
	
	/**
	 * Receives the source connection first and the target second, matching the catalog1 and
	 * catalog2 order of its helper.
	 */
	private static interface MultiCatalogDatabaseAction<T> {
		T execute(R2WConnection sourceCatalogConnection, R2WConnection targetCatalogConnection) throws Exception;
	}

	@Override
	public SystemMemberDBO getSystemMemberBySignInName(String username) {
		return MemberManager.getSystemMemberBySignInName(username);
	}
	
	/**
	 * Stops at the first invalid source; a null list throws NullPointerException.
	 */
	private void verifyDomain(List<LdapSourceBO> sources) throws LdapInvalidDomainException {
		for (LdapSourceBO source : sources) {
			verifyDomain(source);
		}
	}

	/**
	 * The comparison ignores case: "LOCAL" is rejected, while "local.corp" passes. A null domain
	 * throws NullPointerException.
	 */
	private void verifyDomain(LdapSourceBO source) throws LdapInvalidDomainException {
		if (source.getDomain().toLowerCase().equals("local")) {
			throw new LdapInvalidDomainException("local");
		}		
	}
}
