/*
 * Runs document searches over a catalog database and its content index, turns user search text
 * into SQL condition fragments, and manages saved searches and cached result lists. A search
 * (doSearch, WS_doSearch or doRPSSearch) first rejects criteria with unpaired double quotes. If
 * the criteria have no id yet, it stores them as a saved search to get one. It then runs either
 * the free-text path or a regular path that joins per-field clauses with and, optionally
 * intersecting database hits with index hits. The whole trimmed list is cached per catalog under
 * SEARCH_ plus the search id and callers get one 1-based page, while retrieveResults and the
 * version lookups read that cache and rerun the saved search on a miss. The clause builders read
 * two per-thread values, the database dialect and the implied-wildcard flag, so each search path
 * sets both from the catalog before building, and a direct caller of a builder must do the same.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.db.PubProfileDAO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.MetadataBO;
import com.rensafen.r2w.domain.bo.SearchCriteriaBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.CategoryDBO;
import com.rensafen.r2w.domain.dbo.FolderContentAccessDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.KeywordDBO;
import com.rensafen.r2w.domain.dbo.KeywordValueDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dbo.SearchCriteriaDBO;
import com.rensafen.r2w.domain.dto.PublicationSearchResultDTO;
import com.rensafen.r2w.domain.dto.SearchResultDTO;
import com.rensafen.r2w.domain.dto.VersionSearchResultDTO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.domain.transformer.MetadataTransformer;
import com.rensafen.r2w.domain.transformer.SearchTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateSavedSearchException;
import com.rensafen.r2w.infrastructure.exception.data.MissingCacheException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.data.SearchIDCantBeModifiedException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SavedSearchServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SearchCriteriaMalformedException;
import com.rensafen.r2w.infrastructure.exception.service.SearchCriteriaOddNbrOfDblQuotesException;
import com.rensafen.r2w.infrastructure.exception.service.SearchServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.dao.CategoryDAO;
import com.rensafen.r2w.persistence.dao.DocumentDAO;
import com.rensafen.r2w.persistence.dao.KeywordDAO;
import com.rensafen.r2w.persistence.dao.PublicationDAO;
import com.rensafen.r2w.persistence.dao.SearchDAO;
import com.rensafen.r2w.service.AuthorizationService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.settings.CoreSettingsManager;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;
import com.rensafen.r2w.settings.db.SettingsDB;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.webservices.indexer.SearchHit;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

import redwood.wachabe.utility.Messages;
import redwood.wachabe.utility.PerformanceTimer;

/**
 * Every member is static except the constructor and reinit; shared state is the static cache
 * manager, the naming lock with its last written name, and two ThreadLocals that carry dialect and
 * wildcard choice from the search entry points down to the clause builders.
 */
public class SearchManager {

	/**
	 * Single handler used by every method to open catalog connections (plain or transactional, by
	 * id or by name) and to look up a catalog's database dialect.
	 */
	private static RWDBHandler _rwdbHandler = new RWDBHandler();

	private static Logger logger = LoggerFactory.getRegisteredLogger(SearchManager.class,
			                "(C) Copyright 2014 Example Vendor, Sample City", "$Id$");
	/**
	 * Prefix of every cache key; a search with id 57 is stored and looked up as SEARCH_57.
	 */
	private static final String CACHE_SEARCH = "SEARCH_";
	/**
	 * Fallback cap on the number of results kept when the catalog setting r2w.max.search.results
	 * is missing, not numeric or unreadable.
	 */
	private static final int DEFAULT_SEARCH_RESULTS = 200;
	/**
	 * Upper position used when the whole-list retrieveResults has to rerun a search, so the rerun
	 * asks doSearch for positions 1 to 500.
	 */
	private static final int MAX_SEARCH_RESULTS = 500;
	/**
	 * Name of the cache region passed to every add, retrieve and remove call together with the
	 * catalog id.
	 */
	private static final String cacheManagerId = "SEARCH";
	/**
	 * Per-thread implied-wildcard flag, true by default. When on, getSearchableString wraps each
	 * word in * and the LIKE builders escape underscores. The search paths set it from the catalog
	 * setting r2w.enable.implied.wildcards at their start, so a value left by an earlier call on
	 * the same thread does not reach their clauses.
	 */
	private static final ThreadLocal<Boolean> isWildcardSearch = ThreadLocal.withInitial(() -> true);
	/**
	 * Per-thread dialect name read by the field and date builders to choose escaping and date
	 * syntax; it starts as sqlserver and each search path stores the catalog's own dialect here
	 * before building clauses.
	 */
	private static final ThreadLocal<String> databaseDialect = ThreadLocal.withInitial(() -> "sqlserver");
	/**
	 * The implied wildcard character added by getSearchableString and
	 * getSearchableStringForContentSearch and turned into % by the LIKE builders.
	 */
	private static final char wildcardConstant = '*';
	/**
	 * Lock object that makes reading and writing lastSearchTimeWritten a single step across
	 * threads.
	 */
	private static Object SEARCH_NAME_SYNCH = new Object();
	/**
	 * Last generated search name across all members and threads; doSearch and WS_doSearch read and
	 * write it only inside the SEARCH_NAME_SYNCH lock, while doRPSSearch does not use it.
	 */
	private static String lastSearchTimeWritten = "";
	/**
	 * Shared result cache; entries are keyed by region SEARCH, catalog id and SEARCH_ plus the
	 * search id, and hold whole trimmed result lists.
	 */
	private static RWCacheManager cacheManager = new RWCacheManager(); 
	
	/**
	 * Constructing an instance only changes the calling thread's wildcard flag; all other members
	 * are static, and the search paths reset that flag from the catalog setting before they build
	 * clauses.
	 */
	public SearchManager() {
		super();
		isWildcardSearch.set(CoreSettingsManager.getSystemSetting("r2w.implied.wildcard")
										      .equalsIgnoreCase("true"));
		isWildcardSearch.set(true);
	}
	
	/**
	 * Re-reads the system setting r2w.implied.wildcard into the calling thread's flag; any value
	 * other than true, ignoring case, turns implied wildcards off for later builder calls on this
	 * thread until a search path overwrites it from the catalog setting.
	 */
	public void reinit() {
		isWildcardSearch.set(CoreSettingsManager.getSystemSetting("r2w.implied.wildcard")
		.equalsIgnoreCase("true"));		
	}
	
	/**
	 * Lets a caller that uses the builders directly choose implied wildcards for its own thread;
	 * with false, getSearchableString leaves smith as smith instead of *smith*.
	 */
	public static void setIsWildcardSearch(boolean wildcardSearch) {
		isWildcardSearch.set(wildcardSearch);
	}
	
	/**
	 * Stores criteria as a saved search after a name uniqueness check and returns the new row id,
	 * which doSearch and its variants use as cache key. A duplicate name throws
	 * DuplicateSavedSearchException; every other failure rolls back and becomes
	 * SavedSearchServiceException.
	 */
	public static int createSavedSearch(int catalogId, int memberId, SearchCriteriaBO bo) 
			throws DuplicateSavedSearchException, SavedSearchServiceException {
	
		SearchCriteriaDBO dbo = SearchTransformer.getSavedSearchDBO(bo, memberId);
		R2WConnection conn = null;
		String dialect = null;
		int savedSearchId = -1;
		try {
			// A transactional connection is used so the insert takes effect only on the commit
			// below, and the catch can roll it back on any failure.
			conn = _rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
			// The dialect is kept on the thread because the DAO insert takes it as a string and
			// later builders on this thread read the same value.
			databaseDialect.set(_rwdbHandler.getCatalogDatabaseDialect(catalogId).getName());
			String searchName = dbo.getSearchName();
			// The duplicate check opens its own connections through getSavedSearches, compares
			// case-insensitively and includes shared saved searches, whose names are translated
			// for the member's locale.
			boolean isSavedSearchExists = isSearchNameExists(catalogId, memberId, searchName);
			if (isSavedSearchExists)
				throw new DuplicateSavedSearchException(searchName);
			
			savedSearchId = SearchDAO.createSavedSearch(conn, dbo, databaseDialect.get());
			conn.commit();
		} catch (DuplicateSavedSearchException e) {
			// Rethrown unchanged so the caller gets the clashing name; no insert has run on this
			// connection yet, so nothing is rolled back here.
			throw e;
		}		
		catch (Throwable e) {
			// Every other failure, unchecked ones included, is rolled back quietly before
			// wrapping, so a failed insert surfaces as SavedSearchServiceException and not as an
			// id.
			BaseDB.quietRollback(conn);
			logger.error("Error in createSavedSearch: ", e);
			throw new SavedSearchServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return savedSearchId;
	}

	/**
	 * Opens a plain catalog connection by id and lets SearchDAO create the shared saved searches;
	 * both checked exceptions are logged and rethrown unchanged, and the connection is closed
	 * quietly in every case.
	 */
	public static void createSharedSavedSearches(int catalogId) throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			SearchDAO.createSharedSavedSearches(conn);
		} catch (RWDBSQLException e) {
			logger.error("Error in createSharedSavedSearches: ", e);
			throw e;			
		} catch (RWDataSourceException e) {
			logger.error("Error in createSharedSavedSearches: ", e);
			throw e;		
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	/**
	 * Same as the id overload but resolves the catalog connection by name, for callers that hold
	 * only the catalog name.
	 */
	public static void createSharedSavedSearches(String catalogName) throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			SearchDAO.createSharedSavedSearches(conn);
		} catch (RWDBSQLException e) {
			logger.error("Error in createSharedSavedSearches: ", e);
			throw e;			
		} catch (RWDataSourceException e) {
			logger.error("Error in createSharedSavedSearches: ", e);
			throw e;		
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Deletes the saved search row with this id on a non-transactional connection; a cached result
	 * list stored under SEARCH_ plus the same id is not touched by this method.
	 */
	public static void deleteSavedSearch(int catalogId, int id) throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			SearchDAO.deleteSavedSearch(conn, id);
		} catch (RWDBSQLException e) {
			logger.error("Error in deleteSavedSearch: ", e);
			throw e;			
		} catch (RWDataSourceException e) {
			logger.error("Error in deleteSavedSearch: ", e);
			throw e;		
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}

	/**
	 * Matches one free-text string against author, title, subject and publication name with or,
	 * then adds content-index hits for the same text. Returns null when freeText is empty;
	 * otherwise the DAO list with the content results appended at its end, with no merging of
	 * publications found by both.
	 */
	public static List<PublicationSearchResultDTO> doFreeTextSearch(int memberId, CatalogDBO catalog, 
			String freeText, boolean isAuthorizedToManageCatalog, int sortOrder) 
			throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		List<PublicationSearchResultDTO> dbResults = null;
		List<PublicationSearchResultDTO> contentResults = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog.getName());
			// Both per-thread values are set here because getValidSearchQueryForField reads them
			// while building the four clauses below; the wildcard flag comes from the catalog
			// setting r2w.enable.implied.wildcards.
			databaseDialect.set(_rwdbHandler.getCatalogDatabaseDialect(catalog.getId()).getName());	
			isWildcardSearch.set(SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(), "r2w.enable.implied.wildcards"));
			 
			StringBuffer sql = new StringBuffer();
			if (freeText.length() != 0) {
				// Doubling single quotes keeps a name such as O'Brien inside the quoted SQL
				// literal as O''Brien; only the database clauses use this copy, the content search
				// below gets the original text.
				String modifiedFreeText = freeText.replace("'", "''"); 
				// Text made only of asterisks, or a pair of quotes with nothing between, adds no
				// field clause, so the DAO receives an empty condition string while the content
				// search still runs.
				if (!StringUtil.isStringOnlyAsterisks(modifiedFreeText) && 
				    !modifiedFreeText.equalsIgnoreCase("\"\"")) {							    				  
					// All four clauses come from the same tokens; with wildcards on, input smith
					// gives version.author like '%smith%' here and the matching like tests on the
					// other fields, joined by or.
					sql.append(getValidSearchQueryForField("version.author", modifiedFreeText));											
					if (sql.length() > 0)
						sql.append(" or ");
					
					sql.append(getValidSearchQueryForField("version.title", modifiedFreeText));
					if (sql.length() > 0)
						sql.append(" or ");
					
					sql.append(getValidSearchQueryForField("version.subject", modifiedFreeText));
					if (sql.length() > 0)
						sql.append(" or ");				
					
					sql.append(getValidSearchQueryForField("publication.name", modifiedFreeText));
				}
				// The zeros, -1 and empty string fill the keyword count, category count, approver
				// status and approver participant arguments that doRegularSearch passes, and the
				// final -1 takes the place of the document type.
				dbResults = SearchDAO.getDBSearchResults(conn, databaseDialect.get(), isAuthorizedToManageCatalog, memberId, 
																		sql.toString(), sortOrder, 0, 0, -1, "", catalog.getId(), -1);
				// getContentSearchResults returns null when the text is empty, the index returns
				// no hit array, or it fails before building its list, so null is checked before
				// appending.
				contentResults = getContentSearchResults(catalog,memberId, freeText);

				if (contentResults != null)
					dbResults.addAll(contentResults);
			}
		} catch (RWDBSQLException e) {
			logger.error("Error in doFreeTextSearch: ", e);
			throw e;			
		} catch (RWDataSourceException e) {
			logger.error("Error in doFreeTextSearch: ", e);
			throw e;		
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return dbResults;
	}
	
	private static AuthorizationService getAuthService() {
		return ServiceFactory.getInstance().getAuthorizationService();
	}
	
	/**
	 * Runs a publication-level search, caches the whole trimmed result under the search id and
	 * returns only positions from to to (1-based, inclusive) plus the total count. Criteria with
	 * an id below 1 are first stored as a saved search so the cache key and later retrieveResults
	 * calls have an id; a failed save is logged and the search still runs.
	 */
	public static SearchResultDTO doSearch(MemberBO member, int catalogId, SearchCriteriaBO searchCriteria, int from, int to) 
						throws SearchCriteriaMalformedException, SearchServiceException, SearchCriteriaOddNbrOfDblQuotesException {

		List<PublicationSearchResultDTO> finalResults = null;
		//Validate the search query before we carry out.
		validateSearchCriteria(searchCriteria);
		
		// Both permissions are read once: all-personal-folders changes folder handling in
		// doRegularSearch, and view-all-content is passed to the DAOs.
		boolean memberAuthorizedToAccessAllPersonalFolders = getAuthService().isAuthorizedToAccessAllPersonalFolders(member);
		boolean memberAuthorizedToViewAllContent = getAuthService().isAuthorizedToViewContentAll(member);
		int searchCriteriaId = searchCriteria.getId();
		
		CatalogDBO catalog = null;
		try {
			catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
			
			//If the member has performed a search, but does not have the searchCriteriaId in our cache,
			//save the search to the db and use the id.
			try {
				// Ids below 1 mark criteria never stored; a stored search rerun through
				// retrieveResults keeps its id and is not saved a second time.
				if (searchCriteriaId < 1) {
					logger.debug(" This is a new search. Saving it");
					// Unnamed searches get a generated name so the row passes the duplicate-name
					// check; member 42 gets 42: followed by the time in yyyy-MM-dd hh:mm:ss.SSS.
					if (searchCriteria.getSearchName() == null || searchCriteria.getSearchName().length() == 0) {
						
						String searchName = "";
						// Inside the lock, two back-to-back requests that format the same name in
						// the same millisecond cannot both keep it, because the second sees it in
						// lastSearchTimeWritten.
						synchronized(SEARCH_NAME_SYNCH) {
							Date today = Calendar.getInstance().getTime();
							DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
							searchName = member.getId() + ":" + dateFormat.format(today);
							
							if (lastSearchTimeWritten.equalsIgnoreCase(searchName)) {
								// Sleeping one millisecond moves the clock past the repeated
								// value, so the regenerated name differs from the last one
								// written.
								Thread.sleep(1); //Quick sleep of 1 ms.
								searchName = member.getId() + ":" + dateFormat.format(Calendar.getInstance().getTime());
							}
							lastSearchTimeWritten = searchName;
						}
						searchCriteria.setSearchName(searchName);
						// Generated names mark the search as not saved; the check after
						// createSavedSearch uses this flag to clear the name again.
						searchCriteria.setSavedSearch(false);
					}
	
					searchCriteriaId = SearchManager.createSavedSearch(catalogId, member.getId(), searchCriteria);
	
					// After the insert the generated name is cleared on the caller's criteria
					// object, while the stored row keeps it.
					if (!searchCriteria.isSavedSearch())
						searchCriteria.setSearchName("");
				}
			} catch(Throwable e) {
				// Any failure while saving is only logged at debug level; searchCriteriaId keeps
				// its original value, so the results are still cached, but under that unsaved id.
				logger.debug("Error in doSearch: Exception hitting cache. Going the non-cache route now: ", e);
			}

			// Non-empty free text takes precedence: all other fields in the criteria are then
			// ignored and the free-text path runs instead of doRegularSearch.
			if (searchCriteria.getFreeText() != null &&  searchCriteria.getFreeText().length() > 0) {
				finalResults = doFreeTextSearch(member.getId(), catalog, searchCriteria.getFreeText(), memberAuthorizedToViewAllContent,searchCriteria.getSortCode());
			} else {			
				finalResults = doRegularSearch(member, catalog, searchCriteria, memberAuthorizedToAccessAllPersonalFolders, memberAuthorizedToViewAllContent);
			}
			
			// The catalog setting r2w.max.search.results caps the list; if it cannot be read or
			// parsed, 200 is used, so 250 hits are cut to 200.
			int maxSearchResults = DEFAULT_SEARCH_RESULTS;
			
			try {
				//Get the initialization setting
				maxSearchResults = getMaxSearchResults(catalog.getId());
			} catch(Throwable e) {
				logger.debug("Error in doSearch: Using the default max search size of " + DEFAULT_SEARCH_RESULTS + ": ", e);
			}

			//Trim to size
			finalResults = SearchManager.trimToSize(finalResults, maxSearchResults);
		} catch (Throwable e) {
			// Every failure from the catalog lookup through trimming, unchecked ones included,
			// becomes SearchServiceException, and nothing is cached in that case.
			logger.error("Error in doSearch:  ", e);
			throw new SearchServiceException(e);
		}

		// Two DTOs are built: the cached one holds the whole trimmed list and the returned one
		// only the requested page; both report the full size, so 120 hits with from=1 and to=25
		// return 25 entries and a total of 120.
		SearchResultDTO result = new SearchResultDTO(); 
		SearchResultDTO cachedResult = new SearchResultDTO(); 
		cachedResult.setId(searchCriteriaId);
		cachedResult.setPublicationSearchResults(finalResults);
		cachedResult.setTotalSize((finalResults != null) ? finalResults.size() : 0);
		
		result.setId(searchCriteriaId);
		result.setPublicationSearchResults(getResultsInRange(finalResults, from, to));
		result.setTotalSize((finalResults != null) ? finalResults.size() : 0);
		
		// The entry is keyed by catalog id and SEARCH_ plus the id, for example SEARCH_57, which
		// is where retrieveResults and removeVersionFromSearchCache look; a missing cache region
		// is only logged and the page is still returned.
		try {
		//Store this in the cache
			cacheManager.addToCache(cacheManagerId, catalogId, CACHE_SEARCH + searchCriteriaId, cachedResult);
		} catch(MissingCacheException e) {
			logger.info("Unable to add to cache manager:SEARCH", e);
		}
		
		return result;
	}

	
	/**
	 * Version-level counterpart of doSearch: results are VersionSearchResultDTO entries from
	 * doRPSRegularSearch, free text plays no part, and both DTOs are flagged as carrying version
	 * results before caching.
	 */
	public static SearchResultDTO doRPSSearch(MemberBO member, int catalogId, SearchCriteriaBO searchCriteria, int from, int to) 
								throws SearchCriteriaMalformedException, SearchServiceException, SearchCriteriaOddNbrOfDblQuotesException {

		List<VersionSearchResultDTO> finalResults = null;
		//Validate the search query before we carry out.
		validateSearchCriteria(searchCriteria);
		
		boolean memberAuthorizedToViewAllContent = getAuthService().isAuthorizedToViewContentAll(member);
		int searchCriteriaId = searchCriteria.getId();

		CatalogDBO catalog = null;
		try {
			catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
			
			//If the member has performed a search, but does not have the searchCriteriaId in our cache,
			//save the search to the db and use the id.
			try {
				if (searchCriteriaId < 1) {
					logger.debug(" This is a new search. Saving it");
					// Generated names here have second precision, such as 42: plus yyyy-MM-dd
					// hh:mm:ss, and are built without the lock and last-name comparison used in
					// doSearch.
					if (searchCriteria.getSearchName() == null || searchCriteria.getSearchName().length() == 0) {
						Date today = Calendar.getInstance().getTime();
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
						String searchName = member.getId() + ":" + dateFormat.format(today);
	
						searchCriteria.setSearchName(searchName);
						searchCriteria.setSavedSearch(false);
					}
	
					searchCriteriaId = SearchManager.createSavedSearch(catalogId, member.getId(), searchCriteria);
	
					if (!searchCriteria.isSavedSearch())
						searchCriteria.setSearchName("");
				}
			} catch(Throwable e) {
				logger.debug("Error in doSearch: Exception hitting cache. Going the non-cache route now: ", e);
			}

			// There is no free-text branch; doRPSRegularSearch builds its condition only from
			// title, additional info, the date window, document status and the fixed rps
			// extension.
			finalResults = doRPSRegularSearch(member, catalog, searchCriteria, memberAuthorizedToViewAllContent);
			int maxSearchResults = DEFAULT_SEARCH_RESULTS;
			
			try {
				//Get the initialization setting
				maxSearchResults = getMaxSearchResults(catalog.getId());
			} catch(Throwable e) {
				logger.debug("Error in doSearch: Using the default max search size of " + DEFAULT_SEARCH_RESULTS + ": ", e);
			}

			//Trim to size
			finalResults = SearchManager.trimToSizeRPS(finalResults, maxSearchResults);
		} catch (Throwable e) {
			logger.error("Error in doSearch:  ", e);
			throw new SearchServiceException(e);
		}

		SearchResultDTO result = new SearchResultDTO(); 
		SearchResultDTO cachedResult = new SearchResultDTO(); 
		cachedResult.setId(searchCriteriaId);
		cachedResult.setVersionSearchResults(finalResults);
		cachedResult.setTotalSize((finalResults != null) ? finalResults.size() : 0);
		// The flag tells consumers that the version list, not the publication list, carries the
		// hits; note that getSearchResultFromCache copies only the id, the size and the
		// publication list when it reads an entry back.
		cachedResult.setProcessVersionSearchResult(true);
		
		result.setId(searchCriteriaId);
		result.setVersionSearchResults(getResultsInRangeRPS(finalResults, from, to));
		result.setTotalSize((finalResults != null) ? finalResults.size() : 0);
		result.setProcessVersionSearchResult(true);
		
		try {
		//Store this in the cache
			cacheManager.addToCache(cacheManagerId, catalogId, CACHE_SEARCH + searchCriteriaId, cachedResult);
		} catch(MissingCacheException e) {
			logger.info("Unable to add to cache manager:SEARCH", e);
		}
		
		return result;
	}

	/**
	 * Queries the catalog's content index and turns the hits into publication entries holding the
	 * versions the member may see. The query has the form contents:(text), so input report with
	 * wildcards on becomes contents:(report*).
	 */
	public static List<PublicationSearchResultDTO> getContentSearchResults(CatalogDBO catalog,int memberId, String contents) {
		SearchHit[] hits = null;
		R2WConnection conn = null;
		List<PublicationSearchResultDTO> contentsResults = null;
		contents = StringUtil.getSafeString(contents);		
		contents = getSearchableStringForContentSearch(contents);
		// Input that is empty after trimming skips the index entirely and the method returns null.
		if(contents.length()!=0){
		String queryString = "contents:(" + contents + ")";
		
		PerformanceTimer t = new PerformanceTimer();
		logger.debug("calling search with query:"+queryString+"catalog name:"+catalog.getName());													
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog.getId());
			databaseDialect.set(_rwdbHandler.getCatalogDatabaseDialect(catalog.getId()).getName());
			// The member is loaded as a full MemberBO because the per-version content-access
			// decision below needs it, not just the id.
			MemberBO member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance()
					.getMemberById(catalog.getId(), memberId));
			t.start();
			hits = IndexerManager.searchIndex(catalog.getName(), queryString);
			t.stop();
			logger.info("Lucene search time: " + t.durationInMilliseconds() + 
					" hits count " + ((hits != null) ? hits.length : 0));
		
			//Create the results			
			if(hits!=null){
				logger.info( " hits count " + hits.length);
				contentsResults = new ArrayList<PublicationSearchResultDTO>();
				// Hits are grouped by publication id and each hit's document id is mapped to a
				// version id, so two hits on documents of one publication give one entry with two
				// version ids.
				HashMap<Integer, List<Integer>> tempMap1 =new HashMap<Integer, List<Integer>>();
				for(int i=0;i<hits.length;i++){
					// Ids arrive as strings; a non-numeric one throws into the catch below, and
					// the method then returns the still-empty list created above.
					Integer publicationId = Integer.parseInt(hits[i].getPubId());	
					Integer documentId = Integer.parseInt(hits[i].getDocId());
				    List<Integer> versionList = tempMap1.get(publicationId);
				    if(versionList == null){
				    	versionList = new ArrayList<Integer>();
				    }
				    versionList.add(PublicationDAO.getVersionIdByDocumentId(conn, databaseDialect.get(), memberId, documentId, false));
				    tempMap1.put(publicationId,versionList);
				    
				}	
				
				if (tempMap1 != null && tempMap1.size()>0) {
		        	 Iterator<?> iter = tempMap1.entrySet().iterator();
		        	 // One sorted set holding page 1 is created per call and handed to every
		        	 // version entry below, so all entries share that one set instance; mutating
		        	 // it through any entry changes them all.
		        	 TreeSet<Integer> pageNumberSet = new TreeSet<Integer>();
		        	 pageNumberSet.add(Integer.valueOf(1));
		        	 while (iter.hasNext()) {
		                 Map.Entry<?, ?> pairs = (Map.Entry<?, ?>)iter.next();
		                 Integer publicationId = (Integer)pairs.getKey();
		                 List<Integer> versionIds = (List<Integer>)pairs.getValue();
		                 // Only the first version of the publication decides the content access
		                 boolean hasContentAccess = true;
		                 for (int versionId : versionIds) {
		                  // Whether content access must be checked is decided per version and
		                  // passed to the lookup; a null publication means the member may not see
		                  // it, and the whole publication is then skipped.
		                  boolean doContentAccessCheck = getAuthService().isContentAccessCheckRequiredForVersion(member, versionId); 
		                  PublicationDBO dbo = PublicationManager.getPublicationByVersionId(conn, memberId, catalog.getId(), versionId, doContentAccessCheck);
		                  if (dbo == null) {
		                   hasContentAccess = false;
		                   break;
		                  } else {
		                   hasContentAccess = true;                 
		                   break;
		                  }
		                 }

		                 if(!hasContentAccess)
		                  continue;
		                 //Sort the version ids by create date
		                 List<Integer> sortedVersionIds = PublicationDAO.getSortedVersionIdsByCreateDate(conn, versionIds);
		                 PublicationSearchResultDTO publicationSearchResultDTO = new PublicationSearchResultDTO();
		        	     List<VersionSearchResultDTO> versions = new ArrayList<VersionSearchResultDTO>();		        		
		        	     for (Integer versionId : sortedVersionIds) {
		        	    	 if(versionId.intValue()>2) {
		                         VersionSearchResultDTO versionSearchResultDTO = new VersionSearchResultDTO();
		                         versionSearchResultDTO.setId(versionId);
		                         versionSearchResultDTO.setPageNumbers(pageNumberSet);
		                         versions.add(versionSearchResultDTO);
		        	    	 }
		        	      }
		        	      publicationSearchResultDTO.setId(publicationId);
		        	      publicationSearchResultDTO.setVersionSearchResults(versions);
		        	      contentsResults.add(publicationSearchResultDTO);			                			                 
		                }		                
		         }
			}
		} catch(Throwable e) {
			// Any failure, index errors included, is logged with the query and catalog name and
			// not rethrown; the caller gets null or the entries built before the failure.
			logger.error("Error in getContentSearchResults: Search failed for Query:"+queryString+" catalogname:"+catalog.getName()+". ", e);
		}finally {
			BaseDB.quietCloseConnection(conn);
		}
		}
		return contentsResults;
	}
	
	/**
	 * Counts keyword values, not keyword ids: {3=[a, b], 7=[c]} gives 3, the same number of kn/kv
	 * alias pairs getValidSearchQueryForKeywords generates for that map.
	 */
	public static int getKeywordSearchCount(Map<Integer, List<String>> keywords)
	{
		int counter = 0;
		if (keywords == null || keywords.isEmpty())
        {
        	return 0;
        }
        Map.Entry<Integer, List<String>> entry = null;
        List<String> keywordValues = null;
        String fieldValue = null;
        for (Map.Entry<Integer, List<String>> aKeyword : keywords.entrySet()) {
            entry = aKeyword;
            keywordValues = entry.getValue();
            
            for (String aValue : keywordValues) {
                fieldValue = aValue;
                counter = counter+1;
            }
        }
        return counter;
	}

	/**
	 * Loads one saved search by id and converts it; the connection is closed before the
	 * conversion, which works on the already loaded DBO.
	 */
	public static SearchCriteriaBO getSavedSearch(int catalogId, int id) 
		throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		SearchCriteriaDBO savedSearch = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			savedSearch = SearchDAO.getSavedSearch(conn, id);
		} catch (RWDBSQLException e) {
			logger.error("Error in getSavedSearch: ", e);
			throw e;			
		} catch (RWDataSourceException e) {
			logger.error("Error in getSavedSearch: ", e);
			throw e;		
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return SearchTransformer.getSearchCriteriaBO(savedSearch);		
	}
	
	/**
	 * Looks a saved search up by owner id and name through the DAO; unlike isSearchNameExists,
	 * shared-search message keys are not translated here.
	 */
	public static SearchCriteriaBO getSavedSearch(int catalogId, int userid, String savedSearchName) 
		throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		SearchCriteriaDBO savedSearch = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			savedSearch = SearchDAO.getSavedSearch(conn, userid, savedSearchName);
		} catch (RWDBSQLException e) {
			logger.error("Error in getSavedSearch: ", e);
			throw e;			
		} catch (RWDataSourceException e) {
			logger.error("Error in getSavedSearch: ", e);
			throw e;		
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return SearchTransformer.getSearchCriteriaBO(savedSearch);		
	}
			
	/**
	 * Returns the member's saved searches, plus the shared ones when includeSharedSavedSearches is
	 * true; on a failure the checked exception propagates and the preallocated empty list is never
	 * handed out.
	 */
	public static List<SearchCriteriaBO> getSavedSearches(int catalogId, int memberId, boolean includeSharedSavedSearches) 
		throws RWDBSQLException, RWDataSourceException {	
		R2WConnection conn = null;
		List<SearchCriteriaBO> savedSearches = new ArrayList<SearchCriteriaBO>();
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			savedSearches = SearchTransformer.getSearchCriteriaBOList(SearchDAO.getSavedSearches(conn, memberId, includeSharedSavedSearches));
		} catch (RWDBSQLException e) {
			logger.error("Error in getSavedSearches: ", e);
			throw e;			
		} catch (RWDataSourceException e) {
			logger.error("Error in getSavedSearches: ", e);
			throw e;		
		} finally {
			BaseDB.quietCloseConnection(conn);
		}

		return savedSearches;
	}

	/**
	 * Returns only the catalog's shared saved searches, converted to BOs, on a plain connection
	 * that is closed afterwards.
	 */
	public static List<SearchCriteriaBO> getSharedSavedSearches(int catalogId) 
		throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		List<SearchCriteriaBO> sharedSavedSearches = new ArrayList<SearchCriteriaBO>();
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			sharedSavedSearches = SearchTransformer.getSearchCriteriaBOList(SearchDAO.getSharedSavedSearches(conn));
		} catch (RWDBSQLException e) {
			logger.error("Error in getSharedSavedSearches: ", e);
			throw e;			
		} catch (RWDataSourceException e) {
			logger.error("Error in getSharedSavedSearches: ", e);
			throw e;		
		} finally {
			BaseDB.quietCloseConnection(conn);
		}

		return sharedSavedSearches;		
	}
	
	/**
	 * Builds one equality per category id with numbered aliases: [5, 9] gives c1.id = 5 and c2.id
	 * = 9 followed by a space. The alias count equals the list size, which doRegularSearch passes
	 * to the DAO as categorySearchCount.
	 */
	public static String getValidSearchQueryForCategories(List<Integer> fieldValues) {
		if (fieldValues == null || fieldValues.isEmpty())
        {
        	return "";
        }
		
        StringBuffer resultQuery = new StringBuffer();
        int counter = 1;
        
        for (Integer id : fieldValues) {
            resultQuery.append("c"+counter+".id = ");
            resultQuery.append(id);
            resultQuery.append(" and ");
            counter++;
        }
        // The four deletions strip the a, n, d and final space of the last separator, leaving the
        // single space that preceded it.
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.deleteCharAt(resultQuery.length()-1);
        return resultQuery.toString();
	}
	/**
	 * Normalizes a token list so operators cannot start it, end it or repeat: leading and trailing
	 * and/or tokens, bare or wrapped in asterisks, are dropped, and in a run of operators only the
	 * first is kept. Example: [*and*, *a*, *or*, *and*, *b*, *or*] becomes [*a*, *or*, *b*].
	 */
	private static List<String> removeAndOr(List<String> fieldValues){
		List<String> fieldValuesTemp = new ArrayList<String>();
		List<String> fieldValuesReturn  = new ArrayList<String>();
		boolean lookupAndOr = true;
		for(String fieldValue : fieldValues) {
			if (lookupAndOr && (fieldValue.equalsIgnoreCase("and") ||
					 fieldValue.equalsIgnoreCase("*and*") ||
					 fieldValue.equalsIgnoreCase("or") ||
					 fieldValue.equalsIgnoreCase("*or*") )){
				continue;
			}
			else{
				lookupAndOr = false;
				fieldValuesTemp.add(fieldValue);
			}
		}
		lookupAndOr = true;
		// The second pass walks backwards so trailing operators are dropped; Collections.reverse
		// below restores the original order.
		for(int i=fieldValuesTemp.size()-1;i>=0;i--){
			String fieldValue = fieldValuesTemp.get(i);
			if(lookupAndOr && (fieldValue.equalsIgnoreCase("and") || 
					fieldValue.equalsIgnoreCase("*and*") ||
					fieldValue.equalsIgnoreCase("or") ||
					fieldValue.equalsIgnoreCase("*or*"))	){
				continue;
			} else {
				lookupAndOr = false;
				fieldValuesReturn.add(fieldValue);
			}
		}
		Collections.reverse(fieldValuesReturn);
		
		// Each token is compared with its predecessor in fieldValuesReturn, not in the output, so
		// in *or* *and* *or* only the first *or* survives.
		fieldValuesTemp = new ArrayList<String>();
		for(int i=0;i<fieldValuesReturn.size();i++){
			if(i > 0){
				String thisElement = fieldValuesReturn.get(i);
				String prevElement = fieldValuesReturn.get(i-1);
				if((thisElement.equalsIgnoreCase("or") || 
						thisElement.equalsIgnoreCase("and") ||
						thisElement.equalsIgnoreCase("*or*") ||
						thisElement.equalsIgnoreCase("*and*"))	){
					if(prevElement.equalsIgnoreCase("or") ||
							prevElement.equalsIgnoreCase("and") ||
							prevElement.equalsIgnoreCase("*or*") ||
							prevElement.equalsIgnoreCase("*and*")){
						continue;
					}
				}
			}
			fieldValuesTemp.add(fieldValuesReturn.get(i));
		}
		return fieldValuesTemp;
		
	}
	/**
	 * Turns a user's search text for one column into a SQL condition: quoted phrases and words
	 * become = or like tests, and/or words (also || and &&) become operators, and adjacent terms
	 * without an operator are joined by or. It reads the thread's dialect and wildcard flag, so
	 * callers set both first, and it returns an empty string when a term is blank.
	 */
	public static String getValidSearchQueryForField(String fieldName, String fieldValuesString) 
	{
		
		// With wildcards on, getFieldValues has already turned and into *and*, so this check
		// removes a leading bare and or or only when wildcards are off or the word was quoted.
		List<String> fieldValues = getFieldValues(fieldValuesString);
		if (fieldValues.get(0).equalsIgnoreCase("and") || 
				fieldValues.get(0).equalsIgnoreCase("or")) {
				fieldValues.remove(0);
			}
		
		 fieldValues = removeAndOr(fieldValues);
         StringBuffer resultQuery = new StringBuffer();
         boolean isFirstValue = true;
         boolean hasBinder = false;
         int index = 0;
         int numberOfFieldValues = fieldValues.size();
		
		 // Underscore matches any single character in LIKE, so with implied wildcards it is
		 // escaped per dialect: SQL Server gets [_], Oracle gets {_ together with an escape('{')
		 // clause added later, other dialects keep it. On SQL Server *a_b* becomes *a[_]b*.
		 if(isWildcardSearch.get()){
		 	if (databaseDialect.get().equalsIgnoreCase(DatabaseDialect.SQLServer.getName())) {
		 		 for (int i = 0; i < fieldValues.size(); i++) {
		 			 fieldValues.set(i,
		 					 fieldValues.get(i).replaceAll("(?!=\\[)_(?!\\])", "[_]"));
		 		 }
		 	 }else if(databaseDialect.get().equalsIgnoreCase(DatabaseDialect.Oracle.getName())){
			 for (int i = 0; i < fieldValues.size(); i++) {
				 fieldValues.set(i, fieldValues.get(i).replaceAll("(?!=\\[)_(?!\\])","{_"));		
			 }
		 	}
		 }
		 else{			 
			 // Without implied wildcards the underscores are escaped for the same two dialects,
			 // here every underscore in the value.
			 if (databaseDialect.get().equalsIgnoreCase(DatabaseDialect.SQLServer.getName())){
				 for (int i = 0; i < fieldValues.size(); i++){
					 fieldValues.set(i,
							 fieldValues.get(i).replaceAll("[_]","_"));
					 fieldValues.set(i,
							 fieldValues.get(i).replaceAll("_","[_]"));
				 }				 

			 }
			 else if (databaseDialect.get().equalsIgnoreCase(DatabaseDialect.Oracle.getName())){
				 for (int i = 0; i < fieldValues.size(); i++)
	                    fieldValues.set(i, fieldValues.get(i).replaceAll("_","{_"));	
			 }	
		 }
		 	
		 if(numberOfFieldValues == 1 && (fieldValues.get(0).equalsIgnoreCase("*or*") || fieldValues.get(0).equalsIgnoreCase("*and*"))){
			 resultQuery.append(" ");
			 resultQuery.append(fieldName);
	         resultQuery.append(" like '");
	         String fieldValue = fieldValues.get(0).replace("*", "%");
	         resultQuery.append(fieldValue);
	         resultQuery.append("' ");
	         return resultQuery.toString();
		 }else{
			 // Each token is either an operator, appended as and or or, or a term: a term without
			 // * becomes fieldName = 'value', one with * becomes fieldName like 'value' with *
			 // turned into %. Example with wildcards on: *smith* *and* *jones* gives (
			 // version.author like '%smith%' and  version.author like '%jones%').
			 for (String aValue : fieldValues) {
	         
	             // hasBinder is recomputed from the text built so far: if it ends with or or and
	             // after trimming, the next term follows an explicit operator and no implicit or
	             // is added.
	             hasBinder = (resultQuery.toString().trim().endsWith(" or") || resultQuery.toString().trim().endsWith(" and"));

	             boolean addOpeningParan = false;
	             boolean addClosingParan = false;
	             String prevFieldValue = null;
	             String nextFieldValue = null;
	             
	             if (index > 0)
	             {
	            	 prevFieldValue = fieldValues.get(index-1);
	             }
	             if (index < numberOfFieldValues-1)
	             {
	            	 nextFieldValue = fieldValues.get(index+1);
	             }
	             
	             // Only AND neighbours add parentheses, so a run a and b and c is wrapped as (a
	             // and b and c): the first term opens, the middle one gets neither and the last
	             // one closes.
	             if (prevFieldValue != null && (prevFieldValue.equalsIgnoreCase("*AND*") ||
	                                            prevFieldValue.equalsIgnoreCase("AND")))
	             {
	            	 addClosingParan = true;
	             }
	             if (nextFieldValue != null && (nextFieldValue.equalsIgnoreCase("*AND*") ||
                         						nextFieldValue.equalsIgnoreCase("AND")))
	             {
	            	 addOpeningParan = true;
	             }

	             if (addClosingParan && addOpeningParan)
	             {	 //An AND on both sides of the current token needs no extra parentheses.
	            	 addOpeningParan = false;
	            	 addClosingParan = false;
	             }

	             // index counts every token, operators included, so the neighbour lookups above
	             // refer to the immediate neighbours in the normalized list.
	             index++;
	             if (aValue.equalsIgnoreCase("*OR*") ||
		                     aValue.equalsIgnoreCase("OR")) { 
	                 resultQuery.append(" or ");   
	                 hasBinder = true;                                 
	             }             
		         else if (aValue.equalsIgnoreCase("*||*") ||
		                  aValue.equalsIgnoreCase("||")) { 
		                 resultQuery.append(" or ");
		                 hasBinder = true;
		         }
		         else if (aValue.equalsIgnoreCase("*AND*") ||
		                  aValue.equalsIgnoreCase("AND")) {
		                 resultQuery.append(" and ");
		                 hasBinder = true;
		         }
		         else if (aValue.equalsIgnoreCase("*&&*") ||
		                  aValue.equalsIgnoreCase("&&")) {
		                 resultQuery.append(" and ");
		                 hasBinder = true;
		         }
		         else {	             		         
		        	 	 // Two terms in a row with no operator between them are joined by or:
		        	 	 // *red* *blue* gives  f like '%red%' or  f like '%blue%'.
		        	 	 if (!isFirstValue && !hasBinder) {
		                         resultQuery.append(" or ");
		        		 }
		        		 isFirstValue = false;		        		 
		                 // A blank term, such as the empty phrase from a pair of quotes with
		                 // nothing between, makes the whole condition for this field empty, and
		                 // callers then add no clause for it.
		                 if(aValue!=null && aValue.trim().length()!=0) {
		                     if (addOpeningParan)
		                     {
		                         resultQuery.append("(");
		                     }
		                     
		                     if (aValue.indexOf("*") == -1) {
		                    	 resultQuery.append(fieldName);
		                         resultQuery.append(" = '");
		                         resultQuery.append(aValue);
		                         resultQuery.append("' ");
		                     } else {
								 resultQuery.append(" ");
	                             resultQuery.append(fieldName);
	                             resultQuery.append(" like '");
								 aValue = aValue.replace("*", "%");
	                             resultQuery.append(aValue);
	                             resultQuery.append("'");
	                         }
		                     // Oracle needs the escape clause for the {_ escape added above; the
		                     // test looks for an underscore, which every escaped value contains.
		                     if (databaseDialect.get().equalsIgnoreCase(DatabaseDialect.Oracle.getName())){
		                    	 if (aValue.indexOf("_") >= 0)
		                    		 resultQuery.append(" escape('{')");
		                     }
		                     if (addClosingParan)
		                     {
		                         resultQuery.append(")");
		                     }
		                  } else {
		                      return "";
		                  }
		         }
	         }
			 
		 }
         return resultQuery.toString();
	}

	/**
	 * Splits search text into terms: each double-quoted phrase is taken as is, without wildcards,
	 * and removed from the text, then the rest is split on single spaces and each word passes
	 * through getSearchableString. Phrases come first, so "annual report" sales gives [annual
	 * report, *sales*] with wildcards on.
	 */
	public static List<String> getFieldValues(String fieldValuesString){
		List<String> returnList = new ArrayList<String>();
		String doubleQuote = "\"";
		// substringsBetween pairs quotes from left to right; the search entry points have already
		// rejected an odd quote count, so no lone quote stays behind in the remaining text.
		if (fieldValuesString.contains(doubleQuote)){			
			String[] valuesInQuotes = StringUtils.substringsBetween(
					fieldValuesString,doubleQuote, doubleQuote);			   
		    if (valuesInQuotes.length > 0 ){
		    	for(String tmp : valuesInQuotes){
		    		returnList.add(tmp);
		    		fieldValuesString = fieldValuesString.replace(doubleQuote+tmp+doubleQuote, "");		    		
		    	}
		    }		    
		    // When nothing but quoted phrases was entered, only those phrases are returned; input
		    // made of just two quotes gives one empty phrase, which getValidSearchQueryForField
		    // turns into an empty condition.
		    fieldValuesString = fieldValuesString.trim();
		  //below check for, if the user enter search as blank.
			if(fieldValuesString == null || fieldValuesString.isEmpty())
				return returnList;
		}
		// Splitting on one space leaves empty strings wherever spaces repeat; they are skipped.
		String[] arrayString = fieldValuesString.split(" ");
		for(String aString : arrayString){
			if(!aString.equals(""))
				returnList.add(getSearchableString(aString));
		}
		return returnList;
	}
	/**
	 * Adds the implied wildcard at both ends when the thread's flag is on and the term is not
	 * fully quoted: smith becomes *smith*, smith* becomes *smith*, and an existing leading or
	 * trailing * is not doubled. With the flag off, the trimmed term is returned unchanged.
	 */
	public static String getSearchableString(String string){
		StringBuffer sb = new StringBuffer();
		sb.append(string == null ? "" : string.trim());
		if (sb.length() > 0 && isWildcardSearch.get()) {
			if((sb.charAt(0) != '"')||
				(sb.charAt(sb.length()-1) != '"')){
			if (sb.charAt(0) != wildcardConstant)
				sb.insert(0, wildcardConstant);
			if (sb.charAt(sb.length() - 1) != wildcardConstant)
				sb.append(wildcardConstant);
		}
		}
		return sb.toString();
	}
	
	/**
	 * Index-query variant that adds only a trailing *: report becomes report*, while a fully
	 * quoted phrase such as "q1 report" stays an exact phrase.
	 */
	public static String getSearchableStringForContentSearch(String string){
		StringBuffer sb = new StringBuffer();
		sb.append(string == null ? "" : string.trim());
		if (sb.length() > 0 && isWildcardSearch.get()) {
			if((sb.charAt(0) != '"')||
				(sb.charAt(sb.length()-1) != '"')){
			// Only a trailing wildcard is added for the content search
			if (sb.charAt(sb.length() - 1) != wildcardConstant)
				sb.append(wildcardConstant);
		}
		}
		return sb.toString();
	}

	/**
	 * Builds fieldName = value for a numeric column, so (version.id, 12) gives version.id = 12
	 * followed by a space; null or blank input, or any value containing *, gives an empty string
	 * and no condition. The value is written unquoted.
	 */
	public static String getValidSearchQueryForIntegerField(String fieldName, String fieldValue) 
	{
		StringBuffer resultQuery = new StringBuffer();
		
		if(fieldValue!=null && fieldValue.trim().length()!=0) {
            if (fieldValue.indexOf("*") == -1) {
           	 resultQuery.append(fieldName);
                resultQuery.append(" = ");
                resultQuery.append(fieldValue);
                resultQuery.append(" ");
            } else {
                // We have a wildcard. Since we are only interested in integer id numbers, we will not do a wildcard search
            }
        }
        return resultQuery.toString();
	}

	/**
	 * Builds one and-ed condition per keyword value, each with its own kn/kv alias pair numbered
	 * from 1, so every value must match. {3=[a, b*]} gives kn1.id = 3 and kv1.value = 'a'  and
	 * kn2.id = 3 and lower(kv2.value) like lower('b%'). Values with * compare through lower,
	 * values without it compare exactly.
	 */
	public static String getValidSearchQueryForKeywords(Map<Integer, List<String>> keywords)
	{
		if (keywords == null || keywords.isEmpty())
        {
        	return "";
        }
        StringBuffer resultQuery = new StringBuffer();
        String repeatingIdQuery = null;
        int counter = 1;
        Map.Entry<Integer, List<String>> entry = null;
        List<String> keywordValues = null;
        String fieldValue = null;
        for (Map.Entry<Integer, List<String>> aKeyword : keywords.entrySet()) {
            entry = aKeyword;
            // The id prefix is rebuilt after each value with the advanced counter, so the next
            // value, even for the same keyword id, uses the next alias pair.
            repeatingIdQuery = " kn" + counter + ".id = " + entry.getKey() + " and ";
            keywordValues = entry.getValue();
            for (String aValue : keywordValues) {
                fieldValue = aValue;
                resultQuery.append(repeatingIdQuery);
                if (fieldValue.indexOf("*") == -1) {
                    resultQuery.append("kv" + counter + ".value = '");
                      resultQuery.append(fieldValue);
                      resultQuery.append("' ");
                } else {
                    resultQuery.append("lower(kv" + counter + ".value) like lower('");
                    fieldValue = fieldValue.replace("*", "%");
                    resultQuery.append(fieldValue);
                    resultQuery.append("') ");
                }
                counter=counter+1;
                repeatingIdQuery = " kn" + counter + ".id = " + entry.getKey() + " and ";                	
                resultQuery.append(" and ");
            }
        }
        // The four deletions remove the and plus trailing space of the last separator, as in
        // getValidSearchQueryForCategories.
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.deleteCharAt(resultQuery.length()-1);
        return resultQuery.toString();
	}
	
	// Web service variant: the keyword conditions are or-ed together
	public static String WS_getValidSearchQueryForKeywords(Map<Integer, List<String>> keywords)
	{
		if (keywords == null || keywords.isEmpty())
        {
        	return "";
        }
        // Each value becomes a parenthesized pair joined by or; counter is never advanced, so
        // every pair uses kn1 and kv1: {3=[a, b]} gives ( kn1.id = 3 and kv1.value = 'a')  or  (
        // kn1.id = 3 and kv1.value = 'b') with a trailing space.
        StringBuffer resultQuery = new StringBuffer();
        String repeatingIdQuery = null;
        int counter = 1;
        Map.Entry<Integer, List<String>> entry = null;
        List<String> keywordValues = null;
        String fieldValue = null;
        for (Map.Entry<Integer, List<String>> aKeyword : keywords.entrySet()) {
            entry = aKeyword;
            repeatingIdQuery = "( kn" + counter + ".id = " + entry.getKey() + " and ";
            keywordValues = entry.getValue();
            for (String aValue : keywordValues) {
                fieldValue = aValue;
                resultQuery.append(repeatingIdQuery);
                if (fieldValue.indexOf("*") == -1) {
                    resultQuery.append("kv" + counter + ".value = '");
                      resultQuery.append(fieldValue);
                      resultQuery.append("') ");
                } else {
                    resultQuery.append("lower(kv" + counter + ".value) like lower('");
                    fieldValue = fieldValue.replace("*", "%");
                    resultQuery.append(fieldValue);
                    resultQuery.append("') ");
                }
                repeatingIdQuery = " ( kn" + counter
						+ ".id = " + entry.getKey() + " and ";
                resultQuery.append(" or ");
            }
        }
        // Here the separator space, o, r, space is exactly four characters, so the deletions
        // remove the final or separator completely.
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.deleteCharAt(resultQuery.length()-1);
        return resultQuery.toString();
	}
	
	/**
	 * Builds an IN list of quoted strings: document.extension with [pdf, rps] gives
	 * document.extension in ('pdf','rps' ) followed by a space; the deletion drops the comma after
	 * the last value.
	 */
	public static String getValidSearchQueryForListOfStrings(String fieldName, List<String> fieldValues) 
	{
        StringBuffer resultQuery = new StringBuffer();
        
        if (fieldValues == null || fieldValues.isEmpty())
        {
        	return "";
        }
        resultQuery.append(fieldName);
        resultQuery.append(" in (");
        for (String extension : fieldValues) {
            resultQuery.append("'");
            resultQuery.append(extension);
            resultQuery.append("',");
        }
        resultQuery.deleteCharAt(resultQuery.length()-1);	
        resultQuery.append(" ) ");
        return resultQuery.toString();
	}
	
	/**
	 * Returns version ids at positions from to to (1-based, inclusive) inside one publication of a
	 * search result, read from the cache or a rerun of the saved search. An empty list comes back
	 * when to is below from or the publication is absent; from=1, to=5 on a publication with three
	 * versions returns those three ids.
	 */
	public static List<Integer> getVersionIdsBySearchIdAndPublicationId(MemberBO member, 
			int catalogId, int searchResultId, int publicationId, int from, int to) 
			throws SearchServiceException, SearchCriteriaOddNbrOfDblQuotesException {
		
		int range = to - from + 1;
		if (range <= 0)
			return new ArrayList<Integer>(1);
				
		SearchResultDTO searchResult;
		try {
			// The three-argument retrieveResults returns the whole cached list, or reruns the
			// search for positions 1 to MAX_SEARCH_RESULTS, so any publication in the result can
			// be found here.
			searchResult = SearchManager.retrieveResults(member, catalogId, searchResultId);
		} catch (SearchCriteriaMalformedException e) {
			throw new SearchServiceException(e);
		}
		
		List<PublicationSearchResultDTO> publicationSearchResults = 
			searchResult.getPublicationSearchResults();
		List<Integer> versionIds = new ArrayList<Integer>(to - from);
		for (PublicationSearchResultDTO pub : publicationSearchResults) {
			if (pub.getId() == publicationId) {
				List<VersionSearchResultDTO> versionIdList = pub.getVersionSearchResults();
				for (int i = from - 1; i < versionIdList.size() && i < to; i++) {
					VersionSearchResultDTO version = versionIdList.get(i);
					versionIds.add(new Integer(version.getId()));
				}
				break;
			}
		}
		return versionIds;
	}
	
	/**
	 * Same lookup as getVersionIdsBySearchIdAndPublicationId but returns the version DTOs
	 * themselves, and null instead of an empty list when the publication is not in the results.
	 */
	public static List<VersionSearchResultDTO> getVersionSearchResultsBySearchIdAndPublicationId(MemberBO member, 
			int catalogId, int searchResultId, int publicationId, int from, int to) 
			throws SearchServiceException, SearchCriteriaOddNbrOfDblQuotesException  {		
	
		SearchResultDTO searchResult;
		try {
			searchResult = SearchManager.retrieveResults(member, catalogId, searchResultId);
		} catch (SearchCriteriaMalformedException e) {
			throw new SearchServiceException(e);
		}
		List<PublicationSearchResultDTO> publicationSearchResults = 
			searchResult.getPublicationSearchResults();
		List<VersionSearchResultDTO> versions = null;
			for (PublicationSearchResultDTO pub : publicationSearchResults) {
				if (pub.getId() == publicationId) {
					versions = getVersionResultsInRange(pub.getVersionSearchResults(), from, to);
					break;
				}
			}
		return versions;
	}	
	
	/**
	 * Checks a proposed name against all of the member's saved searches and the shared ones.
	 * Shared searches store a message key, so their names are translated with the member's locale
	 * before comparing, and the comparison ignores case, so Monthly clashes with monthly.
	 */
	public static boolean isSearchNameExists(int catalogId, int memberId, String newName) 
			throws RWDBSQLException, RWDataSourceException 
	{
		boolean result = false;
		Locale locale = MemberSettingsManager.getLocale(catalogId, memberId);
		List<SearchCriteriaBO> list = getSavedSearches(catalogId, memberId, true);
		if(list != null){
			for(int i = 0; i < list.size(); i++){
			 	SearchCriteriaBO bo1 = list.get(i);
			 	String name = null;
			 	if(bo1.isShared()) {
			 		name = Messages.getInstance().getMessage(locale, bo1.getSearchName());
			 	}
			 	else
			 		name = bo1.getSearchName();
			 	if(name.equalsIgnoreCase(newName)) {
			 		result = true;
			 		break;
			 	}
			}
		}
		return result;
	}

	/**
	 * Renames after the uniqueness check; the new name is set on the passed BO before the update,
	 * so the caller's object carries it even if the update then fails.
	 */
	public static void renameSaveSearch(int catalogId, int memberId, String newName, SearchCriteriaBO bo) 
		throws DuplicateSavedSearchException, RWDBSQLException, RWDataSourceException {
			boolean isSearchNameExists = isSearchNameExists(catalogId, memberId, newName);			
				if (isSearchNameExists) {
					throw new DuplicateSavedSearchException(newName);
				}
				bo.setSearchName(newName);
				SearchCriteriaDBO dbo = SearchTransformer.getSavedSearchDBO(bo, memberId);
				R2WConnection conn = null;
				try {
					conn = _rwdbHandler.getCatalogConnection(catalogId);
					SearchDAO.updateSavedSearch(conn, dbo);
					
				} catch (RWDBSQLException e) {
					logger.error("Error in renameSaveSearch: ", e);
					throw e;			
				} catch (RWDataSourceException e) {
					logger.error("Error in renameSaveSearch: ", e);
					throw e;		
				} finally {
					BaseDB.quietCloseConnection(conn);						
				}
	}
	
	/**
	 * Returns one page of a search result: from the cache when the id is cached, otherwise by
	 * loading the saved search with that id and running doSearch again, which also recaches the
	 * full list under the same id.
	 */
	public static SearchResultDTO retrieveResults(MemberBO member, int catalogId, 
										     int searchResultId, int from, int to) throws SearchCriteriaMalformedException, SearchServiceException, SearchCriteriaOddNbrOfDblQuotesException {
		SearchResultDTO searchResult = getSearchResultFromCache(catalogId, searchResultId, from, to);
		if (searchResult == null) {
			logger.debug("Appears like the cached result is not available for id:" + searchResultId + " Perform the search again");
			//Do the search again
			SearchCriteriaBO searchCriteria = null;
			try {
			 searchCriteria = getSavedSearch(catalogId, searchResultId);
			} catch (Throwable e) {
				logger.error("Error in retrieveResults: Exception retrieving savedsearch for id: ", e);
			}
			searchResult = doSearch(member, catalogId, searchCriteria, from, to);
		}
		return searchResult;
	}
	
	/**
	 * Whole-list variant: a cache hit returns a DTO sharing the cached list, and a miss reruns the
	 * search for positions 1 to MAX_SEARCH_RESULTS (500).
	 */
	public static SearchResultDTO retrieveResults(MemberBO member, int catalogId, 
										     int searchResultId) throws SearchCriteriaMalformedException, SearchServiceException, SearchCriteriaOddNbrOfDblQuotesException {
		SearchResultDTO searchResult = getSearchResultFromCache(catalogId, searchResultId);
		if (searchResult == null) {
			logger.debug("Appears like the cached result is not available for id:" + searchResultId + " Perform the search again");
			//Do the search again
			SearchCriteriaBO searchCriteria = null;
			try {
			 searchCriteria = getSavedSearch(catalogId, searchResultId);
			} catch (Throwable e) {
				logger.error("Error in retrieveResults: Exception retrieving savedsearch for id: ", e);
			}
			searchResult = doSearch(member, catalogId, searchCriteria, 1, MAX_SEARCH_RESULTS);
		}
		return searchResult;
	}

	/**
	 * Shortens the list in place to at most size entries by removing index size repeatedly, so 250
	 * entries with size 200 take 50 removals. A null list stays null, and the same list object is
	 * returned.
	 */
	public static List<PublicationSearchResultDTO> trimToSize(List<PublicationSearchResultDTO> results, int size) {
		if (results == null)
			return null;
		
		int resultsSize = results.size();
		if (results.size() > size) {
			for (int j = size; j < resultsSize; j++) {
				results.remove(size);
			}
		}
		return results;
	}

	/**
	 * Version-result twin of trimToSize with the same in-place removal and null handling.
	 */
	public static List<VersionSearchResultDTO> trimToSizeRPS(List<VersionSearchResultDTO> results, int size) {
		if (results == null)
			return null;
		
		int resultsSize = results.size();
		if (results.size() > size) {
			for (int j = size; j < resultsSize; j++) {
				results.remove(size);
			}
		}
		return results;
	}

	/**
	 * Writes changed criteria for an existing saved search. The stored row is read first: a
	 * private search may not change owner, and a changed name must be unique for this member.
	 */
	public static void updateSavedSearch(int catalogId, int memberId, SearchCriteriaBO searchCriteria) 
	throws RWDBSQLException, RWDataSourceException, DuplicateSavedSearchException, SearchIDCantBeModifiedException {
		SearchCriteriaDBO dbo = SearchTransformer.getSavedSearchDBO(searchCriteria, memberId);
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);

			int searchId = dbo.getId();

			SearchCriteriaDBO dboBeforeUpdate = SearchDAO.getSavedSearch(conn, searchId);
			int origOwnerId = dboBeforeUpdate.getSearchOwner();
			int newOwnerId = dbo.getSearchOwner();
			// Shared searches skip the owner test, so their owner id may change; a private search
			// with a different owner throws SearchIDCantBeModifiedException before anything is
			// written.
			if (!dboBeforeUpdate.isShared() && origOwnerId != newOwnerId) {
				throw new SearchIDCantBeModifiedException();
			}
				
			String origName = dboBeforeUpdate.getSearchName();
			String newName = dbo.getSearchName();
			
			//Only if the name changed from what we had before need we do the uniqueness check
			if (!origName.equalsIgnoreCase(newName)) {
				// Runs only when the name changed ignoring case, so a case-only rename such as
				// report to Report skips the check, which would otherwise match the search's own
				// stored name.
				boolean isSearchNameExists = isSearchNameExists(catalogId, memberId, newName);			
				if (isSearchNameExists)
					throw new DuplicateSavedSearchException(newName);												
			}			
			
			// Reached only after both checks pass; the two domain exceptions above are not among
			// the caught ones and leave the method directly, while finally still closes the
			// connection.
			SearchDAO.updateSavedSearch(conn, dbo);
		} catch (RWDBSQLException e) {
			logger.error("Error in updateSavedSearch: ", e);
			throw e;			
		} catch (RWDataSourceException e) {
			logger.error("Error in updateSavedSearch: ", e);
			throw e;		
		} finally {
			BaseDB.quietCloseConnection(conn);						
		}
	}

	/**
	 * Builds the field-by-field SQL condition from the criteria, runs it through the DAO and
	 * combines it with content-index hits. Each non-empty part is wrapped in parentheses and
	 * joined with and; the DAO is called only when some part exists, the search is system shared,
	 * or isDBSearch reports a database criterion.
	 */
	public static List<PublicationSearchResultDTO> doRegularSearch(MemberBO member, CatalogDBO catalog,
			 SearchCriteriaBO searchCriteria, boolean memberAuthorizedToAccessAllPersonalFolders, boolean memberAuthorizedToViewAllContent) throws SearchServiceException {

		R2WConnection conn = null;
		List<PublicationSearchResultDTO> finalResults = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog.getId());
			databaseDialect.set(_rwdbHandler.getCatalogDatabaseDialect(catalog.getId()).getName());
			
			// isDBSearch reads the criteria before handleSingleQuotes and ignores content,
			// keywords, categories, extensions, additional info and document status, which decides
			// below between intersection and content-only results.
			boolean dbSearch = isDBSearch(searchCriteria);
			// Any match from Lucene indexer
			boolean contentsSearch = false;
			// Set before the first getValidSearchQueryForField call below, which reads it through
			// getFieldValues and getSearchableString.
			isWildcardSearch.set(SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(), "r2w.enable.implied.wildcards"));
			
			List<PublicationSearchResultDTO> dbResults = new ArrayList<PublicationSearchResultDTO>();
			List<PublicationSearchResultDTO> contentsResults = null;

			// Single quotes are handled once here for all text fields, before any of them is
			// turned into a clause.
			searchCriteria = SearchCriteriaBO.handleSingleQuotes(searchCriteria); 
			String fileName = StringUtil.getSafeString(searchCriteria.getFileName());
			String title = StringUtil.getSafeString(searchCriteria.getTitle());
			String author = StringUtil.getSafeString(searchCriteria.getAuthor());
			String subject = StringUtil.getSafeString(searchCriteria.getSubject());
			String content = StringUtil.getSafeString(searchCriteria.getContent());
			String description = StringUtil.getSafeString(searchCriteria.getDescription());
			int approverStatus = searchCriteria.getApproverStatus();
			String approverParticipant = StringUtil.getSafeString(searchCriteria.getApproverParticipant());
			int documentStatusCodeId = searchCriteria.getDocumentStatusCodeId();
			String additionalInfo = StringUtil.getSafeString(searchCriteria.getAdditionalInfo());		
			
			Date fromDate = null;
			Date toDate = null;
			int folderId = -1;
			folderId = searchCriteria.getFolderId();
			// A member allowed into all personal folders who picks the personal system folder is
			// searched in /Personal/ plus the member's name, resolved to that folder's real id.
			if (memberAuthorizedToAccessAllPersonalFolders && folderId == FolderBO.SystemFolder.PERSONAL.getId()) {
					String folderPath = "/Personal/" + member.getName();
					FolderDBO folder = FolderManager.getFolder(catalog.getId(), folderPath);
					folderId = folder.getId();
			}

			String authorQuery = null;
			String descriptionQuery = null;
			String nameQuery = null;
			String titleQuery = null;
			String subjectQuery = null;
			String extensionQuery = null;
			String beginPublishDateQuery = null;
			String endPublishDateQuery = null;
			String keywordQuery = null;
			String categoryQuery = null;
			String additionalInfoQuery = null;
			String documentStatusCodeIdQuery = null;
			// Each text field adds a clause only when it holds something besides asterisks; a
			// value made only of * is left out.
			if(author.length()>0 && !StringUtil.isStringOnlyAsterisks(author))
				authorQuery = getValidSearchQueryForField("version.author", author);
			if(description.length()>0 && !StringUtil.isStringOnlyAsterisks(description))
				descriptionQuery = getValidSearchQueryForField("version.description", description);
			if(fileName.length()>0 && !StringUtil.isStringOnlyAsterisks(fileName))
				nameQuery = getValidSearchQueryForField("publication.name", fileName);
			if(title.length()>0 && !StringUtil.isStringOnlyAsterisks(title))
				titleQuery = getValidSearchQueryForField("version.title", title);
			if(subject.length()>0 && !StringUtil.isStringOnlyAsterisks(subject))
				subjectQuery = getValidSearchQueryForField("version.subject", subject);
			if(additionalInfo.length()>0 && !StringUtil.isStringOnlyAsterisks(additionalInfo))
				additionalInfoQuery = getValidSearchQueryForField("version.additionalinfo", additionalInfo);
			if (searchCriteria.getFileExtensions() != null && searchCriteria.getFileExtensions().size() > 0)
				extensionQuery = getValidSearchQueryForListOfStrings("document.extension", searchCriteria.getFileExtensions());
			
			// The catalog setting r2w.search.last.24hours decides whether the bounds carry a time
			// of day; see getValidSearchQueryForDateField.
			boolean is24hoursearch = SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(), "r2w.search.last.24hours");  
			logger.debug(" This is the is24hoursearch2:"+is24hoursearch);
			// Date search type 1 is skipped when getDays() is -9999999; otherwise the window runs
			// from now plus getDays() days to now, so -7 reaches seven days back. With the 24-hour
			// setting on, 0 days reaches back one full day; with it off, 0 gives the bare current
			// date through 23:59:59 of it.
			if (searchCriteria.getDateSearchType() == 1) {
				if(searchCriteria.getDays() != -9999999){
					Calendar now = Calendar.getInstance();
					toDate = now.getTime();
					
					//Wildcard to handle last 24 hours and today				
					if(is24hoursearch && searchCriteria.getDays()==0){
						now.add(Calendar.DAY_OF_YEAR, -1);
					}else{
						now.add(Calendar.DAY_OF_YEAR, searchCriteria.getDays());
					}
					fromDate = now.getTime();	
					
					beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,true);
					endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,true);
				}
			} else if (searchCriteria.getDateSearchType() == 7) {
				// Type 7 computes the same window as type 1 but without the -9999999 test.
				Calendar now = Calendar.getInstance();
				toDate = now.getTime();
				
				//Wildcard to handle last 24 hours and today				
				if(is24hoursearch && searchCriteria.getDays()==0){
					now.add(Calendar.DAY_OF_YEAR, -1);
				}else{
					now.add(Calendar.DAY_OF_YEAR, searchCriteria.getDays());
				}
				
				fromDate = now.getTime();				
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,true);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,true);
			} else if (searchCriteria.getDateSearchType() == 6) {
				// Type 6 counts getDays() in hours, so -3 reaches three hours back; the begin
				// bound always carries the time, while the end bound is the current date at
				// 23:59:59.
				Calendar now = Calendar.getInstance();
				toDate = now.getTime();
				now.add(Calendar.HOUR, searchCriteria.getDays());
				fromDate = now.getTime();			
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, true,false);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, true,false);
			} else if (searchCriteria.getDateSearchType() == 2) {
				// Type 2 uses one date for both bounds; with the setting off this runs from the
				// bare date through 23:59:59 of the same day.
				fromDate = searchCriteria.getDate();
				toDate = searchCriteria.getDate();
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,false);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate", toDate,false, is24hoursearch,false);
			} else if (searchCriteria.getDateSearchType() == 3) {
				// Type 3 takes the criteria's own from and to dates; a null date drops only that
				// bound, because the helper returns an empty string for null.
				fromDate = searchCriteria.getFromDate();
				toDate = searchCriteria.getToDate();
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,false);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,false);
			}

			int keywordSearchCount = 0;
			int categorySearchCount = 0;
			if(searchCriteria.getKeywords()!=null && !searchCriteria.getKeywords().isEmpty())
			{
				// The value count goes to the DAO with the clause and equals the number of kn/kv
				// alias pairs in it.
				keywordSearchCount = getKeywordSearchCount(searchCriteria.getKeywords());
				keywordQuery = getValidSearchQueryForKeywords(searchCriteria.getKeywords());
			}
			if(searchCriteria.getCategoryIds() != null && !searchCriteria.getCategoryIds().isEmpty()){
				categorySearchCount = searchCriteria.getCategoryIds().size();
				categoryQuery = getValidSearchQueryForCategories(searchCriteria.getCategoryIds());
			}			
			
			// A positive status id adds a subquery on versionstatus that keeps versions having a
			// row with this status whose latest set time is among the per-version latest set
			// times.
			if(documentStatusCodeId > 0){
			documentStatusCodeIdQuery = " version.id in (select versionid from versionstatus where documentstatusid =  " + documentStatusCodeId +
					   " GROUP BY versionid, documentstatusid  HAVING      (MAX(statussettime) IN  (SELECT     MAX(statussettime) AS Expr1 FROM versionstatus versionstatus_1 GROUP BY versionid)) ) ";				
			}
		
			
			StringBuffer fidQuery = new StringBuffer();
			// Folder ids of 0 or below and the catalog root add no folder filter, so the whole
			// catalog is searched.
			if (folderId > 0 && folderId != FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
				if (searchCriteria.isIncludeSubFolder()) {
					// With subfolders included, the clause becomes an IN list of the folder and
					// all its descendants, such as publication.folderid in (5,8,12,9); if fetching
					// subfolders throws, the list holds only the chosen folder.
					fidQuery.append(" publication.folderid in (" + folderId);
					Collection<Integer> subFolderIds = null;
					try {
						subFolderIds = getSubFolderIDs(catalog.getId(),member.getId(), folderId,
								memberAuthorizedToAccessAllPersonalFolders);
						Iterator<Integer> iter = subFolderIds.iterator();
						while (iter.hasNext()) {
							int id = iter.next().intValue();
							fidQuery.append(",").append(id);
						}
					} catch (FolderServiceException e) {
						logger.error("Error in doRegularSearch: Error getting subfolders for folderId:"+folderId, e);
					}
					fidQuery.append(") ");
				} else {
					fidQuery.append(" (").append("publication.folderid = ").append(folderId).append(")");
				}
			}
			
			// Clauses are collected in a fixed order: author, description, name, title, subject,
			// extension, both date bounds, folder, keywords, categories, additional info and
			// status, each as (clause) followed by and.
			StringBuffer fieldQueries = new StringBuffer();
			if (StringUtil.getSafeString(authorQuery).length() > 0) {
				fieldQueries.append("(");
				fieldQueries.append(authorQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");			
			}
			if (StringUtil.getSafeString(descriptionQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(descriptionQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(nameQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(nameQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(titleQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(titleQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(subjectQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(subjectQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(extensionQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(extensionQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(beginPublishDateQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(beginPublishDateQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(endPublishDateQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(endPublishDateQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(fidQuery.toString()).length() > 0) {
				fieldQueries.append("(");
				fieldQueries.append(fidQuery.toString());
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}		
			if (StringUtil.getSafeString(keywordQuery).length() > 0) {
				fieldQueries.append("(");
				fieldQueries.append(keywordQuery.toString());
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}		
			if (StringUtil.getSafeString(categoryQuery).length() > 0) {
				fieldQueries.append("(");
				fieldQueries.append(categoryQuery.toString());
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}		
			if (StringUtil.getSafeString(additionalInfoQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(additionalInfoQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(documentStatusCodeIdQuery).length() > 0) {						
				fieldQueries.append("(");			
				fieldQueries.append(documentStatusCodeIdQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			// The trailing and separator, five characters with its spaces, is cut before the DAO
			// call; an empty condition still reaches the DAO when the search is system shared or
			// isDBSearch is true.
			if (fieldQueries.length() != 0 || searchCriteria.isSystemShared() || dbSearch) {
				String Query=null;
				if (fieldQueries.toString().endsWith(" and ")) {
					 Query = fieldQueries.toString().substring(0, fieldQueries.toString().length() - 5);
				}else{
					 Query = fieldQueries.toString();
				}
				dbResults = SearchDAO.getDBSearchResults(conn, databaseDialect.get(), memberAuthorizedToViewAllContent, member.getId(),
												Query, searchCriteria.getSortCode(), keywordSearchCount, categorySearchCount, 
												approverStatus, approverParticipant, catalog.getId(), searchCriteria.getDocType());				
			} 
			
			// Content is searched in the index whenever it is non-empty; a null answer counts as
			// no content search.
			if (content.length() > 0) {
				contentsResults = getContentSearchResults(catalog, member.getId(), content);
				if (contentsResults == null)
					contentsSearch = false;
				else
					contentsSearch = true;
			} 

			// Content hits are intersected with database hits only when isDBSearch is true;
			// otherwise content hits, when present, replace the database results, and without them
			// the database results, possibly the empty starting list, are returned.
			if (contentsSearch && dbSearch){
				finalResults = getIntersectionOfResults(dbResults, contentsResults);
			} else if (contentsSearch){				
				finalResults = contentsResults;
			} else {// If it is only db search
				finalResults = dbResults;
			}	
		} catch (Throwable e) {
			// Every failure in this method becomes SearchServiceException; the content search
			// itself swallows its own errors and returns null or partial results instead.
			logger.error("Error in doRegularSearch: ", e);
			throw new SearchServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return finalResults;
	}

	/**
	 * Version-level variant of doRegularSearch: only title, additional info, the date window,
	 * document status and a forced rps extension form the condition, and the DAO returns
	 * VersionSearchResultDTO rows. There is no folder, keyword, category or content filtering.
	 */
	public static List<VersionSearchResultDTO> doRPSRegularSearch(MemberBO member, CatalogDBO catalog,
												 SearchCriteriaBO searchCriteria, boolean memberAuthorizedToViewAllContent) throws SearchServiceException {

		R2WConnection conn = null;
		List<VersionSearchResultDTO> finalResults = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog.getId());
			databaseDialect.set(_rwdbHandler.getCatalogDatabaseDialect(catalog.getId()).getName());
			
			boolean dbSearch = isDBSearch(searchCriteria);
			isWildcardSearch.set(SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(), "r2w.enable.implied.wildcards"));
			
			List<VersionSearchResultDTO> dbResults = new ArrayList<VersionSearchResultDTO>();
			
			searchCriteria = SearchCriteriaBO.handleSingleQuotes(searchCriteria); 
			String title = StringUtil.getSafeString(searchCriteria.getTitle());		
			int approverStatus = searchCriteria.getApproverStatus();
			String approverParticipant = StringUtil.getSafeString(searchCriteria.getApproverParticipant());
			int documentStatusCodeId = searchCriteria.getDocumentStatusCodeId();
			String additionalInfo = StringUtil.getSafeString(searchCriteria.getAdditionalInfo());					
			
			// The criteria's extension list is replaced by [rps], so the clause document.extension
			// in ('rps' ) is always present and the DAO call below always runs.
			List<String> fileExtension = new ArrayList<String>();		
			fileExtension.add("rps");		
			searchCriteria.setFileExtensions(fileExtension);
			
			Date fromDate = null;
			Date toDate = null;	
			String titleQuery = null;
			String extensionQuery = null;
			String beginPublishDateQuery = null;
			String endPublishDateQuery = null;
			String additionalInfoQuery = null;
			String documentStatusCodeIdQuery = null;
			if(title.length()>0 && !StringUtil.isStringOnlyAsterisks(title))
				titleQuery = getValidSearchQueryForField("version.title", title);
			if(additionalInfo.length()>0 && !StringUtil.isStringOnlyAsterisks(additionalInfo))
				additionalInfoQuery = getValidSearchQueryForField("version.additionalinfo", additionalInfo);
			if (searchCriteria.getFileExtensions() != null && searchCriteria.getFileExtensions().size() > 0)
				extensionQuery = getValidSearchQueryForListOfStrings("document.extension", searchCriteria.getFileExtensions());
			
			boolean is24hoursearch = SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(), "r2w.search.last.24hours");  
			logger.debug(" This is the is24hoursearch2:"+is24hoursearch);
			if (searchCriteria.getDateSearchType() == 1) {
				if(searchCriteria.getDays() != -9999999){
					Calendar now = Calendar.getInstance();
					toDate = now.getTime();
					//Wildcard to handle last 24 hours and today				
					if(is24hoursearch && searchCriteria.getDays()==0){
						now.add(Calendar.DAY_OF_YEAR, -1);
					}else{
						now.add(Calendar.DAY_OF_YEAR, searchCriteria.getDays());
					}
					fromDate = now.getTime();	
					
					beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,true);			
					endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,true);
				}
			} else if (searchCriteria.getDateSearchType() == 7) {
				Calendar now = Calendar.getInstance();
				toDate = now.getTime();
				
				//Wildcard to handle last 24 hours and today				
				if(is24hoursearch && searchCriteria.getDays()==0){
					now.add(Calendar.DAY_OF_YEAR, -1);
				}else{
					now.add(Calendar.DAY_OF_YEAR, searchCriteria.getDays());
				}
				fromDate = now.getTime();			
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,true);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,true);
			} else if (searchCriteria.getDateSearchType() == 6) {
				Calendar now = Calendar.getInstance();
				toDate = now.getTime();
				now.add(Calendar.HOUR, searchCriteria.getDays());
				fromDate = now.getTime();			
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, true,false);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, true,false);
			} else if (searchCriteria.getDateSearchType() == 2) {
				fromDate = searchCriteria.getDate();
				toDate = searchCriteria.getDate();
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,false);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,false);
			} else if (searchCriteria.getDateSearchType() == 3) {
				fromDate = searchCriteria.getFromDate();
				toDate = searchCriteria.getToDate();
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,false);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,false);
			}

			if(documentStatusCodeId > 0){
			documentStatusCodeIdQuery = " version.id in (select versionid from versionstatus where documentstatusid =  " + documentStatusCodeId +
					   " GROUP BY versionid, documentstatusid  HAVING      (MAX(statussettime) IN  (SELECT     MAX(statussettime) AS Expr1 FROM versionstatus AS versionstatus_1  GROUP BY versionid)) ) ";				
			}
		
			StringBuffer fieldQueries = new StringBuffer();
			if (StringUtil.getSafeString(titleQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(titleQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(extensionQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(extensionQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(beginPublishDateQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(beginPublishDateQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(endPublishDateQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(endPublishDateQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(additionalInfoQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(additionalInfoQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(documentStatusCodeIdQuery).length() > 0) {						
				fieldQueries.append("(");			
				fieldQueries.append(documentStatusCodeIdQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (fieldQueries.length() != 0 || searchCriteria.isSystemShared() || dbSearch) {
				String Query=null;
				if (fieldQueries.toString().endsWith(" and ")) {
					 Query = fieldQueries.toString().substring(0, fieldQueries.toString().length() - 5);
				}else{
					 Query = fieldQueries.toString();
				}
				// The RPS DAO takes no keyword or category counts, since this path builds no such
				// clauses.
				dbResults = SearchDAO.getRPSDBSearchResults(conn, databaseDialect.get(), memberAuthorizedToViewAllContent, member.getId(),
												Query, searchCriteria.getSortCode(), 
												approverStatus, approverParticipant, catalog.getId(), searchCriteria.getDocType());				
			} 
			finalResults = dbResults;
		} catch (Throwable e) {
			logger.error("Error in doRegularSearch: ", e);
			throw new SearchServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return finalResults;
	}
	
	//Do not use transactional connections for this
	public static void deleteOldUnsavedSearchesByCatalogId(int catalogId, int days) {
		
		// Passes the day count and the catalog's dialect to the DAO; every failure is logged at
		// debug level and swallowed, so cleanup never throws to its caller.
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			SearchDAO.deleteOldUnsavedSearchesByCatalogId(conn, days, 
					_rwdbHandler.getCatalogDatabaseDialect(catalogId).getName());
		} catch(Throwable e) {
			logger.debug("Error in deleteOldUnsavedSearchesByCatalogId: catalogId: " + catalogId, e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		
	}

	//Do not use transactional connections for this
	public static void deleteAllNonSavedSearchesByCatalogId(int catalogId) {
		
		// Deletes every unsaved search in one catalog; failures are logged at debug level and
		// swallowed.
		R2WConnection conn = null;
		
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogId);
			SearchDAO.deleteAllNonSavedSearches(conn);
		} catch(Throwable e) {
			logger.debug("Error in deleteAllNonSavedSearchesByCatalogId: catalogId: " + catalogId, e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		
	}
		
	/**
	 * Runs the per-catalog cleanup for each catalog id; since each call swallows its own errors,
	 * one failing catalog does not stop the others, and only a failure to list the catalogs ends
	 * the loop early.
	 */
	public static void deleteAllNonSavedSearches() {
		List<Integer> catalogBOs = null;
		
		try {
			catalogBOs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogIds();
			
			for (Integer catalogId : catalogBOs) {
				deleteAllNonSavedSearchesByCatalogId(catalogId);
			}
		} catch(Throwable e) {
			logger.debug("Error in deleteAllNonSavedSearches: Unable to delete all non saved searches for all catalogs. Do it manually.", e);
		}
	}		

	/**
	 * Reads r2w.max.search.results for the catalog; a missing or non-numeric value, which makes
	 * Integer.parseInt throw, falls back to 200 with an error log, while a database error goes to
	 * the caller, which then also uses 200.
	 */
	private static int getMaxSearchResults(int catalogId) throws RWDBSQLException {
		
		int maxSearchResults = DEFAULT_SEARCH_RESULTS;
		
		String tempResult = SettingsDB.getCatalogSettingByLookupProperty(catalogId, "r2w.max.search.results");
		
		try {
			maxSearchResults = Integer.parseInt(tempResult);
		} catch(Exception e) {
			logger.error("Error in getMaxSearchResults: Max search results either missing or containing an invalid value. Setting to default value of " + DEFAULT_SEARCH_RESULTS, e);
			maxSearchResults = DEFAULT_SEARCH_RESULTS;
		}

		return maxSearchResults;
	}
	
	/**
	 * Returns true when any database criterion is set: author, description, file name, free text,
	 * subject or title text, a single, from or to date, an approver participant, a positive
	 * approver status, a folder other than none or the catalog root, or a positive document type.
	 */
	private static boolean isDBSearch(SearchCriteriaBO searchCriteria) {
		if (StringUtil.getSafeString(searchCriteria.getAuthor()).length() <= 0 &&
			searchCriteria.getDate() == null &&
			StringUtil.getSafeString(searchCriteria.getDescription()).length() <= 0 &&
			StringUtil.getSafeString(searchCriteria.getFileName()).length() <= 0 &&
			StringUtil.getSafeString(searchCriteria.getFreeText()).length() <= 0 &&
			searchCriteria.getFromDate() == null &&
			StringUtil.getSafeString(searchCriteria.getSubject()).length() <= 0 &&
			StringUtil.getSafeString(searchCriteria.getTitle()).length() <= 0 &&
			searchCriteria.getToDate() == null &&
			StringUtil.getSafeString(searchCriteria.getApproverParticipant()).length() <= 0 &&
			searchCriteria.getApproverStatus() <= 0 &&
			(searchCriteria.getFolderId() <= 0 || searchCriteria.getFolderId() == FolderBO.SystemFolder.CATALOG_ROOT.getId()) &&
			searchCriteria.getDocType() <= 0)
			return false;
		else
			return true;
	}

	/**
	 * Copies positions from to to, 1-based and inclusive, clipped to the list size: 15 results
	 * with from=11 and to=20 give indices 10 to 14, five entries. Null input, or to below from,
	 * gives an empty list.
	 */
	private static List<PublicationSearchResultDTO> getResultsInRange(List<PublicationSearchResultDTO> results, int from, int to) {
		
		if (results == null)
			return new ArrayList<PublicationSearchResultDTO>();
		
		int range = to - from + 1;
		if (range  <= 0)
			return new ArrayList<PublicationSearchResultDTO>(1);
		
		List<PublicationSearchResultDTO> finalResults = new ArrayList<PublicationSearchResultDTO>(to - from);
		for (int i = from - 1; i < results.size() && i < to; i++) {
			finalResults.add(results.get(i));
		}
		return finalResults;
	}

	/**
	 * Same paging as getResultsInRange for version results.
	 */
	private static List<VersionSearchResultDTO> getResultsInRangeRPS(List<VersionSearchResultDTO> results, int from, int to) {
		
		if (results == null)
			return new ArrayList<VersionSearchResultDTO>();
		
		int range = to - from + 1;
		if (range  <= 0)
			return new ArrayList<VersionSearchResultDTO>(1);
		
		List<VersionSearchResultDTO> finalResults = new ArrayList<VersionSearchResultDTO>(to - from);
		for (int i = from - 1; i < results.size() && i < to; i++) {
			finalResults.add(results.get(i));
		}
		return finalResults;
	}
	
	/**
	 * Same paging without the null guard; callers pass the version list of a publication found in
	 * a result.
	 */
	private static List<VersionSearchResultDTO> getVersionResultsInRange(List<VersionSearchResultDTO> results, int from, int to) {
		int range = to - from + 1;
		if (range  <= 0)
			return new ArrayList<VersionSearchResultDTO>(1);

		List<VersionSearchResultDTO> finalResults = new ArrayList<VersionSearchResultDTO>(to - from);
		for (int i = from - 1; i < results.size() && i < to; i++) {
			finalResults.add(results.get(i));
		}
		return finalResults;
	}
	
	/**
	 * Looks the id up in the catalog's SEARCH cache and, on a hit, returns a new DTO with the same
	 * id and total size but only the requested page of publication results; a miss or a missing
	 * cache region returns null, which makes the caller rerun the search.
	 */
	private static SearchResultDTO getSearchResultFromCache(int catalogId, int cacheId, int from, int to) {
		
		SearchResultDTO cachedResult = null;
		SearchResultDTO finalResult = null;

		try {
			cachedResult = (SearchResultDTO)cacheManager.retrieveFromCache(cacheManagerId, catalogId, CACHE_SEARCH + cacheId);
		} catch(MissingCacheException e) {
			logger.info("Error in getSearchResultFromCache: Unable to access cache manager:"+cacheManagerId, e);
		}
		
		if (cachedResult != null) {
			finalResult = new SearchResultDTO();
			finalResult.setId(cachedResult.getId());
			finalResult.setPublicationSearchResults(getResultsInRange(cachedResult.getPublicationSearchResults(), from, to));
			finalResult.setTotalSize(cachedResult.getTotalSize());
		}
		return finalResult;
	}

	/**
	 * Whole-list variant: the new DTO shares the cached publication list, so changes a caller
	 * makes to that list also change the cached entry.
	 */
	private static SearchResultDTO getSearchResultFromCache(int catalogId, int cacheId) {
		
		SearchResultDTO cachedResult = null;
		SearchResultDTO finalResult = null;

		try {
			cachedResult = (SearchResultDTO)cacheManager.retrieveFromCache(cacheManagerId, catalogId, CACHE_SEARCH + cacheId);
		} catch(MissingCacheException e) {
			logger.info("Error in getSearchResultFromCache: Unable to access cache manager:"+cacheManagerId, e);
		}
		
		if (cachedResult != null) {
			finalResult = new SearchResultDTO();
			finalResult.setId(cachedResult.getId());
			finalResult.setPublicationSearchResults(cachedResult.getPublicationSearchResults());
			finalResult.setTotalSize(cachedResult.getTotalSize());
		}
		return finalResult;
	}
	
	 /**
	  * Collects the ids of all descendants depth-first, each child followed by its own
	  * descendants: folder 5 with children 8 and 9, where 8 has child 12, gives [8, 12, 9]. With
	  * manageFolders true every subfolder is listed, otherwise the member-aware lookup is used;
	  * database errors are logged and the ids gathered so far are returned.
	  */
	 private static Collection<Integer> getSubFolderIDs(int catalogId, int memberId, int folderId, boolean manageFolders) throws FolderServiceException {
    	
    	List<Integer> list = new LinkedList<Integer>();
    	List<FolderContentAccessDBO> subfolders = null;
    	
    	try {
    		if (manageFolders)
    			subfolders = FolderManager.getSubfolders(catalogId, folderId);
    		else
    			subfolders = FolderManager.getSubfolders(catalogId, folderId, memberId);
    		
        	Iterator<FolderContentAccessDBO> iter = subfolders.iterator();
        	while (iter.hasNext()) {
        		FolderContentAccessDBO folder = iter.next();
        		list.add(new Integer(folder.getId()));
        		list.addAll(getSubFolderIDs(catalogId, memberId, folder.getId(), manageFolders));
    		}
    	} catch (RWDBSQLException e) {
			logger.error("Error in getSubFolderIDs: ", e);
    	} catch (RWDataSourceException e) {
			logger.error("Error in getSubFolderIDs: ", e);
    	}
    	return list;
    }																													

	 /**
	  * Keeps only versions that equals() finds in both lists under equal publications, adding the
	  * content-side page numbers into the database-side version entries. Output publications are
	  * new DTOs holding the database-side version objects, ordered by HashMap iteration rather
	  * than by either input.
	  */
	 private static List<PublicationSearchResultDTO> getIntersectionOfResults(List<PublicationSearchResultDTO> pubList1, List<PublicationSearchResultDTO> pubList2) {
		 
		 //Build the collection to return
		 List<PublicationSearchResultDTO> finalResults = new ArrayList<PublicationSearchResultDTO>();
		 
		 //Add all versions to this map which was common to both the content search and dbsearch
		 HashMap<Integer, PublicationSearchResultDTO> results = new HashMap<Integer, PublicationSearchResultDTO>();

		 // Every pair of publications and then every pair of their versions is compared, so the
		 // work grows with the product of the list sizes.
		 for (PublicationSearchResultDTO pub1 : pubList1) {
			 for (PublicationSearchResultDTO pub2 : pubList2) {
				if (pub1.equals(pub2)) {
					 List<VersionSearchResultDTO> versionList1 = pub1.getVersionSearchResults();
					 List<VersionSearchResultDTO> versionList2 = pub2.getVersionSearchResults();

					 for (VersionSearchResultDTO ver1 : versionList1) {
						 for (VersionSearchResultDTO ver2 : versionList2) {
							if (ver1.equals(ver2)) {
								 // Merge the page numbers
								 ver1.getPageNumbers().addAll(ver2.getPageNumbers());
								 
								 // Matches are grouped by publication id, so several matching
								 // versions of one publication end up in a single output entry.
								 PublicationSearchResultDTO publication = results.get(new Integer(pub1.getId()));
							 	 List<VersionSearchResultDTO> versionList = null;
								 if (publication == null) {
									 versionList = new ArrayList<VersionSearchResultDTO>();
									 publication = new PublicationSearchResultDTO();
									 publication.setId(pub1.getId());
								 } else {
									 versionList = publication.getVersionSearchResults();
								 }
								 versionList.add(ver1);
								 publication.setVersionSearchResults(versionList);
								 results.put(new Integer(pub1.getId()), publication);							 
							 }
						 }
					 }
				 }
			 }
		 }
		 
		 Iterator<?> iter = results.entrySet().iterator();
		 while (iter.hasNext()) {
		 	 //Build a map entry and add it to our results.
			 Map.Entry<?, ?> pairs = (Map.Entry<?, ?>)iter.next();
			 PublicationSearchResultDTO publication = (PublicationSearchResultDTO)pairs.getValue();
			 finalResults.add(publication);
		 }

		 return finalResults;
	}
	
	/**
	 * Removes the first cached version entry with this id from a search's publication results. If
	 * that empties its publication, the publication is removed as well and the total size is set
	 * to the new publication count; otherwise the total stays, since it counts publications.
	 */
	public static void removeVersionFromSearchCache(int catalogId, int searchId, int versionId) {
		SearchResultDTO cachedResult = null;
		
		try {
			cachedResult = (SearchResultDTO)cacheManager.retrieveFromCache(cacheManagerId, catalogId, CACHE_SEARCH + searchId);
		} catch(MissingCacheException e) {
			logger.info("Unable to access cache manager:"+cacheManagerId);
		}
		
		if (cachedResult != null) {
			List<PublicationSearchResultDTO> results = cachedResult.getPublicationSearchResults();
			if (results != null) {
				boolean versionFound = false;
				int pIndex = 0;
				for (PublicationSearchResultDTO result : results) {
					List<VersionSearchResultDTO> versions = result.getVersionSearchResults();
					int vIndex = 0;
					for (VersionSearchResultDTO versionDto : versions) {
						if (versionDto.getId() == versionId) {
							// The removal inside the for-each is followed directly by break, so
							// the iterator is not advanced again over the changed list.
							versions.remove(vIndex);
							versionFound = true;
							break;
						}
						vIndex++;
					}
					if (versionFound) {
						if (versions.size() == 0) {
							// Likewise the outer loop ends with the return below right after the
							// publication is removed, so its iterator is not used again.
							results.remove(pIndex);
							cachedResult.setTotalSize(results.size());
						}
						return;
					}
					pIndex++;
				}
			}
		}
	}
	
	/**
	 * Formats one bound of a date range for the thread's dialect. With is24HourSearch on, a begin
	 * bound, or any bound when istoday is true, keeps the time as yyyy-MM-dd HH:mm:ss; otherwise a
	 * begin bound is the bare date and an end bound is the date plus 23:59:59. SQL Server compares
	 * with a quoted string, H2 uses FORMATDATETIME and any other dialect to_date.
	 */
	private static String getValidSearchQueryForDateField(String fieldName, Date dateValue, boolean isBeginDate, boolean is24HourSearch, boolean istoday) {
		String resultQuery = "";
		if (dateValue == null)
			return "";

		// Formatters are created per call because SimpleDateFormat instances hold mutable state
		// and are not shared across threads.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String fieldValue = null;
		if(is24HourSearch){
			if(isBeginDate || istoday){
				fieldValue = df2.format(dateValue);
			}else{
				fieldValue = df.format(dateValue) + " 23:59:59";
			}
		}else{
			if (isBeginDate)
				fieldValue = df.format(dateValue);
			else
				fieldValue = df.format(dateValue) + " 23:59:59";
		}

		if (fieldValue != null && !fieldValue.equals("")){
			if (isBeginDate){	
				if(databaseDialect.get().equalsIgnoreCase(DatabaseDialect.SQLServer.getName()))
					resultQuery = "  (" + fieldName + " >= '" + fieldValue + "')";
				else if(databaseDialect.get().equalsIgnoreCase(DatabaseDialect.H2.getName()))
					resultQuery = "  (" + fieldName + " >= FORMATDATETIME('" + fieldValue + "', 'yyyy-MM-d HH:mm:ss'))";
				else
					resultQuery = "  (" + fieldName + " >= to_date('" + fieldValue + "', 'YYYY-MM-DD HH24:MI:SS'))";
			}
			else{
				if(databaseDialect.get().equalsIgnoreCase(DatabaseDialect.SQLServer.getName()))
					resultQuery = "  (" + fieldName + " <= '" + fieldValue + "')";
				else if(databaseDialect.get().equalsIgnoreCase(DatabaseDialect.H2.getName()))
					resultQuery = "  (" + fieldName + " <= FORMATDATETIME('" + fieldValue + "', 'yyyy-MM-d HH:mm:ss'))";
				else
					resultQuery = "  (" + fieldName + " <= to_date('" + fieldValue + "', 'YYYY-MM-DD HH24:MI:SS'))";
			}			
		}
		return resultQuery;
	}

	/**
	 * Rejects criteria whose text fields or keyword values contain an odd number of double quotes:
	 * a value with one opening quote and no closing one throws
	 * SearchCriteriaOddNbrOfDblQuotesException. It runs before anything is saved, so
	 * getFieldValues later sees only paired quotes; additional info and the extension list are not
	 * checked.
	 */
	private static void validateSearchCriteria(SearchCriteriaBO searchCriteria) throws SearchCriteriaMalformedException, SearchCriteriaOddNbrOfDblQuotesException {
		
		if (StringUtil.getCharacterCount(searchCriteria.getApproverParticipant(), '"') % 2 != 0)
			throw new SearchCriteriaOddNbrOfDblQuotesException();
		if (StringUtil.getCharacterCount(searchCriteria.getAuthor(), '"') % 2 != 0)
			throw new SearchCriteriaOddNbrOfDblQuotesException();
		if (StringUtil.getCharacterCount(searchCriteria.getContent(), '"') % 2 != 0)
			throw new SearchCriteriaOddNbrOfDblQuotesException();
		if (StringUtil.getCharacterCount(searchCriteria.getDescription(), '"') % 2 != 0)
			throw new SearchCriteriaOddNbrOfDblQuotesException();
		if (StringUtil.getCharacterCount(searchCriteria.getFileName(), '"') % 2 != 0)
			throw new SearchCriteriaOddNbrOfDblQuotesException();
		if (StringUtil.getCharacterCount(searchCriteria.getFreeText(), '"') % 2 != 0)
			throw new SearchCriteriaOddNbrOfDblQuotesException();
		if (StringUtil.getCharacterCount(searchCriteria.getSubject(), '"') % 2 != 0)
			throw new SearchCriteriaOddNbrOfDblQuotesException();
		if (StringUtil.getCharacterCount(searchCriteria.getTitle(), '"') % 2 != 0)
			throw new SearchCriteriaOddNbrOfDblQuotesException();

		// Each keyword value is counted on its own, so one unpaired quote in any value rejects the
		// whole criteria set.
		if(searchCriteria.getKeywords()!=null && searchCriteria.getKeywords().size()>0)
		{
			String fieldValue = null;
			Map<Integer, List<String>> keywords = searchCriteria.getKeywords();
			
			for (Map.Entry<Integer, List<String>> entry : keywords.entrySet()) {
				List<String> keywordValues = entry.getValue();
				
				for (String aValue : keywordValues) {
					fieldValue = aValue;
					if (StringUtil.getCharacterCount(fieldValue, '"') % 2 != 0)
						throw new SearchCriteriaOddNbrOfDblQuotesException();
				}
			}
		}
	}
	  
	/**
	 * Web-service counterpart of doSearch with the same saving, trimming, paging and caching; only
	 * the regular path differs, going through WS_doRegularSearch so keyword values are or-ed.
	 */
	public static SearchResultDTO WS_doSearch(MemberBO member, int catalogId, SearchCriteriaBO searchCriteria, int from, int to) 
									throws SearchCriteriaMalformedException, SearchServiceException, SearchCriteriaOddNbrOfDblQuotesException {

		List<PublicationSearchResultDTO> finalResults = null;

		//Validate the search query before we carry out.
		validateSearchCriteria(searchCriteria);
		
		boolean memberAuthorizedToAccessAllPersonalFolders = getAuthService().isAuthorizedToAccessAllPersonalFolders(member);
		boolean memberAuthorizedToViewAllContent = getAuthService().isAuthorizedToViewContentAll(member);
		
		int searchCriteriaId = searchCriteria.getId();
		
		CatalogDBO catalog = null;
		try {
			catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
			
			//If the member has performed a search, but does not have the searchCriteriaId in our cache,
			//save the search to the db and use the id.
			try {
				if (searchCriteriaId < 1) {
					logger.debug(" This is a new search. Saving it");
					if (searchCriteria.getSearchName() == null || searchCriteria.getSearchName().length() == 0) {
						String searchName = "";
						synchronized(SEARCH_NAME_SYNCH) {
							Date today = Calendar.getInstance().getTime();
							DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
							searchName = member.getId() + ":" + dateFormat.format(today);
							
							if (lastSearchTimeWritten.equalsIgnoreCase(searchName)) {
								Thread.sleep(1); //Quick sleep of 1 ms.
								searchName = member.getId() + ":" + dateFormat.format(Calendar.getInstance().getTime());
							}
							lastSearchTimeWritten = searchName;
						}
						searchCriteria.setSearchName(searchName);
						searchCriteria.setSavedSearch(false);
					}
	
					searchCriteriaId = SearchManager.createSavedSearch(catalogId, member.getId(), searchCriteria);
	
					if (!searchCriteria.isSavedSearch())
						searchCriteria.setSearchName("");
				}
			} catch(Throwable e) {
				logger.debug("Error in doSearch: Exception hitting cache. Going the non-cache route now: ", e);
			}

			if (searchCriteria.getFreeText() != null &&  searchCriteria.getFreeText().length() > 0) {
				finalResults = doFreeTextSearch(member.getId(), catalog, searchCriteria.getFreeText(), memberAuthorizedToViewAllContent,searchCriteria.getSortCode());
			} else {			
				finalResults = WS_doRegularSearch(member, catalog, searchCriteria, memberAuthorizedToAccessAllPersonalFolders, memberAuthorizedToViewAllContent);
			}
			
			int maxSearchResults = DEFAULT_SEARCH_RESULTS;
			
			try {
				//Get the initialization setting
				maxSearchResults = getMaxSearchResults(catalog.getId());
			} catch(Throwable e) {
				logger.debug("Error in doSearch: Using the default max search size of " + DEFAULT_SEARCH_RESULTS + ": ", e);
			}
			
			//Trim to size
			finalResults = SearchManager.trimToSize(finalResults, maxSearchResults);
		} catch (Throwable e) {
			logger.error("Error in doSearch:  ", e);
			throw new SearchServiceException(e);
		}

		SearchResultDTO result = new SearchResultDTO(); 
		SearchResultDTO cachedResult = new SearchResultDTO(); 
		cachedResult.setId(searchCriteriaId);
		cachedResult.setPublicationSearchResults(finalResults);
		cachedResult.setTotalSize((finalResults != null) ? finalResults.size() : 0);
		
		result.setId(searchCriteriaId);
		result.setPublicationSearchResults(getResultsInRange(finalResults, from, to));
		result.setTotalSize((finalResults != null) ? finalResults.size() : 0);
		
		try {
		//Store this in the cache
			cacheManager.addToCache(cacheManagerId, catalogId, CACHE_SEARCH + searchCriteriaId, cachedResult);
		} catch(MissingCacheException e) {
			logger.info("Unable to add to cache manager:SEARCH", e);
		}
		
		return result;
	}
	
	
	/**
	 * Same steps as doRegularSearch except that keyword values are combined with
	 * WS_getValidSearchQueryForKeywords and rows come from SearchDAO.WS_getDBSearchResults;
	 * keywordSearchCount is still the total number of values.
	 */
	public static List<PublicationSearchResultDTO> WS_doRegularSearch(MemberBO member, CatalogDBO catalog,
			 SearchCriteriaBO searchCriteria, boolean memberAuthorizedToAccessAllPersonalFolders, boolean memberAuthorizedToViewAllContent) throws SearchServiceException {

		R2WConnection conn = null;
		List<PublicationSearchResultDTO> finalResults = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog.getId());
			databaseDialect.set(_rwdbHandler.getCatalogDatabaseDialect(catalog.getId()).getName());
			
			boolean dbSearch = isDBSearch(searchCriteria);
			// Any match from Lucene indexer
			boolean contentsSearch = false;
			isWildcardSearch.set(SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(), "r2w.enable.implied.wildcards"));
			
			List<PublicationSearchResultDTO> dbResults = new ArrayList<PublicationSearchResultDTO>();
			List<PublicationSearchResultDTO> contentsResults = null;

			searchCriteria = SearchCriteriaBO.handleSingleQuotes(searchCriteria); 
			String fileName = StringUtil.getSafeString(searchCriteria.getFileName());
			String title = StringUtil.getSafeString(searchCriteria.getTitle());
			String author = StringUtil.getSafeString(searchCriteria.getAuthor());
			String subject = StringUtil.getSafeString(searchCriteria.getSubject());
			String content = StringUtil.getSafeString(searchCriteria.getContent());
			String description = StringUtil.getSafeString(searchCriteria.getDescription());
			int approverStatus = searchCriteria.getApproverStatus();
			String approverParticipant = StringUtil.getSafeString(searchCriteria.getApproverParticipant());
			int documentStatusCodeId = searchCriteria.getDocumentStatusCodeId();
			String additionalInfo = StringUtil.getSafeString(searchCriteria.getAdditionalInfo());		
			
			Date fromDate = null;
			Date toDate = null;
			int folderId = -1;
			folderId = searchCriteria.getFolderId();
			if (memberAuthorizedToAccessAllPersonalFolders && folderId == FolderBO.SystemFolder.PERSONAL.getId()) {
						String folderPath = "/Personal/" + member.getName();
						FolderDBO folder = FolderManager.getFolder(catalog.getId(), folderPath);
						folderId = folder.getId();
			}

			String authorQuery = null;
			String descriptionQuery = null;
			String nameQuery = null;
			String titleQuery = null;
			String subjectQuery = null;
			String extensionQuery = null;
			String beginPublishDateQuery = null;
			String endPublishDateQuery = null;
			String keywordQuery = null;
			String categoryQuery = null;
			String additionalInfoQuery = null;
			String documentStatusCodeIdQuery = null;
			if(author.length()>0 && !StringUtil.isStringOnlyAsterisks(author))
				authorQuery = getValidSearchQueryForField("version.author", author);
			if(description.length()>0 && !StringUtil.isStringOnlyAsterisks(description))
				descriptionQuery = getValidSearchQueryForField("version.description", description);
			if(fileName.length()>0 && !StringUtil.isStringOnlyAsterisks(fileName))
				nameQuery = getValidSearchQueryForField("publication.name", fileName);
			if(title.length()>0 && !StringUtil.isStringOnlyAsterisks(title))
				titleQuery = getValidSearchQueryForField("version.title", title);
			if(subject.length()>0 && !StringUtil.isStringOnlyAsterisks(subject))
				subjectQuery = getValidSearchQueryForField("version.subject", subject);
			if(additionalInfo.length()>0 && !StringUtil.isStringOnlyAsterisks(additionalInfo))
				additionalInfoQuery = getValidSearchQueryForField("version.additionalinfo", additionalInfo);
			if (searchCriteria.getFileExtensions() != null && searchCriteria.getFileExtensions().size() > 0)
				extensionQuery = getValidSearchQueryForListOfStrings("document.extension", searchCriteria.getFileExtensions());
			
			boolean is24hoursearch = SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(), "r2w.search.last.24hours");  
			logger.debug(" This is the is24hoursearch2:"+is24hoursearch);
			if (searchCriteria.getDateSearchType() == 1) {
				if(searchCriteria.getDays() != -9999999){
					Calendar now = Calendar.getInstance();
					toDate = now.getTime();
					
					//Wildcard to handle last 24 hours and today				
					if(is24hoursearch && searchCriteria.getDays()==0){
						now.add(Calendar.DAY_OF_YEAR, -1);
					}else{
						now.add(Calendar.DAY_OF_YEAR, searchCriteria.getDays());
					}
					fromDate = now.getTime();	
					
					beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,true);
					endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,true);
				}
			} else if (searchCriteria.getDateSearchType() == 7) {
				Calendar now = Calendar.getInstance();
				toDate = now.getTime();
				
				//Wildcard to handle last 24 hours and today				
				if(is24hoursearch && searchCriteria.getDays()==0){
					now.add(Calendar.DAY_OF_YEAR, -1);
				}else{
					now.add(Calendar.DAY_OF_YEAR, searchCriteria.getDays());
				}
				
				fromDate = now.getTime();				
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,true);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,true);
			} else if (searchCriteria.getDateSearchType() == 6) {
				Calendar now = Calendar.getInstance();
				toDate = now.getTime();
				now.add(Calendar.HOUR, searchCriteria.getDays());
				fromDate = now.getTime();			
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, true,false);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, true,false);
			} else if (searchCriteria.getDateSearchType() == 2) {
				fromDate = searchCriteria.getDate();
				toDate = searchCriteria.getDate();
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,false);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate", toDate,false, is24hoursearch,false);
			} else if (searchCriteria.getDateSearchType() == 3) {
				fromDate = searchCriteria.getFromDate();
				toDate = searchCriteria.getToDate();
				beginPublishDateQuery = getValidSearchQueryForDateField("version.createdate", fromDate, true, is24hoursearch,false);
				endPublishDateQuery = getValidSearchQueryForDateField("version.createdate",toDate, false, is24hoursearch,false);
			}

			int keywordSearchCount = 0;
			int categorySearchCount = 0;
			if(searchCriteria.getKeywords()!=null && !searchCriteria.getKeywords().isEmpty())
			{
				keywordSearchCount = getKeywordSearchCount(searchCriteria.getKeywords());
				// Unlike doRegularSearch, every value here is tested on the same kn1/kv1 alias
				// pair, and any one matching pair satisfies the keyword clause.
				keywordQuery = WS_getValidSearchQueryForKeywords(searchCriteria.getKeywords());
			}
			if(searchCriteria.getCategoryIds() != null && !searchCriteria.getCategoryIds().isEmpty()){
				categorySearchCount = searchCriteria.getCategoryIds().size();
				categoryQuery = getValidSearchQueryForCategories(searchCriteria.getCategoryIds());
			}			
			
			if(documentStatusCodeId > 0){
			documentStatusCodeIdQuery = " version.id in (select versionid from versionstatus where documentstatusid =  " + documentStatusCodeId +
					   " GROUP BY versionid, documentstatusid  HAVING      (MAX(statussettime) IN  (SELECT     MAX(statussettime) AS Expr1 FROM versionstatus versionstatus_1 GROUP BY versionid)) ) ";				
			}

			StringBuffer fidQuery = new StringBuffer();
			if (folderId > 0 && folderId != FolderBO.SystemFolder.CATALOG_ROOT.getId()) {
				if (searchCriteria.isIncludeSubFolder()) {
					fidQuery.append(" publication.folderid in (" + folderId);
					Collection<Integer> subFolderIds = null;
					try {
						subFolderIds = getSubFolderIDs(catalog.getId(),member.getId(), folderId,
								memberAuthorizedToAccessAllPersonalFolders);
						Iterator<Integer> iter = subFolderIds.iterator();
						while (iter.hasNext()) {
							int id = iter.next().intValue();
							fidQuery.append(",").append(id);
						}
					} catch (FolderServiceException e) {
						logger.error("Error in doRegularSearch: Error getting subfolders for folderId:"+folderId, e);
					}
					fidQuery.append(") ");
				} else {
					fidQuery.append(" (").append("publication.folderid = ").append(folderId).append(")");
				}
			}
			
			StringBuffer fieldQueries = new StringBuffer();
			if (StringUtil.getSafeString(authorQuery).length() > 0) {
				fieldQueries.append("(");
				fieldQueries.append(authorQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");			
			}
			if (StringUtil.getSafeString(descriptionQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(descriptionQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(nameQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(nameQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(titleQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(titleQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(subjectQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(subjectQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(extensionQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(extensionQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(beginPublishDateQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(beginPublishDateQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(endPublishDateQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(endPublishDateQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(fidQuery.toString()).length() > 0) {
				fieldQueries.append("(");
				fieldQueries.append(fidQuery.toString());
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}		
			if (StringUtil.getSafeString(keywordQuery).length() > 0) {
				fieldQueries.append("(");
				fieldQueries.append(keywordQuery.toString());
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}		
			if (StringUtil.getSafeString(categoryQuery).length() > 0) {
				fieldQueries.append("(");
				fieldQueries.append(categoryQuery.toString());
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}		
			if (StringUtil.getSafeString(additionalInfoQuery).length() > 0) {
				fieldQueries.append("(");			
				fieldQueries.append(additionalInfoQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (StringUtil.getSafeString(documentStatusCodeIdQuery).length() > 0) {						
				fieldQueries.append("(");			
				fieldQueries.append(documentStatusCodeIdQuery);
				fieldQueries.append(")");
				fieldQueries.append(" and ");
			}
			if (fieldQueries.length() != 0 || searchCriteria.isSystemShared() || dbSearch) {
				String Query=null;
				if (fieldQueries.toString().endsWith(" and ")) {
					 Query = fieldQueries.toString().substring(0, fieldQueries.toString().length() - 5);
				}else{
					 Query = fieldQueries.toString();
				}
				dbResults = SearchDAO.WS_getDBSearchResults(conn, databaseDialect.get(), memberAuthorizedToViewAllContent, member.getId(),
												Query, searchCriteria.getSortCode(), keywordSearchCount, categorySearchCount, 
												approverStatus, approverParticipant, catalog.getId(), searchCriteria.getDocType());				
			} 
			
			if (content.length() > 0) {
				contentsResults = getContentSearchResults(catalog, member.getId(), content);
				if (contentsResults == null)
					contentsSearch = false;
				else
					contentsSearch = true;
			} 

			if (contentsSearch && dbSearch){
				// Same combination rule as in doRegularSearch: intersection only when isDBSearch
				// is true, content hits alone when only they exist.
				finalResults = getIntersectionOfResults(dbResults, contentsResults);
			} else if (contentsSearch){				
				finalResults = contentsResults;
			} else {// If it is only db search
				finalResults = dbResults;
			}	
		} catch (Throwable e) {
			logger.error("Error in doRegularSearch: ", e);
			throw new SearchServiceException(e);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return finalResults;
	}

	/**
	 * Runs the given SQL text through SearchDAO on a connection to the named catalog and returns
	 * the DAO's nested string lists; the text is passed on unchanged.
	 */
	public static List<List<String>> doDQLSearch(String catalog, String sql) throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		List<List<String>> results = new ArrayList<List<String>>();
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog);
			results = SearchDAO.doDQLSearch(conn, sql);
		} catch (RWDBSQLException e) {
			logger.error("Error in period type id: ", e);
			throw e;
		} catch (RWDataSourceException e) {
			logger.error("Error in period type id: ", e);
			throw e;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return results;
	}
	
	/**
	 * Hands the nested result lists to SearchDAO.doVersionFilterForSearchResult on a connection to
	 * the named catalog and returns the lists it keeps.
	 */
	public static List<List<String>> doVersionFilterForSearchResult(String catalog, List<List<String>> results) throws RWDBSQLException, RWDataSourceException {
		R2WConnection conn = null;
		List<List<String>> filteredResults = new ArrayList<List<String>>();
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog);
			filteredResults = SearchDAO.doVersionFilterForSearchResult(conn, results);
		} catch (RWDBSQLException e) {
			logger.error("Error in period type id: ", e);
			throw e;
		} catch (RWDataSourceException e) {
			logger.error("Error in period type id: ", e);
			throw e;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return filteredResults;
	}
	
	/**
	 * Fetches the keyword map for each document id over one connection; a repeated id overwrites
	 * its earlier entry, and the first failing lookup aborts the whole call with its exception.
	 */
	public static Map<Integer,Map<String,List<String>>> getKeywordRelations(String catalog, List<Integer> docIds) throws RWDBSQLException, RWDataSourceException {
		Map<Integer,Map<String,List<String>>> keyword = new HashMap<Integer,Map<String,List<String>>>();
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog);
			for(Integer docId: docIds) {
				Map<String,List<String>> keywordForDoc = new HashMap<String,List<String>>();
				keywordForDoc = SearchDAO.getKeywordRelations(conn, docId);
				keyword.put(docId, keywordForDoc);
			}
		} catch (RWDBSQLException e) {
			logger.error("Error in period type id: ", e);
			throw e;
		} catch (RWDataSourceException e) {
			logger.error("Error in period type id: ", e);
			throw e;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return keyword;
	}
	/**
	 * retrieve meta-data as r2d. 
	 * @param member
	 * @param catalog
	 * @param documentId
	 * @return r2d 
	 * @throws R2WException
	 */
	public static String retrieveR2D(MemberBO member, CatalogBO catalog, int documentId) throws R2WException {
		// The publication is found through the document id, and the version DBO it carries
		// supplies author, title, subject, description, file name, dates and expiration.
		R2WConnection conn = null;
		String rtn = "";
		try {
			conn = _rwdbHandler.getCatalogConnection(catalog.getId());
			MetadataBO metadataBO = new MetadataBO();
			int publicationId = PublicationDAO.getPublicationIdByDocumentId(conn, documentId);
			PublicationDBO publicationDBO = 
					PublicationDAO.getPublication(conn, member.getId(),
												  publicationId,
												  false, _rwdbHandler.getCatalogDatabaseDialect(catalog.getId()).getName());
			// A null publication from the DAO ends the call with PublicationNotFoundException; the
			// finally below still closes the connection.
			if (publicationDBO == null) {
				throw new PublicationNotFoundException(publicationId);
			}
			List<CategoryDBO> categoryDBOs = CategoryDAO.getCategoriesForDocument(conn, documentId);
			List<KeywordDBO> keywordDBOs = KeywordDAO.getKeywordsByPublicationIdAndVersionId(conn, 
					publicationDBO.getId(), 
					publicationDBO.getVersionDBO().getId(),
					true);
			List<String> categories = new ArrayList<String>();
			for (CategoryDBO categoryDBO : categoryDBOs) {
				categories.add(categoryDBO.getName());
			}
			metadataBO.setCategories(categories);
			
			// Lets loop over the KeywordDBO, and place them on a Map.
			// The key of the map is the name of the keyword, the value is another hashmap.
			// This hashmap has the keyword values as key, and the content is an arraylist
			// with pagenumbers
			HashMap<String,HashMap<String,List<Integer>>> keywords = new HashMap<String,HashMap<String,List<Integer>>>();

			// For each keyword name the inner map goes from value to the page numbers the DAO
			// reports for this document, name and value; a repeated keyword name replaces the
			// earlier entry.
			for (KeywordDBO keywordDBO :keywordDBOs) {
				HashMap<String, List<Integer>> valueAndPages = new HashMap<String, List<Integer>>();
				for (KeywordValueDBO keywordValueDBO : keywordDBO.getValues()) {
					List<Integer> pageNumbers = KeywordDAO.getPageNumbersByDocumentIdAndKeyword(conn, 
							                                                                    documentId, 
							                                                                    keywordDBO.getName(), 
							                                                                    keywordValueDBO.getValue());
					valueAndPages.put(keywordValueDBO.getValue(),pageNumbers);
				}
				keywords.put(keywordDBO.getName(), valueAndPages);
			}
			metadataBO.setKeywords(keywords);
			metadataBO.setAuthor(publicationDBO.getVersionDBO().getAuthor());
			metadataBO.setDefaultFormat(DocumentDAO.getFormat(conn, DocumentDAO.getFormatIdByDocumentId(conn, documentId)).getExtension());
			metadataBO.setDescription(publicationDBO.getVersionDBO().getDescription());
			// Conversion, the R2A flag and the sequence number are fixed values here and are not
			// read from the database.
			metadataBO.setDoConversion(false);
			metadataBO.setExpirationDate(publicationDBO.getVersionDBO().getExpirationDate());
			metadataBO.setFileName(publicationDBO.getVersionDBO().getFileName());
			metadataBO.setIsR2a(false);
			metadataBO.setPubprofileId(publicationDBO.getPubprofileId());
			metadataBO.setPubProfileName(PubProfileDAO.getPubProfileById(conn, publicationDBO.getPubprofileId()).getProfileName());
			metadataBO.setRetentionPeriod(publicationDBO.getRetentionQty());
			metadataBO.setRetentionuom(publicationDBO.getRetentionUOM());
			metadataBO.setSequenceNumber(0);
			metadataBO.setSubject(publicationDBO.getVersionDBO().getSubject());
			metadataBO.setTimestamp(publicationDBO.getVersionDBO().getCreateDate());
			metadataBO.setTitle(publicationDBO.getVersionDBO().getTitle());
			
			MetadataTransformer metadataTransformer = new MetadataTransformer();
			rtn = metadataTransformer.getR2WFromMetadataBO(metadataBO);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return rtn;
	}
	/*
	 * Filter the document based on view rights.
	 * Publication_id is always the last entry in each of the sub-list
	 */
	public static List<List<String>> doCAFilter(MemberBO member, List<List<String>> results) {		
		// Keeps only records whose publication the member can fetch with the content-access check
		// on; a null publication or a data or service exception drops the record, and the
		// exception is only printed. A last column that is not a number throws
		// NumberFormatException out of the method.
		List<List<String>> filteredResultsList = new ArrayList<List<String>>();
		for (List<String> aRecord : results) {
			int publicationId = Integer.parseInt(aRecord.get(aRecord.size()-1));
			try {
				PublicationDBO pub = PublicationManager.getPublication(member.getId(), member.getCatalog().getId(), publicationId, true);
				if(pub!=null)
					filteredResultsList.add(aRecord);
			} catch (RWDBSQLException e) {
				e.printStackTrace();
			} catch (RWDataSourceException e) {
				e.printStackTrace();
			} catch (PublicationServiceException e) {
				e.printStackTrace();
			}			
		}
		return filteredResultsList;
	}
	
	/**
	 * Looks up the pub profile name of each publication id over one connection; a repeated id
	 * keeps the last lookup, and the first failure aborts the call.
	 */
	public static Map<Integer, String> getPubprofileNameRelations(String catalogName, List<Integer> pubIds) throws RWDBSQLException, RWDataSourceException {
		Map<Integer,String> pubprofileNames = new HashMap<Integer,String>();
		R2WConnection conn = null;
		try {
			conn = _rwdbHandler.getCatalogConnection(catalogName);
			for(Integer pubId: pubIds) {
				String pubprofileName = SearchDAO.getPubprofileNameRelations(conn, pubId);
				pubprofileNames.put(pubId, pubprofileName);
			}
		} catch (RWDBSQLException e) {
			logger.error("Error in period type id: ", e);
			throw e;
		} catch (RWDataSourceException e) {
			logger.error("Error in period type id: ", e);
			throw e;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return pubprofileNames;

	}
	
}
