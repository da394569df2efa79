package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfLOVRow complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfLOVRow"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="LOVRow" type="LOVRow" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfLOVRow", propOrder = { "lovRow" })
public class ArrayOfLOVRow {

	// The Java field is named lovRow, but the XML element name is fixed as LOVRow. Renaming either
	// one must keep this annotation in step with it.
	@XmlElement(name = "LOVRow")
	protected List<LOVRow> lovRow;

	/**
	 * Gets the value of the lovRow property.
	 *
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the lovRow property.
	 *
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getLOVRow().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>Objects of the following type(s) are allowed in the list {@link LOVRow }
	 *
	 * @return
	 *     The value of the lovRow property.
	 */
	public List<LOVRow> getLOVRow() {
		// The list is created lazily, so an absent LOVRow sequence reads as an empty list rather
		// than null.
		if (lovRow == null) {
			lovRow = new ArrayList<>();
		}
		// This returns the backing list, so edits made through it appear in the marshalled XML.
		return this.lovRow;
	}

}
