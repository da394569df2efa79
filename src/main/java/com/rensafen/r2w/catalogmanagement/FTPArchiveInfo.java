/*
 * Mutable holder of FTP connection details, with passive mode off by default.
 */
package com.rensafen.r2w.catalogmanagement;

public class FTPArchiveInfo {
	public String hostname;
	public String username;
	public String password;
	public boolean passiveMode = false;
	public String ftpTempDir;
}
