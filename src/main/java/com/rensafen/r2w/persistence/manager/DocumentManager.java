/*
 * Static service layer for the document records of a catalog database. It reads documents, formats
 * and file paths through DocumentDAO and the transformers, and deletes documents from both the
 * database and the disk under the catalog hive location. Methods that take ids or a CatalogBO open
 * their own catalog connection, and sometimes a control connection, and close it in a finally
 * block. Overloads that take an R2WConnection leave that connection open for the caller. Most
 * methods log and rethrow RWDBSQLException, wrap any other Throwable in DocumentServiceException,
 * and throw NotFoundException when the transformer returns null. The id-list helpers used by
 * deletion and archive jobs log data errors and return a fallback list instead of throwing.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.dbo.DocumentDBO;
import com.rensafen.r2w.domain.dbo.FormatDBO;
import com.rensafen.r2w.domain.dbo.PublicationDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.transformer.DocumentTransformer;
import com.rensafen.r2w.domain.transformer.FormatTransformer;
import com.rensafen.r2w.domain.transformer.PublicationTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.utility.FileDeleteException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.CatalogDAO;
import com.rensafen.r2w.persistence.dao.CategoryDAO;
import com.rensafen.r2w.persistence.dao.DocumentDAO;
import com.rensafen.r2w.persistence.dao.KeywordDAO;
import com.rensafen.r2w.persistence.dao.PublicationDAO;
import com.rensafen.r2w.persistence.dao.SubscriptionDAO;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.FilePathValidator;
import com.rensafen.utility.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipException;

public class DocumentManager {
	private static final Logger logger = LoggerFactory.getRegisteredLogger(
			DocumentManager.class, "(C) Copyright 2014 Example Software Ltd., Sampletown",
			"$Id$");
	/**
	 * Shared by every method for catalog and control connections and dialect lookups; one instance
	 * serves all callers of this static class.
	 */
	private static RWDBHandler rwdbHandler = new RWDBHandler();

	/**
	 * The connection lives in try-with-resources, so it is closed once the overload below returns
	 * or throws. An SQLException from that resource handling is rethrown as RWDBSQLException.
	 */
	public static DocumentBO getDocument(CatalogBO catalog, int memberId, int documentId, boolean doContentAccessCheck) throws RWDBSQLException,
			RWDataSourceException, NotFoundException, DocumentServiceException {
		try(R2WConnection conn = rwdbHandler.getCatalogConnection(catalog.getId())) {	
		return getDocument(conn, catalog, memberId, documentId, doContentAccessCheck);
		} catch (SQLException e) {
			throw new RWDBSQLException(e);
		}
	}
	
	/**
	 * The caller owns conn and must close it. The hive location passed to the DAO comes from
	 * catalog.getHive() rather than from a control database lookup.
	 */
	public static DocumentBO getDocument(R2WConnection conn,CatalogBO catalog, int memberId, int documentId, boolean doContentAccessCheck) throws RWDBSQLException,
			 DocumentServiceException, NotFoundException {
		DocumentBO bo = null;
		try {
			DocumentDBO dbo = DocumentDAO.getDocument(conn, memberId, documentId, doContentAccessCheck,catalog.getHive());
			bo = DocumentTransformer.getDocumentBO(dbo);
		} catch (RWDBSQLException e) {
			logger.error("Error in getDocument: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getDocument: ", t);
			throw new DocumentServiceException(documentId, t);
		}
		// This check sits outside the try, so a missing document reaches the caller as
		// NotFoundException rather than being wrapped in DocumentServiceException.
		if (bo == null) {
			throw new NotFoundException();
		}
		return bo;
	}
	
	/**
	 * Builds an absolute path as catalog data folder, separator, stored relative path, and then
	 * "." plus the format extension. Example: data folder "/hive/c1", stored "F12/doc" and
	 * extension "pdf" give "/hive/c1/F12/doc.pdf". The catalog connection is closed in the finally
	 * block.
	 */
	public static String getDocumentFilePath(CatalogBO catalogBO, int documentId) throws RWDBSQLException,
		RWDataSourceException, NotFoundException, DocumentServiceException {
		R2WConnection catalog = rwdbHandler.getCatalogConnection(catalogBO.getId());
		String filePath = null;
		try {
			filePath = DocumentDAO.getFilePathByDocumentId(catalog, documentId);
			R2WConnection control = rwdbHandler.getControlConnection();
			try {
				String hiveLocation = catalogBO.getCatalogDataFolder();
				filePath = hiveLocation + File.separatorChar + filePath;
			} finally {
				BaseDB.quietCloseConnection(control);
			}
			// The format takes two lookups on the same catalog connection: the document's format
			// id, then the format row.
			int formatId = DocumentDAO.getFormatIdByDocumentId(catalog, documentId);
			FormatDBO format = DocumentDAO.getFormat(catalog, formatId);
			String extension = format.getExtension();
			// A null or all-blank extension leaves the path without a trailing dot.
			if(extension != null && extension.trim().length() > 0) {
				filePath = filePath + "." + extension;
			}
		} catch (RWDBSQLException e) {
			logger.error("Error in getDocumentFilePath: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getDocumentFilePath: ", t);
			throw new DocumentServiceException(documentId, t);
		} finally {
			BaseDB.quietCloseConnection(catalog);
		}
		return filePath;
	}

	/**
	 * Opens and closes its own catalog connection on each call, separate from any connection the
	 * caller holds. The DAO query needs the catalog dialect.
	 */
	private static int getFolderId(int catalogId, int memberId, int documentId, boolean doContentAccessCheck)
			throws RWDBSQLException, RWDataSourceException, DocumentServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		String dialect = rwdbHandler.getCatalogDialect(catalogId);
		int folderId = -1;
		try {
			folderId = DocumentDAO.getFolderId(conn, dialect, memberId, documentId, doContentAccessCheck);
		} catch (RWDBSQLException e) {
			logger.error("Error in getFolderId: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getFolderId: ", t);
			throw new DocumentServiceException(documentId, t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return folderId;
	}

	/**
	 * Opens a catalog connection only for the duration of the shared overload below.
	 */
	public static FormatBO getFormat(int catalogId, int memberId, int documentId, boolean doContentAccessCheck)
			throws RWDBSQLException, RWDataSourceException, DocumentServiceException {
		R2WConnection catalogConnection = rwdbHandler.getCatalogConnection(catalogId);
		try {
			return getFormat(catalogConnection, memberId, documentId, doContentAccessCheck);
		} finally {
			BaseDB.quietCloseConnection(catalogConnection);
		}
	}
	
	/**
	 * Takes the dialect name from the connection itself. The connection stays open for the caller.
	 */
	static FormatBO getFormat(R2WConnection catalogConnection, int memberId, int documentId, boolean doContentAccessCheck)
			throws RWDBSQLException, RWDataSourceException, DocumentServiceException {
		FormatBO bo = null;
		try {
			String dialect = catalogConnection.getDatabaseDialect().getName();
			FormatDBO dbo = DocumentDAO.getFormat(catalogConnection, dialect, memberId, documentId, doContentAccessCheck);
			bo = FormatTransformer.getFormatBO(dbo);
			return bo;
		} catch (RWDBSQLException e) {
			logger.error("Error in getFormat: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getFormat: ", t);
			throw new DocumentServiceException(documentId, t);
		}
	}

	/**
	 * Looks in the static data kept for the catalog under "pubFormatTypes", keyed by the format
	 * string. A database connection is opened only when that lookup returns null. This method does
	 * not write a fetched format back into the static data, so each miss goes to the database.
	 */
	static FormatBO getFormat(int catalogId, String format) throws RWDBSQLException, RWDataSourceException,
			DocumentServiceException {
		FormatBO bo = null;
		// Check static data
		bo = (FormatBO) StaticDataManager.getStaticDataObjectForCatalog(catalogId, "pubFormatTypes",
				format);
		// Not cached, fetch it from the database
		if (bo == null) {
			R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
			try {
				bo = getFormat(conn, format);
			} finally {
				BaseDB.quietCloseConnection(conn);
			}
		}
		return bo;
	}

	/**
	 * The format string, not a document id, identifies the failure in the wrapped exception.
	 */
	private static FormatBO getFormat(R2WConnection conn, String format) throws RWDBSQLException,
			RWDataSourceException, DocumentServiceException {
		FormatBO bo = null;
		try {
			FormatDBO dbo = DocumentDAO.getFormat(conn, format);
			bo = FormatTransformer.getFormatBO(dbo);
			return bo;
		} catch (RWDBSQLException e) {
			logger.error("Error in getFormat: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getFormat: ", t);
			throw new DocumentServiceException(format, t);
		}

	}

	/**
	 * Resolves the catalog by name and reads the hive location from the control database. It needs
	 * both a catalog connection and a control connection, and closes both in the finally block.
	 */
	public static List<DocumentBO> getDocumentsForVersion(String catalogName, int memberId, int versionId, boolean doContentAccessCheck)
			throws RWDBSQLException, RWDataSourceException, DocumentServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogName);
		R2WConnection controlConn = rwdbHandler.getControlConnection();
		List<Integer> documentIds = DocumentDAO.getDocumentsForVersion(conn, versionId);
		List<DocumentBO> documents = new ArrayList<DocumentBO>();
		try {
			String hiveLocation = CatalogDAO.getHiveLocation(controlConn, catalogName);
			// A null id list yields an empty result. Documents whose transformed result is null
			// are left out, and the remaining ones keep the order of the id list.
			if (documentIds != null) {
				int n = documentIds.size();
				for (int i = 0; i < n; i++) {
					int documentId = documentIds.get(i);
					DocumentBO bo = DocumentTransformer.getDocumentBO(DocumentDAO.getDocument(conn, memberId, documentId, doContentAccessCheck, hiveLocation));
					if (bo != null) {
						documents.add(bo);
					}
				}
			}
		} catch (RWDBSQLException e) {
			logger.error("Error in getDocumentsForVersion: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getDocumentsForVersion: ", t);
			throw new DocumentServiceException(versionId, t);
		} finally {
			BaseDB.quietCloseConnection(conn);
			BaseDB.quietCloseConnection(controlConn);
		}
		return documents;
	}

	/**
	 * Same loop as the name-based overload, but it uses the caller's connection and
	 * catalog.getHive(), and it closes nothing.
	 */
	static List<DocumentBO> getDocumentsForVersion(R2WConnection conn,CatalogBO catalog, int memberId, int versionId, boolean doContentAccessCheck)
			throws RWDBSQLException, RWDataSourceException, DocumentServiceException {
		List<Integer> documentIds = DocumentDAO.getDocumentsForVersion(conn, versionId);
		List<DocumentBO> documents = new ArrayList<DocumentBO>();
		try {
			String hiveLocation = catalog.getHive();
			if (documentIds != null) {
				int n = documentIds.size();
				for (int i = 0; i < n; i++) {
					int documentId = documentIds.get(i);
					DocumentBO bo = DocumentTransformer.getDocumentBO(DocumentDAO.getDocument(conn, memberId, documentId, doContentAccessCheck, hiveLocation));
					if (bo != null) {
						documents.add(bo);
					}
				}
			}
		} catch (RWDBSQLException e) {
			logger.error("Error in getDocumentsForVersion: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getDocumentsForVersion: ", t);
			throw new DocumentServiceException(versionId, t);
		} 
		return documents;
	}
	/**
	 * Unlike the other readers, this method also wraps RWDBSQLException in
	 * DocumentServiceException, keyed by the publish event id. The DAO list is returned as is.
	 */
	public static List<Integer> getDocumentIdsByPublishEventId(String catalogName, int memberId, int publishEventId, boolean doContentAccessCheck) 
		throws RWDBSQLException, RWDataSourceException, DocumentServiceException {
		R2WConnection conn = null;
		List<Integer> documentIds = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalogName);
			documentIds = DocumentDAO.getDocumentIdsByPublishEventId(conn, publishEventId);
		} catch (RWDBSQLException e) {
			logger.error("Error in getDocumentIdsByPublishEventId: ", e);
			throw new DocumentServiceException(publishEventId, e);
		} catch (Throwable t) {
			logger.error("Error in getDocumentIdsByPublishEventId: ", t);
			throw new DocumentServiceException(publishEventId, t);
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return documentIds;
	}

	/**
	 * Deletes ids in batches and commits after each batch. Both connections belong to the caller
	 * and stay open. Each id must parse as an int for the lookups that follow.
	 */
	public static void removeDocuments(R2WConnection controlConn, R2WConnection conn, int catalogId, int memberId, boolean doContentAccessCheck, List<String> docIds)
			throws RWDBSQLException, RWDataSourceException, DocumentServiceException {
		//Avoiding log flooding.
		Set<String> allDeletedPublicationSet = new HashSet<String>();
		// Null or empty input returns before any dialect lookup or database work.
		if(docIds == null || docIds.isEmpty()) {
			return;
		}
		String dialect = rwdbHandler.getCatalogDialect(catalogId);
		try {
			// Batch size. Example: 250 ids run as the slices [0,100), [100,200) and [200,250),
			// with three commits.
			int increment = 100;
			int fromIndex = 0;
			int size = docIds.size();
			logger.debug("%%%*123** about to delete count:" + docIds.size());
			while(fromIndex < size) {
				logger.debug("%%%%%33%% in loop:" + fromIndex + "-" +size);
				logger.debug("%%%%%ids:  "+ docIds);
				int endIndex = Math.min(fromIndex+increment, size);
				// subList is a view backed by docIds, so the caller must not change docIds while
				// this loop runs.
				List<String> subList = docIds.subList(fromIndex,  endIndex);
				logger.debug("%%%%%sublistids:  "+ subList);
				// The names and folders for the activity log are read before the rows are removed,
				// while the documents can still be looked up.
				List <InfoForActivityLogging>  pendingDeletionInfo = getPendingDeletionsList( controlConn,  conn, catalogId, memberId, doContentAccessCheck, subList);
				DocumentDAO.removeDocuments(conn, StringUtil.collectionToDelimitedString(subList, ","));
				// File deletion happens inside the batch before the commit, and a later rollback
				// does not restore files already removed.
				removeDocumentsFromFilesystem(conn, controlConn, dialect, catalogId, memberId,  doContentAccessCheck,  subList) ;
				logDeletedDocs( catalogId,  memberId,  doContentAccessCheck,  pendingDeletionInfo, allDeletedPublicationSet);
				fromIndex = endIndex;
				// Committing per batch means that after an error only the current batch is rolled
				// back. Earlier batches stay deleted.
				conn.commit();
			}	
		} catch (RWDBSQLException e) {
			BaseDB.quietRollback(conn);
			logger.error("Error in removeDocuments: ", e);
			throw e;
		} catch (Throwable t) {
			BaseDB.quietRollback(conn);
			logger.error("Error in removeDocuments: ", t);
			throw new DocumentServiceException(1, t);
		} 
	}
	
	/**
	 * Builds one log entry per document that can still be found. An error for an id, including one
	 * that does not parse as an int, is only logged, so the batch deletion goes on without a log
	 * entry for that id. The hive location and the folder id are looked up again for every id.
	 */
	private static List <InfoForActivityLogging> getPendingDeletionsList(R2WConnection controlConn, R2WConnection catalogConn, int catalogId, int memberId, boolean doContentAccessCheck, List<String> subList){
		List <InfoForActivityLogging> pendingDeletions = new ArrayList <InfoForActivityLogging>();
		// InfoForActivityLogging is a non-static inner class, so this static method needs an outer
		// instance to create entries.
		DocumentManager docManager = new DocumentManager();
		for(String documentIdAsString : subList){
			int documentId = Integer.parseInt(documentIdAsString);
			try {
				String hiveLocation= CatalogDAO.getHiveLocation(controlConn, catalogId);
				DocumentDBO document = DocumentDAO.getDocument(catalogConn,memberId, documentId, doContentAccessCheck, hiveLocation);
				if (document != null) {
					String info = document.getName(); 
					int folderId = getFolderId( catalogId,  memberId,  documentId,  doContentAccessCheck);
					InfoForActivityLogging deletionInfo = docManager.new InfoForActivityLogging();
					deletionInfo.setFolderId(folderId);
					deletionInfo.setInfo(info);
					pendingDeletions.add(deletionInfo);
				}
			} catch (R2WException e) {
				logger.error("Error in getPendingDeletionsList: ", e);
			} catch (Exception e) {
				logger.error("Error in getPendingDeletionsList: ", e);
			}
		}
		return pendingDeletions;
	}
	
	/**
	 * Pairs a document's folder id with its name so the activity log can be written after the rows
	 * are gone.
	 */
	private class InfoForActivityLogging {
		private int folderId;
		private String info;
		public int getFolderId() {
			return folderId;
		}
		public void setFolderId(int folderId) {
			this.folderId = folderId;
		}
		public String getInfo() {
			return info;
		}
		public void setInfo(String info) {
			this.info = info;
		}
	}
	
	/**
	 * Writes one CONTENT_DELETE activity per distinct folder and name pair, using "SYSTEM_JOB" as
	 * both the user and the address.
	 */
	private static void logDeletedDocs(int catalogId, int memberId, boolean doContentAccessCheck, List <InfoForActivityLogging>  pendingDeletionInfo, Set<String> allDeletedPublicationSet){
		if(pendingDeletionInfo == null) {
			logger.error("Error in logDeletedDocs: no pending deletion info to log");
		}else {
			for(InfoForActivityLogging activityItem : pendingDeletionInfo) {
				String info =   activityItem.getInfo(); 
				int folderId = activityItem.getFolderId();
				// Example key: folder 7 and name "Report" give "7||Report". A second document with
				// the same name in folder 7 yields the same key, so Set.add returns false and
				// nothing more is logged for it during this removeDocuments call.
				String folderAndName = folderId+"||"+info;
		    	boolean newItem = allDeletedPublicationSet.add(folderAndName);
		    	if(newItem){
		        		ActivityLogger.logActivity(catalogId, ActivityTypeDO.ActivityTypeEnum.CONTENT_DELETE,
								"SYSTEM_JOB", "SYSTEM_JOB", info, folderId );
				
		    	}     	
			}
		}
		
	}
	
	/**
	 * Turns each stored relative path into hive/data/path and deletes the file. Bad paths are
	 * skipped one by one, but a path that fails validation aborts the whole call.
	 */
	private static void removeDocumentsFromFilesystem(R2WConnection conn, R2WConnection controlConn, String dialect, int catalogId, int memberId, boolean doContentAccessCheck, List<String> docIds) throws DocumentServiceException {
		String hiveLocation = null;
		try {
			hiveLocation = CatalogDAO.getHiveLocation(controlConn, catalogId);
		} catch (R2WException rwe) {
			// A failed hive lookup escapes as RuntimeException, which removeDocuments catches as a
			// Throwable before rolling back.
			throw new RuntimeException(rwe);
		}
		for (String docId : docIds) {
			String filePath = null;
			try {
				filePath = DocumentDAO.getDocumentFilePath(conn, Integer.parseInt(docId));
				// Only non-blank stored paths that start with "F" or "f" are accepted. Anything
				// else is logged and skipped.
				if(filePath == null || filePath.trim().length()==0 || (!filePath.startsWith("F") && !filePath.startsWith("f"))) {
					logger.error("Incorrect path for docId:" + docId + " for deletion. Path from DB is:"+filePath+". Skipping this doc.");
					continue;
				}
				// Example: hive "/h" and stored "F3/abc" give "/h/data/F3/abc".
				filePath = hiveLocation + File.separatorChar  + "data" + File.separatorChar   + filePath;
			} catch (R2WException rwe) {
				logger.error("Unabled to locate docId:" + docId + " for deletion: ", rwe);
				continue;
			}
			
			// Unlike the skips above, a path rejected by FilePathValidator throws and ends the
			// loop, so later ids in this batch keep their files.
			boolean isValiddocumentFilePath = FilePathValidator.isValidPath(filePath);
			if(!isValiddocumentFilePath){
				Throwable t = new Throwable("Unable to remmove Fiel, Filepath contains Directory Traversal");
				throw new DocumentServiceException(docId, t);
			}
			
			File fileToDelete = new File(filePath);
			try {
				// Never delete a directory or the data folder itself
				if(fileToDelete.isDirectory() ||  filePath.endsWith("data") || filePath.endsWith("data"+File.separator)) {
					logger.error("Incorrect path for docId:" + docId + " for deletion. Path from DB is:"+filePath+". Skipping this doc.");
					continue;
				}
				// A FileDeleteException is only logged, so the loop moves on to the next id.
				FileUtil.delete(fileToDelete);
			} catch (FileDeleteException e) {
				logger.error("Unabled to delete docId:" + docId, e);
			}
		}
	}

	/**
	 * Deletes a document's keyword and category links, its search index entry, its file and its
	 * row, then commits on the caller's connection. The connection stays open, while the control
	 * connection is closed here.
	 */
	static void deleteSingleDocument(R2WConnection conn, MemberBO member, CatalogBO catalog, int docId, boolean doContentAccessCheck)
			throws RWDBSQLException, DocumentServiceException  {
		int memberId = member.getId();
		R2WConnection controlConn = null;
		String dialect = null;
		String catalogName = catalog.getName();
		int catalogId = catalog.getId();
		try {
			controlConn = rwdbHandler.getControlConnection();
			String hiveLocation = CatalogDAO.getHiveLocation(controlConn, catalogId);
			// If the document is not found, the getFilePath call below throws a
			// NullPointerException, which the Throwable handler rolls back and wraps.
			DocumentDBO document = DocumentDAO.getDocument(conn,memberId, docId, doContentAccessCheck, hiveLocation);
			KeywordDAO.removeDocumentFromKeywordByDocumentId(conn,docId);
			CategoryDAO.removeFromDocumentCategory(conn, docId);
			try {
				// Index removal errors are ignored, so the database and file deletion continue
				// without it.
				IndexerManager.deleteIndex(catalogName,new String[]{String.valueOf(docId)});
			} catch (Exception ex) {}
			
			
			boolean isValiddocumentFilePath = FilePathValidator.isValidPath(document.getFilePath());
 			if(!isValiddocumentFilePath){
				Throwable t = new Throwable("File Path contain Directory Traversal");
		 		throw new DocumentServiceException(docId, t);
 			}
 			
 			
			File fileToDelete = new File(document.getFilePath());
			// The file is deleted before the row. If the row delete or the commit fails, the
			// rollback restores the links but not the file.
			FileUtil.delete(fileToDelete);
			List<String> docIds = new ArrayList<String>();
			docIds.add(Integer.toString(docId));
			DocumentDAO.deleteSingleDocument(conn,docId);
			conn.commit();
		} catch (RWDBSQLException e) {
			logger.error("Error in deleteDocument: ", e);
			BaseDB.quietRollback(conn);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in deleteDocument: ", t);
			BaseDB.quietRollback(conn);
			throw new DocumentServiceException(docId, t);
		} finally {
			BaseDB.quietCloseConnection(controlConn);
		}

	}
	
	/**
	 * Deletes every document of the version that contains documentId, together with the version
	 * status, the version links and their files, on a transactional catalog connection. It then
	 * updates the publication or its subscriptions, updates the search cache and writes an
	 * activity entry, committing once at the end. Any failure rolls back the database work, and
	 * both connections are closed in the finally block.
	 */
	public static void deleteDocument(MemberBO member, CatalogBO catalog, String ipAddress, int documentId, int searchId, boolean doContentAccessCheck) throws RWDBSQLException,
			RWDataSourceException, DocumentServiceException {
		int memberId = member.getId();
		R2WConnection catalogConnection = null;
		R2WConnection controlConn = null;
		String dialect = null;
		String catalogName = catalog.getName();
		// A null address is logged as an empty string.
		ipAddress = ipAddress == null ? "" : ipAddress;
		int catalogId = catalog.getId();
		int versionId = -1;
		try {
			catalogConnection = rwdbHandler.getTransactionalizedCatalogConnection(catalogId);
			dialect = rwdbHandler.getCatalogDialect(catalogId);
			controlConn = rwdbHandler.getControlConnection();
			String hiveLocation = CatalogDAO.getHiveLocation(controlConn, catalogId);
			versionId = PublicationDAO.getVersionIdByDocumentId(catalogConnection, dialect, member.getId(),documentId, false);
			PublicationDBO publicationdbo = PublicationDAO.getPublicationByDocumentId(catalogConnection, memberId,
					documentId, doContentAccessCheck, rwdbHandler.getCatalogDialect(catalogId));
			PublicationBO publication = PublicationTransformer.getPublicationBO(publicationdbo);
			// With no publication the method returns before any write, and nothing is committed.
			if (publication == null) {
				return;
			}
			int pubId = publication.getId();
			VersionDAO.deleteVersionStatus(catalogConnection, pubId);
			VersionDAO.deleteVersionLinks(catalogConnection, pubId);
			// The ids come from the publication's version, so sibling documents of documentId are
			// deleted as well.
			List<Integer> docIds = VersionDAO.getDocumentIdsByVersionIds(catalogConnection, dialect, memberId, publication.getVersion().getId(), doContentAccessCheck);
			int n = docIds.size();
			for (int i = 0; i < n; i++) {
				int docId = docIds.get(i);
				DocumentDBO document = DocumentDAO.getDocument(catalogConnection, memberId,docId,doContentAccessCheck, hiveLocation);
				KeywordDAO.removeDocumentFromKeywordByDocumentId(catalogConnection, docId);
				CategoryDAO.removeFromDocumentCategory(catalogConnection, docId);
				try {
					// Index removal errors are ignored, as in deleteSingleDocument.
					IndexerManager.deleteIndex(catalogName,new String[]{String.valueOf(docId)});
				} catch (Exception ex) {}
				String filePath = document.getFilePath();
				
				boolean isValiddocumentFilePath = FilePathValidator.isValidPath(filePath);
				if(!isValiddocumentFilePath){
					Throwable t = new Throwable("File Path contain Directory Traversal");
			 		throw new DocumentServiceException(docId, t);
				}
				
				// if document is active delete the file, a2d from the data
				// folder else the file from the version folder
				if (document.getVersion().getStatus() == 1) {
					// Only the first "temp" is replaced. Example: "/h/temp/F1/x" becomes
					// "/h/data/F1/x.a2d".
					filePath = filePath.replaceFirst("temp", "data");
					filePath = filePath + ".a2d";
					String archivedFileLocation = getArchivedFileLocation(new File(filePath));
					// The part of the path after the first "data", e.g. "/F1/x.a2d".
					String fFolderFile = filePath.substring(filePath.indexOf("data")+"data".length());
					// A null location, for example when the ".a2d" file cannot be read, skips the
					// archive step.
					if (archivedFileLocation != null) {
						// Example: archive location "/arch" gives "/arch/F1/x.a2d", and removing
						// ".a2d" leaves "/arch/F1/x".
						archivedFileLocation = (archivedFileLocation + fFolderFile).replace(".a2d", "");
						
						boolean isValidarchivedFileLocation = FilePathValidator.isValidPath(archivedFileLocation);
						if(!isValidarchivedFileLocation){
							Throwable t = new Throwable("Error accessing Archieve File Path, Path contain Directory Traversal");
					 		throw new DocumentServiceException(docId, t);
						}
						
						File archivedFile = new File(archivedFileLocation);
						
						if (archivedFile.exists()) {
							FileUtil.delete(archivedFile);
						}
					}
				}
				// For status 1 this is the ".a2d" path, otherwise the stored file path.
				File fileToDelete = new File(filePath);
				FileUtil.delete(fileToDelete);
			}
			// All rows of the version are removed in one statement with a comma-joined id list.
			DocumentDAO.removeDocuments(catalogConnection,StringUtil.collectionToDelimitedString(docIds, ","));
			// The last remaining version takes its subscriptions with it. Otherwise the
			// publication row is updated for the lost version.
			if (!publication.hasMultipleVersions()) {
				SubscriptionDAO.deleteSubscriptionByPublicationId(catalogConnection, pubId);
			} else {
				PublicationDAO.updatePublicationForVersionDelete(catalogConnection, pubId);
			}
			// A negative searchId skips the search cache update. The version id was read before
			// any deletion.
			if(searchId > -1) {
				SearchManager.removeVersionFromSearchCache(catalogId, searchId, versionId);
			}
			ActivityLogger.logActivity(catalog.getId(), ActivityTypeDO.ActivityTypeEnum.CONTENT_DELETE,
					member.getName(), ipAddress, publication.getName(), publication.getFolderId());
			catalogConnection.commit();
		} catch (RWDBSQLException e) {
			logger.error("Error in deleteDocument: ", e);
			BaseDB.quietRollback(catalogConnection);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in deleteDocument: ", t);
			BaseDB.quietRollback(catalogConnection);
			throw new DocumentServiceException(documentId, t);
		} finally {
			BaseDB.quietCloseConnection(catalogConnection);
			BaseDB.quietCloseConnection(controlConn);
		}

	}

	/**
	 * Reads the file line by line and keeps the text between the first "<path>" and the following
	 * "</path>" on each line that starts and ends with the fixed archive markers. A later matching
	 * line overwrites an earlier one, so the last match wins. A missing or unreadable file is
	 * logged and yields null.
	 */
	public static String getArchivedFileLocation(File file) {
		String archiveLocation = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		try {
			fileReader = new FileReader(file);
			bufferedReader = new BufferedReader(fileReader);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
	 			if (line.startsWith("< archive><target type=")&& line.endsWith("</path></target>< /archive>")) {
					archiveLocation = line.substring(line.indexOf("<path>")+"<path>".length());
					archiveLocation = archiveLocation.substring(0, archiveLocation.indexOf("</path>"));
				}
			}
		} catch (IOException e) {
			logger.error(e.getMessage());
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
		}
		return archiveLocation;
	}

	/**
	 * Starts from an empty list, so a data error returns that empty list instead of throwing. On
	 * success the DAO's list is returned.
	 */
	public static List<Integer> getDocumentIdsByVersionId(int catalogId, int versionId) {
		List<Integer> documentIds = new ArrayList<Integer>();
		R2WConnection conn = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalogId);
			documentIds = DocumentDAO.getDocumentsForVersion(conn,versionId);
		} catch (RWDBSQLException e) {
			logger.error("Error in getDocumentIdsByVersionId: " + e);
			return documentIds;
		} catch (RWDataSourceException e) {
			logger.error("Error in getDocumentIdsByVersionId: " + e);
			return documentIds;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return documentIds;
	}

	/**
	 * Returns null when the connection or the query fails. The error is only logged.
	 */
	public static List<String> getExpiredDocIdsForDelete(int catalogId) {
		List<String> expiredDocIds = null;
		R2WConnection conn = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalogId);
			expiredDocIds = DocumentDAO.getExpiredDocIdsForDelete(conn);
		} catch (RWDBSQLException e) {
			logger.error("Error in getExpiredDocIdsForDelete: ", e);
			return expiredDocIds;
		} catch (RWDataSourceException e) {
			logger.error("Error in getExpiredDocIdsForDelete: " + e);
			return expiredDocIds;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return expiredDocIds;
	}

	/**
	 * Same pattern as getExpiredDocIdsForDelete: null on data errors, with a different DAO query.
	 */
	public static List<String> getLimitedDocIdsForDelete(int catalogId) {
		List<String> expiredDocIds = null;
		R2WConnection conn = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalogId);
			expiredDocIds = DocumentDAO.getLimitedDocIdsForDelete(conn);
		} catch (RWDBSQLException e) {
			logger.error("Error in getLimitedDocIdsForDelete: ", e);
			return expiredDocIds;
		} catch (RWDataSourceException e) {
			logger.error("Error in getLimitedDocIdsForDelete: " + e);
			return expiredDocIds;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return expiredDocIds;
	}

	/**
	 * Returns null on data errors. The list holds version ids in string form.
	 */
	public static List<String> getExpiredVersionIdsForArchive(int catalogId) {
		List<String> expiredDocIds = null;
		R2WConnection conn = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalogId);
			expiredDocIds = DocumentDAO.getExpiredVersionIdsForArchive(conn);
		} catch (RWDBSQLException e) {
			logger.error("Error in getExpiredVersionIdsForArchive: ", e);
			return expiredDocIds;
		} catch (RWDataSourceException e) {
			logger.error("Error in getExpiredVersionIdsForArchive: ", e);
			return expiredDocIds;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return expiredDocIds;
	}

	/**
	 * action is passed unchanged to the DAO, which picks the archive or the backup query. Returns
	 * null on data errors.
	 */
	public static List<String> getLimitedVersionIdsForArchiveOrBackup(int catalogId, int action) {
		List<String> expiredDocIds = null;
		R2WConnection conn = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalogId);
			expiredDocIds = DocumentDAO.getLimitedVersionIdsForArchiveOrBackup(conn, action);
		} catch (RWDBSQLException e) {
			logger.error("Error in getLimitedVersionIdsForArchiveOrBackup: ", e);
			return expiredDocIds;
		} catch (RWDataSourceException e) {
			logger.error("Error in getLimitedVersionIdsForArchiveOrBackup: ", e);
			return expiredDocIds;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return expiredDocIds;
	}

	/**
	 * Returns null on data errors, like the other job helpers.
	 */
	public static List<String> getExpiredVersionIdsForBackup(int catalogId) {
		List<String> expiredDocIds = null;
		R2WConnection conn = null;
		try {
			conn = rwdbHandler.getCatalogConnection(catalogId);
			expiredDocIds = DocumentDAO.getExpiredVersionIdsForBackup(conn);
		} catch (RWDBSQLException e) {
			logger.error("Error in getExpiredVersionIdsForBackup: ", e);
			return expiredDocIds;
		} catch (RWDataSourceException e) {
			logger.error("Error in getExpiredVersionIdsForBackup: ", e);
			return expiredDocIds;
		} finally {
			BaseDB.quietCloseConnection(conn);
		}
		return expiredDocIds;
	}

	/**
	 * Opens a catalog connection and a control connection, reads the hive location from the
	 * control database, and closes both in the finally block. A null result becomes
	 * NotFoundException outside the try.
	 */
	public static DocumentBO getDocumentByFilePath(int catalogId, int memberId, String filePath, boolean doContentAccessCheck)
			throws RWDBSQLException, RWDataSourceException, NotFoundException, DocumentServiceException {
		R2WConnection conn = rwdbHandler.getCatalogConnection(catalogId);
		R2WConnection controlConn = rwdbHandler.getControlConnection();
		rwdbHandler.getCatalogDialect(catalogId);
		DocumentBO bo = null;
		try {
			String hiveLocation = CatalogDAO.getHiveLocation(controlConn, catalogId);
			DocumentDBO dbo = DocumentDAO.getDocumentByFilePath(conn, memberId, filePath, doContentAccessCheck, hiveLocation);
			bo = DocumentTransformer.getDocumentBO(dbo);
		} catch (RWDBSQLException e) {
			logger.error("Error in getDocument: ", e);
			throw e;
		} catch (Throwable t) {
			logger.error("Error in getDocument: ", t);
			throw new DocumentServiceException(filePath, t);
		} finally {
			BaseDB.quietCloseConnection(conn);
			BaseDB.quietCloseConnection(controlConn);
		}
		if (bo == null) {
			throw new NotFoundException();
		}
		return bo;
	}
	
	/**
	 * Maps each stored file path to the entry name "name.extension" and lets FileUtil build the
	 * archive. Documents that share a file path keep only the last name, because the map is keyed
	 * by path. An empty list returns null without creating a file.
	 */
	public static File generateZipFile(List<DocumentBO> documents) throws IOException, ZipException {
		File answer = null;
		if (!documents.isEmpty()) {
			Map<String, String> filePathFileNameMapping = new HashMap<String, String>();
			for (DocumentBO document : documents) {
				String fileName = document.getName() + "." + document.getExtension();
				filePathFileNameMapping.put(document.getFilePath(), fileName);
			}
			answer = FileUtil.generateZipFile(filePathFileNameMapping);
		}
		return answer;
	}
}
