/*
 * Names one piece of related data to look up for each search hit.
 */
package com.rensafen.r2w.ws.wso.search;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Related data to return for each hit, looked up after the main query.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "relation", propOrder = { "relationName" })
public class Relation {

	@XmlType(name = "relationName")
	@XmlEnum
	public enum RelationName {
		keyword, pubprofilename
	}

	// Stays null until it is set or read from XML.
	protected RelationName relationName;

	public RelationName getRelationName() {
		return relationName;
	}

	public void setRelationName(RelationName relationName) {
		this.relationName = relationName;
	}
}
