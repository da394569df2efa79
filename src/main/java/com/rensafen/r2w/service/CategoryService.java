package com.rensafen.r2w.service;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.CategoryBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PagedResultDTO;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCategoriesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewCategoriesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CacheInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.CategoryServiceException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidArgumentException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.CategoryManager;
import com.rensafen.r2w.spring.configuration.SpringRootConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service that fronts category reads and edits. Every public method follows one pattern:
 * record audit parameters, start the audit, validate arguments, check authorization, call the
 * manager, and map failures onto service exceptions. The audit is always closed in a finally
 * block.
 */
@Service
public class CategoryService extends BaseService {

    /**
     * Registered once per class and shared by all instances, so log output from every caller goes
     * to the same logger.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(
        CategoryService.class,
        "(C) Copyright 2017 Example Corp.",
        "$Id$"
    );

    private CategoryManager categoryManager;

    /**
     * underlying manager instance. Injected by Spring via {@code Autowired} annotation
     *
     * @param categoryManager manager bean instance
     */
    @Autowired
    public CategoryService(CategoryManager categoryManager) {
        // Every API method except the two paged lookups calls CategoryManager statically. This
        // field is used only by getPagedPublicationIdsByCategory and
        // getPagedPublicationIdsByCategoryFromCache.
        this.categoryManager = categoryManager;
    }

    /**
     * convenience constructor that looks up the manager bean from the root application context.
     * Clients are expected to use the injected constructor as much as possible.
     */
    public CategoryService() {
        // This works only after the root application context is up. Calling it earlier fails in
        // the context lookup before any field is set.
        this(SpringRootConfiguration.getApplicationContext().getBean(CategoryManager.class));
    }

    public AuthorizationService getAuthService() {
        // The service is fetched on each call rather than cached, so every authorization check
        // uses whatever instance the factory returns at that moment.
        return ServiceFactory.getInstance().getAuthorizationService();
    }

    // ------------------------------------------------ API Methods -------------------------------------------------

    /**
     * Get all categories
     * @param member MemberBO making the request.
     * @return All categories in a List<CategoryBO>
     * @throws AuthorizationException
     * @throws CategoryServiceException
     */
    public List<CategoryBO> getAllCategories(MemberBO member, int catalogId, boolean withDocumentIds)
            throws AuthorizationException, CategoryServiceException {

        // Audit parameters must be added before performAudit, because performAudit is what takes
        // them into the audit record.
        addAuditParameter("withDocumentIds", withDocumentIds, member);
        // The audit starts before any validation or authorization check, so rejected and failed
        // calls are audited as well. The flag is passed to endAudit so that endAudit acts on what
        // performAudit returned.
        boolean didAudit = performAudit(member, GET_ALL_CATEGORIES);

        // Starts empty, so a caller never receives null from this method unless the manager
        // returns null.
        List<CategoryBO> categories = new ArrayList<>();

        try {
            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                ViewCategoriesAuthorizationException e = new ViewCategoriesAuthorizationException(member.getName());

                setFailureMessage(e.getMessage(), member);
                throw e;
            }
            // catalogId is not validated here. Any value is passed straight to the manager.
            categories = CategoryManager.getAllCategories(catalogId, withDocumentIds);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            // Anything not already an authorization or category service failure, including runtime
            // exceptions, is wrapped so callers only see the declared exception types.
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            // This runs on every exit path, including validation and authorization failures, so
            // each performAudit is paired with an endAudit.
            endAudit(member, didAudit);
        }
        return categories;
    }

    /**
     * Get category for the ID given.
     * @param member MemberBO making the request.
     * @param catalogId Id of the catalog
     * @param categoryId Id of the category to be retrieved
     * @return CategoryBO object
     * @throws AuthorizationException
     * @throws CategoryServiceException
     * @throws InvalidArgumentException
     */
    public CategoryBO getCategory(MemberBO member, int catalogId, int categoryId) throws CategoryServiceException, InvalidArgumentException, AuthorizationException {
        addAuditParameter("id", categoryId, member);
        boolean didAudit = performAudit(member, GET_CATEGORY);

        CategoryBO bo = null;
        try {
            // Ids must be at least 1. Zero and negative values are rejected before the
            // authorization check, so an invalid id is reported even for a member who has no
            // access.
            if (categoryId <= 0) {
                setFailureMessage("category id cannot be negative or 0", member);
                throw new InvalidArgumentException();
            }

            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                setFailureMessage("member not authorized to view content", member);
                throw new ViewCategoriesAuthorizationException(member.getName());
            }

            bo = CategoryManager.getCategory(catalogId, categoryId);

        } catch (RWDBSQLException e) {
            logger.error("Error in getCategory: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getCategory: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return bo;
    }

    /**
     * Get category for the path given.
     * @param member MemberBO making the request.
     * @param catalogId Id of the catalog
     * @param categoryPath Path of the category to be retrieved
     * @return CategoryBO object
     * @throws AuthorizationException
     * @throws CategoryServiceException
     * @throws InvalidArgumentException
     */
    public CategoryBO getCategory(MemberBO member, int catalogId, String categoryPath) throws CategoryServiceException, InvalidArgumentException, AuthorizationException {
        addAuditParameter("path", categoryPath, member);
        boolean didAudit = performAudit(member, GET_CATEGORY);

        CategoryBO bo = null;
        try {
            // A path that is null, empty, or only whitespace is rejected. The path is not trimmed
            // before it is passed on, so surrounding spaces reach the manager unchanged.
            if (categoryPath == null || categoryPath.trim().length() <= 0) {
                setFailureMessage("categoryPath cannot be empty", member);
                throw new InvalidArgumentException();
            }

            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                setFailureMessage("categoryPath cannot be empty", member);
                throw new ViewCategoriesAuthorizationException(member.getName());
            }

            // The result may be null when no category matches. Callers such as
            // getPagedPublicationIdsByCategory check for that case.
            bo = CategoryManager.getCategory(catalogId, categoryPath);

        } catch (RWDBSQLException e) {
            logger.error("Error in getCategory: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getCategory: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (InvalidArgumentException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return bo;
    }

    /**
     * Get the parent category of category ID given.
     * @param member MemberBO making the request.
     * @param catalogId Id of the catalog
     * @param categoryId Id of the category for which the parent needs to be found.
     * @return CategoryBO object for the parent category.
     * @throws AuthorizationException
     * @throws CategoryServiceException
     */
    public CategoryBO getParent(MemberBO member, int catalogId, int categoryId) throws CategoryServiceException, AuthorizationException {
        addAuditParameter("id", categoryId, member);
        // Each operation passes its own audit code to performAudit. getCategory by id and
        // getCategory by path share the same code.
        boolean didAudit = performAudit(member, GET_PARENT);

        CategoryBO bo = null;
        try {
            // An InvalidArgumentException from this check is not in the throws list. It falls
            // through to the Throwable handler and reaches the caller as a
            // CategoryServiceException.
            if (categoryId <= 0) {
                setFailureMessage("category id cannot be negative or 0", member);
                throw new InvalidArgumentException();
            }

            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                setFailureMessage("member not authorized to ViewContent", member);
                throw new ViewCategoriesAuthorizationException(member.getName());
            }

            bo = CategoryManager.getParent(catalogId, categoryId);

        } catch (RWDBSQLException e) {
            logger.error("Error in getParent: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getParent: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return bo;
    }

    /**
     * Get the sub categories of the category ID given.
     * @param member MemberBO making the request.
     * @param catalogId Id of the catalog
     * @param categoryId Id of the category for which sub categories needs to be found.
     * @return List of CategoryBO holding the sub categories.
     * @throws AuthorizationException
     * @throws CategoryServiceException
     */
    public List<CategoryBO> getSubCategories(MemberBO member, int catalogId, int categoryId) throws CategoryServiceException, InvalidArgumentException, AuthorizationException {
        addAuditParameter("id", categoryId, member);
        boolean didAudit = performAudit(member, GET_SUB_CATEGORIES);

        // Starts empty, so an early exception never leaves a half-filled list. The value is only
        // returned on success.
        List<CategoryBO> bos = new ArrayList<>();

        try {
            if (categoryId <= 0) {
                setFailureMessage("category id cannot be negative or 0", member);
                throw new InvalidArgumentException();
            }

            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                setFailureMessage("member not authorized to ViewContent", member);
                throw new ViewCategoriesAuthorizationException(member.getName());
            }

            bos = CategoryManager.getSubCategories(catalogId, categoryId);

        } catch (RWDBSQLException e) {
            logger.error("Error in getSubCategories: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getSubCategories: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (InvalidArgumentException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return bos;
    }

    /**
     * Add a new category to the catalog
     *
     * @param member MemberBO making the request.
     * @param catalog target catalog
     * @param path path of the category to be added
     * @return CategoryBO
     * @throws AuthorizationException
     * @throws CategoryServiceException
     * @throws InvalidArgumentException
     */
    public CategoryBO addCategory(MemberBO member, CatalogBO catalog, String path) throws CategoryServiceException, InvalidArgumentException, AuthorizationException {
        addAuditParameter("path", path, member);
        boolean didAudit = performAudit(member, ADD_CATEGORY);

        CategoryBO category = null;
        try {
            if (path == null || path.trim().length() <= 0) {
                setFailureMessage("category path cannot be empty", member);
                throw new InvalidArgumentException();
            }

            // Changes need the manage-categories right, while reads need only the view-categories
            // right.
            if (!getAuthService().isAuthorizedToManageCategories(member)) {
                setFailureMessage("member not authorized to manage content metadata", member);
                throw new ManageCategoriesAuthorizationException(member.getName());
            }

            // catalog is dereferenced here without a null check. A null catalog ends up in the
            // Throwable handler and is reported as a CategoryServiceException.
            category = CategoryManager.addCategory(catalog.getId(), path);

        } catch (RWDBSQLException e) {
            logger.error("Error in addCategory: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in addCategory: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (InvalidArgumentException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return category;
    }

    /**
     * Get all categories for a document
     * @param member MemberBO making the request.
     * @param catalog target catalog
     * @param documentId Id of the document
     * @return List of CategoryBO
     * @throws AuthorizationException
     * @throws CategoryServiceException
     * @throws InvalidArgumentException
     */
    public List<CategoryBO> getCategoriesForDocument(MemberBO member, CatalogBO catalog, int documentId) throws CategoryServiceException, InvalidArgumentException, AuthorizationException {
        addAuditParameter("documentId", documentId, member);
        boolean didAudit = performAudit(member, GET_CATEGORIES_FOR_DOCUMENT);

        List<CategoryBO> bos = new ArrayList<>();
        try {
            if (documentId <= 0) {
                setFailureMessage("document id cannot be negative or 0", member);
                throw new InvalidArgumentException();
            }

            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                setFailureMessage("document id cannot be negative or 0", member);
                throw new ViewCategoriesAuthorizationException(member.getName());
            }

            // The whole CatalogBO is passed on here. Most other lookups pass only the catalog id.
            bos = CategoryManager.getCategoriesForDocument(catalog, documentId);

        } catch (RWDBException e) {
            logger.error("Error in getCategoriesForDocument: ",e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (InvalidArgumentException | AuthorizationException e) {
            logger.error("Error in getCategoriesForDocument: ",e);
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            logger.error("Error in getCategoriesForDocument: ",t);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return bos;
    }

    /**
     * Get all categories for a version
     * @param member MemberBO making the request.
     * @param catalogId Id of the catalog
     * @param versionId Id of the version
     * @return List of CategoryBO
     * @throws AuthorizationException
     * @throws CategoryServiceException
     * @throws InvalidArgumentException
     */
    public List<CategoryBO> getCategoriesForVersion(MemberBO member, int catalogId, int versionId) throws CategoryServiceException, InvalidArgumentException, AuthorizationException {
        addAuditParameter("versionId", versionId, member);
        boolean didAudit = performAudit(member, GET_CATEGORIES_FOR_VERSION);

        List<CategoryBO> bos = new ArrayList<>();
        try {
            if (versionId <= 0) {
                setFailureMessage("versionId cannot be negative or 0", member);
                throw new InvalidArgumentException();
            }

            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                setFailureMessage("versionId cannot be negative or 0", member);
                throw new ViewCategoriesAuthorizationException(member.getName());
            }

            bos = CategoryManager.getCategoriesForVersion(catalogId, versionId);

        } catch (RWDBSQLException e) {
            logger.error("Error in getCategoriesForVersion: ",e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getCategoriesForVersion: ",e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (InvalidArgumentException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return bos;
    }

    /**
     * Add a category to a document
     * @param member MemberBO making the request.
     * @param catalogId Id of the catalog
     * @param documentId Id of the document to which category needs to be added.
     * @param categoryPath Path of the category to be added
     * @return CategoryBO
     * @throws AuthorizationException
     * @throws CategoryServiceException
     * @throws InvalidArgumentException
     */
    public CategoryBO addCategoryToDocument(MemberBO member, int catalogId, int documentId, String categoryPath) throws CategoryServiceException, InvalidArgumentException, AuthorizationException {

        addAuditParameter("documentId", documentId, member);
        addAuditParameter("path", categoryPath, member);
        boolean didAudit = performAudit(member, ADD_CATEGORY_TO_DOCUMENT);

        CategoryBO bo = null;
        try {
            // The document id is checked before the path, so when both are invalid the id failure
            // is the one reported.
            if (documentId <= 0) {
                setFailureMessage("documentId id cannot be negative or 0", member);
                throw new InvalidArgumentException();
            }

            if (categoryPath == null || categoryPath.trim().length() <= 0) {
                setFailureMessage("categoryPath cannot be empty", member);
                throw new InvalidArgumentException();
            }

            if (!getAuthService().isAuthorizedToManageCategories(member)) {
                setFailureMessage("member not authorized to manage content metadata", member);
                throw new ManageCategoriesAuthorizationException(member.getName());
            }

            // The manager method name has a lowercase "to". That is the name it is called by.
            bo = CategoryManager.addCategorytoDocument(catalogId, documentId, categoryPath);

        } catch (RWDBException e) {
            logger.error("Error in addCategoryToDocument: ",e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (InvalidArgumentException | AuthorizationException e) {
            logger.error("Error in addCategoryToDocument: ",e);
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return bo;
    }

    /**
     * Remove a category.
     * @param member MemberBO making the request.
     * @param catalogId Id of the catalog
     * @param categoryId Id of the category to be removed.
     * @throws AuthorizationException
     * @throws CategoryServiceException
     */
    public void removeCategory(MemberBO member, int catalogId, int categoryId) throws CategoryServiceException, AuthorizationException {
        addAuditParameter("id", categoryId, member);
        // The same id validation as getParent applies. An invalid id is not declared, so it
        // surfaces as a CategoryServiceException.
        boolean didAudit = performAudit(member, REMOVE_CATEGORY);

        try {
            if (categoryId <= 0) {
                setFailureMessage("categoryId id cannot be negative or 0", member);
                throw new InvalidArgumentException();
            }

            if (!getAuthService().isAuthorizedToManageCategories(member)) {
                setFailureMessage("member not authorized to manage content metadata", member);
                throw new ManageCategoriesAuthorizationException(member.getName());
            }
            CategoryManager.removeCategory(catalogId, categoryId);

        } catch (RWDBSQLException e) {
            logger.error("Error in removeCategory: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in removeCategory: ", e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
    }

    /**
     * Get all publications in a category.
     * @param member MemberBO making the request.
     * @param catalogId Id of the catalog
     * @param path Path of the category to get publications.
     * @return List of PublicationBO
     * @throws AuthorizationException
     * @throws CategoryServiceException
     * @throws InvalidArgumentException
     */
    public List<PublicationBO> getPublicationsByCategory(MemberBO member, int catalogId, String path) throws CategoryServiceException, InvalidArgumentException, AuthorizationException {
        addAuditParameter("path", path, member);
        boolean didAudit = performAudit(member, GET_PUBLICATIONS_BY_CATEGORY);

        List<PublicationBO> publications = new ArrayList<>();
        try {
            // The authorization check runs here and again inside getCategory. That nested call
            // also starts and ends its own audit with code 51 inside this one.
            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                logger.error("Member " + member.getFullName() + " not authorized to view categories");
                setFailureMessage("Member " + member.getFullName() + " not authorized to view categories", member);
                throw new ViewCategoriesAuthorizationException(member.getName());
            }

            // This method has no path validation of its own. An empty path is rejected by
            // getCategory with InvalidArgumentException. If no category matches, bo is null, the
            // next use of bo throws, and the Throwable handler turns that into a
            // CategoryServiceException.
            CategoryBO bo = getCategory(member, catalogId, path);
            // no filtering if all pubs can be viewed.
            boolean doContentAccessCheck = !getAuthService().isAuthorizedToViewContentAll(member);
            // Three ids identify the request: the catalog, the member, and the category.
            publications = CategoryManager.getPublicationsByCategory(catalogId, member.getId(), bo.getId(), doContentAccessCheck);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPublicationsByCategory: ",e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPublicationsByCategory: ",e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (InvalidArgumentException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return publications;
    }

    /**
     * Get all publications in a category.
     *
     * @param member     {@link MemberBO}
     * @param catalogId  Id of the catalog
     * @param path       The category path.
     * @param sortCode   the sort code
     * @param from       the start offset
     * @param to         the end offset
     * @return paged result of publication ids
     * @throws AuthorizationException
     * @throws CategoryServiceException
     * @throws InvalidArgumentException
     */
    public PagedResultDTO getPagedPublicationIdsByCategory(MemberBO member, int catalogId, String path, int sortCode, int from, int to) throws CategoryServiceException, InvalidArgumentException, AuthorizationException {
        addAuditParameter("path", path, member);
        addAuditParameter("sortcode", sortCode, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);

        boolean didAudit = performAudit(member, GET_PAGED_PUBLICATIONIDS_BY_CATEGORY);

        PagedResultDTO result = null;
        try {
            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                logger.error("Member " + member.getFullName() + " not authorized to view categories");
                setFailureMessage("Member " + member.getFullName() + " not authorized to view categories", member);
                throw new ViewCategoriesAuthorizationException(member.getName());
            }

            // The path is resolved through the public getCategory, so it passes through
            // validation, authorization and auditing again.
            CategoryBO bo = getCategory(member, catalogId, path);
            // A path that resolves to no category is reported to the caller as an invalid
            // argument, not as an empty page.
            if (bo == null) {
                throw new InvalidArgumentException();
            }
            // no filtering if all pubs can be viewed.
            boolean doContentAccessCheck = !getAuthService().isAuthorizedToViewContentAll(member);
            // The argument order differs from this method's own signature: from, to, then sortCode
            // last. Keep that order if parameters change. How from and to bound the page is
            // decided by the manager; they are not checked here.
            result = categoryManager.getPagedPublicationIdsByCategory(catalogId, member.getId(), bo.getId(), doContentAccessCheck, from, to, sortCode);
        } catch (RWDBSQLException e) {
            logger.error("Error in getPagedPublicationIdsByCategory: ",e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (RWDataSourceException e) {
            logger.error("Error in getPagedPublicationIdsByCategory: ",e);
            setFailureMessage(e.getMessage(), member);
            throw new CategoryServiceException(e);
        } catch (CategoryServiceException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (InvalidArgumentException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            throw new CategoryServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return result;
    }

    /**
     * Get all publications in a category from cache
     *
     * @param member     {@link MemberBO}
     * @param catalogId  Id of the catalog
     * @param path       The category path.
     * @param cacheId    id of the cached result
     * @param from       the start offset
     * @param to         the end offset
     * @return paged result of publication ids
     * @throws AuthorizationException
     * @throws CacheInvalidException
     * @throws PublicationServiceException
     */
    public PagedResultDTO getPagedPublicationIdsByCategoryFromCache(MemberBO member, int catalogId, String path, String cacheId, int from, int to) throws CacheInvalidException, PublicationServiceException, AuthorizationException {

        addAuditParameter("path", path, member);
        addAuditParameter("cacheid", cacheId, member);
        addAuditParameter("from", from, member);
        addAuditParameter("to", to, member);

        boolean didAudit = performAudit(member, GET_PAGED_PUBLICATIONIDS_BY_CATEGORY_FROM_CACHE);

        PagedResultDTO result = null;
        try {
            // Only null or empty ids are rejected. A whitespace-only id is passed on, unlike the
            // trimmed path checks elsewhere.
            if (cacheId == null || cacheId.length() == 0) {
                logger.error("Invalid cacheId.");
                setFailureMessage("Invalid cacheId", member);
                // This method declares no InvalidArgumentException. The rejection is caught by the
                // Throwable handler and reaches the caller as a PublicationServiceException.
                throw new InvalidArgumentException();
            }
            // Unlike the uncached variant, this does not resolve the path. The path is recorded
            // for the audit only and is never passed to the manager.
            if (!getAuthService().isAuthorizedToViewCategories(member)) {
                logger.error("Member " + member.getFullName() + " not authorized to view categories");
                setFailureMessage("Member " + member.getFullName() + " not authorized to view categories", member);
                throw new ViewCategoriesAuthorizationException(member.getName());
            }

            // The cached ids were filtered for the member that the cacheId names, so a cacheId
            // made for another member is treated as invalid.
            if (!cacheId.startsWith(member.getId() + ".")) {
                throw new CacheInvalidException();
            }
            result = categoryManager.getPagedPublicationIdsForCategoryFromCache(catalogId, cacheId, from, to);
        } catch (CacheInvalidException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (AuthorizationException e) {
            setFailureMessage(e.getMessage(), member);
            throw e;
        } catch (Throwable t) {
            setFailureMessage(t.getMessage(), member);
            // Failures from this method are wrapped as PublicationServiceException, not
            // CategoryServiceException, to match its throws clause.
            throw new PublicationServiceException(t);
        } finally {
            endAudit(member, didAudit);
        }
        return result;
    }
}
