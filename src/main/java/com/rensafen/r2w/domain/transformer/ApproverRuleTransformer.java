/*
 * Converts approver rules from their persistence objects to business objects, copying the id,
 * folder id and path, participants and sequential flag. The list form maps each element in order
 * through the single-object form.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.ApproverRuleBO;
import com.rensafen.r2w.domain.dbo.ApproverRuleDBO;

import java.util.ArrayList;
import java.util.List;

public class ApproverRuleTransformer {
	
    public static ApproverRuleBO getApproverRuleBO(ApproverRuleDBO approverRuleDBO)
    {
        // A null input gives a null result rather than an empty rule.
        if (approverRuleDBO == null) {
            return null;
        }
        
        // The participants value is passed over as returned by the getter, so both objects may
        // share it.
        ApproverRuleBO approverRule = new ApproverRuleBO(approverRuleDBO.getId());
        approverRule.setFolderId(approverRuleDBO.getFolderId());
        approverRule.setFolderPath(approverRuleDBO.getFolderPath());
        approverRule.setParticipants(approverRuleDBO.getParticipants());
        approverRule.setSequential(approverRuleDBO.isSequential());

        return approverRule;
    }

    /**
     * A null list returns null; an empty list returns an empty list. A null element becomes a null
     * entry, so the output always has the same size and order as the input.
     */
    public static List<ApproverRuleBO> getApproverRuleBOs(List<ApproverRuleDBO> dboList) 
	{		
        if (dboList == null) {
            return null;
        }

        ApproverRuleBO approverRuleBO = null;

		List<ApproverRuleBO> boList = new ArrayList<ApproverRuleBO>();
		for (int x = 0, n = dboList.size(); x < n; x++) {
			
			ApproverRuleDBO dbo = dboList.get(x);

            approverRuleBO = ApproverRuleTransformer.getApproverRuleBO(dbo);
			boList.add(approverRuleBO);
		}
		
		return boList;
	}
}
