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
 *         &lt;element name="checkTokenType" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="checkTokenData" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "checkTokenType", "checkTokenData" })
@XmlRootElement(name = "checkToken")
public class CheckToken {

	// Both fields are required by the schema, but setting one to null here simply drops that
	// element unless validation is applied.
	@XmlElement(required = true)
	protected String checkTokenType;
	// The order in propOrder places checkTokenData after checkTokenType. Swapping the fields
	// without updating propOrder would not change the output order.
	@XmlElement(required = true)
	protected String checkTokenData;

	/**
	 * Gets the value of the checkTokenType property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getCheckTokenType() {
		// This returns null when checkTokenType was never set or was absent from the parsed
		// message.
		return checkTokenType;
	}

	/**
	 * Sets the value of the checkTokenType property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setCheckTokenType(String value) {
		this.checkTokenType = value;
	}

	/**
	 * Gets the value of the checkTokenData property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getCheckTokenData() {
		return checkTokenData;
	}

	/**
	 * Sets the value of the checkTokenData property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setCheckTokenData(String value) {
		// The value is stored as given, so an empty string and null produce different XML: an
		// empty element versus no element.
		this.checkTokenData = value;
	}

}
