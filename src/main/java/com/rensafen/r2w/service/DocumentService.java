/*
 * Serves document lookups, version and format lookups, file-path resolution, deletion, report-link
 * URLs and zip bundling, most of them wrapped in one audit and error pattern from BaseService. A
 * typical operation registers its arguments as audit parameters, starts an audit, runs its checks
 * and a DocumentManager call inside try, and ends the audit in finally. AuthorizationService
 * decides view-content or view-format permission. It also decides whether DocumentManager is asked
 * to apply a content access check for the member. Most failures are set as the member's failure
 * message and rethrown, and unexpected ones are wrapped in DocumentServiceException.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewFormatAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.persistence.manager.DocumentManager;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DocumentService extends BaseService 
{
	/**
	 * Class token passed to LoggerFactory when a database or data-source error is caught.
	 */
	private static Class<DocumentService> thisClass = DocumentService.class;
	
	/**
	 * Looks the authorization service up from the ServiceFactory singleton on each call rather
	 * than holding a reference, and every authorization decision in this class goes through it.
	 */
	public AuthorizationService getAuthService()
	{
		return ServiceFactory.getInstance().getAuthorizationService();
	}
	
	/**
	 * Takes the catalog held by the member and delegates to the three-argument overload, so one
	 * call opens two nested audits: this outer one and the overload's own. Known exception types
	 * are recorded and rethrown unchanged, and anything else is wrapped with the document id.
	 */
	public DocumentBO getDocument(MemberBO member, int documentId) throws DocumentServiceException, AuthorizationException, NotFoundException
	{
		DocumentBO document = null;
		// Parameters are attached before performAudit so they belong to the audit it opens, and
		// its returned flag is handed back to endAudit in finally on every exit path.
		addAuditParameter("documentId", documentId, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_DOCUMENT);
		try
		{	
			document =  this.getDocument(member, member.getCatalog(), documentId);
		}
		catch(DocumentServiceException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(NotFoundException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}		
		catch(Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException(documentId, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}	
		return document;
	}
	/**
	 * Returns a DocumentBO with a complete VersionBO associated with it
	 */
	public DocumentBO getDisplayableDocument(MemberBO member, CatalogBO catalog, int documentId) throws DocumentServiceException, NotFoundException, AuthorizationException, PublicationServiceException, VersionServiceException
	{		
		// Validation, authorization and the content access check all happen in getDocument. This
		// method then loads the version by the document's version id and attaches it, with no
		// audit of its own and no wrapping of the version service's exceptions.
		DocumentBO document = this.getDocument(member, catalog, documentId);
		VersionBO version = this.getVersionService().getVersionById(member, catalog, document.getVersionId());
		document.setVersion(version);
		return document;
	}
	/**
	 * Package-private lookup of the version service from the ServiceFactory singleton, called by
	 * getDisplayableDocument.
	 */
	VersionService getVersionService()
	{
		return ServiceFactory.getInstance().getVersionService();
	}

	/**
	 * Core single-document lookup: rejects non-positive ids, requires view-content permission,
	 * then asks the authorization service whether this member needs a content access check for
	 * this document and passes that flag to DocumentManager with the catalog and member id.
	 */
	public DocumentBO getDocument(MemberBO member, CatalogBO catalog, int documentId) throws DocumentServiceException, AuthorizationException, NotFoundException
	{
		DocumentBO bo = null;
		addAuditParameter("catalog", catalog, member);
		addAuditParameter("documentId", documentId, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_DOCUMENT);
		try 
		{
			if (documentId <= 0)
			{
				// Thrown inside try, so the DocumentServiceException handler below records it as
				// the failure message and rethrows it; for example documentId 0 or -3 never
				// reaches DocumentManager.
				throw new DocumentServiceException(documentId);
			}
			// Checked before the content access query, so a member without view-content permission
			// fails with their name in the exception whatever the id.
			if(!(this.getAuthService().isAuthorizedToViewContent(member)))
			{
				throw new ViewContentAuthorizationException(member.getName());
			}
			// Asked per document, so the same member can get a different flag for different
			// document ids.
			boolean doContentAccessCheck = this.getAuthService().isContentAccessCheckRequiredForDocument(member, documentId);
			bo = DocumentManager.getDocument(catalog, member.getId(), documentId, doContentAccessCheck);
			
		}
		catch (RWDBSQLException e) 
		{
			// These two handlers wrap the data-layer error with the document id and, unlike the
			// handlers below, set no failure message.
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(documentId, e);
		}
		catch (RWDataSourceException e) 
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(documentId, e);
		}
		catch(DocumentServiceException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(NotFoundException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException(documentId, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}	
			
		return bo;
	}
	
	/**
	 * Resolves a document's stored file path. Only the id is validated; no view-content or content
	 * access check is made, so any access control rests with the caller.
	 */
	public String getDocumentFilePath(MemberBO member, CatalogBO catalog, int documentId) throws DocumentServiceException, AuthorizationException, NotFoundException
	{
		String filePath = "";
		addAuditParameter("catalog", catalog, member);
		addAuditParameter("documentId", documentId, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_DOCUMENT_FILE_PATH);
		try
		{	
			if (documentId <= 0)
			{
				throw new DocumentServiceException(documentId);
			}
			
			// no authorization check is done here
			filePath = DocumentManager.getDocumentFilePath(catalog, documentId);
		}
		catch (RWDBSQLException e)
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(documentId, e);
		}
		catch (RWDataSourceException e)
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(documentId, e);
		}
		catch(DocumentServiceException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(NotFoundException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException(documentId, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}
		return filePath;
	}	
	/**
	 * Returns the document's version, or null when the document is null or its version id is not
	 * positive. The id and view-content checks here run again inside getDocument, whose own audit
	 * nests inside this one.
	 */
	public VersionBO getVersion(MemberBO member, CatalogBO catalog, int documentId) throws DocumentServiceException, AuthorizationException, NotFoundException
	{
		VersionBO version = null;
		addAuditParameter("catalog", catalog, member);
		addAuditParameter("documentId", documentId, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_VERSION);
		try
		{	
			if (documentId <= 0)
			{
				throw new DocumentServiceException("documentId cannnot be 0 or a negative number");
			}
			if(!(this.getAuthService().isAuthorizedToViewContent(member)))
			{
				throw new ViewContentAuthorizationException(member.getName());
			}
			DocumentBO document = this.getDocument(member, catalog, documentId);
			// A version id of 0 or below counts as no version, so a document with versionId 0
			// yields null rather than an error.
			if (document != null && document.getVersionId() > 0)
			{
				version = document.getVersion();
			}
		}
		catch(DocumentServiceException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(NotFoundException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}		
		catch(Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException(documentId, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}
		return version;
	}	
	/**
	 * Returns the format for the specified documentId
	 * 
	 * @throws DocumentServiceException
	 * @throws AuthorizationException
	 */
	public FormatBO getFormat(MemberBO member, CatalogBO catalog, int documentId) throws DocumentServiceException, AuthorizationException
	{
		// Gated by view-format permission rather than view-content, but uses the same per-document
		// content access flag, and passes the catalog id rather than the catalog object. There is
		// no NotFoundException handler, so such a failure, if raised, falls to the Throwable
		// handler and is wrapped.
		FormatBO format = null;
		addAuditParameter("catalog", catalog, member);
		addAuditParameter("documentId", documentId, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_FORMAT);
		try
		{	
			if (documentId <= 0)
			{
				throw new DocumentServiceException("documentId cannnot be 0 or a negative number");
			}
			if(!(this.getAuthService().isAuthorizedToViewFormat(member)))
			{
				throw new ViewFormatAuthorizationException(member.getName());
			}
			boolean doContentAccessCheck = this.getAuthService().isContentAccessCheckRequiredForDocument(member, documentId);
			format = null;
			format = DocumentManager.getFormat(catalog.getId(),member.getId(), documentId, doContentAccessCheck);
		}
		catch (RWDBSQLException e) 
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(documentId, e);
		}
		catch (RWDataSourceException e) 
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(documentId, e);
		}
		catch(DocumentServiceException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException(documentId, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}	
		
		
		return format;
	}	
	
	/**
	 * Returns all DocumentBOs associated with the specified VersionId
	 * 
	 * @throws DocumentServiceException 
	 * @throws AuthorizationException 
	 */
	public List<DocumentBO> getDocumentsForVersion(MemberBO member, int versionId) throws DocumentServiceException, AuthorizationException
	{
		// Delegates with the member's own catalog, nesting the overload's audit inside this one;
		// failures not already typed are wrapped with the version id in the place other methods
		// use a document id.
		List<DocumentBO> documents = new ArrayList<DocumentBO>();
		addAuditParameter("versionId", versionId, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_DOCUMNETS_FOR_VERSION);
		try 
		{
			documents = this.getDocumentsForVersion(member, member.getCatalog(), versionId);
		}
		catch (DocumentServiceException e) 
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch (Throwable t) 
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException(versionId, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}
		return documents;
	}
	
	
	/**
	 * Returns all DocumentBOs associated with the specified VersionId
	 * 
	 * @throws DocumentServiceException 
	 * @throws AuthorizationException 
	 */
	public List<DocumentBO> getDocumentsForVersion(MemberBO member, CatalogBO catalog, int versionId) throws DocumentServiceException, AuthorizationException
	{
		// Rejects non-positive version ids, requires view-content permission, and asks for the
		// content access check per version rather than per document. DocumentManager gets the
		// catalog name here, whereas the document lookups pass the catalog or its id.
		List<DocumentBO> documents;
		addAuditParameter("catalog", catalog, member);
		addAuditParameter("versionId", versionId, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_DOCUMNETS_FOR_VERSION);
		try 
		{
			if (versionId <= 0)
			{
				throw new DocumentServiceException("versionId cannnot be 0 or a negative number");
			}
			if(!(this.getAuthService().isAuthorizedToViewContent(member)))
			{
				throw new ViewContentAuthorizationException(member.getName());
			}
			boolean doContentAccessCheck = this.getAuthService().isContentAccessCheckRequiredForVersion(member, versionId);
			documents = new ArrayList<DocumentBO>();
			documents = DocumentManager.getDocumentsForVersion(catalog.getName(), member.getId(), versionId, doContentAccessCheck);
			
		}
		catch (RWDBSQLException e) 
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(versionId, e);
		}
		catch (RWDataSourceException e) 
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(versionId, e);
		}
		catch (DocumentServiceException e) 
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch (Throwable t) 
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException(versionId, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}
		return documents;
	}
	
	/**
	 * Deletes without a search context by delegating with searchId -1, and the five-argument
	 * overload opens its own nested audit.
	 */
	public void deleteDocument(MemberBO member, CatalogBO catalog, String ipAddress, int documentId) throws DocumentServiceException, AuthorizationException
	{
		addAuditParameter("catalog", catalog, member);
		addAuditParameter("ipAdress", ipAddress, member);
		addAuditParameter("documentId", documentId, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_DELETE_DOCUMENT);
		try
		{
			this.deleteDocument(member, catalog, ipAddress, documentId, -1);
		}
		catch (DocumentServiceException e) 
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch (Throwable t) 
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException(documentId, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}
	}
	
	/**
	 * The only authorization input is whether the member may view all content: if so no content
	 * access check is requested, otherwise DocumentManager is told to apply one. Member, catalog,
	 * caller address, document id and search id are passed through without validation.
	 */
	public void deleteDocument(MemberBO member, CatalogBO catalog, String ipAddress, int documentId, int searchId) throws DocumentServiceException, AuthorizationException
	{
		addAuditParameter("catalog", catalog, member);
		addAuditParameter("ipAdress", ipAddress, member);
		addAuditParameter("documentId", documentId, member);
		addAuditParameter("searchId", searchId, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_DELETE_DOCUMENT);
		try
		{
			// Example: a member allowed to view all content makes this false, so the delete runs
			// without a content access check; any other member gets true.
			boolean doContentAccessCheck = (!(this.getAuthService().isAuthorizedToViewContentAll(member)));
			DocumentManager.deleteDocument(member, catalog, ipAddress, documentId, searchId, doContentAccessCheck);
		}
		catch (RWDBSQLException e) 
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(documentId, e);
		}
		catch (RWDataSourceException e) 
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException(documentId, e);
		}
		catch (DocumentServiceException e) 
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch (Throwable t) 
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException(documentId, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}
	}
	

	
	/**
	 * Looks a document up by file path within the catalog id. Unlike getDocument, the content
	 * access flag depends only on the member's view-all permission, not on a per-document
	 * decision, and the path is not validated. Wrapped failures carry the path instead of an id.
	 */
	public DocumentBO getDocumentByFilePath(MemberBO member, CatalogBO catalog ,String filePath) throws DocumentServiceException, AuthorizationException, NotFoundException
	{
		DocumentBO bo = null;
		addAuditParameter("catalog", catalog, member);
		addAuditParameter("documentId", filePath, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_DOCUMENT_BY_FILEPATH);
		try 
		{
			if(!(this.getAuthService().isAuthorizedToViewContent(member)))
			{
				throw new ViewContentAuthorizationException(member.getName());
			}
			// content access check unless the member may view all content
			boolean doContentAccessCheck = (!(this.getAuthService().isAuthorizedToViewContentAll(member)));
			bo = DocumentManager.getDocumentByFilePath(catalog.getId(), member.getId(), filePath, doContentAccessCheck);
		}
		catch (RWDBSQLException e) 
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException( filePath, e);
		}
		catch (RWDataSourceException e) 
		{
			LoggerFactory.getRegisteredLogger(thisClass, "(C) Copyright 2014 Example Company, Sampleville, Exampleland", "$Id$");
			throw new DocumentServiceException( filePath, e);
		}
		catch(DocumentServiceException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(NotFoundException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch(Throwable t)
		{
			setFailureMessage(t.getMessage(), member);
			throw new DocumentServiceException( filePath, t);
		}
		finally
		{
			endAudit(member, didAudit);
		}
			
		return bo;
	}
	
	/**
	 * Picks one of two system-level server settings using a per-catalog boolean: when the catalog
	 * enables external report links the external server setting is returned, otherwise the
	 * internal one. With no catch block, settings errors propagate as thrown; the audit is still
	 * ended in finally and no failure message is set.
	 */
	public String getServerURLForReportLink(MemberBO member, CatalogBO catalog)
	{
		addAuditParameter("catalog", catalog, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_SERVER_URL_FOR_REPORT_LINK);
		String url = null;
		
		try
		{
			boolean enableExternalLink = SettingsManagerFactory.getInstance().getCatalogSettingAsBoolean(catalog.getName(), "r2w.enable.external.url.for.report.link");
			if (enableExternalLink)
				url = SettingsManagerFactory.getInstance().getSystemSetting("r2w.server.external");
			else
				url = SettingsManagerFactory.getInstance().getSystemSetting("r2w.server");
		}
		finally
		{
			endAudit(member, didAudit);
		}
		
		return url;
		
	}
	
	/**
	 * Fetches each requested document with its own content access check and bundles the ones found
	 * into a single zip file through DocumentManager.
	 */
	public File getZipFile(MemberBO member, List<Integer> documentIds) throws AuthorizationException, DocumentServiceException
	{
		
		addAuditParameter("documentIds", documentIds, member);
		boolean didAudit = performAudit(member, DOCUMENT_SERVICE_GET_DOCUMENTS_ZIPPED);
		
		File answer = null;
		// Holds the id being processed so a wrapped failure can name it. Example: for ids [5, 9],
		// a failure loading 9 reports 9, a failure in generateZipFile also reports 9 as the last
		// id set, and an unexpected failure before the loop reports 0.
		int currentDocumentId = 0;
		// An empty id list returns null at once, before the try block and its finally are reached.
		if (documentIds.isEmpty())
			return answer;
		
		try
		{
			// Checked once for the whole batch, before any document is fetched.
			if(!(this.getAuthService().isAuthorizedToViewContent(member)))
			{
				throw new ViewContentAuthorizationException(member.getName());
			}
			
			int memberId = member.getId();
			List<DocumentBO> documents = new ArrayList<>();
			for(int documentId: documentIds)
			{
				currentDocumentId = documentId;
				boolean doContentAccessCheck = this.getAuthService().isContentAccessCheckRequiredForDocument(member, documentId);
				// Uses the member's own catalog, since this method takes no catalog argument.
				DocumentBO document = DocumentManager.getDocument(member.getCatalog(), memberId, documentId, doContentAccessCheck);
				// Null results are left out without error, so the zip can hold fewer entries than
				// ids requested.
				if (document != null)
					documents.add(document);
			}
			
			// Still called when every lookup returned null, in which case the list passed in is
			// empty.
			answer = DocumentManager.generateZipFile(documents);
		}
		catch (AuthorizationException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch (DocumentServiceException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw e;
		}
		catch (IOException e)
		{
			setFailureMessage(e.getMessage(), member);
			throw new DocumentServiceException(currentDocumentId, e);
		}
		catch (Throwable e)
		{
			setFailureMessage(e.getMessage(), member);
			throw new DocumentServiceException(currentDocumentId, e);
		}
		finally
		{
			endAudit(member, didAudit);
		}
		return answer;
		
	}
}
