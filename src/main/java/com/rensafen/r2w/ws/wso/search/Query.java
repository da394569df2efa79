/*
 * Search query naming a catalog and its test, read from or written to XML. The fields are empty
 * until set, because the class has only the default constructor.
 */
package com.rensafen.r2w.ws.wso.search;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The catalog to search and either one condition or one operation over several conditions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "query", propOrder = { "catalogName", "condition", "operation" })
public class Query {

	// propOrder fixes the XML element order as catalogName, condition, operation.
	protected String catalogName;
	// Condition and operation are separate fields; setting one does not clear the other.
	protected Condition condition;
	protected Operation operation;

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public Operation getOperation() {
		return operation;
	}

	public void setOperation(Operation operation) {
		this.operation = operation;
	}
}
