/*
 * Manages the notes of a catalog: adding notes with optional attachments, reading them by page,
 * line, document, version or id, counting them, fetching attachments and deleting notes, with each
 * operation checked against the calling member's role. Most public methods follow the same
 * sequence. They register their inputs with addAuditParameter, open an audit with performAudit and
 * run the permission checks inside a try. They then hand the real work to a NoteManager and close
 * the audit with endAudit in a finally block, so it ends on every exit path. Failures record a
 * message through setFailureMessage and are usually rethrown wrapped in NoteServiceException.
 * Adding a note and deleting a single note can also write an activity log entry that includes the
 * version title, and the page and row when both are positive.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.AttachmentBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NoteBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dto.AttachmentDTO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.DeleteNotesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCommentsAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageNotesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.NoteServiceException;
import com.rensafen.r2w.persistence.manager.NoteManager;
import com.rensafen.r2w.persistence.manager.VersionManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Service for creating, reading and deleting notes and their attachments.
 * Documents are referenced by their id only.
 * @see BaseService
 */
public class NoteService extends BaseService
{
	/**
	 * Belongs to this service instance and does the persistence work for every method here; each
	 * NoteService creates its own manager.
	 */
	NoteManager	noteManager			= new NoteManager();
	/**
	 * Used only by getPageNotes, getLineNotes and getAllNotesByVersionId, to check read access to
	 * one document or version on top of the role check.
	 */
	AuthorizationService						authService		= new AuthorizationService(); 	
	
	/**
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param note
	 * @param attachments
	 * @param pagenum
	 * @param rownum
	 * @param documentId
	 * @param versionId
	 * @param logActivity
	 * @param isPrivate
	 * @param actionType
	 * @return the id of the new note
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	private int addNote(MemberBO authorizedUser, CatalogBO catalog, String note, List<AttachmentDTO> attachments, int pagenum, 
											int rownum, int documentId, int versionId, boolean logActivity, boolean isPrivate, int actionType) 
											throws AuthorizationException, NoteServiceException
	{
		// Stays -1 only if something throws before the manager returns, and then it is never
		// returned because the catch rethrows.
		int noteId = -1;
		boolean didAudit;

		// The inputs are registered before performAudit runs. performAudit itself sits outside the
		// try, so if it throws, the finally block and endAudit are never reached.
		addAuditParameter("note", note, authorizedUser);
        addAuditParameter("attachments", attachments, authorizedUser);
		
		// didAudit goes to endAudit in the finally block, which runs on success, on the
		// authorization failures below and on any other exception.
		didAudit = performAudit(authorizedUser, ADD_NOTE);
		try
		{
			// Check the authorizedUsers role against allowing note storage as needed - based on content
			if (!authorizedUser.getRole().isAuthorizedToCreateNotes())
			{
				// The catch below calls setFailureMessage again with the exception's own message,
				// because every Throwable raised in this try lands there.
				setFailureMessage("Not authorized to manage comments", authorizedUser);
				// This is thrown inside the try, so the caller receives it wrapped in
				// NoteServiceException rather than as a bare AuthorizationException.
				throw new ManageCommentsAuthorizationException(authorizedUser.getName());
			}
			
			// And now check attachments specifically...
			if (!authorizedUser.getRole().isAuthorizedToCreateNoteAttachments() && attachments.size() > 0)
			{
				// Reached only when the role lacks attachment rights and at least one attachment
				// was given; an empty list passes. Because && short-circuits, the list is not read
				// for roles that have attachment rights. For a role without them, a null list
				// raises a NullPointerException that the catch wraps.
				setFailureMessage("Not authorized to manage comments", authorizedUser);
				throw new ManageCommentsAuthorizationException(authorizedUser.getName());
			}
			
			// Stores the note with its attachments and returns the new id. Page and row are passed
			// through unchanged, and the logging below reuses them to choose between line level
			// and document level.
			noteId = noteManager.addNote(authorizedUser.getId(), catalog, note,attachments, pagenum, rownum, documentId, versionId, isPrivate, actionType);
			
			// Logging runs after the note is stored. An exception from the logger therefore still
			// reaches the catch, and the caller gets NoteServiceException even though the note
			// already exists.
			if (logActivity)
			{
				// Queries the metadata about the version and adds the version title
				// as part of the Notes activity log comment.
				String info = "";
				// Stays null when the version is missing or its lookup throws, and the log call
				// then receives a null folder.
				Integer folderId = null;
				// Any failure while loading the version is swallowed below, so the log entry is
				// still written, just without title or folder.
				try
				{
					// The version is looked up by catalog id and the versionId exactly as given;
					// no other check of versionId happens in this method.
					VersionBO versionBO = VersionManager.getVersionById(catalog.getId(), versionId);
					if (versionBO != null)
					{
						folderId = versionBO.getFolderId();
						if (versionBO.getTitle() != null)
						{
							// With a title "Q3" and page 3, row 7, the final text is "Publication
							// Title: Q3 Page: 3 Row: 7". Without a title it begins with a space: "
							// Page: 3 Row: 7".
							info = "Publication Title: " + versionBO.getTitle();
						}
					}															
				}
				catch(Throwable t)
				{
					// Version details are optional for the log entry
				}

				// Both must be at least 1 for a line-level entry. Page 3 with row 0, or page 0
				// with row 5, falls to the document-level branch.
				if (pagenum >= 1 && rownum >= 1)
				{
					info += " Page: " + pagenum + " Row: " + rownum;
					ActivityLogger.logActivity(catalog, ActivityTypeDO.ActivityTypeEnum.NOTE_LINE_LEVEL_CREATE, authorizedUser, info, folderId);
				}
				else
				{
					// Document-level entries carry only the title text, with no page or row
					// appended.
					ActivityLogger.logActivity(catalog, ActivityTypeDO.ActivityTypeEnum.NOTE_DOCUMENT_LEVEL_CREATE, authorizedUser, info, folderId);
				}
			}
		}
		catch (Throwable t)
		{
			// Every failure in the try, including the authorization exceptions above, is recorded
			// with its own message and rethrown wrapped in NoteServiceException.
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
		
		return noteId;	
	}
	
	public int addNote(MemberBO authorizedUser, CatalogBO catalog, String note,  List<AttachmentDTO> attachments, int pagenum, int rownum, int documentId, int versionId, boolean isPrivate, int actionType)
	throws AuthorizationException, NoteServiceException
	{
		// The public entry point always logs activity; only the clone paths turn logging off.
		return addNote(authorizedUser, catalog, note, attachments, pagenum, rownum, documentId, versionId, true, isPrivate, actionType);
	}
	
	/**
	 * Same as addNote, but without activity logging; the note is not private and uses action type 0.
	 */
	public int clonerAddNote(MemberBO authorizedUser, CatalogBO catalog, String note, List<AttachmentDTO> attachments, int pagenum, int rownum, int documentId, int versionId)
	throws AuthorizationException, NoteServiceException
	{
		// Passes through the same audit and role checks as addNote. Only logging, privacy and
		// action type are fixed here, while page and row still come from the caller.
		return addNote(authorizedUser, catalog, note, attachments, pagenum, rownum, documentId, versionId, false, false, 0);
	}
	
	/**
	 * Adds a note whose attachment contents are supplied as streams, without activity logging.
	 */
	public int clonerAddNote(MemberBO authorizedUser, CatalogBO catalog, String note, List<AttachmentBO> attachments, HashMap<AttachmentBO, InputStream> streamMap, int documentId, int versionId, boolean isPrivate, int actionType)
	throws AuthorizationException, NoteServiceException
	{	
		// Follows the same audit and permission sequence as the private addNote, but has no page
		// or row and writes no activity log.
		int noteId = -1;
		boolean didAudit;

		addAuditParameter("note", note, authorizedUser);
		addAuditParameter("attachments", attachments, authorizedUser);
		// The stream map is recorded in the audit and later handed to the manager untouched,
		// alongside the attachment list.
		addAuditParameter("streamMap", streamMap, authorizedUser);
		
		didAudit = performAudit(authorizedUser, ADD_NOTE);
		try
		{
			// Check the authorizedUsers role against allowing note storage as needed - based on content
			if (!authorizedUser.getRole().isAuthorizedToCreateNotes())
			{
				setFailureMessage("Not authorized to manage comments", authorizedUser);
				throw new ManageCommentsAuthorizationException(authorizedUser.getName());
			}
			
			// And now check attachments specifically...
			if (!authorizedUser.getRole().isAuthorizedToCreateNoteAttachments() && attachments.size() > 0)
			{
				setFailureMessage("Not authorized to manage comments", authorizedUser);
				throw new ManageCommentsAuthorizationException(authorizedUser.getName());
			}
			
			// Unlike the DTO overload, the manager receives the attachment list and the stream map
			// instead of page and row numbers.
			noteId = noteManager.addNote(authorizedUser.getId(), catalog, note, attachments, streamMap, documentId, versionId, isPrivate, actionType);
		}
		catch (Throwable t)
		{
			// Wraps every failure, authorization included, into NoteServiceException.
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
		
		return noteId;
	}		
	
	public List<NoteBO> getPageNotes(MemberBO authorizedUser, CatalogBO catalog, int docId, int pageNumber) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		List<NoteBO> answer = null;
		String failureMessage = null;
		// Starts true and is cleared by either check below, so both denial reasons lead to the
		// single throw that follows them.
		boolean isAuthorized = true;


		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("documentId", docId, authorizedUser);
		addAuditParameter("pageNumber", pageNumber, authorizedUser);

		// Audited under the line-level action name, which getLineNotes uses too.
		didAudit = performAudit(authorizedUser, GET_LINE_LEVEL_NOTES_FOR_PAGE);
		try
		{			
			// The role check comes first; the per-document access check runs only for roles that
			// may view content at all.
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				isAuthorized = false;
				failureMessage = "Not authorized to view content";
				
			}
			else
			{	
				// Only R2WException from the access check is caught here. It is recorded and
				// rethrown as NoteServiceException, which the outer handler catches, records and
				// wraps once more.
				try
				{
					if (!authService.doesUserHaveReadAccessToDocument(authorizedUser, catalog, authorizedUser, docId))
					{
						isAuthorized = false;
						failureMessage = "Not authorized to view this document";
					}
				}
				catch(R2WException e)
				{
					setFailureMessage(e.getMessage(), authorizedUser);
					throw new NoteServiceException(e);
				}
			}

			if (!isAuthorized)
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				// The outer handler catches only NoteServiceException, so this exception, like any
				// other type, passes to the caller without wrapping; the finally still closes the
				// audit.
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// The member is passed to the manager here, unlike getLineNotes, which reads by
			// document, page and line only.
			answer = noteManager.getPageNotes(catalog, docId, pageNumber, authorizedUser);
		}
		catch (NoteServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new NoteServiceException(e);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
				
		// A null result from the manager becomes an empty list, so a successful call never returns
		// null.
		return answer != null ? answer : new ArrayList<>(0);		
	}
	
	/**
	 * @param authorizedUser
	 * @param catalog
	 * @param versionId
	 * @return all notes associated with a given versionId
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public List<NoteBO> getAllNotesByVersionId(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit;

		addAuditParameter("versionId", versionId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, GET_ALL_NOTES_BY_VERSION_ID);
		try
		{
			List<NoteBO> notes = null;
			
			// A denial here is thrown inside the outer try, so the outer Throwable handler wraps
			// it into NoteServiceException.
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			else
			{
				try
				{
					// Checks read access to the version, with the member given in both member
					// positions, as in the document checks.
					if (!authService.doesUserHaveReadAccessToVersion(authorizedUser, catalog, authorizedUser, versionId))
					{
						setFailureMessage("Not authorized to view this version", authorizedUser);
						throw new ViewContentAuthorizationException(authorizedUser.getName());
					}
					
					// The list is returned from inside the try; the finally still runs endAudit
					// before the value reaches the caller.
					notes = noteManager.getAllNotesForVersion(catalog, versionId, authorizedUser);							
					return notes;
				}
				catch(R2WException e)
				{
					// Whatever is rethrown here is caught again by the outer Throwable handler,
					// which records its message and wraps it a second time.
					setFailureMessage(e.getMessage(), authorizedUser);
					throw new NoteServiceException(e);
				}
			}
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * Retrieves all notes associated with a given catalog.
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @return
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public List<NoteBO> getAllNotes(MemberBO authorizedUser, CatalogBO catalog) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit;
		
		addAuditParameter("authorizedUser", authorizedUser, authorizedUser);
		
		didAudit = performAudit(authorizedUser, GET_ALL_NOTES);
		try
		{
			List<NoteBO> notes = null;
			
			// Only the role is checked. There is no per-document or per-version access check
			// before every note of the catalog is returned.
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			else
			{
				try
				{
					notes = noteManager.getAllNotes(catalog, authorizedUser);							
					return notes;
				}
				catch(R2WException e)
				{
					// An R2WException from the manager is wrapped here and then wrapped again by
					// the outer handler.
					setFailureMessage(e.getMessage(), authorizedUser);
					throw new NoteServiceException(e);
				}
			}
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * Declares only NoteServiceException because the Throwable handler wraps every failure,
	 * including the role denial.
	 */
	public InputStream getFileAttachment(MemberBO authorizedUser, CatalogBO catalog, int attachmentId) throws NoteServiceException
	{
		boolean didAudit;
		
		InputStream stream = null;
		
		addAuditParameter("authorizedUser", authorizedUser, authorizedUser);
		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("attachmentId", attachmentId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, GET_NOTE_FILE_ATTACHMENT);
		try
		{
			// Only the role is checked before the stream is fetched; the note, document or version
			// that owns the attachment is not looked up.
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// The stream is returned as the manager gives it; nothing in this method reads or
			// closes it.
			stream = noteManager.getFileAttachment(catalog, attachmentId);							
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
		
		// Null only if the manager returned null, since any failure leaves through the catch
		// instead.
		return stream;
	}
	
	/**
	 * Gets all the notes for a given line
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param docId
	 * @param pageNumber
	 * @param lineNumber
	 * @return
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public List<NoteBO> getLineNotes(MemberBO authorizedUser, CatalogBO catalog, int docId, int pageNumber, int lineNumber) throws AuthorizationException, NoteServiceException
	{		
		boolean didAudit = false;
		List<NoteBO> answer = null;
		String failureMessage = null;
		// Uses the same two-stage check as getPageNotes: the flag is cleared by the role check or
		// the document access check and acted on in one place.
		boolean isAuthorized = true;


		addAuditParameter("catalog", catalog, authorizedUser);
		addAuditParameter("documentId", docId, authorizedUser);
		addAuditParameter("pageNumber", pageNumber, authorizedUser);
		addAuditParameter("lineNumber", lineNumber, authorizedUser);

		// Shares GET_LINE_LEVEL_NOTES_FOR_PAGE with getPageNotes, so in the audit the lineNumber
		// parameter is what tells the two reads apart.
		didAudit = performAudit(authorizedUser, GET_LINE_LEVEL_NOTES_FOR_PAGE);
		try
		{			
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				isAuthorized = false;
				failureMessage = "Not authorized to view content";
				
			}
			else
			{	
				try
				{
					if (!authService.doesUserHaveReadAccessToDocument(authorizedUser, catalog, authorizedUser, docId))
					{
						isAuthorized = false;
						failureMessage = "Not authorized to view this document";
					}
				}
				catch(R2WException e)
				{
					// Becomes NoteServiceException, which the outer handler records and wraps
					// again.
					setFailureMessage(e.getMessage(), authorizedUser);
					throw new NoteServiceException(e);
				}
			}

			if (!isAuthorized)
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				// Not caught by the outer handler unless it is a NoteServiceException; the finally
				// still ends the audit.
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// No member is passed to the manager here, unlike getPageNotes.
			answer = noteManager.getLineNotes(catalog, docId, pageNumber, lineNumber);
		}
		catch (NoteServiceException e)
		{
			setFailureMessage(e.getMessage(), authorizedUser);
			throw new NoteServiceException(e);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
				
		// A null manager result becomes an empty list.
		return answer != null ? answer : new ArrayList<>(0);
	}
	
	/**
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param noteId
	 * @return note by noteId
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public NoteBO getNoteById(MemberBO authorizedUser, CatalogBO catalog, int noteId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit;
		
		addAuditParameter("noteId", noteId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, GET_NOTE_BY_ID);
		try
		{
			NoteBO note = null;
			
			// Role check only: the note's document is not checked for read access before the note
			// is returned.
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// Returned as the manager gives it, with no null check in this method.
			note = noteManager.getNoteById(catalog, noteId);							
			return note;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param docId
	 * @return true if the document has any notes, false otherwise
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public boolean hasDocumentNotes(MemberBO authorizedUser, CatalogBO catalog, int docId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		
		addAuditParameter("docId", docId, authorizedUser);
		
		// DOES_VERSION_HAVE_NOTES is the audit action shared by all the count and document or
		// version list readers below, so their entries differ only by method parameters.
		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{			
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// A role denial or a manager failure becomes NoteServiceException, so an error is
			// never reported as false.
			return noteManager.hasDocumentNotes(catalog, docId, authorizedUser);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * Answers true or false, depending on whether the given version has any associated notes or not.
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param versionId
	 * @return
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public boolean hasNotes(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		
		addAuditParameter("versionId", versionId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{			
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// Same checks and audit as hasVersionNotes; the two differ only in which manager query
			// gives the answer.
			return noteManager.hasNotes(catalog, versionId, authorizedUser);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param versionId
	 * @return true if version has any notes, false otherwise
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public boolean hasVersionNotes(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		
		addAuditParameter("versionId", versionId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{			
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// The member goes to the manager together with the catalog and version id.
			return noteManager.hasVersionNotes(catalog, versionId, authorizedUser);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param docId
	 * @return the number of notes for a given document
	 * @throws NoteServiceException
	 * @throws AuthorizationException
	 */
	public int getDocumentNoteCount(MemberBO authorizedUser, CatalogBO catalog, int docId) throws NoteServiceException, AuthorizationException
	{
		boolean didAudit = false;
		
		addAuditParameter("docId", docId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{			
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// The count comes straight from the manager. Errors surface as NoteServiceException,
			// never as a count of zero.
			return noteManager.getDocumentNoteCount(catalog, docId, authorizedUser);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * The three getDocumentNotes overloads share the audit, the role check and the empty-list
	 * fallback. They differ only in the manager query they call: all notes, an index range, or a
	 * count.
	 */
	public List<NoteBO> getDocumentNotes(MemberBO authorizedUser, CatalogBO catalog, int docId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		List<NoteBO> answer = null;

		addAuditParameter("versionId", docId, authorizedUser);

		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}

			// This overload and the range overload pass no member to the manager; the count
			// overload does.
			answer = noteManager.getDocumentNotes(catalog, docId);
		}
		catch (Throwable t)
		{		
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
		
		return answer != null ? answer : new ArrayList<>(0);
	}
	
	/**
	 * beginIndex and endIndex reach the manager unchecked, and how they bound the list is decided
	 * there.
	 */
	public List<NoteBO> getDocumentNotes(MemberBO authorizedUser, CatalogBO catalog, int docId, int beginIndex, int endIndex) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		List<NoteBO> answer = null;

		addAuditParameter("versionId", docId, authorizedUser);

		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}

			answer = noteManager.getDocumentNotes(catalog, docId, beginIndex, endIndex);
		}
		catch (Throwable t)
		{		
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
		
		return answer != null ? answer : new ArrayList<>(0);
	}
	
	/**
	 * count is forwarded unchecked, so zero or negative values are left to the manager.
	 */
	public List<NoteBO> getDocumentNotes(MemberBO authorizedUser, CatalogBO catalog, int docId, int count) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		List<NoteBO> answer = null;

		addAuditParameter("versionId", docId, authorizedUser);

		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}

			// The member is passed here, ahead of docId, in this manager call.
			answer = noteManager.getDocumentNotes(catalog, authorizedUser, docId, count);
		}
		catch (Throwable t)
		{		
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
		
		return answer != null ? answer : new ArrayList<>(0);
	}
	
	/**
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param versionId
	 * @return total note count for a given version
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public int getTotalNoteCount(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;		
		addAuditParameter("versionId", versionId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{			
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// Total count from the manager; like the other counts, failures surface as
			// NoteServiceException.
			return noteManager.getTotalNoteCount(catalog, versionId, authorizedUser);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param versionId
	 * @return number of version document notes based on received version
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public int getVersionDocumentNoteCount(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		
		addAuditParameter("versionId", versionId, authorizedUser);		
		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{			
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// Same pattern as getTotalNoteCount, answered by a different manager query.
			return noteManager.getVersionDocumentNoteCount(catalog, versionId, authorizedUser);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param versionId
	 * @return total version notes count
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public int getVersionNoteCount(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		
		addAuditParameter("versionId", versionId, authorizedUser);		
		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{			
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// Same pattern again; only the manager method differs.
			return noteManager.getVersionNoteCount(catalog, versionId, authorizedUser);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	public List<NoteBO> getVersionNotes(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit = false;
		List<NoteBO> answer = null;

		addAuditParameter("versionId", versionId, authorizedUser);		
		didAudit = performAudit(authorizedUser, DOES_VERSION_HAVE_NOTES);
		try
		{			
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			answer = noteManager.getVersionNotes(catalog, versionId, authorizedUser);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
		
		// A null manager result becomes an empty list.
		return answer != null ? answer : new ArrayList<>(0);
	}

	/**
	 * Passes versionId -1 with logging on, so the log entry has no title and folder -1, and only
	 * the note's own page and row decide its type.
	 */
	public void deleteNotebyId(MemberBO authorizedUser, CatalogBO catalog, int noteId) throws NoteServiceException, AuthorizationException
	{
		deleteNotebyId(authorizedUser, catalog, noteId, -1, true);
	}
	
	/**
	 * Deletes note based on noteId
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param noteId
	 * @param versionId version used for the activity log entry, -1 if none
	 * @param logActivity true if activity log created, false otherwise
	 * @throws NoteServiceException
	 * @throws AuthorizationException
	 */
	public void deleteNotebyId(MemberBO authorizedUser, CatalogBO catalog, int noteId, int versionId, boolean logActivity) throws NoteServiceException, AuthorizationException
	{
		boolean didAudit;
		
		addAuditParameter("noteId", noteId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, DELETE_NOTE_BY_ID);
		try
		{
			// The note is loaded before any permission check, because the ownership test needs its
			// member id and the log needs its page and row.
			NoteBO noteToDelete = noteManager.getNoteById(catalog, noteId);
			
			if (noteToDelete == null)
			{
				// A missing note is not an error to the caller: the message is set and the method
				// returns normally, and the finally still ends the audit.
				setFailureMessage("Unable to retrieve note specified for deletion.", authorizedUser);
				return;
			}
			
			// A role that may manage notes can delete any note; any other role must own the note
			// and also hold the delete right. For example, member 5 without manage rights may
			// delete a note with member id 5 only if deleting is allowed, and never one with
			// member id 7.
			if (!authorizedUser.getRole().isAuthorizedToManageNotes())
			{
				//they have a role that CANNOT manage all notes, only their own
				if (authorizedUser.getId() != noteToDelete.getMemberId())
				{
					// Not their note - error.
					throw new ManageNotesAuthorizationException(authorizedUser.getName());
				}
				
				// It is their note - do they have permission to delete their notes?
				if (!authorizedUser.getRole().isAuthorizedToDeleteNotes())
				{
					// Thrown without setFailureMessage first; the Throwable handler records its
					// message and wraps it.
					throw new ManageNotesAuthorizationException(authorizedUser.getName());
				}
			}
			
			// The note is deleted before logging, so a logging failure is reported as
			// NoteServiceException even though the note is already gone.
			noteManager.deleteNoteById(catalog, noteId);
			
			if (logActivity)
			{
				//queries the metadata about the version and adds the version title
				//as part of the notes activity log comment.
				String info = "";
				// Stays -1 when no version was given or its lookup failed; this path logs folder
				// -1, whereas addNote passes a null folder in that case.
				int folderId = -1;
				try
				{
					// -1 means no version, so the lookup is skipped and info stays empty until
					// page and row are added.
					if (versionId != -1)
					{
						VersionBO versionBO = VersionManager.getVersionById(catalog.getId(), versionId);
						if (versionBO != null)
						{
							folderId = versionBO.getFolderId();
							if (versionBO.getTitle() != null)
							{
								info = "Publication Title: " + versionBO.getTitle();
							}
						}										
					}
				}
				catch(Throwable t)
				{
					// Version details are optional for the log entry
				}			
				// Page and row come from the note as loaded before deletion, not from the caller.
				int pageNumber = noteToDelete.getPageNumber();
				int rowNumber = noteToDelete.getRowNumber();					
						
				ActivityTypeDO.ActivityTypeEnum toUse = null;
				
				// Both must be positive. Page 4, row 2 appends " Page: 4 Row: 2" and logs a
				// line-level delete; page 4, row 0 logs a document-level delete with no position
				// text.
				if (pageNumber > 0 && rowNumber > 0)
				{
					info += " Page: " + pageNumber;
					info += " Row: " + rowNumber;
					toUse = ActivityTypeDO.ActivityTypeEnum.NOTE_LINE_LEVEL_DELETE;
				}
				else
				{
					toUse = ActivityTypeDO.ActivityTypeEnum.NOTE_DOCUMENT_LEVEL_DELETE;
				}
				
				ActivityLogger.logActivity(catalog, toUse, authorizedUser, info, folderId);							
			}
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * delete all notes for given version
	 * @param authorizedUser
	 * @param catalog
	 * @param versionId
	 * @throws NoteServiceException
	 * @throws AuthorizationException
	 */
	public void deleteNotesForVersion(MemberBO authorizedUser, CatalogBO catalog, int versionId) throws NoteServiceException, AuthorizationException
	{
		boolean didAudit;
		
		addAuditParameter("versionId", versionId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, DELETE_NOTES_FOR_VERSION);
		try
		{
			// Only the delete right is checked here. Neither ownership nor the manage right is
			// needed to remove every note of a version, unlike deleteNotebyId.
			if (!authorizedUser.getRole().isAuthorizedToDeleteNotes())
			{
				setFailureMessage("Not authorized to delete notes", authorizedUser);
				throw new DeleteNotesAuthorizationException(authorizedUser.getName());
			}
			
			// Failures from the manager are wrapped into NoteServiceException by the handler
			// below.
			noteManager.deleteNotesForVersion(catalog, versionId);
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}
	
	/**
	 * 
	 * @param authorizedUser
	 * @param catalog
	 * @param attachmentId
	 * @return attachment
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public AttachmentBO getAttachmentById(MemberBO authorizedUser, CatalogBO catalog, int attachmentId) throws AuthorizationException, NoteServiceException
	{
		boolean didAudit;
		
		addAuditParameter("attachmentId", attachmentId, authorizedUser);
		
		didAudit = performAudit(authorizedUser, GET_ATTACHMENT_BY_ID);
		try
		{
			AttachmentBO attachment = null;
			
			// Role check only, as in getNoteById.
			if (!authorizedUser.getRole().isAuthorizedToViewContent())
			{
				setFailureMessage("Not authorized to view content", authorizedUser);
				throw new ViewContentAuthorizationException(authorizedUser.getName());
			}
			
			// Returned as the manager gives it, with no null check in this method.
			attachment = noteManager.getAttachmentById(catalog, attachmentId);							
			return attachment;
		}
		catch (Throwable t)
		{
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new NoteServiceException(t);
		}
		finally
		{			
			endAudit(authorizedUser,didAudit);
		}
	}

	/**
	 * Retrieves the line-level notes (no matter what version they are associated with) of a given catalog.
	 * 
	 * @param authorizedUser the user making the call
	 * @param catalog the catalog associated with the attachments
	 * @return a list of the notes returned
	 * @throws AuthorizationException
	 * @throws NoteServiceException
	 */
	public List<NoteBO> getAttachmentsForCatalog(MemberBO authorizedUser, CatalogBO catalog) throws AuthorizationException, NoteServiceException
	{
        // Goes through getAllNotes, so the role check, auditing and exception wrapping all happen
        // there; this method adds no audit of its own.
        List<NoteBO> notesForCatalog = getAllNotes(authorizedUser, catalog);
        List<NoteBO> attachmentsForCatalog = new ArrayList<>();

    	// A null or empty result gives a new empty list.
    	if (notesForCatalog == null || notesForCatalog.size() < 1) return attachmentsForCatalog;
        
        for (NoteBO note : notesForCatalog)
        {
        	// Null entries are skipped rather than failing the loop.
        	if (note == null) continue;

        	// Keeps only line-level notes, those with both page and row above zero. A note at page
        	// 2, row 0, or at page 0, row 5, is left out.
        	if (note.getPageNumber() <= 0 || note.getRowNumber() <= 0) continue;

            // The list holds the notes themselves as NoteBO objects, not their attachments.
            attachmentsForCatalog.add(note);
        }

        return attachmentsForCatalog;
	}
}
