/*
 * Carries one search hit: a version id, the sorted set of page numbers that matched, and approval
 * status with the approving members. Equality and hashing use only the id, so two results with the
 * same id are treated as the same entry in hash-based sets and maps, whatever their pages or
 * approvers.
 */
package com.rensafen.r2w.domain.dto;

import com.rensafen.r2w.domain.bo.MemberBO;

import java.util.List;
import java.util.TreeSet;

/**
 * The Version search result DTO class
 * 
 */
public class VersionSearchResultDTO
{

    /**
     * -1 until setId is called; all unset results compare equal to each other because equals looks
     * only at this field.
     */
    private int id                             = -1;
    /**
     * A TreeSet keeps page numbers unique and in ascending order, so for example adding 7, 2, 7
     * iterates as 2, 7.
     */
    private TreeSet<Integer> pageNumbers             = null;

    private int approverStatus                 = -1;
    private List<MemberBO>  approverParticipants    = null;

    public int getId()
    {
        return this.id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public TreeSet<Integer> getPageNumbers()
    {
        return this.pageNumbers;
    }

    public void setPageNumbers(TreeSet<Integer> pageNumbers)
    {
        this.pageNumbers = pageNumbers;
    }

	/**
	 * Hash is 31 * 1 + id, so id 5 gives 36. It is consistent with equals because both depend on
	 * id alone.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	/**
	 * The getClass check means an instance of a subclass is never equal to a plain
	 * VersionSearchResultDTO, even with the same id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VersionSearchResultDTO other = (VersionSearchResultDTO) obj;
		if (id != other.id)
			return false;
		return true;
	}
	
	/**
	 * @return the approverStatus
	 */
	public int getApproverStatus() {
		return approverStatus;
	}

	/**
	 * @param approverStatus the approverStatus to set
	 */
	public void setApproverStatus(int approverStatus) {
		this.approverStatus = approverStatus;
	}

	/**
	 * @return the approverParticipants
	 */
	public List<MemberBO> getApproverParticipants() {
		return approverParticipants;
	}

	/**
	 * @param approverParticipants the approverParticipants to set
	 */
	public void setApproverParticipants(List<MemberBO> approverParticipants) {
		this.approverParticipants = approverParticipants;
	}

}
