/*
 * Reads and deletes catalog records over an R2WConnection the caller supplies. It keeps caches by
 * catalog id and by name so that repeated catalog and hive lookups can skip the database. The
 * lookups check a cache first, query on a miss and store whatever the query found. deleteCatalog
 * removes rows from the dependent tables before the cataloginfo row, then clears that catalog from
 * all four caches. Every database method logs an SQLException and rethrows it as RWDBSQLException.
 * The static initialisers size the caches from the catalog count and set the delete and name-check
 * SQL.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.cache.RWLRUCache;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.LdapDBO;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.utility.AesEncrypter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CatalogDAO {
	
	/**
	 * Both catalog selects return id, name, dialect, displayname, hive in that order, and
	 * getCatalogById and getCatalogByName read them by position; selectAllCatalog puts hive before
	 * displayname instead.
	 */
	public static final String selectCatalogById = "SELECT id, name, dialect, displayname, hive FROM cataloginfo WHERE id = ?";
	
	public static final String selectCatalogByName = "SELECT id, name, dialect, displayname, hive FROM cataloginfo WHERE name = ?";
	
	/**
	 * Routes an ldap setting to the application entry in getLdapInfo; for example
	 * r2w.ldap.credentials.app goes there, while r2w.ldap.credentials goes to the end-user entry.
	 */
	private static final String APP_SUF = ".app"; 
	
	private static Logger logger = LoggerFactory.getRegisteredLogger(CatalogDAO.class ,
			"(C) Copyright 2014 Example Vendor Ltd., Sampletown", "$Id$");
	
	/**
	 * Identifies this class to PreparedStatementLoggable in isCatalogNameBeingUsed.
	 */
	private static final Class<CatalogDAO> thisClass = CatalogDAO.class;

	//TODO:  make configurable?
	private static long STALE_TIME = 300000L;		//5 minutes
	/**
	 * Only catalogByName entries are checked against STALE_TIME, in getCachedCatalog; the by-id
	 * and hive caches have no age check here and are cleared only by deleteCatalog storing null.
	 */
	private static RWLRUCache<String,CatalogDBO> catalogByName = null;
	public static RWLRUCache<Integer, CatalogDBO> catalogById = null;
	public static RWLRUCache<String, String> hiveByName = null;
	public static RWLRUCache<Integer, String> hiveById = null;
	
	static {
		List<Integer> catalogids = null; 
		try {
			// Any Throwable from the catalog manager, including an Error, falls back to an empty
			// list, so all four caches are then created with size 0.
			catalogids = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogIds();
		} catch (Throwable t) {
			catalogids = new ArrayList<>(1);
		}

		catalogById = new RWLRUCache<Integer, CatalogDBO>(catalogids.size());
		catalogByName = new RWLRUCache<String,CatalogDBO>(catalogids.size());
		hiveByName = new RWLRUCache<String, String>(catalogids.size());
		hiveById = new RWLRUCache<Integer, String>(catalogids.size());

	}
	
	// ldap constants
	private static final String selectLdapInfo = 
			"SELECT name, value FROM catalogsettings WHERE catalogid = ? AND name LIKE '%ldap%'";

	/**
	 * sortname is displayname unless it is null or blank after ltrim; for example a displayname of
	 * spaces makes the row sort by name.
	 */
	private static final String selectAllCatalog = "SELECT id, name, dialect, hive, displayname, case when (displayname IS not null and ltrim(displayname) != '') then displayname " 
				+ "  else name   end sortname FROM cataloginfo ORDER BY sortname ";
	
	private static final String selectAllCatalogIds = "SELECT id FROM cataloginfo ";

	/**
	 * Both member counts exclude type 3 and enabled = 2 rows; memberInCatalog lowercases its
	 * parameters to match the lower(...) columns.
	 */
	private static final String memberInCatalogWithDomainSQL = "select count(name) from member where lower(name) = ? and type != 3 and lower(domain) = ? and enabled != 2";

	private static final String memberInCatalogWithoutDomainSQL = "select count(name) from member where lower(name) = ? and type != 3 and enabled != 2";

	private static final String selectAllLookupFromCatalogInfo = "select lookup from cataloginfo";
	private static final String selectCatNameFromJNDILookup = "select name from cataloginfo where lookup = ?";

	private static final String selectHiveLocationFromCatalogInfo = "select hive from cataloginfo where name = ?";
	private static final String selectHiveLocationFromCatalogInfoById = "select hive from cataloginfo where id = ?";

	/**
	 * Reading and writing both touch only folder row 3.
	 */
	private static final String selectCatalogMessage = "select message from folder where id = 3";

	private static final String setCatalogMessage = "UPDATE folder set message=? where id=3";
	
	/**
	 * These are assigned in the class's last static block, so they stay null while the first
	 * static block runs.
	 */
	private static String deleteFromCatalogInfo;
	private static String deleteFromCatalogDbInfo;
	private static String deleteFromCatalogSettings;
	private static String deleteFromIndexerLog;
	private static String deleteFromColumnDef;
	private static String deleteFromGlobalColumn;
	private static String deleteFromListView;
	private static String isCatalogNameBeingUsed;
	
	private CatalogDAO() {}


	public static CatalogDBO getCatalogById(R2WConnection conn, int catalogid) throws RWDBSQLException {
		logger.debug("getCatalogById, id: " + catalogid);
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		ResultSet rs = null;
		CatalogDBO catalog = null;
		
		// No age check on this cache: a cached catalog is reused without re-reading, and a null
		// from the cache counts as a miss that triggers a new query.
		catalog = catalogById.get(catalogid);

		if (catalog == null) {
			try {
				ps = conn.prepareStatement(selectCatalogById);
				ps.setInt(1, catalogid);
	
				rs = ps.executeQuery();
			    // Only the first matching row is read; with no match, catalog stays null.
			    if (rs.next()) {
			        catalog = new CatalogDBO();
			        catalog.setId(rs.getInt(1));
			        catalog.setName(rs.getString(2));
			        catalog.setDialect(rs.getString(3));
			        catalog.setDisplayName(rs.getString(4));
			        catalog.setHive(rs.getString(5));
			    }
			} catch ( SQLException e ) {
				logger.error("Error in getCatalogById: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps1, null);
				BaseDB.quietClose(ps, null);
			}
			// Stored even when null; because a cached null counts as a miss, a missing id is
			// queried again on every call.
			catalogById.put(catalogid, catalog);
		}

		return catalog;
	}

	public static CatalogDBO getCatalogByName(R2WConnection conn, String catalogName) throws RWDBSQLException {
		logger.debug("getCatalogByName, catalogName: " + catalogName);
		
		// Going through getCachedCatalog makes entries older than STALE_TIME reload from the
		// database.
		CatalogDBO catalog = getCachedCatalog(catalogName);
		
		if (catalog == null ) {
			try (PreparedStatement ps = conn.prepareStatement(selectCatalogByName)) {
				ps.setString(1, catalogName);
			    // The ResultSet is closed along with the statement when the try-with-resources
			    // block ends.
			    ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					catalog = new CatalogDBO();
					catalog.setId(rs.getInt(1));
					catalog.setName(rs.getString(2));
					catalog.setDialect(rs.getString(3));
					catalog.setDisplayName(rs.getString(4));
					catalog.setHive(rs.getString(5));
				}
			} catch ( SQLException e ) {
				logger.error("Error in getCatalogByName: ", e );
				throw new RWDBSQLException( e );
			} 
			// Refreshes only the name cache, with null when no row matched; catalogById is left as
			// it was.
			catalogByName.put(catalogName, catalog);
		}
		
		return catalog;
	}

	
	//Check to see if the catalog has been put in the cache - using the catalog's name
	public static CatalogDBO getCachedCatalog(String name) {
		
		CatalogDBO catalog = null;

		// Returns null both for a miss and for a stale entry.
		catalog = catalogByName.get(name);
		if (catalog != null) {
			//Stale entries are cleared to force a reload
			
			if ((System.currentTimeMillis() - catalog.getReadTime()) > STALE_TIME) {
				// Example: with STALE_TIME 300000 ms, an entry whose read time is T is served
				// through T+300000; at T+300001 it is overwritten with null, so getCatalogByName
				// queries again.
				catalogByName.put(name, null);;
				catalog = null;
			}
		}
		return catalog;
	}


	/*
	 * Reads the ldap settings of a catalog. Settings whose name ends in ".app" belong to the
	 * application entry, all others to the end-user entry. Credentials are decrypted.
	 */
		public static HashMap<Integer, Object> getLdapInfo(R2WConnection conn, int catalogId) throws RWDBSQLException {
			logger.debug("getLdapInfo, catalogId: " + catalogId);
		
			PreparedStatement ps = null;
			PreparedStatement ps1 = null;
			ResultSet rs = null;
			
			// The integer given to each LdapDBO equals the map key it is stored under at the end:
			// 1 for end-user, 2 for application.
			LdapDBO ldapcorp = new LdapDBO(1); // type 1 corp (end-user) type
			LdapDBO ldapapp = new LdapDBO(2); // type 2 app type
			HashMap<Integer, Object> map = new HashMap<Integer, Object>();
			
			try {
				ps = conn.prepareStatement(selectLdapInfo);
				ps.setInt(1, catalogId);
	
				rs = ps.executeQuery();
			    while ( rs.next() ) {
			    	// get the name/value pair
			    	String name = rs.getString(1);
			    	String value = rs.getString(2);
					
					// Only these two keys are decrypted; a failed decryption (null) is logged and
					// replaced by an empty string, so the caller never receives null for them.
					if ("r2w.ldap.credentials".equals(name) || "r2w.ldap.credentials.app".equals(name)) {
						String decryptedPassword = AesEncrypter.decrypt(value);
						if (decryptedPassword == null) {
							decryptedPassword = "";
							logger.error("Password decryption failed for LDAP Credentials.  Key:  " + name);
        				}
						value = decryptedPassword;
					}

			    	// see if this is an application settings
			    	if (name.endsWith(APP_SUF))
			    		ldapapp.setProperty(name, value);
			    	else
			    		ldapcorp.setProperty(name, value);
			    }
			} catch ( SQLException e ) {
				logger.error("Error in getLdapInfo: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps1, null);
				BaseDB.quietClose(ps, null);
			}
			// Both entries are always returned, even when no settings rows matched.
			map.put(new Integer(1), ldapcorp);
			map.put(new Integer(2), ldapapp);
			return map;
		}
		


		public static List<CatalogDBO> getAllCatalogs(R2WConnection conn) throws RWDBSQLException {
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			List<CatalogDBO> catalogDBOs = new ArrayList<CatalogDBO>();
			CatalogDBO catalog = null;
			try {
				ps = conn.prepareStatement(selectAllCatalog);
					
				rs = ps.executeQuery();
			    while ( rs.next() ) {
			        catalog = new CatalogDBO();
			        catalog = new CatalogDBO();
			        // Here column 4 is hive and column 5 is displayname, matching
			        // selectAllCatalog; rows arrive already ordered by sortname.
			        catalog.setId(rs.getInt(1));
			        catalog.setName(rs.getString(2));
			        catalog.setDialect(rs.getString(3));
			        catalog.setHive(rs.getString(4));
			        catalog.setDisplayName(rs.getString(5));
					catalogDBOs.add(catalog);
			    }
			} catch ( SQLException e ) {
				logger.error("Error in getAllCatalogs: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps, null);
			}

			return catalogDBOs;
		}
	
		public static List<Integer> getAllCatalogIds(R2WConnection conn) throws RWDBSQLException {
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			// Empty when cataloginfo has no rows; with no ORDER BY, the ids come in the database's
			// order.
			List<Integer> catalogIds = new ArrayList<Integer>();

			try {
				ps = conn.prepareStatement(selectAllCatalogIds);
					
				rs = ps.executeQuery();
			    while ( rs.next() ) {
					catalogIds.add(rs.getInt(1));
			    }
			} catch ( SQLException e ) {
				logger.error("Error in getAllCatalogIds: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps, null);
			}

			return catalogIds;
		}
	
		/** Method returns true if a member with the passed user name, and the passed domain
		 *  when one is given, exists that is not of type 3 and not marked deleted (enabled = 2).
		 *  Name and domain are compared case-insensitively.
		 * 
		 * @param conn
		 * @param user
		 * @param domain
		 * @return
		 * @throws RWDBSQLException
		 */
		public static boolean memberInCatalog(R2WConnection conn, String user, String domain) throws RWDBSQLException {
			PreparedStatement ps = null;
			ResultSet rs = null;
			boolean memberInCatalog = false;
			
			try {
				// A null domain selects the query without the domain filter, so the user matches
				// in any domain; user must be non-null because it is lowercased.
				if (domain != null) {
					ps = conn.prepareStatement(memberInCatalogWithDomainSQL);
					ps.setString(1, user.toLowerCase());
					ps.setString(2, domain.toLowerCase());
				} else {
					ps = conn.prepareStatement(memberInCatalogWithoutDomainSQL);
					ps.setString(1, user.toLowerCase());
				}
				
				rs = ps.executeQuery();
			    if ( rs.next() ) {
			    	// A count query yields one row; any count above zero means the member exists.
			    	if (rs.getInt(1) > 0)
			    		memberInCatalog = true;
			    	
			    }
			} catch ( SQLException e ) {
				logger.error("Error in memberInCatalog: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps, null);
			}

			return memberInCatalog;
		}
		
		public static List<String> getAllLookups(R2WConnection conn) throws RWDBSQLException {
			List<String> lookups = new ArrayList<String>();
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try {
				ps = conn.prepareStatement(selectAllLookupFromCatalogInfo);
		
				rs = ps.executeQuery();
			    while ( rs.next() ) {
			    	// A NULL lookup column is added as a null entry; order is the database's,
			    	// since there is no ORDER BY.
			    	lookups.add(rs.getString(1));
			    }
			} catch ( SQLException e ) {
				logger.error("Error in getAllLookups: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps, null);
			}
			
			return lookups;
		}
		
		public static String getCatalogNameFromJNDILookup(R2WConnection conn, String lookup) throws RWDBSQLException {
			String catalogName = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			
			try {
				ps = conn.prepareStatement(selectCatNameFromJNDILookup);
				ps.setString(1, lookup);
		
				rs = ps.executeQuery();
			    // If several catalogs share the lookup, only the first row returned is used; null
			    // when none match.
			    if ( rs.next() ) {
			    	catalogName = rs.getString(1);
			    }
			} catch ( SQLException e ) {
				logger.error("Error in getCatalogNameFromJNDILookup: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps, null);
			}

			return catalogName;
		}
		
		/**
		 * Caches the hive by catalog name with no age check; a null hive, whether found or cached,
		 * leads to a new query on each call.
		 */
		@Deprecated
		public static String getHiveLocation(R2WConnection conn, String catalogName) throws RWDBSQLException {
			String hiveLocation = null;
			PreparedStatement ps = null;
			ResultSet rs = null;

			hiveLocation = hiveByName.get(catalogName);

			if (hiveLocation == null) {
				try {
					ps = conn.prepareStatement(selectHiveLocationFromCatalogInfo);
					ps.setString(1, catalogName);
			
					rs = ps.executeQuery();
				    if ( rs.next() ) {
				    	hiveLocation = rs.getString(1);
				    }
				} catch ( SQLException e ) {
					logger.error("Error in getHiveLocation: ", e );
					throw new RWDBSQLException( e );
				} finally {
					BaseDB.quietClose(ps, null);
				}
				
				// hiveByName is filled independently of hiveById, so a lookup by name does not
				// fill the by-id cache.
				hiveByName.put(catalogName, hiveLocation);
			}

			return hiveLocation;
		}
		
		/**
		 * The by-id counterpart, with its own cache; deleteCatalog clears both hive caches for the
		 * deleted catalog.
		 */
		@Deprecated
		public static String getHiveLocation(R2WConnection conn, int catalogId) throws RWDBSQLException {
			String hiveLocation = null;
			PreparedStatement ps = null;
			ResultSet rs = null;

			hiveLocation = hiveById.get(catalogId);
			
			if (hiveLocation == null) {
				try {
					ps = conn.prepareStatement(selectHiveLocationFromCatalogInfoById);
					ps.setInt(1, catalogId);
			
					rs = ps.executeQuery();
				    if ( rs.next() ) {
				    	hiveLocation = rs.getString(1);
				    }
				} catch ( SQLException e ) {
					logger.error("Error in getHiveLocation: ", e );
					throw new RWDBSQLException( e );
				} finally {
					BaseDB.quietClose(ps, null);
				}
				
				hiveById.put(catalogId, hiveLocation);
			}

			return hiveLocation;
		}
			
		public static String getCatalogMessage(R2WConnection conn, int catalogId) throws RWDBSQLException {
			String message = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = conn.prepareStatement(selectCatalogMessage);
		
				rs = ps.executeQuery();
				// Null when folder row 3 is absent or its message column is null.
				if ( rs.next() ) {
			    	message = rs.getString(1);
			    }
			} catch ( SQLException e ) {
				logger.error("Error in getCatalogMessage: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps, null);
			}

			return message;
		}
	
		public static void setCatalogMessage(R2WConnection conn, int catalogId, String message) throws RWDBSQLException {
			PreparedStatement ps = null;
			try {
				ps = conn.prepareStatement(setCatalogMessage);
		    	ps.setString(1, message);
				// The update count is not checked: if folder row 3 does not exist, nothing is
				// written and no error is raised.
				ps.executeUpdate();
			} catch ( SQLException e ) {
				logger.error("Error in setCatalogMessage: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps, null);
			}
		}

		public static boolean deleteCatalog(R2WConnection  conn, int catalogId) throws RWDBSQLException {
			boolean deleteResult = false;
			PreparedStatement ps1 = null, ps2 = null, ps3 = null, ps4 = null, ps5 = null, ps6 = null, ps7 = null;
			try {
				// The name comes through the by-id cache because indexerlog and cataloginfo rows
				// are deleted by lowercased name, not by id.
				CatalogDBO catalog = CatalogDAO.getCatalogById(conn, catalogId);
				String catalogName = catalog.getName();
				
				ps1 = conn.prepareStatement(CatalogDAO.deleteFromIndexerLog);
				ps1.setString(1, catalogName.toLowerCase());
				ps1.executeUpdate();

				ps2 = conn.prepareStatement(CatalogDAO.deleteFromCatalogSettings);
				ps2.setInt(1, catalogId);
				ps2.executeUpdate();

				ps3 = conn.prepareStatement(CatalogDAO.deleteFromCatalogDbInfo);
				ps3.setInt(1, catalogId);
				ps3.executeUpdate();

				// columndef must go before listview, because its subquery finds the rows through
				// listview ids for this catalog; after the listview delete it would match nothing.
				ps4 = conn.prepareStatement(CatalogDAO.deleteFromColumnDef);
				ps4.setInt(1, catalogId);
				ps4.executeUpdate();
				
				ps5 = conn.prepareStatement(CatalogDAO.deleteFromGlobalColumn);
				ps5.setInt(1, catalogId);
				ps5.executeUpdate();

				ps6 = conn.prepareStatement(CatalogDAO.deleteFromListView);
				ps6.setInt(1, catalogId);
				ps6.executeUpdate();
				
				// The cataloginfo row goes last, after every table keyed by its id or name. The
				// cache entries for this catalog are then cleared by storing null.
				ps7 = conn.prepareStatement(CatalogDAO.deleteFromCatalogInfo);
				ps7.setString(1, catalogName.toLowerCase());
				ps7.executeUpdate();
				catalogById.put(catalogId, null);
				catalogByName.put(catalogName, null);
				hiveById.put(catalogId, null);
				hiveByName.put(catalogName, null);
				
				// Reached only after every delete has run; a failure throws instead, so this
				// method returns true or throws.
				deleteResult = true;
				
			} catch ( SQLException e ) {
				logger.error("Error in deleteCatalog: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps1, null);
				BaseDB.quietClose(ps2, null);
				BaseDB.quietClose(ps3, null);
				BaseDB.quietClose(ps4, null);
				BaseDB.quietClose(ps5, null);
				BaseDB.quietClose(ps6, null);
				BaseDB.quietClose(ps7, null);
			}
			return deleteResult;
		}
		
		public static boolean isCatalogNameBeingUsed(R2WConnection conn, int catalogId, String catalogName) throws RWDBSQLException {
			PreparedStatementLoggable ps = null;
			ResultSet rs = null;
			boolean result = false;
			try {
				ps = new PreparedStatementLoggable(thisClass, conn, CatalogDAO.isCatalogNameBeingUsed);
				
				// Example: catalogId 5 checking "Sales" returns true if catalog 7 has the name or
				// displayname "sales". Passing an id that no row has checks against every catalog.
				ps.setString(1, catalogName.toLowerCase());
				ps.setString(2, catalogName.toLowerCase());
				ps.setInt(3, catalogId);
				
				rs = ps.executeQuery();
				
				// Any returned row means another catalog already uses the name.
				if (rs.next())
					result = true;
						
			} catch ( SQLException e ) {
				logger.error("Error in isCatalogNameBeingUsed: ", e );
				throw new RWDBSQLException( e );
			} finally {
				BaseDB.quietClose(ps, null);
			}
			
			return result;	
		}
	


		static {
			// Runs last among the static initialisers; the name-based deletes compare lower(...)
			// columns with the lowercased name that deleteCatalog passes.
			CatalogDAO.deleteFromCatalogInfo = "delete from cataloginfo where lower(name) = ?";
			
			CatalogDAO.deleteFromCatalogDbInfo = "delete from catalogdbinfo where cataloginfoid = ?";
			
			CatalogDAO.deleteFromCatalogSettings = "delete from catalogsettings where catalogid = ?";
			
			CatalogDAO.deleteFromIndexerLog = "delete from indexerlog where lower(catalog_name) = ?";
			
			// Deletes the column definitions of every list view belonging to the catalog.
			CatalogDAO.deleteFromColumnDef = " delete from columndef where listviewid in(select id from listview where catalogid = ?)";
			
			CatalogDAO.deleteFromGlobalColumn = "delete from globalcolumn where catalogid = ?";
			
			CatalogDAO.deleteFromListView = "delete from listview where catalogid = ?";
			
			// One parameter is checked against both name and displayname, ignoring case, and the
			// catalog's own id is excluded.
			CatalogDAO.isCatalogNameBeingUsed = "select id from cataloginfo where (lower(name)=? or lower(displayname)=?) and id != ?";

		}
	
}
