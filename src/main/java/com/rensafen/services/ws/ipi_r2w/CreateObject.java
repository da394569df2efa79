package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreateObject complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CreateObject"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CreateObjectKey" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CreateObjectValue" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateObject", propOrder = { "createObjectKey", "createObjectValue" })
public class CreateObject {

	// The explicit names map to the capitalized XML elements. The field names alone would not
	// match the schema.
	@XmlElement(name = "CreateObjectKey", required = true)
	protected String createObjectKey;
	// This is required, like the key. Leaving it null omits the element, which the schema does not
	// allow.
	@XmlElement(name = "CreateObjectValue", required = true)
	protected String createObjectValue;

	/**
	 * Gets the value of the createObjectKey property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getCreateObjectKey() {
		// This returns null until it is set or parsed.
		return createObjectKey;
	}

	/**
	 * Sets the value of the createObjectKey property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setCreateObjectKey(String value) {
		this.createObjectKey = value;
	}

	/**
	 * Gets the value of the createObjectValue property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getCreateObjectValue() {
		return createObjectValue;
	}

	/**
	 * Sets the value of the createObjectValue property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setCreateObjectValue(String value) {
		// There is no check that a key was set too. Marshalling writes whichever of the two fields
		// are non-null.
		this.createObjectValue = value;
	}

}
