package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfJobParameterValue complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfJobParameterValue"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="JobParameterValue" type="JobParameterValue" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfJobParameterValue", propOrder = { "jobParameterValue" })
public class ArrayOfJobParameterValue {

	// The entries marshal as repeated JobParameterValue elements. The list order becomes the
	// document order, and an empty list produces no elements.
	@XmlElement(name = "JobParameterValue")
	protected List<JobParameterValue> jobParameterValue;

	/**
	 * Gets the value of the jobParameterValue property.
	 *
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the jobParameterValue property.
	 *
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getJobParameterValue().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>Objects of the following type(s) are allowed in the list {@link JobParameterValue }
	 *
	 * @return
	 *     The value of the jobParameterValue property.
	 */
	public List<JobParameterValue> getJobParameterValue() {
		// The field is only non-null after the first call here, or after unmarshalling at least
		// one element. Code in this package that reads the field directly may still see null.
		if (jobParameterValue == null) {
			jobParameterValue = new ArrayList<>();
		}
		// This returns the live list. Since there is no setter, adding through this reference is
		// the only public way to populate it.
		return this.jobParameterValue;
	}

}
