package com.rensafen.r2w.domain.dbo;

/**
 * Adds one member's permission view of a folder on top of the FolderDBO data.
 */
public class FolderContentAccessDBO extends FolderDBO{
	/**
	 * memberId defaults to 0, unlike the -1 default used in other DBOs.
	 */
	private int memberId = 0 ;

	/**
	 * Every permission string starts as "U"; the code here never checks or changes the value,
	 * which stays as given by callers.
	 */
	private String  folderPermission = "U";  //permission of this folder, set outside of the domain

	/**
	 * Each kind of permission (folder, delegation, sync) has a combined value plus implicit and
	 * explicit parts, and each part is stored on its own. No code here derives the combined value
	 * from the parts.
	 */
	private String  implicitFolderPermission = "U";
	private String  explicitFolderPermission = "U";
	private String  delegationPermission = "U";
	private String  implicitDelegationPermission = "U";
	private String  explicitDelegationPermission = "U";
	private String  syncPermission = "U";
	private String  implicitSyncPermission = "U";
	private String  explicitSyncPermission = "U";

	/**
	 * Both propagation flags default to true.
	 */
	private boolean  implicitPropagative = true;
	private boolean  explicitPropagative = true;

	/**
	 * @return the folderPermission
	 */
	public String getFolderPermission() {
		return folderPermission;
	}

	/**
	 * @param folderPermission the folderPermission to set
	 */
	public void setFolderPermission(String folderPermission) {
		this.folderPermission = folderPermission;
	}

	/**
	 * @return the implicitFolderPermission
	 */
	public String getImplicitFolderPermission() {
		return implicitFolderPermission;
	}

	/**
	 * @param implicitFolderPermission the implicitFolderPermission to set
	 */
	public void setImplicitFolderPermission(String implicitFolderPermission) {
		this.implicitFolderPermission = implicitFolderPermission;
	}

	/**
	 * @return the explicitFolderPermission
	 */
	public String getExplicitFolderPermission() {
		return explicitFolderPermission;
	}

	/**
	 * @param explicitFolderPermission the explicitFolderPermission to set
	 */
	public void setExplicitFolderPermission(String explicitFolderPermission) {
		this.explicitFolderPermission = explicitFolderPermission;
	}

	/**
	 * @return the implicitPropagative
	 */
	public boolean isImplicitPropagative() {
		return implicitPropagative;
	}

	/**
	 * @param implicitPropagative the implicitPropagative to set
	 */
	public void setImplicitPropagative(boolean implicitPropagative) {
		this.implicitPropagative = implicitPropagative;
	}

	/**
	 * @return the explicitPropagative
	 */
	public boolean isExplicitPropagative() {
		return explicitPropagative;
	}

	/**
	 * @param explicitPropagative the explicitPropagative to set
	 */
	public void setExplicitPropagative(boolean explicitPropagative) {
		this.explicitPropagative = explicitPropagative;
	}

	/**
	 * @return the implicitDelegationPermission
	 */
	public String getImplicitDelegationPermission() {
		return implicitDelegationPermission;
	}

	/**
	 * @param implicitDelegationPermission the implicitDelegationPermission to set
	 */
	public void setImplicitDelegationPermission(String implicitDelegationPermission) {
		this.implicitDelegationPermission = implicitDelegationPermission;
	}

	/**
	 * @return the explicitDelegationPermission
	 */
	public String getExplicitDelegationPermission() {
		return explicitDelegationPermission;
	}

	/**
	 * @param explicitDelegationPermission the explicitDelegationPermission to set
	 */
	public void setExplicitDelegationPermission(String explicitDelegationPermission) {
		this.explicitDelegationPermission = explicitDelegationPermission;
	}

	/**
	 * @return the implicitSyncPermission
	 */
	public String getImplicitSyncPermission() {
		return implicitSyncPermission;
	}

	/**
	 * @param implicitSyncPermission the implicitSyncPermission to set
	 */
	public void setImplicitSyncPermission(String implicitSyncPermission) {
		this.implicitSyncPermission = implicitSyncPermission;
	}

	/**
	 * @return the explicitSyncPermission
	 */
	public String getExplicitSyncPermission() {
		return explicitSyncPermission;
	}

	/**
	 * @param explicitSyncPermission the explicitSyncPermission to set
	 */
	public void setExplicitSyncPermission(String explicitSyncPermission) {
		this.explicitSyncPermission = explicitSyncPermission;
	}
  
  /**
   * Like the other permission setters, this stores the value as given, with no checks.
   */
  public String getDelegationPermission() {
    return delegationPermission;
  }

  public void setDelegationPermission(String delegationPermission) {
    this.delegationPermission = delegationPermission;
  }

  public String getSyncPermission() {
    return syncPermission;
  }

  public void setSyncPermission(String syncPermission) {
    this.syncPermission = syncPermission;
  }

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
