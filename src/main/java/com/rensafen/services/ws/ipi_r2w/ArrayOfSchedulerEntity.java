package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfSchedulerEntity complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfSchedulerEntity"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SchedulerEntity" type="SchedulerEntity" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfSchedulerEntity", propOrder = { "schedulerEntity" })
public class ArrayOfSchedulerEntity {

	// Each entry marshals as a SchedulerEntity element in list order. An empty or null list
	// produces none.
	@XmlElement(name = "SchedulerEntity")
	protected List<SchedulerEntity> schedulerEntity;

	/**
	 * Gets the value of the schedulerEntity property.
	 *
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the schedulerEntity property.
	 *
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getSchedulerEntity().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>Objects of the following type(s) are allowed in the list {@link SchedulerEntity }
	 *
	 * @return
	 *     The value of the schedulerEntity property.
	 */
	public List<SchedulerEntity> getSchedulerEntity() {
		// The field is initialized on first access, so this getter never returns null.
		if (schedulerEntity == null) {
			schedulerEntity = new ArrayList<>();
		}
		// This is the live list, not a snapshot, so callers fill it by adding to this reference.
		return this.schedulerEntity;
	}

}
