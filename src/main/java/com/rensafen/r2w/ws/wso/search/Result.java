package com.rensafen.r2w.ws.wso.search;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * What to return for each hit: the fields and relations, at which level (one row per publication,
 * version or document), in which output format. Level and format default to publication and rtx.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "result", propOrder = { "level", "format", "returnFields", "relations" })
public class Result {

	@XmlType(name = "resultLevel")
	@XmlEnum
	public enum Level {
		publication, version, document
	}

	@XmlType(name = "resultFormat")
	@XmlEnum
	public enum Format {
		/**
		 * html_raw is the XML value exactly as written, underscore included.
		 */
		rtx, json, html_raw
	}

	protected Level level;
	protected Format format;
	@XmlElement(name = "returnField")
	protected List<ReturnField> returnFields;
	@XmlElement(name = "relation")
	protected List<Relation> relations;

	// JAXB calls this constructor before filling fields, so a result element without level or
	// format keeps publication and rtx.
	public Result() {
		this(Level.publication, Format.rtx);
	}

	public Result(Level level) {
		this(level, Format.rtx);
	}

	public Result(Format format) {
		this(Level.publication, format);
	}

	// Null arguments are stored as given; no default is substituted here.
	public Result(Level level, Format format) {
		this.level = level;
		this.format = format;
	}

	public Level getLevel() {
		return level;
	}

	public Format getFormat() {
		return format;
	}

	public List<ReturnField> getReturnFields() {
		return returnFields;
	}

	public void setReturnFields(List<ReturnField> returnFields) {
		this.returnFields = returnFields;
	}

	public List<Relation> getRelations() {
		return relations;
	}

	public void setRelations(List<Relation> relations) {
		this.relations = relations;
	}
}
