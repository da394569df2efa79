/*
 * Ties a pattern and a stored database pattern to a rank and a publishing profile, given by id and
 * name. The fields are plain and set only through the setters. No matching logic runs here.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

@Serialize(methods = { "getDbPattern", "getPattern", "getProfileName", "getPubProfileId", "getPubProfileName", "getRank" })
public class MatchRuleBO extends BaseDomain {
	    
	private static final long serialVersionUID = -6243525072081307239L;
	public final static String MATCHRULE_DEFAULT_PATTERN = "*";
    public final static int MATCHRULE_DEFAULT_ID = 1;

    private int pubProfileId;
    private String pattern;
    private int rank;
    // Kept separately from pattern, and nothing here converts one into the other.
    private String dbPattern;
    private String profileName;
    
    public MatchRuleBO() {
    }

    public MatchRuleBO(int id){
        this.id = id;
    }

    public int getPubProfileId() {
		return pubProfileId;
	}

	public String getPattern() {
		return pattern;
	}
	
	// Delegates to getPubProfileName, so both getters read profileName. Since the audit list names
	// both, the same value is written twice.
	public String getProfileName() {
		return getPubProfileName();
	}
	
	public String getPubProfileName() {
		return this.profileName;
	}
	
	public int getRank() {
		return rank;
	}
	
	public String getDbPattern() {
		return dbPattern;
	}
	
	public void setPubProfileId(int pubProfileId) {
		this.pubProfileId = pubProfileId;
	}
	
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
		
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setDbPattern(String dbPattern) {
		this.dbPattern = dbPattern;
	}
}
