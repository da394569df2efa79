/*
 * Declares the remote operations of a catalog service: listing catalogs, folders and subfolders,
 * reading formats and files, creating folders, and creating, publishing or deleting work areas. It
 * extends Remote, so every method declares RemoteException, and every method except getCatalogList
 * takes the acting user first. Failures reach callers as NotFoundFault, NotAuthorizedFault,
 * DuplicateFault or BadNameFault, and createFolder also declares service-layer exceptions.
 */
package redwood.wachabe.webservice;

import com.rensafen.r2w.infrastructure.exception.data.DuplicateFolderException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.CatalogInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CannotCreateFolderException;
import com.rensafen.r2w.infrastructure.exception.service.CantPublishToSmartFoldersException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import redwood.wachabe.webservice.faults.BadNameFault;
import redwood.wachabe.webservice.faults.DuplicateFault;
import redwood.wachabe.webservice.faults.NotAuthorizedFault;
import redwood.wachabe.webservice.faults.NotFoundFault;
import redwood.wachabe.webservice.types.FormatDetail;

/**
 * This class represent an abstract view of a wachabe catalog.
 **/
public interface ICatalog extends Remote {

    /**
     * Returns nothing, so the signature reports only failure: a missing item as NotFoundFault and
     * a refused user as NotAuthorizedFault.
     */
    public void getFile(String theUser, String catalog, String folderName,
                        String fileName, String format) throws RemoteException, NotFoundFault, NotAuthorizedFault;

    public FormatDetail[] getFormats(String theUser, String catalog, String folderName) throws RemoteException,
                                                                                       NotAuthorizedFault;

    /**
     * Takes no user argument; getCatalogListforUser is the per-user form and can also throw
     * NotFoundFault.
     */
    public String[] getCatalogList() throws RemoteException;

    /**
     * Returns the work area as a String, while deleteWorkArea and publishWorkArea identify a work
     * area by an int; this method declares NotAuthorizedFault but not NotFoundFault.
     */
    public String getWorkArea(String theUser, String document, String folderName,
                              String description) throws RemoteException, NotAuthorizedFault;

    public void deleteWorkArea(String theUser, String catalog, String directory,
                               int workArea) throws RemoteException, NotFoundFault, NotAuthorizedFault;

    /**
     * Unlike createFolder, this declares no DuplicateFault and takes overwriteOnDuplicate instead.
     */
    public void publishWorkArea(String theUser, String catalog, String directory,
                                int workArea, boolean overwriteOnDuplicate) throws RemoteException,
                                                                           NotFoundFault,
                                                                           NotAuthorizedFault;

    /**
     * Declares both the web-service faults and the underlying service exceptions, so a caller must
     * handle or declare all of them, including DuplicateFolderException alongside DuplicateFault.
     */
    public void createFolder(String theUser, String catalog, String pathSpec,
                             String folderName, String folderType) throws RemoteException, 
                                                                   NotFoundFault, 
                                                                   DuplicateFault, 
                                                                   BadNameFault,
                                                                   NotAuthorizedFault, 
                                                                   DuplicateFolderException, 
                                                                   CantPublishToSmartFoldersException, 
                                                                   CatalogInvalidException, 
                                                                   AuthorizationException, 
                                                                   FolderServiceException, 
                                                                   CatalogServiceException, 
                                                                   CannotCreateFolderException;

    /**
     * folderPattern is passed along with path to select which subfolders are listed.
     */
    public String[] getSubFolderList(String theUser, String catalog, String path,
                                     String folderPattern) throws RemoteException, NotFoundFault,
                                                                  NotAuthorizedFault;

    public String[] getCatalogListforUser(String theUser) throws RemoteException,
                                                         NotFoundFault;

    /**
     * Declares the same NotFoundFault and NotAuthorizedFault pair as getFile, and returns the
     * folder as a String.
     */
    public String getFolder(String theUser, String catalog, String folderName,
                            String extraSlash) throws RemoteException, NotFoundFault,
                                              NotAuthorizedFault;
}
