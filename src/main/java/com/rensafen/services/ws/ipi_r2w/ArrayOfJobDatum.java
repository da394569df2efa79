package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfJobDatum complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfJobDatum"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobDatum" type="JobDatum" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobDatum", propOrder = { "jobDatum" })
public class ArrayOfJobDatum {

	// Each entry is written as a repeated JobDatum element with no wrapper. If the list is empty
	// or null, no child elements are written.
	@XmlElement(name = "JobDatum")
	protected List<JobDatum> jobDatum;

	/**
	 * Gets the value of the jobDatum property.
	 *
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the jobDatum property.
	 *
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getJobDatum().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>Objects of the following type(s) are allowed in the list {@link JobDatum }
	 *
	 * @return
	 *     The value of the jobDatum property.
	 */
	public List<JobDatum> getJobDatum() {
		// The list is created lazily, so a caller that reads this never sees null, even when the
		// XML had zero JobDatum elements.
		if (jobDatum == null) {
			jobDatum = new ArrayList<>();
		}
		// The same list instance is returned on every call, so changes made through it show up
		// when the object is marshalled.
		return this.jobDatum;
	}

}
