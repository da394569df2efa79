/*
 * Converts search criteria between the persistence DBO, the domain BO and the web-service request.
 * Going from DBO to BO, or from BO to DBO, is a plain field copy, except that the BO-to-DBO path
 * turns dates into Timestamps and picks the owner id. Going from the web-service request to the BO
 * filters the input: zero category ids, blank file extensions and keyword maps whose group 0 is
 * empty are dropped, and the matching BO fields are then never set. getSearchCriteriaBOList runs
 * the DBO conversion on each element of a list.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.SearchCriteriaBO;
import com.rensafen.r2w.domain.dbo.SearchCriteriaDBO;
import com.rensafen.r2w.ws.wso.SearchCriteria;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchTransformer {

	public static SearchCriteriaBO getSearchCriteriaBO(SearchCriteriaDBO searchCriteriaDBO) {
		if (searchCriteriaDBO == null)
			return null;

		// The id goes in through the constructor; every other field is copied by a setter.
		SearchCriteriaBO searchCriteriaBO = new SearchCriteriaBO(searchCriteriaDBO.getId());
		searchCriteriaBO.setSavedSearch(searchCriteriaDBO.isSavedSearch());
		searchCriteriaBO.setSearchName(searchCriteriaDBO.getSearchName());
		searchCriteriaBO.setTitle(searchCriteriaDBO.getTitle());
		searchCriteriaBO.setSubject(searchCriteriaDBO.getSubject());
		searchCriteriaBO.setDescription(searchCriteriaDBO.getDescription());
		searchCriteriaBO.setAuthor(searchCriteriaDBO.getAuthor());
		searchCriteriaBO.setContent(searchCriteriaDBO.getContent());
		searchCriteriaBO.setFileName(searchCriteriaDBO.getFileName());
		searchCriteriaBO.setFreeText(searchCriteriaDBO.getFreeText());
		searchCriteriaBO.setFileExtensions(searchCriteriaDBO.getFileExtensions());
		searchCriteriaBO.setCategoryIds(searchCriteriaDBO.getCategoryIds());
		searchCriteriaBO.setKeywords(searchCriteriaDBO.getKeywords());
		searchCriteriaBO.setDateSearchType(searchCriteriaDBO.getDateSearchType());
		searchCriteriaBO.setDays(searchCriteriaDBO.getDays());
		searchCriteriaBO.setDate(searchCriteriaDBO.getDate());
		searchCriteriaBO.setFromDate(searchCriteriaDBO.getFromDate());
		searchCriteriaBO.setToDate(searchCriteriaDBO.getToDate());
		searchCriteriaBO.setFolderId(searchCriteriaDBO.getFolderId());
		searchCriteriaBO.setIncludeSubFolder(searchCriteriaDBO.isIncludeSubFolder());
		searchCriteriaBO.setShared(searchCriteriaDBO.isShared());
		// The DBO's search owner becomes the BO's search owner id.
		searchCriteriaBO.setSearchOwnerId(searchCriteriaDBO.getSearchOwner());
		searchCriteriaBO.setSortCode(searchCriteriaDBO.getSortCode());
		searchCriteriaBO.setApproverStatus(searchCriteriaDBO.getApproverStatus());
		searchCriteriaBO.setApproverParticipant(searchCriteriaDBO.getApproverParticipant());
		searchCriteriaBO.setDocumentStatusCodeId(searchCriteriaDBO.getDocumentStatusCodeId());
		searchCriteriaBO.setAdditionalInfo(searchCriteriaDBO.getAdditionalInfo());

		return searchCriteriaBO;
	}

	/**
	 * Saved-search, shared, sort code, approver status and owner are not copied from the request.
	 * They keep whatever the SearchCriteriaBO constructor leaves.
	 */
	public static SearchCriteriaBO getSearchCriteriaBO(SearchCriteria searchCriteria) {
		if (searchCriteria == null) {
			return null;
		}

		SearchCriteriaBO searchCriteriaBO = new SearchCriteriaBO(searchCriteria.getId());
		searchCriteriaBO.setSearchName(searchCriteria.getSearchName());
		searchCriteriaBO.setTitle(searchCriteria.getTitle());

		// The flag stays true when the array is null, empty or all zeros, and then setCategoryIds
		// is never called. For example, {0, 0} leaves categories unset, while {0, 5, 0, 7} stops
		// at 5 on the first pass and the second pass builds [5, 7].
		boolean nullCatArray = true;
		int[] categoryIdArr = searchCriteria.getCategoryIds();
		if (null != categoryIdArr) {
			for (int categoryId : categoryIdArr) {
				if (categoryId != 0) {
					nullCatArray = false;
					break;
				}
			}
		}
		if (!nullCatArray) {
			List<Integer> categories = new ArrayList<Integer>();
			for (int categoryId : categoryIdArr) {
				if (0 != categoryId) {
					categories.add(categoryId);
				}
			}
			searchCriteriaBO.setCategoryIds(categories);
		}

		// The flag is true when keywords must be skipped. That happens when the map is null or
		// empty, or when group 0 holds an empty array or an array whose first element is "".
		boolean doesNotContainsEmptyStrings = false;
		Map<Integer, String[]> searchKeywords = searchCriteria.getKeywords();
		if (null != searchKeywords && searchKeywords.size() > 0) {
			// If group 0 is missing, get returns null and the instanceof test fails, so the flag
			// stays false and every group is copied. For example, {1: ["a"]} is copied, but {0:
			// [""], 1: ["a"]} is skipped as a whole, group 1 included.
			Object obj = searchKeywords.get(0); // only keyword group 0 is checked for empty values
			if (obj instanceof String[]) {
				if (((String[]) obj).length == 0) {
					doesNotContainsEmptyStrings = true;
				} else if ("".equals(((String[]) obj)[0])){
					doesNotContainsEmptyStrings = true;
				}
			} 
		} else {
			doesNotContainsEmptyStrings = true;
		}

		if (!doesNotContainsEmptyStrings) {
			Map<Integer, List<String>> keywordMap = new HashMap<Integer, List<String>>();
			// Every group is copied into a list under the same group number, empty strings and
			// all. The check above looked only at the first element of group 0, so {0: ["x", ""]}
			// is kept with its "".
			Set<Integer> keywordGroupsSet = searchKeywords.keySet();
			String[] keywords;
			for (Integer keywordGroup : keywordGroupsSet) {
				keywords = searchKeywords.get(keywordGroup);
				List<String> keywordList = new ArrayList<String>();
				for (String keyword : keywords) {
					keywordList.add(keyword);
				}
				keywordMap.put(keywordGroup, keywordList);
			}
			searchCriteriaBO.setKeywords(keywordMap);
		}

		searchCriteriaBO.setSubject(searchCriteria.getSubject());
		searchCriteriaBO.setDescription(searchCriteria.getDescription());

		// A null array leaves file extensions unset. A non-null array always yields a list, which
		// may be empty, with null and "" entries removed; for example, {"pdf", "", null, "doc"}
		// becomes [pdf, doc].
		String[] extensions = searchCriteria.getFileExtensions();
		if (null != extensions) {
			List<String> fileExtensions = new ArrayList<String>();
			for (String ext : extensions) {
				if (null != ext && !"".equals(ext)) {
					fileExtensions.add(ext);
				}
			}
			searchCriteriaBO.setFileExtensions(fileExtensions);
		}

		searchCriteriaBO.setFolderId(searchCriteria.getFolderId());
		searchCriteriaBO.setDate(searchCriteria.getDate());
		searchCriteriaBO.setFromDate(searchCriteria.getFromDate());
		searchCriteriaBO.setToDate(searchCriteria.getToDate());
		searchCriteriaBO.setContent(searchCriteria.getContent());
		searchCriteriaBO.setFreeText(searchCriteria.getFreeText());
		searchCriteriaBO.setIncludeSubFolder(searchCriteria.isIncludeSubFolder());
		searchCriteriaBO.setFileName(searchCriteria.getFileName());
		searchCriteriaBO.setAuthor(searchCriteria.getAuthor());
		searchCriteriaBO.setDays(searchCriteria.getDays());
		searchCriteriaBO.setDateSearchType(searchCriteria.getDateSearchType());
		searchCriteriaBO.setApproverParticipant(searchCriteria.getApproverParticipant());
		searchCriteriaBO.setDocumentStatusCodeId(searchCriteria.getDocumentStatusCodeId());
		searchCriteriaBO.setAdditionalInfo(searchCriteria.getAdditionalInfo());

		return searchCriteriaBO;
	}

	public static SearchCriteriaDBO getSavedSearchDBO(SearchCriteriaBO searchCriteriaBO, int userId) {
		if (searchCriteriaBO == null) {
			return null;
		}

		SearchCriteriaDBO searchCriteriaDBO = new SearchCriteriaDBO();
		searchCriteriaDBO.setId(searchCriteriaBO.getId());
		searchCriteriaDBO.setSavedSearch(searchCriteriaBO.isSavedSearch());
		searchCriteriaDBO.setSearchName(searchCriteriaBO.getSearchName());
		searchCriteriaDBO.setTitle(searchCriteriaBO.getTitle());
		searchCriteriaDBO.setSubject(searchCriteriaBO.getSubject());
		searchCriteriaDBO.setDescription(searchCriteriaBO.getDescription());
		searchCriteriaDBO.setCategoryIds(searchCriteriaBO.getCategoryIds());
		searchCriteriaDBO.setAuthor(searchCriteriaBO.getAuthor());
		searchCriteriaDBO.setContent(searchCriteriaBO.getContent());
		searchCriteriaDBO.setFileName(searchCriteriaBO.getFileName());
		searchCriteriaDBO.setFreeText(searchCriteriaBO.getFreeText());
		searchCriteriaDBO.setFileExtensions(searchCriteriaBO.getFileExtensions());
		searchCriteriaDBO.setCategoryIds(searchCriteriaBO.getCategoryIds());
		searchCriteriaDBO.setKeywords(searchCriteriaBO.getKeywords());
		searchCriteriaDBO.setDateSearchType(searchCriteriaBO.getDateSearchType());
		searchCriteriaDBO.setDays(searchCriteriaBO.getDays());
		// Each date becomes a java.sql.Timestamp with the same millisecond value, and a null date
		// stays null.
		Date searchDate = searchCriteriaBO.getDate();
		if (searchDate != null) {
			searchCriteriaDBO.setDate(new Timestamp(searchCriteriaBO.getDate().getTime()));
		} else {
			searchCriteriaDBO.setDate(null);
		}
		Date fromDate = searchCriteriaBO.getFromDate();
		if (fromDate != null) {
			searchCriteriaDBO.setFromDate(new Timestamp(searchCriteriaBO.getFromDate().getTime()));
		} else {
			searchCriteriaDBO.setFromDate(null);
		}
		Date toDate = searchCriteriaBO.getToDate();
		if (toDate != null) {
			searchCriteriaDBO.setToDate(new Timestamp(searchCriteriaBO.getToDate().getTime()));
		} else {
			searchCriteriaDBO.setToDate(null);
		}
		searchCriteriaDBO.setFolderId(searchCriteriaBO.getFolderId());
		searchCriteriaDBO.setIncludeSubFolder(searchCriteriaBO.isIncludeSubFolder());
		searchCriteriaDBO.setShared(searchCriteriaBO.isShared());
		// System-shared searches are stored under the SearchCriteriaDBO.SHARED_SAVED_SEARCH_USERID
		// owner instead of the calling user's id.
		searchCriteriaDBO.setSearchOwner(searchCriteriaBO.isSystemShared() ? SearchCriteriaDBO.SHARED_SAVED_SEARCH_USERID : userId);
		searchCriteriaDBO.setSortCode(searchCriteriaBO.getSortCode());
		searchCriteriaDBO.setApproverStatus(searchCriteriaBO.getApproverStatus());
		searchCriteriaDBO.setApproverParticipant(searchCriteriaBO.getApproverParticipant());
		searchCriteriaDBO.setDocumentStatusCodeId(searchCriteriaBO.getDocumentStatusCodeId());
		searchCriteriaDBO.setAdditionalInfo(searchCriteriaBO.getAdditionalInfo());

		return searchCriteriaDBO;
	}

	/**
	 * A null list gives null. Otherwise the result keeps the size and order of the input, with
	 * each element converted through getSearchCriteriaBO(SearchCriteriaDBO).
	 */
	public static List<SearchCriteriaBO> getSearchCriteriaBOList(List<SearchCriteriaDBO> searchCriteriaDBOList) {
		if (searchCriteriaDBOList == null) {
			return null;
		}

		List<SearchCriteriaBO> searchCriteriaBOList = new ArrayList<SearchCriteriaBO>(searchCriteriaDBOList.size());
		for (int i = 0; i < searchCriteriaDBOList.size(); i++) {
			searchCriteriaBOList.add(getSearchCriteriaBO(searchCriteriaDBOList.get(i)));
		}

		return searchCriteriaBOList;
	}

}
