/*
 * Reads and writes keyword data for documents: keyword names (keywordname), their values
 * (keywordvalue) and the links from values to documents with page numbers (documentkeyword),
 * joined where needed to document, version, publication, folder and folderaccess. Every method is
 * static and works on a connection the caller passes in. Each one builds a
 * PreparedStatementLoggable from one of the SQL constants, binds parameters in the order the
 * placeholders appear, and closes the statement in a finally block or try-with-resources. Query
 * results go through getKeywordDBOFromResultSet or getKeywordDBOsFromResultSet, which group rows
 * by keyword name id into KeywordDBO objects carrying KeywordValueDBO lists. Writes go name, then
 * value, then document link; deletes go the other way, so links are removed before values and
 * values before names. No method commits or rolls back, so transaction boundaries belong to
 * whoever owns the connection.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.KeywordValueBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.KeywordDBO;
import com.rensafen.r2w.domain.dbo.KeywordValueDBO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.data.KeywordNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.KeywordValueNotFoundException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteDocumentKeywordException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordNameException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordServiceException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordStillUsedException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.infrastructure.persistence.SQLFunctions;
import com.rensafen.r2w.util.StringUtil;

import java.sql.Connection;
import java.sql.DataTruncation;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-call state: each statement is created, used and closed inside one method call, and
 * the static SQL strings are only read, never reassigned, in this class.
 */
public class KeywordDAO {
	private static Class<KeywordDAO> thisClass = KeywordDAO.class;
	private static Logger logger = LoggerFactory.getRegisteredLogger(
			KeywordDAO.class,
			"(C) Copyright 2014 Example Software Ltd., Sampleville",
			"$Id$");
	private static RWDBHandler rwdbHandler = new RWDBHandler();
	/**
	 * Generated-key column named when the insert statements for keywordname and keywordvalue are
	 * prepared; the new id is then read back with BaseDB.getLastInsertedRecordId.
	 */
	private static String generatedColumns[] = { "id" };

	/**
	 * Separator used both to build SQL IN lists from id lists and to join page numbers into the
	 * text stored in documentkeyword.pagenumber.
	 */
	private static final String SQL_COMMA = ",";
	private static final String SQL_BLANK = " ";

	/**
	 * Returns every keyword name, optionally with its values, sorted by name. An SQL error is
	 * logged and not thrown, so callers get an empty list and cannot tell a failure from an empty
	 * table.
	 */
	public static List<KeywordDBO> getAllKeywords(R2WConnection con,
			int catalogId, boolean getKeywordValues) {
		PreparedStatementLoggable ps = null;
		List<KeywordDBO> results = new ArrayList<KeywordDBO>();
		logger.debug("Retrieving all keywords for catalog");
		try {
			// With values the query joins keywordvalue, so a name with no values does not appear
			// at all; without values every row of keywordname is returned.
			if (getKeywordValues)
				ps = new PreparedStatementLoggable(thisClass, con,
						getAllKeywordsAndValues);
			else
				ps = new PreparedStatementLoggable(thisClass, con,
						getAllKeywords);
			ResultSet rs = ps.executeQuery();
			// Rows of the values query are sorted by name and then value, and grouping in
			// getKeywordDBOsFromResultSet starts a new keyword whenever the name id changes, so it
			// depends on the rows of one name arriving together.
			results = getKeywordDBOsFromResultSet(rs, getKeywordValues);
			logger.debug("Retrieved all keywords. Result size is:"
					+ results.size());
		} catch (SQLException e) {
			logger.error("Error in getAllKeywords: ", e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return results;
	}

	/**
	 * Returns null only if the statement fails before mapping; when no row matches, the result is
	 * a fresh KeywordDBO whose id and name were never set, so callers must check its fields, not
	 * null, to detect a missing keyword.
	 */
	public static KeywordDBO getKeywordById(R2WConnection con, int keywordId,
			boolean getKeywordValues) {
		PreparedStatementLoggable ps = null;
		KeywordDBO keyword = null;
		logger.debug("Retrieving keyword");
		try {
			if (getKeywordValues)
				ps = new PreparedStatementLoggable(thisClass, con,
						getKeywordAndValuesById);
			else
				ps = new PreparedStatementLoggable(thisClass, con,
						getKeywordById);
			ps.setInt(1, keywordId);
			ResultSet rs = ps.executeQuery();
			keyword = getKeywordDBOFromResultSet(rs, getKeywordValues);
		} catch (SQLException e) {
			logger.error("Error in getKeywordById: ", e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return keyword;
	}

	/**
	 * Same as getKeywordById but matched on the exact name; the name is bound as a parameter and
	 * compared by the database's own rules for string equality.
	 */
	public static KeywordDBO getKeywordByName(R2WConnection con,
			String keywordName, boolean getKeywordValues) {
		PreparedStatementLoggable ps = null;
		KeywordDBO keyword = null;
		logger.debug("Retrieving keyword");
		try {
			if (getKeywordValues)
				ps = new PreparedStatementLoggable(thisClass, con,
						getKeywordAndValuesByName);
			else
				ps = new PreparedStatementLoggable(thisClass, con,
						getKeywordByName);
			ps.setString(1, keywordName);
			ResultSet rs = ps.executeQuery();
			keyword = getKeywordDBOFromResultSet(rs, getKeywordValues);
		} catch (SQLException e) {
			logger.error("Error in getKeywordByName: ", e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return keyword;

	}

	/**
	 * Lists the keywords linked to any document of one publication version. Unlike the
	 * catalog-wide lookups, an SQL error here is rethrown as KeywordServiceException instead of
	 * being swallowed.
	 */
	public static List<KeywordDBO> getKeywordsByPublicationIdAndVersionId(
			R2WConnection conn, int publicationId, int versionId,
			boolean getKeywordValues) throws KeywordServiceException {
		PreparedStatementLoggable ps = null;
		List<KeywordDBO> keywords = new ArrayList<KeywordDBO>();
		try {
			// The text is the joins with their fixed conditions, then the publication id and
			// version id placeholders (bound at 1 and 2), then an order by name id and value id
			// that keeps each keyword's rows together for grouping. The query always selects the
			// value columns, so getKeywordValues only decides whether they are read.
			ps = new PreparedStatementLoggable(
					thisClass,
					conn,
					selectKeywordWithoutContentAccessCheck + byPublicationIdAndVersionId
							+ selectKeywordOrderClause);
			ps.setInt(1, publicationId);
			ps.setInt(2, versionId);
			ResultSet rs = ps.executeQuery();
			keywords = getKeywordDBOsFromResultSet(rs, getKeywordValues);

		} catch (SQLException e) {
			logger.error("Error in getKeywordsByPublicationIdAndVersionId: ", e);
			throw new KeywordServiceException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return keywords;
	}

	/**
	 * Joins each document link back to its value, name, document, version and publication;
	 * DISTINCT collapses a value linked to several documents into one row. Callers append further
	 * conditions starting with 'and', then the order clause.
	 */
	private static final String selectKeywordWithoutContentAccessCheck =
			"select distinct "+
					" kn.name as keywordname, kv.value as keywordvalue, "+
					" kn.id as keywordnameid,  kv.id as keywordvalueid "+
					"from keywordname kn, keywordvalue kv, "+
					"documentkeyword k, "+
					" document d, version v, publication p " +
					"where kv.id = k.keywordvalueid and "+
					" d.id = k.documentid and kn.id = kv.keywordnameid and "+
					" v.id = d.versionid and p.id = v.publicationid ";
	private static final String selectKeywordOrderClause =
			" order by keywordnameid, keywordvalueid ";

	/**
	 * FROM/WHERE part shared by the document-id lookups when no folder permission check is
	 * applied; callers add 'and' conditions after it.
	 */
	private static String getKeywordsWithoutContentAccessCheck =
			" from publication, version, document, " +
					" documentkeyword, keywordname, keywordvalue " +
					"where version.publicationid = publication.id " +
					" and document.versionid = version.id " +
					"and documentkeyword.documentid = document.id and " +
					" documentkeyword.keywordvalueid = keywordvalue.id " +
					"and keywordvalue.keywordnameid = keywordname.id ";

	private static String getAllKeywords = "SELECT " +
			" kn.id AS keywordnameid, " +
			" kn.name AS keywordname " +
			"FROM " +
			" keywordname kn " +
			"ORDER BY " +
			" keywordname " ;

	/**
	 * Joins values, so only names with at least one value appear; sorted by name and then by value
	 * text.
	 */
	private static String getAllKeywordsAndValues = "SELECT DISTINCT " +
			" kn.id AS keywordnameid, kn.name AS keywordname, " +
			" kv.id AS keywordvalueid, kv.value AS keywordvalue" +
			" FROM " +
			" keywordname kn , keywordvalue kv " +
			" WHERE " +
			" kv.keywordnameid = kn.id " +
			" ORDER BY " +
			" keywordname, keywordvalue " ;

	private static String getKeywordById = "SELECT " +
			" kn.id AS keywordnameid, " +
			" kn.name AS keywordname " +
			"FROM " +
			" keywordname kn " +
			"WHERE " +
			" kn.id = ? ";

	/**
	 * Ordered by name id then value id; since it filters to one name, all its rows go into a
	 * single KeywordDBO.
	 */
	private static String getKeywordAndValuesById = "SELECT " +
			" kn.id AS keywordnameid, kn.name AS keywordname, " +
			" kv.id AS keywordvalueid, kv.value AS keywordvalue" +
			" FROM " +
			" keywordname kn, keywordvalue kv" +
			" WHERE " +
			" kv.keywordnameid = kn.id AND kn.id = ? " +
			"ORDER BY " +
			" keywordnameid, keywordvalueid";

	private static String getKeywordByName = "SELECT " +
			" kn.id AS keywordnameid, " +
			" kn.name AS keywordname " +
			"FROM " +
			" keywordname kn " +
			"WHERE " +
			" kn.name = ? ";

	private static String getKeywordAndValuesByName = "SELECT " +
			" kn.id AS keywordnameid, kn.name AS keywordname, " +
			" kv.id AS keywordvalueid, kv.value AS keywordvalue " +
			" FROM " +
			" keywordname kn , keywordvalue kv " +
			" WHERE " +
			" kv.keywordnameid = kn.id AND kn.name = ? " +
			"ORDER BY" +
			" keywordnameid, keywordvalueid";

	/**
	 * Appended after selectKeywordWithoutContentAccessCheck; the first placeholder is the
	 * publication id and the second the version id.
	 */
	private static final String byPublicationIdAndVersionId =
			" and p.id = ? and v.id = ? ";

	/*
	 * FROM/WHERE part that restricts the documents to folders the member
	 * has access to.
	 */
	private static String getKeywordsWithContentAccessCheck =
			" from publication , version, document, documentkeyword, keywordname, keywordvalue " +
					"where  version.publicationid = publication.id " +
					"and document.versionid = version.id " +
					" and documentkeyword.documentid = document.id and " +
					" documentkeyword.keywordvalueid = keywordvalue.id " +
					"and keywordvalue.keywordnameid = keywordname.id and " +
					" folderid IN (SELECT fa.folderid FROM folderaccess fa WHERE fa.folderpermission in (" +
					FolderAccessUtil.getRCFPermList() + ") AND fa.memberid = ? ) ";

	/**
	 * Appended last in both document-id queries, so its two placeholders always take the final two
	 * parameter indexes.
	 */
	private static String byKeywordNameAndValue= " and keywordname.name = ? and keywordvalue.value = ?";

	/**
	 * No DISTINCT, so a document yields one id per matching documentkeyword row.
	 */
	private static String getDocumentIds =
			"SELECT  document.id as documentid ";


	/**
	 * Finds the ids of documents that carry a given keyword name with a given value. With
	 * contentAccessCheck the query uses getKeywordsWithContentAccessCheck, whose permission list
	 * is taken from FolderAccessUtil when this class is initialised and concatenated into the SQL
	 * once; only its member id is a parameter. SQL errors are logged and the ids gathered so far
	 * are returned.
	 */
	public static List<Integer> getDocumentIdsByKeywordNameAndValue(R2WConnection con,
			int userId, String keywordName, String keywordValue,
			boolean contentAccessCheck) {
		PreparedStatementLoggable ps = null;
		List<Integer> results = new ArrayList<Integer>();
		logger.debug("Retrieving all documents by keyword");

		try {
			// Parameter indexes follow the placeholders in text order: with the access check the
			// member id comes first (1) and name and value shift to 2 and 3; without it name and
			// value are 1 and 2.
			if (contentAccessCheck) {
				String sql =  getDocumentIds + getKeywordsWithContentAccessCheck + byKeywordNameAndValue;
				ps = new PreparedStatementLoggable(thisClass, con, sql);
				ps.setInt(1, userId);
				ps.setString(2, keywordName);
				ps.setString(3, keywordValue);
			} else {
				String sql = getDocumentIds + getKeywordsWithoutContentAccessCheck +byKeywordNameAndValue;
				ps = new PreparedStatementLoggable(thisClass, con, sql);
				ps.setString(1, keywordName);
				ps.setString(2, keywordValue);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Integer i = new Integer(rs.getInt("documentid"));
				results.add(i);
			}
			logger.debug("Retrieved keywords. Result size is:"
					+ results.size());
		} catch (SQLException e) {
			logger.error("Error in getDocumentIdsByKeywordNameAndValue: ", e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return results;
	}

	/**
	 * @param con
	 * @param userId
	 * @param keywordName
	 * @param keywordValue
	 * @param versionId
	 * @param contentAccessCheck
	 * @return
	 */
	public static List<Integer> getDocumentIdsByKeywordNameAndValueAndVersionId(
			R2WConnection con, int userId, String keywordName, String keywordValue, int versionId,
			boolean contentAccessCheck) {
		PreparedStatementLoggable ps = null;
		List<Integer> results = new ArrayList<Integer>();
		logger.debug("Retrieving all documents by keyword name, value and versionId");
		// Inserted between the base FROM/WHERE part and the name-value condition, so versionId is
		// bound right after the optional member id: with the access check, member 7, version 12,
		// name 'type' and value 'x' bind as 7, 12, 'type', 'x'; without it versionId is index 1.
		String whereClause = " and document.versionid =? ";
		try {
			if (contentAccessCheck) {
				String sql = getDocumentIds + getKeywordsWithContentAccessCheck + whereClause + byKeywordNameAndValue;
				ps = new PreparedStatementLoggable(thisClass, con, sql);
				ps.setInt(1, userId);
				ps.setInt(2, versionId);
				ps.setString(3, keywordName);
				ps.setString(4, keywordValue);
			} else {
				String sql = getDocumentIds + getKeywordsWithoutContentAccessCheck + whereClause +byKeywordNameAndValue;
				ps = new PreparedStatementLoggable(thisClass, con, sql);
				ps.setInt(1, versionId);
				ps.setString(2, keywordName);
				ps.setString(3, keywordValue);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				Integer i = new Integer(rs.getInt("documentid"));
				results.add(i);
			}
			logger.debug("Retrieved keywords. Result size is:"
					+ results.size());
		} catch (SQLException e) {
			logger.error("Error in getDocumentIdsByKeywordNameAndValue: ", e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return results;
	}


	/**
	 * Only the name column is given; the id is generated by the database and read back after the
	 * insert.
	 */
	private static String insertKeywordName = "INSERT INTO keywordname " +
			"(name) values(?)";

	private static String insertKeywordValue = "INSERT INTO keywordvalue " +
			"(keywordnameid, value) values(?,?)";

	/**
	 * pagenumber holds the page numbers as comma-separated text built by getCsvStringFromList, for
	 * example '1,' for page 1.
	 */
	private static String insertDocumentKeyword = "INSERT INTO documentkeyword " +
			"(keywordvalueid, documentid, pagenumber) values(?,?,?)";

	/**
	 * Creates every given keyword for the document. Each value is linked
	 * to the document with page number 1.
	 *
	 * @param conn
	 * @param keywords
	 * @param documentId
	 * @throws KeywordServiceException
	 * @throws RWDBSQLException
	 */
	public static void createKeyword(R2WConnection conn,
			List<KeywordBO> keywords,
			int documentId) throws KeywordServiceException,
			RWDBSQLException {

		// One list holding page 1 is shared by every value map entry; it is only read afterwards
		// to build the page-number text, so every link created here stores '1,'.
		List<Integer> tempPageNumber = new ArrayList<Integer>();
		tempPageNumber.add(new Integer(1));

		for (KeywordBO keywordBO : keywords) {
			HashMap<String, List<Integer>> keywordValues = new HashMap<String, List<Integer>>();
			List<KeywordValueBO> keywordValuesList = keywordBO.getValues();

			// Values become map keys, so a value listed twice for one keyword is linked only once.
			for (KeywordValueBO keywordValueBO : keywordValuesList) {
				keywordValues.put(keywordValueBO.getValue(), tempPageNumber);
			}

			// Each KeywordBO is handled by its own call, so a failure on one keyword propagates
			// and leaves the earlier keywords already written on the connection.
			createKeyword (conn, keywordBO.getName(),
					keywordValues,
					documentId );
		}
	}


	/**
	 * Queries for the keyword name specified. If not found, the keyword name is inserted.
	 * Values that are missing are inserted, and every value is linked to the document
	 * with its page numbers.
	 *
	 * If the value map is null, nothing is created.
	 *
	 * @param conn
	 * @param keywordName
	 * @param keywordValues
	 * @param documentId
	 * @throws KeywordServiceException
	 * @throws RWDBSQLException
	 */
	public static void createKeyword(R2WConnection conn,
			String keywordName,
			HashMap <String, List<Integer>> keywordValues,
			int documentId ) throws KeywordServiceException, RWDBSQLException {
		// dialect is the dialect name; it is compared case-insensitively with DatabaseDialect
		// names to choose the SQL Server handling and is passed to the insert statements so they
		// can return generated ids.
		String dialect = conn.getDatabaseDialect().getName();
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		int i = 0;
		int defaultTransationIsolation = -1;
		int keywordNameId = 0;
		int keywordValueId = 0;

		// A null map logs an error and returns without touching the database; an empty map still
		// creates the keyword name and then loops zero times.
		if (keywordValues == null) {
			logger.error("Create keyword called with no keyword values");
			return ;
		}

		try {
			// On SQL Server the lookup runs at READ_UNCOMMITTED and the previous isolation level
			// is restored right after it, so rows that other transactions inserted but have not
			// yet committed are visible and an existing name is found instead of being inserted
			// again.
			if (dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName())) {
				defaultTransationIsolation = conn.getTransactionIsolation();
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			}
			// Returns -1 both when no row matches and when the lookup itself fails, so either case
			// leads to an insert.
			keywordNameId = getKeywordNameIdByName(conn, keywordName);
			if (dialect.equalsIgnoreCase(DatabaseDialect.SQLServer.getName()))
				conn.setTransactionIsolation(defaultTransationIsolation);

			// Any id of 0 or below counts as not found.
			if (keywordNameId <= 0) {
				// Not found, so insert a new one
				ps1 = new PreparedStatementLoggable(thisClass, conn,
						insertKeywordName, generatedColumns, dialect);
				ps1.setString(1, keywordName);

				try {
					i = ps1.executeUpdate();
					if (i > 0) {
						// The sequence name is passed for dialects that take the id from a
						// sequence; the id returned here is used for every value below.
						keywordNameId = BaseDB.getLastInsertedRecordId(thisClass,conn,ps1,dialect, "keywordname_seq");
						logger.debug("Inserted new keyword name:" + keywordNameId);
					}
					else
						logger.debug("Something wierd. Unable to find this keyword, and unable to insert it:" + keywordName);
				} catch (SQLException e) {
					// A unique-key violation means the same name was inserted elsewhere between
					// the lookup and the insert; the existing id is then read back instead of
					// failing. Any other SQL error leaves this method through the outer catch.
					if (isUniqueKeyException(e)) {
						// The name was inserted concurrently, so look up the existing id
						logger.info ("Tried to create duplicate keywordname. High volume issue?");
						keywordNameId = getKeywordNameIdByName(conn, keywordName);
					}
					// Real sql exception
					else throw e;
				}

				// Closed here because ps1 is reassigned to the value insert next; the finally
				// block only closes the statement ps1 holds last.
				ps1.close();
			}

			// Both statements are prepared once and reused for every value; each iteration
			// overwrites all their parameters before executing.
			ps1 = new PreparedStatementLoggable(thisClass, conn,
					insertKeywordValue, generatedColumns, dialect);
			ps2 = new PreparedStatementLoggable(thisClass, conn,
					insertDocumentKeyword);

			// HashMap iteration order is unspecified, so values are inserted and linked in no
			// particular order.
			Iterator iter = keywordValues.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry pairs = (Map.Entry) iter.next();
				String keywordValue = (String) pairs.getKey();
				List<Integer> pageNumberList = (List<Integer>) pairs
				.getValue();

				// Same READ_UNCOMMITTED window as for the name, limited to the value lookup; the
				// value is matched on both its text and the name id, so equal text under different
				// names gives different values.
				if (dialect.equalsIgnoreCase(DatabaseDialect.SQLServer
						.getName())) {
					defaultTransationIsolation = conn.getTransactionIsolation();
					conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				}

				keywordValueId = getKeywordValueIdByValueAndKeywordNameId(conn, keywordValue, keywordNameId);

				if (dialect.equalsIgnoreCase(DatabaseDialect.SQLServer
						.getName()))
					conn.setTransactionIsolation(defaultTransationIsolation);

				// A missing value is inserted under the keyword name id; even when the insert
				// reports 0 rows, the id is still read back.
				if (keywordValueId <= 0) {
					ps1.setInt(1, keywordNameId);
					ps1.setString(2, keywordValue);

					try {
						i = ps1.executeUpdate();
						if (i == 0)
							logger.debug("Error inserting keywordvalue:"
									+ keywordValue);
						keywordValueId = BaseDB.getLastInsertedRecordId(
								thisClass, conn, ps1, dialect,
						"keywordValue_seq");
					} catch (SQLException e) {
						// Same race handling as for the name: after a duplicate-key error the
						// value is looked up again inside the READ_UNCOMMITTED window.
						if (isUniqueKeyException(e)) {
							// The value was inserted concurrently, so look up the existing id
							logger.info ("Tried to create duplicate keywordvalue. High volume issue?");
							if (dialect.equalsIgnoreCase(DatabaseDialect.SQLServer
									.getName())) {
								defaultTransationIsolation = conn.getTransactionIsolation();
								conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
							}
							keywordValueId = getKeywordValueIdByValueAndKeywordNameId(conn, keywordValue, keywordNameId);
							if (dialect.equalsIgnoreCase(DatabaseDialect.SQLServer
									.getName()))
								conn.setTransactionIsolation(defaultTransationIsolation);
						}
						// Real sql exception
						else throw e;
					}
				}

				// A page list of 2 and 5 becomes '2,5,', which is stored unchanged in pagenumber.
				String pageNumbers = getCsvStringFromList(pageNumberList);

				// Every value gets a new link row for this document, whether the value was just
				// inserted or already existed.
				ps2.setInt(1, keywordValueId);
				ps2.setInt(2, documentId);
				ps2.setString(3, pageNumbers);
				i = ps2.executeUpdate();
				if (i == 0)
					logger.debug("Error inserting keyword - kvid:" + keywordValueId + " docid:"
							+ documentId + " pgno:" + pageNumbers);
			}
		} catch (DataTruncation e) {
			// DataTruncation extends SQLException, so it must be caught before the general
			// handler; it is reported as a KeywordNameException inside a KeywordServiceException,
			// while other SQL errors become RWDBSQLException.
			logger.error("Error in createKeyword: ", e);
			KeywordNameException newException = new KeywordNameException(e);
			newException.initCause(e);
			throw new KeywordServiceException(newException);
		} catch (SQLException e) {

			logger.error("Error in createKeyword: ", e);
			throw new RWDBSQLException(e);
		} finally {
			// Closes whichever statements are still held; ps1 is the value insert unless an
			// exception came before it was reassigned.
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}
	}

	// See if this is in fact a UNIQUE KEY violation
	private static boolean isUniqueKeyException (SQLException e) {
		// Detects the violation by searching the full stack-trace text for 'UNIQUE KEY', so the
		// result depends on the driver's message wording rather than on an SQL state or error
		// code.
		return(ExceptionUtil.getStackTrace(e).contains("UNIQUE KEY"));
	}


	/*
	 * Delete keyword name,
	 * keyword value,
	 * documentkeyword
	 */
	private static String deleteKeywordNameById = "delete from keywordname where id = ?";
	private static String deleteKeywordValueByKeywordNameId = " delete from keywordvalue where keywordnameid = ?";
	private static String select = " select * ";
	private static String delete = " delete ";
	/**
	 * Subquery that finds every link of any value under one name id. Prefixed with 'select *' it
	 * checks usage, and prefixed with 'delete' it removes the links, so both paths match exactly
	 * the same rows.
	 */
	private static String fromDocumentKeywordByKeywordNameIdForce=
			" from documentkeyword  where id in (select dk.id from documentkeyword dk, keywordvalue kv, " +
					" keywordname kn where kn.id = kv.keywordnameid and kv.id = dk.keywordvalueid " +
					" and kn.id = ?)";
	/**
	 * Removes a keyword name together with its values. Without force, any document link makes it
	 * throw KeywordStillUsedException before anything is deleted; with force the links are removed
	 * first. SQL errors are logged and swallowed, so a failure part-way leaves the steps that
	 * already ran on the connection.
	 */
	public static void deleteKeywordNameById (R2WConnection conn, int keywordNameId, boolean force) throws KeywordStillUsedException{

		PreparedStatementLoggable ps = null;
		int i = -1;

		try {
			if (!force) {
				// Check for usage and throw exception if used
				ps = new PreparedStatementLoggable (thisClass, conn, select + fromDocumentKeywordByKeywordNameIdForce);
				ps.setInt(1, keywordNameId);

				ResultSet rs = ps.executeQuery();
				// One row is enough. KeywordStillUsedException is not an SQLException, so it
				// passes the catch below and reaches the caller, while finally still closes ps.
				if (rs.next()) {
					throw new KeywordStillUsedException(keywordNameId);
				}
				ps.close();
			}
			else {
				// Kill documentkeyword for this keyword name
				ps = new PreparedStatementLoggable(thisClass, conn, delete + fromDocumentKeywordByKeywordNameIdForce);
				ps.setInt(1, keywordNameId);
				i = ps.executeUpdate();
				ps.close();

				logger.debug("Deleted " + i + " records from documentkeyword for keywordnameid:" + keywordNameId);
			}

			// Kill keywordvalue for this keyword name
			ps = new PreparedStatementLoggable (thisClass, conn, deleteKeywordValueByKeywordNameId);
			ps.setInt(1, keywordNameId);
			i = ps.executeUpdate();

			logger.debug("Deleted " + i + " records from keywordvalue for keywordnameid:" + keywordNameId);

			ps.close();

			// Finally kill keywordname
			ps = new PreparedStatementLoggable (thisClass, conn, deleteKeywordNameById);
			ps.setInt(1, keywordNameId);
			i = ps.executeUpdate();

			logger.debug("Deleted " + i + " records from keywordname for id:" + keywordNameId);

			logger.debug("Deleted keyword by id");
		}

		catch (SQLException e) {
			logger.error("Error in deleteKeywordNameById: ",e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * Delete all association of the documentid with keywords
	 * @param conn
	 * @param documentId
	 */
	private static String removeDocumentFromKeywordByDocumentId = " delete from documentkeyword where documentid = ? ";
	/**
	 * Removes every keyword link of one document; keyword names and values stay. Errors are logged
	 * only.
	 */
	public static void removeDocumentFromKeywordByDocumentId (R2WConnection conn, int documentId) {

		PreparedStatementLoggable ps = null;

		try {
			ps = new PreparedStatementLoggable (thisClass,
					conn,
					removeDocumentFromKeywordByDocumentId);
			ps.setInt(1, documentId);
			ps.executeUpdate();
			logger.debug("Removed keywords for document id");

		} catch (SQLException e) {
			logger.error("Error in removeDocumentFromKeywordByDocumentId: ",e);
		} finally {
			BaseDB.quietClose(ps, null);
		}

	}

	/*
	 * Delete all association of the documents of a publication version with keywords
	 * conn Connection Object
	 * publicationId Id of the publication to which the version belongs
	 * versionId Id of the version whose documents lose their keywords
	 * throws RWDBSQLException
	 */
	private static String removeDocumentFromKeywordByPublicationIdAndVersionId =
			" delete from documentkeyword where " +
					" documentid in (select d.id from document d, version v where d.versionid = v.id  and v.publicationid = ? and d.versionid = ? )";
	/**
	 * Removes the keyword links of every document in one version of one publication; the subquery
	 * needs both ids to match, so a version id that belongs to another publication removes
	 * nothing. Errors are rethrown as RWDBSQLException with the SQL error as cause.
	 */
	public static void removeDocumentFromKeywordByPublicationIdAndVersionId (R2WConnection conn, int publicationId, int versionId) throws RWDBSQLException {

		PreparedStatementLoggable ps = null;

		try {
			ps = new PreparedStatementLoggable (thisClass,
					conn,
					removeDocumentFromKeywordByPublicationIdAndVersionId);
			ps.setInt(1, publicationId);
			ps.setInt(2, versionId);
			ps.executeUpdate();
			logger.debug("Removed keywords for document id");

		} catch (SQLException e) {
			logger.error("Error in removeDocumentFromKeywordByPublicationIdAndVersionId: ",e);
			RWDBSQLException e2 = new RWDBSQLException(e);
			e2.initCause(e);
			throw e2;
		} finally {
			BaseDB.quietClose(ps, null);
		}

	}

	/**
	 *
	 * @param conn
	 * @param keywordValueIds
	 */
	private static String removeDocumentByKeywordValueId =
			" delete from documentkeyword where keywordvalueid in ( ";
	/**
	 * Removes the document links of the given values. The ids are written into the SQL text as a
	 * delimited list instead of being bound, so the statement text changes with each list.
	 */
	private static void removeDocumentByKeywordValueId(R2WConnection conn,
			List<Integer> keywordValueIds) throws KeywordServiceException {

		PreparedStatementLoggable ps = null;

		try {
			ps = new PreparedStatementLoggable (thisClass,
					conn,
					removeDocumentByKeywordValueId +
					StringUtil.collectionToDelimitedString(keywordValueIds,
							SQL_COMMA) + ")");
			int i = ps.executeUpdate();
			logger.debug("Removed " + i + " keywords for keywordvalue id");

		} catch (SQLException e) {
			logger.error("Error in removeDocumentByKeywordValueId: ",e);
			throw new KeywordServiceException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}



	/**
	 * Get keyword name id by name
	 * @param conn
	 * @param name
	 * @return
	 */
	private static String getKeywordNameIdByName = "select id from keywordname where name = ?";
	/**
	 * Returns the id of the name that matches exactly, or -1 if there is none or the query fails;
	 * callers treat any value of 0 or below as not found.
	 */
	private static int getKeywordNameIdByName (R2WConnection conn, String name)  {
		PreparedStatementLoggable ps = null;
		int keywordNameId = -1;

		try {
			ps = new PreparedStatementLoggable (thisClass, conn, getKeywordNameIdByName);
			ps.setString(1,name);

			ResultSet rs = ps.executeQuery();
			// Only the first row is read; no check is made for further matches.
			if (rs.next())
				keywordNameId = rs.getInt("id");

		} catch (Exception e) {
			logger.error("Exception getting keywordname id for keywordname: "
					+ name + " ", e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return keywordNameId;
	}

	/**
	 *
	 * @param conn
	 * @param value
	 * @param keywordNameId
	 * @return
	 */
	private static String getKeywordValueIdByValueAndKeywordNameId = "select id from keywordvalue where value = ? and keywordnameid = ? ";
	/**
	 * Looks up a value's id under one keyword name; returns -1 when it is missing or on any
	 * exception, which is logged.
	 */
	private static int getKeywordValueIdByValueAndKeywordNameId(R2WConnection conn, String value, int keywordNameId) {
		PreparedStatementLoggable ps = null;
		int keywordValueId = -1;
		try {
			ps = new PreparedStatementLoggable (thisClass,conn,getKeywordValueIdByValueAndKeywordNameId);
			ps.setString(1, value);
			ps.setInt(2, keywordNameId);

			ResultSet rs = ps.executeQuery();
			if (rs.next())
				keywordValueId = rs.getInt("id");
		} catch (Exception e) {
			logger.error("Exception getting keywordvalue id for value: "
					+ value, e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return keywordValueId;
	}

	private static final String getKeywordValueById = "select * from keywordvalue where id = ?";
	/**
	 * Returns the value row as a KeywordValueDBO, or null when no row has this id or the query
	 * fails; on failure only the id is logged, without the exception.
	 */
	public static KeywordValueDBO getKeywordValueById (R2WConnection conn, int keywordValueId)  {
		PreparedStatementLoggable ps = null;
		KeywordValueDBO dbo = null;
		try {
			ps = new PreparedStatementLoggable (thisClass, conn, "select * from keywordvalue where id = ?");
			ps.setInt (1, keywordValueId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				dbo = new KeywordValueDBO();
				dbo.setId(keywordValueId);
				dbo.setKeywordNameId(rs.getInt("keywordnameid"));
				dbo.setValue(rs.getString("value"));
			}
		} catch (Exception e) {
			logger.error("Exception getting keywordvalue for id: "
					+ keywordValueId);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return dbo;
	}

	/**
	 * Deletes all referenced keyword values and occurances for the given keyword
	 * @param conn
	 * @param name
	 * @param force
	 * @throws KeywordStillUsedException
	 */
	public static void deleteKeywordByName (R2WConnection conn, String name, boolean force) throws KeywordStillUsedException {

		// A name that is not found gives -1, which deleteKeywordNameById uses unchanged in all its
		// statements.
		int keywordNameId = getKeywordNameIdByName(conn, name);
		deleteKeywordNameById(conn, keywordNameId,force);
		logger.debug("Deleted keyword name by name:" + name);
	}

	private static String deleteKeywordValueById = "delete from keywordvalue where id in (";
	/**
	 * Deletes the given keyword values; with force, their references to documents are removed first
	 * @param con
	 * @param keywordValueIds
	 * @param force
	 * @throws KeywordServiceException
	 * @throws KeywordStillUsedException
	 */
	public static void deleteKeywordValueById(R2WConnection con, List<Integer> keywordValueIds, boolean force) throws KeywordServiceException, KeywordStillUsedException {
		PreparedStatementLoggable ps = null;
		try {
			// With force the links are removed first, and a failure there is thrown as
			// KeywordServiceException; without force any link makes the whole call throw
			// KeywordStillUsedException, and nothing is deleted.
			if (force)
				removeDocumentByKeywordValueId(con, keywordValueIds);
			else {
				// Check for usage and throw exception if used
				if (isKeywordValueStillUsed(con, keywordValueIds))
					throw new KeywordStillUsedException();
			}

			// The values are deleted in a single statement, with the ids inlined as in
			// removeDocumentByKeywordValueId; an SQL error here is logged and not thrown.
			ps = new PreparedStatementLoggable (thisClass, con,
					deleteKeywordValueById +
					StringUtil.collectionToDelimitedString(keywordValueIds, SQL_COMMA) + ")");
			int i = ps.executeUpdate();
			logger.debug("Deleted keyword values by id:" + i);
			// Afterwards removes every keyword name left without values across the whole table,
			// not only the names of the values just deleted.
			purgeOrphanedKeywordNames(con);
		} catch (SQLException e) {
			logger.error("Error in deleteKeywordValueById: ",e);
		} finally {
			BaseDB.quietClose(ps,null);
		}
	}

	private static String isKeywordValueStillUsed =
			" select count(*) as count from documentkeyword where keywordvalueid in (";
	/**
	 * Counts the links of all given ids in one query; a count above 0 means at least one of them
	 * is used. If the query fails, the error is logged and the method answers false.
	 */
	private static boolean isKeywordValueStillUsed(R2WConnection con, List<Integer> keywordValueIds) {

		PreparedStatementLoggable ps = null;
		boolean result = false;
		int count = 0;

		try {
			ps = new PreparedStatementLoggable (thisClass, con,
					isKeywordValueStillUsed +
					StringUtil.collectionToDelimitedString(keywordValueIds, SQL_COMMA) + ")");
			ResultSet rs = ps.executeQuery();
			if (rs.next())
				count = rs.getInt("count");

			if (count > 0)
				result = true;

		} catch (SQLException e) {
			logger.error("Error in isKeywordValueStillUsed: ",e);
		} finally {
			BaseDB.quietClose(ps,null);
		}

		return (result);
	}

	private static String purgeOrphanedKeywordNames =
			" delete from keywordname where id not in (select keywordnameid from keywordvalue) ";
	/**
	 * Deletes names that have no row in keywordvalue: a name whose last value was just deleted
	 * disappears, and so does a name created through createKeyword with an empty value map.
	 */
	private static void purgeOrphanedKeywordNames(R2WConnection con) {

		PreparedStatementLoggable ps = null;
		try {

			ps = new PreparedStatementLoggable (thisClass, con, purgeOrphanedKeywordNames);
			int i = ps.executeUpdate();
			logger.debug("Number of orphaned keywords deleted:" + i);

		} catch (SQLException e) {
			logger.error("Error in purgeOrphanedKeywordNames: ",e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	private static String deleteKeywordByFolderId	= "DELETE FROM documentkeyword " +
			" WHERE documentid IN " +
			"( SELECT document.id FROM document " +
			"JOIN version ON version.id = document.versionid " +
			"JOIN folder ON @SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ? " +
			"OR folder.id = ? " +
			" JOIN publication ON publication.id = version.publicationid AND publication.folderid = folder.id )";


	/**
	 * Deletes the keyword links of all documents in the folder with the given id
	 * or in folders below the given path
	 * @param con
	 * @param folderPath
	 * @param folderId
	 */
	public static void deleteKeywordByFolderPathAndId	(R2WConnection con, String folderPath, int folderId) {

		// Deletes the document links under a folder tree; keyword names and values are kept, and
		// SQL errors are logged only.
		PreparedStatementLoggable ps = null ;
		try {

			String sql = getSQLAfterFunctionTokenSubstitution(con, deleteKeywordByFolderId);

			// The slash limits the prefix match to real subfolders: for '/docs' the prefix is
			// '/docs/', which matches '/docs/a' but not '/docsold'. The folder itself is matched
			// through the id condition.
			folderPath = folderPath + "/";
			ps = new PreparedStatementLoggable(thisClass,
					con,
					sql);
			ps.setString(1, folderPath);
			ps.setString(2, folderPath);
			ps.setInt(3, folderId);
			ps.executeUpdate();

			logger.debug("Deleted keyword by folderid");
		} catch (SQLException e) {
			logger.error("Error in deleteKeywordByFolderPathAndId: ",e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}


	/**
	 *
	 * @param query
	 * @return query string
	 */
	private static String getSQLAfterFunctionTokenSubstitution(R2WConnection conn, String query) {
		// Replaces each token with the function name the dialect's SQLFunctions returns; the
		// tokens must appear literally in the query, and a query without them is returned
		// unchanged.
		SQLFunctions sqlFunctions=conn.getDatabaseDialect().getSQLFunctions();
		return query.replace("@SUBSTRING@", sqlFunctions
				.getFunction(SQLFunctions.FunctionName.SUBSTRING)).replace(
						"@STRING_LENGTH@",
						sqlFunctions
						.getFunction(SQLFunctions.FunctionName.STRING_LENGTH));
	}

	/**
	 * Finally, method to assemble the data from the query into a BO
	 * @param rs
	 * @return
	 */
	private static KeywordDBO getKeywordDBOFromResultSet(ResultSet rs,
			boolean getKeywordValues) {
		// Returned even when no row matches, so callers get an empty KeywordDBO instead of null.
		KeywordDBO keywordName = new KeywordDBO();
		List<KeywordValueDBO> keywordValues = new ArrayList<KeywordValueDBO>();
		try {
			// The name comes from the first row; without values only that row is read, and with
			// values every row, the first included, adds one value.
			if (rs.next()) {
				keywordName.setId(rs.getInt("keywordnameid"));
				keywordName.setName(rs.getString("keywordname"));

				// All rows are put under the one name, which fits the by-id and by-name queries
				// because they filter to a single name.
				if (getKeywordValues) {
					do {
						KeywordValueDBO keywordValue = new KeywordValueDBO();
						keywordValue.setId(rs.getInt("keywordvalueid"));
						keywordValue.setValue(rs.getString("keywordvalue"));
						keywordValues.add(keywordValue);
					} while (rs.next());
					keywordName.setValues(keywordValues);
				}
			}
		} catch (Exception e) {
			// Errors are logged at debug level, and the partly filled object is returned.
			logger.debug("Error in getKeywordDBOFromResultSet: ", e);
		}
		return keywordName;
	}

	/**
	 * Method to assemble the data from the query into a BO
	 * @param rs
	 * @return
	 */
	public static List<KeywordDBO> getKeywordDBOsFromResultSet(ResultSet rs,
			boolean getKeywordValues) {
		// Turns rows into keywords. Without values each row is one name; with values, rows must
		// come grouped by name id, and each group becomes one KeywordDBO holding its values in row
		// order. An empty result gives an empty list; an SQL error is logged and the keywords
		// built so far are returned.
		List<KeywordDBO> results = new ArrayList<KeywordDBO>();
		try {
			// Only keyword names are read, without their values
			if (!getKeywordValues) {
				while (rs.next()) {
					KeywordDBO keywordDBO = new KeywordDBO();
					keywordDBO.setId(rs.getInt("keywordnameid"));
					keywordDBO.setName(rs.getString("keywordname"));
					// contains relies on KeywordDBO equality, so whether repeated name rows are
					// dropped depends on how that class defines equals.
					if (!results.contains(keywordDBO))
						results.add(keywordDBO);
				}
			} else { // There are a set of keyword values that need to be inserted in this thing
				List<KeywordValueDBO> keywordValuesDBO = new ArrayList<KeywordValueDBO>();
				if (rs.next()) {
					KeywordDBO keywordDBO = new KeywordDBO();
					keywordDBO.setId(rs.getInt("keywordnameid"));
					keywordDBO.setName(rs.getString("keywordname"));

					do {
						// When the keyword name id changes, store the values collected so far and start a new keyword
						if (keywordDBO.getId() != rs.getInt("keywordnameid")) {
							// Rows (1,'a'), (1,'b'), (2,'c') give keyword 1 with values a and b,
							// stored here when id 2 appears, and keyword 2 with value c, stored
							// after the loop.
							keywordDBO.setValues(keywordValuesDBO);
							results.add(keywordDBO);
							keywordValuesDBO = new ArrayList<KeywordValueDBO>();
							keywordDBO = new KeywordDBO();
							keywordDBO.setId(rs.getInt("keywordnameid"));
							keywordDBO.setName(rs.getString("keywordname"));
						}
						KeywordValueDBO keywordValueDBO = new KeywordValueDBO();
						keywordValueDBO.setId(rs.getInt("keywordvalueid"));
						keywordValueDBO.setValue(rs.getString("keywordvalue"));
						keywordValueDBO.setKeywordNameId(rs.getInt("keywordnameid"));
						keywordValuesDBO.add(keywordValueDBO);
					} while (rs.next());
					// The last group is never closed inside the loop, so it is stored here.
					keywordDBO.setValues(keywordValuesDBO);
					results.add(keywordDBO);
				}
			}
		} catch (SQLException e) {
			logger.error("Error in getKeywordDBOsFromResultSet: ", e);
		}
		return results;
	}

	/**
	 * Puts a comma after each number, the last included: pages 1 and 3 give '1,3,' and an empty
	 * list gives ''. getPageNumbersByDocumentIdAndKeyword skips the empty pieces when reading the
	 * text back.
	 */
	private static String getCsvStringFromList(List<Integer> pageNumberList) {
		StringBuffer result = new StringBuffer();
		for (Integer pageNumber : pageNumberList) {
			result.append(pageNumber.toString() + SQL_COMMA);
		}

		return result.toString();
	}

	/*
	 * Creates the keyword name and any missing values, without linking
	 * them to a document.
	 */
	public static void createKeyword(R2WConnection conn, String keywordName,
			HashMap <String, List<Integer>> keywordValues) throws KeywordServiceException {
		// Creates the keyword name and any missing values like the document-linking createKeyword,
		// but with no SQL Server isolation change and no second lookup after a duplicate-key
		// error, which surfaces as KeywordServiceException like every other SQL error here.
		String dialect = conn.getDatabaseDialect().getName();
		PreparedStatementLoggable ps1 = null;
		int i = 0;
		int keywordNameId = 0;
		int keywordValueId = 0;

		if (keywordValues == null) {
			logger.error("Create keyword called with no keyword values");
			return ;
		}

		try {
			keywordNameId = getKeywordNameIdByName(conn, keywordName);

			if (keywordNameId <= 0) {
				// Not found, so insert a new one
				ps1 = new PreparedStatementLoggable(thisClass, conn,
						insertKeywordName, generatedColumns, dialect);
				ps1.setString(1, keywordName);
				i = ps1.executeUpdate();

				if (i > 0) {
					keywordNameId = BaseDB.getLastInsertedRecordId(thisClass,
							conn, ps1, dialect, "keywordname_seq");
					logger.debug("Inserted new keyword name:"
							+ keywordNameId);
				} else
					logger.debug("Something wierd. Unable to find this keyword, and unable to insert it:"
							+ keywordName);
				ps1.close();
			}

			ps1 = new PreparedStatementLoggable(thisClass, conn,
					insertKeywordValue, generatedColumns, dialect);

			// Only the map keys are read; the page lists are ignored, and nothing is done for
			// values that already exist.
			Iterator iter = keywordValues.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry pairs = (Map.Entry) iter.next();
				String keywordValue = (String) pairs.getKey();

				keywordValueId = getKeywordValueIdByValueAndKeywordNameId(
						conn, keywordValue, keywordNameId);

				if (keywordValueId <= 0) {
					ps1.setInt(1, keywordNameId);
					ps1.setString(2, keywordValue);

					i = ps1.executeUpdate();
					if (i == 0)
						logger.debug("Error inserting keywordvalue:"
								+ keywordValue);
					keywordValueId = BaseDB
					.getLastInsertedRecordId(thisClass, conn, ps1,
							dialect, "keywordValue_seq");
				}
			}
		} catch (DataTruncation e) {
			logger.error("Error in createKeyword: ", e);
			KeywordNameException newException = new KeywordNameException(
					e);
			newException.initCause(e);
			throw new KeywordServiceException(newException);
		} catch (SQLException e) {
			logger.error("Error in createKeyword: ", e);
			throw new KeywordServiceException(e);
		} finally {
			BaseDB.quietClose(ps1, null);
		}
	}


	public static void addKeywordToDocument (R2WConnection conn, int documentId,
			String keywordName, String keywordValue,
			List<Integer> pageNumberList) throws KeywordServiceException,
			KeywordValueNotFoundException, KeywordNotFoundException {

		// Both the name and the value must already exist; a missing one raises
		// KeywordNotFoundException or KeywordValueNotFoundException before any statement is
		// prepared, so this method never creates keywords.
		int keywordNameId = getKeywordNameIdByName(conn, keywordName);
		if (keywordNameId <= 0)
			throw (new KeywordNotFoundException(keywordName));

		int keywordValueId = getKeywordValueIdByValueAndKeywordNameId(conn,
				keywordValue, keywordNameId);
		if (keywordValueId <= 0)
			throw (new KeywordValueNotFoundException(keywordName,
					keywordValue));

		String pageNumbers = getCsvStringFromList(pageNumberList);
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable deleteStatement=null;
	    try {
	    	 // Any existing link between this value and this document is removed before inserting,
	    	 // so calling the method again replaces the page numbers instead of adding a second
	    	 // row; both statements run on the caller's connection with no commit between them.
	    	 deleteStatement = new PreparedStatementLoggable (thisClass,
					conn,deleteDocumentKeywordQuery);
	    	 deleteStatement.setInt(1, keywordValueId);
	    	 deleteStatement.setInt(2, documentId);
	    	 deleteStatement.executeUpdate();
			ps = new PreparedStatementLoggable(thisClass, conn,
					insertDocumentKeyword);
			ps.setInt(1, keywordValueId);
			ps.setInt(2, documentId);
			ps.setString(3, pageNumbers);
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in addKeywordToDocument: ", e);
			throw new KeywordServiceException(e);
		} finally {
			BaseDB.quietClose(deleteStatement, null);
			BaseDB.quietClose(ps, null);
	    }
	}

	public static List<Integer> getPageNumbersByDocumentIdAndKeyword(
			R2WConnection conn, Integer documentId, String keywordName,
			String keywordValue) throws KeywordServiceException,
			KeywordNotFoundException, KeywordValueNotFoundException {

		// Reads back the page numbers stored for one document and one keyword value. The name and
		// value are resolved first, and their not-found exceptions are not SQLExceptions, so they
		// pass the catch and reach the caller.
		List<Integer> pageNumberList = new ArrayList<Integer>();
		PreparedStatementLoggable ps = null;
		try {

			int keywordNameId = getKeywordNameIdByName(conn,
					keywordName);
			if (keywordNameId <= 0)
				throw (new KeywordNotFoundException(keywordName));

			int keywordValueId = getKeywordValueIdByValueAndKeywordNameId(
					conn, keywordValue, keywordNameId);
			if (keywordValueId <= 0)
				throw (new KeywordValueNotFoundException(keywordName,
						keywordValue));

			ps = new PreparedStatementLoggable(thisClass, conn,
					getPageNumbersByDocumentAndKeyword);
			ps.setInt(1, documentId);
			ps.setInt(2, keywordValueId);

			ResultSet rs = ps.executeQuery();
			String pagenumber = null;
			// If several link rows exist, the loop keeps only the text of the last one.
			while (rs.next()) {
				pagenumber = rs.getString("pagenumber");
			}
			// No link between the document and the keyword value: no page numbers
			if (pagenumber != null) {
				// '2,5,' splits into '2' and '5', because String.split drops trailing empty
				// strings, and yields [2, 5]; blank pieces are skipped, while a non-numeric piece
				// throws NumberFormatException from parseInt.
				String[] pageNumArray = pagenumber.split(SQL_COMMA);
				for (String pageNumStr : pageNumArray) {
					if (pageNumStr != null && pageNumStr.trim().length() > 0)
						pageNumberList
						.add(new Integer(Integer.parseInt(pageNumStr)));
				}
			}
		} catch (SQLException e) {
			logger.error("Error in getPageNumbersByDocumentIdAndKeyword: ",
					e);
			throw new KeywordServiceException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return (pageNumberList);
	}

	public static void removeKeywordFromDocument(R2WConnection conn,
			int documentId,String keywordName) throws DeleteDocumentKeywordException {
		PreparedStatementLoggable ps=null;


		try {
			// Removes the links from this document to every value of the named keyword, found
			// through nested subqueries on the name; the name and its values remain. A failure is
			// thrown as DeleteDocumentKeywordException carrying the document id and the name.
			ps=new PreparedStatementLoggable(thisClass,
					conn,removeKeywordFromDocument);
			ps.setInt(1, documentId);
			ps.setString(2, keywordName);
			ps.execute();

		}
		catch(SQLException e) {
			DeleteDocumentKeywordException exception=new DeleteDocumentKeywordException(documentId, keywordName,e);
			logger.error("", e);
			throw exception;
		}
		finally {
			BaseDB.quietClose(ps, null);
		}

	}




	/*
	 * Deletes the association between the keywordvalue and documentid for the specified
	 * keywordvalueid
	 */
	private static final String deleteDocumentKeywordQuery="delete from documentkeyword where keywordvalueid = ? and documentid = ?";
	private static final String getPageNumbersByDocumentAndKeyword="select pagenumber from documentkeyword where documentid = ? and keywordvalueid = ?";
	private static final String removeKeywordFromDocument="delete from documentkeyword where documentid = ? " +
	" and keywordvalueid in (select id from keywordvalue where keywordnameid in " +
	"(select id from keywordname where name=?))";
	/**
	 * count(id) counts keyword names only, not values or links.
	 */
	private static final String GET_KEYWORD_COUNT = "select count(id) from keywordname";

	/**
	 * Retrieves the number of keywords in the system
	 * @param conn
	 * @return
	 * @throws KeywordServiceException
	 */
	public static int getKeywordCount(R2WConnection conn) throws KeywordServiceException {
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable (thisClass, conn, GET_KEYWORD_COUNT);

			ResultSet rs = ps.executeQuery();

			// An aggregate query returns one row, so the 0 branch only covers an empty result set.
			if (rs.next())
				return (rs.getInt(1));
			else return (0);

		} catch (SQLException e) {
			KeywordServiceException exception = new KeywordServiceException(e);
			logger.error("", e);
			throw exception;
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 * TOP clause not supported in Oracle
	 */
private static String getTopNeywords =
	"select top(?) kn.id as keywordnameid, kn.name as keywordname from keywordname kn "
			+ "order by keywordname;";

/**
 * Oracle form of the name limit: the ordered query is wrapped in a subquery before rownum is
 * applied, so the first rows by name are kept, not arbitrary rows sorted afterwards.
 */
private static String getTopNeywords_ORACLE=
	"select * from (select " +
	" kn.id as keywordnameid, kn.name as keywordname from keywordname kn " +
	" order by keywordname) mytable " +
	" where rownum <= ?";


/**
 * The limit applies to rows, that is name-value pairs, not to keywords.
 */
private static String getTopNKeywordsAndValues=
	"select distinct top(?) kn.id as keywordnameid, kn.name as keywordname, " +
	" kv.id as keywordvalueid, kv.value as keywordvalue " +
	" from keywordname kn , keywordvalue kv " +
	" where kv.keywordnameid = kn.id " +
	" order  by keywordname, keywordvalue" ;

private static String getTopNKeywordsAndValues_ORACLE=
	"select * from (select distinct " +
	" kn.id as keywordnameid, kn.name as keywordname, " +
	" kv.id as keywordvalueid, kv.value as keywordvalue " +
	" from keywordname kn , keywordvalue kv " +
	" where kv.keywordnameid = kn.id " +
	" order  by keywordname, keywordvalue) mytable " +
	" where rownum <= ?" ;

	/**
	 * Retrieves the top count number of the keywords in the system
	 * @param conn
	 * @param catalog
	 * @param count
	 * @param getKeywordValues
	 * @return
	 */
	public static List<KeywordDBO> getKeywords(R2WConnection conn,
			CatalogDBO catalog, int count, boolean getKeywordValues) {
		// Returns the first count rows of the keyword queries sorted by name, choosing the Oracle
		// rownum form or the TOP form by dialect name. With values the limit counts pairs, so the
		// last keyword can be cut short: count 3 over rows (1,a), (1,b), (2,c), (2,d) gives
		// keyword 1 with a and b and keyword 2 with only c. Errors are logged, and an empty list
		// is returned.
		PreparedStatementLoggable ps = null;
		List<KeywordDBO> results = new ArrayList<KeywordDBO>();

		logger.debug("Retrieving all keywords for catalog");

		try {
			String dialect = conn.getDatabaseDialect().getName();
			if (getKeywordValues) {
				if (dialect.equalsIgnoreCase(DatabaseDialect.Oracle.getName())){
					ps = new PreparedStatementLoggable(thisClass, conn,
							getTopNKeywordsAndValues_ORACLE);
				}
				else {
					ps = new PreparedStatementLoggable(thisClass, conn,
							getTopNKeywordsAndValues);
				}
			}else {
				if (dialect.equalsIgnoreCase(DatabaseDialect.Oracle.getName()))
				{
					ps = new PreparedStatementLoggable(thisClass, conn,
							getTopNeywords_ORACLE);
				}
				else
				{
					ps = new PreparedStatementLoggable(thisClass, conn,
							getTopNeywords);
				}

			}

			// Limit of keywords to return
			ps.setInt(1, count);

			// In every branch the limit is the only placeholder, so it is bound at index 1.
			ResultSet rs = ps.executeQuery();
			results = getKeywordDBOsFromResultSet(rs,getKeywordValues);
			logger.debug("Retrieved all keywords. Result size is:"+ results.size());
		} catch (SQLException e) {
			logger.error("Error in getAllKeywords: ", e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return results;
	}

	/*
	 * Query returns the keywords of a publication in a folder
	 */
	private static final String GET_KEYWORDS_BY_PATH_AND_FILE_NAME =
		"select kn.name as keywordname, kv.value as keywordvalue, kn.id as keywordnameid, kv.id as keywordvalueid "
			+ "from keywordname kn "
			+ "inner join keywordvalue kv on kv.keywordnameid = kn.id "
			+ "inner join documentkeyword dk on dk.keywordvalueid = kv.id "
			+ "inner join document d on d.id = dk.documentid "
			+ "inner join version v on v.id = d.versionid "
			+ "inner join publication p on p.id = v.publicationid "
			+ "inner join folder f on f.id = p.folderid "
			+ "where p.name = ? and f.path = ?";
	/**
	 * Retrieve keywords by folder path and publication name
	 * @param con
	 * @param catalogId
	 * @param memberId
	 * @param folderPath
	 * @param publicationName
	 * @param getKeywordValues
	 * @return
	 */
	public static List<KeywordDBO> getKeywordsByPathAndFileName (
			R2WConnection con,
			int catalogId,
			int memberId,
			String folderPath,
			String publicationName,
			boolean getKeywordValues
	) throws RWDBSQLException {
		// Returns the keywords of documents in the publication with exactly this name, inside the
		// folder with exactly this path. The statement is closed by try-with-resources, and an SQL
		// error is rethrown as RWDBSQLException. The query has no ORDER BY and no DISTINCT, so
		// with values the grouping follows the order the database returns, and a value linked to
		// several documents appears once per link.
		List<KeywordDBO> keywords = new ArrayList<KeywordDBO>();
		String sql2 = GET_KEYWORDS_BY_PATH_AND_FILE_NAME;
		try {
			try (PreparedStatementLoggable ps = new PreparedStatementLoggable (thisClass, con, sql2)) {
				ps.setString(1,publicationName);
				ps.setString(2,folderPath);
				ResultSet rs = ps.executeQuery();
				keywords = getKeywordDBOsFromResultSet(rs, getKeywordValues);
			}
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		return keywords;
	}

}
