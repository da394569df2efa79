/*
 * Selects document versions of one catalog, copies their files out of the catalog's hive data
 * folder to an FTP server or a local path, updates each version's status, and records every action
 * in the archiver_log table; it also fetches an archived version back into the catalog temp
 * folder. An Archiver is built with a member, a catalog and an ArchiveType, then getFilesViaDate
 * or getFilesViaMark queries the catalog database and groups the matched paths by folder into an
 * ArchiveMatch. That match's ftpFiles or localCopy moves each file. For ARCHIVE it writes a .a2d
 * descriptor naming the target and sets the completed status, and deletes the original only after
 * a status re-read confirms the update. copyArchivedVersionToCatalogTempFolder reads those
 * descriptors to bring files back, and each database step opens and closes its own catalog
 * connection.
 */
package redwood.wachabe.archiver;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.infrastructure.exception.service.ArchiveFileNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.ArchiverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FTPConnectionException;
import com.rensafen.r2w.infrastructure.exception.service.FTPLoginException;
import com.rensafen.r2w.infrastructure.io.IOCloser;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DBHandler;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.FilePathValidator;
import com.rensafen.utility.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import redwood.wachabe.utility.DBUtil;

public class Archiver {

	private static Logger logger = LoggerFactory.getRegisteredLogger(Archiver.class,
		"(C) Copyright 2014 Example Software Ltd., Sampleton",
		"$Id$");

	/**
	 * Prefixes for the location text stored in archiver_log, joined as "FTP : " plus the host name
	 * or "LOCAL : " plus the archive path.
	 */
	private static final String ARCHIVE_TYPE_FTP = "FTP";
	private static final String ARCHIVE_TYPE_LOCAL = "LOCAL";

	/**
	 * Offset between a task's archiver_log value and its error counterpart; getErrorValue depends
	 * on each error constant sitting exactly ERROR_BASE above its task, e.g. BACKUP 2 and
	 * ERROR_BACKUP 1002.
	 */
	private static final int ERROR_BASE = 1000;

	/**
	 * Each constant carries the integer written to archiver_log.archiveaction and its display
	 * text. ARCHIVE and BACKUP also carry the version status that selects them (3 and 2) and the
	 * status set once done (1 and 0). The other constants hold -1 for both.
	 */
	public enum ArchiveType {
		ARCHIVE(0, "archive", 3, 1), VIEW(1, "view"),
		BACKUP(2, "backup", 2, 0), ERROR(3, "error (general)"),

		ERROR_ARCHIVE(ERROR_BASE, "error (archive)"), ERROR_VIEW(ERROR_BASE + 1, "error (view)"),
		ERROR_BACKUP(ERROR_BASE + 2, "error (backup)");

		private final int valueForArchiverLog;
		private final String valueForToString;
				/*
				* used to indicate that files that must be archived have been marked with this value
				*/
		private int markStatus;
		/**
		 * Status written to version.status after a file has been copied out; -1 means this action
		 * has none.
		 */
		private int completedStatus;

		ArchiveType(final int newValueForArchiverLog,
			final String newValueForToString,
			final int newMark,
			final int newCompletedStatus) {

			valueForArchiverLog = newValueForArchiverLog;
			valueForToString = newValueForToString;
			markStatus = newMark;
			completedStatus = newCompletedStatus;
		}

		/**
		 * Used by actions that never select or complete versions; the -1 values make getMarkStatus
		 * and getCompletedStatus throw.
		 */
		ArchiveType(final int newValueForArchiverLog,
			final String newValueForToString) {
			this(newValueForArchiverLog, newValueForToString, -1, -1);
		}

		public int getValueForArchiverLog() {
			return valueForArchiverLog;
		}

		@Override
		public String toString() {
			return valueForToString;
		}

		/**
		 * Adds ERROR_BASE to this constant's log value and scans all constants for a match.
		 * ARCHIVE 0 gives 1000, which is ERROR_ARCHIVE. ERROR 3 gives 1003, which matches nothing,
		 * so the result falls back to ERROR, as it does for every error constant.
		 */
		public ArchiveType getErrorValue() {
			final int value = valueForArchiverLog + Archiver.ERROR_BASE;
			final ArchiveType[] values = values();
			for (int i = 0; i < values.length; i++) {
				if (values[i].valueForArchiverLog == value) {
					return values[i];
				}
			}
			return ArchiveType.ERROR;
		}

		/**
		 * Builds one SQL CASE expression over the given alias that turns each archiveaction
		 * integer back into its display text. For alias "l" it begins "(case l.archiveaction when
		 * 0 then 'archive' " and ends with "else 'unknown' end)".
		 */
		public static String getSQLCase(final String aliasName) {
			final ArchiveType[] values = values();
			final StringBuffer sb = new StringBuffer();
			sb.append("(case " + aliasName + ".archiveaction ");
			for (int i = 0; i < values.length; i++) {
				sb.append("   when " + values[i].getValueForArchiverLog()
					+ " then '" + values[i].toString() + "' ");
			}
			sb.append("   else 'unknown' end)");
			return sb.toString();
		}

		/**
		 * Throws for VIEW and every error constant, so selecting files by mark only works for
		 * ARCHIVE and BACKUP.
		 */
		public int getMarkStatus() {
			if (markStatus == -1) {
				throw new RuntimeException("No mark status for " + toString());
			}
			return markStatus;
		}

		public int getCompletedStatus() {
			if (completedStatus == -1) {
				throw new RuntimeException("No completed status for " + toString());
			}
			return completedStatus;
		}
	}

	/**
	 * Set once by the constructor. task chooses the branch taken in updateHiveAndDatabase and the
	 * action logged. member's id goes into every archiver_log row, and catalog supplies the hive
	 * paths and the database connection.
	 */
	private ArchiveType task;
	private MemberBO member;
	private CatalogBO catalog;

	/**
	 * Only logs and stores its arguments; nothing is checked or opened until a query method runs.
	 */
	public Archiver(final MemberBO newMember,
		final CatalogBO newCatalog,
		final ArchiveType newArchive) throws ArchiverServiceException {
		logger.info("Starting task=" + newArchive);

		member = newMember;
		catalog = newCatalog;
		task = newArchive;
	}

	/**
	 * Inner, non-static class, so its methods read the enclosing task, catalog and member.
	 * folderFileMap maps a folder path relative to the hive data folder ("" for root-level files)
	 * to file names in it. versionIds maps "folder/file" to the version id. Only the two query
	 * methods construct it.
	 */
	public class ArchiveMatch {
		private Map<String, List<String>> folderFileMap;
		private Map<String, Integer> versionIds;

		private ArchiveMatch(final Map<String, List<String>> newFolderFileMap, final Map<String, Integer> newVersionIds) {

			folderFileMap = newFolderFileMap;
			versionIds = newVersionIds;
		}

		/**
		 * Opens one FTP session, logs in and switches to binary. For each folder it descends into
		 * the matching remote directory chain, creating it as needed, stores each file there under
		 * its bare name, then climbs back up. Errors on a single file or folder are reported and
		 * the loop goes on. A connect or login failure, or any other exception outside the loops,
		 * is wrapped in ArchiverServiceException.
		 */
		public void ftpFiles(final String username,
			final String password,
			final String hostname) throws ArchiverServiceException {

			try {
				logger.info("Starting ftp of files: numFiles=" + folderFileMap.size()
					+ ", hostname='" + hostname
					+ "', username='" + username
					+ "'");

				FTPClient ftp = new FTPClient();
				ftp.connect(hostname);
				// Holds -1 until a file has been stored and its id looked up; every error report
				// uses whatever value it holds at that moment.
				Integer versionId = new Integer(-1);

				// connect() leaves the server's greeting reply; anything but a 2xx code
				// disconnects and throws, and the outer catch wraps it.
				int reply = ftp.getReplyCode();
				if (!FTPReply.isPositiveCompletion(reply)) {
					ftp.disconnect();
					throw new FTPConnectionException();
				}

				if (!ftp.login(username, password)) {
					throw new FTPLoginException(username);
				}

				// binary mode for ftp
				ftp.setFileType(FTP.BINARY_FILE_TYPE);

				final Iterator<Entry<String, List<String>>> it = folderFileMap.entrySet().iterator();
				while (it.hasNext()) {
					String folderName = null;
					// The same location text is logged for every file of this run, since all go to
					// one host.
					final String location = ARCHIVE_TYPE_FTP + " : " + hostname;
					try {
						final Entry<String, List<String>> entry = it.next();
						folderName = entry.getKey();
						final List<String> fileNameList = entry.getValue();
						// A blank folder name stands for root-level files; makeDir stays true and
						// they are stored in the login directory.
						boolean makeDir = true;
						if (!StringUtil.isBlank(folderName)) {
							// create directory folderName
							makeDir = makeDirectoryFtp(ftp, folderName);
						}
						if (makeDir) {
							logger.debug("FTP make directory='" + folderName + "', succeeded=" + makeDir);
							final Iterator<String> it2 = fileNameList.iterator();
							while (it2.hasNext()) {
								String fileName = null;
								try {
									fileName = it2.next();

									//Set up the file to be ftp'd
									final String hiveLocation = catalog.getHive();
									final String pathToHive = hiveLocation + File.separator + "data";
									logger.debug("Path to Hive - " + pathToHive);

									final File original = new File(hiveLocation + File.separator + "data"
										+ File.separator + folderName + File.separator + fileName);
									final FileInputStream fis = new FileInputStream(original);
									boolean ftpResult;
									try {
										// Only the bare name is sent because makeDirectoryFtp has
										// already made the folder the working directory. The
										// stream is closed in finally even if storeFile throws.
										ftpResult = ftp.storeFile(fileName, fis);
									}
									finally {
										IOCloser.close(fis);
									}

									// A false return from storeFile is reported without an
									// exception; only a stored file gets a descriptor and a
									// database update.
									if (ftpResult) {
										String a2d = null;
										if (task == ArchiveType.ARCHIVE) {
											a2d = createA2DFTP(username, password, hostname);
										}
										// Must match the key format the query methods build:
										// "reports/2014" and "a.pdf" give "reports/2014/a.pdf",
										// and a root file "a.pdf" gives "/a.pdf".
										final String key = folderName + "/" + fileName;
										versionId = versionIds.get(key);
										updateHiveAndDatabase(versionId, location, pathToHive, folderName, fileName, original, a2d);
									}
									else {
										reportArchiveError("Error in FTP store operation", null, versionId, location, folderName, fileName);
									}

								}
								catch (final Exception e) {
									reportArchiveError("Error in file operation", e, versionId, location, folderName, fileName);
								}
							}

							// Climbs back one level per path segment, so the next folder starts
							// from the login directory; "a/b/c" splits into 3 segments and runs
							// changeToParentDirectory three times.
							final String[] folders = folderName.split("/");
							final int n = folders.length;
							for (int i = 0; i < n; i++) {
								ftp.changeToParentDirectory();
							}
						}
						else {
							// A folder whose directories cannot be made or entered is skipped
							// whole, with one error that names no file.
							reportArchiveError("FTP make directory failed. Will skip "
								+ task
								+ " process for this folder.", null, versionId, location, folderName, null);
						}
					}
					catch (final Exception e) {
						reportArchiveError("Error in folder operation", e, versionId, location, folderName, null);
					}
				}
				// Logout failures are ignored so that disconnect still runs.
				try {
					ftp.logout();
				}
				catch (final Exception e) {
					// ignore logout failures
				}
				ftp.disconnect();

				logger.debug("finished ftp stage");

			}
			catch (final Exception e) {
				throw new ArchiverServiceException(e);
			}
		}

		/**
		 * Builds the descriptor <archive><target type="ftp"> holding username, the Base64 form of
		 * the password and hostname. copyArchivedVersionToCatalogTempFolder reads these same
		 * element names and Base64-decodes the password.
		 */
		private String createA2DFTP(final String username,
			final String password,
			final String hostname) throws IOException {

			final Element archiveElement = new Element("archive");
			final Element targetElement = new Element("target");
			targetElement.setAttribute("type", "ftp");
			final Element usernameElement = new Element("username");
			usernameElement.setText(username);
			final Element passwordElement = new Element("password");
			passwordElement.setText(new String(Base64.encodeBase64(password.getBytes())));
			final Element hostnameElement = new Element("hostname");
			hostnameElement.setText(hostname);

			targetElement.addContent(usernameElement);
			targetElement.addContent(passwordElement);
			targetElement.addContent(hostnameElement);
			archiveElement.addContent(targetElement);

			final StringWriter sw = new StringWriter();
			new XMLOutputter().output(archiveElement, sw);
			return sw.toString();
		}

		/**
		 * Trims the archive path, then for each folder creates <archivePath>/<folder>. For each
		 * file it skips a missing original, deletes an existing copy, copies, and checks that the
		 * copy exists with the original's length. Each failed check is reported and moves on to
		 * the next file. Only a file passing all of them gets its descriptor and database update.
		 */
		public void localCopy(String archivePath) throws IOException {
			archivePath = archivePath.trim();
			
			logger.info("Starting local copy of files: numFiles=" + folderFileMap.size() + ", archivePath='" + archivePath + "'");
			final Iterator<Entry<String, List<String>>> it = folderFileMap.entrySet().iterator();
			while (it.hasNext()) {
				String folderName = null;
				// Reset to -1 for each folder and set only after a file passes every check, so
				// errors before that carry -1 or the previous file's id.
				Integer versionId = new Integer(-1);
				final String location = ARCHIVE_TYPE_LOCAL + " : " + archivePath;
				try {
					final Entry<String, List<String>> entry = it.next();
					folderName = entry.getKey();
					final List<String> fileNameList = entry.getValue();

					// Create directories
					logger.debug("Creating the folder structure under the " + task + " location");
					final File file = new File(archivePath + File.separator + folderName);
					FileUtil.createDirectory(file);

					// Existence is checked after createDirectory. The throw is caught by the
					// folder-level catch below, so the folder's files are skipped and one folder
					// error is logged.
					if (!file.exists()) {
						logger.error("Error creating the '" + folderName + "' folder under the " + task + " location: " + archivePath);
						throw new IOException("Error creating the '" + folderName + "' folder under the " + task + " location: " + archivePath);
					}

					final String hiveLocation = catalog.getHive();
					final String pathToHive = hiveLocation + File.separator + "data";

					logger.debug("Path to Hive - " + pathToHive);

					// Copy over files	
					final Iterator<String> it2 = fileNameList.iterator();
					while (it2.hasNext()) {
						String fileName = null;
						try {
							fileName = it2.next();

							final File original = new File(pathToHive + File.separator + folderName + File.separator + fileName);
							final File copyAtArchiveLocation = new File(archivePath + File.separator + folderName + File.separator + fileName);

							if (!original.exists()) {
								reportArchiveError("Unable to copy original='" + original.getAbsolutePath() + ", it does not exist", null,
									versionId, location, folderName, fileName);
								continue;
							}

							// if file exists in location remove it
							if (copyAtArchiveLocation.exists()) {
								logger.debug("Copy at destination='" + copyAtArchiveLocation.getAbsolutePath() + "' exists, deleting");
								if (!copyAtArchiveLocation.delete()) {
									reportArchiveError("Unable to delete destination='" + copyAtArchiveLocation.getAbsolutePath() + "'", null,
										versionId, location, folderName, fileName);
								}
							}

							try {
								FileUtils.copyFile(original, copyAtArchiveLocation);
							}
							catch (final Exception e) {
								reportArchiveError("Unable to copy original='" + original.getAbsolutePath() + "' to " + task
									+ " destination='" + copyAtArchiveLocation.getAbsolutePath() + "'", e, versionId, location, folderName, fileName);
								continue;
							}

							if (!copyAtArchiveLocation.exists()) {
								reportArchiveError("Error copying original='" + original.getAbsolutePath() + "' to " + task
									+ " destination='" + copyAtArchiveLocation.getAbsolutePath() + "', destination file does not exist", null, versionId,
									location, folderName, fileName);
								continue;
							}

							// Equal lengths stand as proof of a complete copy. An original of 2048
							// bytes copied as 1024 is reported and left in place with no status
							// change.
							if (original.length() != copyAtArchiveLocation.length()) {
								reportArchiveError("Error copying original='" + original.getAbsolutePath() + "' to " + task
									+ " destination='" + copyAtArchiveLocation.getAbsolutePath() + "'," + "originalSize=" + original.length()
									+ " destinationSize=" + copyAtArchiveLocation.length(), null, versionId, location, folderName, fileName);
								continue;
							}

							String a2d = null;
							if (task == ArchiveType.ARCHIVE) {
								a2d = createA2DLocal(archivePath);
							}
							final String key = folderName + "/" + fileName;
							versionId = versionIds.get(key);
							updateHiveAndDatabase(versionId, location, pathToHive, folderName, fileName, original, a2d);
						}
						catch (final Exception e) {
							reportArchiveError("Error in local file operation", e, versionId, location, folderName, fileName);
						}
					}
				}
				catch (final Exception e) {
					reportArchiveError("Error in local folder operation", e, versionId, location, folderName, null);
				}
			}

		}

		/**
		 * Builds <archive><target type="local"><path>, holding only the archive root; retrieval
		 * appends the file's relative path to it.
		 */
		private String createA2DLocal(final String archivePath) throws IOException {
			final Element archiveElement = new Element("archive");
			final Element targetElement = new Element("target");
			targetElement.setAttribute("type", "local");
			final Element pathElement = new Element("path");
			pathElement.setText(archivePath);

			targetElement.addContent(pathElement);
			archiveElement.addContent(targetElement);

			final StringWriter sw = new StringWriter();
			new XMLOutputter().output(archiveElement, sw);
			return sw.toString();
		}

		private void writeA2D(final String pathToHive,
			final String folderName,
			final String fileName,
			final String content) throws IOException {

			final File a2dFile = new File(pathToHive + File.separator + folderName + File.separator + fileName + ".a2d");
			final FileWriter fw = new FileWriter(a2dFile);
			try {
				fw.write(content);
			}
			finally {
				IOCloser.close(fw);
			}
		}

		/**
		 * For ARCHIVE the steps run in order: write descriptor, set completed status, re-read
		 * status, delete original only if it matches. A failed database step thus leaves the
		 * original in place. Every other task only sets the completed status, and a task without
		 * one throws, which the caller's per-file catch reports. Both branches finish with a log
		 * entry for the task.
		 */
		private void updateHiveAndDatabase(final Integer versionId,
			final String location,
			final String pathToHive,
			final String folderName,
			final String fileName,
			final File original,
			final String a2d) throws IOException, ArchiverServiceException {

			if (task == ArchiveType.ARCHIVE) {
				//Write the contents into the a2d file
				writeA2D(pathToHive, folderName, fileName, a2d);

				// Set version status = archived
				updateVersionStatus(task.getCompletedStatus(), versionId.intValue());

				// re-read version status, in case delete fails
				final int versionStatusAfterUpdate = getVersionStatus(versionId.intValue());
				// getVersionStatus returns -1 for a missing row, which never equals a completed
				// status, so the original is then kept.
				if (versionStatusAfterUpdate == task.getCompletedStatus()) {
					logger.debug("Successfully archived fileName='" + fileName + "'");
					// Delete original file
					if (!original.delete()) {
						reportArchiveError("Unable to delete original file", null, versionId, location, folderName, fileName);
					}
					else {
						logger.debug("Successfully deleted fileName='" + fileName + "'");
					}
				}

				// Logged as a completed ARCHIVE even when the delete failed; that failure adds its
				// own error entry.
				logArchive(task, versionId.intValue(), location);
			}
			else
			// if it is backup
			{
				// Set version status = backup
				updateVersionStatus(task.getCompletedStatus(), versionId.intValue());
				logger.debug("Successfully backed up fileName='" + fileName + "'");
				logArchive(task, versionId.intValue(), location);
			}
		}
	}

	/**
	 * Turns four comma-separated filter lists into a WHERE tail appended to the base date query,
	 * one "?" per non-blank term. Titles and extensions to include are joined with OR, and those
	 * to exclude with AND. A term containing "*" and longer than one character becomes LIKE or NOT
	 * LIKE with "*" bound as "%". The binding loops later must repeat these exact tests in this
	 * order so the parameters line up.
	 */
	public ArchiveMatch getFilesViaDate(final Date beginDate, final Date endDate, final String includes, final String excludes, final String includeType, final String excludeType) throws ArchiverServiceException {

		logger.info("Marking files via date: beginDate=" + beginDate
			+ ", endDate=" + endDate
			+ ", includes='" + includes
			+ "', excludes='" + excludes
			+ ", includeType='" + includeType
			+ "', excludeType='" + excludeType + "'");

		R2WConnection con = null;
		PreparedStatement ps = null;
		final Map<String, List<String>> folderFileMap = new HashMap<>();
		final Map<String, Integer> versionIds = new HashMap<>();

		List<String> myList = new ArrayList<>();

		// An empty list splits to one blank term, which adds no condition.
		final String[] inc = includes.split(",");
		final String[] exc = excludes.split(",");
		final String[] incT = includeType.split(",");
		final String[] excT = excludeType.split(",");
		// Each group that adds terms is closed with ") AND". The endsWith(" AND") checks below
		// tell whether the preceding group opened a parenthesis.
		String where = " AND";
		String inT;
		int n = inc.length;
		// Includes "rep*, budget" add "( v.title LIKE ?  OR v.title = ? ", later bound to "rep%"
		// and "budget". A lone "*" adds nothing, so it matches every title.
		for (int i = 0; i < n; i++) {
			final String in = inc[i].trim();
			if (in.indexOf("*") != -1 && in.length() != 1) {
				if (i == 0) {
					where += "( v.title LIKE ? ";
				}
				else {
					where += " OR v.title LIKE ?";
				}
			}
			else
			if ((in.indexOf("*") == -1 || in.length() != 1) && !in.trim().equals("")) {
				if (i == 0) {
					where += "( v.title = ? ";
				}
				else {
					where += " OR v.title = ? ";
				}
			}
		}

		if (!where.equals(" AND")) {
			where += ") AND";
		}

		// Extension includes are always exact matches, bound in lowercase.
		n = incT.length;
		for (int i = 0; i < n; i++) {
			inT = incT[i].trim();

			if (!inT.trim().equals("")) {
				if (i == 0) {
					where += "( d.extension = ? ";
				}
				else {
					where += " OR d.extension = ? ";
				}
			}
		}
		if (!where.endsWith(" AND")) {
			where += ") AND";
		}
		// Title excludes are always inequality tests; an asterisk here is bound literally.
		n = exc.length;
		for (int i = 0; i < n; i++) {
			final String ex = exc[i].trim();

			if (!ex.trim().equals("")) {
				if (i == 0) {
					where += " ( v.title != ? ";
				}
				else {
					where += " AND v.title != ? ";
				}
			}
		}

		if (!where.endsWith(" AND")) {
			where += ") AND";
		}

		// Extension excludes with a wildcard become NOT LIKE and are bound as given. Exact ones
		// use != and are bound in lowercase.
		n = excT.length;
		for (int i = 0; i < n; i++) {
			final String exT = excT[i].trim();

			if (exT.indexOf("*") != -1 && exT.length() != 1) {
				if (i == 0) {
					where += "( d.extension NOT LIKE ? ";
				}
				else {
					where += " AND d.extension NOT LIKE ? ";
				}
			}
			else
			if ((exT.indexOf("*") == -1 || exT.length() != 1) && !exT.trim().equals("")) {
				if (i == 0) {
					where += " ( d.extension != ? ";
				}
				else {
					where += " AND d.extension != ? ";
				}
			}
		}

		if (!where.endsWith(" AND")) {
			where += ") AND";
		}

		// Drops the trailing "AND". With no filters at all the tail " AND" becomes " ", leaving
		// the base query unchanged.
		if (where.endsWith("AND")) {
			where = where.substring(0, where.length() - 3);
		}

		try {
			con = getConnection();
			// The base query holds the two date placeholders, so filter values start at parameter
			// 3.
			ps = con.prepareStatement(filesForArchivingViaDate + where);

			logger.debug(filesForArchivingViaDate + where);

			// Dates are bound as dd-MMM-yy text in the default locale, with " 11:59:59 PM"
			// appended to the end date so that its whole day is included.
			String sBeginDate = resolveDate(beginDate);
			String sEndDate = resolveDate(endDate);
			sEndDate = sEndDate + " 11:59:59 PM";
			int paramIndex = 1;
			ps.setString(paramIndex++, sBeginDate);
			ps.setString(paramIndex++, sEndDate);

			// Mirrors the clause-building loops; any change to a condition there must be made here
			// too.
			n = inc.length;
			for (int i = 0; i < n; i++) {
				String in = inc[i].trim();
				if (in.indexOf("*") != -1 && in.length() != 1) {
					in = in.replaceAll("\\*", "%");
					ps.setString(paramIndex++, in);
				}
				else
				if ((in.indexOf("*") == -1 || in.length() != 1) && !in.trim().equals("")) {
					ps.setString(paramIndex++, in);
				}
			}

			n = incT.length;
			for (int i = 0; i < n; i++) {
				inT = incT[i].trim();

				if (!inT.trim().equals("")) {
					ps.setString(paramIndex++, inT.toLowerCase());
				}
			}

			n = exc.length;
			for (int i = 0; i < n; i++) {
				final String ex = exc[i].trim();
				if (!ex.trim().equals("")) {
					ps.setString(paramIndex++, ex);
				}
			}

			n = excT.length;
			for (int i = 0; i < n; i++) {
				String exT = excT[i].trim();

				if (exT.indexOf("*") != -1 && exT.length() != 1) {
					exT = exT.replaceAll("\\*", "%");
					ps.setString(paramIndex++, exT);
				}
				else
				if ((exT.indexOf("*") == -1 || exT.length() != 1) && !exT.trim().equals("")) {
					ps.setString(paramIndex++, exT.toLowerCase());
				}
			}

			final ResultSet rs = ps.executeQuery();
			while (rs.next()) {

				final Integer versionId = new Integer(rs.getInt(1));

				final String filePath = rs.getString(2);
				logger.debug(filePath);
				
				// Splits the stored path at its last "/": "a/b/c.doc" gives folder "a/b" and file
				// "c.doc", while "c.doc" gives folder "" and file "c.doc".
				final int idx = filePath.lastIndexOf("/");
				String folderPath = "";
				String fileName = "";
				if (idx < 0) {
					fileName = filePath;
				}
				else {
					folderPath = filePath.substring(0, idx);
					fileName = filePath.substring(idx + 1);
				}

				if (!folderFileMap.containsKey(folderPath)) {
					folderFileMap.put(folderPath, new ArrayList<>());
				}
				// Key format read back by ftpFiles and localCopy to find the version id.
				versionIds.put(folderPath + "/" + fileName, versionId);

				myList = folderFileMap.get(folderPath);
				myList.add(fileName);
			}
		}
		catch (final SQLException e) {
			logger.error("Unexpected SQL Exception", e);
			throw new ArchiverServiceException(e);
		}
		finally {
			DBUtil.quietClose(ps, con);
		}

		logger.debug(myList.size() + " files found to " + task);
		return new ArchiveMatch(folderFileMap, versionIds);
	}

	/**
	 * Selects every document whose version status equals this task's mark status, 3 for ARCHIVE or
	 * 2 for BACKUP, grouped the same way as getFilesViaDate. A task without a mark status throws a
	 * RuntimeException before the query runs.
	 */
	public ArchiveMatch getFilesViaMark() throws ArchiverServiceException {
		logger.info("Marking files via mark.");
		R2WConnection con = null;
		PreparedStatement ps = null;
		final Map<String, List<String>> folderFileMap = new HashMap<>();
		final Map<String, Integer> versionIds = new HashMap<>();

		try {
			con = getConnection();
			ps = con.prepareStatement(filesForArchivingViaMark);
			ps.setInt(1, task.getMarkStatus());
			final ResultSet rs = ps.executeQuery();
			while (rs.next()) {

				final Integer versionId = new Integer(rs.getInt(1));
				final String filePath = rs.getString(2);
				logger.debug(filePath);
				
				final int idx = filePath.lastIndexOf("/");
				String folderPath = "";
				String fileName = "";
				if (idx < 0) {
					fileName = filePath;
				}
				else {
					folderPath = filePath.substring(0, idx);
					fileName = filePath.substring(idx + 1);
				}

				List<String> myList;
				if (!folderFileMap.containsKey(folderPath)) {
					myList = new ArrayList<>();
					folderFileMap.put(folderPath, myList);
				}

				myList = folderFileMap.get(folderPath);
				myList.add(fileName);

				versionIds.put(folderPath + "/" + fileName, versionId);
			}
		}
		catch (final SQLException e) {
			logger.error("Unexpected SQL Exception", e);
			throw new ArchiverServiceException(e);
		}
		finally {
			DBUtil.quietClose(ps, con);
		}

		logger.debug(folderFileMap.values().size() + " files found to " + task);
		return new ArchiveMatch(folderFileMap, versionIds);
	}

	/**
	 * Opens its own connection per call and does not read the affected-row count. For ARCHIVE the
	 * re-read through getVersionStatus is what confirms the change.
	 */
	private void updateVersionStatus(final int mark, final int versionId) throws ArchiverServiceException {
		R2WConnection con = null;
		PreparedStatement ps = null;
		logger.debug("updateVersionStatus mark=" + mark + ", version=" + versionId);
		try {
			con = getConnection();
			ps = con.prepareStatement(updateVersionStatus);
			ps.setInt(1, mark);
			ps.setInt(2, versionId);
			ps.executeUpdate();
		}
		catch (final SQLException e) {
			logger.error("Unexpected SQL Exception", e);
			throw new ArchiverServiceException(e);
		}
		finally {
			DBUtil.quietClose(ps, con);
		}
	}

	/**
	 * Returns -1 when the version row is missing.
	 */
	private int getVersionStatus(final int versionId) throws ArchiverServiceException {
		R2WConnection con = null;
		PreparedStatement ps = null;
		logger.debug("getVersionStatus version=" + versionId);
		try {
			con = getConnection();
			ps = con.prepareStatement(getVersionStatus);
			ps.setInt(1, versionId);
			final ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				return (-1);
			}
			return (rs.getInt(1));
		}
		catch (final SQLException e) {
			logger.error("Unexpected SQL Exception", e);
			throw new ArchiverServiceException(e);
		}
		finally {
			DBUtil.quietClose(ps, con);
		}
	}

	/**
	 * Gets a connection to this catalog's database from the shared DBHandler and wraps any
	 * failure; every caller closes it with DBUtil.quietClose.
	 */
	private R2WConnection getConnection() throws ArchiverServiceException {
		R2WConnection con = null;
		try {
			final DBHandler handler = ManagerFactoryImpl.getInstance().getDBHandler();
			con = handler.getCatalogConnection(catalog.getId());
		}
		catch (final Exception e) {
			logger.error("Exception getting connection in ArchiverService for catalogName='" + catalog.getName() + "'", e);
			throw new ArchiverServiceException(e);
		}
		return con;
	}

	/**
	 * An empty id list returns an empty map without connecting. Otherwise one prepared statement
	 * is reused, clearing its parameters per id. Only versions with status 1, ARCHIVE's completed
	 * status, yield rows, collected as version id to stored file paths.
	 */
	private Map<Integer, List<String>> getFilesForRetrieval(final List<Integer> versionIds) throws ArchiverServiceException {
		final Map<Integer, List<String>> fileForRetrievalMap = new HashMap<>();
		if (versionIds.size() > 0) {
			R2WConnection con = null;
			PreparedStatement ps = null;
			try {

				con = getConnection();
				ps = con.prepareStatement(getFilesForRetrievalByVerId);

				final Iterator<Integer> it = versionIds.iterator();
				while (it.hasNext()) {
					final Integer id = it.next();
					ps.clearParameters();
					ps.setInt(1, id.intValue());
					final ResultSet rs = ps.executeQuery();
					while (rs.next()) {
						final Integer versionId = new Integer(rs.getInt(1));
						if (!fileForRetrievalMap.containsKey(versionId)) {
							fileForRetrievalMap.put(versionId, new ArrayList<>());
						}

						fileForRetrievalMap.get(versionId).add(rs.getString(2));
					}
				}
			}
			catch (final SQLException e) {
				throw new ArchiverServiceException(e);
			}
			finally {
				DBUtil.quietClose(ps, con);
			}
		}
		return fileForRetrievalMap;
	}

	/**
	 * For each stored path of the version it reads the .a2d descriptor, copies the archived file
	 * from its local path or FTP host into the catalog temp folder at the same relative path, and
	 * then logs one VIEW entry. A version not in status 1 yields no paths, so nothing is copied or
	 * logged. A missing archived file throws ArchiveFileNotFoundException.
	 */
	public void copyArchivedVersionToCatalogTempFolder(final int retrieveVersionId) throws ArchiverServiceException,
		ArchiveFileNotFoundException {

		final Map<Integer, List<String>> filesForRetrieval = getFilesForRetrieval(Collections.singletonList(Integer.valueOf(retrieveVersionId)));

		final SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities or DTDs in archive descriptors
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		final String hiveDataPath = catalog.getCatalogDataFolder() + File.separator;
		final String hiveTempPath = catalog.getCatalogTempFolder() + File.separator;

		String location = null;

		// Both folders are validated before any file is touched; a failure throws with no cause
		// attached.
		if (!FilePathValidator.isValidPath(hiveDataPath)) {
			logger.error("Hive data path is not valid.");
			throw new ArchiverServiceException((Exception) null);
		}
		if (!FilePathValidator.isValidPath(hiveTempPath)) {
			logger.error("Hive temp path is not valid.");
			throw new ArchiverServiceException((Exception) null);
		}
		try {
			final Iterator<Integer> it = filesForRetrieval.keySet().iterator();
			while (it.hasNext()) {
				final Integer versionId = it.next();
				final List<String> filePathList = filesForRetrieval.get(versionId);
				final Iterator<String> it2 = filePathList.iterator();
				while (it2.hasNext()) {
					final String fileForRetrieval = it2.next();

					//Read XML Block
					File archiveXMLFile = new File(hiveDataPath + fileForRetrieval + ".a2d");
					// rename the appropriate file if it is not already done.
					//
					if (!archiveXMLFile.exists()) {
						final File pointerFile = new File(hiveDataPath + fileForRetrieval);
						if (pointerFile.exists()) {
							pointerFile.renameTo(archiveXMLFile);
							archiveXMLFile = new File(hiveDataPath + fileForRetrieval + ".a2d");
						}
					}

					// The temp copy keeps the stored relative path under the temp folder.
					final File archiveTempFile = new File(hiveTempPath + fileForRetrieval);

					final FileInputStream fis = new FileInputStream(archiveXMLFile);
					final Document archiveXML;
					try {
						archiveXML = builder.build(fis);
					}
					finally {
						IOCloser.close(fis);
					}

					final Element archiveElement = archiveXML.getRootElement();

					// A descriptor may hold its target in this fixed namespace. useNamespace
					// records which form was found, and that also changes how the path is read
					// below.
					final Namespace n = Namespace.getNamespace("www.rensafen.com/migration/r2dtype");
					boolean useNamespace = false;
					Element targetElement = archiveElement.getChild("target");

					// fall back to the namespaced target element
					if (targetElement == null) {
						useNamespace = true;
						targetElement = archiveElement.getChild("target", n);
					}

					// Any type other than "ftp" is treated as a local archive.
					final String method = targetElement.getAttribute("type").getValue();

					if (!method.equals("ftp")) {
						String archivePath = null;
						if (useNamespace) {
							archivePath = targetElement.getChildText("path", n);
						}
						else {
							archivePath = targetElement.getChildText("path");
						}

						File archivedFile = null;
						// A namespaced descriptor holds the archived file's full path, while a
						// plain one holds the archive root written by createA2DLocal, to which the
						// relative path is added.
						if (useNamespace) {
							archivedFile = new File(archivePath);
						}
						else {
							archivedFile = new File(archivePath + File.separator + fileForRetrieval);
						}

						// check if the target path exists
						if (archivedFile.exists()) {
							archiveTempFile.getParentFile().mkdirs();
							FileUtils.copyFile(archivedFile, archiveTempFile);
							location = ARCHIVE_TYPE_LOCAL + " : " + archivePath;
						}
						else {
							throw ArchiveFileNotFoundException.newInstance(archivedFile);
						}
					}
					else{
						String username = null;
						String password = null;
						String hostname = null;

						if (useNamespace) {
							username = targetElement.getChildText("username", n);
							// Reverses the Base64 encoding applied in createA2DFTP.
							password = new String(Base64.decodeBase64(targetElement.getChildText("password", n).getBytes()));								
							hostname = targetElement.getChildText("hostname", n);
						}
						else {
							username = targetElement.getChildText("username");
							password = new String(Base64.decodeBase64(targetElement.getChildText("password").getBytes()));
							hostname = targetElement.getChildText("hostname");
						}						

						final FTPClient ftp = new FTPClient();

						ftp.connect(hostname);
						final int reply = ftp.getReplyCode();

						if (!FTPReply.isPositiveCompletion(reply)) {
							ftp.disconnect();
							throw new ArchiverServiceException(new FTPConnectionException());
						}

						if (!ftp.login(username, password)) {
							ftp.disconnect();
							throw new ArchiverServiceException(new FTPLoginException(username));
						}

						ftp.setFileType(FTP.BINARY_FILE_TYPE);

						// A null name means some remote directory was missing; retrieved then
						// stays false and the method throws after logging out.
						final String fileName = changeDirFtp(ftp, fileForRetrieval);
						boolean retrieved = false;
						if (fileName != null) {
							archiveTempFile.getParentFile().mkdirs();
							final FileOutputStream fos = new FileOutputStream(archiveTempFile);
							try {
								retrieved = ftp.retrieveFile(fileName, fos);
								fos.flush();
							}
							finally {
								IOCloser.close(fos);
							}
						}

						ftp.logout();

						ftp.disconnect();

						if (!retrieved) {
							throw ArchiveFileNotFoundException.newInstance(new File(fileForRetrieval));
						}

						location = ARCHIVE_TYPE_FTP + " : " + hostname;
					}
				}

				// One VIEW entry per version, logged after all its files, with the location of the
				// last file copied.
				logArchive(ArchiveType.VIEW, versionId.intValue(), location);
			}
		}
		catch (final JDOMException e) {
			throw new ArchiverServiceException(e);
		}
		catch (final IOException e) {
			throw new ArchiverServiceException(e);
		}
	}

	/**
	 * Enters each directory of the path in turn and returns the last segment: "a/b/c.doc" runs cd
	 * a and cd b, then returns "c.doc". A path without "/" is returned as is with no directory
	 * change. It returns null as soon as one directory cannot be entered.
	 */
	private String changeDirFtp(final FTPClient ftp, final String fileForRetrieval) throws IOException {
		String fileName = null;
		final String[] components = fileForRetrieval.split("/");
		if (components.length > 1) {
			final int n = components.length - 1;
			for (int i = 0; i < n; i++) {

				// if dir does not exist, return null;
				final boolean res = ftp.changeWorkingDirectory(components[i]);
				if (!res) {
					return null;
				}
			}
			fileName = components[components.length - 1];

		}
		else {
			fileName = fileForRetrieval;
		}
		return fileName;
	}

	/**
	 * For each segment it tries to enter the directory, or else creates it and enters it. On a
	 * failed create it climbs back the i levels already entered and returns false, so the working
	 * directory is back where it started. For "a/b" with only a present it enters a, creates and
	 * enters b, and returns true inside a/b.
	 */
	private boolean makeDirectoryFtp(final FTPClient ftp, final String folderName) throws IOException {
		boolean res = false;
		String f = null;
		final String[] folders = folderName.split("/");
		final int n = folders.length;
		for (int i = 0; i < n; i++) {
			f = folders[i];
			res = ftp.changeWorkingDirectory(f);
			if (!res) {
				res = ftp.makeDirectory(f);
				if (res) {
					ftp.changeWorkingDirectory(f);
				}
				else {
					for (int j = 0; j < i; j++) {
						ftp.changeToParentDirectory();
					}
					return false;
				}
			}
		}

		return res;
	}

	/**
	 * Writes the error with member, task and version details to the log. It records a SYSTEM
	 * activity for the catalog naming the folder, or folder/file when fileName is given, and adds
	 * an archiver_log row with the task's error value, e.g. ERROR_ARCHIVE for ARCHIVE.
	 */
	private void reportArchiveError(final String message,
		final Throwable cause,
		final int versionId,
		final String location,
		final String folderName,
		final String fileName) {

		// more info in log
		String errorInfo = ": userid=" + member.getId() + "('" + member.getName() + "')" +
			", task=" + task +
			", versionId=" + versionId +
			", location='" + location + ", folderName=''";

		String activityInfo;
		if (fileName == null) {
			// only folder is known
			activityInfo = "Folder:" + folderName;
		}
		else {
			activityInfo = "File:" + folderName + "/" + fileName;
			errorInfo += ", fileName='" + fileName + "'";
		}

		logger.error(message + errorInfo, cause);
		ActivityLogger.logActivity(catalog.getId(), ActivityTypeDO.ActivityTypeEnum.SYSTEM, "r2w", "no ip", activityInfo);

		logArchive(task.getErrorValue(), versionId, location);
	}

	/**
	 * Stamps the current time. A failed insert is logged and swallowed, so logging never stops an
	 * archive or retrieval loop.
	 */
	private void logArchive(final ArchiveType logAs,
		final int versionId,
		final String location) {
		try {
			final Date archiveDate = Calendar.getInstance().getTime();
			addArchiveEntry(logAs, catalog.getName(), versionId, location, archiveDate);
		}
		catch (final ArchiverServiceException e) {
			logger.error("Error logging archive event: userid=" + member.getId() + "('" + member.getName() + "')" +
				", logAs=" + logAs +
				", versionId=" + versionId +
				", location=" + location);
		}
	}

	/**
	 * Base query for date selection: documents whose status is not 5, whose version status is not
	 * already 1, and whose createdate lies between the two bound dates. getFilesViaDate appends
	 * its filter conditions to it.
	 */
	private static String filesForArchivingViaDate =
		"select d.versionid, d.filepath from document d, version v where d.status!=5 AND d.versionid = v.id and d.createdate >= ?"
		+ " and d.createdate <= ? and v.status <> 1";

	private static String filesForArchivingViaMark =
		"select d.versionid, d.filepath from document d, version v where d.versionid = v.id and v.status = ?";

	private static String updateVersionStatus =
		"update version set status = ? where id = ?";

	private static String getVersionStatus =
		"select status from version where id = ?";

	/**
	 * Status 1 is ARCHIVE's completed status, so only archived versions can be retrieved.
	 */
	private static String getFilesForRetrievalByVerId =
		"select d.versionid, d.filepath from document d, version v where d.versionid = v.id and v.status = 1 and v.id = ?";

	/**
	 * Insert-select that finds the folder id through the version's publication. A version with no
	 * matching publication and folder inserts no row and raises no error.
	 */
	private static final String insertArchiverLog =
		"insert into archiver_log(archivetime, archiveaction, memberid, location, versionid, folderid)"
		+ " select ?, ?, ?, ?, v.id, f.id"
		+ " from publication p, folder f, version v"
		+ " where p.folderid = f.id and v.publicationid = p.id and v.id = ?";

	/**
	 * Null gives an empty string; otherwise the date is formatted as dd-MMM-yy with the default
	 * locale's month names.
	 */
	private String resolveDate(final Date date) {

		String returnDate = "";
		if (date == null) {
			return returnDate;
		}
		final SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy");
		returnDate = formatter.format(date);
		return returnDate;
	}

	/**
	 * Binds time, action value, member id, location and version id to the insert. Any failure is
	 * logged and rethrown as ArchiverServiceException, which logArchive catches.
	 */
	private void addArchiveEntry(final ArchiveType archive,
		final String catalogName,
		final int versionid,
		final String location,
		final Date datetime)
		throws ArchiverServiceException {

		R2WConnection con = null;
		PreparedStatement ps = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(insertArchiverLog);
			ps.setTimestamp(1, new Timestamp(datetime.getTime()));
			ps.setInt(2, archive.getValueForArchiverLog());
			ps.setInt(3, member.getId());
			ps.setString(4, location);
			ps.setInt(5, versionid);
			ps.execute();
		}
		catch (final Exception e) {
			logger.error("Error adding archive entry", e);

			throw new ArchiverServiceException(e);
		}
		finally {
			DBUtil.quietClose(ps, con);
		}
	}
}
