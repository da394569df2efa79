/*
 * Holds the state of one processed file: three yes/no flags for encryption, compression and
 * crunching, plus its size before and after. The filename is fixed by the constructor, while every
 * other field starts at false or 0 and changes only through its setter. toString renders each
 * field on its own "name = value" line for logging or display.
 */
package com.rensafen.utility;

public class CrunchedFileInfo {

    private boolean encrypted = false;
    private boolean compressed = false;
    private boolean crunched = false;
    private long originalFileSize = 0;
    private long crunchedFileSize = 0;
    /**
     * Set only by the constructor; there is no setter, so the name stays the same for the object's
     * lifetime.
     */
    private String filename = null;

    public CrunchedFileInfo(String filename) {
        this.filename = filename;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Uses the platform line separator, so the text matches the host's line endings.
        String newline = System.getProperty("line.separator");
        sb.append("filename = " + filename + newline);
        sb.append("compressed = " + compressed + newline);
        sb.append("encrypted = " + encrypted + newline);
        sb.append("crunched = " + crunched + newline);
        // Sizes print with a unit suffix, for example "originalFileSize = 2048 bytes".
        sb.append("originalFileSize = " + originalFileSize + " bytes" + newline);
        sb.append("crunchedFileSize = " + crunchedFileSize + " bytes" + newline);
        return sb.toString();
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCrunched() {
        return crunched;
    }

    public void setCrunched(boolean crunched) {
        this.crunched = crunched;
    }

    public long getOriginalFileSize() {
        return originalFileSize;
    }

    public void setOriginalFileSize(long originalFileSize) {
        this.originalFileSize = originalFileSize;
    }

    public long getCrunchedFileSize() {
        return crunchedFileSize;
    }

    public void setCrunchedFileSize(long crunchedFileSize) {
        this.crunchedFileSize = crunchedFileSize;
    }

    public String getFilename() {
        return filename;
    }
    
}
