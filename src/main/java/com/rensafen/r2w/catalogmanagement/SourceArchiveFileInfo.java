/*
 * Mutable holder for a source archive file's path, a method string and FTP login details.
 */
package com.rensafen.r2w.catalogmanagement;

public class SourceArchiveFileInfo {
	public String sourceArchiveFilePath;
	public String sourceArchiveFileMethod;
	public String sourceArchiveFTPHostname;
	public String sourceArchiveFTPUsername;
	public String sourceArchiveFTPPassword;
}
