package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.AttachmentBO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NoteBO;
import com.rensafen.r2w.domain.dto.AttachmentDTO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.NoteServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.NoteDAO;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Service layer for notes: each public method opens its own catalog connection, delegates to
 * NoteDAO, and always closes that connection in a finally block.
 */
public class NoteManager
{
	RWDBHandler rwdbHandler=new RWDBHandler();
	private static Logger logger=LoggerFactory.getRegisteredLogger(NoteManager.class, "(C) Copyright 2014 Example Software Ltd., Exampletown", "$Id$");
	NoteDAO noteDAO=new NoteDAO();
		
	/**
	 * Adds a note
	 * @param memberId The id of the member adding the note
	 * @param catalog The catalog the note is added to
	 * @param note The note itself
	 * @param attachments The attachments for the note
	 * @param pagenum  If added to a page the pagenum
	 * @param rownum If added to a line the rownum
	 * @param documentId The documentId the note is added to
	 * @param versionId The versionId the note is added to
	 * @param isPrivate True if this is a private note
	 * @param actionType  The action type
	 * @return The id of the new note
	 * @throws NoteServiceException
	 */
	public int addNote(int memberId,CatalogBO catalog,String note,List<AttachmentDTO> attachments,int pagenum,int rownum,int documentId,int versionId, boolean isPrivate,int actionType)
     throws NoteServiceException
    
    {
	R2WConnection conn=null;
	int noteId=-1;
	try
    {
	   // A transactional connection is used here because the note row and its attachments are
	   // written in one unit and become visible together only at the commit below.
	   conn=rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
	   // Returns the id the DAO assigns. It stays -1 only if the call does not complete, and every
	   // exception path below rethrows, so callers of this overload never receive -1.
	   noteId=noteDAO.addNote(conn,catalog, memberId, note, attachments, pagenum, rownum, documentId, versionId, isPrivate, actionType);
	   // Commit must come after the DAO call and before the finally block closes the connection.
	   // Without it the closed connection would not carry the insert.
	   conn.commit();	
	}
	catch (RWDBSQLException e)
	{
		// If getting the connection itself failed, conn is still null here, so quietRollback
		// receives null in that case.
		BaseDB.quietRollback(conn);
		logger.error("addNote failed", e);
		throw new NoteServiceException(e);
	}
	catch (RWDataSourceException e)
    {
		BaseDB.quietRollback(conn);
	    logger.error("addNote failed", e);
		throw new NoteServiceException(e);
	}
	catch (SQLException e)
	{
		logger.error("addNote failed", e);
		throw new NoteServiceException(e);	
	}
	finally
	{	
		// Runs on success and on every failure, so each call releases exactly the one connection
		// it opened.
		BaseDB.quietCloseConnection(conn);	
	}	
	return noteId;
	}  
    
    /**
     * Adds a note
     * @param memberId The id of the member adding the note
     * @param catalog The catalog the note is added to
     * @param note The note itself
     * @param attachments The attachments for the note
     * @param streamMap The content stream of each attachment
     * @param documentId The documentId the note is added to
     * @param versionId The versionId the note is added to
     * @param isPrivate True if this is a private note
     * @param actionType  The action type
     * @return The id of the new note
     * @throws NoteServiceException
     */
    public int addNote(int memberId,CatalogBO catalog,String note,List<AttachmentBO> attachments,HashMap<AttachmentBO,InputStream> streamMap,int documentId,int versionId, boolean isPrivate,int actionType)
     throws NoteServiceException
    
    {
    R2WConnection conn=null;
    int noteId=-1;
    try
    {
       // Same transaction pattern as the other addNote. Attachment content is read from streamMap
       // inside this transaction, so the streams must still be open when this method is called.
       conn=rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
       // streamMap is keyed by the same AttachmentBO instances passed in attachments. Lookup goes
       // through AttachmentBO equality.
       noteId=noteDAO.addNote(conn,catalog, memberId, note, attachments, streamMap,documentId, versionId, isPrivate, actionType);
       conn.commit();   
    }
    catch (RWDBSQLException e)
    {
        BaseDB.quietRollback(conn);
        logger.error("addNote failed", e);
        throw new NoteServiceException(e);
    }
    catch (RWDataSourceException e)
    {
        BaseDB.quietRollback(conn);
        logger.error("addNote failed", e);
        throw new NoteServiceException(e);
    }
    catch (SQLException e)
    {
        logger.error("addNote failed", e); 
        throw new NoteServiceException(e);  
    }
    finally
    {   
        BaseDB.quietCloseConnection(conn);  
    } 
    // The DAO-assigned id. Every exception path above rethrows.
    return noteId;
    }    
    /**
     * Gets the content stream of an attachment.
     * @param catalog The catalog
     * @param attachmentId The attachment id
     * @return The attachment content
     * @throws NoteServiceException
     */
	
	public InputStream getFileAttachment(CatalogBO catalog, int attachmentId)
	     throws NoteServiceException
	{
	  R2WConnection conn=null;
	  InputStream stream=null;
	  try
	  {
	     // A transactional connection is opened for a read only. No commit is made, and the
	     // connection is closed in finally before the stream is handed back.
	     conn=rwdbHandler.getTransactionalizedCatalogConnection(catalog.getId());
	     // The returned stream comes from the DAO and is passed to the caller unchanged. The
	     // caller is responsible for closing it.
	     stream=noteDAO.getAttachmentFromDB(conn, attachmentId);     
	  }
	 catch (RWDBSQLException e)
	 {
       BaseDB.quietRollback(conn);
       // The log text reuses the addNote label, so failures from this method appear under that
       // name in the log.
       logger.error("addNote failed", e);
	   throw new NoteServiceException(e);
	 }
	 catch (RWDataSourceException e)
	 {
	   BaseDB.quietRollback(conn);
	   logger.error("addNote failed", e);
	   throw new NoteServiceException(e);
	 }
	 finally
	 {	
		 BaseDB.quietCloseConnection(conn);	
	 }	
	 // May be null if the DAO found no attachment for this id. No exception is raised in that case
	 // here.
	 return stream;	
	}



	/**
	 * Gets notes added to a page.
	 * @param catalog The catalog
	 * @param docId The docId of the document
	 * @param pageNumber The page number
	 * @param member The member asking for the notes
	 * @return List of notes
	 * @throws NoteServiceException
	 */
	public  List<NoteBO> getPageNotes(CatalogBO catalog,int docId,int pageNumber,MemberBO member)
	 throws NoteServiceException
	{
	R2WConnection conn=null;
	List<NoteBO> results=null;
	try
	{
	// Plain (non-transactional) connection: this and the other read methods issue no commit or
	// rollback.
	conn=rwdbHandler.getCatalogConnection(catalog.getId());	  
	String memberName=member.getName();
	// Visibility rule repeated across this class: a member whose name equals "systemsuperadmin",
	// ignoring case, is flagged to the DAO. A null name is never flagged, and the null check keeps
	// equalsIgnoreCase from being called on null.
	boolean isSystemSuperAdminAccount=memberName!=null && memberName.equalsIgnoreCase("systemsuperadmin");

	// The member id and the flag are both passed so that the DAO can decide which notes, including
	// private ones, this member may see.
	results=noteDAO.getPageNotes(conn, docId, pageNumber, member.getId(), isSystemSuperAdminAccount);
	}
    catch (RWDBSQLException e)
    {
    	logger.error("getNotesForPage failed", e);
    	throw new NoteServiceException(e);
    }
    catch (RWDataSourceException e)
    {
    logger.error("getNotesForPage failed", e);
    throw new NoteServiceException(e);
    }
    finally
    {	
      BaseDB.quietCloseConnection(conn);	
    }	
    // null only if an exception occurred, but every exception is rethrown, so a completed call
    // returns whatever the DAO produced.
    return results;
    }

	/**
     * Returns true if there are any notes attached directly to the document.
     * @param catalog
     * @param docId
     * @param member
     * @throws NoteServiceException
     */
	public boolean hasDocumentNotes(CatalogBO catalog,int docId,MemberBO member) throws NoteServiceException
	{
      // The count is -1 only when the DAO call did not finish, which always throws here, so any
      // negative result never reaches this comparison.
      return getDocumentNoteCount(catalog, docId, member)>0;
	}
	
	/**
	 * Returns true if there are any notes attached to the document or any of its pages or lines.
	 * @param catalog
	 * @param versionId
	 * @param member
	 * @throws NoteServiceException
	 */
    public boolean hasNotes(CatalogBO catalog,int versionId,MemberBO member) throws NoteServiceException
    {
      // Derived from the total count across document, pages and lines for this version. Any note
      // at all makes this true.
      return getTotalNoteCount(catalog, versionId, member)>0;
    }
    
    /**
     * Returns true if there are any notes attached directly to the document or pages.
     * @param catalog
     * @param versionId
     * @param member
     * @throws NoteServiceException
     */
    public boolean hasVersionNotes(CatalogBO catalog,int versionId,MemberBO member) throws NoteServiceException
    {
      // Uses the version count, so this can be false while hasNotes is true for the same version.
      return getVersionNoteCount(catalog, versionId, member)>0;
    }
 
     /**
      * Gets all notes for a version.
      * @param catalog
      * @param versionId
      * @param member
      * @throws NoteServiceException
      */
    public List<NoteBO> getAllNotesForVersion(CatalogBO catalog,int versionId,MemberBO member) throws NoteServiceException
    {
        
    R2WConnection conn=null;
	List<NoteBO> results=null;
	try
	{
	  conn=rwdbHandler.getCatalogConnection(catalog.getId());	  
      String memberName=member.getName();
      boolean isSystemSuperAdminAccount=memberName!=null && memberName.equalsIgnoreCase("systemsuperadmin");
	  results=noteDAO.getAllNotesForVersion(conn, versionId, member.getId(), isSystemSuperAdminAccount);
	}
    catch (RWDBSQLException e)
    {
    	logger.error("getAllNotesForVersion failed", e);
    	throw new NoteServiceException(e);
    }
    catch (RWDataSourceException e)
    {
       logger.error("getAllNotesForVersion failed", e);
       throw new NoteServiceException(e);
    }
    finally
    {	
       BaseDB.quietCloseConnection(conn);	
    }	
    return results;
    
    }
    
    
    /**
     * Gets all notes for a catalog.
     * @param catalog
     * @param member
     * @throws NoteServiceException
     */
    public List<NoteBO> getAllNotes(CatalogBO catalog,MemberBO member) throws NoteServiceException
    {
        
    R2WConnection conn=null;
	List<NoteBO> results=null;
	try
	{
	  conn=rwdbHandler.getCatalogConnection(catalog.getId());
      String memberName=member.getName();
      boolean isSystemSuperAdminAccount=memberName!=null && memberName.equalsIgnoreCase("systemsuperadmin");
      results=noteDAO.getAllNotes(conn, member.getId(), isSystemSuperAdminAccount);
	}
    catch (RWDBSQLException e)
    {
    	logger.error("getAllNotesForVersion failed", e);
    	throw new NoteServiceException(e);
    }
    catch (RWDataSourceException e)
    {
	   logger.error("getAllNotesForVersion failed", e);
	   throw new NoteServiceException(e);
    }
	finally
	{	
	   BaseDB.quietCloseConnection(conn);	
	}	
	return results;
    
    }

	/**
	 * Gets notes added to a line.
	 * @param catalog The catalog
	 * @param docId The docId of the document
	 * @param pageNumber The page number
	 * @param lineNumber The line number
	 * @return List of notes
	 * @throws NoteServiceException
	 */
	public List<NoteBO> getLineNotes(CatalogBO catalog,int docId,int pageNumber,int lineNumber) throws NoteServiceException
	{
	    R2WConnection conn=null;
	    List<NoteBO> results=null;
	    try
	    {
		  conn=rwdbHandler.getCatalogConnection(catalog.getId());
		  results=noteDAO.getLineNotes(conn, docId, pageNumber, lineNumber);
		}
	    catch (RWDBSQLException e)
	    {
	    	logger.error("getNotesForPage failed", e);
	    	throw new NoteServiceException(e);
	    }
	    catch (RWDataSourceException e)
	    {
		 logger.error("getNotesForPage failed", e);
		 throw new NoteServiceException(e);
	   }
	   finally
	   {	
		 BaseDB.quietCloseConnection(conn);	
	   }	
	   return results;
	  	 
	}
	
	/**
	 * Gets a note by id.
	 * @param catalog The catalog
	 * @param noteId The note id
	 * @return The NoteBO 
	 * @throws NoteServiceException
	 */
	public NoteBO getNoteById( CatalogBO catalog,  int noteId ) throws NoteServiceException{
	   	  
		R2WConnection conn=null;
		NoteBO note = null;
		try
		{
		  conn=rwdbHandler.getCatalogConnection(catalog.getId());
		  // May return null when no note has this id. The value is passed through unchanged.
		  note=noteDAO.getNoteById(conn, noteId);
		}
		catch (RWDBSQLException e)
	    {
	    	logger.error("getNoteById failed", e);
	    	throw new NoteServiceException(e);
	    }
	    catch (RWDataSourceException e)
	    {
		 logger.error("getNoteById failed", e);
		 throw new NoteServiceException(e);
	   }
	   finally
	   {	
		 BaseDB.quietCloseConnection(conn);	
	   }	
	   
       return note;
	}
	
	/**
	 * Gets an attachment by id.
	 * @param catalog
	 * @param attachmentId
	 * @throws NoteServiceException
	 */
	public AttachmentBO getAttachmentById( CatalogBO catalog,  int attachmentId ) throws NoteServiceException
	{
	   	  
		R2WConnection conn=null;
		AttachmentBO attachment = null;
		try
		{
		  conn=rwdbHandler.getCatalogConnection(catalog.getId());
		  // The catalog is passed on as well as the connection, and the DAO receives both.
		  attachment=noteDAO.getAttachmentById(conn,catalog, attachmentId);
		}
		catch (RWDBSQLException e)
	    {
	    	logger.error("getAttachmentById failed", e);
	    	throw new NoteServiceException(e);
	    }
	    catch (RWDataSourceException e)
	    {
		 logger.error("getAttachmentById failed", e);
		 throw new NoteServiceException(e);
	   }
	   finally
	   {	
		 BaseDB.quietCloseConnection(conn);	
	   }	
       return attachment;
	     
	}

      /**
       * Gets count of notes on the document
       * @param catalog
       * @param docId
       * @param member
       * @throws NoteServiceException
       */
      public int getDocumentNoteCount(CatalogBO catalog,int docId,MemberBO member) throws NoteServiceException{
       
      R2WConnection conn=null;
      // Stays -1 only until the DAO call completes. Every failure path rethrows, so callers see
      // the DAO's count.
      int count=-1;
        try
        {
          conn=rwdbHandler.getCatalogConnection(catalog.getId());
          String memberName=member.getName();
          boolean isSystemSuperAdminAccount=memberName!=null && memberName.equalsIgnoreCase("systemsuperadmin");
          count=noteDAO.getDocumentNoteCount(conn,catalog, docId, member.getId(), isSystemSuperAdminAccount);
        }
        catch (RWDBSQLException e)
        {
          logger.error("getDocumentNoteCount failed", e);
          throw new NoteServiceException(e);
        }
        catch (RWDataSourceException e)
        {
         logger.error("getDocumentNoteCount failed", e);
         throw new NoteServiceException(e);
       }
       finally
      {	
        BaseDB.quietCloseConnection(conn);	
      }	
    return count;
		
	}
      
      /**
       * Gets the notes on the document
       * @param catalog
       * @param docId
       * @throws NoteServiceException
       */
      public List<NoteBO> getDocumentNotes(CatalogBO catalog,int docId) throws NoteServiceException{
       
      R2WConnection conn=null;
      List<NoteBO> answer = null;
        try
        {
          conn=rwdbHandler.getCatalogConnection(catalog.getId());
          answer=noteDAO.getDocumentNotes(conn,catalog, docId);
        }
        catch (RWDBSQLException e)
        {
          // The log label here and in the two overloads below names getDocumentNoteCount, so those
          // failures are logged under that name.
          logger.error("getDocumentNoteCount failed", e);
          throw new NoteServiceException(e);
        }
        catch (RWDataSourceException e)
        {
         logger.error("getDocumentNoteCount failed", e);
         throw new NoteServiceException(e);
       }
       finally
      {   
        BaseDB.quietCloseConnection(conn);  
      }   
    return answer;
        
    }
      
      /**
       * Gets the notes on the document visible to the member, limited by count
       * @param catalog
       * @param member
       * @param docId
       * @param count
       * @throws NoteServiceException
       */
      public List<NoteBO> getDocumentNotes(CatalogBO catalog, MemberBO member, int docId, int count) throws NoteServiceException {
       
      R2WConnection conn=null;
      List<NoteBO> answer = null;
        try
        {
          conn=rwdbHandler.getCatalogConnection(catalog.getId());
          String memberName=member.getName();
          boolean isSystemSuperAdminAccount=memberName!=null && memberName.equalsIgnoreCase("systemsuperadmin");
          // count limits how many notes are returned. Its exact meaning, including for zero or
          // negative values, is defined by the DAO.
          answer=noteDAO.getDocumentNotes(conn,catalog, docId, count, member.getId(), isSystemSuperAdminAccount);
        }
        catch (RWDBSQLException e)
        {
          logger.error("getDocumentNoteCount failed", e);
          throw new NoteServiceException(e);
        }
        catch (RWDataSourceException e)
        {
         logger.error("getDocumentNoteCount failed", e);
         throw new NoteServiceException(e);
       }
       finally
      {   
        BaseDB.quietCloseConnection(conn);  
      }   
    return answer;
        
    }
      
      /**
       * Gets the notes on the document between beginIndex and endIndex
       * @param catalog
       * @param docId
       * @param beginIndex
       * @param endIndex
       * @throws NoteServiceException
       */
      public List<NoteBO> getDocumentNotes(CatalogBO catalog,int docId,int beginIndex,int endIndex) throws NoteServiceException
      {
       
      R2WConnection conn=null;
      List<NoteBO> answer = null;
        try
        {
          conn=rwdbHandler.getCatalogConnection(catalog.getId());
          // The range bounds go to the DAO as given. Whether endIndex is inclusive, and what
          // happens when begin is greater than end, is decided there.
          answer=noteDAO.getDocumentNotes(conn,catalog, docId,beginIndex,endIndex);
        }
        catch (RWDBSQLException e)
        {
          logger.error("getDocumentNoteCount failed", e);
          throw new NoteServiceException(e);
        }
        catch (RWDataSourceException e)
        {
         logger.error("getDocumentNoteCount failed", e);
         throw new NoteServiceException(e);
       }
       finally
      {   
        BaseDB.quietCloseConnection(conn);  
      }   
    return answer;
        
    }
	
	/**
	 * Gets total count of notes on the document and pages and lines.
	 * @param catalog
	 * @param versionId
	 * @param member
	 * @throws NoteServiceException
	 */
	public  int  getTotalNoteCount(CatalogBO catalog,int versionId,MemberBO member) throws NoteServiceException
	{
	   R2WConnection conn=null;
	   int count=-1;
	    try
	    {
	      conn=rwdbHandler.getCatalogConnection(catalog.getId());
          String memberName=member.getName();
          boolean isSystemSuperAdminAccount=memberName!=null && memberName.equalsIgnoreCase("systemsuperadmin");
	      count=noteDAO.getTotalNoteCount(conn,catalog, versionId, member.getId(), isSystemSuperAdminAccount);
	    }
	    catch (RWDBSQLException e)
	    {
	      logger.error("getTotalNoteCount failed", e);
	      throw new NoteServiceException(e);
	    }
	    catch (RWDataSourceException e)
	    {
	     logger.error("getTotalNoteCount failed", e);
	     throw new NoteServiceException(e);
	   }
	   finally
	  {	
	    BaseDB.quietCloseConnection(conn);	
	  }	
	 return count;	
	}
	
	/**
	 * Gets count of notes on document pages and lines.
	 * @param catalog
	 * @param versionId
	 * @param member
	 * @throws NoteServiceException
	 */
	public int getVersionDocumentNoteCount(CatalogBO catalog,int versionId,MemberBO member) throws NoteServiceException
	 {
	      R2WConnection conn=null;
		   int count=-1;
		    try
		    {
		      conn=rwdbHandler.getCatalogConnection(catalog.getId());
	          String memberName=member.getName();
	          boolean isSystemSuperAdminAccount=memberName!=null && memberName.equalsIgnoreCase("systemsuperadmin");
		      // The DAO method differs from getVersionNoteCount below even though both carry the
		      // same description, so the two counts can differ.
		      count=noteDAO.getVersionDocumentNoteCount(conn,catalog, versionId, member.getId(), isSystemSuperAdminAccount);
		    }
		    catch (RWDBSQLException e)
		    {
		      logger.error("getVersionDocumentNoteCount failed", e);
		      throw new NoteServiceException(e);
		    }
		    catch (RWDataSourceException e)
		    {
		     logger.error("getVersionDocumentNoteCount failed", e);
		     throw new NoteServiceException(e);
		   }
		   finally
		  {	
		    BaseDB.quietCloseConnection(conn);	
		  }	
		 return count;	
		
	 }
	
	
	
	
	/**
	 * Gets count of notes on document pages and lines.
	 * @param catalog
	 * @param versionId
	 * @param member
	 * @throws NoteServiceException
	 */
	public int getVersionNoteCount(CatalogBO catalog,int versionId,MemberBO member) throws NoteServiceException
	 {
	      R2WConnection conn=null;
		   int count=-1;
		    try
		    {
		      conn=rwdbHandler.getCatalogConnection(catalog.getId());
	          String memberName=member.getName();
	          boolean isSystemSuperAdminAccount=memberName!=null && memberName.equalsIgnoreCase("systemsuperadmin");
		      count=noteDAO.getVersionNoteCount(conn,catalog, versionId, member.getId(), isSystemSuperAdminAccount);
		    }
		    catch (RWDBSQLException e)
		    {
		      logger.error("getVersionNoteCount failed", e);
		      throw new NoteServiceException(e);
		    }
		    catch (RWDataSourceException e)
		    {
		     logger.error("getVersionNoteCount failed", e);
		     throw new NoteServiceException(e);
		   }
		   finally
		  {	
		    BaseDB.quietCloseConnection(conn);	
		  }	
		 return count;	
		
	 }
	
	/**
	 * Returns the version's notes filtered by the same super-admin rule as the count methods.
	 */
	public List<NoteBO> getVersionNotes(CatalogBO catalog,int versionId,MemberBO member) throws NoteServiceException
    {
      R2WConnection conn=null;
      List<NoteBO> answer = null;
        try
        {
          conn=rwdbHandler.getCatalogConnection(catalog.getId());
          String memberName=member.getName();
          boolean isSystemSuperAdminAccount=memberName!=null && memberName.equalsIgnoreCase("systemsuperadmin");
          answer=noteDAO.getVersionNotes(conn,catalog, versionId, member.getId(), isSystemSuperAdminAccount);
        }
        catch (RWDBSQLException e)
        {
          logger.error("getVersionNotes failed", e);
          throw new NoteServiceException(e);
        }
        catch (RWDataSourceException e)
        {
    	 logger.error("getVersionNotes failed", e);
	     throw new NoteServiceException(e);
        }
        finally
       {   
         BaseDB.quietCloseConnection(conn);  
       }   
      return answer;
            
    }

	
	/**
	 * Deletes all notes for a version.
	 * 
	 * @param catalog
	 * @param versionId
	 * @throws NoteServiceException
	 */
	public void deleteNotesForVersion(CatalogBO catalog,int versionId) throws NoteServiceException
	 {
	      R2WConnection conn=null;
		    try
		    {
		      // The delete runs on a plain connection with no explicit commit here. Whether it
		      // persists depends on that connection's auto-commit behaviour.
		      conn=rwdbHandler.getCatalogConnection(catalog.getId());
		      noteDAO.deleteNotesForVersion(conn,catalog, versionId);
		    }
		    catch (RWDBSQLException e)
		    {
		      logger.error("deleteNotesForVersion failed", e);
		      throw new NoteServiceException(e);
		    }
		    catch (RWDataSourceException e)
		    {
		     logger.error("deleteNotesForVersion failed", e);
		     throw new NoteServiceException(e);
		   }
		   finally
		  {	
		    BaseDB.quietCloseConnection(conn);	
		  }	
		
	 }
	/**
	 * delete a note.
	 * @param catalog
	 * @param noteId
	 * @throws NoteServiceException
	 */
	public void deleteNoteById(CatalogBO catalog,int noteId) throws NoteServiceException
	 {
	      R2WConnection conn=null;
		    try
		    {
		      // Same connection handling as deleteNotesForVersion: no explicit commit is issued
		      // and the connection is closed in finally.
		      conn=rwdbHandler.getCatalogConnection(catalog.getId());
		      noteDAO.deleteNoteById(conn,catalog, noteId);
		    }
		    catch (RWDBSQLException e)
		    {
		      logger.error("deleteNoteById failed", e);
		      throw new NoteServiceException(e);
		    }
		    catch (RWDataSourceException e)
		    {
		     logger.error("deleteNoteById failed", e);
		     throw new NoteServiceException(e);
		   }
		   finally
		  {	
		    BaseDB.quietCloseConnection(conn);	
		  }	
		
	 }
	  

}
