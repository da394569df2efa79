package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfJobFile complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfJobFile"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobFile" type="JobFile" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobFile", propOrder = { "jobFile" })
public class ArrayOfJobFile {

	// Each JobFile marshals as its own element in list order, with no enclosing wrapper element.
	@XmlElement(name = "JobFile")
	protected List<JobFile> jobFile;

	/**
	 * Gets the value of the jobFile property.
	 *
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the jobFile property.
	 *
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getJobFile().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>Objects of the following type(s) are allowed in the list {@link JobFile }
	 *
	 * @return
	 *     The value of the jobFile property.
	 */
	public List<JobFile> getJobFile() {
		// The list is initialized lazily, so callers can add to it without checking for null
		// first.
		if (jobFile == null) {
			jobFile = new ArrayList<>();
		}
		// The shared list is returned, not a copy, so changes made here become part of the
		// marshalled output.
		return this.jobFile;
	}

}
