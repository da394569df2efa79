package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="createObjectsReturn" type="ArrayOfCreateObjectResponse"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "createObjectsReturn" })
@XmlRootElement(name = "createObjectsResponse")
public class CreateObjectsResponse {

	// The element name comes from the field name, createObjectsReturn. Renaming the field changes
	// the wire format.
	@XmlElement(required = true)
	protected ArrayOfCreateObjectResponse createObjectsReturn;

	/**
	 * Gets the value of the createObjectsReturn property.
	 *
	 * @return
	 *     possible object is
	 *     {@link ArrayOfCreateObjectResponse }
	 */
	public ArrayOfCreateObjectResponse getCreateObjectsReturn() {
		// This returns null if the element was absent. Callers should check it before calling
		// getCreateObjectResponse on the result.
		return createObjectsReturn;
	}

	/**
	 * Sets the value of the createObjectsReturn property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link ArrayOfCreateObjectResponse }
	 */
	public void setCreateObjectsReturn(ArrayOfCreateObjectResponse value) {
		// This stores the given wrapper as is. A null value omits the required element from the
		// output.
		this.createObjectsReturn = value;
	}

}
