package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CachedPagedResultDTO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.CategoryBO;
import com.rensafen.r2w.domain.bo.DocumentCategoryBO;
import com.rensafen.r2w.domain.bo.PagedItemBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.CategoryDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.transformer.CategoryTransformer;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateCategoryException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateCategoryPathException;
import com.rensafen.r2w.infrastructure.exception.data.MissingCacheException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CacheInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CategoryServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PageSizeExceededException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.CategoryDAO;
import com.rensafen.r2w.spring.annotation.Manager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.springframework.context.annotation.Scope;

@Manager
@Scope(value = "prototype")
public class CategoryManager extends RWCacheManager {
	private static RWDBHandler rwdbHandler = new RWDBHandler();
	private static Logger logger = LoggerFactory.getRegisteredLogger(CategoryManager.class,
			"(C) Copyright 2014-207 Example Corp, Sample City", "$Id$");
	
	/**
	 * Retrieve all the categories for a particular catalog. CategoryBO is returned.
	 * 
	 * @param catalogId
	 * @param withDocumentIds
	 * @return
	 * @throws CategoryServiceException
	 */
	public static List<CategoryBO> getAllCategories(int catalogId, boolean withDocumentIds) throws CategoryServiceException {
		R2WConnection conn = null;
		List<CategoryBO> categories = null;
		// Unlike the other readers, every failure here, including a failure to connect, is wrapped
		// in CategoryServiceException.
		try {
			conn = rwdbHandler.getCatalogConnection(catalogId);
			List<CategoryDBO> dbos = CategoryDAO.getAllCategories(conn, withDocumentIds);
			categories = CategoryTransformer.getCategoryBOs(dbos);
		} catch (Throwable t) {
			logger.error("Error in getAllCategories: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return categories;
	}

	/**
	 * Get a category based on category id (id of the category)
	 * 
	 * @param catalogId
	 * @param categoryId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static CategoryBO getCategory(int catalogId, int categoryId) throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		// The connection is obtained outside the try, so a failure to connect propagates directly
		// with nothing to close. The same pattern holds in the other single-lookup methods.
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		CategoryBO bo = null;
		try {
			CategoryDBO dbo = CategoryDAO.getCategory(conn, categoryId);
			bo = CategoryTransformer.getCategoryBO(dbo);
		} catch (RWDBSQLException e) {
			logger.error("Error in getCategory: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getCategory: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return bo;
	}
	
	/**
	 * Get a category based on category path
	 * 
	 * @param catalogId
	 * @param categoryPath
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static CategoryBO getCategory(int catalogId, String categoryPath) throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		CategoryBO bo = null;
		try {
			// An unknown path yields -1, which is passed on to getCategory unchecked.
			int categoryId = CategoryDAO.getCategoryIdByPath(conn, categoryPath);
			CategoryDBO dbo = CategoryDAO.getCategory(conn, categoryId);
			bo = CategoryTransformer.getCategoryBO(dbo);
		} catch (RWDBSQLException e) {
			logger.error("Error in getCategory: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getCategory: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return bo;
	}
	

	/**
	 * Check if the category with categoryId has any child categories
	 * 
	 * @param catalogId
	 * @param categoryId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static boolean isWithChildren(int catalogId, int categoryId) throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		boolean isWithChildren = false;
		try {
			isWithChildren = CategoryDAO.isWithChildren(conn, categoryId);
		} catch (RWDBSQLException e) {
			logger.error("Error in isWithChildren: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in isWithChildren: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return isWithChildren;
	}
	
	/**
	 * Get the parent category for a category
	 * 
	 * @param catalogId
	 * @param categoryId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static CategoryBO getParent(int catalogId, int categoryId) throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		CategoryBO bo = null;
		try {
			CategoryDBO dbo = CategoryDAO.getParent(conn, categoryId);
			bo = CategoryTransformer.getCategoryBO(dbo);
		} catch (RWDBSQLException e) {
			logger.error("Error in getParent: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getParent: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return bo;
	}
	
	/**
	 * Get the sub category for a category and name
	 * 
	 * @param catalogId
	 * @param categoryId
	 * @param name
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static CategoryBO getSubCategory(int catalogId, int categoryId, String name) throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		CategoryBO bo = null;
		try {
			CategoryDBO dbo = CategoryDAO.getSubCategory(conn, categoryId, name);
			bo = CategoryTransformer.getCategoryBO(dbo);
		} catch (RWDBSQLException e) {
			logger.error("Error in getSubCategory: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getSubCategory: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return bo;
	}
	
	/**
	 * Get all sub categories for a category
	 * 
	 * @param catalogId
	 * @param categoryId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static List<CategoryBO> getSubCategories(int catalogId, int categoryId) throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		List<CategoryBO> subCategoriesBO = new ArrayList<CategoryBO>();
		try {
			List<CategoryDBO> subCategoriesDBO = CategoryDAO.getSubCategories(conn, categoryId);
			subCategoriesBO = CategoryTransformer.getCategoryBOs(subCategoriesDBO);
		} catch (RWDBSQLException e) {
			logger.error("Error in getSubCategories: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getSubCategories: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return subCategoriesBO;
	}
	
	/**
	 * Add a new category based on path.
	 *  
	 * All parent categories in the path that do not exist yet are also
	 * added. Example: /x/y/z will create 3 categories x, y and z.
	 * 
	 * @param catalogId
	 * @param path
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws DuplicateCategoryPathException 
	 * @throws CategoryServiceException 
	 */
	public static CategoryBO addCategory(int catalogId, String path) 
			throws RWDBSQLException, RWDataSourceException, DuplicateCategoryPathException, CategoryServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		
		// getCategoryIdByPath returns -1 when the path is unknown. An existing full path is
		// rejected before anything is created. The connection is closed here because this check
		// sits outside the try/finally.
		boolean isDuplicate = CategoryDAO.getCategoryIdByPath(conn, path) != -1;
		if (isDuplicate) {
			BaseDB.quietCloseConnection(conn);
			throw new DuplicateCategoryPathException(path);
		}
	
		// A leading slash is dropped so the tokenizer does not yield an empty first token. Paths
		// are rebuilt below with "/" prefixes.
		if (path.startsWith("/"))
			path = path.substring(1);
		
		CategoryBO newCategory = null;
		
		try {
			// Worked example for "/x/y/z": the path becomes "x/y/z" and the tokens are x, y, z. x
			// is created at "/x" under id 2. y is created at "/x/y" under the id of "/x". z is
			// created at "/x/y/z" under the id of "/x/y". Any segment that already exists is
			// skipped, and its path still becomes the parent for the next segment.
			StringTokenizer st = new StringTokenizer(path, "/");
			String parentPath = "";
			while (st.hasMoreTokens()) {
				String categoryName = st.nextToken();
				
				// Only the first segment reaches this branch, because parentPath is non-empty from
				// then on.
				if (parentPath.equals("")) {
					parentPath = parentPath + "/" + categoryName;
					boolean doesCategoryExist = CategoryDAO.getCategoryIdByPath(conn, "/" + categoryName) != -1;
					if (doesCategoryExist)
						continue;

					// First category, always with parent id of 2 ("/" equivalent)
					CategoryDAO.addCategory(conn, categoryName, 2, "/" + categoryName);
					
					continue;
				}
				
				boolean doesCategoryExist = CategoryDAO.getCategoryIdByPath(conn, parentPath + "/" + categoryName) != -1;
				if (!doesCategoryExist) {
					// The parent is always present here: it either existed already or was created
					// on the previous pass.
					int parentId = CategoryDAO.getCategoryIdByPath(conn, parentPath);
					CategoryDAO.addCategory(conn, categoryName, parentId, parentPath + "/" + categoryName);
				}
				
				parentPath = parentPath + "/" + categoryName;
			}
			
		} catch (RWDBSQLException e) {
			logger.error("Error in addCategory: ", e);
			throw e;
			
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		// This always returns null. Callers must look the category up by path if they need it.
		return newCategory;
	}
	
	/**
	 * Add a new category (sub) to an existing category
	 * 
	 * @param catalogId
	 * @param categoryId
	 * @param name
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws DuplicateCategoryPathException 
	 * @throws DuplicateCategoryException 
	 * @throws CategoryServiceException 
	 */
	public static CategoryBO addCategory(int catalogId, int categoryId, String name) 
			throws RWDBSQLException, RWDataSourceException, DuplicateCategoryPathException, CategoryServiceException, DuplicateCategoryException {
		
		
		// A leading slash is dropped because the private worker prepends the parent path plus "/".
		if (name.startsWith("/"))
				name = name.substring(1);
		
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		CategoryBO newSubCategory = null;
		
		try {
			newSubCategory = addCategory(conn, categoryId, name);
			
		} catch (RWDBSQLException e) {
			logger.error("Error in addCategory: ", e);
			throw e;
			
		} catch (DuplicateCategoryException e) {
			logger.error("Error in addCategory: ", e);
			throw e;
			
		} catch (Throwable t) {
			logger.error("Error in addCategory: ", t);
			throw new CategoryServiceException(t);
			
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		
		return newSubCategory;

	}
	
	/**
	 * Shared worker that runs on the caller's connection and never commits or closes it. It throws
	 * DuplicateCategoryException if a sub category with the same name, ignoring case, already
	 * exists under categoryId.
	 */
	private static CategoryBO addCategory(R2WConnection conn, int categoryId, String name) 
			throws RWDBSQLException, RWDataSourceException, DuplicateCategoryException {

		CategoryDBO thisCategory = CategoryDAO.getCategory(conn, categoryId);
		CategoryDBO subCategory = CategoryDAO.getSubCategory(conn, categoryId, name);
		
		// Names are compared ignoring case, so "Docs" and "docs" count as duplicates under the
		// same parent.
		if (subCategory != null && subCategory.getName().equalsIgnoreCase(name))
			throw new DuplicateCategoryException(name);

		CategoryBO newSubCategory = null;
		int parentId = categoryId;
		String thisPath = thisCategory.getPath();
		// A parent path of null or the literal text "NULL" is treated as the root, so a child of
		// it gets the path "/name" rather than "NULL/name".
		if (thisPath == null || thisPath.equalsIgnoreCase("NULL"))
			thisPath = "";
		String path = thisPath + "/" + name;
			
		CategoryDAO.addCategory(conn, name, parentId, path);
		
		// The new row is reread by path to obtain its generated id. A non-positive id leaves the
		// result null.
		int newSubCategoryId = CategoryDAO.getCategoryIdByPath(conn, path);
		if (newSubCategoryId > 0)
			newSubCategory = CategoryTransformer.getCategoryBO(CategoryDAO.getCategory(conn, newSubCategoryId));
		
		return newSubCategory;
	}
	
	/**
	 * Retrieve all the categories for a given document id
	 * 
	 * @param catalog
	 * @param documentId
	 * @return
	 * @throws RWDBException
	 */
	public static List<CategoryBO> getCategoriesForDocument(CatalogBO catalog, int documentId) throws RWDBException {
		
		List<CategoryBO> bos = new ArrayList<CategoryBO>();
		
		try (R2WConnection conn = rwdbHandler.getCatalogConnection(catalog.getId());) {
			List<CategoryDBO> dbos = CategoryDAO.getCategoriesForDocument(conn, documentId);
			bos = CategoryTransformer.getCategoryBOs(dbos);

			// The commit follows a read only and ends the connection's transaction before
			// try-with-resources closes it.
			conn.commit();

		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		
		return bos;
	}
	
	/**
	 * Retrieve all the categories for a particular version
	 * 
	 * @param catalogId
	 * @param versionId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static List<CategoryBO> getCategoriesForVersion(int catalogId, int versionId) throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		List<CategoryBO> bos = new ArrayList<CategoryBO>();
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		try {
			List<CategoryDBO> dbos = CategoryDAO.getCategoriesForVersion(conn, versionId);
			bos = CategoryTransformer.getCategoryBOs(dbos);
		} catch (RWDBSQLException e) {
			logger.error("Error in getCategoriesForVersion: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getCategoriesForVersion: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		
		return bos;
	}

	/**
	 * Adds the document id and category given. If the category path does not exist
	 * then it will be created, including its missing parent categories
	 * 
	 * @param conn
	 * @param catalogId
	 * @param documentId
	 * @param categoryPath
	 * @return CategoryBO
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	public static CategoryBO addCategorytoDocument(R2WConnection conn, int catalogId, int documentId, String categoryPath) throws RWDBSQLException, RWDataSourceException {
		// This method uses the caller's connection and neither commits nor closes it. The overload
		// below does both.
		CategoryBO bo = null;

		try {
			// A positive id means the path exists. The document link is added only if it is not
			// already present, so repeated calls do not duplicate links.
			int categoryIdForPath = CategoryDAO.getCategoryIdByPath(conn, categoryPath);
			if (categoryIdForPath > 0) {
				
				boolean categoryExistsForDocument = CategoryDAO.categoryExistsForDocument(conn, documentId, categoryIdForPath);
				if (!categoryExistsForDocument)
					CategoryDAO.addToDocumentCategory(conn, documentId, categoryIdForPath);
				
				CategoryDBO dbo = CategoryDAO.getCategory(conn, categoryIdForPath);
				bo = CategoryTransformer.getCategoryBO(dbo);
			} else {
	
				// Iterate and add categories
				int categoryId = addCategories(conn, categoryPath);
				
				CategoryDAO.addToDocumentCategory(conn, documentId, categoryId);
				CategoryDBO dbo = CategoryDAO.getCategory(conn, categoryId);
				bo = CategoryTransformer.getCategoryBO(dbo);
			}
		} catch (RWDBSQLException e) {
			logger.error("Error in addCategorytoDocument: ", e);
			throw e;
		}
		return bo;
	}
	
	/**
	 * Creates the category for a document (if it does not exists) and
	 * adds the category to the document
	 * 
	 * @param catalogId
	 * @param documentId
	 * @param categoryPath
	 * @return CategoryBO
	 * @throws RWDBException
	 */
	public static CategoryBO addCategorytoDocument(int catalogId, int documentId, String categoryPath) 
			throws RWDBException  {
		
		CategoryBO bo = null;
		
		try (R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);)  {
			bo = addCategorytoDocument(conn, catalogId, documentId, categoryPath);
			// The commit covers both the category inserts and the document link made on this
			// connection.
			conn.commit();
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		
		return bo;
	}
	
	/**
	 * Creates the categories that do not exist
	 * 
	 * @param conn
	 * @param categoryPath
	 * @return The category id of the last category (sub category leaf) in the path
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 */
	private static int addCategories(R2WConnection conn, String categoryPath) throws RWDBSQLException, RWDataSourceException {
		// Creates each missing segment in turn. categoryId starts at 2, the id used for the root
		// ("/"), and after each step holds the id of the segment just handled.
		String lastPathAdded = "";
		int categoryId = 2;
		CategoryBO bo = null;
		
		String path = categoryPath;
		// The loop also stops once categoryId drops to -1 or below. That happens when a
		// duplicate's path lookup finds nothing, and -1 is then returned.
		while (!path.equals("") && categoryId > 0) {
			
			// Strip the leading slash
			String cpath = path.substring(1);
			// Are there more categories?
			int indexOfSlash = cpath.indexOf("/");
			String categoryToAdd = "";
			if (indexOfSlash != -1)
				categoryToAdd = cpath.substring(0, indexOfSlash);
			else
				categoryToAdd = cpath;
					
			lastPathAdded = lastPathAdded + "/" + categoryToAdd;
			try {
				bo = addCategory(conn, categoryId, categoryToAdd);
				if (bo != null)
					categoryId = bo.getId();
				
			} catch (DuplicateCategoryException e) {
				categoryId = CategoryDAO.getCategoryIdByPath(conn, lastPathAdded);
			}
			
			// This removes the segment plus its leading slash, keeping the "/"-prefixed form for
			// the next pass.
			path = path.substring(categoryToAdd.length() + 1);
		}
		
		return categoryId;
	}
	
	/**
	 * Remove a category and all sub categories
	 * 
	 * @param catalogId
	 * @param categoryId
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException 
	 */
	public static void removeCategory(int catalogId, int categoryId) throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		// This is the transactional connection: the whole subtree delete commits together, or
		// rolls back together on any failure.
		R2WConnection conn = rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
		try {
			CategoryDBO dbo = CategoryDAO.getCategory(conn, categoryId);
	
			if (dbo != null) {
				// Remove sub categories and its sub and so on to get to the final leaf node on the tree
				removeSubCategory(conn, CategoryTransformer.getCategoryBO(dbo), catalogId);

				// Then remove itself
				String path = dbo.getPath();
				// Document links go before the category row, in both this method and
				// removeSubCategory, so no document-category link is left referring to a missing
				// category.
				CategoryDAO.removeFromDocumentCategory(conn, path);
				CategoryDAO.removeFromCategory(conn, path);
			}
			conn.commit();
		} catch (RWDBSQLException e) {
			logger.error("Error in removeCategory: ", e);
			BaseDB.quietRollback(conn);
			
			throw e;
		} catch (Throwable t) {
			logger.error("Error in removeCategory: ", t);
			BaseDB.quietRollback(conn);
			
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
	}
	
	/**
	 * Recursive depth-first delete. A null category is a no-op. Each node's children are deleted
	 * before the node itself, so a tree a > b > c is removed in the order c, b, a.
	 */
	private static void removeSubCategory(R2WConnection conn, CategoryBO category, int catalogId) 
			throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		
		
		if (category != null) {
			List<CategoryBO> subCategories = CategoryTransformer.getCategoryBOs(CategoryDAO.getSubCategories(conn, category.getId()));
			
			if (subCategories.size() > 0) {
	
				// delete sub categories, if exists
				for (CategoryBO subCategory: subCategories) {
					removeSubCategory(conn, subCategory, catalogId);
				}
			
				// If here then this cateogory has no more sub categories, remove it
				CategoryDAO.removeFromDocumentCategory(conn, category.getPath());
				CategoryDAO.removeFromCategory(conn, category.getPath());
			} else {
				String path = category.getPath();
				CategoryDAO.removeFromDocumentCategory(conn, path);
				CategoryDAO.removeFromCategory(conn, path);
			}
		}
	}
	
	/**
	 * Get the publications for a category
	 * 
	 * @param catalogId
	 * @param memberId
	 * @param categyId
	 * @param doContentAccessCheck
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static List<PublicationBO> getPublicationsByCategory(int catalogId, int memberId, int categyId, boolean doContentAccessCheck) 
			throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		List<PublicationBO> publications = new ArrayList<PublicationBO>();
		try {
			// The catalog's SQL dialect is passed on with the query, so the DAO can build SQL for
			// that database.
			List<PublicationDBO> publicationsDBO = CategoryDAO.getPublicationsByCategory(conn, memberId, categyId, doContentAccessCheck, rwdbHandler.getCatalogDialect(catalogId));
			publications = PublicationTransformer.getPublicationBOs(publicationsDBO);
		} catch (RWDBSQLException e) {
			logger.error("Error in getPublicationsByCategory: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getPublicationsByCategory: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return publications;
	}
	
	/**
	 * This is an instance method, not static, because it uses the paging counters and
	 * cacheManagerId inherited from RWCacheManager. Prototype scope gives each injected manager
	 * its own copy of that state.
	 */
	public PagedResultDTO getPagedPublicationIdsByCategory(int catalogId, int memberId, int categoryId, boolean doContentAccessCheck, int from, int to, int sortCode) 
			throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		
		R2WConnection conn = null;
		R2WConnection controlConnection = null;
		CachedPagedResultDTO cachedPagedResultDTO = new CachedPagedResultDTO();
		PagedResultDTO returnPagedResultDTO = new PagedResultDTO();
		int totalResultSize = 0;
		try {
			conn = rwdbHandler.getCatalogConnection(catalogId);
			controlConnection =  rwdbHandler.getControlConnection();
			CatalogDBO catalog = CatalogDAO.getCatalogById(controlConnection, catalogId);
			
		totalResultSize = CategoryDAO.getCountOfPublicationsByCategory(conn, memberId, categoryId, doContentAccessCheck);
		
		// If there is no data, or the requested start is past the end, an empty page carrying the
		// total is returned and no cache entry is created.
		if(totalResultSize < from || totalResultSize == 0) {
			return getEmptyPagedResultDTO(totalResultSize);
		}
		
		// A request spanning more than 500 rows is rejected. For example, from 0 to 600 gives 600
		// - 0 = 600, which is over 500 and throws.
		if (cachedFrom > cachedTo || to - from > 500) {
			if (cachedFrom > cachedTo)
				throw new PageSizeExceededException(cachedFrom, cachedTo);
			else
				throw new PageSizeExceededException(to - from, 500);
		}
		// This sets cachedFrom, cachedTo, loopFrom and loopTo, which the fetch and sublist calls
		// below depend on, so it must run before them.
		setCounterValues(totalResultSize, from, to, true);
		
		// The cached range counters are passed one higher to the DAO.
		List<Integer> publicationIds = CategoryDAO.getPublicationIdsByCategory(conn, catalog, memberId, categoryId, doContentAccessCheck, sortCode, cachedFrom + 1, cachedTo + 1);
		
		// The cacheId names the member its content-access filtered ids belong to.
		String cacheId = memberId + "." + generateCacheId();
		// The full fetched window goes to the cache, while only the loop range is returned to the
		// caller. Later pages can then be served from the cache by cacheId.
		List<PagedItemBO> totalPagedItems = getPagedItems(publicationIds, cachedFrom, cachedTo, PublicationBO.class);
		List<PagedItemBO> subListPagedItems = getPagedItems(publicationIds, loopFrom, loopTo, PublicationBO.class);

		cachedPagedResultDTO.setCacheId(cacheId);
		cachedPagedResultDTO.setFromCount(cachedFrom);
		cachedPagedResultDTO.setToCount(cachedTo);
		cachedPagedResultDTO.setItems(totalPagedItems);
		cachedPagedResultDTO.setRetrievedResultSize(500);
		cachedPagedResultDTO.setTotalResultSize(totalResultSize);
		
		try {
			addToCache(cacheManagerId, catalogId, cacheId, cachedPagedResultDTO);
		} catch (MissingCacheException e) {
			logger.info("Unable to access cache manager:" + cacheManagerId);
		}
		
		returnPagedResultDTO.setCacheId(cacheId);
		returnPagedResultDTO.setItems(subListPagedItems);
		returnPagedResultDTO.setTotalResultSize(totalResultSize);
		
		} catch (RWDBSQLException e) {
			logger.error("Error in getPagedPublicationIdsByCategory: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getPagedPublicationIdsByCategory: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
			BaseDB.quietCloseConnection(controlConnection);
		}
		return returnPagedResultDTO;
	}

	/**
	 * Serves a further page from the entry stored by getPagedPublicationIdsByCategory under
	 * cacheId.
	 */
	public PagedResultDTO getPagedPublicationIdsForCategoryFromCache(int catalogId, String cacheId, int from, int to) throws CacheInvalidException {
		return getPagedItemsFromCache(this, cacheManagerId, catalogId, cacheId, from, to);
	}

	/**
	 * Get the publication ids for a category
	 * 
	 * @param catalogId
	 * @param memberId
	 * @param categoryId
	 * @return
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static List<Integer> getPublicationIdsByCategory(int catalogId, int memberId, int categoryId) 
			throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		List<Integer> publicationIds = new ArrayList<Integer>();
		try {
			publicationIds = CategoryDAO.getPublicationIdsByCategory(conn, memberId, categoryId);
		} catch (RWDBSQLException e) {
			logger.error("Error in getPublicationIdsByCategory: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getPublicationIdsByCategory: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return publicationIds;
	}

	/**
	 * Retrieve a set of publication ids that belong to a category path
	 * 
	 * @param catalogId
	 * @param memberId
	 * @param category
	 * @return Set&lt;Integer&gt;
	 * @throws RWDBSQLException
	 * @throws RWDataSourceException
	 * @throws CategoryServiceException
	 */
	public static Set<Integer> getPublicationIdsByCategory(int catalogId, int memberId, String category) 
			throws RWDBSQLException, RWDataSourceException, CategoryServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		Set<Integer> publicationIds = new HashSet<Integer>();
		try {
			publicationIds = CategoryDAO.getPublicationIdsByCategory(conn, memberId, category);
		} catch (RWDBSQLException e) {
			logger.error("Error in getPublicationIdsByCategory: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getPublicationIdsByCategory: ", t);
			throw new CategoryServiceException(t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return publicationIds;
	}

	
	public List<DocumentCategoryBO> getDocumentCategoriesByPathAndFileName(CatalogBO catalog, String folderPath, String fileName)
			throws RWDBException {
		
		List<CategoryDBO> categoryDBOs = null;
		
		try (R2WConnection conn = rwdbHandler.getCatalogConnection(catalog.getId());) {
			// The catalog name is passed along with the folder and file name to narrow the lookup.
			categoryDBOs = CategoryDAO.getDocumentCategoriesByPathAndFilename(conn, folderPath, fileName, catalog.getName());
			conn.commit();
			
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
		
		return CategoryTransformer.getDocumentCategoryBOs(categoryDBOs);
	}

}
