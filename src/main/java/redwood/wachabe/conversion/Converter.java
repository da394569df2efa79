package redwood.wachabe.conversion;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.PubProfileServiceException;
import com.rensafen.r2w.infrastructure.exception.utility.ConverterPathNotSetException;
import com.rensafen.r2w.infrastructure.exception.utility.SystemSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.db.SettingsDB;
import com.rensafen.r2w.settings.services.SettingsService;
import com.rensafen.services.PubprofileService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import redwood.pm.View;

/**
 * Runs the external converter executable for files in a catalog.
 */
public class Converter {
	private CatalogBO _catalog;
    private static Logger logger = LoggerFactory.getRegisteredLogger(Converter.class, "(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");

	public Converter(CatalogBO catalog){
		_catalog = catalog;
	}
	
	public CatalogBO getCatalog(){
		return _catalog;
	}

	/**
	 * find a list of target files given a source filename and convert 
	 * source file to targets
	 * 
	 * @param directory
	 * @param srcFile
	 * @return the list of target files
	 * @throws ConverterPathNotSetException 
	 */
	public List<String> convert(String directory, String srcFile, int profileId) throws ConverterPathNotSetException{
		List<String> targetFiles = null;
		List<String> resultFiles = new ArrayList<String>();
		// Only the last dot splits name and extension, so "a.b.txt" gives name "a.b" and extension
		// "txt".
		int extIndex = srcFile.lastIndexOf(".");
		if (extIndex == -1){
			// no extension
			return resultFiles;
		}
		String reportName = srcFile.substring(0, extIndex);
		// The extension is lowercased before lookup, so "PDF" and "pdf" match the same
		// conversions.
		String extension = srcFile.substring(extIndex + 1).toLowerCase();
		logger.debug(reportName);
		logger.debug(extension);
		logger.debug(directory);
		try{
			// A service error leaves targetFiles null, and an empty list is returned.
			targetFiles = createPubProfileService().findConversion(getCatalog(), profileId, extension, reportName);
		} catch (PubProfileServiceException e) {
			logger.error("Unable to get target files:" + e.getMessage(), e);
		}
		if (targetFiles == null) {
			return resultFiles;
		}
		Iterator<String> it = targetFiles.iterator();
		while(it.hasNext()){
			String targetFile = it.next();
			// Source and target are joined to the same directory with the platform separator.
			String resultFile = convertOne(directory + File.separator + srcFile, directory + File.separator + targetFile, profileId);
			if(resultFile != null){
				// The bare target name is added, not the full path passed to convertOne.
				resultFiles.add(targetFile);
			}
		}
		return resultFiles;
	}
	
	/**
	 * convert a file using converter.exe
	 * 
	 * @param srcFile is the file system path to the file to convert
	 * @param targetFile is the file system path to the converted file
	 * @param pubProfileId is the publication profile id 
	 * @return targetFile once the converter has run, or null if it could not be run
	 * @throws ConverterPathNotSetException 
	 */
	public String convertOne(String srcFile, String targetFile, int pubProfileId) throws ConverterPathNotSetException{
		// Page bounds of -1 leave out the page range argument, so the whole file is converted.
		return convert(srcFile, targetFile, pubProfileId, -1, -1, null);
	}
	
	/**
	 * convert a file using converter.exe
	 * 
	 * @param srcFile is the file system path to the file to convert
	 * @param targetFile is the file system path to the converted file
	 * @param pubProfileId is the publication profile id 
	 * @param startPage is the page to start conversion from
	 * @param endPage is the page to stop conversion at
	 * @return targetFile once the converter has run, or null if it could not be run
	 * @throws ConverterPathNotSetException 
	 */
	public String convert(String srcFile, String targetFile, int pubProfileId, int startPage, int endPage, View view) throws ConverterPathNotSetException{
		logger.debug(srcFile + ":" + targetFile + ":" + pubProfileId);
		
		String pathToCatalog = null;
		
		try {
			// A null catalog throws here and is only logged, leaving pathToCatalog null.
			pathToCatalog = getCatalog().getHive();
		} catch (Throwable e2) {
			logger.error("Failed to retrieve catalog hive location for file conversion call", e2);
		}
		
		
		// Starts empty so a failed database lookup falls through to the settings service.
		String converterExec = "";
		
		try {
			converterExec = SettingsDB.getSystemSettingByLookupValue("r2w.system.conversion.exe");
		} catch (RWDBSQLException e) {
			logger.error("Could not retrieve system setting", e);
		}
		logger.debug("r2w.system.conversion.exe");	
		logger.debug(converterExec);
		SettingsService service = new SettingsService();
		
		try {
			// The settings service is asked only when the database returned an empty string.
			converterExec = converterExec.equals("") ? service.getSystemSetting("r2w.system.conversion.exe") : converterExec;
		} catch (SystemSettingsException e1) {
			logger.error(e1.getMessage(), e1);
		}
		// A blank path throws ConverterPathNotSetException instead of returning null.
		if(!converterExec.trim().equals("")){
			try {
				List<String> commandList = new ArrayList<String>();
				commandList.add(converterExec);
				// Arguments go as separate array elements, so spaces in paths need no quoting.
				commandList.add("/sf=" + srcFile);
				commandList.add("/of=" + targetFile);
				CatalogBO catalog = getCatalog();
				// Catalog path and profile id are passed only together, and only for a real
				// profile id.
				if(catalog!=null && pubProfileId!=-1 ){
					commandList.add("/cp=" + pathToCatalog);
					commandList.add("/id=" + pubProfileId);
				}
				if(startPage>0){
					// An end page not after the start page is dropped; for example 3 and 3 gives
					// "/pr=3".
					if(endPage>startPage){
						commandList.add("/pr=" + startPage + "-" + endPage);
					} else {
						commandList.add("/pr=" + startPage);
					}
				}
				String[] commandArray = commandList.toArray(new String[commandList.size()]);
				logger.debug("call converter.exe: " + String.join(" ",commandArray));
				Runtime runtime = Runtime.getRuntime();
				Process waitForMe = new ProcessBuilder(commandArray).redirectErrorStream(true).start();
				// Output and error are read to the end so the converter never stalls on a full pipe.
				InputStream converterOutput = waitForMe.getInputStream();
				byte[] outputBuffer = new byte[4096];
				while (converterOutput.read(outputBuffer) != -1) {
					// discard
				}
				converterOutput.close();
				// Blocks until the converter exits; its exit code is not checked, so a failed run
				// still returns targetFile.
				waitForMe.waitFor();
			} catch (IOException e) {
				logger.error("Conversion executable not found.", e);
				return null;
			} catch (InterruptedException e) {
				logger.error("wait interrupted.", e);
				return null;
			}
			return targetFile;
		}else{
			ConverterPathNotSetException exception = new ConverterPathNotSetException();
			logger.error("Path to converter not set.", exception);
			throw exception;
		}
	}

	/**
	 * convert a file using converter.exe
	 * 
	 * @param srcFile is the file system path to the file to convert
	 * @param targetFile is the file system path to the converted file
	 * @param pubProfile is the full publication profile
	 * @param startPage is the page to start conversion from
	 * @param endPage is the page to stop conversion at
	 * @return targetFile once the converter has run, or null if it could not be run
	 * @throws ConverterPathNotSetException 
	 */	
	public String convert(String srcFile, String targetFile, PubprofileBO pubProfile, int startPage, int endPage, View view) throws ConverterPathNotSetException{
		// A null profile throws NullPointerException here.
		int pubProfileId = pubProfile.getId();
		return convert(srcFile, targetFile, pubProfileId, startPage, endPage, view);
	}
	
	/**
	 * Creates the publication profile service.
	 */
	protected PubprofileService createPubProfileService(){
		return new PubprofileService();	
	}
}
