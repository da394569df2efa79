/*
 * Identifies one item of a paged result by id and by the class of object it stands for; the only
 * constructor requires the id.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.domain.BaseDomain;

public class PagedItemBO  extends BaseDomain {

	private static final long serialVersionUID = -3956559840179132781L;

	private Class<?> instanceOf;

	public void setInstanceOf(Class<?> instanceOf) {
		this.instanceOf = instanceOf;
	}

	public Class<?> getInstanceOf() {
		return instanceOf;
	}

	public PagedItemBO(int id) {
		this.id = id;
	}
}
