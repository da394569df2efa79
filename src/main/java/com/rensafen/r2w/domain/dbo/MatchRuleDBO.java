/*
 * Binds a pattern, plus a separate database pattern string, to a publication profile identified by
 * both id and name. Each rule also carries a rank and its own id.
 */
package com.rensafen.r2w.domain.dbo;

/**
 * MatchRuleDBO is the DBO class for a match rule.
 * 
 */
public class MatchRuleDBO {
  private int pubProfileId;
  private String pattern;

  /**
   * rank is a plain int with no initializer, so a rule whose rank was never set has rank 0.
   */
  private int rank;
  /**
   * dbPattern is set independently of pattern, and no conversion between the two happens here.
   */
  private String dbPattern;
  private String profileName; //name of the publication profile
  private int id;
  
  public int getPubProfileId() {
    return pubProfileId;
  }

  public String getPattern() {
    return pattern;
  }

  public int getRank() {
    return rank;
  }

  public String getDbPattern() {
    return dbPattern;
  }

  public String getProfileName() {
    return profileName;
  }
  
  public int getId() {
    return id;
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
  
  public void setId(int id) {
    this.id = id;
  }
}
