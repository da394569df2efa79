/*
 * Category data attached to a document, copied from a CategoryBO without its document ids or
 * children flag. Unlike CategoryBO, it has a no-argument constructor and a public setId so that it
 * can be filled field by field.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

/**
 * A category a document is filed under: the id, name, parent and path of the category, without its
 * document ids.
 */
@Serialize(methods = { "getId", "getName", "getParentid", "getPath" })
public class DocumentCategoryBO extends BaseDomain {

	private static final long serialVersionUID = -3905627740981263617L;

	private String name;
	private int parentid;
	private String path;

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

	public DocumentCategoryBO() {
	}

	// Copies the four values once, so later changes to the CategoryBO do not reach this object. A
	// null category throws a NullPointerException on the first getter call.
	public DocumentCategoryBO(CategoryBO category) {
		this.id = category.getId();
		this.name = category.getName();
		this.parentid = category.getParentid();
		this.path = category.getPath();
	}

	// Lets an instance built with the no-argument constructor receive its id.
	public void setId(int id) {
		this.id = id;
	}
}
