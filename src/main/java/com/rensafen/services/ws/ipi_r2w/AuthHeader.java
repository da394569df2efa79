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
 *         &lt;element name="tokenType" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="tokenData" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="locale" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tokenType", "tokenData", "locale" })
@XmlRootElement(name = "AuthHeader")
public class AuthHeader {

	// A required element with a null value is not rejected by this class. Enforcement depends on
	// schema validation, if it is enabled when marshalling.
	@XmlElement(required = true)
	protected String tokenType;
	// tokenData must appear after tokenType in the output, because propOrder fixes the sequence
	// that the schema requires.
	@XmlElement(required = true)
	protected String tokenData;
	// locale carries no required flag, so a null value omits the element entirely, matching the
	// schema's minOccurs of 0.
	protected String locale;

	/**
	 * Gets the value of the tokenType property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getTokenType() {
		// This returns whatever was set or unmarshalled, which may be null if the element was
		// missing and validation was off.
		return tokenType;
	}

	/**
	 * Sets the value of the tokenType property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setTokenType(String value) {
		this.tokenType = value;
	}

	/**
	 * Gets the value of the tokenData property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getTokenData() {
		return tokenData;
	}

	/**
	 * Sets the value of the tokenData property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setTokenData(String value) {
		// The value is stored as given, with no trimming or null check. An empty string still
		// marshals as an empty element.
		this.tokenData = value;
	}

	/**
	 * Gets the value of the locale property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * Sets the value of the locale property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setLocale(String value) {
		this.locale = value;
	}

}
