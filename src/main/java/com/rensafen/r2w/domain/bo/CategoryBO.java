/*
 * A mutable category node holding its name, parent id, path, document ids and a children flag. Its
 * Serialize list names hasChildren but not getDocumentIds.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.List;

/**
 * A category in the category tree; path is the full path of names from the root.
 */
@Serialize(methods = { "getId", "getName", "getParentid", "getPath", "hasChildren" })
public class CategoryBO extends BaseDomain {

	private static final long serialVersionUID = 6035482611394920473L;

	private String name;
	private int parentid;
	private String path;
	// Null until it is set. The getter returns the stored list itself, so changes made through it
	// affect this object.
	private List<Integer> documentIds;
	private boolean hasChildren;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<Integer> getDocumentIds() {
		return documentIds;
	}

	public void setDocumentIds(List<Integer> documentIds) {
		this.documentIds = documentIds;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	// Sets the id inherited from BaseDomain. Every other field keeps its default (null, 0 or
	// false) until it is set.
	public CategoryBO(int id) {
		this.id = id;
	}

	/**
	 * Named like CategoryDBO.hasChildren.
	 */
	public boolean hasChildren() {
		return hasChildren;
	}
}
