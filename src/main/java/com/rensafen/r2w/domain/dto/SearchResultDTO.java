/*
 * Collects a search's publication results and version results along with a total size; hasResults
 * reports whether there is anything to show. Version results count only while
 * processVersionSearchResult is true. A caller that fills versionSearchResults must also set that
 * flag for those results alone to make hasResults true.
 */
package com.rensafen.r2w.domain.dto;

import java.util.ArrayList;
import java.util.List;

public class SearchResultDTO {

    /**
     * Starts at -1 until setId is called.
     */
    protected int id = -1;

    /**
     * Both lists start as empty ArrayLists, but their setters accept null, and hasResults treats a
     * null list the same as an empty one.
     */
    protected List<PublicationSearchResultDTO> publicationSearchResults = new ArrayList<PublicationSearchResultDTO>();
    protected List<VersionSearchResultDTO> versionSearchResults = new ArrayList<VersionSearchResultDTO>();

    protected boolean processVersionSearchResult = false;

    /**
     * Set independently of the lists and never derived from their sizes; hasResults ignores it.
     */
    protected int totalSize = 0;

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the publicationSearchResults
     */
    public List<PublicationSearchResultDTO> getPublicationSearchResults() {
        return publicationSearchResults;
    }

    /**
     * @param publicationSearchResults
     *            the publicationSearchResults to set
     */
    public void setPublicationSearchResults(List<PublicationSearchResultDTO> publicationSearchResults) {
        this.publicationSearchResults = publicationSearchResults;
    }

    /**
     * @return the versionSearchResults
     */
    public List<VersionSearchResultDTO> getVersionSearchResults() {
        return versionSearchResults;
    }

    /**
     * @param versionSearchResults
     *            the versionSearchResults to set
     */
    public void setVersionSearchResults(List<VersionSearchResultDTO> versionSearchResults) {
        this.versionSearchResults = versionSearchResults;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public boolean hasResults() {
        // For example, with no publications and two version results, the method returns false
        // while the flag is off and true once it is on.
        boolean hasVersionSearchResults = processVersionSearchResult && versionSearchResults != null && versionSearchResults.size() > 0;
        return (publicationSearchResults != null && publicationSearchResults.size() > 0) || hasVersionSearchResults;
    }

    public void setProcessVersionSearchResult(boolean processVersionSearchResult) {
        this.processVersionSearchResult = processVersionSearchResult;
    }

    public boolean isProcessVersionSearchResult() {
        return this.processVersionSearchResult;
    }

}
