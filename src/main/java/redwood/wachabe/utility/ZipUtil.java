package redwood.wachabe.utility;

import com.rensafen.r2w.infrastructure.exception.service.ZipFileException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writing zip files.
 */
public class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Creates the zip file and opens it for writing; the caller closes it.
     */
    public static ZipOutputStream createZipFile(String zipFilePath) throws ZipFileException {
        try {
            // FileOutputStream creates the file or truncates an existing one. A path that cannot
            // be opened fails with FileNotFoundException, which is passed on as ZipFileException.
            return new ZipOutputStream(new FileOutputStream(zipFilePath));
        } catch (IOException e) {
            throw new ZipFileException(e);
        }
    }

    /**
     * Adds the file of the folder to the zip, as an entry with the file's name.
     */
    public static void addToZip(String folder, String fileName, ZipOutputStream zip) throws ZipFileException {
        try {
            // Only the bare file name is stored, not the folder. Adding two files with the same
            // name fails with a duplicate-entry ZipException.
            zip.putNextEntry(new ZipEntry(fileName));
            // Files.copy leaves the zip stream open, so more entries can follow.
            Files.copy(new File(folder, fileName).toPath(), zip);
            zip.closeEntry();
        } catch (IOException e) {
            throw new ZipFileException(e);
        }
    }
}
