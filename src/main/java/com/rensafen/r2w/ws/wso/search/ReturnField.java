package com.rensafen.r2w.ws.wso.search;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * One field to return for each hit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "returnField", propOrder = { "returnFieldName" })
public class ReturnField {

	/**
	 * The returnable fields with the datatype of their output column, "string" or "number". The
	 * url_* fields are not read from the database but built from the server setting and the ids.
	 */
	@XmlType(name = "returnFieldName")
	@XmlEnum
	public enum ReturnFieldName {
		/**
		 * Each constant fixes its column datatype; a new field needs "string" or "number" here.
		 * The constant names are also the XML values.
		 */
		author("string"), date("string"), description("string"), filename("string"), size("number"),
		subject("string"), title("string"), folderpath("string"), publicationid("number"), versionid("number"),
		documentid("number"), folderid("number"), format("string"), url_land_internal("string"),
		url_land_external("string"), url_content_internal("string"), url_content_external("string");

		private final String datatype;

		private ReturnFieldName(String datatype) {
			this.datatype = datatype;
		}

		public String getDatatype() {
			return datatype;
		}
	}

	protected ReturnFieldName returnFieldName;

	public ReturnFieldName getReturnFieldName() {
		return returnFieldName;
	}

	public void setReturnFieldName(ReturnFieldName returnFieldName) {
		this.returnFieldName = returnFieldName;
	}
}
