/*
 * Wraps static SearchManager calls for saved searches, catalog searches, result paging and
 * related-data lookups with authorization checks and audit bookkeeping. Most public methods follow
 * one sequence: register audit parameters, start an audit under an action constant, check rights
 * through the AuthorizationService obtained from ServiceFactory, delegate to SearchManager, and
 * end the audit in a finally block. On failure they record a failure message for the member and
 * rethrow. Expected checked exceptions pass through unchanged, and anything else is wrapped in
 * SavedSearchServiceException or SearchServiceException. The saved-search methods share
 * doAuthCheck, and the catalog-bound methods use isMemberInCatalog to confirm that the member
 * belongs to the catalog.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.SearchCriteriaBO;
import com.rensafen.r2w.domain.dto.PublicationSearchResultDTO;
import com.rensafen.r2w.domain.dto.SearchResultDTO;
import com.rensafen.r2w.domain.dto.VersionSearchResultDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateSavedSearchException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.PerformSearchAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.SavedSearchAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.UserNoAccessToCatalogException;
import com.rensafen.r2w.infrastructure.exception.security.ViewContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SavedSearchServiceException;
import com.rensafen.r2w.infrastructure.exception.service.SearchCriteriaMalformedException;
import com.rensafen.r2w.infrastructure.exception.service.SearchServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.SearchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * @class public class SearchService extends BaseService
 * 
 *        Business class for search services. Implements various functionalities including as to create saved searches,
 *        update, delete, rename searches
 * 
 */
@Service
public class SearchService extends BaseService {

    /**
     * Static logger registered with this class and a notice string. It is written to only by the
     * handlers that catch database or data-source errors, plus a few others, so many failures are
     * recorded only through setFailureMessage.
     */
    private static Logger logger = LoggerFactory
            .getRegisteredLogger(SearchService.class,
                    "(C) Copyright 2014 Example Company B.V., Exampletown, The Netherlands", "$Id$");

    /**
     * Creates the shared saved searches.
     * 
     * @param catalogId
     *            the catalog id
     * @throws SavedSearchServiceException
     *             the saved search service exception
     */
    public void createSharedSavedSearches(int catalogId)
            throws SavedSearchServiceException {

        // Unlike the member-facing methods, this one takes no member, so it adds no audit
        // parameters, starts no audit and performs no authorization check before delegating.
        try {
            // Any failure from the manager is logged and rethrown as a
            // SavedSearchServiceException. The two specific handlers act the same as the Throwable
            // handler, which on its own would already cover them.
            SearchManager.createSharedSavedSearches(catalogId);

        } catch (RWDBSQLException e) {
            logger.error("Error in createSharedSavedSearches: ", e);
            throw new SavedSearchServiceException(e);

        } catch (RWDataSourceException e) {
            logger.error("Error in createSharedSavedSearches: ", e);
            throw new SavedSearchServiceException(e);

        } catch (Throwable e) {
            logger.error("Error in createSharedSavedSearches: ", e);
            throw new SavedSearchServiceException(e);
        }

    }

    /**
     * Update saved search.
     * 
     * @param authUser
     *            the auth user
     * @param catalogId
     *            the catalog id
     * @param searchCriteria
     *            the search criteria
     * @throws SavedSearchServiceException
     *             the saved search service exception
     * @throws AuthorizationException
     *             the authorization exception
     * @throws DuplicateSavedSearchException
     *             the duplicate saved search exception
     */
    public void updateSavedSearch(MemberBO authUser, int catalogId,
            SearchCriteriaBO searchCriteria) throws SavedSearchServiceException,
            AuthorizationException, DuplicateSavedSearchException {

        // The criteria are registered as an audit parameter before performAudit starts the
        // UPDATE_SAVED_SEARCH audit. The flag it returns is handed to endAudit in the finally
        // block, so the audit is closed on success and on every rethrow.
        addAuditParameter("searchCriteria", searchCriteria, authUser);
        boolean didAudit = performAudit(authUser, UPDATE_SAVED_SEARCH);

        try {
            // The shared flag comes from the criteria supplied by the caller. A shared search
            // therefore also requires the edit-shared right, and a private one needs only the
            // save-search right.
            doAuthCheck(authUser, searchCriteria.isShared());
            // The update is scoped to the catalog and the caller's member id. A
            // DuplicateSavedSearchException raised here reaches the caller unchanged, through its
            // own handler.
            SearchManager.updateSavedSearch(catalogId, authUser.getId(),
                    searchCriteria);

        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in updateSavedSearch: ", e);
            throw new SavedSearchServiceException(e);

        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in updateSavedSearch: ", e);
            throw new SavedSearchServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (DuplicateSavedSearchException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), authUser);
            throw new SavedSearchServiceException(e);
        } finally {
            endAudit(authUser, didAudit);
        }

    }

    /**
     * Creates the saved search.
     * 
     * @param authUser
     *            the auth user
     * @param catalogId
     *            the catalog id
     * @param bo
     *            the bo
     * @throws SavedSearchServiceException
     *             the saved search service exception
     * @throws AuthorizationException
     *             the authorization exception
     * @throws DuplicateSavedSearchException
     *             the duplicate saved search exception
     */
    public void createSavedSearch(MemberBO authUser, int catalogId,
            SearchCriteriaBO bo) throws SavedSearchServiceException,
            AuthorizationException, DuplicateSavedSearchException {

        // Follows the same audit, check and delegate sequence as updateSavedSearch, under the
        // CREATE_SAVED_SEARCH action.
        addAuditParameter("searchCriteria", bo, authUser);
        boolean didAudit = performAudit(authUser, CREATE_SAVED_SEARCH);

        try {
            // As in update, the bo's own shared flag decides whether the edit-shared right is also
            // needed.
            doAuthCheck(authUser, bo.isShared());
            SearchManager.createSavedSearch(catalogId, authUser.getId(), bo);

        } catch (SavedSearchServiceException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (DuplicateSavedSearchException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), authUser);
            throw new SavedSearchServiceException(e);
        } finally {
            endAudit(authUser, didAudit);
        }
    }

    /**
     * Rename saved search.
     * 
     * @param authUser
     *            the auth user
     * @param catalogId
     *            the catalog id
     * @param searchId
     *            the search id
     * @param newName
     *            the new name
     * @throws SavedSearchServiceException
     *             the saved search service exception
     * @throws DuplicateSavedSearchException
     *             the duplicate saved search exception
     * @throws AuthorizationException
     *             the authorization exception
     */
    public void renameSavedSearch(MemberBO authUser, int catalogId,
            int searchId, String newName) throws SavedSearchServiceException,
            DuplicateSavedSearchException, AuthorizationException {

        // Both the search id and the requested name are registered before the RENAME_SAVED_SEARCH
        // audit starts.
        addAuditParameter("searchId", searchId, authUser);
        addAuditParameter("newName", newName, authUser);
        boolean didAudit = performAudit(authUser, RENAME_SAVED_SEARCH);

        try {

            // The stored search is loaded first so that the shared check uses the record's own
            // flag rather than anything from the caller. If no search is returned, bo.isShared()
            // throws and the Throwable handler turns that into a SavedSearchServiceException.
            SearchCriteriaBO bo = SearchManager
                    .getSavedSearch(catalogId, searchId);
            doAuthCheck(authUser, bo.isShared());
            // The rename passes the caller's member id together with the loaded bo, so the manager
            // receives both the owner context and the current record.
            SearchManager.renameSaveSearch(catalogId, authUser.getId(),
                    newName, bo);

        } catch (DuplicateSavedSearchException e) {

            // The caught exception is logged, but the caller receives a fresh
            // DuplicateSavedSearchException built from newName, so its message refers to the name
            // that was asked for.
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in renameSavedSearch: ", e);
            throw new DuplicateSavedSearchException(newName);

        } catch (RWDBSQLException e) {

            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in renameSavedSearch: ", e);
            throw new SavedSearchServiceException(e);

        } catch (RWDataSourceException e) {

            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in renameSavedSearch: ", e);
            throw new SavedSearchServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), authUser);
            throw new SavedSearchServiceException(e);
        } finally {
            endAudit(authUser, didAudit);
        }
    }

    /**
     * Delete saved search.
     * 
     * @param authUser
     *            the auth user
     * @param catalogId
     *            the catalog id
     * @param id
     *            the id
     * @param isShared
     *            the is shared
     * @throws SavedSearchServiceException
     *             the saved search service exception
     * @throws AuthorizationException
     *             the authorization exception
     */
    public void deleteSavedSearch(MemberBO authUser, int catalogId, int id,
            boolean isShared) throws SavedSearchServiceException,
            AuthorizationException {

        // The caller-supplied shared flag is audited as well, since it takes part in the rights
        // check below.
        addAuditParameter("id", id, authUser);
        addAuditParameter("isShared", isShared, authUser);
        boolean didAudit = performAudit(authUser, DELETE_SAVED_SEARCH);

        try {
            // The stored search is read before deletion so its shared status can be checked even
            // when the caller passes false.
            SearchCriteriaBO bo = SearchManager.getSavedSearch(catalogId, id);
            // Edit-shared rights are required when either source says the search is shared. With
            // isShared=false and a stored shared search, (false || (true && true)) is true and the
            // stricter check applies. If bo is null, only the caller's flag counts.
            doAuthCheck(authUser, isShared || (bo != null && bo.isShared()));
            // Deletion runs only after doAuthCheck returns normally. A failed check leaves the
            // search untouched.
            SearchManager.deleteSavedSearch(catalogId, id);

        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in deleteSavedSearch: ", e);
            throw new SavedSearchServiceException(e);

        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in deleteSavedSearch: ", e);
            throw new SavedSearchServiceException(e);

        } catch (AuthorizationException e) {
            // Unlike the other saved-search methods, this handler also logs the authorization
            // failure before rethrowing it.
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in deleteSavedSearch: ", e);
            throw e;

        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), authUser);
            throw new SavedSearchServiceException(e);
        } finally {
            endAudit(authUser, didAudit);
        }

    }

    /**
     * Do auth check.
     * 
     * @param authUser
     *            the auth user
     * @param checkManageShared
     *            the check manage shared
     * @throws AuthorizationException
     *             the authorization exception
     */
    private void doAuthCheck(MemberBO authUser, boolean checkManageShared)
            throws AuthorizationException {

        // Applies a two-level check. The save-search right is always required, and the edit-shared
        // right is required on top of it only when checkManageShared is true. A member who holds
        // the first right but not the second passes for private searches and fails with
        // SavedSearchAuthorizationException for shared ones.
        try {
            if (!(getAuthService().isAuthorizedToSaveSearch(authUser))) {
                throw new SavedSearchAuthorizationException(authUser.getName());
            }

            if (checkManageShared) {
                if (!(getAuthService()
                        .isAuthorizedToEditSharedSavedSearch(authUser))) {
                    throw new SavedSearchAuthorizationException(
                            authUser.getName());
                }
            }
        } catch (AuthorizationException e) {
            // The failure message is recorded here before the exception leaves. The calling
            // methods catch AuthorizationException and call setFailureMessage again with the same
            // message.
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        }
    }

    /**
     * Gets the shared saved searches.
     * 
     * @param authUser
     *            the auth user
     * @param catalogId
     *            the catalog id
     * @return the shared saved searches
     * @throws SavedSearchServiceException
     *             the saved search service exception
     * @throws AuthorizationException
     *             the authorization exception
     */
    public List<SearchCriteriaBO> getSharedSavedSearches(MemberBO authUser,
            int catalogId) throws SavedSearchServiceException,
            AuthorizationException {

        // Only the action is audited; no parameters are added for this call.
        boolean didAudit = performAudit(authUser, GET_SHARED_SAVED_SEARCHES);
        // This empty list is always replaced on a normal return, because every failure path in the
        // try block throws instead of falling through to the return.
        List<SearchCriteriaBO> boList = new ArrayList<SearchCriteriaBO>();

        try {
            // Reading shared searches needs only the save-search right, not the edit-shared right.
            doAuthCheck(authUser, false);
            boList = SearchManager.getSharedSavedSearches(catalogId);

        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in getSharedSavedSearches: ", e);
            throw new SavedSearchServiceException(e);

        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in getSharedSavedSearches: ", e);
            throw new SavedSearchServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), authUser);
            throw new SavedSearchServiceException(e);
        } finally {
            endAudit(authUser, didAudit);
        }
        return boList;
    }

    /**
     * Gets the saved searches.
     * 
     * @param authUser
     *            the auth user
     * @param catalogId
     *            the catalog id
     * @param includeSharedSavedSearches
     *            the include shared saved searches
     * @return the saved searches
     * @throws SavedSearchServiceException
     *             the saved search service exception
     * @throws AuthorizationException
     *             the authorization exception
     */
    public List<SearchCriteriaBO> getSavedSearches(MemberBO authUser,
            int catalogId, boolean includeSharedSavedSearches)
            throws SavedSearchServiceException, AuthorizationException {

        // The include flag is audited because it changes which searches the manager returns.
        addAuditParameter("includeSharedSavedSearches",
                includeSharedSavedSearches, authUser);
        boolean didAudit = performAudit(authUser, GET_SAVED_SEARCHES);

        try {
            List<SearchCriteriaBO> boList = null;
            List<SearchCriteriaBO> finalBoList = new ArrayList<SearchCriteriaBO>();

            // Only the basic save-search right is checked, since listing does not modify any
            // shared search.
            doAuthCheck(authUser, false);
            boList = SearchManager.getSavedSearches(catalogId,
                    authUser.getId(), includeSharedSavedSearches);

            // Members with the approver-participant right get the manager's list back directly,
            // with no filtering.
            if (getAuthService().isAuthorizedAsApproverParticipant(authUser)) {
                return boList;
            }
            // non-approvers do not see searches tied to an approver participant or approver status
            for (SearchCriteriaBO searchCriteriaBO : boList) {
                // A search is dropped if it names a non-empty approver participant or has an
                // approver status above zero. For example, participant "" with status 0 is kept,
                // participant "x" with status 0 is dropped, and participant null with status 2 is
                // dropped. If the manager returned null, the loop throws and the Throwable handler
                // wraps it.
                if ((searchCriteriaBO.getApproverParticipant() != null && searchCriteriaBO
                        .getApproverParticipant().length() != 0)
                        || (searchCriteriaBO.getApproverStatus() > 0)) {
                    continue;
                } else {
                    finalBoList.add(searchCriteriaBO);
                }

            }

            // This is a new list holding only the surviving entries, so the manager's list is
            // never modified.
            return finalBoList;

        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in getSavedSearches: ", e);
            throw new SavedSearchServiceException(e);

        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in getSavedSearches: ", e);
            throw new SavedSearchServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), authUser);
            throw new SavedSearchServiceException(e);
        } finally {
            endAudit(authUser, didAudit);
        }

    }

    /**
     * Gets the saved search.
     * 
     * @param authUser
     *            the auth user
     * @param catalogId
     *            the catalog id
     * @param id
     *            the id
     * @return the saved search
     * @throws SavedSearchServiceException
     *             the saved search service exception
     * @throws AuthorizationException
     *             the authorization exception
     */
    public SearchCriteriaBO getSavedSearch(MemberBO authUser, int catalogId,
            int id) throws SavedSearchServiceException, AuthorizationException {

        addAuditParameter("id", id, authUser);
        boolean didAudit = performAudit(authUser, GET_SAVED_SEARCH);

        SearchCriteriaBO bo = null;

        try {
            // Fetching one search by id checks only the save-search right, whether or not the
            // search is shared.
            doAuthCheck(authUser, false);
            // The manager's result is returned as it is. Nothing here checks whether the search
            // exists or who owns it.
            bo = SearchManager.getSavedSearch(catalogId, id);

        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in getSavedSearch: ", e);
            throw new SavedSearchServiceException(e);
        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in getSavedSearch: ", e);
            throw new SavedSearchServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), authUser);
            throw new SavedSearchServiceException(e);
        } finally {
            endAudit(authUser, didAudit);
        }

        return bo;
    }

    /**
     * Gets the saved search.
     * 
     * @param authUser
     *            the auth user
     * @param catalogId
     *            the catalog id
     * @param savedSearchName
     *            the saved search name
     * @return the saved search
     * @throws SavedSearchServiceException
     *             the saved search service exception
     * @throws AuthorizationException
     *             the authorization exception
     */
    public SearchCriteriaBO getSavedSearch(MemberBO authUser, int catalogId,
            String savedSearchName) throws SavedSearchServiceException,
            AuthorizationException {

        // The name lookup is audited under the GET_SAVED_SEARCHE action, which is distinct from
        // the GET_SAVED_SEARCH action used by the id-based overload.
        addAuditParameter("savedSearchName", savedSearchName, authUser);
        boolean didAudit = performAudit(authUser, GET_SAVED_SEARCHE);

        SearchCriteriaBO bo = null;

        try {
            doAuthCheck(authUser, false);
            // The caller's member id is passed along with the name, so the lookup is per member
            // rather than per catalog alone.
            bo = SearchManager.getSavedSearch(catalogId, authUser.getId(),
                    savedSearchName);

        } catch (RWDBSQLException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in getSavedSearch: ", e);
            throw new SavedSearchServiceException(e);
        } catch (RWDataSourceException e) {
            setFailureMessage(e.getMessage(), authUser);
            logger.error("Error in getSavedSearch: ", e);
            throw new SavedSearchServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), authUser);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), authUser);
            throw new SavedSearchServiceException(e);
        } finally {
            endAudit(authUser, didAudit);
        }

        return bo;
    }

    /**
     * Do lookup search.
     * 
     * @param member
     *            the member
     * @param catalogId
     *            the catalog id
     * @param searchCriteria
     *            the search criteria
     * @param from
     *            the from
     * @param to
     *            the to
     * @return the search result dto
     * @throws AuthorizationException
     *             the authorization exception
     * @throws SearchCriteriaMalformedException
     *             the search criteria malformed exception
     * @throws SearchServiceException
     *             the search service exception
     */
    public SearchResultDTO doLookupSearch(MemberBO member, int catalogId,
            SearchCriteriaBO searchCriteria, int from, int to)
            throws AuthorizationException, SearchCriteriaMalformedException,
            SearchServiceException {

        addAuditParameter("searchCriteria", searchCriteria, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);
        // The criteria and the from/to range are audited before the DO_LOOKUP_SEARCH audit starts.
        boolean didAudit = performAudit(member, DO_LOOKUP_SEARCH);

        SearchResultDTO result = null;

        try {
            // Lookup searches are gated by the view-content right, whereas doSearch, doRPSSearch
            // and WS_doSearch require the perform-search right. Both this method and doSearch call
            // the same SearchManager.doSearch.
            if (!(getAuthService().isAuthorizedToViewContent(member))) {
                setFailureMessage("Not authorized to do search", member);
                throw new ViewContentAuthorizationException(member.getName());
            }

            result = SearchManager.doSearch(member, catalogId, searchCriteria,
                    from, to);

        } catch (SearchCriteriaMalformedException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (SearchServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return result;
    }

    /**
     * Do search.
     * 
     * @param member
     *            the member
     * @param catalogId
     *            the catalog id
     * @param searchCriteria
     *            the search criteria
     * @param from
     *            the from
     * @param to
     *            the to
     * @return the search result dto
     * @throws AuthorizationException
     *             the authorization exception
     * @throws SearchServiceException
     *             the search service exception
     */
    public SearchResultDTO doSearch(MemberBO member, int catalogId,
            SearchCriteriaBO searchCriteria, int from, int to)
            throws AuthorizationException, SearchServiceException {

        addAuditParameter("searchCriteria", searchCriteria, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);
        // Same flow as doLookupSearch, but audited as DO_SEARCH and gated by the perform-search
        // right. The from and to values are passed to the manager without any checks here.
        boolean didAudit = performAudit(member, DO_SEARCH);

        SearchResultDTO result = null;

        try {
            if (!(getAuthService().isAuthorizedToPerformSearch(member))) {
                setFailureMessage("Not authorized to do search", member);
                throw new PerformSearchAuthorizationException(member.getName());
            }

            result = SearchManager.doSearch(member, catalogId, searchCriteria,
                    from, to);

        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (SearchServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return result;
    }

    /**
     * Do search.
     * 
     * @param member
     *            the member
     * @param catalogId
     *            the catalog id
     * @param searchCriteria
     *            the search criteria
     * @param from
     *            the from
     * @param to
     *            the to
     * @return the search result dto
     * @throws AuthorizationException
     *             the authorization exception
     * @throws SearchServiceException
     *             the search service exception
     */
    public SearchResultDTO WS_doSearch(MemberBO member, int catalogId,
            SearchCriteriaBO searchCriteria, int from, int to)
            throws AuthorizationException, SearchServiceException {

        addAuditParameter("searchCriteria", searchCriteria, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);
        // Audited under the same DO_SEARCH action as doSearch, so audit entries do not tell the
        // two entry points apart. Only the SearchManager method called is different.
        boolean didAudit = performAudit(member, DO_SEARCH);

        SearchResultDTO result = null;

        try {
            if (!(getAuthService().isAuthorizedToPerformSearch(member))) {
                setFailureMessage("Not authorized to do search", member);
                throw new PerformSearchAuthorizationException(member.getName());
            }

            result = SearchManager.WS_doSearch(member, catalogId,
                    searchCriteria, from, to);

        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (SearchServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return result;
    }

    /**
     * Do RPS search.
     * 
     * @param member
     *            the member
     * @param catalogId
     *            the catalog id
     * @param searchCriteria
     *            the search criteria
     * @param from
     *            the from
     * @param to
     *            the to
     * @return the search result dto
     * @throws AuthorizationException
     *             the authorization exception
     * @throws SearchServiceException
     *             the search service exception
     */
    public SearchResultDTO doRPSSearch(MemberBO member, int catalogId,
            SearchCriteriaBO searchCriteria, int from, int to)
            throws AuthorizationException, SearchServiceException {

        addAuditParameter("searchCriteria", searchCriteria, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);
        // This search is audited under DO_LOOKUP_SEARCH but gated by the perform-search right, and
        // it delegates to SearchManager.doRPSSearch.
        boolean didAudit = performAudit(member, DO_LOOKUP_SEARCH);

        SearchResultDTO result = null;

        try {
            if (!(getAuthService().isAuthorizedToPerformSearch(member))) {
                setFailureMessage("Not authorized to do search", member);
                throw new PerformSearchAuthorizationException(member.getName());
            }

            result = SearchManager.doRPSSearch(member, catalogId,
                    searchCriteria, from, to);

        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (SearchServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return result;
    }

    /**
     * Runs a search over a whole catalog object instead of a catalog id and a from/to range, and
     * returns publication-level results as a list.
     */
    public List<PublicationSearchResultDTO> doRegularSearchNoCaching(MemberBO member, CatalogBO catalog,
            SearchCriteriaBO searchCriteria) throws AuthorizationException, SearchServiceException {
        addAuditParameter("searchCriteria", searchCriteria, member);
        boolean didAudit = performAudit(member, DO_REGULAR_SEARCH_NO_CACHING);

        List<PublicationSearchResultDTO> results = null;

        try {
            // Unlike the other search methods, no failure message is set before this throw. The
            // AuthorizationException handler below records it instead.
            if (!(getAuthService().isAuthorizedToPerformSearch(member))) {
                throw new PerformSearchAuthorizationException(member.getName());
            }

            // The catalog is converted to its database form by CatalogTransformer. Two further
            // rights are resolved here and passed as flags: access to all personal folders and
            // viewing all content. The manager receives these booleans rather than making the
            // authorization calls itself.
            results = SearchManager.doRegularSearch(member, CatalogTransformer.getCatalogDBO(catalog), searchCriteria,
                    this.getAuthService().isAuthorizedToAccessAllPersonalFolders(member),
                    this.getAuthService().isAuthorizedToViewContentAll(member));
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (SearchServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return results;
    }

    /**
     * retrieve results from SearchManager.
     * 
     * @param member
     *            the member
     * @param catalogId
     *            the catalog id
     * @param searchResultId
     *            the search result id
     * @param from
     *            the from
     * @param to
     *            the to
     * @return the search result dto
     * @throws AuthorizationException
     *             the authorization exception
     * @throws SearchServiceException
     *             the search service exception
     */
    public SearchResultDTO retrieveResults(MemberBO member, int catalogId, int searchResultId, int from, int to)
            throws AuthorizationException, SearchServiceException {
        // Fetches the from/to slice of a result set produced by an earlier search, identified by
        // searchResultId. The id and range are audited.
        addAuditParameter("searchResultId", searchResultId, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);
        boolean didAudit = performAudit(member, RETRIEVE_RESULTS);

        SearchResultDTO result = null;

        try {
            // Paging through stored results requires the same perform-search right as running a
            // search.
            if (!(getAuthService().isAuthorizedToPerformSearch(member))) {
                setFailureMessage("Not authorized to do search", member);
                throw new PerformSearchAuthorizationException(member.getName());
            }

            result = SearchManager.retrieveResults(member, catalogId, searchResultId, from, to);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (SearchServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return result;
    }

    /**
     * Returns the version ids within one publication of a stored search result, limited to the
     * from/to range, after the perform-search check.
     */
    public List<Integer> getVersionIdsBySearchIdAndPublicationId(MemberBO member, int catalogId, int searchResultId,
            int publicationId, int from, int to) throws AuthorizationException, SearchServiceException {
        addAuditParameter("searchResultId", searchResultId, member);
        addAuditParameter("publicationId", publicationId, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);
        boolean didAudit = performAudit(member, GET_VERSION_IDS_BY_SEARCH_ID_AND_PUBLICATION_ID);

        List<Integer> results = null;

        try {
            if (!(getAuthService().isAuthorizedToPerformSearch(member))) {
                setFailureMessage("Not authorized to do search", member);
                throw new PerformSearchAuthorizationException(member.getName());
            }

            results = SearchManager.getVersionIdsBySearchIdAndPublicationId(member, catalogId, searchResultId,
                    publicationId, from, to);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (SearchServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return results;
    }

    /**
     * Same checks and auditing as getVersionIdsBySearchIdAndPublicationId, but it returns full
     * version result objects instead of ids.
     */
    public List<VersionSearchResultDTO> getVersionSearchResultsBySearchIdAndPublicationId(MemberBO member,
            int catalogId, int searchResultId, int publicationId, int from, int to) throws AuthorizationException,
            SearchServiceException {
        addAuditParameter("searchResultId", searchResultId, member);
        addAuditParameter("publicationId", publicationId, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);
        boolean didAudit = performAudit(member, GET_VERSION_SEARCH_RESULTS_BY_SEARCH_ID_AND_PUBLICATION_ID);

        List<VersionSearchResultDTO> results = null;

        try {
            if (!(getAuthService().isAuthorizedToPerformSearch(member))) {
                setFailureMessage("Not authorized to do search", member);
                throw new PerformSearchAuthorizationException(member.getName());
            }

            results = SearchManager.getVersionSearchResultsBySearchIdAndPublicationId(member, catalogId, searchResultId,
                    publicationId, from, to);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (SearchServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return results;
    }

    /**
     * Runs a query string from the caller against the named catalog and returns rows as lists of
     * strings. The query is recorded as an audit parameter.
     */
    public List<List<String>> doDQLSearch(MemberBO member, CatalogBO catalog, String sql)
            throws AuthorizationException, SearchServiceException {
        addAuditParameter("sql", sql, member);
        boolean didAudit = performAudit(member, DO_DQL_SEARCH);

        // This empty list is replaced by the manager's rows. Since every failure throws, the
        // caller never receives it as an empty fallback.
        List<List<String>> results = new ArrayList<List<String>>();
        boolean isMemberInCatalog;
        boolean doCAFilter = false;

        try {

            // Membership is checked first. A member who is not found in the catalog is logged,
            // given a failure message and rejected before any rights are looked up.
            isMemberInCatalog = isMemberInCatalog(member, catalog);
            if (!isMemberInCatalog) {
                logger.error("Member " + member.getName()
                        + "is not found in catalog and hence is not authorized to perform search in catalog "
                        + catalog.getName());
                setFailureMessage(
                        "Member " + member.getName()
                                + "is not found in catalog and hence is not authorized to perform search in catalog "
                                + catalog.getName(), member);
                throw new PerformSearchAuthorizationException(member.getName());
            }

            // Catalog membership alone is not enough; the perform-search right is also required.
            if (!(getAuthService().isAuthorizedToPerformSearch(member))) {
                setFailureMessage("Not authorized to do search", member);
                throw new PerformSearchAuthorizationException(member.getName());
            }

            // Members without the view-all-content right have their rows passed through doCAFilter
            // after the query. Members with the right receive the raw rows.
            if (!getAuthService().isAuthorizedToViewContentAll(member)) {
                doCAFilter = true;
            }

            // The catalog is identified to the manager by name, not by id.
            results = SearchManager.doDQLSearch(catalog.getName(), sql);
            if (doCAFilter) {
                results = SearchManager.doCAFilter(member, results);
            }
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return results;
    }

    /**
     * Filters rows produced by a DQL search. It performs no authorization check and is audited
     * under the same DO_DQL_SEARCH action as doDQLSearch.
     */
    public List<List<String>> doVersionFilterForSearchResult(MemberBO member, String catalog,
            List<List<String>> results) throws SearchServiceException {
        addAuditParameter("results", results, member);
        boolean didAudit = performAudit(member, DO_DQL_SEARCH);

        List<List<String>> filteredResults = new ArrayList<List<String>>();

        try {

            filteredResults = SearchManager.doVersionFilterForSearchResult(catalog, results);
        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return filteredResults;
    }

    /**
     * The authorization service is looked up from the ServiceFactory instance on every call rather
     * than held in a field.
     */
    private AuthorizationService getAuthService() {
        return ServiceFactory.getInstance().getAuthorizationService();
    }

    /**
     * Maps each given document id to its keyword relations as returned by the manager. No
     * authorization check is made, and any error is wrapped in SearchServiceException after the
     * failure message is set.
     */
    public Map<Integer, Map<String, List<String>>> getKeywordRelations(MemberBO member, String catalog,
            List<Integer> docIds) throws SearchServiceException {
        Map<Integer, Map<String, List<String>>> keyword = new HashMap<Integer, Map<String, List<String>>>();

        addAuditParameter("docIds", docIds, member);
        boolean didAudit = performAudit(member, GET_KEYWORD_RELATIONS);
        try {
            keyword = SearchManager.getKeywordRelations(catalog, docIds);

        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), member);
            throw new SearchServiceException(e);
        } finally {
            endAudit(member, didAudit);
        }
        return keyword;
    }

    /**
     * Re-reads the member by name within the catalog and compares the result with the given
     * objects. A new MemberService is built on every call.
     */
    private boolean isMemberInCatalog(MemberBO member, CatalogBO catalog) {
        MemberService memberService = new MemberService();
        MemberBO foundMember = null;

        try {
            // A MemberServiceException is swallowed, which leaves foundMember null, so a failed
            // lookup makes this method return false.
            foundMember = memberService.getMemberByName(catalog.getName(), member.getName());
        } catch (MemberServiceException e) {

        }
        // True only when a member was found, its id equals the given member's id, and its catalog
        // id equals the given catalog's id. For example, found id 7 with catalog 3 against member
        // 7 and catalog 3 gives true, while catalog 4 gives false.
        return ((foundMember != null && foundMember.getId() == member.getId()) && (foundMember.getCatalog().getId() == catalog
                .getId()));
    }

    /**
     * Checks catalog membership, then delegates. It adds no audit and catches nothing, so any
     * R2WException from the manager reaches the caller unchanged.
     */
    public String retrieveR2D(MemberBO member, CatalogBO catalog, int documentId) throws R2WException {
        String result = null;

        // A non-member is rejected with UserNoAccessToCatalogException, which carries both the
        // member name and the catalog name.
        if (!isMemberInCatalog(member, catalog)) {
            throw new UserNoAccessToCatalogException(member.getName(), catalog.getName());
        }

        result = SearchManager.retrieveR2D(member, catalog, documentId);

        return result;
    }

    /**
     * Maps publication ids to their pubprofile names for the named catalog. Like
     * getKeywordRelations, it is audited but makes no authorization check and wraps every failure
     * in SearchServiceException.
     */
    public Map<Integer, String> getPubprofileNameRelations(MemberBO searchRequestor, String catalogName,
            List<Integer> pubIds) throws SearchServiceException {
        Map<Integer, String> pubprofileNames = new HashMap<Integer, String>();

        addAuditParameter("pubIds", pubIds, searchRequestor);
        boolean didAudit = performAudit(searchRequestor, GET_PUBPROFILENAME_RELATIONS);
        try {
            pubprofileNames = SearchManager.getPubprofileNameRelations(catalogName, pubIds);

        } catch (Throwable e) {
            setFailureMessage(e.getMessage(), searchRequestor);
            throw new SearchServiceException(e);
        } finally {
            endAudit(searchRequestor, didAudit);
        }
        return pubprofileNames;
    }
}
