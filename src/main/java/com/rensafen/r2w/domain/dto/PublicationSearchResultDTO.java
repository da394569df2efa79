/*
 * Holds one publication in a search result: its id, the version results that matched, an approver
 * status string and the approver participant. Equality and hash code depend only on id. Two
 * instances with the same id are therefore equal whatever their other fields hold, and a HashSet
 * keeps just one of them.
 */
package com.rensafen.r2w.domain.dto;

import com.rensafen.r2w.domain.bo.MemberBO;

import java.util.List;

public class PublicationSearchResultDTO {

    private int id;

    private List<VersionSearchResultDTO> versionSearchResults;

    private String approverStatus;

    private MemberBO approverParticipant;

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
     * @return Returns the versionSearchResults.
     */
    public List<VersionSearchResultDTO> getVersionSearchResults() {
        return versionSearchResults;
    }

    /**
     * @param versionSearchResults
     *            The versionSearchResults to set.
     */
    public void setVersionSearchResults(List<VersionSearchResultDTO> versionSearchResults) {
        this.versionSearchResults = versionSearchResults;
    }

    public String getApproverStatus() {
        return approverStatus;
    }

    public void setApproverStatus(String approverStatus) {
        this.approverStatus = approverStatus;
    }

    public MemberBO getApproverParticipant() {
        return approverParticipant;
    }

    public void setApproverParticipant(MemberBO approverParticipant) {
        this.approverParticipant = approverParticipant;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For example, with id 5 the result is 31 * 1 + 5 = 36. The other fields never change it,
        // which keeps it consistent with equals.
        result = prime * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain instance, even when both have the same id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PublicationSearchResultDTO other = (PublicationSearchResultDTO) obj;
        if (id != other.id) {
            return false;
        }
        return true;
    }
}
