package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.HashMap;

/**
 * Business object that represent the MessageFormatType table
 */
@Serialize(methods = { "getTemplates" })
public class MessageFormatTypeBO extends BaseDomain {
	private static final long serialVersionUID = -7858254098659249165L;
	// Raw HashMap keyed by catalog id with template names as values, so no key or value type is
	// checked at compile time.
	protected HashMap templates;

	/**
	 * Returns the templates HashMap
	 */
	public HashMap getTemplates() {
		// Returns the stored map itself, so changes made by the caller change this object too;
		// null until setTemplates is called.
		return templates;
	}

	/**
	 * Sets the id for this object
	 * 
	 * @param id
	 */
	public void setId(int id) {
		// Writes the id field inherited from BaseDomain.
		this.id = id;
	}

	/**
	 * Templates hashmap is a key, value pair of catalog ids and template names.
	 */
	public void setTemplates(HashMap templates) {
		this.templates = templates;
	}
}
