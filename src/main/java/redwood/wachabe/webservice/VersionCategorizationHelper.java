/*
 * Converts the version categorization service's business objects for a document, addressed by
 * folder path and file name, into the web-service Category and Keyword arrays. Each public-facing
 * lookup calls the service with the member and then passes the returned list to a converter. The
 * converters map a null list to an empty array and copy fields one by one into new transfer
 * objects.
 */
package redwood.wachabe.webservice;

import com.rensafen.r2w.domain.bo.DocumentCategoryBO;
import com.rensafen.r2w.domain.bo.KeywordBO;
import com.rensafen.r2w.domain.bo.KeywordValueBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.ManageKeywordAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.security.ViewPubProfilesAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CategoryServiceException;
import com.rensafen.r2w.infrastructure.exception.service.KeywordServiceException;
import com.rensafen.services.VersionCategorizationService;

import java.util.ArrayList;
import java.util.List;

import redwood.wachabe.webservice.types.Category;
import redwood.wachabe.webservice.types.Keyword;

class VersionCategorizationHelper {
	/**
	 * Supplied by the caller and used for every lookup; this class keeps no other state.
	 */
	private VersionCategorizationService versionCategorization;

	public VersionCategorizationHelper(VersionCategorizationService versionCategorization) {
		this.versionCategorization = versionCategorization;
	}

	/**
	 * Service exceptions are passed up unchanged, so the endpoint decides how each one is
	 * reported.
	 */
	Category[] getDocumentCategories(MemberBO member, String folderPath, String fileName) throws CategoryServiceException, ViewPubProfilesAuthorizationException {
		List<DocumentCategoryBO> categoryBOs = versionCategorization.getDocumentCategoriesByPathAndFileName(member, folderPath, fileName);
		return catArrayFromBoList(categoryBOs);
	}

	Keyword[] getDocumentKeywords(MemberBO member, String folderPath, String fileName) throws ManageKeywordAuthorizationException, KeywordServiceException {
		List<KeywordBO> keywordBOs = versionCategorization.getDocumentKeywordsByPathAndFileName(member, folderPath, fileName);
		return keyArrayFromBoList(keywordBOs);
	}

	/**
	 * Produces one Category per business object, in list order, with id and parent id boxed as
	 * Integer values.
	 */
	Category[] catArrayFromBoList(List<DocumentCategoryBO> categoryBoList) {
		if (categoryBoList == null) {
			return new Category[0];
		}
		int nCat = categoryBoList.size();
		Category[] categories = new Category[categoryBoList.size()];
		for (int ii = 0; ii < nCat; ii++) {
			Category category = new Category();
			category.setId(new Integer(categoryBoList.get(ii).getId()));
			category.setName(categoryBoList.get(ii).getName());
			category.setPath(categoryBoList.get(ii).getPath());
			category.setParentid(new Integer(categoryBoList.get(ii).getParentid()));
			categories[ii] = category;
		}
		return categories;
	}

	/**
	 * Flattens keywords so that each non-null value becomes its own Keyword; a keyword with values
	 * A and B yields two entries that share its id and name.
	 */
	Keyword[] keyArrayFromBoList(List<KeywordBO> keywordBos) {
		if (keywordBos == null) {
			return new Keyword[0];
		}
		List<Keyword> keywords = new ArrayList<Keyword>();
		for (KeywordBO keywordbo : keywordBos) {
			List<KeywordValueBO> keywordValues = keywordbo.getValues();
			// Keywords without a value list add no entries instead of failing.
			if (keywordValues == null) {
				continue;
			}

			for (KeywordValueBO keywordValueBO : keywordValues) {
				if (keywordValueBO != null) {
					Keyword keyword = new Keyword();
					keyword.setId(keywordbo.getId());
					keyword.setName(keywordbo.getName());
					keyword.setValue(keywordValueBO.getValue());
					keywords.add(keyword);
				}
			}
		}

		Keyword[] finalResults = null;
		if ((keywords != null) && (keywords.size() > 0)) {
			finalResults = keywords.toArray(new Keyword[keywords.size()]);

		}

		return finalResults;
	}
}
