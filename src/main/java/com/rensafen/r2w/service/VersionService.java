/*
 * Serves version and publication metadata operations: reading and updating properties, looking up
 * and switching publication profiles, document status and its history, linked versions,
 * reconciliation (RPS) reports, and moving or copying versions. Most public methods follow the
 * same shape. They register audit parameters, start an audit with performAudit, check the caller
 * through an AuthorizationService, delegate to VersionManager, PublicationManager or
 * PubProfileManager, and call endAudit in finally with the flag performAudit returned. Every catch
 * records a message with setFailureMessage before throwing, and most unexpected errors leave
 * wrapped in VersionServiceException. The batch methods loop over the single-item public methods,
 * so each item gets its own audit entry and permission check inside the batch audit.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.domain.bo.RPSBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.domain.bo.VersionStatusBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO;
import com.rensafen.r2w.domain.dto.VersionDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ContentAccessInvalidForDocumentException;
import com.rensafen.r2w.infrastructure.exception.security.CopyContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ManagePubPropertiesForPublicationAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.MoveContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.PubProfileAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewContentAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewPubProfilesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewPubPropertiesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewReconciliationProcessesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogServiceException;
import com.rensafen.r2w.infrastructure.exception.service.CollisionFoundInDestinationFolderException;
import com.rensafen.r2w.infrastructure.exception.service.ContentMetadataAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordNameException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.persistence.manager.PublicationManager;
import com.rensafen.r2w.persistence.manager.VersionManager;
import com.rensafen.r2w.pubprofile.PubProfileManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * The service layer will return back bo's and new exceptions. Any lower level checked exceptions will be translated
 * into the specific exception for the service.
 */

@Service
public class VersionService extends BaseService {
	/**
	 * Static, so one logger serves every instance; it is written only on some error paths, just
	 * before the exception leaves the method.
	 */
	private static Logger logger = LoggerFactory.getRegisteredLogger(VersionService.class,
			"(C) Copyright 2014 Example Vendor Inc., Sampleville", "$Id$");

	/**
	 * Used only by the two getVersionById overloads for getVersionByIdInternal; moveVersions
	 * builds its own VersionManager, and every other manager call in the class is static.
	 */
	VersionManager versionManager = new VersionManager();
	/**
	 * Created directly rather than obtained through getAuthService(). The getVersionById
	 * overloads, getVersionByDocumentId, moveVersions and copyVersions check permissions through
	 * this instance, while the other methods use the one returned by ServiceFactory.
	 */
	AuthorizationService authorizationService = new AuthorizationService();

	/**
	 * Returns the property DTOs the manager finds for one publication after a per-publication view
	 * check. The audit starts before the check, so a denied request is still audited, and endAudit
	 * in finally runs on every exit. Anything other than the two rethrown types becomes a
	 * VersionServiceException with the original as its cause.
	 */
	public List<VersionDTO> getPropertiesByPublicationId(int publicationId, MemberBO member)
			throws VersionServiceException, ContentMetadataAuthorizationException,
			ViewPubPropertiesAuthorizationException {

		addAuditParameter("publicationId", publicationId, member);
		boolean didAudit = performAudit(member, GET_PROPERTIES_BY_PUBLICATION_ID);

		List<VersionDTO> dtos = new ArrayList<VersionDTO>();

		try {
			// The permission is tied to this publicationId and not just to the member, so it must
			// pass before any properties are read.
			if (!getAuthService().isAuthorizedToViewPubPropertiesForPublication(member, publicationId)) {
				setFailureMessage("User does not have authorization for pub id:" + publicationId, member);
				throw new ViewPubPropertiesAuthorizationException(member.getName(), publicationId);
			}

			dtos = VersionManager.getPropertiesByPublicationId(member, publicationId);
		} catch (ViewPubPropertiesAuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new VersionServiceException(t);
		} finally {
			endAudit(member, didAudit);
		}
		return dtos;
	}

	/*
	 * Loads the catalog by its id before checking authorization.
	 */
	public VersionDTO getPropertiesByVersionId(MemberBO authUser, int catalogId, int versionId)
			throws AuthorizationException, VersionServiceException, ContentMetadataAuthorizationException {

		// Resolves catalogId to a CatalogBO through the catalog manager and CatalogTransformer,
		// then runs the same check and read as the CatalogBO overload. Service, data-source and
		// SQL failures of the catalog lookup are each logged and wrapped. Both
		// getPropertiesByVersionIds and the single-item updateProperties call this overload, so
		// each of their calls pays for one catalog lookup.
		addAuditParameter("versionId", versionId, authUser);

		boolean didAudit = performAudit(authUser, GET_PROPERTIES_BY_VERSION_ID);

		VersionDTO dto = new VersionDTO();

		try {
			CatalogDBO catalogDBO;
			CatalogBO catalog;
			catalogDBO = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
			catalog = CatalogTransformer.getCatalogBO(catalogDBO);

			if (!getAuthService().isAuthorizedToViewPubPropertiesForVersion(authUser, catalog, versionId)) {
				setFailureMessage("User does not have authorization for pub id:" + versionId, authUser);
				throw new ViewPubPropertiesAuthorizationException(authUser.getName(), versionId);
			}
			dto = VersionManager.getPropertiesByVersionId(authUser, catalog, versionId);
		} catch (CatalogServiceException e) {
			setFailureMessage(e.getMessage(), authUser);
			logger.error("Error getting catalog");
			throw new VersionServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), authUser);
			logger.error("Error getting catalog");
			throw new VersionServiceException(e);
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), authUser);
			logger.error("Error getting catalog");
			throw new VersionServiceException(e);
		} catch (ViewPubPropertiesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authUser);
			throw new VersionServiceException(t);
		} finally {
			endAudit(authUser, didAudit);
		}
		return dto;
	}

	/**
	 * Same check and read as the catalogId overload but with an already loaded CatalogBO, so no
	 * catalog lookup happens and no catalog errors can arise. A VersionServiceException from the
	 * manager is rethrown as is, and anything else except the view-denied exception is wrapped.
	 */
	public VersionDTO getPropertiesByVersionId(MemberBO authUser, CatalogBO catalog, int versionId)
			throws AuthorizationException, VersionServiceException, ContentMetadataAuthorizationException {

		addAuditParameter("versionId", versionId, authUser);

		boolean didAudit = performAudit(authUser, GET_PROPERTIES_BY_VERSION_ID);

		VersionDTO dto = new VersionDTO();

		try {
			if (!getAuthService().isAuthorizedToViewPubPropertiesForVersion(authUser, catalog, versionId)) {
				setFailureMessage("User does not have authorization for version id:" + versionId, authUser);
				throw new ViewPubPropertiesAuthorizationException(authUser.getName(), versionId);
			}

			dto = VersionManager.getPropertiesByVersionId(authUser, catalog, versionId);
		} catch (ViewPubPropertiesAuthorizationException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), authUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authUser);
			throw new VersionServiceException(t);
		} finally {
			endAudit(authUser, didAudit);
		}
		return dto;
	}

	// updates the properties and logs an activity for each changed keyword, category, hyperlink and metadata entry
	public void updateProperties(VersionDTO dto, MemberBO member, MemberBO requestor, boolean isMultiple)
			throws NotFoundException, VersionServiceException, ContentMetadataAuthorizationException,
			KeywordNameException, Throwable {

		// Checks edit permission on the DTO's publication, snapshots the stored properties, writes
		// the update, and then diffs the snapshot against the DTO to log activities. Here an
		// unexpected Throwable is rethrown unchanged rather than wrapped, which is why Throwable
		// appears in the throws clause. The catalog comes from member.getCatalog(), not from the
		// DTO.
		addAuditParameter("version", dto, member);

		boolean didAudit = performAudit(member, UPDATE_PROPERTIES);

		try {
			if (!getAuthService().isAuthorizedToEditPubPropertiesForPublication(member, dto.getPublicationId())) {
				setFailureMessage("User does not have authorization to manage content metadata", member);
				throw new ManagePubPropertiesForPublicationAuthorizationException(member.getName(),
						dto.getPublicationId());
			}

			// Looked up once, so every activity entry logged below is filed against the version's
			// folder.
			int catalogId = member.getCatalog().getId();
			int versionId = dto.getVersionId();
			int folderId = VersionManager.getFolderIdByVersionId(catalogId, versionId);

			// Read before VersionManager.updateProperties runs, so it holds the stored values the
			// diff compares against. Going through the public method adds a second audit entry and
			// a view-permission check on top of the edit check above.
			VersionDTO oldVersion = getPropertiesByVersionId(member, catalogId, versionId);

			// An action type of 0 in the DTO is treated as unset and replaced by the stored one
			// before writing. For example, a DTO with 0 and a stored 3 writes 3, while a DTO with
			// 5 writes 5.
			if (dto.getActionType() == 0) {
				dto.setActionType(oldVersion.getActionType());
			}

			// isMultiple goes straight to the manager, and the batch overload always sends true.
			// If this write throws, no activity is logged, because all logging comes after it.
			VersionManager.updateProperties(dto, member, isMultiple);

			// keywords
			List<KeywordBO> newKeyWords = new ArrayList<KeywordBO>(0);
			// Keywords are diffed into two lists using KeywordBO equality through removeAll: added
			// is new minus old, and removed is old minus new. For example, old [a, b] and new [b,
			// c] give added [c] and removed [a]. A null side counts as empty, so a null old list
			// makes every new keyword added, and a null new list makes every old keyword removed.
			List<KeywordBO> removedKeyWords = new ArrayList<KeywordBO>(0);
			boolean originalKeyWordsNull = oldVersion.getKeywords() == null;
			boolean newKeyWordsNull = dto.getKeywords() == null;

			if (!newKeyWordsNull) {
				newKeyWords = new ArrayList<KeywordBO>(dto.getKeywords());
				if (!originalKeyWordsNull) {
					newKeyWords.removeAll(oldVersion.getKeywords());
				}
			}
			if (!originalKeyWordsNull) {
				removedKeyWords = new ArrayList<KeywordBO>(oldVersion.getKeywords());
				if (!newKeyWordsNull) {
					removedKeyWords.removeAll(dto.getKeywords());
				}
			}

			// categories
			List<String> newCategories = new ArrayList<String>(0);
			// Categories are diffed like keywords, by String equality. For example, old [x, y] and
			// new [y] give added [] and removed [x].
			List<String> removedCategories = new ArrayList<String>(0);
			boolean originalCategoriesNull = oldVersion.getCategories() == null;
			boolean newCategoriesNull = dto.getCategories() == null;

			if (!newCategoriesNull) {
				newCategories = new ArrayList<String>(dto.getCategories());
				if (!originalCategoriesNull) {
					newCategories.removeAll(oldVersion.getCategories());
				}
			}
			if (!originalCategoriesNull) {
				removedCategories = new ArrayList<String>(oldVersion.getCategories());
				if (!newCategoriesNull) {
					removedCategories.removeAll(dto.getCategories());
				}
			}

			// hyperlinks
			Map<String, String> newHyperlinks = new HashMap<String, String>();
			// Hyperlinks are diffed by key only, so a key present on both sides drops out of both
			// maps even if its value changed. For example, old {h1=u1} and new {h1=u2, h2=u3} give
			// new {h2=u3} and removed {}. Working on copies leaves the DTO maps themselves
			// untouched.
			Map<String, String> removedHyperlinks = new HashMap<String, String>();
			boolean originalHyperLinksNull = oldVersion.getHyperlinks() == null;
			boolean newHyperLinksNull = dto.getHyperlinks() == null;

			if (!newHyperLinksNull) {
				newHyperlinks = new HashMap<String, String>(dto.getHyperlinks());
				if (!originalHyperLinksNull) {
					for (String toRemove : oldVersion.getHyperlinks().keySet()) {
						newHyperlinks.remove(toRemove);
					}
				}
			}
			if (!originalHyperLinksNull) {
				removedHyperlinks = new HashMap<String, String>(oldVersion.getHyperlinks());
				if (!newHyperLinksNull) {
					for (String toRemove : dto.getHyperlinks().keySet()) {
						removedHyperlinks.remove(toRemove);
					}
				}
			}

			// metadata
			Map<String, String> newMetaData = new HashMap<String, String>();
			// Metadata follows the hyperlink rule: comparison is by key only, so a changed value
			// under an existing key logs nothing, and removed entries carry their old value into
			// the log text.
			Map<String, String> removedMetaData = new HashMap<String, String>();
			boolean originalMetaDataNull = oldVersion.getMetadata() == null;
			boolean newMetaDataNull = dto.getMetadata() == null;

			if (!newMetaDataNull) {
				newMetaData = new HashMap<String, String>(dto.getMetadata());
				if (!originalMetaDataNull) {
					for (String toRemove : oldVersion.getMetadata().keySet()) {
						newMetaData.remove(toRemove);
					}
				}
			}
			if (!originalMetaDataNull) {
				removedMetaData = new HashMap<String, String>(oldVersion.getMetadata());
				if (!newMetaDataNull) {
					for (String toRemove : dto.getMetadata().keySet()) {
						removedMetaData.remove(toRemove);
					}
				}
			}

			// each activitytypes info should begin with filename and published date
			String memberName = member.getName();
			// Every activity shares the member's name, the member's IP address and the
			// CONTENT_METADATA_MODIFY type; only the info text differs between entries.
			String ipAddress = member.getIPaddress();
			ActivityTypeDO.ActivityTypeEnum activityType = ActivityTypeDO.ActivityTypeEnum.CONTENT_METADATA_MODIFY;

			// Each entry's text is rebuilt from startInfo, so one change gives exactly one log
			// call. For example, title Report and one added keyword k give the File/Published line
			// followed by a line reading Added Keyword: k.
			String startInfo = "File: " + dto.getTitle() + " Published: " + dto.getEffectiveDate();
			String info = startInfo;
			// The log order is set by these loops: removed then added keywords, then categories,
			// hyperlinks and metadata in the same pattern. Within the two map kinds, the order
			// follows HashMap iteration and is not defined.
			for (KeywordBO keyword : removedKeyWords) {
				info = startInfo + "\nRemoved Keyword: " + keyword.getName();
				ActivityLogger.logActivity(catalogId, activityType, memberName, ipAddress, info, folderId);
			}
			for (KeywordBO keyword : newKeyWords) {
				info = startInfo + "\nAdded Keyword: " + keyword.getName();
				ActivityLogger.logActivity(catalogId, activityType, memberName, ipAddress, info, folderId);
			}
			for (String category : removedCategories) {
				info = startInfo + "\nRemoved Category: " + category;
				ActivityLogger.logActivity(catalogId, activityType, memberName, ipAddress, info, folderId);
			}
			for (String category : newCategories) {
				info = startInfo + "\nNew Category: " + category;
				ActivityLogger.logActivity(catalogId, activityType, memberName, ipAddress, info, folderId);
			}
			for (String key : removedHyperlinks.keySet()) {
				info = startInfo + "\nRemoved Hyperlink: " + key + " [" + removedHyperlinks.get(key) + "]";
				ActivityLogger.logActivity(catalogId, activityType, memberName, ipAddress, info, folderId);
			}
			for (String key : newHyperlinks.keySet()) {
				info = startInfo + "\nNew Hyperlink: " + key + " [" + newHyperlinks.get(key) + "]";
				ActivityLogger.logActivity(catalogId, activityType, memberName, ipAddress, info, folderId);
			}
			for (String key : removedMetaData.keySet()) {
				info = startInfo + "\nRemoved Metadata: " + key + " [" + removedMetaData.get(key) + "]";
				ActivityLogger.logActivity(catalogId, activityType, memberName, ipAddress, info, folderId);
			}
			for (String key : newMetaData.keySet()) {
				info = startInfo + "\nNew Metadata: " + key + " [" + newMetaData.get(key) + "]";
				ActivityLogger.logActivity(catalogId, activityType, memberName, ipAddress, info, folderId);
			}
		} catch (NotFoundException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (ManagePubPropertiesForPublicationAuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (KeywordNameException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw t;
		} finally {
			endAudit(member, didAudit);
		}
	}

	/**
	 * Calls the single-publication method once per id in list order and concatenates the results,
	 * so each id gets its own audit entry and permission check. The first failure stops the loop
	 * and drops any results already gathered. An empty id list returns an empty list.
	 */
	public List<VersionDTO> getPropertiesByPublicationIds(List<Integer> publicationIds, MemberBO member)
			throws VersionServiceException, ContentMetadataAuthorizationException {
		addAuditParameter("publicationIds", publicationIds, member);

		boolean didAudit = performAudit(member, GET_PROPERTIES_BY_PUBLICATION_IDS);

		List<VersionDTO> versionProperties = new ArrayList<VersionDTO>();

		try {
			int n = publicationIds.size();
			for (int i = 0; i < n; i++) {
				// Each Integer is unboxed here, so a null element fails inside the try and leaves
				// wrapped in VersionServiceException.
				int publicationId = publicationIds.get(i);
				List<VersionDTO> versions = getPropertiesByPublicationId(publicationId, member);
				versionProperties.addAll(versions);
			}
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (ContentMetadataAuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new VersionServiceException(t);
		} finally {
			endAudit(member, didAudit);
		}
		return versionProperties;
	}

	/**
	 * Fetches each version through the catalogId overload using catalog.getId(), so the catalog is
	 * reloaded once per id. Results keep the order of versionIds, and the list is presized to that
	 * count. The first failing id aborts the whole call.
	 */
	public List<VersionDTO> getPropertiesByVersionIds(MemberBO memberBO, CatalogBO catalog, List<Integer> versionIds)
			throws AuthorizationException, VersionServiceException, ContentMetadataAuthorizationException {
		addAuditParameter("versionIds", versionIds, memberBO);

		boolean didAudit = performAudit(memberBO, GET_PROPERTIES_BY_VERSION_IDS);

		int n = versionIds.size();
		List<VersionDTO> versionProperties = new ArrayList<VersionDTO>(n);

		try {
			for (int i = 0; i < n; i++) {
				int versionId = versionIds.get(i);
				VersionDTO version = getPropertiesByVersionId(memberBO, catalog.getId(), versionId);
				versionProperties.add(version);
			}

		} catch (ContentMetadataAuthorizationException e) {
			setFailureMessage(e.getMessage(), memberBO);
			throw e;
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), memberBO);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), memberBO);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), memberBO);
			throw new VersionServiceException(t);
		} finally {
			endAudit(memberBO, didAudit);
		}

		return versionProperties;
	}

	/**
	 * Applies each DTO in order through the single-item updateProperties with isMultiple set to
	 * true, so each one gets its own audit, edit check and activity logging. A failure stops the
	 * loop, and this method does not revert entries already written. Here a stray Throwable is
	 * wrapped in VersionServiceException instead of passing through.
	 */
	public void updateProperties(List<VersionDTO> versionDTOList, MemberBO member, MemberBO requestor)
			throws NotFoundException, AuthorizationException, VersionServiceException, KeywordNameException,
			ContentMetadataAuthorizationException {

		addAuditParameter("versionDTOList", versionDTOList, member);

		boolean didAudit = performAudit(member, UPDATE_PROPERTIES);

		try {
			int n = versionDTOList.size();
			for (int i = 0; i < n; i++) {
				VersionDTO versionDTO = versionDTOList.get(i);
				updateProperties(versionDTO, member, requestor, true);
			}
		} catch (ContentMetadataAuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (NotFoundException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (KeywordNameException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new VersionServiceException(t);
		} finally {
			endAudit(member, didAudit);
		}
	}

	/**
	 * Requires only the member-wide permission to view publication profiles, with no
	 * per-publication check, and returns the manager's profile for the publication in catalogId.
	 * Unexpected errors are wrapped in PubProfileAuthorizationException rather than
	 * VersionServiceException.
	 */
	public PubprofileBO getPublicationProfileByPublicationId(MemberBO member, int catalogId, int publicationId)
			throws NotFoundException, PubProfileAuthorizationException {
		addAuditParameter("publicationId", publicationId, member);

		boolean didAudit = performAudit(member, GET_PUBLICATION_PROFILE_BY_PUBLICATION_ID);

		PubprofileBO pubProfile = new PubprofileBO();

		try {
			if (!getAuthService().isAuthorizedToViewPublicationProfile(member)) {
				setFailureMessage("User does not have authorization to view publication profiles", member);
				throw new PubProfileAuthorizationException(null);
			}
			pubProfile = PubProfileManager.getPublicationProfileByPublicationId(member, catalogId, publicationId);
		} catch (PubProfileAuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (NotFoundException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new PubProfileAuthorizationException(t);
		} finally {
			endAudit(member, didAudit);
		}
		return pubProfile;
	}

	/**
	 * Uses the same permission as the by-publication lookup, but a denial raises
	 * ViewPubProfilesAuthorizationException. A NotFoundException is logged and wrapped in
	 * VersionServiceException instead of passing through. Data-source and SQL errors are also
	 * logged and wrapped.
	 */
	public PubprofileBO getPublicationProfileByVersionId(MemberBO member, int catalogId, int versionId)
			throws VersionServiceException, AuthorizationException {

		addAuditParameter("versionId", versionId, member);

		boolean didAudit = performAudit(member, GET_PUBLICATION_PROFILE_BY_VERSION_ID);

		PubprofileBO pubProfile = new PubprofileBO();

		try {
			if (!getAuthService().isAuthorizedToViewPublicationProfile(member)) {
				setFailureMessage("User does not have authorization to view publication profiles", member);
				throw new ViewPubProfilesAuthorizationException(member.getName());
			}
			pubProfile = PubProfileManager.getPublicationProfileNameByVersionId(member, catalogId, versionId);
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), member);
			logger.error("Error in getPublicationProfileByVersionId: ", e);
			throw new VersionServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), member);
			logger.error("Error in getPublicationProfileByVersionId: ", e);
			throw new VersionServiceException(e);
		} catch (NotFoundException e) {
			setFailureMessage(e.getMessage(), member);
			logger.error("Error in getPublicationProfileByVersionId: ", e);
			throw new VersionServiceException(e);
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new VersionServiceException(t);
		} finally {
			endAudit(member, didAudit);
		}
		return pubProfile;
	}

	/**
	 * All three inputs are audited before the member-wide check for applying profiles, and that
	 * check does not look at the individual publications. switchAllVersions and profileId go
	 * unchanged to VersionManager, which performs the switch.
	 */
	public void switchPublicationProfile(List<Integer> publicationIds, boolean switchAllVersions, int profileId,
			MemberBO member) throws AuthorizationException, VersionServiceException, PubProfileAuthorizationException {

		addAuditParameter("publicationIds", publicationIds, member);
		addAuditParameter("switchAllVersions", switchAllVersions, member);
		addAuditParameter("profileId", profileId, member);

		boolean didAudit = performAudit(member, VS_SWITCH_PUBLICATION_PROFILE);

		try {
			if (!getAuthService().isAuthorizedToApplyPublicationProfile(member)) {
				setFailureMessage("User does not have authorization to apply publication profiles", member);
				throw new PubProfileAuthorizationException(null);
			}
			VersionManager.switchPublicationProfile(publicationIds, switchAllVersions, profileId, member);
		} catch (PubProfileAuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new VersionServiceException(t);
		} finally {
			endAudit(member, didAudit);
		}
	}

	/**
	 * Needs only the member-wide view-content permission. fileName, folderId and includeSubfolders
	 * are passed unchanged to the manager's search, and its list is returned as is.
	 */
	public List<Integer> getPublicationIdsByFileName(String fileName, int folderId, boolean includeSubfolders,
			MemberBO member) throws ContentMetadataAuthorizationException, VersionServiceException,
			ViewContentAuthorizationException {

		addAuditParameter("fileName", fileName, member);
		addAuditParameter("folderId", folderId, member);
		addAuditParameter("includeSubfolders", includeSubfolders, member);

		boolean didAudit = performAudit(member, GET_PUBLICATION_IDS_BY_FILE_NAME);

		List<Integer> publicationIds = null;

		try {
			if (!getAuthService().isAuthorizedToViewContent(member)) {
				setFailureMessage("User does not have authorization to manage content metadata", member);
				throw new ViewContentAuthorizationException(member.getName());
			}
			publicationIds = VersionManager.getPublicationIdsByFileName(fileName, folderId, includeSubfolders, member);
		} catch (ViewContentAuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new VersionServiceException(t);
		} finally {
			endAudit(member, didAudit);
		}
		return publicationIds;
	}

	/**
	 * Takes a single versionId and returns the document ids the manager finds for it in catalogId,
	 * after the member-wide view-content check.
	 */
	public List<Integer> getDocumentIdsByVersionIds(MemberBO member, int versionId, int catalogId)
			throws AuthorizationException, VersionServiceException {
		addAuditParameter("versionId", versionId, member);
		boolean didAudit = performAudit(member, GET_DOCUMENT_IDS_BY_VERSION_IDS);

		List<Integer> documentIds = null;

		try {
			if (!getAuthService().isAuthorizedToViewContent(member)) {
				setFailureMessage("member donot have view content authorization", member);
				throw new ViewContentAuthorizationException(member.getName());
			}

			// Decided per version by the auth service before the query; only this flag and the
			// member id reach the manager, not the member's permissions.
			boolean doContentAccessCheck = getAuthService().isContentAccessCheckRequiredForVersion(member, versionId);
			documentIds = VersionManager.getDocumentIdsByVersionIds(member.getId(), versionId, catalogId,
					doContentAccessCheck);
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;

		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), member);
			logger.error("Error in getDocumentIdsByVersionIds: ", e);
			throw new VersionServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), member);
			logger.error("Error in getDocumentIdsByVersionIds: ", e);
			throw new VersionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new VersionServiceException(t);
		} finally {
			endAudit(member, didAudit);
		}
		return documentIds;
	}

	/**
	 * Only the member-wide view-content permission is checked here. ignoreContentAccess comes from
	 * the caller and goes to the manager unchanged, together with the date range and
	 * latestVersionOnly.
	 */
	public List<VersionBO> getVersionsInFolder(MemberBO member, CatalogBO catalog, int folderId,
			boolean latestVersionOnly, Date startDate, Date endDate, boolean ignoreContentAccess)
			throws AuthorizationException, VersionServiceException {
		addAuditParameter("folderId", folderId, member);
		addAuditParameter("latestVersionOnly", latestVersionOnly, member);
		addAuditParameter("startDate", startDate, member);
		addAuditParameter("endDate", endDate, member);
		addAuditParameter("ignoreContentAccess", ignoreContentAccess, member);

		boolean didAudit = performAudit(member, GET_VERSIONS_IN_FOLDER);

		List<VersionBO> versions = null;

		try {
			if (!getAuthService().isAuthorizedToViewContent(member)) {
				setFailureMessage("member donot have view content authorization", member);
				throw new ViewContentAuthorizationException(member.getName());
			}

			versions = VersionManager.getVersionsInFolder(member.getId(), catalog.getId(), folderId,
					latestVersionOnly, startDate, endDate, ignoreContentAccess);

		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), member);
			logger.error("Error in getVersionsInFolder: ", e);
			throw new VersionServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), member);
			logger.error("Error in getVersionsInFolder: ", e);
			throw new VersionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new VersionServiceException(t);
		} finally {
			endAudit(member, didAudit);
		}

		return versions;

	}

	/**
	 * Fetches the service from the ServiceFactory singleton on each call instead of keeping it in
	 * a field.
	 */
	private AuthorizationService getAuthService() {
		return ServiceFactory.getInstance().getAuthorizationService();
	}

	/**
	 * Requires the view-reconciliation permission. Members who can also manage reconciliation
	 * processes get every report in the catalog; the rest get only their own, through
	 * getRPSReportsForMember with themselves as both requestor and member. No audit parameters are
	 * added here, and the nested call opens and closes its own audit.
	 */
	public List<RPSBO> getAllRPSReports(MemberBO requestor, CatalogBO catalog) throws AuthorizationException,
			VersionServiceException {
		boolean didAudit = performAudit(requestor, GET_ALL_RPS_REPORTS);
		List<RPSBO> rpss = new ArrayList<RPSBO>();
		try {
			if (!getAuthService().isAuthorizedToViewReconciliationProcesses(requestor)) {
				setFailureMessage("member does not have view reconciliation processes authorization", requestor);
				throw new ViewReconciliationProcessesAuthorizationException(requestor.getName());
			}
			// This branch is taken when the manage permission is missing, so it is the restricted
			// path.
			if (!getAuthService().isAuthorizedToManageReconciliationProcesses(requestor)) {
				rpss = getRPSReportsForMember(requestor, catalog, requestor);
			} else {
				rpss = VersionManager.getAllRPSReports(requestor.getId(), catalog);
			}
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), requestor);
			throw new VersionServiceException(t);
		} finally {
			endAudit(requestor, didAudit);
		}
		return rpss;
	}

	/**
	 * Authorization is checked for requestor, but the reports returned are those of member.
	 * Failure messages are keyed to member, while the audit entry is started and ended for
	 * requestor.
	 */
	public List<RPSBO> getRPSReportsForMember(MemberBO requestor, CatalogBO catalog, MemberBO member)
			throws AuthorizationException, VersionServiceException {

		addAuditParameter("member", member, requestor);

		boolean didAudit = performAudit(requestor, GET_RPS_REPORTS_FOR_MEMBER);
		List<RPSBO> rpss = null;
		try {
			if (!getAuthService().isAuthorizedToViewReconciliationProcesses(requestor)) {
				setFailureMessage("member does not have view reconciliation processes authorization", requestor);
				throw new ViewReconciliationProcessesAuthorizationException(requestor.getName());
			}
			// Only the member's id and the catalog go to the manager, so the requestor's identity
			// has no effect on which reports come back.
			rpss = VersionManager.getRPSReportsForMember(member.getId(), catalog);
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), member);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), member);
			throw new VersionServiceException(t);
		} finally {
			endAudit(requestor, didAudit);
		}
		return rpss;
	}

	public void setDocumentStatus(MemberBO requestor, CatalogBO catalog, int versionid, int documentStatusId,
			String comments) throws VersionServiceException, ContentMetadataAuthorizationException,
			ManagePubPropertiesForPublicationAuthorizationException {

		addAuditParameter("versionid", versionid, requestor);
		addAuditParameter("documentStatusId", documentStatusId, requestor);
		addAuditParameter("comments", comments, requestor);

		boolean didAudit = performAudit(requestor, SET_DOCUMENT_STATUS);
		int pubId = -1;
		try {
			// Edit permission is granted per publication, so the version is first mapped to its
			// owning publication; the check and the denial exception both use pubId, not
			// versionid.
			pubId = PublicationManager.getPublicationIdByVersionId(catalog.getId(), versionid);
			if (!getAuthService().isAuthorizedToEditPubPropertiesForPublication(requestor, pubId)) {
				setFailureMessage("User does not have authorization for version id:" + versionid, requestor);
				throw new ManagePubPropertiesForPublicationAuthorizationException(requestor.getName(), pubId);
			}

			// The status id and comments are passed unchanged to the manager, together with the
			// requestor's id.
			VersionManager.setDocumentStatus(requestor.getId(), catalog.getId(), versionid, documentStatusId, comments);
		} catch (ManagePubPropertiesForPublicationAuthorizationException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw new VersionServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw new VersionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), requestor);
			throw new VersionServiceException(t);
		} finally {
			endAudit(requestor, didAudit);
		}
	}

	/**
	 * Checks view permission for the version within the catalog, and a denial is reported as
	 * ManagePubPropertiesForPublicationAuthorizationException carrying the version id. The history
	 * is returned from inside try, so endAudit in finally runs after the manager call has
	 * completed.
	 */
	public LinkedList<VersionStatusBO> getDocumentStatusHistory(MemberBO authorizedUser, CatalogBO catalog,
			int versionId) throws VersionServiceException, ContentMetadataAuthorizationException,
			ManagePubPropertiesForPublicationAuthorizationException {
		addAuditParameter("versionId", versionId, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_DOCUMENT_STATUS_HISTORY);
		try {
			if (!getAuthService().isAuthorizedToViewPubPropertiesForVersion(authorizedUser, catalog, versionId)) {
				setFailureMessage("User does not have authorization for version id:" + versionId, authorizedUser);
				throw new ManagePubPropertiesForPublicationAuthorizationException(authorizedUser.getName(), versionId);
			}
			return VersionManager.getDocumentStatusHistory(catalog.getId(), versionId);
		} catch (ManagePubPropertiesForPublicationAuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new VersionServiceException(t);
		} finally {
			endAudit(authorizedUser, didAudit);
		}
	}

	/**
	 * Maps the version to its publication, requires view permission on that publication, then
	 * returns the versions the manager links to versionid. SQL and data-source failures are
	 * wrapped in VersionServiceException.
	 */
	public List<VersionBO> getAllLinkedVersions(MemberBO requestor, CatalogBO catalog, int versionid)
			throws VersionServiceException, ContentMetadataAuthorizationException,
			ManagePubPropertiesForPublicationAuthorizationException {
		addAuditParameter("versionId", versionid, requestor);
		boolean didAudit = performAudit(requestor, GET_ALL_LINKED_VERSIONS);
		int pubId = -1;
		try {
			pubId = PublicationManager.getPublicationIdByVersionId(catalog.getId(), versionid);
			if (!getAuthService().isAuthorizedToViewPubPropertiesForPublication(requestor, pubId)) {
				setFailureMessage("User does not have authorization for version id:" + versionid, requestor);
				throw new ManagePubPropertiesForPublicationAuthorizationException(requestor.getName(), pubId);
			}

			return VersionManager.getAllLinkedVersions(requestor.getId(), catalog.getId(), versionid);
		} catch (ManagePubPropertiesForPublicationAuthorizationException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw new VersionServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw new VersionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), requestor);
			throw new VersionServiceException(t);
		} finally {
			endAudit(requestor, didAudit);
		}
	}

	/**
	 * Follows the same steps and permission as getAllLinkedVersions, but returns only the ids the
	 * manager reports.
	 */
	public List<Integer> getAllLinkedVersionIds(MemberBO requestor, CatalogBO catalog, int versionid)
			throws VersionServiceException, ContentMetadataAuthorizationException,
			ManagePubPropertiesForPublicationAuthorizationException {
		addAuditParameter("versionId", versionid, requestor);
		boolean didAudit = performAudit(requestor, GET_ALL_LINKED_VERSION_IDS);
		int pubId = -1;
		try {
			pubId = PublicationManager.getPublicationIdByVersionId(catalog.getId(), versionid);
			if (!getAuthService().isAuthorizedToViewPubPropertiesForPublication(requestor, pubId)) {
				setFailureMessage("User does not have authorization for version id:" + versionid, requestor);
				throw new ManagePubPropertiesForPublicationAuthorizationException(requestor.getName(), pubId);
			}

			return VersionManager.getAllLinkedVersionIds(requestor.getId(), catalog.getId(), versionid);
		} catch (ManagePubPropertiesForPublicationAuthorizationException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (RWDBSQLException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw new VersionServiceException(e);
		} catch (RWDataSourceException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw new VersionServiceException(e);
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), requestor);
			throw new VersionServiceException(t);
		} finally {
			endAudit(requestor, didAudit);
		}
	}

	/**
	 * When doReconciliationAuthCheck is false, no permission is checked here and the document is
	 * fetched directly; the flag itself is recorded as an audit parameter.
	 */
	public RPSBO getRPSDocumentByVersionId(MemberBO requestor, CatalogBO catalog, int versionid,
			boolean doReconciliationAuthCheck) throws AuthorizationException, VersionServiceException {
		addAuditParameter("versionId", versionid, requestor);
		addAuditParameter("doReconciliationAuthCheck", doReconciliationAuthCheck, requestor);

		boolean didAudit = performAudit(requestor, GET_RPS_DOCUMENT_BY_VERSION_ID);
		RPSBO rps = null;

		try {
			if (doReconciliationAuthCheck) {
				if (!getAuthService().isAuthorizedToViewReconciliationProcesses(requestor)) {
					setFailureMessage("member does not have view reconciliation processes authorization", requestor);
					throw new ViewReconciliationProcessesAuthorizationException(requestor.getName());
				}
			}
			rps = VersionManager.getRPSDocumentByVersionId(requestor.getId(), catalog, versionid);
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), requestor);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), requestor);
			throw new VersionServiceException(t);
		} finally {
			endAudit(requestor, didAudit);
		}
		return rps;
	}

	/*
	 * Checks the member's read access to the version before loading it.
	 */
	public VersionBO getVersionById(MemberBO authorizedUser, CatalogBO catalog, int versionId)
			throws PublicationServiceException, AuthorizationException, VersionServiceException {
		// The member is passed both as the acting user and as the subject of the read-access
		// check. An R2WException from the check is wrapped in VersionServiceException, which then
		// passes through the outer VersionServiceException catch. A false result raises
		// ContentAccessInvalidForDocumentException before the version is loaded through the
		// versionManager field.
		addAuditParameter("versionId", versionId, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_VERSION_BY_ID);
		VersionBO version = null;

		try {
			boolean isAuthorized = false;

			try {
				isAuthorized = authorizationService.doesUserHaveReadAccessToVersion(authorizedUser, catalog,
						authorizedUser, versionId);
			} catch (R2WException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				throw new VersionServiceException(e);
			}

			if (!isAuthorized) {
				setFailureMessage("Not authorized to access this version.", authorizedUser);
				throw new ContentAccessInvalidForDocumentException(authorizedUser.getName(), versionId);
			}
			version = versionManager.getVersionByIdInternal(catalog, versionId);
		} catch (PublicationServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new VersionServiceException(t);
		} finally {
			endAudit(authorizedUser, didAudit);
		}
		return version;
	}

	/**
	 * fromActionItem is only recorded in the audit and does not change the flow. The catalog is
	 * first loaded from catalogId, with data-source, SQL and catalog-service failures wrapped in
	 * VersionServiceException; the rest matches the CatalogBO overload.
	 */
	public VersionBO getVersionById(MemberBO authorizedUser, int catalogId, int versionId, boolean fromActionItem)
			throws PublicationServiceException, AuthorizationException, VersionServiceException {
		addAuditParameter("versionId", versionId, authorizedUser);
		addAuditParameter("fromActionItem", fromActionItem, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_VERSION_BY_ID);
		VersionBO version = null;

		try {
			boolean isAuthorized = false;

			CatalogBO catalog = null;
			try {
				CatalogDBO catalogDBO = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
				catalog = CatalogTransformer.getCatalogBO(catalogDBO);
			} catch (RWDataSourceException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				throw new VersionServiceException(e);
			} catch (RWDBSQLException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				throw new VersionServiceException(e);
			} catch (CatalogServiceException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				throw new VersionServiceException(e);
			}
			try {
				isAuthorized = authorizationService.doesUserHaveReadAccessToVersion(authorizedUser, catalog,
						authorizedUser, versionId);
			} catch (R2WException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				throw new VersionServiceException(e);
			}

			if (!isAuthorized) {
				setFailureMessage("Not authorized to access this version.", authorizedUser);
				throw new ContentAccessInvalidForDocumentException(authorizedUser.getName(), versionId);
			}
			version = versionManager.getVersionByIdInternal(catalog, versionId);
		} catch (PublicationServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			throw new VersionServiceException(t);
		} finally {
			endAudit(authorizedUser, didAudit);
		}
		return version;
	}

	public VersionBO getVersionByDocumentId(MemberBO authorizedUser, CatalogBO catalog, int documentId)
			throws AuthorizationException, VersionServiceException {
		addAuditParameter("documentId", documentId, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, GET_VERSION_BY_DOCUMENT_ID);
		VersionBO version = null;
		try {
			int versionId = 0;
			boolean isAuthorized = false;

			try {
				// Access is checked on the document itself, so this runs before the document is
				// mapped to a version.
				isAuthorized = authorizationService.doesUserHaveReadAccessToDocument(authorizedUser, catalog,
						authorizedUser, documentId);
			} catch (R2WException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				throw new VersionServiceException(e);
			}

			if (!isAuthorized) {
				setFailureMessage("Not authorized to access this version.", authorizedUser);
				throw new ContentAccessInvalidForDocumentException(authorizedUser.getName(), versionId);
			}

			try {
				// The document id is mapped to its version id using catalog.getName(), while the
				// version itself is loaded by catalog.getId().
				versionId = VersionManager.getVersionIdByDocId(documentId, catalog.getName());
				// The version is only loaded when the id is greater than 0.
				if (versionId > 0) {
					version = VersionManager.getVersionById(catalog.getId(), versionId);
				}
			} catch (VersionServiceException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				logger.error("Error", e);
				throw e;
			}
			// Stamps the returned version with the document id the request came in through.
			version.setDefaultDocumentId(documentId);
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			if (t instanceof AuthorizationException) {
				throw (AuthorizationException) t;
			}

			throw new VersionServiceException(t);
		} finally {
			endAudit(authorizedUser, didAudit);
		}
		return version;
	}

	/**
	 * Requires both the move and the view-content permissions, checked member-wide. A fresh
	 * VersionManager instance performs the move with destinationFolderId and collisionResolution
	 * passed through. CollisionFoundInDestinationFolderException and PublicationServiceException
	 * reach the caller unchanged, and other unexpected errors become VersionServiceException.
	 */
	public void moveVersions(MemberBO authorizedUser, CatalogBO catalog, List<Integer> versionIds,
			int destinationFolderId, int collisionResolution) throws AuthorizationException, VersionServiceException,
			PublicationServiceException, CollisionFoundInDestinationFolderException {
		addAuditParameter("versionIds", versionIds, authorizedUser);
		addAuditParameter("destinationFolderId", destinationFolderId, authorizedUser);
		addAuditParameter("collisionResolution", collisionResolution, authorizedUser);
		// The acting member is also stored as an audit parameter under its own key, next to the
		// move inputs.
		addAuditParameter("move_versions_by_member", authorizedUser, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, MOVE_VERSION);

		try {
			// && short-circuits, so the view-content check runs only when the move check has
			// passed.
			boolean isAuthorized = authorizationService.isAuthorizedToMoveContent(authorizedUser)
					&& authorizationService.isAuthorizedToViewContent(authorizedUser);
			if (!isAuthorized) {
				setFailureMessage("Not authorized to move this version.", authorizedUser);
				throw new MoveContentAuthorizationException(authorizedUser.getName());
			}

			try {
				VersionManager vM = new VersionManager();
				vM.moveVersions(authorizedUser, catalog, versionIds, destinationFolderId,
						collisionResolution);

			} catch (VersionServiceException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				logger.error("Error in moveVersions", e);
				throw e;
			}
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (PublicationServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (CollisionFoundInDestinationFolderException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			if (t instanceof AuthorizationException) {
				throw (AuthorizationException) t;
			}
			throw new VersionServiceException(t);
		} finally {
			endAudit(authorizedUser, didAudit);
		}

	}

	/**
	 * Mirrors moveVersions, with the copy permission in place of move and a static
	 * VersionManager.copyVersions call instead of a new instance; collision and publication
	 * exceptions likewise pass through unchanged.
	 */
	public void copyVersions(MemberBO authorizedUser, CatalogBO catalog, List<Integer> versionIds,
			int destinationFolderId, int collisionResolution) throws AuthorizationException, VersionServiceException,
			PublicationServiceException, CollisionFoundInDestinationFolderException {
		addAuditParameter("versionIds", versionIds, authorizedUser);
		addAuditParameter("destinationFolderId", destinationFolderId, authorizedUser);
		addAuditParameter("collisionResolution", collisionResolution, authorizedUser);
		addAuditParameter("copy_versions_by_member", authorizedUser, authorizedUser);
		boolean didAudit = performAudit(authorizedUser, COPY_VERSION);

		try {
			// As in moveVersions, the view-content check runs only when the copy check has passed.
			boolean isAuthorized = authorizationService.isAuthorizedToCopyContent(authorizedUser)
					&& authorizationService.isAuthorizedToViewContent(authorizedUser);
			if (!isAuthorized) {
				setFailureMessage("Not authorized to move this version.", authorizedUser);
				throw new CopyContentAuthorizationException(authorizedUser.getName());
			}

			try {
				VersionManager.copyVersions(authorizedUser, catalog, versionIds, destinationFolderId,
						collisionResolution);
			} catch (VersionServiceException e) {
				setFailureMessage(e.getMessage(), authorizedUser);
				logger.error("Error in copyVersions", e);
				throw e;
			}
		} catch (AuthorizationException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (VersionServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (CollisionFoundInDestinationFolderException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (PublicationServiceException e) {
			setFailureMessage(e.getMessage(), authorizedUser);
			throw e;
		} catch (Throwable t) {
			setFailureMessage(t.getMessage(), authorizedUser);
			if (t instanceof AuthorizationException) {
				throw (AuthorizationException) t;
			}
			throw new VersionServiceException(t);
		} finally {
			endAudit(authorizedUser, didAudit);
		}
	}

}
