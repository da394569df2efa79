/*
 * Stores saved search criteria as rows in the search table and builds and runs the dynamic SQL
 * behind document searches. On write, file extensions, category ids and keyword maps are flattened
 * into tag-delimited strings by the getXAsString helpers. On read, buildDBO parses them back with
 * the extractX helpers, so both sides must keep the same tag layout. The three result methods join
 * fixed SQL fragments, numbered keyword and category join aliases, an optional folder-access
 * subquery and an optional approver subquery. They then group rows by publication or version id
 * and query approver rows per version when an approver filter is given. The static logger,
 * FolderDAO and SearchResultBuilder are the only state shared between calls.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.constants.SortOrderConstants;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.SearchCriteriaDBO;
import com.rensafen.r2w.domain.dto.PublicationSearchResultDTO;
import com.rensafen.r2w.domain.dto.VersionSearchResultDTO;
import com.rensafen.r2w.domain.transformer.MemberTransformer;
import com.rensafen.r2w.dql.search.SearchResultBuilder;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.SavedSearchServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.manager.MemberManagerFactory;
import com.rensafen.r2w.persistence.manager.SearchManager;
import com.rensafen.r2w.service.NewApproverConstants;
import com.rensafen.r2w.util.StringUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Every member is static except the inner SearchParameters class, which is non-static and so needs
 * an enclosing SearchDAO instance to be created.
 */
public class SearchDAO {

	/**
	 * Used for entry messages in create and update and for the row counts reported by the bulk
	 * deletes.
	 */
	private static Logger logger=LoggerFactory.getRegisteredLogger(SearchDAO.class,"(C) Copyright 2014 Example Vendor Ltd., Sampletown","$Id$");
	
	/**
	 * Passed to PreparedStatementLoggable and BaseDB so their logging and key lookup know the
	 * calling class.
	 */
	private static final Class<SearchDAO> thisClass = SearchDAO.class;
	/**
	 * Booleans are stored as integer columns holding 1 or 0; buildDBO compares with TRUE_INT, so
	 * any stored value other than 1 reads back as false.
	 */
	private static final int TRUE_INT = 1;
	private static final int FALSE_INT = 0;
	/**
	 * These tag pairs form the serialized text for the fileextension, category and keyword
	 * columns; for example, extensions pdf and doc are written as
	 * <fileextension><type>doc</type><type>pdf</type></fileextension> after sorting.
	 */
	private static final String OPEN_FILE_EXTENSION = "<fileextension>";
	private static final String CLOSE_FILE_EXTENSION = "</fileextension>";
	private static final String OPEN_CATEGORY = "<category>";
	private static final String CLOSE_CATEGORY = "</category>";
	private static final String OPEN_KEYWORD = "<keyword>";
	private static final String CLOSE_KEYWORD = "</keyword>";
	private static final String OPEN_TYPE = "<type>";
	private static final String CLOSE_TYPE = "</type>";
	private static final String OPEN_ID = "<id>";
	private static final String CLOSE_ID = "</id>";
	private static final String OPEN_VALUE = "<value>";
	private static final String CLOSE_VALUE = "</value>";
	/**
	 * These are exactly what the serializers produce for a null or empty input, and the extract
	 * helpers compare against them case-insensitively to return an empty collection at once.
	 */
	private static final String EMPTY_FILE_EXTENSION = "<fileextension></fileextension>";
	private static final String EMPTY_CATEGORY = "<category></category>";
	private static final String EMPTY_KEYWORD = "<keyword></keyword>";
	/**
	 * Names the key column so the driver can hand back the generated id after the insert in
	 * createSavedSearch.
	 */
	private static String[] generatedColumns = new String[]{"id"};
	/**
	 * Holds 26 placeholders whose order must match the setter indexes in createSavedSearch;
	 * approverstatus comes before approverparticipant here, the reverse of the order in which the
	 * getters are read.
	 */
	private static final String INSERT_SAVED_SEARCH = " insert into search" +
		"(issavedsearch, searchname, title, subject, description, author, content, " +
		" filename, freetxt, fileextension, category, keyword, datesearchtype, rangeofdays, searchdate, " +
		" fromdate, todate, folderid, includesubfolder, isshared, memberid, sortcode, approverstatus, approverparticipant, " +
		" documentstatuscodeid, additionalinfo) values  (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
	/**
	 * Shared instance used only to expand a member into the ids of all associated members for the
	 * folder-access check.
	 */
	private static FolderDAO folderDAO = new FolderDAO();
	/**
	 * Turns a DQL result set into rows of strings in doDQLSearch.
	 */
	private static SearchResultBuilder resultBuilder = new SearchResultBuilder();
	
	/**
	 * Flattens the criteria into one new row and returns the generated id; zero affected rows or
	 * any SQLException surfaces as SavedSearchServiceException, so a successful return always
	 * carries the id from BaseDB.
	 */
	public static int createSavedSearch(R2WConnection conn, SearchCriteriaDBO dbo, String dialect) throws SavedSearchServiceException{
		logger.debug("Entered createSavedSearch");
		int savedSearchId = -1;
		int isSavedSearch = dbo.isSavedSearch() ? TRUE_INT : FALSE_INT;
		String searchName = dbo.getSearchName();
		String title = dbo.getTitle();
		String subject = dbo.getSubject();
		String description = dbo.getDescription();
		String author = dbo.getAuthor();
		String content = dbo.getContent();
		String fileName = dbo.getFileName();
		String freeText = dbo.getFreeText();
		List<String> fileExtensions = dbo.getFileExtensions();
		// The serializer sorts the list it is given in place before writing it.
		String fileExtensionsString = getFileExtensionAsString(fileExtensions);
		List<Integer> categoryIds = dbo.getCategoryIds();
		String categoryIdsString = getCategoryIdsAsString(categoryIds);
		Map<Integer,List<String>> keywords = dbo.getKeywords();
		String keywordsString = getKeywordsAsString(keywords);		
		int dateSearchType = dbo.getDateSearchType();
		// Only the fields for the chosen date type get values; the rest stay 0 or null, so a row
		// never keeps values for another type. For example, type 2 stores searchDate with
		// rangeofdays 0 and null from and to dates.
		int rangeOfDays = 0;
		Timestamp searchDate = null, fromDate = null, toDate = null;
		// types 1, 6 and 7 are day ranges, 2 is a single date, 3 is a from/to range
		if(dateSearchType == 1
			|| dateSearchType == 7
            || dateSearchType == 6){
			rangeOfDays = dbo.getDays();
		}else if(dateSearchType == 2){
			searchDate = dbo.getDate(); 
		}else if(dateSearchType == 3){
			fromDate = dbo.getFromDate();
			toDate = dbo.getToDate();
		}
		
		int folderId = dbo.getFolderId();
		int includeSubFolder = dbo.isIncludeSubFolder() ? TRUE_INT : FALSE_INT;
		int isShared = dbo.isShared() ? TRUE_INT : FALSE_INT;
		int memberId = dbo.getSearchOwner();
		int sortCode = dbo.getSortCode();
		String approverParticipant = dbo.getApproverParticipant();
		int approverStatus = dbo.getApproverStatus();
		int documentStatusCodeId = dbo.getDocumentStatusCodeId();
		String additionalInfo = dbo.getAdditionalInfo();
		
		PreparedStatementLoggable ps = null;
		try{
			// Built with generatedColumns and the dialect so the key of the inserted row can be
			// read back afterwards.
			ps = new PreparedStatementLoggable(thisClass, conn,INSERT_SAVED_SEARCH, generatedColumns,dialect);
			ps.setInt(1, isSavedSearch);
			ps.setString(2, searchName);
			ps.setString(3, title);
			ps.setString(4, subject);
			ps.setString(5, description);
			ps.setString(6, author);
			ps.setString(7, content);
			ps.setString(8, fileName);
			ps.setString(9, freeText);
			ps.setString(10, fileExtensionsString);
			ps.setString(11, categoryIdsString);
			ps.setString(12, keywordsString);
			ps.setInt(13, dateSearchType);
			ps.setInt(14, rangeOfDays);
			ps.setTimestamp(15, searchDate);
			ps.setTimestamp(16, fromDate);
			ps.setTimestamp(17, toDate);
			ps.setInt(18, folderId);
			ps.setInt(19, includeSubFolder);
			ps.setInt(20, isShared);
			ps.setInt(21, memberId);
			ps.setInt(22, sortCode);			
			ps.setInt(23, approverStatus);
			ps.setString(24, approverParticipant);
			ps.setInt(25, documentStatusCodeId);
			ps.setString(26, additionalInfo);	
			// A count of zero or less is treated as a failed insert, so no id lookup is attempted.
			int i = ps.executeUpdate();
			if(i <= 0){
				throw new SavedSearchServiceException();
			}
			// The id is read on the same connection and statement, with the dialect and the
			// sequence name search_seq handed to BaseDB, which decides how to fetch it.
			savedSearchId = BaseDB.getLastInsertedRecordId(thisClass,conn, ps, dialect, "search_seq");
		}catch(SQLException ex){
			throw new SavedSearchServiceException(ex);
		}finally{
			// Runs on success and failure alike, so the statement is closed even when an exception
			// is thrown above.
			BaseDB.quietClose(ps,null);
		}
		return savedSearchId;
	}
	
	private static String DELETE_SAVED_SEARCH = "delete from search where id=?";
	/**
	 * Deletes one row by id without checking the count, so an id that does not exist is silently
	 * ignored.
	 */
	public static void deleteSavedSearch(R2WConnection conn, int id) throws RWDBSQLException{
		PreparedStatement ps = null;
		try{
			ps = conn.prepareStatement(DELETE_SAVED_SEARCH);
			ps.setInt(1, id);
			ps.executeUpdate();
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps,null);
		}
	}

	private static String DELETE_NONSAVED_SEARCH = "delete from search where issavedsearch = 0";
	/**
	 * Removes every row with issavedsearch 0 for all members at once; saved searches are
	 * untouched.
	 */
	public static void deleteAllNonSavedSearches(R2WConnection conn) throws RWDBSQLException{
		PreparedStatement ps = null;
		try{
			ps = conn.prepareStatement(DELETE_NONSAVED_SEARCH);
			int i=ps.executeUpdate();
			logger.debug("Deleted nonsaved search count:"+i);
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps,null); 
		}
	}
    
    /**
     * Takes a 19-character slice of searchname that ends three characters before its end, using
     * 1-based positions. For example, a 40-character name yields characters 18 to 36. That slice
     * is compared as text against the date that many days back, so the cutoff only works if
     * unsaved search names carry a date-time at that position.
     */
    private static String DELETE_OLD_UNSAVED_SEARCH_SQLSERVER1 =  
        "delete from search where issavedsearch = 0" + 
        "   and SUBSTRING(searchname,LEN(searchname)-22,19) < dateadd(day, -";
    private static String DELETE_OLD_UNSAVED_SEARCH_SQLSERVER2 = ", getdate()) ";

    /**
     * Oracle form of the same cutoff; with days 30 the text becomes numtodsinterval(-30.0,'DAY')
     * added to systimestamp.
     */
    private static String DELETE_OLD_UNSAVED_SEARCH_ORACLE1 = "delete from search where issavedsearch = 0" +
            "   and substr(searchname, length(searchname)-22, 19) <" +
            "  systimestamp + numtodsinterval(-";
    private static String DELETE_OLD_UNSAVED_SEARCH_ORACLE2 = ".0,'DAY')";

    /**
     * H2 form of the same cutoff, built as dateadd('DAY', -days, CURRENT_TIMESTAMP()).
     */
    private static String DELETE_OLD_UNSAVED_SEARCH_H21 =  
            "delete from search where issavedsearch = 0" + 
            "   and SUBSTRING(searchname, LENGTH(searchname)-22, 19) <" + 
            "  dateadd('DAY', -";
    private static String DELETE_OLD_UNSAVED_SEARCH_H222 = ",CURRENT_TIMESTAMP())";
    
    /**
     * Chooses the SQL text by a case-insensitive match of the dialect name; anything other than
     * SQL Server or H2 gets the Oracle form. dialect must be non-null, and days is concatenated
     * into the statement text rather than bound.
     */
    public static void deleteOldUnsavedSearchesByCatalogId(R2WConnection conn, int days, String dialect) throws RWDBSQLException {
        PreparedStatement ps = null;
        try{
            if (dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName())) {
                ps = conn.prepareStatement(DELETE_OLD_UNSAVED_SEARCH_SQLSERVER1 +days + DELETE_OLD_UNSAVED_SEARCH_SQLSERVER2);
            } else if (dialect.equalsIgnoreCase(DatabaseDialect.H2.getName())) {
                ps = conn.prepareStatement(DELETE_OLD_UNSAVED_SEARCH_H21 + days + DELETE_OLD_UNSAVED_SEARCH_H222);
            } else {
                ps = conn.prepareStatement(DELETE_OLD_UNSAVED_SEARCH_ORACLE1 + days + DELETE_OLD_UNSAVED_SEARCH_ORACLE2);
            }
            int i=ps.executeUpdate();
            logger.debug("Deleted old nonsaved search count:" +i);
        }catch(SQLException ex){
            throw new RWDBSQLException(ex);
        }finally{
            BaseDB.quietClose(ps,null); 
        }
    }
    
	//predefined search
	private static String INSERT_PREDEFINED_SHARED_SAVED_SEARCH = 	
           "insert into search (issavedsearch, searchname, memberid, folderid, includesubfolder, isshared, title, datesearchtype, rangeofdays)" +
			" values" +
            "(1, 'system.text.All.Documents',0,3,1,1,'*',1,-9999999)";
	
	/**
	 * Each call inserts another copy of the predefined row; nothing checks whether one already
	 * exists.
	 */
	public static void createSharedSavedSearches(R2WConnection conn)throws RWDBSQLException {
		PreparedStatement ps = null;
		try{
			ps = conn.prepareStatement(INSERT_PREDEFINED_SHARED_SAVED_SEARCH);
			ps.executeUpdate();
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps,null);
		}
	}
	
	/**
	 * The column order differs from the insert: searchname and the id key come last and sortcode
	 * follows the approver columns. memberid is not in the set list, so an update never changes
	 * the owner.
	 */
	private static String UPDATE_SAVED_SEARCH = " update search set issavedsearch = ?, " +
             " title = ?, subject = ?, description = ?, author = ?, " +
             " content = ?, filename = ?, freetxt = ?, fileextension = ?, category = ?, keyword = ?, " + 
             " datesearchtype= ?, rangeofdays = ?, searchdate = ?, fromdate = ?, todate = ?, folderid = ?, " +
             " includesubfolder = ?, isshared = ?, approverstatus = ?, approverparticipant = ?, " +
             " sortcode = ?, documentstatuscodeid = ?, additionalinfo = ?, searchname = ? where id = ?";
	/**
	 * Rewrites every criteria column of the row whose id is dbo.getId(), using the same
	 * serializers and date-type rules as createSavedSearch; a missing id updates nothing and
	 * raises no error.
	 */
	public static void updateSavedSearch(R2WConnection conn, SearchCriteriaDBO dbo) throws RWDBSQLException, RWDataSourceException{
		logger.debug("Entered updateSavedSearch");
		PreparedStatement ps = null;
		try{
		    int id = dbo.getId();
			int isSavedSearch = dbo.isSavedSearch() ? TRUE_INT : FALSE_INT;
			String searchName = dbo.getSearchName();
			String title = dbo.getTitle();
			String subject = dbo.getSubject();
			String description = dbo.getDescription();
			String author = dbo.getAuthor();
			String content = dbo.getContent();
			String fileName = dbo.getFileName();
			String freeText = dbo.getFreeText();
			List<String> fileExtensions = dbo.getFileExtensions();
			String fileExtensionsString = getFileExtensionAsString(fileExtensions);
			List<Integer> categoryIds = dbo.getCategoryIds();
			String categoryIdsString = getCategoryIdsAsString(categoryIds);
			Map<Integer,List<String>> keywords = dbo.getKeywords();
			String keywordsString = getKeywordsAsString(keywords);		
			int dateSearchType = dbo.getDateSearchType();
			int rangeOfDays = 0;
			Timestamp searchDate = null, fromDate = null, toDate = null;
			if(dateSearchType == 1 
                || dateSearchType == 7
                || dateSearchType == 6){
				rangeOfDays = dbo.getDays();
			}else if(dateSearchType == 2){
				searchDate = dbo.getDate(); 
			}else if(dateSearchType == 3){
				fromDate = dbo.getFromDate();
				toDate = dbo.getToDate();
			}
			
			int folderId = dbo.getFolderId();
			int isIncludeSubFolder = dbo.isIncludeSubFolder() ? TRUE_INT : FALSE_INT;
			int isSharedInt = dbo.isShared() ? TRUE_INT : FALSE_INT;
			int searchOwner = dbo.getSearchOwner();
			int sortCode = dbo.getSortCode();
			int approverStatus = dbo.getApproverStatus();
			String approverParticipant = dbo.getApproverParticipant();
			int documentStatusCodeId = dbo.getDocumentStatusCodeId();
			String additionalInfo = dbo.getAdditionalInfo();
			
			ps = conn.prepareStatement(UPDATE_SAVED_SEARCH);
			// The running index keeps the bindings in step with the placeholders; reordering
			// columns in UPDATE_SAVED_SEARCH needs the same reordering here. There are 26
			// placeholders, with the where-clause id last.
			int i=1;
			ps.setInt(i++, isSavedSearch);
            ps.setString(i++, title);
			ps.setString(i++, subject);
			ps.setString(i++, description);
			ps.setString(i++, author);
			ps.setString(i++, content);
			ps.setString(i++, fileName);
			ps.setString(i++, freeText);
			ps.setString(i++, fileExtensionsString);
			ps.setString(i++, categoryIdsString);
			ps.setString(i++, keywordsString);
			ps.setInt(i++, dateSearchType);
			ps.setInt(i++, rangeOfDays);
			ps.setTimestamp(i++, searchDate);
			ps.setTimestamp(i++, fromDate);
			ps.setTimestamp(i++, toDate);
			ps.setInt(i++, folderId);
			ps.setInt(i++, isIncludeSubFolder);
			ps.setInt(i++, isSharedInt);
            ps.setInt(i++, approverStatus);
            ps.setString(i++, approverParticipant);
			ps.setInt(i++, sortCode);
			ps.setInt(i++, documentStatusCodeId);
            ps.setString(i++, additionalInfo);
            ps.setString(i++, searchName);
            ps.setInt(i++, id);
			ps.executeUpdate();
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps,null);
		}
	}
	
	/**
	 * Writes each key whose list is non-null as an id tag followed by its value tags, sorting each
	 * value list in place. For example, {5:[b,a]} gives
	 * <keyword><id>5</id><value>a</value><value>b</value></keyword>. Keys with a null list are
	 * left out entirely, while an empty list still writes its id.
	 */
	private static String getKeywordsAsString(
			Map<Integer, List<String>> keywords) {
		String returnKeywords = OPEN_KEYWORD;
		if(keywords != null){
			for(Integer keywordId : keywords.keySet()){
				List<String> keywordValues = keywords.get(keywordId);
				if(keywordValues != null){
					Collections.sort(keywordValues);
					returnKeywords += OPEN_ID+keywordId+CLOSE_ID;
					for(String value: keywordValues){
						returnKeywords += OPEN_VALUE+value+CLOSE_VALUE;
					}
				}
			}
		}
		returnKeywords += CLOSE_KEYWORD;
		return returnKeywords;
	}
	
	/**
	 * Keeps the list order without sorting; for example, [7,3] gives
	 * <category><id>7</id><id>3</id></category>, and null gives just the empty pair of tags.
	 */
	private static String getCategoryIdsAsString(List<Integer> categoryIds) {
		String returnCategoryIds = OPEN_CATEGORY;
		if(categoryIds != null){
			for(Integer categoryId: categoryIds){
				returnCategoryIds += OPEN_ID+categoryId+CLOSE_ID;
			}
		}
		returnCategoryIds += CLOSE_CATEGORY;
		return returnCategoryIds;
	}
	
	/**
	 * Sorts the caller's list in place before writing, so the stored text for equal sets of
	 * extensions is the same whatever the input order.
	 */
	private static String getFileExtensionAsString(List<String> fileExtensions) {
		String returnExtension = OPEN_FILE_EXTENSION;
		if(fileExtensions != null){
			Collections.sort(fileExtensions);
			for(String fileExtension : fileExtensions){
				returnExtension += OPEN_TYPE +fileExtension +CLOSE_TYPE;
			}
		}
		returnExtension += CLOSE_FILE_EXTENSION;
		return returnExtension;
	}
		
	/**
	 * The shared-search owner id is concatenated into the text from the SearchCriteriaDBO
	 * constant, so this query has no parameters.
	 */
	private static String GET_SHARED_SAVED_SEARCHES = "select * from search" +
			" where issavedsearch = 1 and memberid = "+SearchCriteriaDBO.SHARED_SAVED_SEARCH_USERID;
	
	private static final String GET_SAVED_SEARCH = "select * from search" +
			" where id = ?";
	/**
	 * Returns every saved search owned by the shared-search user id, in database order, or an
	 * empty list when there are none.
	 */
	public static List<SearchCriteriaDBO> getSharedSavedSearches(R2WConnection conn) throws RWDBSQLException, RWDataSourceException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<SearchCriteriaDBO> list = new ArrayList<SearchCriteriaDBO>();
		try{
			ps = conn.prepareStatement(GET_SHARED_SAVED_SEARCHES);
			rs = ps.executeQuery();
			while(rs.next()){
				SearchCriteriaDBO dbo = buildDBO(rs);
				list.add(dbo);
			}
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			// Only the statement is passed to quietClose; the result set is passed as null.
			BaseDB.quietClose(ps, null);
		}
		return list;
	}
	
	/**
	 * Looks up one row by id with no issavedsearch filter, so unsaved rows are returned too; gives
	 * null when no row matches.
	 */
	public static SearchCriteriaDBO getSavedSearch(R2WConnection conn, int id) throws RWDBSQLException, RWDataSourceException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		SearchCriteriaDBO dbo = null;
		try{
			ps = conn.prepareStatement(GET_SAVED_SEARCH);
			ps.setInt(1, id);
			rs = ps.executeQuery();
			if(rs.next()){
				dbo = buildDBO(rs);
			}
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps, null);
		}
		return dbo;
	}
	
	private static String GET_USER_SAVED_SEARCHES = "select * from search" +
	" where issavedsearch = 1 and memberid = ?";
	
	private static String GET_ALL_SAVED_SEARCHES = "select * from search" +
	" where issavedsearch = 1 and memberid in ("+SearchCriteriaDBO.SHARED_SAVED_SEARCH_USERID+", ?)";
	
	/**
	 * Matches the member's own saved searches plus any saved search flagged as shared by any
	 * member.
	 */
	private static String GET_SHARED_SEARCHES = "select * from search" +
	" where issavedsearch = 1 and (isshared = 1 or memberid = ?)";
	
	/**
	 * The flag only chooses between the two queries; both bind memberId as their single parameter,
	 * and the result is in database order.
	 */
	public static List<SearchCriteriaDBO> getSavedSearches(R2WConnection conn, int memberId, boolean includeSharedSavedSearches) throws RWDBSQLException, RWDataSourceException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<SearchCriteriaDBO> list = new  ArrayList<SearchCriteriaDBO>();
		try{
			String sql = includeSharedSavedSearches ? GET_SHARED_SEARCHES : GET_USER_SAVED_SEARCHES;
			ps = conn.prepareStatement(sql);
			ps.setInt(1, memberId);
			rs = ps.executeQuery();
			while(rs.next()){
				SearchCriteriaDBO dbo = buildDBO(rs);
				list.add(dbo);
			}
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps, null);
		}
		return list;
	}
	
	/**
	 * Reverses createSavedSearch for the current row. The fileextension, category and keyword
	 * columns must be non-null because the extract helpers call equalsIgnoreCase on them. Date
	 * fields are read only for the stored date type; other types leave days at 0 and all three
	 * dates null.
	 */
	private static SearchCriteriaDBO buildDBO(ResultSet rs) throws SQLException{
		SearchCriteriaDBO dbo = new SearchCriteriaDBO();
		int id = rs.getInt("id");
		boolean isSavedSearch = rs.getInt("issavedsearch") == TRUE_INT;
		String searchName = rs.getString("searchname");
		String title = rs.getString("title");
		String subject = rs.getString("subject"); 
		String description = rs.getString("description");
		String author = rs.getString("author");
		String content = rs.getString("content");
		String fileName = rs.getString("filename");
		String freeText = rs.getString("freetxt");
		String fileExtension = rs.getString("fileextension");
		List<String> fileExtensionList = extractFileExtensions(fileExtension);
		String category = rs.getString("category");
		List<Integer> categoryList = extractCategory(category);
		String keyword = rs.getString("keyword");
		Map<Integer, List<String>> keywordMap = extractKeyword(keyword);
		int dateSearchType = rs.getInt("datesearchtype");
		int rangeOfDays = 0;
		Timestamp searchDate = null, fromDate = null, toDate = null;
		// Types 1, 6 and 7 all read rangeofdays, 2 reads searchdate, 3 reads the from and to
		// dates, and any other value reads none of them.
		switch (dateSearchType) {
		case 2:
			searchDate = rs.getTimestamp("searchdate");
			break;
		case 3:
			fromDate = rs.getTimestamp("fromdate");
			toDate = rs.getTimestamp("todate");
			break;
		case 1:
			rangeOfDays = rs.getInt("rangeofdays");
			break;
        case 6:
            rangeOfDays = rs.getInt("rangeofdays");
            break;
        case 7:
            rangeOfDays = rs.getInt("rangeofdays");
            break;
		default:
			break;
		}
		int folderId = rs.getInt("folderid"); 
		boolean isIncludeSubFolder = rs.getInt("includesubfolder") == TRUE_INT;
		boolean isShared = rs.getInt("isshared") == TRUE_INT;
		int memberId = rs.getInt("memberid");
		int sortCode = rs.getInt("sortcode");
		String approverParticipant = rs.getString("approverparticipant");		
		int approverStatus = rs.getInt("approverstatus");
		int documentStatusCodeId = rs.getInt("documentstatuscodeid");	
		String additionalInfo = rs.getString("additionalinfo");
		
		dbo.setId(id);
		dbo.setSavedSearch(isSavedSearch);
		dbo.setSearchName(searchName);
		dbo.setTitle(title);
		dbo.setSubject(subject);
		dbo.setDescription(description);
		dbo.setAuthor(author);
		dbo.setContent(content);
		dbo.setFileName(fileName);
		dbo.setFreeText(freeText);
		dbo.setFileExtensions(fileExtensionList);
		dbo.setCategoryIds(categoryList);
		dbo.setKeywords(keywordMap);
		dbo.setDateSearchType(dateSearchType);
		dbo.setDays(rangeOfDays);
		dbo.setDate(searchDate);
		dbo.setFromDate(fromDate);
		dbo.setToDate(toDate);
		dbo.setFolderId(folderId);
		dbo.setIncludeSubFolder(isIncludeSubFolder);
		dbo.setShared(isShared);
		dbo.setSearchOwner(memberId);
		dbo.setSortCode(sortCode);
		dbo.setApproverStatus(approverStatus);
		dbo.setApproverParticipant(approverParticipant);
		dbo.setDocumentStatusCodeId(documentStatusCodeId);
		dbo.setAdditionalInfo(additionalInfo);
		
		return dbo;
	}
 	
	/**
	 * Parses the keyword text into id to value-list pairs. For example,
	 * <keyword><id>5</id><value>a</value><value>b</value><id>9</id></keyword> yields {5:[a,b],
	 * 9:[]}. The result is a HashMap, so written key order is not kept, and a non-numeric id
	 * throws NumberFormatException.
	 */
	private static Map<Integer, List<String>> extractKeyword(String keyword) {
		Map<Integer, List<String>> keywordMap = new HashMap<Integer, List<String>>();
		if(keyword.equalsIgnoreCase(EMPTY_KEYWORD)){
			return keywordMap;
		}
		int indexOfId = keyword.indexOf(OPEN_ID);
		if(indexOfId != -1){
			keyword = keyword.substring(indexOfId);
			// Cuts the text down to the span from the first id tag up to the closing keyword tag,
			// so each loop pass starts exactly at an id tag.
			keyword = keyword.substring(0, keyword.indexOf(CLOSE_KEYWORD));
			indexOfId = keyword.indexOf(OPEN_ID);
			while(indexOfId != -1){
				//get id
				String aKeywordId = keyword.substring(OPEN_ID.length());
				aKeywordId = aKeywordId.substring(0, aKeywordId.indexOf(CLOSE_ID));
				Integer keywordId = Integer.parseInt(aKeywordId);
				keyword = keyword.substring(keyword.indexOf(CLOSE_ID)+CLOSE_ID.length());
				//get value list
				String keywordValueString = keyword.indexOf(OPEN_ID) != -1 ? keyword.substring(0, keyword.indexOf(OPEN_ID)) : keyword;
				// Drops the consumed value segment so the text again begins at the next id tag, or
				// becomes empty and ends the loop.
				keyword = keyword.substring(keywordValueString.length());
				List<String> keywordValueList = new ArrayList<String>();
				int indexOfValue = keywordValueString.indexOf(OPEN_VALUE);
				if(indexOfValue != -1){
					keywordValueString = keywordValueString.substring(indexOfValue);
					indexOfValue = keywordValueString.indexOf(OPEN_VALUE);
					while(indexOfValue != -1){
						String aKeywordValue = keywordValueString.substring(OPEN_VALUE.length());
						aKeywordValue = aKeywordValue.substring(0, aKeywordValue.indexOf(CLOSE_VALUE));
						keywordValueList.add(aKeywordValue);
						keywordValueString = keywordValueString.substring(keywordValueString.indexOf(CLOSE_VALUE)+CLOSE_VALUE.length());
						indexOfValue = keywordValueString.indexOf(OPEN_VALUE);
					}
				}
				keywordMap.put(keywordId, keywordValueList);
				indexOfId = keyword.indexOf(OPEN_ID);
			}
		}
		return keywordMap;
	}
	
	/**
	 * Walks the id tags in written order; for example, <category><id>7</id><id>3</id></category>
	 * yields [7,3], and a non-numeric id throws NumberFormatException.
	 */
	private static List<Integer> extractCategory(String category) {
		List<Integer> categoryList = new ArrayList<Integer>();
		if(category.equalsIgnoreCase(EMPTY_CATEGORY)){
			return categoryList;
		}
		int indexOfId = category.indexOf(OPEN_ID);
		if(indexOfId != -1){
			category = category.substring(indexOfId);
			// Trims from the first id tag to the closing category tag so each pass starts at an id
			// tag.
			category = category.substring(0, category.indexOf(CLOSE_CATEGORY));
			indexOfId = category.indexOf(OPEN_ID);
			while(indexOfId != -1){
				//get id
				String aCategoryId = category.substring(OPEN_ID.length());
				aCategoryId = aCategoryId.substring(0, aCategoryId.indexOf(CLOSE_ID));
				categoryList.add(Integer.parseInt(aCategoryId));
				category = category.substring(category.indexOf(CLOSE_ID)+CLOSE_ID.length());
				indexOfId = category.indexOf(OPEN_ID);
			}
		}
		return categoryList;
	}

	/**
	 * Collects the text of each type tag in written order, which is the sorted order the
	 * serializer produced; the empty form returns an empty list at once.
	 */
	private static List<String> extractFileExtensions(String fileExtension) {
		List<String> fileExtensionList =  new ArrayList<String>();
		if(fileExtension.equalsIgnoreCase(EMPTY_FILE_EXTENSION)){
			return fileExtensionList;
		}
		int indexOfType = fileExtension.indexOf(OPEN_TYPE);
		if(indexOfType != -1){
			fileExtension = fileExtension.substring(indexOfType);
			fileExtension = fileExtension.substring(0, fileExtension.indexOf(CLOSE_FILE_EXTENSION));
			indexOfType = fileExtension.indexOf(OPEN_TYPE);
			while(indexOfType != -1){
				String aExtension = fileExtension.substring(OPEN_TYPE.length());
				aExtension = aExtension.substring(0, aExtension.indexOf(CLOSE_TYPE));
				fileExtensionList.add(aExtension);
				fileExtension = fileExtension.substring(fileExtension.indexOf(CLOSE_TYPE)+CLOSE_TYPE.length());
				indexOfType = fileExtension.indexOf(OPEN_TYPE);
			}
		}
		return fileExtensionList;
	}

	private static final String GET_SAVED_SEARCH_BY_SEARCH_NAME = "select * from search" +
	" where issavedsearch = 1 and lower(searchname) = ? and memberid = ?";
	/**
	 * Matches the name case-insensitively by lowering both the column and the argument, and only
	 * among saved searches of the given owner; it returns the first match or null, and
	 * savedSearchName must be non-null.
	 */
	public static SearchCriteriaDBO getSavedSearch(R2WConnection conn,int userid, String savedSearchName) throws RWDBSQLException, RWDataSourceException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		SearchCriteriaDBO dbo = null;
		try{
			ps = conn.prepareStatement(GET_SAVED_SEARCH_BY_SEARCH_NAME);
			ps.setString(1, savedSearchName.toLowerCase());
			ps.setInt(2, userid);
			rs = ps.executeQuery();
			if(rs.next()){
				dbo = buildDBO(rs);
			}
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps, null);
		}
		return dbo;
	}
	
	
	/**
	 * Sort columns are appended after this list by getSelectBySortCodeColumn, because with
	 * DISTINCT, databases such as SQL Server and Oracle require every ORDER BY column to appear in
	 * the select list.
	 */
	private static final String selectQuery = " SELECT distinct publication.id as pubid, version.id as vid ";
	/**
	 * Inner joins mean only publications that have a version with a document in a known format can
	 * appear in results.
	 */
	private static final String searchQueryBasic = 
		" FROM publication " +
		" JOIN version ON version.publicationid = publication.id " +
		"JOIN document ON document.versionid = version.id join format  on format.id = document.formatid ";
	/**
	 * Added only for folder sort codes, since folder.name is referenced only by those sort and
	 * select columns.
	 */
	private static final String joinClauseForFolder = " JOIN folder on publication.folderid = folder.id ";
	private static final String WHERE = " WHERE ";
	/**
	 * Opens two parentheses, one for the IN subquery and one after folderpermission in; the second
	 * is closed in the text. The member list built by the callers, such as IN (  4,9  )), closes
	 * the member list and then the subquery.
	 */
	private static final String addSearchQueryAuthCheck = " folderid IN (SELECT fa.folderid" +
			" FROM folderaccess fa WHERE fa.folderpermission in (" + FolderAccessUtil.getRCFPermList() + ")" +
			" AND fa.memberid  ";
	
	//filter rps
	private static final String filterRPS = " format.extension not in ( 'rps', 'rat', 'rex')" + " and ";
	
	/**
	 * Returns one row per distinct member and status of the active rules for a version; the left
	 * join can yield a null member, which getInt reads as 0 and the callers skip.
	 */
	private static final String getApproverInfoForVersion =
			"select distinct memberid, status from aprvrrule ar " +
					"  left outer join aprvrruleactnitm arai on ar.id = arai.aprvrruleid " +
					"  where ar.active = 1 and ar.versionid = ?";
	
	/**
	 * Each approver fragment opens a version.id in (select ... subquery and leaves it open;
	 * addApproverQuery appends the status and name conditions and then the single closing
	 * parenthesis. Non-final statuses join the action-item table with member alias m.
	 */
	private static final String joinQueryForNonFinalApproverStatusWithUserName =
		"version.id in " +
		" (select versionid from aprvrrule ar" +
		" left outer join aprvrruleactnitm arai on ar.id = arai.aprvrruleid " +
				" left outer join member m on arai.memberid = m.id where ar.active = 1 ";

	
	/**
	 * Final statuses join the rule history table instead of the action items, again exposing the
	 * member as m for the name condition.
	 */
	private static final String joinQueryForFinalApproverStatusWithUserName =
		"  version.id in " +
		" (select versionid from aprvrrule ar left outer join aprvrrulehstry arh" +
		" on ar.id = arh.aprvrruleid  left outer join member m on arh.memberid = m.id where ar.active = 1 ";
	
	private static final String joinQueryForNonFinalApproverStatusWOUserName =
		" version.id in " +
		" (select versionid from aprvrrule ar left outer join aprvrruleactnitm arai on ar.id = arai.aprvrruleid " +
		" where ar.active = 1 ";
	
	
	private static final String joinQueryForFinalApproverStatusWOUserName =
		"  version.id in " +
		" (select versionid from aprvrrule ar left outer join aprvrrulehstry arh" +
		" on ar.id = arh.aprvrruleid  where ar.active = 1 ";
	
	
	/**
	 * Used when only a participant name is given. It joins history members as m1, limited to
	 * actions 201 and 202 in the join condition, and action-item members as m2, so a name can
	 * match either.
	 */
	private static final String joinQueryForOnlyApproverUserName =
		" version.id in " +
		" (select versionid from aprvrrule ar" +
		" left outer join aprvrrulehstry arh on ar.id = arh.aprvrruleid " +
		" left outer join member m1 on arh.memberid = m1.id " +
		" and (arh.action = 201 or arh.action = 202) " +
		" left outer join aprvrruleactnitm arai on ar.id = arai.aprvrruleid " +
		" left outer join member m2 on arai.memberid = m2.id" +
		" where ar.active = 1 ";
	
	/**
	 * Sorted by keyword name so getKeywordRelations can group consecutive rows with the same name.
	 */
	private static final String getKeywordInforForDocId =
		"select k.name, kv.value" +
		" from keywordname k, keywordvalue kv, documentkeyword dk" +
		" where k.id = kv.keywordnameid and kv.id = dk.keywordvalueid and dk.documentid = ?" +
		" order by k.name";
	
	/**
	 * Same flow as getDBSearchResults with two differences: only the first keyword join's page
	 * numbers are selected and read, and the default_version condition is not added. Results are
	 * grouped by publication, each holding its matching versions in row order.
	 */
	public static List<PublicationSearchResultDTO> WS_getDBSearchResults(R2WConnection conn, 
			String dialect, boolean memberAuthorizedToViewAllContent, int memberid, 
			String fieldQueries, int sortCode, int keywordSearchCount, 
			int categorySearchCount, int approverStatus, String approverParticipant, int catalogId, int documentType) 
	throws RWDBSQLException, RWDataSourceException{				
		// Insertion order is kept, so publications come back in the order their first row appeared
		// under the sort clause.
		LinkedHashMap<Integer, PublicationSearchResultDTO> tempResults = new LinkedHashMap<Integer, PublicationSearchResultDTO>();
		boolean approverStatusPresent = false;
		if(approverStatus > 0){
			approverStatusPresent = true;
		}
		boolean approverParticipantPresent = false;
		if(StringUtil.getSafeString(approverParticipant).length() > 0){
			approverParticipantPresent = true;
		}
		
		String sortClause = getSortCodeColumn(sortCode, keywordSearchCount, categorySearchCount);
		
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		try {
			StringBuffer sql = new StringBuffer();
			// Fast path when no keyword, category, approver or field filter is given. The
			// folder-access check is always applied here, even for members allowed to view all
			// content, and no keyword or category joins are added.
			if(keywordSearchCount == 0 && categorySearchCount == 0 &&
					!approverStatusPresent && !approverParticipantPresent &&
					(fieldQueries == null || fieldQueries.trim().length() == 0)){

				//get all associated members of the member
				FolderDAO folderDAO = SearchDAO.folderDAO;
				// The member list becomes the IN list of the access check; for example, ids 4 and
				// 9 give " IN (  4,9  ))  ".
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberid, false);
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i=0;i<memberIds.size();i++){
					sb.append(memberIds.get(i)+(i < memberIds.size()-1 ? "," : " ") );
				}
				sb.append(" ))  ");
				
				sql.append(selectQuery);
				sql.append(getSelectBySortCodeColumn(sortCode,keywordSearchCount,categorySearchCount));
				sql.append(searchQueryBasic);
				// sorting by folder name needs the folder join
				if(sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC || sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC ){ 
					sql.append(joinClauseForFolder);
				}
				sql.append(WHERE);
				sql.append(addSearchQueryAuthCheck);
				sql.append(sb.toString());
				sql.append(" and ");
					
			}else{
			sql.append(selectQuery);
			// Members allowed to view all content skip the folder-access subquery; only the
			// approver subquery, if any, precedes the field queries.
			if(memberAuthorizedToViewAllContent){
				
				sql.append(WS_getSelectQueryForKeywordAndCategory(sortCode,keywordSearchCount,categorySearchCount));
				sql.append(searchQueryBasic);
				if(sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC || sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC ){ 
					sql.append(joinClauseForFolder);
				}				
				sql.append(WS_getJoinQueryForKeywordAndCategory(sortCode,keywordSearchCount,categorySearchCount));
				
				sql.append(WHERE);
				// A trailing " and " is needed because the field queries and the fixed document
				// conditions always follow.
				if( approverStatusPresent || approverParticipantPresent){
					addApproverQuery(approverStatus, approverParticipant, approverStatusPresent, approverParticipantPresent, sql);
					sql.append(" and ");
					}
			}else{
				//get all associated members of the member
				FolderDAO folderDAO = SearchDAO.folderDAO;
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberid, false);
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i=0;i<memberIds.size();i++){
					sb.append(memberIds.get(i)+(i < memberIds.size()-1 ? "," : " ") );
				}
				sb.append(" ))  ");
				
				sql.append(WS_getSelectQueryForKeywordAndCategory(sortCode,keywordSearchCount,categorySearchCount));
				sql.append(searchQueryBasic);
				if(sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC || sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC ){ 
					sql.append(joinClauseForFolder);
				}
				sql.append(WS_getJoinQueryForKeywordAndCategory(sortCode,keywordSearchCount,categorySearchCount));
				sql.append(WHERE);
				sql.append(addSearchQueryAuthCheck);
				sql.append(sb.toString());
				sql.append(" and ");
				if(approverStatusPresent || approverParticipantPresent){
					addApproverQuery(approverStatus, approverParticipant, approverStatusPresent,
							approverParticipantPresent, sql);
					sql.append(" and ");
				}
			}		
			// fieldQueries is inserted as raw SQL text, so it must be a complete condition that
			// refers to the kv, kn and c aliases as numbered by the join builder.
			sql.append(fieldQueries);
		}
			
		// Joins the field queries to the fixed conditions; on the fast path nothing is pending, so
		// the fixed conditions follow the " and " left by the access check.
		if(fieldQueries != null && fieldQueries.length() > 0){
			sql.append(" and ");
		}
		// These fixed document conditions end every WHERE clause, so each branch above must leave
		// the clause ending in " and " or in a completed condition.
		sql.append(" document.versionid != 1 and document.status != 5");
		sql.append(" order by "+sortClause);
		
		
		// The whole statement is concatenated text with no bound parameters.
		ps1 = new PreparedStatementLoggable(thisClass, conn, sql.toString());
		ResultSet rs1 = ps1.executeQuery();	
		ResultSet rs2 = null;
		// Prepared once and re-executed for each version when an approver filter is active,
		// instead of being prepared per row.
		ps2 = new PreparedStatementLoggable(thisClass, conn, getApproverInfoForVersion);
		List<MemberBO> pendingParticipants = null;
		int memberId = 0;
		List<VersionSearchResultDTO> versionSearchResults = null;
		// Each row is one publication and version pair; the publication entry is created on first
		// sight and reused for later rows with the same pubid.
		while (rs1.next()) {
			int pubId = rs1.getInt("pubid");
			PublicationSearchResultDTO publication = tempResults.get(pubId);
			if(publication == null){
				publication = new PublicationSearchResultDTO();
				publication.setId(rs1.getInt("pubid"));
				publication.setVersionSearchResults(new ArrayList<VersionSearchResultDTO>());
			}
			versionSearchResults = publication.getVersionSearchResults();
			VersionSearchResultDTO version = new VersionSearchResultDTO();
			version.setId(rs1.getInt("vid"));
			String pageNumbers = "";
			if(keywordSearchCount > 0){
			    // The dk1pagenumber column exists only when the keyword join was added, so it is
			    // read only when keywordSearchCount is positive.
			    pageNumbers = rs1.getString("dk1pagenumber");
			}
			if(pageNumbers.length() > 0){
				version.setPageNumbers(getPageNumbersFromCsv(pageNumbers));
			}else{
				// With no page numbers, the version defaults to a page set containing just 1.
				TreeSet<Integer> pageNumberSet = new TreeSet<Integer>();
				pageNumberSet.add(1);
				version.setPageNumbers(pageNumberSet);
			}							
			// For each row of the approver query, the version's status is overwritten, so the last
			// row's status is the one kept. Participants with memberid 0, which includes null
			// members, are skipped, and the others are resolved through MemberManagerFactory for
			// catalogId.
			if(approverStatusPresent ||  approverParticipantPresent){					
				pendingParticipants = new ArrayList<MemberBO>();
				ps2.setInt(1, version.getId());
				rs2 = ps2.executeQuery();
				while(rs2.next()){
					
					version.setApproverStatus(rs2.getInt("status"));
					
					memberId = rs2.getInt("memberid");
				if(memberId>0){
					MemberBO member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalogId, memberId));
				
					pendingParticipants.add (member);
						}
					}
					version.setApproverParticipants(pendingParticipants);
				}				
			versionSearchResults.add(version);
			publication.setVersionSearchResults(versionSearchResults);
			// Putting an existing key again does not move it in a LinkedHashMap, so the first-seen
			// order is kept.
			tempResults.put(pubId, publication);
		}
		
			
			
		} catch (Exception e) {
			// Every exception, runtime ones included, leaves as RWDBSQLException after both
			// statements are closed in finally.
			throw new RWDBSQLException(e);
		}finally{
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}
		// An empty search still returns a new, modifiable empty list rather than null.
		if(tempResults.size() > 0){
			return new ArrayList<PublicationSearchResultDTO>(
				tempResults.values());
		}else{
			return new ArrayList<PublicationSearchResultDTO>(1);
		}
}
	
	/**
	 * Builds and runs the publication search: the fast path for unfiltered searches, otherwise the
	 * keyword and category joins, the access check and approver subquery, and the caller's field
	 * queries. It then groups version rows under their publication in sort order, merging page
	 * numbers from every keyword join.
	 */
	public static List<PublicationSearchResultDTO> getDBSearchResults(R2WConnection conn, 
			String dialect, boolean memberAuthorizedToViewAllContent, int memberid, 
			String fieldQueries, int sortCode, int keywordSearchCount, 
			int categorySearchCount, int approverStatus, String approverParticipant, int catalogId, int documentType) 
	throws RWDBSQLException, RWDataSourceException{				
		LinkedHashMap<Integer, PublicationSearchResultDTO> tempResults = new LinkedHashMap<Integer, PublicationSearchResultDTO>();
		boolean approverStatusPresent = false;
		if(approverStatus > 0){
			approverStatusPresent = true;
		}
		boolean approverParticipantPresent = false;
		if(StringUtil.getSafeString(approverParticipant).length() > 0){
			approverParticipantPresent = true;
		}
		
		String sortClause = getSortCodeColumn(sortCode, keywordSearchCount, categorySearchCount);
		
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		try {
			StringBuffer sql = new StringBuffer();
			if(keywordSearchCount == 0 && categorySearchCount == 0 &&
					!approverStatusPresent && !approverParticipantPresent &&
					(fieldQueries == null || fieldQueries.trim().length() == 0)){

				//get all associated members of the member
				FolderDAO folderDAO = SearchDAO.folderDAO;
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberid, false);
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i=0;i<memberIds.size();i++){
					sb.append(memberIds.get(i)+(i < memberIds.size()-1 ? "," : " ") );
				}
				sb.append(" ))  ");
				
				sql.append(selectQuery);
				sql.append(getSelectBySortCodeColumn(sortCode,keywordSearchCount,categorySearchCount));
				sql.append(searchQueryBasic);
				if(sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC || sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC ){ 
					sql.append(joinClauseForFolder);
				}
				sql.append(WHERE);
				sql.append(addSearchQueryAuthCheck);
				sql.append(sb.toString());
				sql.append(" and ");
					
			}else{
			sql.append(selectQuery);
			if(memberAuthorizedToViewAllContent){
				
				sql.append(getSelectQueryForKeywordAndCategory(sortCode,keywordSearchCount,categorySearchCount));
				sql.append(searchQueryBasic);
				if(sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC || sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC ){ 
					sql.append(joinClauseForFolder);
				}				
				sql.append(getJoinQueryForKeywordAndCategory(sortCode,keywordSearchCount,categorySearchCount));
				
				sql.append(WHERE);
				if( approverStatusPresent || approverParticipantPresent){
					addApproverQuery(approverStatus, approverParticipant, approverStatusPresent, approverParticipantPresent, sql);
					sql.append(" and ");
					}
			}else{
				//get all associated members of the member
				FolderDAO folderDAO = SearchDAO.folderDAO;
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberid, false);
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i=0;i<memberIds.size();i++){
					sb.append(memberIds.get(i)+(i < memberIds.size()-1 ? "," : " ") );
				}
				sb.append(" ))  ");
				
				sql.append(getSelectQueryForKeywordAndCategory(sortCode,keywordSearchCount,categorySearchCount));
				sql.append(searchQueryBasic);
				if(sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC || sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC ){ 
					sql.append(joinClauseForFolder);
				}
				sql.append(getJoinQueryForKeywordAndCategory(sortCode,keywordSearchCount,categorySearchCount));
				sql.append(WHERE);
				sql.append(addSearchQueryAuthCheck);
				sql.append(sb.toString());
				sql.append(" and ");
				if(approverStatusPresent || approverParticipantPresent){
					addApproverQuery(approverStatus, approverParticipant, approverStatusPresent,
							approverParticipantPresent, sql);
					sql.append(" and ");
				}
			}		
			sql.append(fieldQueries);
		}
			
		if(fieldQueries != null && fieldQueries.length() > 0){
			sql.append(" and ");
		}
		// Besides the fixed document conditions, this adds a count subquery that requires at least
		// one version row whose id equals default_version.
		sql.append(" document.versionid != 1 and document.status != 5 and (select count(id) from version where id = default_version) > 0");
		sql.append(" order by "+sortClause);
		
		
		String sqlString = sql.toString();
		ps1 = new PreparedStatementLoggable(thisClass, conn, sqlString);
		ResultSet rs1 = ps1.executeQuery();	
		ResultSet rs2 = null;
		ps2 = new PreparedStatementLoggable(thisClass, conn, getApproverInfoForVersion);
		List<MemberBO> pendingParticipants = null;
		int memberId = 0;
		List<VersionSearchResultDTO> versionSearchResults = null;
		while (rs1.next()) {
			int pubId = rs1.getInt("pubid");
			PublicationSearchResultDTO publication = tempResults.get(pubId);
			if(publication == null){
				publication = new PublicationSearchResultDTO();
				publication.setId(rs1.getInt("pubid"));
				publication.setVersionSearchResults(new ArrayList<VersionSearchResultDTO>());
			}
			versionSearchResults = publication.getVersionSearchResults();
			VersionSearchResultDTO version = new VersionSearchResultDTO();
			version.setId(rs1.getInt("vid"));
			String pageNumbers = "";
			// Merges the page-number text from dk1 through dkN, skipping null and empty values.
			// For example, "3,5" and "5,8" give "3,5,5,8", which the CSV parser turns into
			// {3,5,8}.
			for(int i=1; i<=keywordSearchCount; i++ ){
				String dkPageNumbers = rs1.getString("dk"+i+"pagenumber");
				if(dkPageNumbers != null && dkPageNumbers.length() > 0){
					pageNumbers += (pageNumbers.length() > 0 ? "," : "") + dkPageNumbers;
				}
			}
			if(pageNumbers.length() > 0){
				version.setPageNumbers(getPageNumbersFromCsv(pageNumbers));
			}else{
				TreeSet<Integer> pageNumberSet = new TreeSet<Integer>();
				pageNumberSet.add(1);
				version.setPageNumbers(pageNumberSet);
			}							
			if(approverStatusPresent ||  approverParticipantPresent){					
				pendingParticipants = new ArrayList<MemberBO>();
				ps2.setInt(1, version.getId());
				rs2 = ps2.executeQuery();
				while(rs2.next()){
					
					version.setApproverStatus(rs2.getInt("status"));
					
					memberId = rs2.getInt("memberid");
				if(memberId>0){
					MemberBO member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalogId, memberId));
				
					pendingParticipants.add (member);
						}
					}
					version.setApproverParticipants(pendingParticipants);
				}				
			versionSearchResults.add(version);
			publication.setVersionSearchResults(versionSearchResults);
			tempResults.put(pubId, publication);
		}
		
			
			
		} catch (Exception e) {
			throw new RWDBSQLException(e);
		}finally{
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}
		if(tempResults.size() > 0){
			return new ArrayList<PublicationSearchResultDTO>(
				tempResults.values());
		}else{
			return new ArrayList<PublicationSearchResultDTO>(1);
		}
	}

	/**
	 * Version-level form of the search with no keyword or category joins, since both counts are
	 * passed as 0. Each distinct version id becomes one result, in first-seen order.
	 */
	public static List<VersionSearchResultDTO> getRPSDBSearchResults(R2WConnection conn, 
			String dialect, boolean memberAuthorizedToViewAllContent, int memberid, 
			String fieldQueries, int sortCode, 
			int approverStatus, String approverParticipant, int catalogId, int documentType) 
	throws RWDBSQLException, RWDataSourceException{				
		LinkedHashMap<Integer, VersionSearchResultDTO> tempResults = new LinkedHashMap<Integer, VersionSearchResultDTO>();
		boolean approverStatusPresent = false;
		if(approverStatus > 0){
			approverStatusPresent = true;
		}
		boolean approverParticipantPresent = false;
		if(StringUtil.getSafeString(approverParticipant).length() > 0){
			approverParticipantPresent = true;
		}
		
		// Zero counts mean the sort and select helpers emit only sort-related columns.
		String sortClause = getSortCodeColumn(sortCode, 0, 0);
		
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		try {
			StringBuffer sql = new StringBuffer();
			if(!approverStatusPresent && !approverParticipantPresent &&
					(fieldQueries == null || fieldQueries.trim().length() == 0)){

				//get all associated members of the member
				FolderDAO folderDAO = SearchDAO.folderDAO;
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberid, false);
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i=0;i<memberIds.size();i++){
					sb.append(memberIds.get(i)+(i < memberIds.size()-1 ? "," : " ") );
				}
				sb.append(" ))  ");
				
				sql.append(selectQuery);
				sql.append(getSelectBySortCodeColumn(sortCode,0,0));
				sql.append(searchQueryBasic);
				if(sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC || sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC ){ 
					sql.append(joinClauseForFolder);
				}
				sql.append(WHERE);
				sql.append(addSearchQueryAuthCheck);
				sql.append(sb.toString());
				sql.append(" and ");
					
			}else{
			sql.append(selectQuery);
			if(memberAuthorizedToViewAllContent){
				
				sql.append(getSelectQueryForKeywordAndCategory(sortCode,0,0));
				sql.append(searchQueryBasic);
				if(sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC || sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC ){ 
					sql.append(joinClauseForFolder);
				}				
				sql.append(getJoinQueryForKeywordAndCategory(sortCode,0,0));
				
				sql.append(WHERE);
				if( approverStatusPresent || approverParticipantPresent){
					addApproverQuery(approverStatus, approverParticipant, approverStatusPresent, approverParticipantPresent, sql);
					sql.append(" and ");
					}
			}else{
				//get all associated members of the member
				FolderDAO folderDAO = SearchDAO.folderDAO;
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberid, false);
				StringBuffer sb = new StringBuffer(" IN (  ");
				for(int i=0;i<memberIds.size();i++){
					sb.append(memberIds.get(i)+(i < memberIds.size()-1 ? "," : " ") );
				}
				sb.append(" ))  ");
				
				sql.append(getSelectQueryForKeywordAndCategory(sortCode,0,0));
				sql.append(searchQueryBasic);
				if(sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC || sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC ){ 
					sql.append(joinClauseForFolder);
				}
				sql.append(getJoinQueryForKeywordAndCategory(sortCode,0,0));
				sql.append(WHERE);
				sql.append(addSearchQueryAuthCheck);
				sql.append(sb.toString());
				sql.append(" and ");
				if(approverStatusPresent || approverParticipantPresent){
					addApproverQuery(approverStatus, approverParticipant, approverStatusPresent,
							approverParticipantPresent, sql);
					sql.append(" and ");
				}
			}		
			sql.append(fieldQueries);
		}
			
		if(fieldQueries != null && fieldQueries.length() > 0){
			sql.append(" and ");
		}
		sql.append(" document.versionid != 1 and document.status != 5" );
		sql.append(" order by "+sortClause); 

		ps1 = new PreparedStatementLoggable(thisClass, conn, sql.toString());
		ResultSet rs1 = ps1.executeQuery();	
		ResultSet rs2 = null;
		ps2 = new PreparedStatementLoggable(thisClass, conn, getApproverInfoForVersion);
		List<MemberBO> pendingParticipants = null;
		int memberId = 0;
		while (rs1.next()) {
			int verId = rs1.getInt("vid");
			VersionSearchResultDTO version = tempResults.get(verId);
			if(version == null){
				version = new VersionSearchResultDTO();
				version.setId(rs1.getInt("vid"));
			}
			// pageNumbers stays empty here, so every version gets the default page set containing
			// just 1.
			String pageNumbers = "";
			
			if(pageNumbers.length() > 0){
				version.setPageNumbers(getPageNumbersFromCsv(pageNumbers));
			}else{
				TreeSet<Integer> pageNumberSet = new TreeSet<Integer>();
				pageNumberSet.add(1);
				version.setPageNumbers(pageNumberSet);
			}							
			if(approverStatusPresent ||  approverParticipantPresent){					
				pendingParticipants = new ArrayList<MemberBO>();
				ps2.setInt(1, version.getId());
				rs2 = ps2.executeQuery();
				while(rs2.next()){
					
					version.setApproverStatus(rs2.getInt("status"));
					
					memberId = rs2.getInt("memberid");
				if(memberId>0){
					MemberBO member = MemberTransformer.getMemberBO(MemberManagerFactory.getInstance().getMemberById(catalogId, memberId));
				
					pendingParticipants.add (member);
						}
					}
					version.setApproverParticipants(pendingParticipants);
				}				
			// A version seen in several rows is stored once, and re-putting it keeps its original
			// position.
			tempResults.put(verId, version);
		}
		
			
			
		} catch (Exception e) {
			throw new RWDBSQLException(e);
		}finally{
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}
		if(tempResults.size() > 0){
			return new ArrayList<VersionSearchResultDTO>(
				tempResults.values());
		}else{
			return new ArrayList<VersionSearchResultDTO>(1);
		}
	}


	/**
	 * Appends exactly one approver subquery and its closing parenthesis. For example, a pending
	 * status with no participant gives the non-final fragment without names, then " and ar.status
	 * = " with the pending id, then ")". Callers invoke it only when at least one flag is true;
	 * otherwise only the parenthesis would be written.
	 */
	private static void addApproverQuery(int approverStatus,
			String approverParticipant, boolean approverStatusPresent,
			boolean approverParticipantPresent, StringBuffer sql) {

		if(approverStatusPresent){
			SearchParameters search = getApproverSearchParameters(approverStatus);
			if(search.isFinal()){
				if(approverParticipantPresent){
					sql.append(joinQueryForFinalApproverStatusWithUserName);
					sql.append(search.getSearchField());
					sql.append(" and (");
					// The name condition on m.fullname comes from SearchManager and is wrapped in
					// its own parentheses inside the open subquery.
					sql.append(SearchManager.getValidSearchQueryForField("m.fullname", approverParticipant));
					sql.append(") ");
				}else{
					sql.append(joinQueryForFinalApproverStatusWOUserName);
					sql.append(search.getSearchField());
				}
			}else{
				if(approverParticipantPresent){
					sql.append(joinQueryForNonFinalApproverStatusWithUserName);						
					sql.append(search.getSearchField());
					sql.append(" and (");
					sql.append(SearchManager.getValidSearchQueryForField("m.fullname", approverParticipant));
					sql.append(") ");
				}else{
					sql.append(joinQueryForNonFinalApproverStatusWOUserName);
					sql.append(search.getSearchField());
				}
			}
		}else if(approverParticipantPresent){
			// No status is given, so the name may match either the history member m1 or the
			// action-item member m2.
			sql.append(joinQueryForOnlyApproverUserName);
			sql.append(" and (");
			sql.append(SearchManager.getValidSearchQueryForField("m1.fullname", approverParticipant));
			sql.append(" or ");
			sql.append(SearchManager.getValidSearchQueryForField("m2.fullname", approverParticipant));
			sql.append(" ) ");

		}
		// Closes the version.id in ( subquery opened by whichever fragment was appended.
		sql.append(")");
	}

	/**
	 * Maps a search status to a final flag and a status condition. Approved and rejected are final
	 * and test ar.status. Hold is non-final and tests ar.actualstatus against the hold action id.
	 * Pending is non-final and tests ar.status. Any other value leaves the defaults of
	 * SearchParameters.
	 */
	private static SearchParameters getApproverSearchParameters(int approverStatus) {
		// SearchParameters is an inner class, so a throwaway SearchDAO instance is created as its
		// enclosing object.
		SearchParameters sp = new SearchDAO().new SearchParameters();
		if(approverStatus == NewApproverConstants.SearchStatus.APPROVED.getId()){
			sp.setFinal(true);
			sp.setCode(NewApproverConstants.Status.APPROVED.getId());
			sp.setSearchField(" and ar.status = "+NewApproverConstants.Status.APPROVED.getId());
		}else if(approverStatus == NewApproverConstants.SearchStatus.REJECTED.getId()){
			sp.setFinal(true);
			sp.setCode(NewApproverConstants.Status.REJECTED.getId());
			sp.setSearchField(" and ar.status = "+NewApproverConstants.Status.REJECTED.getId());
		}else if(approverStatus == NewApproverConstants.SearchStatus.HOLD.getId()){
			sp.setFinal(false);
			sp.setCode(NewApproverConstants.Action.HOLD.getId());
			sp.setSearchField(" and ar.actualstatus = "+NewApproverConstants.Action.HOLD.getId());
		}else if(approverStatus == NewApproverConstants.SearchStatus.PENDING.getId()){
			sp.setFinal(false);
			sp.setCode(NewApproverConstants.Status.PENDING.getId());
			sp.setSearchField(" and ar.status = "+NewApproverConstants.Status.PENDING.getId());
		}
		return sp;
	}

	/**
	 * Holds the result of getApproverSearchParameters; an unmatched status keeps isFinal false,
	 * searchField null and code -1.
	 */
	private class SearchParameters{

		private boolean isFinal = false;
		private String searchField = null;
		private int code = -1;
		public boolean isFinal() {
			return isFinal;
		}
		public void setFinal(boolean isFinal) {
			this.isFinal = isFinal;
		}
		public String getSearchField() {
			return searchField;
		}
		public void setSearchField(String searchField) {
			this.searchField = searchField;
		}
		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}


	}
	/**
	 * Splits on commas, trims and parses each token into a sorted set without duplicates;
	 * StringTokenizer skips empty tokens, and non-numeric ones are dropped. For example, " 4,
	 * x,2,4" gives {2,4}.
	 */
	private static TreeSet<Integer> getPageNumbersFromCsv(String pageNumbers) {
		TreeSet<Integer> set = new TreeSet<Integer>();
		StringTokenizer st = new StringTokenizer(pageNumbers, ",");
		while(st.hasMoreTokens()){
			try{
			    set.add(new Integer(Integer.parseInt(st.nextToken().trim())));
			}catch(NumberFormatException e){
				// non-numeric page numbers are skipped
			}
		}
		return set;
	}



	/**
	 * Adds one page-number column per keyword alias, named dk1pagenumber through dkNpagenumber,
	 * which getDBSearchResults reads back by name, then the sort columns.
	 */
	private static String getSelectQueryForKeywordAndCategory(int sortCode,
			int keywordSearchCount, int categorySearchCount) {
		StringBuffer sql = new StringBuffer();
		for(int i=1;i<=keywordSearchCount;i++){
			String selectKeywordPageClause = " , dk"+i+".pagenumber as dk"+i+"pagenumber ";
			sql.append(selectKeywordPageClause);
		}
		sql.append(getSelectBySortCodeColumn(sortCode,keywordSearchCount,categorySearchCount));
		return sql.toString();
	}

/**
 * Selects only dk1's page numbers, and only when there is at least one keyword join, matching what
 * WS_getDBSearchResults reads.
 */
private static String WS_getSelectQueryForKeywordAndCategory(int sortCode,
		int keywordSearchCount, int categorySearchCount) {
	StringBuffer sql = new StringBuffer();
	if (keywordSearchCount>0){
		sql.append(" ,dk1.pagenumber as dk1pagenumber ");
		}
	sql.append(getSelectBySortCodeColumn(sortCode,keywordSearchCount,categorySearchCount));
	return sql.toString();
		}
	
	
	/**
	 * Adds an independent chain of inner joins per keyword, through dk_i, kv_i and kn_i, and per
	 * category, through dc_i and c_i, numbered from 1. Each join can multiply rows, which the
	 * DISTINCT select collapses, and a document without such rows drops out entirely.
	 */
	private static String getJoinQueryForKeywordAndCategory(int sortCode,
			int keywordSearchCount, int categorySearchCount){
		StringBuffer sql = new StringBuffer();
		for(int i=1;i<=keywordSearchCount;i++){
			String joinKeywordClause = " JOIN documentkeyword dk"+i+" ON dk"+i+".documentid = document.id ";
			joinKeywordClause += "JOIN keywordvalue kv"+i+" ON dk"+i+".keywordvalueid = kv"+i+".id ";
			joinKeywordClause += "JOIN keywordname kn"+i+" ON kv"+i+".keywordnameid = kn"+i+".id ";
			sql.append(joinKeywordClause);
		}
		for(int i=1;i<=categorySearchCount;i++){
			String joinCategoryClause = " JOIN documentcategory dc"+i+" ON dc"+i+".documentid = document.id ";	
			joinCategoryClause += "JOIN category c"+i+" ON dc"+i+".categoryid = c"+i+".id ";
			sql.append(joinCategoryClause);
		}
		return sql.toString();
	}
/**
 * Emits the same joins as getJoinQueryForKeywordAndCategory.
 */
private static String WS_getJoinQueryForKeywordAndCategory(int sortCode,
		int keywordSearchCount, int categorySearchCount){
	StringBuffer sql = new StringBuffer();
	for(int i=1;i<=keywordSearchCount;i++){
		String joinKeywordClause = " JOIN documentkeyword dk"+i+" ON dk"+i+".documentid = document.id ";
		joinKeywordClause += "JOIN keywordvalue kv"+i+" ON dk"+i+".keywordvalueid = kv"+i+".id ";
		joinKeywordClause += "JOIN keywordname kn"+i+" ON kv"+i+".keywordnameid = kn"+i+".id ";
		sql.append(joinKeywordClause);
	}
	for(int i=1;i<=categorySearchCount;i++){
		String joinCategoryClause = " JOIN documentcategory dc"+i+" ON dc"+i+".documentid = document.id ";	
		joinCategoryClause += "JOIN category c"+i+" ON dc"+i+".categoryid = c"+i+".id ";
		sql.append(joinCategoryClause);
	}
	return sql.toString();
}
	/**
	 * Maps a sort code to ORDER BY text and appends createdate and sequencenumber descending as
	 * tie-breakers for non-date sorts. For example, title ascending gives "version.title asc ,
	 * version.createdate DESC, version.sequencenumber DESC".
	 */
	public static  String getSortCodeColumn(int sortCode, int keywordSearchCount, int categorySearchCount){
		String sortCodeColumn = "";
		switch (sortCode){
			case SortOrderConstants.SORT_ORDER_TITLE_ASC:
				sortCodeColumn = "version.title asc ";
				break;
			case SortOrderConstants.SORT_ORDER_TITLE_DESC:
				sortCodeColumn = "version.title desc ";
				break;
			case SortOrderConstants.SORT_ORDER_SUBJECT_ASC:
				sortCodeColumn = "version.subject asc ";
				break;
			case SortOrderConstants.SORT_ORDER_SUBJECT_DESC:
				sortCodeColumn = "version.subject desc ";
				break;
			case SortOrderConstants.SORT_ORDER_DESCRIPTION_ASC:
				sortCodeColumn = "version.description asc ";
				break;
			case SortOrderConstants.SORT_ORDER_DESCRIPTION_DESC:
				sortCodeColumn = "version.description desc ";
				break;
			case SortOrderConstants.SORT_ORDER_AUTHOR_ASC:
				sortCodeColumn = "version.author asc";
				break;
			case SortOrderConstants.SORT_ORDER_AUTHOR_DESC:
				sortCodeColumn = "version.author desc";
				break;
			case SortOrderConstants.SORT_ORDER_FILENAME_ASC:
				sortCodeColumn = "publication.name asc";
				break;
			case SortOrderConstants.SORT_ORDER_FILENAME_DESC:
				sortCodeColumn = "publication.name desc";
				break;
			case SortOrderConstants.SORT_ORDER_DATE_ASC:
				sortCodeColumn = "version.createdate asc, version.sequencenumber asc";
				break;
			case SortOrderConstants.SORT_ORDER_DATE_DESC:
				sortCodeColumn = "version.createdate desc, version.sequencenumber desc";
				break;
			case SortOrderConstants.SORT_ORDER_FOLDER_ASC:
				sortCodeColumn = "folder.name asc";
				break;
			case SortOrderConstants.SORT_ORDER_FOLDER_DESC:
				sortCodeColumn = "folder.name desc";
				break;
			case SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC:
				sortCodeColumn = " document.filesize asc";
				break;
			case SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC:
				sortCodeColumn = " document.filesize desc";
				break;
			default:
				// Reassigning the code to date descending stops the tie-breaker from being
				// appended, so unknown codes give just "version.createdate desc".
				sortCode = SortOrderConstants.SORT_ORDER_DATE_DESC;
				sortCodeColumn = "version.createdate desc";
				break;
		}
		// 15/16 already order by creation date and sequence number
		if(sortCode != SortOrderConstants.SORT_ORDER_DATE_ASC && sortCode != SortOrderConstants.SORT_ORDER_DATE_DESC){
			sortCodeColumn = sortCodeColumn + ", version.createdate DESC, version.sequencenumber DESC";
		}
		return sortCodeColumn;
	}
	
	/**
	 * Must stay in step with getSortCodeColumn so every ORDER BY column is in the DISTINCT select
	 * list. For example, folder ascending gives " ,folder.name , version.createdate,
	 * version.sequencenumber", which also needs the folder join the callers add for that code.
	 */
	public static  String getSelectBySortCodeColumn(int sortCode, int keywordSearchCount, int categorySearchCount){
		String select = "";
		switch (sortCode){
			case SortOrderConstants.SORT_ORDER_TITLE_ASC:
				select = " ,version.title  ";
				break;
			case SortOrderConstants.SORT_ORDER_TITLE_DESC:
				select = " ,version.title  ";
				break;
			case SortOrderConstants.SORT_ORDER_SUBJECT_ASC:
				select = " ,version.subject  ";
				break;
			case SortOrderConstants.SORT_ORDER_SUBJECT_DESC:
				select = " ,version.subject  ";
				break;
			case SortOrderConstants.SORT_ORDER_DESCRIPTION_ASC:
				select = " ,version.description ";
				break;
			case SortOrderConstants.SORT_ORDER_DESCRIPTION_DESC:
				select = " ,version.description ";
				break;
			case SortOrderConstants.SORT_ORDER_AUTHOR_ASC:
				select = " ,version.author ";
				break;
			case SortOrderConstants.SORT_ORDER_AUTHOR_DESC:
				select = " ,version.author ";
				break;
			case SortOrderConstants.SORT_ORDER_FILENAME_ASC:
				select = " ,publication.name ";
				break;
			case SortOrderConstants.SORT_ORDER_FILENAME_DESC:
				select = " ,publication.name ";
				break;
			case SortOrderConstants.SORT_ORDER_DATE_ASC:
				select = " ,version.createdate, version.sequencenumber ";
				break;
			case SortOrderConstants.SORT_ORDER_DATE_DESC:
				select = " ,version.createdate, version.sequencenumber  ";
				break;
			case SortOrderConstants.SORT_ORDER_FOLDER_ASC:
				select = " ,folder.name ";
				break;
			case SortOrderConstants.SORT_ORDER_FOLDER_DESC:
				select = " ,folder.name ";
				break;
			case SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC:
				select = " ,document.filesize ";
				break;
			case SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC:
				select = " ,document.filesize ";
				break;
			default:
				// Same fallback as getSortCodeColumn, so unknown codes select only
				// version.createdate, matching their order clause.
				sortCode = SortOrderConstants.SORT_ORDER_DATE_DESC;
				select = " ,version.createdate ";
				break;
		}
		if(sortCode != SortOrderConstants.SORT_ORDER_DATE_ASC && sortCode != SortOrderConstants.SORT_ORDER_DATE_DESC){
			select = select + ", version.createdate, version.sequencenumber";
		}
		return select;
	}
	
	
	//Execute Report; DQL search
	public static List<List<String>> doDQLSearch(R2WConnection conn, String sql) throws RWDBSQLException, RWDataSourceException {

		// Runs the given SQL text as-is with no parameters and lets SearchResultBuilder turn the
		// rows into lists of strings; any exception is wrapped in RWDBSQLException.
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<List<String>> results = new ArrayList<List<String>>();
		try {
			ps = conn.prepareStatement(sql);
			rs = ps.executeQuery();

			results = resultBuilder.getResults(rs);

		} catch (SQLException ex) {
			throw new RWDBSQLException(ex);
		} catch(Exception e){
		    throw new RWDBSQLException(e);
		}finally {
			BaseDB.quietClose(ps, null);
		}
		return results;
	}
	
	/**
	 * Builds a map from keyword name to its values for one document by grouping consecutive rows
	 * with the same name, which the ORDER BY on the name guarantees. For example, rows (Color,
	 * red), (Color, blue), (Size, L) give {Color:[red,blue], Size:[L]}. With no rows, the final
	 * put still runs with the initial name and a null list.
	 */
	public static Map<String,List<String>> getKeywordRelations(R2WConnection conn, Integer docId) throws RWDBSQLException{
		Map<String,List<String>> keyword = new HashMap<String,List<String>>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		SearchCriteriaDBO dbo = null;
		try{
			ps = conn.prepareStatement(getKeywordInforForDocId);
			ps.setInt(1, docId);
			rs = ps.executeQuery();
			String name = "";
			List<String> values = null;
			while(rs.next()){
				String aName = rs.getString(1);
				// Names are compared case-insensitively, so rows differing only in case are merged
				// under the first spelling seen.
				if(!aName.equalsIgnoreCase(name)){
					//insert keyword relation
					if(!name.equalsIgnoreCase("")){
						keyword.put(name, values);
					}
					name = aName;
					values = new ArrayList<String>();
				}
				values.add(rs.getString(2));
			}
			keyword.put(name, values);
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps, null);
		}
		return keyword;
	}
	
	/**
	 * The query has four placeholders: version.id = ? and the ones inside the fragment that
	 * DocumentDAO.SQLUtil builds around the "?" it is passed. getDefaultDocumentIdForVersion binds
	 * all of them to the same version id.
	 */
	private static final String getDefaultDocumentIdByVersionId = 
	        "SELECT document.id, document.formatid, document.filesize " +
	        " FROM document " +
	        "JOIN version ON version.id = document.versionid " +
	        "WHERE document.status <> 5 AND version.id = ? " + " AND document.id = " +
	        DocumentDAO.SQLUtil.getDocumentByPublicationDefaultFormat("?");
	/**
	 * Keeps only records whose document id matches the default document of their version, running
	 * one query per record. Each record must end with document id, version id and publication id,
	 * read from the end; for example, [..., "12","34","56"] means document 12, version 34,
	 * publication 56. Parse errors are wrapped in RWDBSQLException.
	 */
	public static List<List<String>> doVersionFilterForSearchResult(R2WConnection conn, List<List<String>> results) throws RWDBSQLException, RWDataSourceException{
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<List<String>> filteredResults = new ArrayList<List<String>>();
		try{
			for(List<String> aRecord : results){
				//check default document id
				int dataCount = aRecord.size();
				int pubID = Integer.parseInt(aRecord.get(dataCount-1));
				int verId = Integer.parseInt(aRecord.get(dataCount-2));
				int docId = Integer.parseInt(aRecord.get(dataCount-3));
				boolean isDocTheDefaultDoc = getDefaultDocumentIdForVersion(conn, verId) == docId ? true : false;
				if(isDocTheDefaultDoc){
					filteredResults.add(aRecord);
				}
			}
		}catch(Exception e){
			throw new RWDBSQLException(e);
		}finally{
			BaseDB.quietClose(ps, null);
		}
		return filteredResults;
	}
	
    /**
     * Returns the id of the first matching document of the version, or 0 when none matches.
     */
    public static int getDefaultDocumentIdForVersion(R2WConnection conn, int verId)
            throws RWDBSQLException, RWDataSourceException {
		PreparedStatement ps = null;
		ResultSet rs = null;
        int docId =0;
		try{
			ps = conn.prepareStatement(getDefaultDocumentIdByVersionId);
			ps.setInt(1, verId);
			ps.setInt(2, verId);
			ps.setInt(3, verId);
			ps.setInt(4, verId);
			rs = ps.executeQuery();

			if(rs.next()){
				docId = rs.getInt(1);
			}
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps, null);
		}
        return docId;		
	}
	
	
	/**
	 * Looks up the profile name through the publication's pubprofileid in one statement.
	 */
	private static final String getPubprofileNameRelationsForPubId = "select profilename from pubprofile where id = " +
			"(select pubprofileid from  publication where id = ?)";
	/**
	 * Returns an empty string when the publication or profile is not found; a matching row with a
	 * null name returns null.
	 */
	public static String getPubprofileNameRelations(R2WConnection conn, Integer pubId) throws RWDBSQLException{
		String pubprofileName = "";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			ps = conn.prepareStatement(getPubprofileNameRelationsForPubId);
			ps.setInt(1, pubId);
			rs = ps.executeQuery();
			if(rs.next()){
				pubprofileName = rs.getString(1);
			}
		}catch(SQLException ex){
			throw new RWDBSQLException(ex);
		}finally{
			BaseDB.quietClose(ps, null);
		}
		return pubprofileName;
	}
}
