/*
 * Reads and writes the category tree and the documentcategory links between documents and
 * categories, using static methods that each run SQL on a caller-supplied R2WConnection and close
 * their statements in finally or try-with-resources. Several lookups first fetch category ids and
 * then call getCategory once per id, so each returned category costs extra queries. The
 * publication queries reach publications from documentcategory through document, version and
 * publication. The paged getPublicationIdsByCategory assembles its SQL from string fragments
 * chosen by database dialect, sort code and whether folder access is checked. Most methods log
 * SQLException and rethrow it as RWDBSQLException, while doesCategoryExist and deleteCategories
 * return false instead.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.constants.SortOrderConstants;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.CategoryDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.RWUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryDAO {


	/**
	 * Shared instance whose only use here is fetching the associated member ids that the
	 * access-checked publication queries splice into their SQL.
	 */
	private static FolderDAO folderDAO = new FolderDAO();

	/**
	 * Both placeholders receive the same category id: the first counts rows naming it as parent,
	 * the second selects the row itself, so iswithchildren is 1 exactly when at least one child
	 * exists.
	 */
	private static final String selectFromCategory = ""
			+ "select id, parentid, name, path, "
			+ "(case when ((select count(id) from category where parentid = ?) > 0 ) then 1 else 0 end) as iswithchildren "
			+ "from category "
			+ "where id = ?"
	;

	/**
	 * The left outer join keeps categories that have no children, whose counts is then 0; counts
	 * is the number of child rows per category.
	 */
	private static final String getAllCategories = "select c.id, c.name, c.path, c.parentid, count(b.id) as counts from category c left outer join category b on c.id = b.parentid group by c.id, c.name, c.path, c.parentid";

	private static final String selectFromDocumentCategory = "select * from documentcategory where categoryid = ?";


	/**
	 * The column is lowercased in SQL, and getCategoryIdByPath lowercases the argument, so the
	 * match ignores case on both sides.
	 */
	private static final String getCategoryIdByPath = "select id from category where lower(path) = ?";

	private static final String isWithChildrenQuery = "select count(id) from category where parentid = ?";

	private static final String getParentId = "select parentid from category where id = ?";

	/**
	 * The parent id must match exactly, while the name is compared in lowercase, with
	 * getSubCategory lowercasing the argument.
	 */
	private static final String getSubCategoryId = "select id from category where parentid = ? and lower(name) = ?";

	private static final String getSubCategories = "select id from category where parentid = ? order by path";

	private static final String insertCategory = "insert into category(name, parentid, path) values(?, ?, ?)";

	private static final String selectCategoryIdsByDocumentIds = "select categoryid from documentcategory where documentid = ?";
	
	/**
	 * Distinct keeps one row per category even when several documents of the version are linked to
	 * the same category.
	 */
	private static final String selectCategoryIdsByVersionIds = "select distinct categoryid from documentcategory dc where dc.documentid in (select id from document where document.versionid = ?)";

	private static final String categoryExistsForDocumentQuery = "select count(*) from documentcategory where documentid = ? and categoryid = ?";

	/**
	 * Starting from one document, this finds its version, that version's publication, every
	 * version of the publication and every document of those versions, then links each of those
	 * documents to the category unless it is already linked. Parameters are category id, document
	 * id, category id. For a publication with two versions of two documents each, where one
	 * document is already linked, three rows are inserted.
	 */
	private static final String insertIntoDocumentCategory = "insert into documentcategory(documentid, categoryid) select id, ? from document where versionid in (" +
			"select id from version where publicationid in (select publicationid from version where id in  (select versionid from document where id = ?)))  " +
			"and id not in (select documentid from documentcategory where categoryid = ? )";

	/**
	 * Category ids are found through an exact path match. Because addCategory stores paths in
	 * lowercase and the caller lowercases the argument, this matches categories created through
	 * addCategory.
	 */
	private static final String removeFromDocuemntCategoryQuery = "delete from documentcategory where categoryid in (select id from category where path = ?)";

	private static final String removeFromDocuemntCategoryByDocumentIdQuery = "delete from documentcategory where documentid = ?";
	
	/**
	 * Deletes only the category row or rows with that path; child categories and document links
	 * are left in place.
	 */
	private static final String removeFromCategoryQuery = "delete from category where lower(path) = ?";

	/**
	 * Produces one row per linked document, so one publication id appears once for each of its
	 * documents linked to the category.
	 */
	private static final String searchOnCategory = "select publication.id from "
			+ " documentcategory inner join category on documentcategory.categoryid = category.id "
			+ "inner join  document on document.id = documentcategory.documentid "
			+ "inner join version on document.versionid = version.id  "
			+ "inner join publication on publication.id = version.publicationid  "
			+ "where category.id = ? ";
	
	
	/**
	 * Counts each publication once, and only through documents of its default version, because the
	 * publication is joined on default_version; the fragment ends with "where " so a condition
	 * must be appended.
	 */
	private static final String getPublicationCountForCategory1Part1 = " select count(distinct (p.id)) as count from documentcategory dc  "
			+ "join category c on dc.categoryid = c.id "
			+ "join  document d on d.id = dc.documentid  "
			+ "join publication p on p.default_version = d.versionid  "
			+ "join folder fo on p.folderid = fo.id  "
			+ "join version v on v.id = p.default_version  "
			+ "where "
			;
	
	/**
	 * Condition fragment that refers to a format alias f and ends with "and ", so it needs both a
	 * format join and a following condition.
	 */
	private static final String filterRPS = " f.extension not in (" +
				"  'rps', 'rat', 'rex') " +
					"and ";

	/**
	 * Keeps a single document per publication: a document in the primary format passes only if it
	 * has the highest id among primary-format documents of the default version. Any other document
	 * passes only if the default version has no primary-format document at all, in which case the
	 * highest id wins. Example: default version with documents 10 (primary format) and 11:
	 * document 10 matches its own max, and document 11 falls into the else branch, where the not
	 * exists makes the subquery empty, so nothing matches.
	 */
	private static final String getPublicationCountForCategory1Part2 = ""
			+ "d.id = "
			+ "(case when (d.formatid = p.primaryformat_id) "
			+ " then (select max(id) from document  where formatid = p.primaryformat_id and versionid = p.default_version)  "
					+ "else  "
					+ "(select max(id) from document where versionid = p.default_version and "
					+ " not exists  "
					+ "(select id from document where formatid = p.primaryformat_id and versionid = p.default_version)) end)  "
					+ " ";
	
	private static Logger logger = LoggerFactory.getRegisteredLogger(CategoryDAO.class, "(C) Copyright 2014 Example Vendor Ltd.", "$Id$");
	
	/**
	 * Passed to every PreparedStatementLoggable created here.
	 */
	private static final Class<CategoryDAO> thisClass = CategoryDAO.class;



	/**
	 *
	 * @return a List of all categories
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 *
	 */
	public static List<CategoryDBO> getAllCategories(R2WConnection conn, boolean withDocumentIds) throws RWDBSQLException, RWDataSourceException {
		List<CategoryDBO> dbos = new ArrayList<>();
		CategoryDBO dbo = null;

		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn, getAllCategories);

			ResultSet rs1 = ps1.executeQuery();

			while (rs1.next())
			{

				dbo = new CategoryDBO();
				dbo.setId(rs1.getInt("id"));
				dbo.setName(rs1.getString("name"));
				dbo.setParentid(rs1.getInt("parentid"));
				dbo.setPath(rs1.getString("path"));
				dbo.setHasChildren(rs1.getInt("counts") > 0 ? true: false);
				// Ids 1 and 2 are left out of the list; id 2 is the parent that addCategory
				// assigns to root categories.
				if(dbo.getId() != 1 && dbo.getId() != 2){
					dbos.add(dbo);
				}
			}
			if(withDocumentIds){
				for(CategoryDBO categoryDBO : dbos)
				{
					// Closes the statement from the previous loop pass before the variable is
					// overwritten, so at most one per-category statement is open at a time; on the
					// first pass it is still null.
					BaseDB.quietClose(ps2, null);
					ps2 = new PreparedStatementLoggable(thisClass, conn, selectFromDocumentCategory);
					ps2.setInt(1, categoryDBO.getId());
					ResultSet rs2 = ps2.executeQuery();
					List<Integer> documentIds = new ArrayList<>();
					while(rs2.next()) {
						int documentId = rs2.getInt("documentid");
						documentIds.add(new Integer(documentId));
					}
					categoryDBO.setDocumentIds(documentIds);
					}
			}

		} catch (SQLException e) {
			logger.error("Error in getAllCategories: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}

		return dbos;

	}

	/**
	 *
	 * @param categoryId the id of category which is to returned from the database
	 * @return CategoryDBO the category corresponding to the categoryId passed
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */
	public static CategoryDBO getCategory(R2WConnection conn, int categoryId) throws RWDBSQLException, RWDataSourceException {
		// Runs two queries, one for the category row and its child flag and one for its linked
		// document ids. Returns null when no row has the id.
		CategoryDBO dbo = null;
		PreparedStatementLoggable ps1 = null;

		PreparedStatementLoggable ps2 = null;
		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn, selectFromCategory);
			// The same id fills both placeholders of selectFromCategory: first as the parent to
			// count, then as the row to select.
			ps1.setInt(1, categoryId);
			ps1.setInt(2, categoryId);
			ResultSet rs1 = ps1.executeQuery();

			if(rs1.next()){
				dbo = new CategoryDBO();
				dbo.setId(rs1.getInt("id"));
				dbo.setName(rs1.getString("name"));
				dbo.setParentid(rs1.getInt("parentid"));
				dbo.setPath(rs1.getString("path"));
				dbo.setHasChildren(rs1.getInt("iswithchildren")==1?true:false);
			}

			// The document query runs even when no category row was found; its ids are attached
			// only when dbo is non-null.
			ps2 = new PreparedStatementLoggable(thisClass, conn, selectFromDocumentCategory);
			ps2.setInt(1,categoryId);
			ResultSet rs2 = ps2.executeQuery();
			List<Integer> documentIds = new ArrayList<>();
			while(rs2.next()) {
				int documentId = rs2.getInt("documentid");
				documentIds.add(new Integer(documentId));
			}

			if(dbo != null){
				dbo.setDocumentIds(documentIds);
			}
		} catch (SQLException e) {
			logger.error("Error in getCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}

		return dbo;
	}

	/**
	 *
	 * @param categoryPath the path of the required category
	 * @return the id of the category corresponding to the path passed
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */
	public static int getCategoryIdByPath(R2WConnection conn, String categoryPath) throws RWDBSQLException, RWDataSourceException {
		// -1 is returned when no category has the path. A null path throws NullPointerException at
		// toLowerCase before any query runs.
		int categoryId = -1;

		PreparedStatementLoggable ps = null;
		try {

			ps = new PreparedStatementLoggable(thisClass, conn, getCategoryIdByPath);
			ps.setString(1, categoryPath.toLowerCase());
			ResultSet rs = ps.executeQuery();

			if(rs.next()){
				categoryId = rs.getInt(1);
			}

		} catch (SQLException e) {
			logger.error("Error in getCategoryIdByPath: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}

		return categoryId;
	}

	/**
	 *
	 * @param categoryId id of category
	 * @return true incase the category has sub categories else false
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */

	public static boolean isWithChildren(R2WConnection conn, int categoryId) throws RWDBSQLException, RWDataSourceException {
		boolean isWithChildren = false;

		PreparedStatementLoggable ps = null;
		try {


			ps = new PreparedStatementLoggable(thisClass, conn, isWithChildrenQuery);
			ps.setInt(1, categoryId);
			ResultSet rs = ps.executeQuery();

			// True when at least one category names this id as its parent.
			if(rs.next() && rs.getInt(1) > 0) {
				isWithChildren = true;
			}

		} catch (SQLException e) {
			logger.error("Error in isWithChildren: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}

		return isWithChildren;

	}

	/**
	 *
	 * @param categoryId the id of the category
	 * @return the parent category of the category corresponding to the categoryId passed
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */

	public static CategoryDBO getParent(R2WConnection conn, int categoryId) throws RWDBSQLException, RWDataSourceException {
		CategoryDBO dbo = null;

		PreparedStatementLoggable ps=null;
		try {
			// Stays -1 when the category row is missing, and then null is returned. A null
			// parentid in the database reads as 0 through getInt and is looked up as category 0.
			int parentId = -1;

			ps = new PreparedStatementLoggable(thisClass, conn, getParentId);
			ps.setInt(1, categoryId);
			ResultSet rs = ps.executeQuery();

			if(rs.next()) {
				parentId = rs.getInt(1);
			}

			if(parentId != -1){
				// Needs a second query through getCategory, which also loads the parent's document
				// ids.
				dbo = getCategory(conn, parentId);
			}



		} catch (SQLException e) {
			logger.error("Error in getParent: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return dbo;

	}

	/**
	 * 
	 * @param categoryId the id of the category
	 * @param categoryName the name of the category
	 * @return CategoryDBO the sub category of the category corresponding to the category Id passed
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * 
	 */
	public static CategoryDBO getSubCategory(R2WConnection conn, int categoryId, String categoryName) 
			throws RWDBSQLException, RWDataSourceException {
		CategoryDBO dbo = null;
		PreparedStatementLoggable ps = null;
		
		try {
			int subCategoryId = -1;
			ps = new PreparedStatementLoggable(thisClass, conn, getSubCategoryId);
			ps.setInt(1, categoryId);
			// Lowercased to match lower(name) in getSubCategoryId; the first matching row is used
			// if names collide.
			ps.setString(2, categoryName.toLowerCase());
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				subCategoryId = rs.getInt(1);
			}
			if (subCategoryId != -1) {
				dbo = getCategory(conn, subCategoryId);
			}
		} catch (SQLException e) {
			logger.error("Error in getSubCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return dbo;
	}
	
	/**
	 * 
	 * @param categoryId the id of the category
	 * @return List<CategoryDBO> the sub categories of the category corresponding to the category Id passed
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * 
	 */
	public static List<CategoryDBO> getSubCategories(R2WConnection conn, int categoryId) 
			throws RWDBSQLException, RWDataSourceException {
		// Child ids come back ordered by path, and each one is then loaded by getCategory, so n
		// children cost n + 1 queries for ids plus their document-id queries.
		List<CategoryDBO> dbos = new ArrayList<>();
		
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, getSubCategories);
			ps.setInt(1, categoryId);
			ResultSet rs = ps.executeQuery();
			
			// Cycle over results and obtain CategoryDBO objects.
			while (rs.next()) {
				int id = rs.getInt(1);
				CategoryDBO dbo = getCategory(conn, id);
				// An id whose row vanished between the two queries gives null and is skipped.
				if (dbo != null) {
					dbos.add(dbo);
				}
			}
			
		} catch (SQLException e) {
			logger.error("Error in getSubCategories: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	
		return dbos;
	}

	/**
	 *
	 * @param name name of the category to be added
	 * @param parentId id of the parent category to which the category is to be added
	 * @param path path of the category to be added
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */

	public static void addCategory(R2WConnection conn, String name, int parentId, String path) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		try {

			// Stored paths are always lowercase, which the exact path match in
			// removeFromDocumentCategory relies on; the name is stored unchanged.
			path = path.toLowerCase();
			ps = new PreparedStatementLoggable(thisClass, conn, insertCategory);
			ps.setString(1, name);
			ps.setInt(2, parentId);
			ps.setString(3, path);
			ps.execute();

		} catch (SQLException e) {
			logger.error("Error in addCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}
	
	/**
	 *
	 * @param categoryName name of the category to be added
	 * @param categoryPath path of the category to be added
	 * @param isRoot  true if the category to be added is root
	 * @param parentPath path of the parent category to which the category is to be added
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */

	public static boolean addCategory(String categoryName, String categoryPath, boolean isRoot, String parentPath, R2WConnection r2wConnection) throws RWDBSQLException, RWDataSourceException {

		boolean addResult = false;

		// Root categories are attached under category 2, which getAllCategories leaves out of its
		// result.
		int parentId = 2;

		if(!isRoot){
			// When the parent path is not found, the lookup returns -1 and the new row is inserted
			// with parentid -1.
			parentId = CategoryDAO.getCategoryIdByPath(r2wConnection, parentPath);
		}

		CategoryDAO.addCategory(r2wConnection, categoryName, parentId, categoryPath);
		// True whenever the insert did not throw; failures reach the caller only as exceptions.
		addResult = true;

		return addResult;

	}

	/**
	 *
	 * @param categoryPath path of the category
	 * @return
	 *
	 */

	public static boolean doesCategoryExist(R2WConnection conn, String categoryPath) {

		boolean doesCaetgoryExist = false;

		// Lowercases both the column and the argument, so callers may pass the path in any case.
		String query = "select id from category where LOWER(path) = LOWER(?)";

		PreparedStatementLoggable ps = null;

		try {

			ps = new PreparedStatementLoggable(thisClass, conn, query);
			ps.setString(1, categoryPath);
			ResultSet rs = ps.executeQuery();

			// Existence also requires a positive id, so a row with id 0 or less counts as absent.
			if(rs.next() && rs.getInt(1) > 0) {
				doesCaetgoryExist = true;
			}
		}
		catch (SQLException e) {
			// A SQL error is logged and reported as false, so callers cannot tell an error from a
			// missing category.
			logger.error(e.getMessage(), e);
			return doesCaetgoryExist;
		}
		finally
		{
			BaseDB.quietClose(ps, null);
		}

		return doesCaetgoryExist;

	}


	/**
	 *
	 * @param conn active connection to the persistence
	 * @param documentId int
	 *
	 *
	 */
	public static boolean deleteCategories(R2WConnection conn, int documentId) {

		boolean deleteResult = false;

		// Same statement as removeFromDocumentCategory(int), but errors are reported by the return
		// value instead of an exception.
		String deleteCategory = "delete from documentcategory where documentid = ?";
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass, conn, deleteCategory);
			ps.setInt(1, documentId);
			ps.execute();
			// True after any successful execute, including when the document had no links.
			deleteResult = true;
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			return deleteResult;
		} finally {
			BaseDB.quietClose(ps, null);
		}

		return deleteResult;
	}

	/**
	 *
	 * @param documentId the id of document
	 * @return list of categories which the document with documentId belongs to.
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */
	public static List<CategoryDBO> getCategoriesForDocument(R2WConnection conn, int documentId) throws RWDBSQLException, RWDataSourceException {
		List<CategoryDBO> dbos = new ArrayList<>();

		PreparedStatementLoggable ps=null;
		try {

			ps = new PreparedStatementLoggable(thisClass, conn, selectCategoryIdsByDocumentIds);
			ps.setInt(1, documentId);
			ResultSet rs = ps.executeQuery();

			while(rs.next()){
				int categoryId = rs.getInt(1);
				// One getCategory call per linked category id, each with its own document-id
				// query.
				CategoryDBO dbo = getCategory(conn, categoryId);
				if(dbo != null){
					dbos.add(dbo);
				}
			}

		} catch (SQLException e) {
			logger.error("Error in getCategoriesForDocument: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return dbos;
	}
	
	/**
	 *
	 * @param versionId the id of the version
	 * @return list of categories which the version with versionId belongs to.
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */
	public static List<CategoryDBO> getCategoriesForVersion(R2WConnection conn, int versionId) throws RWDBSQLException, RWDataSourceException {
		List<CategoryDBO> dbos = new ArrayList<>();

		PreparedStatementLoggable ps=null;
		try {

			ps = new PreparedStatementLoggable(thisClass, conn, selectCategoryIdsByVersionIds);
			ps.setInt(1, versionId);
			ResultSet rs = ps.executeQuery();

			while(rs.next()){
				int categoryId = rs.getInt(1);
				// Each category appears once because the query is distinct, even when several
				// documents of the version share it.
				CategoryDBO dbo = getCategory(conn, categoryId);
				if(dbo != null){
					dbos.add(dbo);
				}
			}

		} catch (SQLException e) {
			logger.error("Error in getCategoriesForVersion: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return dbos;
	}

	/**
	 *
	 * @param documentId id of document
	 * @param categoryId id of category
	 * @return true if the associations exist else false
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */
	public static boolean categoryExistsForDocument(R2WConnection conn, int documentId, int categoryId) throws RWDBSQLException, RWDataSourceException {
		boolean categoryExistsForDocument = false;

		PreparedStatementLoggable ps = null;
		try {

			ps = new PreparedStatementLoggable(thisClass, conn, categoryExistsForDocumentQuery);
			ps.setInt(1, documentId);
			ps.setInt(2, categoryId);
			ResultSet rs = ps.executeQuery();

			// True when at least one link row exists for the pair.
			if(rs.next() && rs.getInt(1) > 0){
				 categoryExistsForDocument = true;
			}

		} catch (SQLException e) {
			logger.error("Error in categoryExistsForDocument: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return categoryExistsForDocument;
	}

	/**
	 *
	 * @param documentId id of document
	 * @param categoryId id of category
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */
	public static void addToDocumentCategory(R2WConnection conn, int documentId, int categoryId) throws RWDBSQLException, RWDataSourceException{
		PreparedStatementLoggable ps = null;
		try {

			ps = new PreparedStatementLoggable(thisClass, conn, insertIntoDocumentCategory);
			// The category id fills the first and third placeholders: it is the value inserted and
			// also the filter that skips documents already linked.
			ps.setInt(1, categoryId);
			ps.setInt(2, documentId);
			ps.setInt(3,categoryId);
			ps.execute();

		} catch (SQLException e) {
			logger.error("Error in addToDocumentCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 *
	 * @param path path of category
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */
	public static void removeFromDocumentCategory(R2WConnection conn, String path) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps=null;
		try {

			ps = new PreparedStatementLoggable(thisClass, conn, removeFromDocuemntCategoryQuery);
			// Must run before removeFromCategory for the same path, because the subquery finds
			// category ids through category.path; once the category row is deleted, no link rows
			// match.
			ps.setString(1, path.toLowerCase());
			ps.execute();

		} catch (SQLException e) {
			logger.error("Error in removeFromDocumentCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}
	
	/**
	 *
	 * @param docId document id of the document whose association with any category is to be removed
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */
	public static void removeFromDocumentCategory(R2WConnection conn, int docId) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps=null;
		try {

			// Removes every category link of the document at once, whatever the category.
			ps = new PreparedStatementLoggable(thisClass, conn, removeFromDocuemntCategoryByDocumentIdQuery);
			ps.setInt(1, docId);
			ps.execute();

		} catch (SQLException e) {
			logger.error("Error in removeFromDocumentCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	/**
	 *
	 * @param path path of the category that is to be deleted
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 */
	public static void removeFromCategory(R2WConnection conn, String path) throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		try {

			ps = new PreparedStatementLoggable(thisClass, conn, removeFromCategoryQuery);
			// Lowercased to match lower(path) in the delete.
			ps.setString(1, path.toLowerCase());
			ps.execute();

		} catch (SQLException e) {
			logger.error("Error in removeFromCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
	}

	
	
	/**
	 * Runs searchOnCategory and loads each publication through PublicationDAO.getPublication with
	 * the member, access-check flag and dialect.
	 */
	public static List<PublicationDBO> getPublicationsByCategory(R2WConnection conn, int memberId, int categoryId, boolean doContentAccessCheck, String dialect) throws RWDBSQLException, RWDataSourceException, VersionServiceException{
		PreparedStatementLoggable ps = null;
		List<PublicationDBO> publications = new ArrayList<>();

		try {
			ps = new PreparedStatementLoggable(thisClass, conn, searchOnCategory);
			ps.setInt(1, categoryId);
			ResultSet rs = ps.executeQuery();

			while(rs.next()){
				int publicationId = rs.getInt(1);
				// The query yields a row per linked document, so the same publication can be
				// loaded and added more than once; each result is added as returned.
				PublicationDBO dbo = PublicationDAO.getPublication(conn, memberId, publicationId, doContentAccessCheck, dialect);

				publications.add(dbo);
			}

		} catch (SQLException e) {
			logger.error("Error in getPublicationsByCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}

		return publications;

	}
	
	
	/**
	 * Folder-access fragment: the permission list is fixed when the class loads, and the member id
	 * list plus AuthCheck2's closing brackets are appended after it.
	 */
	private static final String getPublicationCountForCategoryAddAuthCheck1 = ""
			+ " fo.id in (select distinct fa.folderid  from folderaccess fa where fa.folderpermission in ("
			+ folderPermissionsRWF()
			+ ") and fa.memberid in("
		;
	
	
	private static final String getPublicationCountForCategoryAddAuthCheck2 = 
			"))";

   /**
    * Final condition, carrying the only placeholder these count queries use.
    */
   private static final String getPublicationCountForCategory2 = " and c.id = ? ";
	
	/**
	 * 
	 * @param conn
	 * @param memberId
	 * @param categoryId
	 * @param doContentAccessCheck
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static int getCountOfPublicationsByCategory(R2WConnection conn, int memberId, int categoryId, boolean doContentAccessCheck)
			throws RWDBSQLException, RWDataSourceException, VersionServiceException {
		PreparedStatementLoggable ps = null;
		int count = 0;

		StringBuffer sql = new StringBuffer();
		RWUtil.getDialect();

		try {
			if(doContentAccessCheck) {
				List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
				// The ids are joined with commas and concatenated into the SQL text, not bound as
				// parameters.
				String csvMemberIds = StringUtil.collectionToDelimitedString(memberIds, ",");
				
				sql.append(" select count(distinct (p.id)) as count from documentcategory dc  " 
						+ "join category c on dc.categoryid = c.id "
						+ "join  document d on d.id = dc.documentid  "
						+ "join publication p on p.default_version = d.versionid  "
						+ "join folder fo on p.folderid = fo.id  "
						+ "join version v on v.id = p.default_version  "
						+ "where ")
						.append(getPublicationCountForCategoryAddAuthCheck1)
						.append(csvMemberIds)
						.append(getPublicationCountForCategoryAddAuthCheck2)
						.append(getPublicationCountForCategory2);
				
				ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
				// The category id is the only bound value, because the member ids are already in
				// the SQL text.
				ps.setInt(1, categoryId);
			}
			else {
				sql.append(" select count(distinct (p.id)) as count from documentcategory dc  "
						+ "join category c on dc.categoryid = c.id "
						+ "join  document d on d.id = dc.documentid  "
						+ "join publication p on p.default_version = d.versionid  "
						+ "join folder fo on p.folderid = fo.id  "
						+ "join version v on v.id = p.default_version  "
						+ "where ")
						.append(getPublicationCountForCategory1Part2)
						.append(getPublicationCountForCategory2);
				
				ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
				ps.setInt(1, categoryId);
			}
			
			ResultSet rs = ps.executeQuery();
	
			if(rs.next())
			{
				count = rs.getInt(1);
			}
	
		} 
		catch (SQLException e) {
			logger.error("Error in getCountOfPublicationsByCategory: ", e);
			throw new RWDBSQLException(e);
		} 
		finally {
			BaseDB.quietClose(ps, null);
		}
	
		return count;
	}
	
	private static final String getPublicationIdsForCategoryAddAuthCheck1 = 
			"  fo.id in (select distinct fa.folderid  from folderaccess fa where fa.folderpermission in ("
			+ folderPermissionsRWF()
			+ ") and fa.memberid in("
			;
	
	private static final String getPublicationIdsForCategoryAddAuthCheck1_oracle = 
			" and " + getPublicationIdsForCategoryAddAuthCheck1
			;
	
	
	private static final String getPublicationIdsForCategoryAddAuthCheck3 = 
			"  where " + getPublicationIdsForCategoryAddAuthCheck1
			;
	
	private static final String getPublicationIdsForCategoryAddAuthCheck2 = 
			"))";
	
	private static final String getPublicationIdsForCategory3 = "  c.id = ?) select pubid from temptable where rownum between ? and ?";

	private static final String getPublicationIdsForCategory4 = " and   c.id = ?) select pubid from temptable where rownum between ? and ?";
	
	private static final String getPublicationIdsForCategory5 = " and   c.id = ?) select pubid, versionid from temptable ";
	
	/**
	 * Returns the publication ids of one page, with from and to as inclusive row-number bounds
	 * after sorting. SQL Server uses a ROW_NUMBER common table expression, and every other dialect
	 * uses the Oracle-style nested rownum query. Pending-participant sorting on SQL Server with
	 * the access check fetches all rows and then sorts and pages in memory. Placeholders are
	 * always category id, then from and to where paging is in SQL.
	 */
	public static List<Integer> getPublicationIdsByCategory(R2WConnection conn, CatalogDBO catalog, int memberId, int categoryId, boolean doContentAccessCheck, int sortCode, int from, int to)
			throws RWDBSQLException, RWDataSourceException, VersionServiceException {
		PreparedStatementLoggable ps = null;
		List<Integer> publicationIds = new ArrayList<>();
		List<Integer> versionIds = new ArrayList<>();
		
		StringBuffer sql = new StringBuffer();

		String dialect = RWUtil.getDialect();
		String sortClause = getSortClause(sortCode);
		
		boolean isVersionBasedSorting = false;
		boolean isDocumentBasedSorting = false;
		boolean isApproverBasedSorting = false;
		boolean isPublicationBasedSorting = false;

		try {
			// H2 widens both bounds by one before the Oracle-style query runs: from=1 and to=10
			// become rn >= 0 and rn <= 11.
			if(dialect.equalsIgnoreCase("h2")) {
				from--;
				to++;
			}
			
			if(dialect.equalsIgnoreCase("sqlserver")) {
				if(doContentAccessCheck) {
					List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
					String csvMemberIds = StringUtil.collectionToDelimitedString(memberIds, ",");
					// The sort code decides which fragments are used. Publication and version
					// sorts use _3 with the "where" auth fragment, file-size sorts use _2 with its
					// primary-format filter, and pending-participant sorts skip SQL paging.
					isPublicationBasedSorting = (sortCode == SortOrderConstants.SORT_ORDER_FILENAME_ASC 
							|| sortCode == SortOrderConstants.SORT_ORDER_FILENAME_DESC 
							|| sortCode == SortOrderConstants.SORT_ORDER_FOLDER_ASC
							|| sortCode == SortOrderConstants.SORT_ORDER_FOLDER_DESC);
					isVersionBasedSorting = VersionDAO.isVersionBasedSorting(sortCode);
					isApproverBasedSorting = (sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC
							|| sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_DESC);
					
					isDocumentBasedSorting = (sortCode == SortOrderConstants.SORT_ORDER_FILE_SIZE_ASC
							|| sortCode == SortOrderConstants.SORT_ORDER_FILE_SIZE_DESC);
					
					if(isPublicationBasedSorting || isVersionBasedSorting) {
						// _3 has no where clause, so the auth check is appended in its "where"
						// form, and no primary-format filter applies.
						sql.append(getPublicationIdsForCategory_SqlServer_1)
						.append(sortClause)
						.append(getPublicationIdsForCategory_SqlServer_3)
						.append(getPublicationIdsForCategoryAddAuthCheck3)
						.append(csvMemberIds)
						.append(getPublicationIdsForCategoryAddAuthCheck2)
						.append(getPublicationIdsForCategory4);
						
						ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
						ps.setInt(1, categoryId);
						ps.setInt(2, from);
						ps.setInt(3, to);
					}
					else if(isDocumentBasedSorting) {
						// _2 ends with "and ", so the auth fragment follows without a prefix. This
						// path also joins format and applies the one-document-per-publication
						// filter.
						sql.append(getPublicationIdsForCategory_SqlServer_1)
						.append(sortClause)
						.append(getPublicationIdsForCategory_SqlServer_2)
						.append(getPublicationIdsForCategoryAddAuthCheck1)
						.append(csvMemberIds)
						.append(getPublicationIdsForCategoryAddAuthCheck2)
						.append(getPublicationIdsForCategory4);
						
						ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
						ps.setInt(1, categoryId);
						ps.setInt(2, from);
						ps.setInt(3, to);
						}else if(isApproverBasedSorting) {
							// no paging in the query: the ids are sorted by approver and paged afterwards
							sql.append(getPublicationIdsForCategory_SqlServer_1)
							.append(sortClause)
							.append(getPublicationIdsForCategory_SqlServer_3)
							.append(getPublicationIdsForCategoryAddAuthCheck3)
							.append(csvMemberIds)
							.append(getPublicationIdsForCategoryAddAuthCheck2)
							.append(getPublicationIdsForCategory5);
							
							ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
							ps.setInt(1, categoryId);
					}
				}
				else {
					// Without the access check, every sort code uses _2 with paging in SQL.
					sql.append(getPublicationIdsForCategory_SqlServer_1)
						.append(sortClause)
						.append(getPublicationIdsForCategory_SqlServer_2)
						.append(getPublicationIdsForCategory3);
					
					ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
					ps.setInt(1, categoryId);
					ps.setInt(2, from);
					ps.setInt(3, to);
						}
			}
			else {
				// Oracle-style nesting assigns rownum only after the innermost select has been
				// ordered, so the bounds apply to sorted rows.
				StringBuffer sqlOracle = new StringBuffer();
				if(doContentAccessCheck) {
					List<Integer> memberIds = folderDAO.getAllAssociatedMembersIDs(conn, memberId, false);
					String csvMemberIds = StringUtil.collectionToDelimitedString(memberIds, ",");
					
					// Oracle_1 ends inside its where clause, so the auth fragment carries a
					// leading " and "; the category condition, sort clause and page bounds follow.
					sqlOracle.append(getPublicationIdsForCategory_Oracle_1)
						.append(getPublicationIdsForCategoryAddAuthCheck1_oracle)
						.append(csvMemberIds)
						.append(getPublicationIdsForCategoryAddAuthCheck2)
						.append(getPublicationIdsForCategory_Oracle_2)
						.append(sortClause)
						.append(getPublicationIdsForCategory_Oracle_3);
					
					ps = new PreparedStatementLoggable(thisClass, conn, sqlOracle.toString());
					ps.setInt(1, categoryId);
					ps.setInt(2, from);
					ps.setInt(3, to);
				}
				else {
					sqlOracle.append(getPublicationIdsForCategory_Oracle_1)
						.append(getPublicationIdsForCategory_Oracle_2)
						.append(sortClause)
						.append(getPublicationIdsForCategory_Oracle_3);
					
					ps = new PreparedStatementLoggable(thisClass, conn, sqlOracle.toString());
					ps.setInt(1, categoryId);
					ps.setInt(2, from);
					ps.setInt(3, to);
				}
					
			}
			
			ResultSet rs = ps.executeQuery();

			// Version ids are collected only for approver sorting, deduplicated with a list scan
			// that keeps first-seen order.
			while(rs.next()){
				int publicationId = rs.getInt(1);
				publicationIds.add(publicationId);
				if(isApproverBasedSorting) {
					int versionId = rs.getInt("versionid");
					if(!versionIds.contains(versionId)) {
						versionIds.add(versionId);
					}
				}
			}
			
			if(isApproverBasedSorting) {
				// The result is replaced by the sorted list, with one publication id per distinct
				// version.
				publicationIds = sortListByPendingParticipant(conn, versionIds, sortCode == SortOrderConstants.SORT_ORDER_PENDING_PARTICIPANT_ASC, catalog);
				if(publicationIds.size() > 0) {
					// Converts the 1-based inclusive bounds to subList's 0-based start and
					// exclusive end, after capping to the list size. Example: from=11, to=20 with
					// 15 ids gives subList(10, 15), which holds items 11 to 15. An empty list
					// skips paging.
					to = to > publicationIds.size() ? publicationIds.size() : to;
					from--;
					publicationIds = publicationIds.subList(from, to);
				}
			}
			
		} catch (SQLException e) {
			logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}

		return publicationIds;

	}
	
	/**
	 * Opens the common table expression; ROW_NUMBER's over clause takes the sort clause appended
	 * next, and then _2 or _3 supplies the rest.
	 */
	private static final String getPublicationIdsForCategory_SqlServer_1 = " WITH temptable AS (   select p.id as pubid, v.id as versionid, ROW_NUMBER() over ( ";
	
	/**
	 * Includes the format join and the primary-format document filter, and ends with "and " so the
	 * next fragment must start with a condition.
	 */
	private static final String getPublicationIdsForCategory_SqlServer_2 = ""
			+ ") as 'rownum' from documentcategory dc " + 
			"join category c on dc.categoryid = c.id  " + 
			"join  document d on d.id = dc.documentid  " + 
			"join publication p on p.default_version = d.versionid  " + 
			"join folder fo on p.folderid = fo.id  " +
			"join format f on f.id = d.formatid  " +
			"join version v on v.id = p.default_version   " + 
			"where d.id = " + 
			"(case when (d.formatid = p.primaryformat_id)  " + 
			"then " + 
			"(select max(id) from document  " + 
			"where formatid = p.primaryformat_id  and versionid = p.default_version) " + 
			"else  " + 
			"(select max(id) from document  " + 
			"where versionid = p.default_version and  " + 
			"not exists  (select id from document where formatid = p.primaryformat_id  and versionid = p.default_version)) end) and ";
	
	/**
	 * Has no where clause, so the fragment after it must begin with "where".
	 */
	private static final String getPublicationIdsForCategory_SqlServer_3 = ""
			+ ") as 'rownum' from documentcategory dc " + 
			"join category c on dc.categoryid = c.id  " + 
			"join  document d on d.id = dc.documentid  " + 
			"join publication p on p.default_version = d.versionid  " + 
			"join folder fo on p.folderid = fo.id  " +
			"join version v on v.id = p.default_version  ";
	
	/**
	 * Ends after the primary-format condition inside the innermost where, so following fragments
	 * add conditions with " and ".
	 */
	private static final String getPublicationIdsForCategory_Oracle_1 = "select pubid from (select t.pubid, rownum as rn from (select p.id as pubid from documentcategory dc " + 
			"join category c on dc.categoryid = c.id " + 
			"join  document d on d.id = dc.documentid  " + 
			"join publication p on p.default_version = d.versionid  " + 
			"join folder fo on p.folderid = fo.id  " +
			"join format f on f.id = d.formatid  " +
			"join version v on v.id = p.default_version   " +
			"where d.id = " + 
			"(case when (d.formatid = p.primaryformat_id)  " + 
			"then " + 
			"(select max(id) from document  where formatid = p.primaryformat_id  and versionid = p.default_version) " + 
			"else  (select max(id) from document  where versionid = p.default_version and  not exists  " + 
			"(select id from document where formatid = p.primaryformat_id  and versionid = p.default_version)) end) ";
	
	/**
	 * The page bounds in Oracle_3 are compared with the row number taken after sorting, and both
	 * are inclusive.
	 */
	private static final String getPublicationIdsForCategory_Oracle_2 = " and c.id = ?";
	
	/**
	 * Closes both nested selects; rn >= ? and rn <= ? makes both page bounds inclusive.
	 */
	private static final String getPublicationIdsForCategory_Oracle_3 = ") t) where rn >= ? and rn <= ?";
	
	/**
	 * Maps a sort code to an order by clause over the aliases v, p and fo, which every query built
	 * here defines. Codes not listed, such as the file-size and pending-participant codes, fall
	 * back to newest creation date first.
	 */
	private static String getSortClause(int sortCode) {
		String sortClause;
		switch (sortCode) {
		case SortOrderConstants.SORT_ORDER_TITLE_ASC:
			sortClause = " order by v.title asc ";
			break;
		case SortOrderConstants.SORT_ORDER_TITLE_DESC:
			sortClause = " order by v.title desc ";
			break;
		case SortOrderConstants.SORT_ORDER_AUTHOR_ASC:
			sortClause = " order by v.author asc ";
			break;
		case SortOrderConstants.SORT_ORDER_AUTHOR_DESC:
			sortClause = " order by v.author desc ";
			break;
		case SortOrderConstants.SORT_ORDER_FILENAME_ASC:
			sortClause = " order by p.name asc ";
			break;
		case SortOrderConstants.SORT_ORDER_FILENAME_DESC:
			sortClause = " order by p.name desc ";
			break;
		case SortOrderConstants.SORT_ORDER_DATE_ASC:
			sortClause = " order by v.createdate asc ";
			break;
		case SortOrderConstants.SORT_ORDER_DATE_DESC:
			sortClause = " order by v.createdate desc ";
			break;
		case SortOrderConstants.SORT_ORDER_FOLDER_ASC:
			sortClause = " order by fo.name asc ";
			break;
		case SortOrderConstants.SORT_ORDER_FOLDER_DESC:
			sortClause = " order by fo.name desc ";
			break;
		default:
			sortClause = " order by v.createdate desc "; //default sorting
			break;
		}
		return sortClause;
	}
	
	/**
	 * For each version, looks up its publication id, its actual participant and that member's
	 * name, then sorts the pairs by name and returns the publication ids in that order. A member
	 * that is not found yields an empty name, which sorts first in ascending order.
	 * Collections.sort is stable, so equal names keep the order of the version ids.
	 */
	private static List<Integer> sortListByPendingParticipant(R2WConnection conn, List<Integer> versionIds, boolean isAscending, 
			CatalogDBO catalog) throws RWDBSQLException
	{
		List<Integer> sortedList = new ArrayList<Integer>(versionIds.size());
		List<PublicationDecorator> sortList = new ArrayList<PublicationDecorator>(versionIds.size());
		try{
			NewApproverDAO approverDAO = new NewApproverDAO();

			for(int versionId : versionIds) {
				int publicationId = PublicationDAO.getPublicationIdByVersionId(conn, versionId);

				int actualParticipantId = approverDAO.getActualParticipant(conn, versionId);
				MemberDBO actualParticipant = MemberDAO.getMemberById(conn, actualParticipantId, catalog);
				
				String actualParticipantDisplayName = "";
				if(actualParticipant != null) {
					actualParticipantDisplayName = actualParticipant.getName();
				}
				
				sortList.add(new PublicationDecorator(publicationId, actualParticipantDisplayName));
			}
			
			PublicationDecoratorComparator comparator = new PublicationDecoratorComparator(isAscending);
			Collections.sort(sortList, comparator);

			for(PublicationDecorator fdbod : sortList) {
				sortedList.add(fdbod.publicationId);
			}
			return sortedList;
		} catch (NewApproverServiceException e) {
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Vendor Ltd.", "$Id$");
			throw new RWDBSQLException(e);
		} catch (RWDBSQLException e) {
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Vendor Ltd.", "$Id$");
			throw new RWDBSQLException(e);
		} catch (RWDataSourceException e) {
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Vendor Ltd.", "$Id$");
			throw new RWDBSQLException(e);
		}
		
	}
	
	/**
	 * Pairs a publication id with the display name used as its sort key.
	 */
	private static class PublicationDecorator {
		private final int publicationId;
		private final String actualParticipantDisplayName;
		
		PublicationDecorator(int publicationId, String actualParticipantDisplayName) {
			this.publicationId = publicationId;
			this.actualParticipantDisplayName = actualParticipantDisplayName;
		}
	}

	/**
	 * Comparator for PublicationDecorator.
	 *  - Ascending  : actualParticipantDisplayName 
	 *  - Descending : actualParticipantDisplayName desc
	 */
	private static class PublicationDecoratorComparator implements Comparator<PublicationDecorator> {
		private final boolean isAscending;
		
		PublicationDecoratorComparator(boolean isAscending) {
			this.isAscending = isAscending;
		}
		

		@Override
		public int compare(PublicationDecorator o1, PublicationDecorator o2) {
			if(isAscending) {
				return o1.actualParticipantDisplayName.compareTo(o2.actualParticipantDisplayName);
			}
			return o2.actualParticipantDisplayName.compareTo(o1.actualParticipantDisplayName);
		}
	}
    /**
     * 
     * @param conn
     * @param memberId
     * @param categoryId
     * @return
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
	public static List<Integer> getPublicationIdsByCategory(R2WConnection conn, int memberId, int categoryId)
			throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		List<Integer> publications = new ArrayList<>();

		try {
			ps = new PreparedStatementLoggable(thisClass, conn, searchOnCategory);
			ps.setInt(1, categoryId);
			ResultSet rs = ps.executeQuery();

			while(rs.next()){
				int publicationId = rs.getInt(1);
				publications.add(new Integer(publicationId));
			}

		} catch (SQLException e) {
			logger.error("Error in getPublicationIdsByCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}

		return publications;

	}
	
    /**
     * 
     * @param conn
     * @param category
     * @return
     * @throws RWDBSQLException
     * @throws RWDataSourceException
     */
	public static Set<Integer> getPublicationIdsByCategory(R2WConnection conn, int memberId, String category)
			throws RWDBSQLException, RWDataSourceException {
		PreparedStatementLoggable ps = null;
		Set<Integer> publications = new HashSet<>();

		try {
			ps = new PreparedStatementLoggable(thisClass, conn, searchOnCategoryByNameOrPath);
			ps.setString(1, category);
			ps.setString(2, category.startsWith("/")?category:"/" + category);
			ResultSet rs = ps.executeQuery();

			while(rs.next()){
				int publicationId = rs.getInt(1);
				publications.add(new Integer(publicationId));
			}

		} catch (SQLException e) {
			logger.error("Error in getPublicationIdsByCategory: ", e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}

		return publications;

	}
	
	/**
	 * Both comparisons are exact and case-sensitive in SQL, unlike the lowercased path lookups
	 * above.
	 */
	private static final String searchOnCategoryByNameOrPath = "select publication.id from "
			+ " documentcategory inner join category on documentcategory.categoryid = category.id "
			+ "inner join  document on document.id = documentcategory.documentid "
			+ "inner join version on document.versionid = version.id  "
			+ "inner join publication on publication.id = version.publicationid  "
			+ "where category.name = ? or category.path = ? order by document.createdate ";
	
	/**
	 * Returns one row per linked document of any version of the publication with that name in the
	 * folder with that path, so a category can appear more than once.
	 */
	private static final String SELECT_CATEGORIES_BY_PATH = ""
			+ "select c.name, c.parentid, c.path, c.id from category c inner join "
			+ "documentcategory dc "
			+ "on dc.categoryid = c.id inner join "
			+ "document d "
			+ "on d.id = dc.documentid inner join "
			+ "version v "
			+ "on v.id = d.versionid inner join "
			+ "publication p "
			+ "on p.id = v.publicationid inner join "
			+ "folder f "
			+ "on f.id = p.folderid "
			+ "where p.name = ? and f.path = ?";
	
	/**
	 * Called while the auth fragments are initialized, so the permission list is read once, when
	 * the class loads.
	 */
	private static String folderPermissionsRWF()
	{
		return FolderAccessUtil.getRCFPermList();
	}
	
	/**
	 * 
	 * @param conn
	 * @param folderPath
	 * @param fileName
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 *
	 * Retrieves the list of categories for a particular document.
	 */
	public static List<CategoryDBO> getDocumentCategoriesByPathAndFilename(R2WConnection conn, String folderPath, String fileName, String catalogName) 
			throws RWDBSQLException
					, RWDataSourceException 
	{
		// Categories are built only from name, parent, path and id; hasChildren and document ids
		// are not loaded, and catalogName does not enter the query.
		List<CategoryDBO> categories = new ArrayList<>();
		// Try-with-resources closes the statement. SQL errors are rethrown without being logged
		// here.
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn, SELECT_CATEGORIES_BY_PATH))
		{
			ps.setString(1, fileName);
			ps.setString(2, folderPath);
			
			ResultSet rs = ps.executeQuery();

			while (rs.next()) 
			{
				CategoryDBO category = new CategoryDBO();
				category.setName(rs.getString(1));
				category.setParentid(rs.getInt(2));
				category.setPath(rs.getString(3));
				category.setId(rs.getInt(4));
				categories.add(category);
			}
		}
		catch (SQLException e) 
		{
			throw new RWDBSQLException(e);
		}
		
		return categories;
	}
	
}
