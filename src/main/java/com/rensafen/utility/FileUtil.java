package com.rensafen.utility;

import com.rensafen.r2w.infrastructure.exception.utility.FileDeleteException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.spring.properties.R2WDBProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.InvalidPathException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.springframework.util.Assert;

/**
 * Utility file class
 */
public class FileUtil {
    private final static Logger logger =
            LoggerFactory.getRegisteredLogger(FileUtil.class,
                    "(C) Copyright 2014, 2016 Example Corp., Sampletown",
                    "$Id$");
    private static File rwTempdir = null;
    private static File rwTempTracingFileDir = null;

    static {
        String tmpdir = System.getProperty("java.io.tmpdir");
        // The directory is only described here; getR2wTemporaryDirectory creates it on first use.
        rwTempdir = new File(tmpdir + "/r2w");

        String r2wLogPath = System.getProperty("catalina.base");
        
        if (StringUtils.isEmpty(r2wLogPath)) {
            // With no servlet container base set, tracing files go to the temporary directory,
            // which is created at this point.
            rwTempTracingFileDir =  getR2wTemporaryDirectory();
        } else {
            rwTempTracingFileDir = new File(r2wLogPath.concat("/logs"));
        }
    }


    /**
     * Returns the RW temp tracing files directory handle.
     */
    public static File getRwTempTracingLogFilesDir() {

        return rwTempTracingFileDir;

    }

    /**
     * Returns the R2W temporary directory handle.
     */
    public static File getR2wTemporaryDirectory() {
        if (!rwTempdir.exists()) {
            rwTempdir.mkdirs();
        }

        return rwTempdir;
    }

    /**
     * Create a copy of aSource.
     */
    public static void copy(File aSource, File aTarget) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        in = new FileInputStream(aSource);
        out = new FileOutputStream(aTarget);
        copyTo(in, out);
        // copyTo closes both streams, so the timestamp is set only once the target is completely
        // written.
        aTarget.setLastModified(aSource.lastModified());
    }

    public static void copyTo(InputStream in, OutputStream out) throws IOException {
        byte[] theBuffer = new byte[8192];
        try {
            while (true) {
                int amountRead = in.read(theBuffer);
                if (amountRead == -1) {
                    return;
                }
                out.write(theBuffer, 0, amountRead);
            }
        } finally {
            if (in != null) {
                in.close();
            }

            if (out != null) {
                out.flush();
                out.close();
            }
        }
    }

    public static void delete(File file) throws FileDeleteException {
        // A null or already missing file is not treated as an error.
        if (file == null || !file.exists()) return;

        if (file.isFile()) {
            // A failed delete counts only while the file still exists, so a file removed by
            // someone else in the meantime is not an error.
            if (!file.delete() && file.exists()) {
                FileDeleteException fde = new FileDeleteException(file.getAbsolutePath(), null);
                logger.error("", fde);
                throw fde;
            }
        } else {
            File[] child = file.listFiles();
            if (child != null) {
                for (File element : child) {
                    // Children must go first, since a directory that is not empty cannot be
                    // deleted.
                    delete(element);
                }
            }
            if (!file.delete() && file.exists()) {
                FileDeleteException fde = new FileDeleteException(file.getAbsolutePath(), null);
                logger.error("", fde);
                throw fde;
            }
        }
    }

    /**
     * create directory
     */
    public static void createDirectory(File dir) throws IOException {
        int attempt = 0;

        createDirectory(dir, attempt);
    }

    private static void createDirectory(File dir, int attempt) throws IOException {
        boolean result = dir.mkdirs();
        if (!result) {
            // mkdirs returns false for a directory that already exists, which is not treated as
            // failure.
            if (dir.exists()) {
                return;    //dir is really existing!
            }
            //attempt to create file failed OK, retry the default 3 times
            if (attempt >= 3 /* default retries*/) {
                throw new IOException("Failed to create directory 3 times.");
            }

            attempt++;
            createDirectory(dir, attempt);
        }
    }

    /**
     * Create a file with the given name (as File) with the given content (as String).<br>
     * It will retry the default 3 times before failing.
     *
     * @param file        A File with the pathless name of the file to be created.
     * @param fileContent A String with the content of the file to be created.
     * @throws IOException
     */
    public static void createFile(File file, String fileContent) throws IOException {
        int attempt = 0;
        createFile(file, fileContent, attempt);
    }

    /**
     * it will retry the default 3 times before failing.
     *
     * @param file    pathless name of the file to be create
     * @param content the textfile's content.
     * @param attempt
     * @throws IOException
     */
    private static void createFile(File file, String content, int attempt) throws IOException {
        //get output stream
        try (PrintWriter pw = new PrintWriter(new FileOutputStream(file));) {
            
            pw.print(content);
            pw.flush();
        } catch (Exception e) {
             logger.error("Exception creating file: " + e.getMessage(), e);

            // Every failure is logged, so up to four errors appear before the exception, which
            // drops the original cause.
            if (attempt >= 3 /* default retries*/) {
                throw new IOException("Failed to create file 3 times.");
            }
            attempt++;
            createFile(file, content, attempt);
        } 
    }

    /**
     * Create an R2D file with the given data.
     *
     * @param aDir  The directory where the R2D needs to be created.
     * @param aName The name of the R2D file (with or without extension)
     * @param aMap  The property map with the data
     * @throws IOException
     */
    public static void createR2D(String aDir, String aName,
                                 Map<String, Object> aMap) throws IOException {
        // determine the file to be published
        String name;

        // Only the last extension is dropped, so "a.b.pdf" is written as "a.b.r2d".
        int dot = aName.lastIndexOf(".");
        if (dot == -1) {
            name = aName;
        } else {
            name = aName.substring(0, dot);
        }
        String fileToPublish = aDir + File.separator + name + ".r2d";

        // create the document
        Element root = new Element("reportmetadata");
        Element props = new Element("docproperties");
        // description
        String description = (String) aMap.get("description");
        // Blank or missing values add no element at all; any other map entries are ignored.
        if (description != null && !description.trim().equals("")) {
            props.addContent(new Element("description").setText(description));
        }
        // author
        String author = (String) aMap.get("author");
        if (author != null && !author.trim().equals("")) {
            props.addContent(new Element("author").setText(author));
        }
        // subject
        String subject = (String) aMap.get("subject");
        if (subject != null && !subject.trim().equals("")) {
            props.addContent(new Element("subject").setText(subject));
        }
        // title
        String title = (String) aMap.get("title");
        if (title != null && !title.trim().equals("")) {
            props.addContent(new Element("title").setText(title));
        }
        // date
        String date = (String) aMap.get("date");
        if (date != null && !date.trim().equals("")) {
            props.addContent(new Element("date").setText(date));
        }
        // add everything
        root.addContent(props);
        Document doc = new Document();
        doc.setRootElement(root);

        // write XML to file
        XMLOutputter xout = new XMLOutputter();
        try (FileOutputStream out = new FileOutputStream(fileToPublish);) {
            xout.output(doc, out);
        }
    }

    public static String getHomeDir() {
        return R2WDBProperties.getHome();
    }

    /**
     * Copy data from the given reader to the given writer.
     *
     * @param reader
     * @param writer
     */
    public static void copyTo(Reader reader, Writer writer) {
        try {

            int c;
            // Copies one character at a time; read errors are only logged, not passed to the
            // caller.
            while ((c = reader.read()) != -1) {
                writer.write(c);
            }
            writer.flush();

        } catch (IOException e) {
            logger.error("Unexpected error copying a file.", e);
        } finally {
            try {
                reader.close();
                // A close failure on the reader skips closing the writer.
                writer.close();
            } catch (IOException e) {
            }//do nothing
        }
    }

    /**
     * generate an zip file from the file path and file name, use AesEncrypter for decrypt/uncrunch
     *
     * @param filePathFileNameMapping file path and file name list, for instance:
     *                                [{"c:\R2WReport\1.pdf", "sales report.pdf"},
     *                                 {"c:\R2WReport\2.pdf", "account report.pdf"},
     *                                 {"c:\R2WReport\3.pdf", "sales report.pdf"}]
     * @return generated zip file
     * @throws IOException
     * @throws ZipException
     */
    public static File generateZipFile(final Map<String, String> filePathFileNameMapping) throws IOException, ZipException {
        // A random 32-character name keeps concurrent zips in the shared temporary directory from
        // colliding.
        File zipFile = new File(getR2wTemporaryDirectory(), RandomStringUtils.randomAlphanumeric(32) + ".zip");
        String zipFullPath = zipFile.getAbsolutePath();
        
        FileOutputStream out = new FileOutputStream(zipFullPath);
        Map<String, Integer> fileNameMap = new HashMap<String, Integer>();
        try (ZipOutputStream zipOut = new ZipOutputStream(out)){
            for (final Map.Entry<String, String> downloadFileEntry : filePathFileNameMapping.entrySet()) {
                String fileName = downloadFileEntry.getValue();
                // Counts repeats of each display name: the second "sales report.pdf" becomes
                // "sales report (2).pdf", with the extension lowercased.
                Integer fileNameCount = fileNameMap.get(fileName);
                if (fileNameCount == null) {
                    fileNameMap.put(fileName, 1);
                }
                else {
                    // duplicate names get a counter before the extension
                    fileNameMap.put(fileName, ++fileNameCount);
                    int dot = fileName.lastIndexOf(".");
                    String name = dot == -1 ? fileName : fileName.substring(0, dot);
                    StringBuffer sb = new StringBuffer(name);
                    sb.append(" (");
                    sb.append(fileNameCount);
                    sb.append(")");
                    if (dot != -1) {
                        sb.append(".");
                        sb.append(getFileExtension(fileName));
                    }
                    fileName = sb.toString();
                }
                
                ZipEntry zipEntry = new ZipEntry(fileName);
                zipOut.putNextEntry(zipEntry);
                
                try (OutputStream ucOut =  new ByteArrayOutputStream();) {
                    // Each file is fully decrunched into memory before it is written into the zip
                    // entry.
                    AesEncrypter.fileUncrunch(downloadFileEntry.getKey(), ucOut);
                    ucOut.flush();
                    zipOut.write(((ByteArrayOutputStream)ucOut).toByteArray());
                    
                }catch(InvalidPathException ex){
                    logger.error(ex.getMessage());
                }
            }
        }
        catch (ZipException ze) {
            logger.error("Unable to generate zip file.",ze); 
            throw ze;
        }
        catch (IOException ioe) {
            logger.error("Unable to generate zip file.",ioe);
            throw ioe;
        }
        
        return zipFile;
    }
    
    public static String getFileExtension(String fileName) {
    	if (fileName.contains(".")) {
    		// Text after the last dot, in lower case: "Report.PDF" gives "pdf" and "a." gives "".
    		return fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
    	}
    	else {
    		return "";
    	}
    }
    
    public static String getFileNameWithoutExtension(String fileName) {
    	String extension = getFileExtension(fileName);
    	if (extension.equals("")) {
    		return fileName;
    	}
    	else {
    		return fileName.substring(0, fileName.lastIndexOf("."));
    	}
    }
    
    public static String getZipFileName(String fileName) {
    	String filename = nullToBlank(fileName).trim();
    	
    	String extension = getFileExtension(filename);
    	if (extension.equalsIgnoreCase("zip")) {
    		return filename;
    	}
    	else {
            // Avoids a doubled dot: "report." becomes "report.zip"; null or blank input becomes
            // ".zip".
            if (!filename.endsWith(".")) {
                filename += ".";
            }
    		filename += "zip";
    	}
    	return filename;
    }
    
    private static String nullToBlank(String s) {
    	if (s == null) {
    		return "";
    	}
    	return s;
    }



    /**
     * delete files that are older than the number of days specified and that contain
     * the 'contains' String. all files are deleted indepent of depth in actual file hierarchy
     *
     * @param targetDir the directory to start from
     * @param contains  only files that contain this string will be deleted
     * @param days      the files that are older than this number of days will be deleted
     */
    public static void deleteOldFiles(File targetDir, final String contains, final int days) {
        // Adds the given days to now, so the cutoff lies in the past only when days is negative.
        Date oldestAllowedFileDate = DateUtils.addDays(new Date(), days);
        logger.debug("deleting files prior to " + oldestAllowedFileDate + " containing " + contains + " from " + targetDir);
        // The null extension filter lets iterateFiles look at files of every type in all
        // subdirectories.
        Iterator<File> filesToDelete = FileUtils.iterateFiles(targetDir, new AgeFileFilter(oldestAllowedFileDate), null);
        while (filesToDelete.hasNext()) {
            File file = filesToDelete.next();
            if (file.getName().contains(contains)) {
                logger.debug("about to delete file " + file.getName());
                try {
                    FileUtils.forceDelete(file);
                } catch (IOException e) {
                    logger.error("Please manually delete this file", e);
                }
            }
        }
    }

    /**
     * build file name with current date stamp
     *
     * @param name       file name
     * @param type       file type, e.g. txt, .csv
     * @param dateFormat date format , e.g. : yyyy-MM-dd or ddMMyy
     * @return formatted fileName
     */
    public static String getFileNameWithCurrentDate(String name, String type, String dateFormat) {
        // Fails on a null or empty name; type is appended as given, with no dot added.
        Assert.hasLength(name, "name can't be null or empty");

        StringBuilder fileName = new StringBuilder();
        fileName.append(name);
        if (StringUtils.isNotEmpty(dateFormat)) {
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
            fileName.append(simpleDateFormat.format(date));
        }
        if (StringUtils.isNotEmpty(type)) {
            fileName.append(type);
        }
        return fileName.toString();
    }
}
