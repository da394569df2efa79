package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfJobField complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfJobField"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobField" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobField", propOrder = { "jobField" })
public class ArrayOfJobField {

	// The entries are plain strings, one JobField element each. A null entry in the list would be
	// marshalled according to JAXB's nil handling rather than being skipped by this class.
	@XmlElement(name = "JobField")
	protected List<String> jobField;

	/**
	 * Gets the value of the jobField property.
	 *
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the jobField property.
	 *
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getJobField().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>Objects of the following type(s) are allowed in the list {@link String }
	 *
	 * @return
	 *     The value of the jobField property.
	 */
	public List<String> getJobField() {
		// The field stays null until first read. After that this getter never returns null, and an
		// absent sequence reads as an empty list.
		if (jobField == null) {
			jobField = new ArrayList<>();
		}
		// Because the list is live and there is no setter, it can only be filled by adding to this
		// reference.
		return this.jobField;
	}

}
