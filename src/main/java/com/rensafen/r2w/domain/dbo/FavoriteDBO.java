package com.rensafen.r2w.domain.dbo;

/**
 * FavoriteDBO is the DBO class for a favorite.
 * 
 */
public class FavoriteDBO {
  /**
   * Every id defaults to -1, which means "none" here (see the format and version accessors).
   */
  private int _id = -1;
  private int _memberId = -1;  
  private int _publicationId = -1;  
  private int _folderId = -1;
  private int _versionId = -1; 
  private boolean _hasMultipleVersions = false;
  private int _formatId = -1;
  private String catalogName = null;

  /**
   * The no-argument constructor leaves all ids at -1 and catalogName null.
   */
  public FavoriteDBO() {
  }
  
  public FavoriteDBO( int id ) {
    _id = id;
  }
  
  /**
   * Sets only the id, member and publication; the folder, version and format stay at -1.
   */
  public FavoriteDBO( int id, int memberId, int publicationId ) {
    _id = id;
    _memberId = memberId;
    _publicationId = publicationId;
  }
  
  public int getId( ) {
    return _id;
  }
  
  public int getMemberId( ) {
    return _memberId;
  }
  
  public int getPublicationId( ) {
    return _publicationId;
  }
  
  /**
   * Return the format id that this favorite is associated with.
   *
   * @return  -1 if favorite is associated with no format, otherwise
   *          the format id.
   */
  public int getFormatId( ) {
    return _formatId;
  }

  /**
   * Associate a format (identified by formatId) with this Favorite.
   *
   * @param formatId -1 for no association
   */
  public void setFormatId( int formatId ) {
    _formatId = formatId;
  }
  
  /**
   * Retrieve the version the favorite points to.
   *
   * @return -1 for no versioning, otherwise the version id.
   */
  public int getVersionId() {
    return _versionId;
  }

  /**
   * Set the version the favorite points to.
   *
   * @param versionId -1 for no versioning.
   *
   */
  public void setVersionId(int versionId) {
    _versionId = versionId;
  }

  /**
   * Returns true if there are multiple versions.
   *
   * @return TRUE if there are multiple versions.
   */
  public boolean hasMultipleVersions( ) {
    return _hasMultipleVersions;
  }

  /**
   * Set whether there are multiple versions. Independent of setVersionId.
   *
   * @param hasMultipleVersions - True for multiple versions
   */
  public void setHasMultipleVersions(  boolean hasMultipleVersions ) {
    // Setting this does not change _versionId, nor does setting the version id change this flag.
    _hasMultipleVersions = hasMultipleVersions;
  }

  public void setId( int id ) {
    _id = id;    
  }

  public void setMemberId( int memberId ) {
    _memberId = memberId;    
  }

  public void setPublicationId( int publicationId ) {
    _publicationId = publicationId;    
  }
  
  public void setFolderId(int folderId) {
    _folderId = folderId;   
  }
  
  public int getFolderId() {
	  return _folderId;
  }

  public String getCatalogName() {
    return catalogName;
  }

  public void setCatalogName(String catalogName) {
    this.catalogName = catalogName;
  }
}
