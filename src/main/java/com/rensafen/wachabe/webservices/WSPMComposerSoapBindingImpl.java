/*
 * Implements the composer port, where only getHelperFiles does real work. It asks
 * PubprofileService for the helper file names of a catalog, profile and format pair, zips those
 * files from the catalog's profile directory into a temporary file, and returns that file wrapped
 * in a DataHandler. isWithin checks that the catalog and destination format stay inside the home
 * directory and that each file name stays inside the profile directory before anything is added.
 * The home directory is looked up once and cached in a static field.
 */
package com.rensafen.wachabe.webservices;

import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.exception.service.ZipFileException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.services.PubprofileService;
import com.rensafen.utility.FileUtil;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import redwood.wachabe.utility.ZipUtil;

public class WSPMComposerSoapBindingImpl implements WSPMComposer {

    private static Logger logger =LoggerFactory.getRegisteredLogger(WSPMComposerSoapBindingImpl.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");
    /**
     * Filled from FileUtil.getHomeDir on the first buildZipFile call and reused after that.
     */
    private static String _r2whome = null;
    
    public WSPMComposerSoapBindingImpl(){
    }

    @Override
	public DataHandler getHelperFile(String catalog, String sourcefomat, String destinationformat, int profileid) throws RemoteException{
		logger.debug("made call to getHelperFile()");
		// Kept only to satisfy the interface; every call ends in a RemoteException.
		throw new RemoteException("This method is no longer supported!");
    }

    @Override
	public DataHandler getHelperFiles(String catalog, String sourceformat, String destinationformat, int profileid) throws RemoteException{
    	logger.debug("made call to getHelperFiles()");
    	
    	DataHandler d = null;

		PubprofileService service = new PubprofileService();
		List<String> l = new ArrayList<String>();
		try {
			// On a service error, l keeps the empty list, so the method returns null instead of
			// failing.
			l = service.selectConversionHelperFiles(catalog,profileid,sourceformat,destinationformat);
		} catch (PubProfileServiceException e) {
			logger.error(e.getMessage(), e);
		}
		
		// A null or empty list creates no archive, so the caller gets null rather than an empty
		// zip.
		if (l != null && l.size() > 0) {
			String filename = buildZipFile(l,catalog,destinationformat);
			d = new DataHandler(new FileDataSource(new File(filename)));
		}
		
		return d;
		
    }

    @Override
	public boolean setHelperFile(String catalog, String sourceformat, String destinationformat, int profileid, DataHandler attach) throws RemoteException{
		logger.debug("made call to setHelperFile()");
		throw new RemoteException("This method is no longer supported!");
    }

    @Override
	public boolean setHelperFiles(String catalog, String sourceformat, String destinationformat, int profileid, DataHandler attach) throws RemoteException{
    	logger.debug("made call to setHelperFiles()");
    	
		// Accepts the call but stores nothing, and always reports false.
		return false;
    }
    
    private String buildZipFile(List<String> files, String catalog, String destinationformat) throws RemoteException {
		if (_r2whome == null) {
			_r2whome = FileUtil.getHomeDir();
		}
		
		String catalogdir = _r2whome+"/"+catalog;
		String profiledir = catalogdir+"/profiles/"+destinationformat;
		
		boolean valid;
		try {
			// Canonical paths catch traversal, e.g. catalog "../x" resolves outside home and
			// destination format "../../y" resolves outside the catalog, and either one makes
			// valid false.
			valid = isWithin(_r2whome+"/", catalogdir) && isWithin(catalogdir, profiledir);
		} catch (IOException e) {
			logger.error("Unable to resolve path: "+e.getMessage());
			throw new RemoteException("Unable to resolve path: "+e.getMessage());
		}
		if (!valid) {
			logger.error("Invalid catalog or destination format");
			throw new RemoteException("Invalid catalog or destination format");
		}
		
		// The archive goes under the catalog's temp directory, named by the current time in
		// milliseconds with no extension.
		String zipfile = catalogdir+"/temp/"+System.currentTimeMillis();
		
		// try-with-resources closes the stream on success and on failure, so the archive is
		// finished before its path is returned.
		try (ZipOutputStream zip = ZipUtil.createZipFile(zipfile)){
			Iterator<String> it = files.iterator();

			while (it.hasNext()) {
				String filename = it.next();
				// A name such as "a/../../x" resolves outside profiledir, and the IOException
				// sends the whole request to the catch below.
				if (!isWithin(profiledir, profiledir+"/"+filename)) {
					throw new IOException("Invalid helper file name: "+filename);
				}
				ZipUtil.addToZip(profiledir,filename,zip);
			}
		} catch (ZipFileException | IOException e) {
			logger.error("Unable to zip file: "+e.getMessage());
			throw new RemoteException("Unable to zip file: "+e.getMessage());
		}

		return zipfile;
	}

    /**
     * Both paths are canonicalized so ".." and links are resolved first. The target counts as
     * inside when it equals the base or starts with the base plus a separator, which keeps
     * "/home/cat" from matching "/home/catalog2". The separator is not added again when the
     * canonical base already ends with one, as a root directory does.
     */
    private static boolean isWithin(String base, String path) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return target.equals(basePath) || target.startsWith(prefix);
	}

}
