/*
 * Copies match rules between business and database objects, carrying the id, database pattern,
 * pattern, publication profile id, rank and profile name. Both directions return null for null
 * input.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.MatchRuleBO;
import com.rensafen.r2w.domain.dbo.MatchRuleDBO;

public class MatchRuleTransformer {

  public static MatchRuleBO getMatchRuleBO(MatchRuleDBO matchRuleDBO) {
    if (matchRuleDBO == null) {
      return null;
    }
    // The id goes in through the constructor, while the other direction sets it with setId.
    MatchRuleBO matchRuleBO = new MatchRuleBO(matchRuleDBO.getId());
    matchRuleBO.setDbPattern(matchRuleDBO.getDbPattern());
    matchRuleBO.setPattern(matchRuleDBO.getPattern());
    matchRuleBO.setPubProfileId(matchRuleDBO.getPubProfileId());
    matchRuleBO.setRank(matchRuleDBO.getRank());
    matchRuleBO.setProfileName(matchRuleDBO.getProfileName());
    return matchRuleBO;
  }

  public static MatchRuleDBO getMatchRuleDBO(MatchRuleBO matchRuleBO) {
    if (matchRuleBO == null) {
      return null;
    }
    // A plain field-by-field copy; no field is derived or validated.
    MatchRuleDBO matchRuleDBO = new MatchRuleDBO();
    matchRuleDBO.setId(matchRuleBO.getId());
    matchRuleDBO.setDbPattern(matchRuleBO.getDbPattern());
    matchRuleDBO.setPattern(matchRuleBO.getPattern());
    matchRuleDBO.setPubProfileId(matchRuleBO.getPubProfileId());
    matchRuleDBO.setRank(matchRuleBO.getRank());
    matchRuleDBO.setProfileName(matchRuleBO.getProfileName());
    matchRuleDBO.setId(matchRuleBO.getId());
    return matchRuleDBO;
  }

}
