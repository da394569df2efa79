/*
 * Deletes publications and versions within a catalog on behalf of a member, and reports outcomes
 * as DeleteResultBO entries. A publication is removed by fetching its versions through
 * PublicationService and deleting each version. A version is removed by fetching its document ids
 * through VersionService and deleting each document through DocumentManager. Results are kept only
 * for failures or missing items, so a null result means success. A publication's result carries
 * its versions' failures as a JSON string.
 */
package com.rensafen.r2w.service;

import com.google.gson.Gson;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DeleteResultBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.VersionBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.security.AuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.DocumentServiceException;
import com.rensafen.r2w.infrastructure.exception.service.PublicationServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.manager.DocumentManager;

import java.util.ArrayList;
import java.util.List;

public class ContentManagementService extends BaseService {

	/**
	 * Reason used when a lookup returns null or an empty list, so the caller sees the id as not
	 * present rather than as deleted.
	 */
	public static String ITEM_NOT_PRESENT = "element not present";

	public static int PUBLICATION_ITEM_TYPE = 1;
	public static int VERSION_ITEM_TYPE = 2;
	
	private static Logger logger = LoggerFactory
			.getRegisteredLogger(
					ContentManagementService.class,
					"(C) Copyright 2014 Example Corp, Sampletown, Exampleland",
					"$Id$");

	public ContentManagementService() {
	}

	/**
	 * Deletes each publication id in order and returns only the failures, because a successful
	 * deletePublication returns null and the finally block leaves that out. Checked service and
	 * authorization errors become a result carrying the exception message, so one failing id does
	 * not stop the rest. An unchecked exception still escapes the loop.
	 */
	public List<DeleteResultBO> deletePublications(List<Integer> publicationList, CatalogBO catalog, MemberBO authUser) {
		List<DeleteResultBO> results = new ArrayList<DeleteResultBO>();
		for (int publicationId : publicationList) {
			DeleteResultBO res = null;
			try {
				res = deletePublication(publicationId, catalog, authUser);
			} catch (PublicationServiceException e) {
				logger.error(e.getMessage(), e);
				res = new DeleteResultBO(publicationId, e.getMessage());
			} catch (AuthorizationException e) {
				logger.error(e.getMessage(), e);
				res = new DeleteResultBO(publicationId, e.getMessage());

			} finally {
				if (res != null)
					results.add(res);
			}
		} // for
		return results;
	}

	/**
	 * Follows the same collection rule as deletePublications, but needs no catch because
	 * deleteVersion turns every Exception into a result itself; an empty input list gives an empty
	 * result list.
	 */
	public List<DeleteResultBO> deleteVersions(List<Integer> versionList, CatalogBO catalog, MemberBO authUser) {
		List<DeleteResultBO> results = new ArrayList<DeleteResultBO>();
		for (int versionId : versionList) {
			DeleteResultBO res = deleteVersion(versionId, catalog, authUser);
			if (res != null)
				results.add(res);
		} // for
		return results;
	}

	/**
	 * Returns null when all of the version's documents were deleted, and a not-present result when
	 * it has no document ids. Otherwise it returns a result holding the message of the Exception
	 * that stopped the lookup or removal.
	 */
	public DeleteResultBO deleteVersion(int versionId, CatalogBO catalog, MemberBO authUser) {
		DeleteResultBO res = null;
		List<Integer> documentIds = null;
		try {
			documentIds = getDocumentIds(versionId, catalog, authUser);
			if (documentIds == null || documentIds.isEmpty()) {
				res = new DeleteResultBO(versionId, ITEM_NOT_PRESENT); // item is
																		// not
																		// really
																		// there
																		// or
																		// no
																		// access
				return res;
			}
			peformDocumentRemoval(catalog, authUser, documentIds);
		} catch (Exception e) {
			res = new DeleteResultBO(versionId, e.getMessage());
		}
		return res;
	}

	/**
	 * Deletes documents one at a time, passing the member's IP address. The first failure
	 * propagates, so later ids are not attempted, and documents already deleted stay deleted.
	 */
	protected void peformDocumentRemoval(CatalogBO catalog, MemberBO authUser, List<Integer> docIds)
			throws RWDBSQLException, RWDataSourceException,
			DocumentServiceException {
		for (int docId : docIds) {
			DocumentManager.deleteDocument(authUser, catalog, authUser.getIPaddress(), docId, -1, false);
		}
	}

	protected List<Integer> getDocumentIds(int versionId, CatalogBO catalog, MemberBO authUser)
			throws AuthorizationException, VersionServiceException {
		List<Integer> documentIds = null;
		VersionService vs = ServiceFactory.getInstance().getVersionService();
		documentIds = vs.getDocumentIdsByVersionIds(authUser, versionId, catalog.getId());
		return documentIds;
	}

	protected List<VersionBO> getVersionsByPublicationId(int publicationId, CatalogBO catalog, MemberBO authUser)
			throws PublicationServiceException {
		PublicationService ps = ServiceFactory.getInstance().getPublicationService();
		List<VersionBO> versions = null;
		versions = ps.getVersions(authUser, catalog.getId(), publicationId);
		return versions;
	}

	/**
	 * Returns null only when every version was deleted without a result. Otherwise Gson serializes
	 * the per-version results into the reason text; for example, two failed versions give a JSON
	 * array of two objects. Callers must parse that string to see which versions failed.
	 */
	public DeleteResultBO deletePublication(int publicationId, CatalogBO catalog, MemberBO authUser)
			throws PublicationServiceException, AuthorizationException {
		List<VersionBO> versions = getVersionsByPublicationId(publicationId, catalog, authUser);
		DeleteResultBO res = null;
		if (versions == null || versions.size() == 0) {
			res = new DeleteResultBO(publicationId, ITEM_NOT_PRESENT);
			return res;
		}

		List<DeleteResultBO> errors = new ArrayList<DeleteResultBO>();
		for (VersionBO version : versions) {
			DeleteResultBO verRes = deleteVersion(version.getId(), catalog, authUser);
			if (verRes != null)
				errors.add(verRes);
		} // versions
		if (!errors.isEmpty()) {
			String json = new Gson().toJson(errors);
			res = new DeleteResultBO(publicationId, json);
		}
		return res;
	}

	/**
	 * Prints the JSON of 44 sample results, then the JSON of nine results whose reason is that
	 * JSON string. This shows how a publication's version failures end up as an escaped string
	 * inside the outer JSON.
	 */
	public static void main(String... args) {
		List<DeleteResultBO> results = new ArrayList<DeleteResultBO>();
		for (int i = 0; i < 44; i++)
			results.add(new DeleteResultBO(i, "reason is sadf"));
		String json = new Gson().toJson(results);
		System.out.println(json);

		List<DeleteResultBO> parents = new ArrayList<DeleteResultBO>();
		for (int i = 1; i < 10; i++)
			parents.add(new DeleteResultBO(i, json));
		System.out.println(new Gson().toJson(parents));
	}
}
