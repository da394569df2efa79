/*
 * Describes one category node: its name, parent id, path, the ids of its documents, its own id and
 * a flag for whether it has children.
 */
package com.rensafen.r2w.domain.dbo;

import java.util.List;

/**
 * CategoryDBO is the DBO class for a category.
 * 
 */
public class CategoryDBO {
	private String name;
	private int parentid;
	private String path;
	private List<Integer> documentIds;

	private int id;
	private boolean hasChildren;

	public String getName() {
		return name;
	}

	public int getParentid() {
		return parentid;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this category's document
	 * ids.
	 */
	public List<Integer> getDocumentIds() {
		return documentIds;
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDocumentIds(List<Integer> documentIds) {
		this.documentIds = documentIds;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	/**
	 * Named without an is or get prefix, so JavaBeans introspection does not expose hasChildren as
	 * a property.
	 */
	public boolean hasChildren() {
		return hasChildren;
	}
}
