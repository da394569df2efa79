/*
 * Exports a catalog's documents into a directory tree on disk, either the whole catalog or a
 * chosen set of folders. doExport checks the caller's rights, normalises the output location,
 * loads the catalog and then walks folders depth-first through exportFoldersRecursively and
 * exportOneFolder. For each publication in a folder it picks versions (latest only or all), drops
 * archived ones and those outside the date range, and writes each of the version's documents via
 * exportOneDocument. Each document's output name is built from its name, the version date and a
 * sequence string read from the catalog database. Folder and service failures abort the export,
 * while a failing single document is only logged.
 */
package com.rensafen.r2w.service;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.ExportCriteriaBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogConfigurationAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.ExportServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.ExporterDAO;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.utility.AesEncrypter;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ExporterService extends BaseService
{

    private static Logger logger = LoggerFactory.getRegisteredLogger(ExporterService.class
            , "(C) Copyright 2014 Examplesoft Ltd., Sampletown", "$Id$");
    /**
     * Shared by all instances; getVersionSequenceString takes a fresh catalog connection from it
     * on each call.
     */
    private static RWDBHandler rwdbHandler = new RWDBHandler();
    private static PublicationService publicationService = new PublicationService();
    private static VersionService versionService = new VersionService();
    private static DocumentService documentService = new DocumentService();
    private static FolderService folderService = new FolderService();

    private AuthorizationService getAuthService()
    {
        return ServiceFactory.getInstance().getAuthorizationService();
    }

    /**
     * Audit parameters are added before performAudit, and endAudit runs in the finally block
     * whatever happens, passing along whether the audit started. Every failure records a failure
     * message for the member before it is rethrown. Exceptions other than ExportServiceException
     * and AuthorizationException are wrapped in ExportServiceException.
     */
    public void doExport(MemberBO member, int catalogId, ExportCriteriaBO exportCriteria) 
            throws AuthorizationException, ExportServiceException
    {
    	addAuditParameter("catalogId", catalogId, member);
    	addAuditParameter("exportCriteria", exportCriteria, member);
        boolean didAudit = performAudit(member, DO_EXPORT);
        try {
        long startInterval = System.nanoTime();
        // check authorization
        if (!getAuthService().isAuthorizedToManageCatalogConfiguration(member))
        {
            throw new ManageCatalogConfigurationAuthorizationException(member.getName());
        }
        // append a slash to the output location if needed
        String outputLocation = exportCriteria.getOutputLocation().trim();
        // The slash-ended value is written back into exportCriteria, because the helpers read the
        // output location from there and append folder paths directly. For example "C:\out"
        // becomes "C:\out/", while "C:\out\" is left as it is.
        if (!outputLocation.endsWith("/") && !outputLocation.endsWith("\\"))
        {
            outputLocation = outputLocation + "/";
            exportCriteria.setOutputLocation(outputLocation);
        }
        CatalogBO catalog;
        // Any failure loading the catalog, including a runtime error, is wrapped so the outer
        // handler reports it as an export failure.
        try {
            catalog = CatalogTransformer.getCatalogBO(ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId));            
        } catch (Throwable e) {
            throw new ExportServiceException(e);
        }
        String catalogName = catalog.getName(); 
        boolean exportWholeCatalog = exportCriteria.exportWholeCatalog();
        if (exportWholeCatalog)
        {
            // get the repository root folder
            FolderBO rootFolder = null;
            try
            {
                rootFolder = folderService.getFolder(catalogName, 3);
            } catch (FolderServiceException e)
            {
                logger.error(e.getMessage(), e);
                throw new ExportServiceException(e);
            }
            exportFoldersRecursively(member, rootFolder, catalog, exportCriteria);
        } else // export selected folders
        {
            exportFolders(member, catalog, exportCriteria);
        }
        long endInterval = System.nanoTime();
        // Adding 0.5 before the int cast rounds to the nearest whole second: 2.4 s gives 2.9 and
        // then 2, while 2.6 s gives 3.1 and then 3.
        int intervalElapsedSeconds = (int) (((endInterval - startInterval) / 1000000000.0) + 0.5);
        logger.debug("Exported all folders in " + intervalElapsedSeconds + " seconds");
        logger.info("Exported all folders in " + intervalElapsedSeconds + " seconds");
        logger.debug("Export is complete");
        } catch (ExportServiceException e) {
        	setFailureMessage(e.getMessage(), member); 
        	throw e;
        } catch (AuthorizationException e) {
        	setFailureMessage(e.getMessage(), member); 
        	throw e;
        } catch (Throwable t) {
        	setFailureMessage(t.getMessage(), member);
        	throw new ExportServiceException(t);
        } finally {
        	endAudit(member, didAudit);
        }
    }

    /**
     * The keys of the folder map are folder ids, and each value says whether that folder's
     * subfolders are exported too. A folder id that resolves to null is logged and skipped, while
     * a lookup failure stops the whole export.
     */
    private static void exportFolders(MemberBO member, CatalogBO catalog, 
            ExportCriteriaBO exportCriteria) throws ExportServiceException
    {
        Set<Integer> folderIds = exportCriteria.getFolderMap().keySet();
        for (int folderId : folderIds) {
            try
            {
                boolean includeSubfolders = exportCriteria.getFolderMap().get(folderId);
                FolderBO folder = folderService.getFolder(catalog.getName(), folderId);
                if (folder == null) // shouldn't happen
                {
                    logger.error("Folder not found:  " + folderId);
                    continue;
                }
                if (includeSubfolders) {
                    exportFoldersRecursively(member, folder, catalog, exportCriteria);
                } else {
                    exportOneFolder(member, folder, catalog, exportCriteria);
                }
            } catch (FolderServiceException e)
            {
                logger.error(e.getMessage(), e);
                throw new ExportServiceException(e);
            } catch (ExportServiceException e) {
                logger.error(e.getMessage(), e);
                throw e;
            }
        }
    }

    /**
     * Pre-order depth-first walk: the folder's own documents are exported before its subfolders
     * are visited. A subfolder whose id matches the smart system folder is skipped together with
     * everything under it. Subfolders come from getSubfolders for this member.
     */
    private static void exportFoldersRecursively(MemberBO member, FolderBO folder, CatalogBO catalog, 
            ExportCriteriaBO exportCriteria) throws ExportServiceException
    {
        try
        {
            int folderId = folder.getId();
            exportOneFolder(member, folder, catalog, exportCriteria);
            List<FolderContentAccessBO> folders = folderService.getSubfolders(member, folderId);
            for (FolderContentAccessBO subfolder : folders) {
                // skip the smart folder
                if (subfolder.getId() == FolderBO.SystemFolder.SMART_FOLDER.getId()) { 
                    continue;
                } else {
                    exportFoldersRecursively(member, subfolder, catalog, exportCriteria);
                }
            }            
        } catch (FolderServiceException e)
        {
            logger.error(e.getMessage(), e);
            throw new ExportServiceException(e);
        } catch (ExportServiceException e) {
            logger.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Exports the documents of one folder only, without its subfolders.
     */
    private static void exportOneFolder(MemberBO member, FolderBO folder, CatalogBO catalog, 
            ExportCriteriaBO exportCriteria) throws ExportServiceException
    {
        try 
        {
            long startFolderInterval = System.nanoTime();
            int folderId = folder.getId();
            List<VersionBO> versions;
            String folderPath = folder.getPath();
            String fullyQualifiedLocation = exportCriteria.getOutputLocation() + folderPath.trim();
            // create the folder's directories below the output location
            new File(fullyQualifiedLocation).mkdirs();
            List<PublicationBO> publications = publicationService.getPublicationsInFolder(
                    member, catalog.getId(), folderId);
            for (PublicationBO publication : publications) {
                versions = null;                    
                // With the latest-version filter, only the publication's latest version is
                // considered. If that version is archived, the publication contributes nothing.
                if (exportCriteria.filterByLatestVersion()) {
                    int versionId = publication.getLatestVersionId();
                    VersionBO version = publicationService.getVersionById(
                            member, catalog.getId(), versionId);
                    versions = new ArrayList<VersionBO>();
                    versions.add(version);
                } else { // export all (notarchived) versions
                    versions = publicationService.getVersionsByPublicationId(
                            member, catalog.getId(), publication.getId());
                }
                for (VersionBO version : versions) {
                    // Archived versions are skipped in both modes, and they are not counted
                    // against the date range.
                    if (version.isArchived()) {
                        continue;
                    }
                    Date createDate = version.getCreateDate();
                    if (!isWithinDateRange(createDate, exportCriteria.getStartDate(), 
                            exportCriteria.getEndDate())) {
                        continue;
                    }
                    List<Integer> documentIds = versionService.getDocumentIdsByVersionIds(
                            member, version.getId(), catalog.getId());
                    for (int documentId : documentIds) {
                        exportOneDocument(member, catalog, folderPath, documentId,
                        			version, exportCriteria.getOutputLocation()); 
                    }
                }                    
            }        
            long endFolderInterval = System.nanoTime();
            int folderIntervalElapsedSeconds = (int) (((endFolderInterval - startFolderInterval) 
            		/ 1000000000.0) + 0.5);
            logger.debug("Exported folder " + folderPath + " in " 
            		+ folderIntervalElapsedSeconds + " seconds");
            logger.info("Exported folder " + folderPath + " in " 
            		+ folderIntervalElapsedSeconds + " seconds");
        } catch (PublicationServiceException e)
        {
            logger.error(e.getMessage(), e);
            throw new ExportServiceException(e);
        } catch (AuthorizationException e)
        {
            logger.error(e.getMessage(), e);
            throw new ExportServiceException(e);
        } catch (VersionServiceException e)
        {
            logger.error(e.getMessage(), e);
            throw new ExportServiceException(e);
        }
    }

    /**
     * Both bounds are inclusive and optional: a null start or end leaves that side open. A
     * createDate equal to startDate passes, because after() is false for equal dates.
     */
    private static boolean isWithinDateRange(Date createDate, Date startDate, Date endDate) 
    {
        boolean isWithinDateRange = true;
        if (startDate != null && startDate.after(createDate)) {
            isWithinDateRange = false;
            return isWithinDateRange;
        }
        if (endDate != null && endDate.before(createDate)) {
            isWithinDateRange = false;
            return isWithinDateRange;
        }
        return isWithinDateRange;
    }

    /**
     * Builds the output name as the output location, then the folder path, then "/", then the
     * document name, the version date string, the sequence string, "." and the extension. It then
     * hands the stored file path and this name to AesEncrypter.fileUncrunch. Service errors and
     * invalid paths are logged and swallowed, so one bad document does not stop the folder export.
     */
    private static void exportOneDocument(MemberBO member, CatalogBO catalog, 
            String folderPath, int documentId, VersionBO version, String outputLocation)
    {
        try 
        {
            DocumentBO document = documentService.getDocument(member, documentId);
            String documentFilePath = document.getFilePath();
            String documentName = document.getName();
            String extension = document.getExtension();
            String sequenceString = getVersionSequenceString(catalog, version.getId());
            Date createDate = version.getCreateDate();
            String dateString = getDateString(createDate);
            String cipherTextFilename = documentFilePath;
            String clearTextFilename = outputLocation + folderPath + "/" 
                    + documentName + dateString + sequenceString + "." + extension;
            AesEncrypter.fileUncrunch(cipherTextFilename, clearTextFilename);
        } catch (DocumentServiceException e)
        {
            logger.error(e.getMessage(), e);
        } catch (AuthorizationException e)
        {
            logger.error(e.getMessage(), e);
        } catch (NotFoundException e)
        {
            logger.error(e.getMessage(), e);
        } catch (InvalidPathException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Opens one catalog connection per call and always closes it in finally. On a database or
     * data-source error the result is an empty string, so the file name simply carries no sequence
     * part.
     */
    private static String getVersionSequenceString(CatalogBO catalog, int versionId)
    {
        String sequenceString = "";
        R2WConnection conn = null;
        try {
            conn = rwdbHandler.getCatalogConnection(catalog.getId());
            sequenceString = ExporterDAO.getVersionSequenceString(conn, versionId);
        } catch (RWDBSQLException e)
        {
            logger.error(e.getMessage(), e);
            return sequenceString;
        } catch (RWDataSourceException e)
        {
            logger.error(e.getMessage(), e);
            return sequenceString;
        } finally {
            BaseDB.quietCloseConnection(conn);
        }
        return sequenceString;
    }

    private static String getDateString(Date date)
    {
        // The pattern gives an underscore, the date, a literal T, the time without separators,
        // another underscore and the milliseconds. A new formatter is created on each call because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("_yyyy-MM-dd'T'HHmmss_SSS");
        String dateString = dateFormatter.format(date);
        return dateString;
    }

}
