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
 *         &lt;element name="tokenUsernameEncryption" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="tokenUsernameEncrypted" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tokenUsernameEncryption", "tokenUsernameEncrypted" })
@XmlRootElement(name = "checkTokenResponse")
public class CheckTokenResponse {

	// The element names come from the field names, because there is no name attribute on these
	// annotations. Renaming a field changes the XML it reads and writes.
	@XmlElement(required = true)
	protected String tokenUsernameEncryption;
	// This is required in the schema, but nothing here prevents it from being null. A missing
	// element leaves the field null after parsing.
	@XmlElement(required = true)
	protected String tokenUsernameEncrypted;

	/**
	 * Gets the value of the tokenUsernameEncryption property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getTokenUsernameEncryption() {
		// This returns the raw string as received, with no conversion or checking applied here.
		return tokenUsernameEncryption;
	}

	/**
	 * Sets the value of the tokenUsernameEncryption property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setTokenUsernameEncryption(String value) {
		this.tokenUsernameEncryption = value;
	}

	/**
	 * Gets the value of the tokenUsernameEncrypted property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 */
	public String getTokenUsernameEncrypted() {
		// This is the value exactly as unmarshalled, and it is null if the element was absent.
		return tokenUsernameEncrypted;
	}

	/**
	 * Sets the value of the tokenUsernameEncrypted property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 */
	public void setTokenUsernameEncrypted(String value) {
		// The value is stored without copying or checking, so the last setter call wins.
		this.tokenUsernameEncrypted = value;
	}

}
