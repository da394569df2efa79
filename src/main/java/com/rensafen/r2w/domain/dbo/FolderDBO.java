/*
 * Holds one folder row as a plain mutable bean. parentId links it into a tree, and the path, child
 * count and approver template id are stored values, not computed here.
 */
package com.rensafen.r2w.domain.dbo;

/**
 * FolderDBO is the DBO class for a folder (a row of folder).
 */
public class FolderDBO {
	/**
	 * -1 marks an id or parent that has not been set.
	 */
	private int id = -1;
	private String name;
	/**
	 * Kept apart from path; changing the parent does not rebuild the path.
	 */
	private int parentId = -1;
	private String path;
	private String description;
	/**
	 * 0 until set, unlike id and parentId.
	 */
	private int approverTemplateId;
	/**
	 * A stored count; adding or removing children elsewhere does not update it.
	 */
	private int childCount;
	/**
	 * Starts true, so a folder built without calling setPropagative reads as propagative.
	 */
	private boolean propagative = true;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getApproverTemplateId() {
		return approverTemplateId;
	}

	public void setApproverTemplateId(int approverTemplateId) {
		this.approverTemplateId = approverTemplateId;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public boolean isPropagative() {
		return propagative;
	}

	public void setPropagative(boolean propagative) {
		this.propagative = propagative;
	}
}
