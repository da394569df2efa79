package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreateObjectResponse complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CreateObjectResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CreateObjectKey" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="CreateObjectOK" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="CreateObjectMessageTrace" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="CreateObjectStackTrace" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateObjectResponse", propOrder = { "createObjectKey", "createObjectOK", "createObjectMessageTrace",
		"createObjectStackTrace" })
public class CreateObjectResponse {

	// createObjectKey is the only required element. The other three may be null and are then
	// omitted from the output.
	@XmlElement(name = "CreateObjectKey", required = true)
	protected String createObjectKey;
	// The success flag is a string rather than a boolean, so any text, including an empty string,
	// is kept exactly as received.
	@XmlElement(name = "CreateObjectOK")
	protected String createObjectOK;
	// This is optional. It stays null when the response carries no CreateObjectMessageTrace
	// element.
	@XmlElement(name = "CreateObjectMessageTrace")
	protected String createObjectMessageTrace;
	// This is optional, and it is the last element in propOrder, so it is always written after the
	// message trace.
	@XmlElement(name = "CreateObjectStackTrace")
	protected String createObjectStackTrace;

	/**
	 * Gets the value of the createObjectKey property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getCreateObjectKey() {
		// This returns the key exactly as parsed. It is null only if the required element was
		// missing and validation was off.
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
	 * Gets the value of the createObjectOK property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getCreateObjectOK() {
		// This returns null when CreateObjectOK was absent, which is different from an empty
		// string.
		return createObjectOK;
	}

	/**
	 * Sets the value of the createObjectOK property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setCreateObjectOK(String value) {
		this.createObjectOK = value;
	}

	/**
	 * Gets the value of the createObjectMessageTrace property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getCreateObjectMessageTrace() {
		// This returns null when no message trace was sent.
		return createObjectMessageTrace;
	}

	/**
	 * Sets the value of the createObjectMessageTrace property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setCreateObjectMessageTrace(String value) {
		this.createObjectMessageTrace = value;
	}

	/**
	 * Gets the value of the createObjectStackTrace property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getCreateObjectStackTrace() {
		// This returns null when no stack trace was sent.
		return createObjectStackTrace;
	}

	/**
	 * Sets the value of the createObjectStackTrace property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setCreateObjectStackTrace(String value) {
		this.createObjectStackTrace = value;
	}

}
