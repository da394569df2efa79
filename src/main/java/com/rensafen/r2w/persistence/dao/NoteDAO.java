/*
 * Stores notes and their attachments in the note and attachments tables and reads them back as
 * NoteBO and AttachmentBO objects, using PreparedStatementLoggable statements on a caller-supplied
 * R2WConnection. Each addNote inserts one note row, takes its generated id and then inserts one
 * attachments row per attachment with that id as noteid; attachment content goes in as a blob on
 * SQL Server and as a binary stream on other dialects. Each list reader runs one query for the
 * notes and then one attachment query per note row, so a result of N notes costs N+1 queries.
 * Callers who are not system super admins get an extra filter that hides other members' private
 * notes. Deletes remove attachment rows before note rows.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.AttachmentBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.NoteBO;
import com.rensafen.r2w.domain.dto.AttachmentDTO;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;
import com.rensafen.r2w.infrastructure.exception.service.NoteServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.RWUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.sql.rowset.serial.SerialBlob;

public class NoteDAO 
{
	private static Logger logger = LoggerFactory.getRegisteredLogger(NoteDAO.class,
			"(C) Copyright 2014 Example Software Ltd.", "$Id$");
	
	/**
	 * Passed as the owning class to every PreparedStatementLoggable and to
	 * BaseDB.getLastInsertedRecordId.
	 */
	private static final Class<NoteDAO> thisClass = NoteDAO.class;
	private final MemberDAO mbrDAO = new MemberDAO();

	/******************************************************************************************
	 *  SECTION: addNote Methods
	 ****************************************************************************************/
	public int addNote(R2WConnection conn , CatalogBO catalog, int memberId , String note , 
			List<AttachmentDTO> attachments ,
			int pagenum , int rownum , int documentId , int versionId,
			boolean isPrivate, int actiontype)
           throws NoteServiceException 
           { 
		// Uses the current time as the creation date, then runs the file-path based insert below.
		return addNote( conn, catalog,  memberId,   note , attachments ,
				 pagenum,  rownum,   documentId,   versionId,  new GregorianCalendar().getTime(),
				 isPrivate,  actiontype);
           } 
	
	/**
	 * Names the key column so the insert statement can report the generated note id, which
	 * BaseDB.getLastInsertedRecordId then reads through ps1.
	 */
	private static String[] generatedColumns = { "id" };
	/**
	 * The nine placeholders are bound by position in both addNote bodies, so reordering the column
	 * list means renumbering every setXxx call there.
	 */
	private static final String addNote =
			"INSERT INTO note ( pagenumber, rownumber, documentid, versionid, note, memberid, createdate, isprivate, actiontype)" +
			" values (?,?,?,?,?,?,?,?,?)";
			
	/**
	 * Content goes in the ninth column, attachedfile; both addNote bodies bind it first, before
	 * columns one to eight.
	 */
	private static final String insertIntoAttachment =
  			"insert into attachments (filename, extension, mimetype, noteid, type, memberid, filesize, link, attachedfile) "+
			" values (?,?,?,?,?,?,?,?,?)";

	
	/**
	 * Inserts the note, reads its new id and inserts each attachment, reading content from the
	 * file at AttachmentDTO.getFilePath(); returns the new note id. Any SQL or file error is
	 * logged and rethrown as NoteServiceException.
	 */
	public int addNote(R2WConnection conn , CatalogBO catalog, int memberId , String note , 
			List<AttachmentDTO> attachments ,
			int pagenum , int rownum , int documentId , int versionId , Date date,
			boolean isPrivate, int actiontype)
	throws NoteServiceException 
	{ 
		int noteId = -1;
		PreparedStatementLoggable ps1 = null;		
		PreparedStatementLoggable ps2 = null;
		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn, addNote, generatedColumns,  RWUtil.getDialect());
			ps1.setInt(1, pagenum);
			ps1.setInt(2, rownum);
			ps1.setInt(3, documentId);
			ps1.setInt(4, versionId);
			ps1.setString(5, note);
			ps1.setInt(6, memberId);
			// Keeps the Date to the millisecond, since Timestamp is built from its epoch millis.
			ps1.setTimestamp(7, new Timestamp(date.getTime()));
			// Stored as 1 or 0, the two values PRIVATE_NOTE_CLAUSE tests for when notes are read
			// back.
			ps1.setInt(8, isPrivate?1:0);
			ps1.setInt(9, actiontype);
			int i = ps1.executeUpdate();

			// No row inserted means there is no id to link attachments to, so the method stops
			// here with an exception that has no cause.
			if(i <= 0)
			{
				throw new NoteServiceException();
			}
			
			// The generated key is read through the same statement and dialect; the sequence name
			// is passed to BaseDB as well.
			noteId = BaseDB.getLastInsertedRecordId(thisClass, conn, ps1,  RWUtil.getDialect(), "note_seq");
			
			byte[] bytes = null;
			Blob  blob   = null;
			

			// The list must not be null; an empty list inserts the note alone. Each row gets the
			// new noteId, so attachments can only be added after the note insert has succeeded.
			for(AttachmentDTO attachment : attachments){
				ps2 = new PreparedStatementLoggable(thisClass, conn, insertIntoAttachment);
				// A null or blank path stores no content, so link-only attachments pass no file
				// here.
				if(attachment.getFilePath() != null && attachment.getFilePath().trim().length() > 0)
				{
					// On SQL Server the whole file is read into memory and wrapped in a
					// SerialBlob. Other dialects also read it into memory and pass it as a stream,
					// with its length taken from the file size.
					if( RWUtil.isDialectSQLServer() ){
						
						bytes = readBytesFromFile(new File(attachment.getFilePath()));
						blob = new SerialBlob(bytes);
						ps2.setBlob(9, blob);
					}
					else{
						
						File attchFile = new File(attachment.getFilePath());
						InputStream is = new ByteArrayInputStream(readBytesFromFile(attchFile));
						// The stream length comes from the file size at this moment;
						// readBytesFromFile reads exactly that many bytes or throws.
						ps2.setBinaryStream(9, is, (int)attchFile.length());
					}
				}
				else{
					// With no file the content column is bound as null, using the call that fits
					// the dialect, so all nine placeholders are still set before the update runs.
					if( RWUtil.isDialectSQLServer() )
						ps2.setBlob(9, (Blob )null);
					else
						ps2.setBinaryStream(9, null, 0 );
				}
				ps2.setString(1, attachment.getFileName());
				ps2.setString(2, attachment.getFileExtension());
				ps2.setString(3, attachment.getMimeType());
				ps2.setInt(4,noteId);
				ps2.setInt(5,attachment.getAttachmentType()) ;
				ps2.setInt(6,attachment.getMemberId());
				ps2.setLong(7,attachment.getFileSize());
				ps2.setString(8,attachment.getLink());
				i = ps2.executeUpdate();
			}
			
		} catch (SQLException e) {

			logger.error("Exception creating note and/or attachment ", e);		
			throw new NoteServiceException(e);
		} catch (IOException e) {
			logger.error("Exception creating note and/or attachment ", e);		
			throw new NoteServiceException(e);
		} finally {
			// Runs on success and on failure alike; ps2 holds the last attachment statement, or
			// null when the list was empty.
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}
		
		return noteId;
		  
		} 
	
	/**
	 * Uses the current time as the creation date, then runs the stream-based insert below.
	 */
	public int addNote(R2WConnection conn , CatalogBO catalog, int memberId , String note , 
			   List<AttachmentBO> attachments ,
			   HashMap<AttachmentBO , InputStream> streamMap ,
			   int documentId , int versionId,
			   boolean isPrivate, int actiontype)
           throws NoteServiceException 
           { 
		return addNote( conn, catalog,  memberId,   note , attachments ,
				 streamMap,   documentId,   versionId,  new GregorianCalendar().getTime(),
				 isPrivate,  actiontype);
           } 
	
	
	/**
	 * Same flow as the file-path addNote, but takes attachment content from streamMap, keyed by
	 * the AttachmentBO, and stores the note without a page or row position.
	 */
	public int addNote(R2WConnection conn , CatalogBO catalog, int memberId , String note , 
			List<AttachmentBO> attachments,
			HashMap<AttachmentBO , InputStream> streamMap ,
			int documentId , int versionId , Date date,
			boolean isPrivate, int actiontype)
	throws NoteServiceException 
	{ 
		int noteId = -1;
		PreparedStatementLoggable ps1 = null;		
		PreparedStatementLoggable ps2 = null;
		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn, addNote, generatedColumns,  RWUtil.getDialect());
			// Page and row are stored as -1, so these notes only show up in line or page lookups
			// that ask for page -1.
			ps1.setInt(1, -1);
			ps1.setInt(2, -1);
			ps1.setInt(3, documentId);
			ps1.setInt(4, versionId);
			ps1.setString(5, note);
			ps1.setInt(6, memberId);
			ps1.setTimestamp(7, new Timestamp(date.getTime()));
			ps1.setInt(8, isPrivate?1:0);
			ps1.setInt(9, actiontype);			
			int i = ps1.executeUpdate();
			
			if(i <= 0)
			{
				throw new NoteServiceException();
			}
			
			noteId = BaseDB.getLastInsertedRecordId(thisClass, conn, ps1,  RWUtil.getDialect(), "note_seq");
			
			
			byte[] bytes = null;
			Blob  blob   = null;
			
			//Add all the attachments into the attachments table for the noteId
			for(AttachmentBO attachment : attachments){
				ps2 = new PreparedStatementLoggable(thisClass, conn, insertIntoAttachment);
				
				// local attachments take their content from the stream associated with the attachment
				if(attachment.getAttachmentType() == 1){
					// The lookup depends on AttachmentBO's equals and hashCode; if no stream is
					// mapped the result is null and the read below fails with a
					// NullPointerException. The stream is read to its end but not closed here, so
					// the caller still owns it.
					InputStream stream = streamMap.get(attachment);
					
					bytes = readBytesFromInputStream(stream);
					
					if( RWUtil.isDialectSQLServer() ){
						blob = new SerialBlob(bytes);
						ps2.setBlob(9, blob);
					}
					else{						
						// Length is the exact byte count just read, so the driver gets the whole
						// content.
						ps2.setBinaryStream(9, new ByteArrayInputStream(bytes) , bytes.length );						
					}
				}
				else
				{
					if( RWUtil.isDialectSQLServer() )
						ps2.setBlob(9, (Blob )null);
					else
						ps2.setBinaryStream(9, null, 0 );
				}
				ps2.setString(1, attachment.getFileName());
				ps2.setString(2, attachment.getFileExtension());
				ps2.setString(3, attachment.getMimeType());
				ps2.setInt(4,noteId);
				ps2.setInt(5,attachment.getAttachmentType()) ;
				ps2.setInt(6,attachment.getMemberId());
				ps2.setLong(7,attachment.getFileSize());
				ps2.setString(8,attachment.getLink());
				i = ps2.executeUpdate();
			}
			
		} catch (SQLException e) {
			
			logger.error("Exception creating note and/or attachment ", e);		
			throw new NoteServiceException(e);
		} catch (IOException e) {

			logger.error("Exception creating note and/or attachment ", e);
			
			throw new NoteServiceException(e);
		}finally {
			BaseDB.quietClose(ps1, null);
			BaseDB.quietClose(ps2, null);
		}
		
		return noteId;
		  
		}
	
	public InputStream getAttachmentFromDB( R2WConnection conn, int attachmentId) throws NoteServiceException{
		InputStream stream = null;
		return stream;
	}
	
	/**
	 * Builds folder + baseName + "." + extension by plain concatenation, so folder must end with a
	 * separator. It compares the canonical parent directory of the path with and without the
	 * extension; an extension holding separators or ".." changes that parent and throws. Example:
	 * folder "/tmp/", base "abc", extension "pdf" gives the same parent /tmp; extension
	 * "x/../../etc" resolves to /etc, whose parent is "/", not /tmp, so it throws. If both parents
	 * are null the path is accepted.
	 */
	private static String buildTempFilePath(String folder, String baseName, String extension) throws IOException
	{
		String path = folder + baseName + "." + extension;
		File expectedDir = new File(folder + baseName).getCanonicalFile().getParentFile();
		File actualDir = new File(path).getCanonicalFile().getParentFile();
		if (expectedDir == null ? actualDir != null : !expectedDir.equals(actualDir)) {
			throw new IOException("Invalid attachment file extension");
		}
		return path;
	}

	/**
	 * Creates the file or truncates it, writes every byte and closes the stream even when the
	 * write fails.
	 */
	public static void writeBytesIntoFile( File file, byte[] bytes ) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		}
		finally {
			out.close();
		}
	}
	
	/**
	 * Sizes the array from the file length when the call starts and reads until the array is full
	 * or read returns -1. If the file turns out shorter than that length, the stream is closed and
	 * an IOException names the file; bytes added after the length was taken are not read.
	 */
	public static byte[] readBytesFromFile( File file )
			throws IOException
	{
		byte[] bytes;
		InputStream is = new FileInputStream( file );
		long length = file.length();
		bytes = new byte[( int ) length];
		int offset = 0;
		int numRead = 0;

		// Each read may return fewer bytes than asked, so the offset moves forward by numRead
		// until the array is full.
		for ( ; offset < bytes.length
				&& ( numRead = is.read( bytes, offset, bytes.length - offset ) ) >= 0; offset += numRead ) {
			//nothing left to do
		}

		if ( offset < bytes.length ) {
			try {
				is.close();
			}
			catch ( Exception e ) {
				//ignore;
			}
			throw new IOException( "Could not completely read file " + file.getName() );
		}

		is.close();
		return bytes;
	}
	
	/**
	 * Copies one byte per read() call until end of stream (-1) and returns everything read; an
	 * empty stream gives an empty array. The stream is left open.
	 */
	public static byte[] readBytesFromInputStream(InputStream is) throws IOException {
	    
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    int i;
	    // copy the input stream byte by byte into the output stream
	    while ((i = is.read()) != -1) {
	        bos.write(i);
	    }

	    bos.flush();

	    return bos.toByteArray();
	}

	/******************************************************************************************
	 *  SECTION: getNote Methods
	 *****************************************************************************************/
	private String ORDER_BY_CLAUSE = "order by createdate desc";
	
	/**
	 * Padded with spaces on both sides so it can join two predicates directly.
	 */
	private String AND = " AND ";
	// To handle loading of private notes
	private String PRIVATE_NOTE_CLAUSE = " (isprivate = 0 or (isprivate = 1 and memberid = ?)) ";
	
	/**
	 * Has no WHERE clause, so getAllNotes adds " where " before the privacy filter instead of AND.
	 */
	private static final String getAllNotes =
			"select pagenumber, rownumber, documentid, versionid, note, createdate, memberid, id, isprivate, actiontype" +
			" from note ";
	
	private static final String getAllNotesForVersion =
			"select pagenumber, rownumber, documentid, versionid, note, createdate, memberid, id, isprivate, actiontype" +
			" from note " +
			" where versionid = ? ";
	
	
	/**
	 * Leaves out attachedfile, so notes in list results carry attachment metadata only;
	 * getAttachmentById loads the content.
	 */
	private static final String getAllAttachmentsForNotes =
			"select id, filename, extension, mimetype, type, createdate, memberid, filesize, link" +
			" from attachments" +
			" where noteid = ?" +
			" order by createdate desc";
	
	/**
	 * Has no privacy filter and does not select isprivate, so every note on the line comes back
	 * whoever asks.
	 */
	private static final String getLineNotes =
			"select pagenumber, rownumber, documentid, versionid, note, createdate, memberid, id, actiontype" +
			" from note " +
			" where documentid = ? and pagenumber = ? and rownumber = ? " + 
			"order by createdate desc";

	/**
	 * Ends in a space and has no ORDER BY, so getPageNotes can append the privacy filter and then
	 * the ordering.
	 */
	private static final String getPageNotes =
			"select pagenumber, rownumber, documentid, versionid, note, createdate, memberid, id, actiontype" +
			" from note " +
			" where documentid = ? and pagenumber = ? ";  

	private static final String getNoteById =
			"select pagenumber, rownumber, documentid, versionid, note, createdate, memberid, id, actiontype" +
			" from note" +
			" where id = ? ";
	
	/**
	 * Unlike the list query, this one selects the attachedfile blob.
	 */
	private static final String getAttachmentById = 
 			"select id, filename, extension, mimetype, type, createdate, memberid, filesize, link, attachedfile" +
			" from attachments" +
			" where id = ? ";

	
	/**
	 * Returns the notes on one line of one page of a document, newest first, each with its
	 * attachment metadata. Private notes are not filtered out.
	 */
	public List<NoteBO> getLineNotes( R2WConnection conn , int docId , int pageNumber , int lineNumber) 
	throws NoteServiceException {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		List<NoteBO>            notes = new ArrayList<NoteBO>();

		try {
			
			ps1 = new PreparedStatementLoggable(thisClass, conn, getLineNotes);
			ps1.setInt(1, docId);
			ps1.setInt(2, pageNumber);
			ps1.setInt(3, lineNumber);

			rs1 = ps1.executeQuery();

			NoteBO              note        = null;
			AttachmentBO     attachment     = null;
			List<AttachmentBO>    attachments = null;

			// Attachments are loaded with one query per note row. The statement in ps2 is closed
			// before it is replaced on each iteration, and the last one is closed in finally.
			while(rs1.next()) {
				// Closes the previous row's attachment statement before making a new one, so only
				// one inner statement is open at a time; closing a JDBC statement also closes its
				// result set. The last one is closed in finally.
				BaseDB.quietCloseStatement(ps2);
				note = getNote(rs1);
				ps2 = new PreparedStatementLoggable(thisClass, conn, getAllAttachmentsForNotes);
				ps2.setInt(1, note.getId());
				rs2 = ps2.executeQuery();
				attachments = new ArrayList<AttachmentBO>();
				while(rs2.next()) {
					 attachment  = getAttachment(rs2);
					 attachments.add(attachment);
				}
				note.setAttachments(attachments);
				note.setActionType(rs1.getInt("actiontype"));
                notes.add(note);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
		return notes;
	}

    /**
     * Returns a page's notes, newest first, with attachments. Without admin rights the SQL becomes
     * "... documentid = ? and pagenumber = ?  AND  (isprivate ...) order by createdate desc" and
     * memberId goes to index 3; with admin rights only two parameters are bound.
     */
    public List<NoteBO> getPageNotes(R2WConnection conn, int docId, int pageNumber, int memberId, boolean isSystemSuperAdminAccount)
    throws NoteServiceException {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		
		List<NoteBO>            notes = new ArrayList<NoteBO>();

		try {
			StringBuilder sb = new StringBuilder();
			sb.append(getPageNotes);
					
			if (!isSystemSuperAdminAccount){
				sb.append(AND); 
				sb.append(PRIVATE_NOTE_CLAUSE);
			}
			sb.append(ORDER_BY_CLAUSE);
			String sql = sb.toString();
			ps1 = new PreparedStatementLoggable(thisClass, conn, sql);
			ps1.setInt(1, docId);
			ps1.setInt(2, pageNumber);
			if (!isSystemSuperAdminAccount){
				ps1.setInt(3, memberId);
			}
			rs1 = ps1.executeQuery();

			NoteBO              note        = null;
			AttachmentBO     attachment     = null;
			List<AttachmentBO>    attachments = null;

			while(rs1.next()) {
				BaseDB.quietCloseStatement(ps2);
				note = getNote(rs1);
				
				ps2 = new PreparedStatementLoggable(thisClass, conn, getAllAttachmentsForNotes);
				ps2.setInt(1, note.getId());
				rs2 = ps2.executeQuery();
				attachments = new ArrayList<AttachmentBO>();
				while(rs2.next()) {
					attachment = getAttachment(rs2);
					attachments.add(attachment);
				}
				note.setAttachments(attachments);
				note.setActionType(rs1.getInt("actiontype"));
                notes.add(note);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
		return notes;
	}

    
    /**
     * Returns every note for a version, both document-level notes and those with documentid 0,
     * newest first, with attachments and the same privacy filter.
     */
    public List<NoteBO> getAllNotesForVersion(R2WConnection conn, int versionId, int memberId, boolean isSystemSuperAdminAccount)
    throws NoteServiceException {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		
		List<NoteBO> notes = new ArrayList<NoteBO>();
		
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(getAllNotesForVersion);
					
			if (!isSystemSuperAdminAccount){
				sb.append(AND); 
				sb.append(PRIVATE_NOTE_CLAUSE);
			}
			sb.append(ORDER_BY_CLAUSE);

			String sql = sb.toString();
			ps1 = new PreparedStatementLoggable(thisClass, conn, sql);
			// The version id is always index 1; the privacy filter's member id follows at index 2.
			ps1.setInt(1, versionId);
			
			if (!isSystemSuperAdminAccount){
				ps1.setInt(2, memberId);
			}
			rs1 = ps1.executeQuery();
			NoteBO              note        = null;
			AttachmentBO     attachment     = null;
			List<AttachmentBO>    attachments = null;

			while(rs1.next()) {
				BaseDB.quietCloseStatement(ps2);
				note = getNote(rs1);
				
				ps2 = new PreparedStatementLoggable(thisClass, conn, getAllAttachmentsForNotes);
				ps2.setInt(1, note.getId());
				rs2 = ps2.executeQuery();
				attachments = new ArrayList<AttachmentBO>();
				while(rs2.next()) {
					attachment = getAttachment(rs2);
					attachments.add(attachment);
				}
				note.setAttachments(attachments);
                notes.add(note);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
		return notes;
		}
    
    /**
     * Returns notes across all versions and documents, newest first. For non-admins the filter is
     * the whole WHERE clause, so memberId is the only parameter.
     */
    public List<NoteBO> getAllNotes(R2WConnection conn, int memberId, boolean isSystemSuperAdminAccount)
    throws NoteServiceException {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		
		List<NoteBO> notes = new ArrayList<NoteBO>();

		try {
			StringBuilder sb = new StringBuilder();
			sb.append(getAllNotes);
					
			if (!isSystemSuperAdminAccount){
				sb.append(" where " );
				sb.append(PRIVATE_NOTE_CLAUSE);
			}
			sb.append(ORDER_BY_CLAUSE);
			String sql = sb.toString();
			ps1 = new PreparedStatementLoggable(thisClass, conn, sql);
			
			if (!isSystemSuperAdminAccount){
				ps1.setInt(1, memberId);
			}
			rs1 = ps1.executeQuery();

			NoteBO			note        = null;
			AttachmentBO			attachment     = null;
			List<AttachmentBO>    attachments = null;

			while(rs1.next()) {
				BaseDB.quietCloseStatement(ps2);
				note = getNote(rs1);
				
				ps2 = new PreparedStatementLoggable(thisClass, conn, getAllAttachmentsForNotes);
				ps2.setInt(1, note.getId());
				rs2 = ps2.executeQuery();
				attachments = new ArrayList<AttachmentBO>();
				while(rs2.next()) {
					attachment = getAttachment(rs2);
					attachments.add(attachment);
				}
				note.setAttachments(attachments);
                notes.add(note);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
		return notes;
	}
 	 
	/**
	 * Returns the note with that id and its attachment metadata, or null when no row matches. No
	 * privacy check is made here.
	 */
	public NoteBO getNoteById(R2WConnection conn, int noteId) throws NoteServiceException   {

		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		NoteBO              note          = null;

		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn,getNoteById);
			ps1.setInt(1, noteId);
			rs1 = ps1.executeQuery();
			
			AttachmentBO     attachment     = null;
			List<AttachmentBO>    attachments = null;


			if (rs1.next()){
				note = getNote(rs1);
				ps2 = new PreparedStatementLoggable(thisClass, conn,getAllAttachmentsForNotes);
				ps2.setInt(1, note.getId());
				rs2 = ps2.executeQuery();
				attachments = new ArrayList<AttachmentBO>();
				while(rs2.next()) {
					attachment = getAttachment(rs2);
					attachments.add(attachment);
				}
				note.setAttachments(attachments);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
		return note;
	} 
	
	/**
	 * Loads one attachment, or returns null when the id is unknown. For type 1 the blob is written
	 * to a new file with a random name in the catalog's temp folder, and its path is set on the
	 * result. The file is left in place after return.
	 */
	public AttachmentBO getAttachmentById(R2WConnection conn, CatalogBO catalog, int attachmentId) throws NoteServiceException   {

		PreparedStatementLoggable ps = null;
		AttachmentBO       attachment    = null;
		ResultSet rs = null;
		try {
			
			ps = new PreparedStatementLoggable(thisClass, conn,getAttachmentById);
			ps.setInt(1, attachmentId);
			rs = ps.executeQuery();
			if (rs.next()) {
				 attachment  = new AttachmentBO(rs.getInt("id"));
				 attachment.setMemberId(rs.getInt("memberid"));
				 attachment.setDate(rs.getTimestamp("createdate"));
				 attachment.setAttachmentType(rs.getInt("type"));
				 attachment.setFileName(rs.getString("filename"));
				
				// Only type 1 rows get extension, mime type, size and content; other types get
				// only the link.
				if(attachment.getAttachmentType() == 1){
					attachment.setFileExtension(rs.getString("extension"));
					attachment.setMimeType(rs.getString("mimetype"));
					attachment.setFileSize(rs.getLong("filesize"));
					
					Blob b = rs.getBlob("attachedfile");
					
					String tempFolder = catalog.getCatalogTempFolder();
					String fileName = StringUtil.getRandomString();
					
					// The stored extension goes through buildTempFilePath's directory check before
					// any file is written.
					attachment.setFilePath(buildTempFilePath(tempFolder, fileName, attachment.getFileExtension()));
					
					// Blob positions start at 1, so this reads the whole blob; its length is
					// narrowed to int.
					byte[] bytes = b.getBytes(1, (int)b.length());
					
					// Empty content sets the path but writes no file, so callers cannot assume the
					// file exists.
					if(bytes != null && bytes.length > 0){
						writeBytesIntoFile( new File(attachment.getFilePath()), bytes);
					}
				}else{
					attachment.setLink(rs.getString("link"));
				}			
			} 
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} catch (IOException e) {
			logger.error("IOException", e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
		return attachment;
	}

	
	/******************************************************************************************
	 *  SECTION: listing notes information
	 ****************************************************************************************/

	private static String getTotalNoteCount = 
			"select count(*) from note where versionid = ? ";

	/**
	 * Counts a version's notes at any document level, with the privacy filter for non-admins. The
	 * -1 start value is returned only if the count query gives no row.
	 */
	public int getTotalNoteCount(R2WConnection conn, CatalogBO catalog, int versionId, int memberId, boolean isSystemSuperAdminAccount)
	throws NoteServiceException 
	{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;		
		int count = -1;
		
		try 
		{
			StringBuilder sb = new StringBuilder();
			sb.append(getTotalNoteCount);
			if (!isSystemSuperAdminAccount){
				sb.append(AND);
				sb.append(PRIVATE_NOTE_CLAUSE);
			}
			
			String sql = sb.toString();
			ps = new PreparedStatementLoggable(thisClass, conn, sql);
			ps.setInt(1, versionId);
			if (!isSystemSuperAdminAccount)
				ps.setInt(2, memberId);
			
			rs = ps.executeQuery();
			if(rs.next()) {
			   count = rs.getInt(1);
			}
		} 
		catch (SQLException e) 
		{
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} 
		finally 
		{
			BaseDB.quietCloseStatement(ps);
		}
	   return count;
	}

	private static String getDocumentNoteCount = 
			"select count(*) from note where documentid = ?";

	/**
	 * Counts a document's notes with the same privacy filter; AND brings its own leading space,
	 * since this base query has no trailing one.
	 */
	public int getDocumentNoteCount(R2WConnection conn, CatalogBO catalog, int docId, int memberId, boolean isSystemSuperAdminAccount)
	throws NoteServiceException {
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		
		int count = -1;
		
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(getDocumentNoteCount);
			if (!isSystemSuperAdminAccount){
				sb.append(AND);
				sb.append(PRIVATE_NOTE_CLAUSE);
			}
			String sql = sb.toString();
			ps = new PreparedStatementLoggable(thisClass, conn, sql);
			ps.setInt(1, docId);
			
			if (!isSystemSuperAdminAccount)
				ps.setInt(2, memberId);
			
			rs = ps.executeQuery();
			if(rs.next()){
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	   return count;
	}

	/**
	 * Returns every note of a document, with no privacy filter, ordered by page, then row, then
	 * newest first within a row.
	 */
	public List<NoteBO> getDocumentNotes(R2WConnection conn, CatalogBO catalog, int docId)
	throws NoteServiceException {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		List<NoteBO>               notes = new ArrayList<NoteBO>();

		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn, getDocumentNotes);

			ps1.setInt(1, docId);
			rs1 = ps1.executeQuery();

			NoteBO              note        = null;
			AttachmentBO     attachment = null;
			List<AttachmentBO>    attachments = null;

			while(rs1.next()) {
				BaseDB.quietCloseStatement(ps2);
				note = getNote(rs1);
				
				ps2 = new PreparedStatementLoggable(thisClass, conn, getAllAttachmentsForNotes);
				ps2.setInt(1, note.getId());
				rs2 = ps2.executeQuery();
				attachments = new ArrayList<AttachmentBO>();
				while(rs2.next()) {
					attachment = getAttachment(rs2);
					attachments.add(attachment);
				}
				note.setAttachments(attachments);
                notes.add(note);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
		return notes;
	}

	private static String getDocumentNotes =
			"select pagenumber, rownumber, documentid, versionid, note, createdate, memberid, id, actiontype" +
			" from note " +
			" where documentid = ?" +
			" order by pagenumber, rownumber, createdate desc";

	/**
	 * Numbers the document's notes from 1 in page, row, newest-first order and keeps those with
	 * numbers from the first to the second bound, both included. Example: bounds 11 and 20 give up
	 * to ten notes.
	 */
	private static String getDocumentNotesRange =
			"select pagenumber, rownumber, documentid, versionid, note, createdate, memberid, id, actiontype" +
			" from (" +
			"  select pagenumber, rownumber, documentid, versionid, note, createdate, memberid, id, actiontype," +
			" ROW_NUMBER() OVER (ORDER BY pagenumber, rownumber, createdate desc) AS RowNum" +
			" from note" +
			" where documentid = ?" + 
			" ) MyDerivedTable" +
			" WHERE MyDerivedTable.RowNum BETWEEN ? AND ?" ;
                          
	/**
	 * Returns one window of a document's notes through the numbered query above, with no privacy
	 * filter; beginRow and endRow are the inclusive bounds.
	 */
	public List<NoteBO> getDocumentNotes(R2WConnection conn, CatalogBO catalog, int docId, int beginRow, int endRow )
	throws NoteServiceException {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		List<NoteBO>               notes = new ArrayList<NoteBO>();

		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn, getDocumentNotesRange);

			ps1.setInt(1, docId);
			ps1.setInt(2, beginRow);
			ps1.setInt(3, endRow);
			rs1 = ps1.executeQuery();

			NoteBO              note        = null;
			AttachmentBO     attachment = null;
			List<AttachmentBO>    attachments = null;

			while(rs1.next()) {
				BaseDB.quietCloseStatement(ps2);
				note = getNote(rs1);
				
				ps2 = new PreparedStatementLoggable(thisClass, conn, getAllAttachmentsForNotes);
				ps2.setInt(1, note.getId());
				rs2 = ps2.executeQuery();
				attachments = new ArrayList<AttachmentBO>();
				while(rs2.next()) {
					attachment = getAttachment(rs2);
					attachments.add(attachment);
				}
				note.setAttachments(attachments);
                notes.add(note);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
		return notes;
	}

	
	/**
	 * Returns at most count notes of a document in page, row, newest-first order. Oracle limits
	 * the ordered subquery with rownum; other dialects use "select top". count is put into the SQL
	 * text, so it is not a bound parameter.
	 */
	public List<NoteBO> getDocumentNotes(R2WConnection conn, CatalogBO catalog ,int docId ,
			int count, int memberId, boolean isSystemSuperAdminAccount) throws NoteServiceException{
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		List<NoteBO>               notes = new ArrayList<NoteBO>();
		
		String sqlStatement;
		
		String isPrivateClause = "";
		if (!isSystemSuperAdminAccount){
			// The filter comes before documentid here, so the member id is bound at index 1 and
			// the document id at index 2; admins bind only the document id at 1.
			isPrivateClause = "(isprivate = 0 or (isprivate = 1 and memberid = ?)) and ";
		}
		
		// Wrapping the ordered query matters on Oracle, because rownum is applied before ORDER BY
		// within a single level.
		if(conn.getDatabaseDialect().equals(DatabaseDialect.Oracle)){
//		  get the top count number of rows from the database
			sqlStatement = "select * from (select * from note "+ 
					"where "+isPrivateClause+" documentid = ?" +
			  		" order by pagenumber, rownumber, createdate desc) where rownum <= " + count;
		}else{
			// "select *" returns every note column, and getNote reads the ones it needs by name.
			sqlStatement = "select top "+ count +" * from note "+ 
					"where "+isPrivateClause+" documentid = ?" +
			  		" order by pagenumber, rownumber, createdate desc";
		}
		
		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn,  sqlStatement);

			
			if (!isSystemSuperAdminAccount){				
				ps1.setInt(1, memberId);
				ps1.setInt(2, docId);
			}
			else { 
				ps1.setInt(1, docId);
			}
			rs1 = ps1.executeQuery();

			NoteBO              note        = null;
			AttachmentBO     attachment  = null;
			List<AttachmentBO> attachments = null;


			while(rs1.next()) {
				BaseDB.quietCloseStatement(ps2);
				note = getNote(rs1);
				
				ps2 = new PreparedStatementLoggable(thisClass, conn, getAllAttachmentsForNotes);
				ps2.setInt(1, note.getId());
				rs2 = ps2.executeQuery();
				attachments = new ArrayList<AttachmentBO>();
				while(rs2.next()) {
					attachment = getAttachment(rs2);
					attachments.add(attachment);
				}
				note.setAttachments(attachments);
                notes.add(note);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
		return notes;
	}

	/**
	 * documentid != 0 counts only notes attached to a document within the version.
	 */
	private static String getVersionDocumentNoteCount = 
			"select count(*) from note where versionid = ? and documentid != 0 ";

	public int getVersionDocumentNoteCount(R2WConnection conn, CatalogBO catalog, int versionId, int memberId, boolean isSystemSuperAdminAccount)
	throws NoteServiceException {
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		
		int count = -1;
		
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(getVersionDocumentNoteCount);
			if (!isSystemSuperAdminAccount){
				sb.append(AND);
				sb.append(PRIVATE_NOTE_CLAUSE);
			}
			String sql = sb.toString();
			ps = new PreparedStatementLoggable(thisClass, conn,sql );
			ps.setInt(1, versionId);
			if (!isSystemSuperAdminAccount)
				ps.setInt(2, memberId);
			
			rs = ps.executeQuery();
			if(rs.next()){
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	   return count;
	}
	
	/**
	 * documentid = 0 counts only notes on the version itself, which getVersionNotes also returns.
	 */
	private static String getVersionNoteCount = 
			"select count(*) from note where versionId = ? and documentid = 0 ";

	public int getVersionNoteCount(R2WConnection conn, CatalogBO catalog, int versionId, int memberId, boolean isSystemSuperAdminAccount)
	throws NoteServiceException {
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		
		int count = -1;
		
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(getVersionNoteCount);
			if (!isSystemSuperAdminAccount){
				sb.append(AND);
				sb.append(PRIVATE_NOTE_CLAUSE);
			}
			String sql = sb.toString();
			ps = new PreparedStatementLoggable(thisClass, conn,sql);
			ps.setInt(1, versionId);
			if (!isSystemSuperAdminAccount)
				ps.setInt(2, memberId);
			
			rs = ps.executeQuery();
			if(rs.next()){
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
	   return count;
	}

	private static String getVersionNotes =
			"select pagenumber, rownumber, documentid, versionid, note, createdate, memberid, id, actiontype" +
			" from note " +
			" where versionid = ? and documentid = 0 ";

	
	/**
	 * Returns the version-level notes (documentid 0), newest first, with attachments; memberId is
	 * bound at index 2 for non-admins.
	 */
	public List<NoteBO> getVersionNotes(R2WConnection conn, CatalogBO catalog, int versionId, int memberId, boolean isSystemSuperAdminAccount)
	throws NoteServiceException {
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;

		
		List<NoteBO> notes = new ArrayList<NoteBO>();

		try {
			
			StringBuilder sb = new StringBuilder();
			sb.append(getVersionNotes);
					
			if (!isSystemSuperAdminAccount){
				sb.append(AND); 
				sb.append(PRIVATE_NOTE_CLAUSE);
			}
			sb.append(ORDER_BY_CLAUSE);
			String sql = sb.toString();
			ps1 = new PreparedStatementLoggable(thisClass, conn, sql);
			ps1.setInt(1, versionId);
			if (!isSystemSuperAdminAccount){
				ps1.setInt(2, memberId);
			}
			rs1 = ps1.executeQuery();

			NoteBO              note        = null;
			AttachmentBO     attachment     = null;
			List<AttachmentBO>    attachments = null;

			while(rs1.next()) {
				BaseDB.quietCloseStatement(ps2);
				note = this.getNote(rs1);
				
				ps2 = new PreparedStatementLoggable(thisClass, conn, getAllAttachmentsForNotes);
				ps2.setInt(1, note.getId());
				rs2 = ps2.executeQuery();
				attachments = new ArrayList<AttachmentBO>();
				while(rs2.next()) {
					attachment = this.getAttachment(rs2);
					attachments.add(attachment);
				}
				note.setAttachments(attachments);
                notes.add(note);
			}
			
		} catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);			
			BaseDB.quietCloseStatement(ps2);
		}
		
		return notes;
	}
	    
	/**
	 * Deletes a note's attachments first, then the note, so no attachment row is left pointing at
	 * a removed note. Both statements run on the caller's connection; whether they commit together
	 * depends on its transaction settings. An unknown id deletes nothing and does not throw.
	 */
	public void deleteNoteById(R2WConnection conn, CatalogBO catalog, int noteId)
	    throws NoteServiceException {
		
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		
		
		try {
			ps1 = new PreparedStatementLoggable(thisClass, conn,deleteAttachmentByNoteId);
			ps1.setInt(1, noteId);
			ps1.executeUpdate();			
			
			ps2 = new PreparedStatementLoggable(thisClass, conn,deleteNoteById);
			ps2.setInt(1, noteId);
			ps2.executeUpdate();
		}
		catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
	
	}

	/**
	 * Keyed by noteid, so it removes every attachment of the note at once.
	 */
	private static final String deleteAttachmentByNoteId =
			"delete from attachments where noteid = ? ";
	
	private static final String deleteNoteById =
			"delete from note where id = ? ";
	
	/**
	 * Deletes every note of a version, along with their attachments.
	 */
	public void deleteNotesForVersion(R2WConnection conn, CatalogBO catalog, int versionId)
    throws NoteServiceException 
    {  
		
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;		
		
		try {
			// Must run before the note delete, because its subquery finds the attachments through
			// note.versionid; once the notes are gone it would match nothing.
			ps1 = new PreparedStatementLoggable(thisClass, conn,
					deleteAttachmentByVersionId);
			ps1.setInt(1, versionId);
			ps1.executeUpdate();			
			
			ps2 = new PreparedStatementLoggable(thisClass, conn, 
					deleteNoteByVersionId);
			ps2.setInt(1, versionId);
			ps2.executeUpdate();
		}
		catch (SQLException e) {
		    logger.error(ExceptionUtil.getSQLExceptionInfo(e), e);
		    throw new NoteServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps1);
			BaseDB.quietCloseStatement(ps2);
		}
		
	} 
	
	private static final String deleteAttachmentByVersionId =
			"delete from attachments where noteid in " +
			"(select id from  note where versionid = ?)" ;
	
	private static final String deleteNoteByVersionId =
			"delete from note where versionid = ? ";
	
	/**
	 * Reads columns by name, so every query passed here must select id, rownumber, pagenumber,
	 * createdate, documentid, versionid, memberid, note and actiontype. isprivate is not read even
	 * when selected.
	 */
	private NoteBO getNote(ResultSet rs) throws SQLException {
		NoteBO answer = null;
		answer = new NoteBO(rs.getInt("id"));
		
		
		answer.setRowNumber(rs.getInt("rownumber"));
		answer.setPageNumber(rs.getInt("pagenumber"));
		answer.setDate(rs.getTimestamp("createdate"));
		answer.setDocumentId(rs.getInt("documentid"));
		answer.setVersionId(rs.getInt("versionid"));
		answer.setMemberId(rs.getInt("memberid"));
		answer.setNote(rs.getString("note"));
		answer.setActionType(rs.getInt("actiontype"));
		
		

		return answer;
	}
	
	/**
	 * Expects the columns of the attachment list query; the blob is not read and no file path is
	 * set, so only metadata is filled in.
	 */
	private AttachmentBO getAttachment(ResultSet rs) throws SQLException {
		AttachmentBO answer = null;
		answer = new AttachmentBO(rs.getInt("id"));
		
		answer.setMemberId(rs.getInt("memberid"));
		answer.setFileExtension(rs.getString("extension"));
		answer.setFileName(rs.getString("filename"));
		answer.setMimeType(rs.getString("mimetype"));
		answer.setFileSize(rs.getLong("filesize"));
		answer.setLink(rs.getString("link"));
		answer.setDate(rs.getTimestamp("createdate"));
		answer.setAttachmentType(rs.getInt("type"));
		
		return answer;

	}
}
