/*
 * Runs a catalog's keyword operations as audited, permission-checked calls that hand the actual
 * work to the static KeywordManager. These operations cover creating keywords, attaching them to
 * documents and detaching them, deleting keyword names and values, and reading keywords, values,
 * document ids and page numbers. Most methods share one frame: record audit parameters, open the
 * audit with performAudit, run a view or manage permission check, call KeywordManager, then close
 * the audit with endAudit in a finally block. Caught failures have their message stored with
 * setFailureMessage before being rethrown or wrapped. Many operations come in pairs, where the
 * CatalogBO form opens its own audit and then calls the catalog-id form, which audits and checks
 * again.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.KeywordValueBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.security.ManageKeywordAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteDocumentKeywordException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordServiceException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordStillUsedException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.KeywordManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service bean with no instance fields; each audit and failure helper
 * inherited from BaseService is handed authUser explicitly on every call.
 */
@Service
public class KeywordService extends BaseService {
    /**
     * Shared by all instances; only addKeywordToDocument writes to it.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(KeywordService.class,
            "(C) Copyright 2014 Sample Vendor Ltd., Sampletown", "$Id$");

    /**
     * Fetched from the ServiceFactory singleton on every call rather than kept in a field, so each
     * permission check uses whatever AuthorizationService the factory returns at that moment.
     */
    private AuthorizationService getAuthService() {
        return ServiceFactory.getInstance().getAuthorizationService();
    }

    /**
     * Requires manage permission. The audit is opened before the permission check, so a refused
     * call still passes through performAudit and endAudit with its failure message set. Unlike
     * most methods here, the CatalogBO itself is handed to the manager rather than its id, and
     * keywordValues goes through unchanged.
     */
    public void createKeyword(MemberBO authUser, CatalogBO catalog,
            String keywordName, HashMap<String, List<Integer>> keywordValues)
            throws ManageKeywordAuthorizationException, KeywordServiceException {
        addAuditParameter("name", keywordName, authUser);
        addAuditParameter("values", keywordValues, authUser);

        // The flag returned here is handed to endAudit in the finally block, so the audit is
        // closed whether the body returns normally or throws.
        boolean didAudit = performAudit(authUser, CREATE_KEYWORD);
        try {
            doManageKeywordAuthCheck(authUser);

            KeywordManager.createKeyword(catalog, keywordName, keywordValues);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            // Any other throwable, runtime exceptions and errors included, is wrapped in
            // KeywordServiceException with the original as its cause, so callers only ever see the
            // two declared exception types.
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
    }

    /**
     * Audits the call and then delegates to the catalog-id overload. A null catalog fails at
     * catalog.getId() inside the try, so the resulting NullPointerException is wrapped in
     * KeywordServiceException.
     */
    public void deleteFromDocumentKeywordByDocumentId(MemberBO authUser, CatalogBO catalog,
			int documentId) throws ManageKeywordAuthorizationException, KeywordServiceException {

        addAuditParameter("documentId", documentId, authUser);

        boolean didAudit = performAudit(authUser, DELETE_FROM_DOCUMENT_KEYWORD_BY_DOCUMENT_ID);
        try {
            // The nested call records the documentId parameter again and runs its own performAudit
            // and endAudit under the same operation constant. Exceptions it throws already carry a
            // failure message, which the catch blocks below set a second time.
            deleteFromDocumentKeywordByDocumentId(authUser, catalog.getId(), documentId);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
	}

	/**
	 * Checks manage permission, then asks KeywordManager to delete by document id within the given
	 * catalog id. Manager exceptions of the two declared types pass through unchanged; anything
	 * else is wrapped.
	 */
	public void deleteFromDocumentKeywordByDocumentId(MemberBO authUser, int catalogId,
			int documentId) throws ManageKeywordAuthorizationException, KeywordServiceException {

        addAuditParameter("documentId", documentId, authUser);

        boolean didAudit = performAudit(authUser, DELETE_FROM_DOCUMENT_KEYWORD_BY_DOCUMENT_ID);
        try {
            doManageKeywordAuthCheck(authUser);

            KeywordManager.deleteFromDocumentKeywordByDocumentId(catalogId, documentId);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }

	}

    /**
     * Unlike its neighbours, this records no audit parameters and opens no audit. It runs its
     * permission check inline instead of through doManageKeywordAuthCheck. Exceptions thrown by
     * KeywordManager, including DeleteDocumentKeywordException, propagate without a failure
     * message being set.
     */
    public void removeKeywordFromDocument(MemberBO authUser, CatalogBO catalog, int documentId,
            String keywordName) throws DeleteDocumentKeywordException,
			ManageKeywordAuthorizationException, KeywordServiceException {
        // Performs the same test as doManageKeywordAuthCheck. On refusal the else branch records
        // and throws the same message that helper uses.
        if (getAuthService().isAuthorizedToManageKeywords(authUser)) {
            KeywordManager.removeKeywordFromDocument(catalog, documentId, keywordName);
        } else {
            setFailureMessage("Not enough authorization to perform operation", authUser);
            throw new ManageKeywordAuthorizationException(
                    "Not enough authorization to perform operation");
        }
    }

    /**
     * The whole FolderBO is recorded as the audit parameter before delegating with the catalog's
     * id. A null catalog is wrapped in KeywordServiceException through the Throwable branch.
     */
    public void deleteKeywordByFolderPathAndId(MemberBO authUser, CatalogBO catalog,
            FolderBO folder) throws ManageKeywordAuthorizationException, KeywordServiceException {
        addAuditParameter("folder", folder, authUser);

        boolean didAudit = performAudit(authUser, DELETE_KEYWORD_BY_FOLDER_PATH_AND_ID);
        try {
            deleteKeywordByFolderPathAndId(authUser, catalog.getId(), folder);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
    }

    /**
     * Passes both the folder's path and its id to the manager, so a null folder fails inside the
     * try and is wrapped in KeywordServiceException. The manage check runs before either value is
     * read.
     */
    public void deleteKeywordByFolderPathAndId(MemberBO authUser, int catalogId,
            FolderBO folder) throws ManageKeywordAuthorizationException, KeywordServiceException {
        addAuditParameter("folder", folder, authUser);

        boolean didAudit = performAudit(authUser, DELETE_KEYWORD_BY_FOLDER_PATH_AND_ID);
        try {
            doManageKeywordAuthCheck(authUser);

            KeywordManager.deleteKeywordByFolderPathAndId(catalogId, folder.getPath(), folder.getId());

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
    }

    /**
     * Both the name and the force flag are audited, and force is passed unchanged through the
     * catalog-id overload to KeywordManager. KeywordStillUsedException is a third declared outcome
     * besides the authorization and service exceptions.
     */
    public void deleteKeywordByName(MemberBO authUser, CatalogBO catalog,
			String keywordName, boolean force) throws ManageKeywordAuthorizationException,
			KeywordServiceException, KeywordStillUsedException {
        addAuditParameter("name", keywordName, authUser);
        addAuditParameter("force", force, authUser);

        boolean didAudit = performAudit(authUser, DELETE_KEYWORD_BY_NAME);
        try {
            deleteKeywordByName(authUser, catalog.getId(), keywordName, force);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordStillUsedException e) {
			// Caught on its own so it reaches the caller as KeywordStillUsedException instead of
			// falling into the Throwable branch and being wrapped as a KeywordServiceException.
			setFailureMessage(e.getMessage(), authUser);
			throw e;
		} catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
	}

	/**
	 * Checks manage permission and then deletes by name within the catalog id. Its three typed
	 * catches rethrow unchanged; only other throwables are wrapped.
	 */
	public void deleteKeywordByName(MemberBO authUser, int catalogId,
			String keywordName, boolean force) throws ManageKeywordAuthorizationException,
			KeywordServiceException, KeywordStillUsedException {
        addAuditParameter("name", keywordName, authUser);
        addAuditParameter("force", force, authUser);

        boolean didAudit = performAudit(authUser, DELETE_KEYWORD_BY_NAME);
        try {
            doManageKeywordAuthCheck(authUser);

            KeywordManager.deleteKeywordByName(catalogId, keywordName, force);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordStillUsedException e) {
			setFailureMessage(e.getMessage(), authUser);
			// Rethrown as-is so callers can tell this outcome apart from a general service
			// failure.
			throw e;
		} catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
	}

    /**
     * Same shape as deleteKeywordByName, keyed by the numeric name id instead of the name text. It
     * delegates to the catalog-id overload after opening its own audit.
     */
    public void deleteKeywordNameById(MemberBO authUser, CatalogBO catalog,
			int keywordNameId, boolean force) throws ManageKeywordAuthorizationException,
			KeywordServiceException, KeywordStillUsedException {
        addAuditParameter("keywordNameId", keywordNameId, authUser);
        addAuditParameter("force", force, authUser);

        boolean didAudit = performAudit(authUser, DELETE_KEYWORD_NAME_BY_ID);
        try {
            // A null catalog becomes a NullPointerException here and leaves this method wrapped in
            // KeywordServiceException.
            deleteKeywordNameById(authUser, catalog.getId(), keywordNameId, force);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordStillUsedException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw e;
		} catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
	}

	/**
	 * Checks manage permission and then deletes the keyword name by id, forwarding force. The
	 * catch order lets the three declared types through untouched.
	 */
	public void deleteKeywordNameById(MemberBO authUser, int catalogId,
			int keywordNameId, boolean force) throws ManageKeywordAuthorizationException,
			KeywordServiceException, KeywordStillUsedException {
        addAuditParameter("keywordNameId", keywordNameId, authUser);
        addAuditParameter("force", force, authUser);

        boolean didAudit = performAudit(authUser, DELETE_KEYWORD_NAME_BY_ID);
        try {
            doManageKeywordAuthCheck(authUser);

            KeywordManager.deleteKeywordNameById(catalogId, keywordNameId, force);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordStillUsedException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw e;
		} catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
	}

	/**
	 * Deletes a single keyword value by id. Only a catalog-id form exists, so callers holding a
	 * CatalogBO must pass its id themselves.
	 */
	public void deleteKeywordValueById(MemberBO authUser, int catalogId,
			int keywordValueId, boolean force) throws ManageKeywordAuthorizationException,
			KeywordServiceException, KeywordStillUsedException {
        addAuditParameter("keywordValueId", keywordValueId, authUser);
        addAuditParameter("force", force, authUser);

        boolean didAudit = performAudit(authUser, DELETE_KEYWORD_VALUE_BY_ID);
        try {
            doManageKeywordAuthCheck(authUser);

            // A KeywordStillUsedException from the manager passes through the dedicated catch
            // below; other unexpected failures are wrapped.
            KeywordManager.deleteKeywordValueById(catalogId, keywordValueId, force);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordStillUsedException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw e;
		} catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
	}

    /**
     * Takes a list of value ids and hands it to the manager in one call. It shares the
     * DELETE_KEYWORD_VALUE_BY_ID audit constant with the single-id form, so the two are told apart
     * in the audit only by their recorded parameters.
     */
    public void deleteKeywordValueById(MemberBO authUser, int catalogId,
            List<Integer> keywordValueIds, boolean force) throws ManageKeywordAuthorizationException,
            KeywordServiceException, KeywordStillUsedException {
        addAuditParameter("keywordValueIdd", keywordValueIds, authUser);
        addAuditParameter("force", force, authUser);

        boolean didAudit = performAudit(authUser, DELETE_KEYWORD_VALUE_BY_ID);
        try {
            doManageKeywordAuthCheck(authUser);

            // The list is forwarded as given; any checks on an empty or null list are left to
            // KeywordManager.
            KeywordManager.deleteKeywordValueById(catalogId, keywordValueIds, force);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordStillUsedException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new KeywordServiceException(t);
        } finally {
            endAudit(authUser, didAudit);
        }
    }

	/**
	 * Needs view rather than manage permission, which the catalog-id overload checks. Unlike the
	 * delete methods, an unexpected throwable here becomes a ManageKeywordAuthorizationException
	 * that carries only the message text, without the original as its cause.
	 */
	public List<KeywordBO> getAllKeywords(MemberBO authUser, CatalogBO catalog,
			boolean getKeywordValues) throws ManageKeywordAuthorizationException, KeywordServiceException {
        addAuditParameter("getKeywordValues", getKeywordValues, authUser);

        boolean didAudit = performAudit(authUser, GET_ALL_KEYWORDS);
        try {
            // The return happens inside the try, so the finally block's endAudit still runs after
            // the nested overload has returned its list.
            return getAllKeywords(authUser, catalog.getId(), getKeywordValues);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }
	}

	/**
	 * Checks view permission, then loads every keyword of the catalog id, with or without their
	 * values depending on getKeywordValues.
	 */
	public List<KeywordBO> getAllKeywords(MemberBO authUser, int catalogId,
			boolean getKeywordValues) throws ManageKeywordAuthorizationException, KeywordServiceException {
        addAuditParameter("getKeywordValues", getKeywordValues, authUser);

        boolean didAudit = performAudit(authUser, GET_ALL_KEYWORDS);

        // Replaced by the manager's result on success. Every catch rethrows, so what the caller
        // receives is always the manager's return value, null included.
        List<KeywordBO> result = new ArrayList<KeywordBO>();

        try {
            doViewKeywordAuthCheck(authUser);

            result = KeywordManager.getAllKeywords(catalogId, getKeywordValues);
        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }

        // Returned after the finally block, so the audit is already closed when the caller gets
        // the list.
        return result;
	}

	/**
	 * Audits the name and value pair and delegates with the catalog's id. Failures from the nested
	 * call keep their type, while other throwables become authorization exceptions.
	 */
	public List<Integer> getDocumentIdsByKeywordNameAndValue(MemberBO authUser, CatalogBO catalog,
			String keywordName, String keywordValue) throws ManageKeywordAuthorizationException,
			KeywordServiceException {
        addAuditParameter("name", keywordName, authUser);
        addAuditParameter("value", keywordValue, authUser);

        boolean didAudit = performAudit(authUser, GET_DOCUMENT_IDS_BY_KEYWORD_NAME_AND_VALUE);
        try {
            return getDocumentIdsByKeywordNameAndValue(authUser, catalog.getId(), keywordName, keywordValue);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }
	}

	public List<Integer> getDocumentIdsByKeywordNameAndValue(MemberBO authUser, int catalogId,
			String keywordName, String keywordValue) throws ManageKeywordAuthorizationException,
			KeywordServiceException {
        addAuditParameter("name", keywordName, authUser);
        addAuditParameter("value", keywordValue, authUser);

        boolean didAudit = performAudit(authUser, GET_DOCUMENT_IDS_BY_KEYWORD_NAME_AND_VALUE);

        List<Integer> result = new ArrayList<Integer>();

        try {
            doViewKeywordAuthCheck(authUser);

            // Besides the catalog id and the name and value pair, the manager receives the
            // caller's member id and a fixed true flag. A null authUser would fail only after the
            // audit helpers and the view check have already received it.
            result = KeywordManager.getDocumentIdsByKeywordNameAndValue(catalogId, authUser.getId(), keywordName, keywordValue, true);
        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }

        return result;
	}

	/**
	 * Audits the id and the values flag, then delegates to the catalog-id overload. Its error
	 * mapping matches the other read methods.
	 */
	public KeywordBO getKeywordById(MemberBO authUser, CatalogBO catalog,
			int keywordId, boolean getKeywordValues) throws ManageKeywordAuthorizationException,
			KeywordServiceException {
        addAuditParameter("id", keywordId, authUser);
        addAuditParameter("getKeywordValues", getKeywordValues, authUser);

        boolean didAudit = performAudit(authUser, GET_KEYWORD_BY_ID);
        try {
            return getKeywordById(authUser, catalog.getId(), keywordId, getKeywordValues);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }
	}

	/**
	 * Checks view permission, then fetches one keyword by id. The result starts as null and is
	 * replaced by whatever KeywordManager returns.
	 */
	public KeywordBO getKeywordById(MemberBO authUser, int catalogId,
			int keywordId, boolean getKeywordValues) throws ManageKeywordAuthorizationException,
			KeywordServiceException {
        addAuditParameter("id", keywordId, authUser);
        addAuditParameter("getKeywordValues", getKeywordValues, authUser);

        boolean didAudit = performAudit(authUser, GET_KEYWORD_BY_ID);

        KeywordBO result = null;

        try {
            doViewKeywordAuthCheck(authUser);

            result = KeywordManager.getKeywordById(catalogId, keywordId, getKeywordValues);
        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }

        return result;
	}

	/**
	 * Looks a keyword up by name within a catalog id, with the same view check and error mapping
	 * as getKeywordById. No CatalogBO overload exists for this lookup.
	 */
	public KeywordBO getKeywordByName(MemberBO authUser, int catalogId,
			String keywordName, boolean getKeywordValues) throws ManageKeywordAuthorizationException,
			KeywordServiceException {
        addAuditParameter("name", keywordName, authUser);
        addAuditParameter("getKeywordValues", getKeywordValues, authUser);

        boolean didAudit = performAudit(authUser, GET_KEYWORD_BY_NAME);

        KeywordBO result = null;

        try {
            doViewKeywordAuthCheck(authUser);

            result = KeywordManager.getKeywordByName(catalogId, keywordName, getKeywordValues);
        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }

        return result;
	}

    /**
     * Checks view permission, then fetches the keywords recorded for one publication and version
     * pair. All three parameters are written to the audit before performAudit opens it.
     */
    public List<KeywordBO> getKeywordsByPublicationIdAndVersionId(MemberBO authUser, int catalogId,
            int publicationId, int versionId, boolean getKeywordValues) throws KeywordServiceException, ManageKeywordAuthorizationException {
        addAuditParameter("publicationId", publicationId, authUser);
        addAuditParameter("versionId", versionId, authUser);
        addAuditParameter("getKeywordValues", getKeywordValues, authUser);

        boolean didAudit = performAudit(authUser, GET_KEYWORDS_BY_PUBLICATION_ID_AND_VERSION_ID);

        List<KeywordBO> result = new ArrayList<KeywordBO>();

        try {
            doViewKeywordAuthCheck(authUser);

            result = KeywordManager.getKeywordsByPublicationIdAndVersionId(catalogId, publicationId, versionId, getKeywordValues);
        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }

        return result;
    }

	/**
	 * Audits the member being queried and delegates with the catalog's id. Failures raised for
	 * either member reach the caller as ManageKeywordAuthorizationException.
	 */
	public List<KeywordBO> getKeywordsByUser(MemberBO authUser, CatalogBO catalog,
			MemberBO user, boolean getKeywordValues) throws ManageKeywordAuthorizationException,
			KeywordServiceException {
        addAuditParameter("member", user, authUser);
        addAuditParameter("getKeywordValues", getKeywordValues, authUser);

        boolean didAudit = performAudit(authUser, GET_KEYWORDS_BY_USER);
        try {
            return getKeywordsByUser(authUser, catalog.getId(), user, getKeywordValues);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }
	}

	public List<KeywordBO> getKeywordsByUser(MemberBO authUser, int catalogId,
			MemberBO user, boolean getKeywordValues) throws ManageKeywordAuthorizationException,
			KeywordServiceException {
        addAuditParameter("member", user, authUser);
        addAuditParameter("getKeywordValues", getKeywordValues, authUser);

        boolean didAudit = performAudit(authUser, GET_KEYWORDS_BY_USER);

        List<KeywordBO> result = new ArrayList<KeywordBO>();

        try {
            // Both the caller and the queried member must hold view permission. The caller is
            // checked first, and the failure message is recorded against authUser even when only
            // the queried member is refused.
            doViewKeywordAuthCheck(authUser);
            doViewKeywordAuthCheck(user);

            result = KeywordManager.getAllKeywords(catalogId, getKeywordValues);
        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }

        return result;
	}

	/**
	 * Checks view permission, then fetches one keyword value by id within the catalog id. It
	 * returns after the finally block, so the audit is closed first.
	 */
	public KeywordValueBO getKeywordValueById(MemberBO authUser, int catalogId,
			int keywordValueId) throws ManageKeywordAuthorizationException,
			KeywordServiceException {
        addAuditParameter("keywordValueId", keywordValueId, authUser);

        boolean didAudit = performAudit(authUser, GET_KEYWORD_VALUE_BY_ID);

        KeywordValueBO bo = null;
        try {
            doViewKeywordAuthCheck(authUser);

            bo = KeywordManager.getKeywordValueById(catalogId, keywordValueId);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }
        return bo;
	}

    /**
     * Audits the document, name, value and page list, checks manage permission, then attaches the
     * keyword to the document through the catalog's id.
     */
    public void addKeywordToDocument(MemberBO authUser, CatalogBO catalog, int documentId, String keywordName, String keywordValue, List<Integer> pageNumberList)
            throws R2WException {
        addAuditParameter("documentId", documentId, authUser);
        addAuditParameter("name", keywordName, authUser);
        addAuditParameter("value", keywordValue, authUser);
        addAuditParameter("pageNumberList", pageNumberList, authUser);

        boolean didAudit = performAudit(authUser, ADD_KEYWORD_TO_DOCUMENT);
        try {
            doManageKeywordAuthCheck(authUser);

            KeywordManager.addKeywordToDocument(catalog.getId(), documentId, keywordName, keywordValue, pageNumberList);
        } catch (R2WException e) {
            setFailureMessage(e.getMessage(), authUser);
            // Logs the message and stack trace in addition to storing the failure message; no
            // other method in this class logs.
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            endAudit(authUser, didAudit);
        }
    }


    /**
     * Checks view permission and returns the page numbers the manager finds for the keyword name
     * and value on one document. documentId is boxed and passed on as given.
     */
    public List<Integer> getPageNumbersByDocumentIdAndKeyword(MemberBO authUser, CatalogBO catalog, Integer documentId, String keywordName, String keywordValue)
            throws ManageKeywordAuthorizationException, KeywordServiceException {
        addAuditParameter("documentId", documentId, authUser);
        addAuditParameter("name", keywordName, authUser);
        addAuditParameter("value", keywordValue, authUser);

        boolean didAudit = performAudit(authUser, GET_PAGE_NUMBERS_BYDOCUMENT_ID_AND_KEYWORD);

        try {
            doViewKeywordAuthCheck(authUser);
            // Returns straight from the try, and endAudit in the finally block still runs before
            // the caller receives the list.
            return KeywordManager.getPageNumbersByDocumentIdAndKeyword(catalog.getId(), documentId, keywordName, keywordValue);

        } catch (ManageKeywordAuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (KeywordServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), authUser);
            throw new ManageKeywordAuthorizationException(t.getMessage());
        } finally {
            endAudit(authUser, didAudit);
        }
    }

    /**
     * Counts the catalog's keywords, with the CatalogBO itself passed to the manager. No audit
     * parameters are recorded and no audit is opened or closed; only the failure message is set
     * before rethrowing or wrapping.
     */
    public int getKeywordCount(MemberBO authUser, CatalogBO catalog) throws ManageKeywordAuthorizationException, KeywordServiceException {
        try {
            try {
                doViewKeywordAuthCheck(authUser);
                return KeywordManager.getKeywordCount(catalog);
            } catch (ManageKeywordAuthorizationException e) {
                setFailureMessage(e.getMessage(), authUser);
                throw e;
            } catch (KeywordServiceException e) {
                setFailureMessage(e.getMessage(), authUser);
                throw e;
            } catch (Throwable t) {
                setFailureMessage(t.getMessage(), authUser);
                throw new ManageKeywordAuthorizationException(t.getMessage());
            }
        } finally {
        }
    }

    /**
     * Checks view permission and forwards count and getKeywordValues with the CatalogBO to the
     * manager. Like getKeywordCount, it sets only the failure message and runs no audit.
     */
    public List<KeywordBO> getKeywords(MemberBO authUser, CatalogBO catalog, int count, boolean getKeywordValues) throws ManageKeywordAuthorizationException, KeywordServiceException {
        try {
            try {
                doViewKeywordAuthCheck(authUser);
                return KeywordManager.getKeywords(catalog, count, getKeywordValues);
            } catch (ManageKeywordAuthorizationException e) {
                setFailureMessage(e.getMessage(), authUser);
                throw e;
            } catch (KeywordServiceException e) {
                setFailureMessage(e.getMessage(), authUser);
                throw e;
            } catch (Throwable t) {
                setFailureMessage(t.getMessage(), authUser);
                throw new ManageKeywordAuthorizationException(t.getMessage());
            }
        } finally {
        }
    }

	/**
	 * Package-private, so other classes in this package can reuse it. It stores the refusal
	 * message before throwing, and the catching method then stores the same text again.
	 */
	void doViewKeywordAuthCheck(MemberBO authUser)
			throws ManageKeywordAuthorizationException {
        if (!getAuthService().isAuthorizedToViewKeywords(authUser)) {
            setFailureMessage("Not enough authorization to perform operation", authUser);
            throw new ManageKeywordAuthorizationException("Not enough authorization to perform operation");
		}
	}

	/**
	 * Used by every operation in this class that changes keywords, except
	 * removeKeywordFromDocument, which repeats the same test inline.
	 */
	private void doManageKeywordAuthCheck(MemberBO authUser)
			throws ManageKeywordAuthorizationException {
        if (!getAuthService().isAuthorizedToManageKeywords(authUser)) {
            setFailureMessage("Not enough authorization to perform operation", authUser);
            throw new ManageKeywordAuthorizationException("Not enough authorization to perform operation");
		}
	}

}
