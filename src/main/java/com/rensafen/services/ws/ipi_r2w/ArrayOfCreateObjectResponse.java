package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfCreateObjectResponse complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfCreateObjectResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CreateObjectResponse" type="CreateObjectResponse" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfCreateObjectResponse", propOrder = { "createObjectResponse" })
public class ArrayOfCreateObjectResponse {

	// Each list entry becomes one repeated CreateObjectResponse element with no wrapping element.
	// An empty list and a null field both marshal to no child elements at all.
	@XmlElement(name = "CreateObjectResponse")
	protected List<CreateObjectResponse> createObjectResponse;

	/**
	 * Gets the value of the createObjectResponse property.
	 *
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the createObjectResponse property.
	 *
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getCreateObjectResponse().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>Objects of the following type(s) are allowed in the list {@link CreateObjectResponse }
	 *
	 * @return
	 *     The value of the createObjectResponse property.
	 */
	public List<CreateObjectResponse> getCreateObjectResponse() {
		// The field is left null until first access, because unmarshalling sets it only when at
		// least one element is present.
		if (createObjectResponse == null) {
			createObjectResponse = new ArrayList<>();
		}
		// This returns the live list, so callers add to it directly; replacing the field is not
		// possible from outside the package.
		return this.createObjectResponse;
	}

}
