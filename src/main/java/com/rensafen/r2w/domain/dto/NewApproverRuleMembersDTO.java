package com.rensafen.r2w.domain.dto;

import java.util.HashMap;
import java.util.List;

/**
 * This class is to hold the following: approvar rule id along with the main approver id as a Key for the memberId and ordinal of each approvar 
 * 
 */
public class NewApproverRuleMembersDTO {

    /**
     * Plain data holder; the map is null until set, and the getter returns the same map, not a
     * copy.
     */
    private int approverRuleId;

    /**
     * Each element in the map is of format, KEY: mainApproverId; VALUE: List of approvar ordinal like,
     * <p>
     * 1,2,3 - main approver 1 => main approver memberId, 2 => approver ordinal of one of the task of approvar 1 and 3 => approvar ordinal of another task of approvar 1
     * <p>
     * 2,4,6 - main approver 2 => main approver memberId, 4 => approver ordinal of one of the task of approvar 2 and 6 => approvar ordinal of another task of approvar 2
     * <p>
     * ... so on
     */
    private HashMap<Integer, List<Integer>> memberIdOrdinal;

    public int getApproverRuleId() {
        return approverRuleId;
    }

    public void setApproverRuleId(int approverRuleId) {
        this.approverRuleId = approverRuleId;
    }

    public HashMap<Integer, List<Integer>> getMemberIdOrdinal() {
        return memberIdOrdinal;
    }

    public void setMemberIdOrdinal(HashMap<Integer, List<Integer>> memberIdOrdinal) {
        this.memberIdOrdinal = memberIdOrdinal;
    }
}
