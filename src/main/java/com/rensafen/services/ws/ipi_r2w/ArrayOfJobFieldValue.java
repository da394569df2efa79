package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfJobFieldValue complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfJobFieldValue"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobFieldValue" type="JobFieldValue" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobFieldValue", propOrder = { "jobFieldValue" })
public class ArrayOfJobFieldValue {

	// The entries marshal as repeated JobFieldValue elements in list order. Zero entries produce
	// no element, which matches the schema's minOccurs of 0.
	@XmlElement(name = "JobFieldValue")
	protected List<JobFieldValue> jobFieldValue;

	/**
	 * Gets the value of the jobFieldValue property.
	 *
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the jobFieldValue property.
	 *
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getJobFieldValue().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>Objects of the following type(s) are allowed in the list {@link JobFieldValue }
	 *
	 * @return
	 *     The value of the jobFieldValue property.
	 */
	public List<JobFieldValue> getJobFieldValue() {
		// The list is created on demand, so reading a message with no JobFieldValue elements still
		// yields an empty, mutable list.
		if (jobFieldValue == null) {
			jobFieldValue = new ArrayList<>();
		}
		// This returns the backing list itself, so any edits made through it are what get
		// serialized.
		return this.jobFieldValue;
	}

}
