package com.rensafen.r2w.ws.wso.search;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * One test of a document field against a value, e.g. title eq "Sales". The constant names are the
 * lower-case words used in search URLs and XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "condition", propOrder = { "name", "value", "comparator" })
public class Condition {

	/**
	 * The fields a condition can test. A keyword value is written as name:value.
	 */
	@XmlType(name = "conditionName")
	@XmlEnum
	public enum Name {
		/**
		 * With XmlEnum and no explicit values, these constant names are the XML values themselves.
		 * Renaming one changes what clients send and receive.
		 */
		author, date, description, filename, size, subject, title, folderpath, publicationid, versionid, documentid,
		folderid, pubprofilename, keyword;

		/**
		 * True for the fields whose values are text rather than numbers or dates.
		 */
		public static boolean isString(Name name) {
			// Constants not listed, such as size or the ids, return false, as will any new
			// constant unless it is added here. A null name throws NullPointerException from the
			// switch.
			switch (name) {
			case author:
			case description:
			case filename:
			case subject:
			case title:
			case folderpath:
			case pubprofilename:
			case keyword:
				return true;
			default:
				return false;
			}
		}
	}

	/**
	 * The comparison, with the SQL operator it stands for; for in, the value is a comma-separated
	 * list.
	 */
	@XmlType(name = "comparator")
	@XmlEnum
	public enum Comparator {
		/**
		 * The symbol is the operator text; in relies on value being a list.
		 */
		eq("="), in("in");

		private final String symbol;

		private Comparator(String symbol) {
			this.symbol = symbol;
		}

		public String getSymbol() {
			return symbol;
		}
	}

	// These names must match propOrder, otherwise JAXB rejects the class when the context is
	// created.
	protected Name name;
	protected String value;
	protected Comparator comparator;

	// for JAXB
	Condition() {
	}

	/**
	 * A condition with the default comparator, eq.
	 */
	public Condition(Name name, String value) {
		this(name, value, Comparator.eq);
	}

	// No argument is checked; null values are stored as given.
	public Condition(Name name, String value, Comparator comparator) {
		this.name = name;
		this.value = value;
		this.comparator = comparator;
	}

	public Name getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Comparator getComparator() {
		return comparator;
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	/**
	 * True when the condition tests a column of the folder table, so the query must join it.
	 */
	public boolean isFolderPathCondition() {
		// Both folderpath and folderid count, so any further folder-table field needs adding here.
		return name == Name.folderpath || name == Name.folderid;
	}
}
