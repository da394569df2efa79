package com.rensafen.services.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for rwCredentials complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="rwCredentials"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="tokenType" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="tokenData" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="catalog" type="{http://ws.services.rensafen.com}rwCatalog" minOccurs="0"/&gt;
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
@XmlType(name = "rwCredentials", propOrder = {
    "tokenType",
    "tokenData",
    "catalog",
    "locale"
})
public class RwCredentials {

    // tokenType and tokenData are required by the schema. JAXB does not stop them being null at
    // runtime, so callers must set both before sending.
    @XmlElement(required = true)
    protected String tokenType;
    @XmlElement(required = true)
    protected String tokenData;
    // catalog and locale are optional, with minOccurs 0. Null means the element is left out of the
    // XML.
    protected RwCatalog catalog;
    protected String locale;

    /**
     * Gets the value of the tokenType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTokenType() {
        // Returns whatever was set, with no default applied. A null here means the credential is
        // incomplete under the schema.
        return tokenType;
    }

    /**
     * Sets the value of the tokenType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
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
     *     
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
     *     
     */
    public void setTokenData(String value) {
        this.tokenData = value;
    }

    /**
     * Gets the value of the catalog property.
     * 
     * @return
     *     possible object is
     *     {@link RwCatalog }
     *     
     */
    public RwCatalog getCatalog() {
        // May be null, because catalog is optional.
        return catalog;
    }

    /**
     * Sets the value of the catalog property.
     * 
     * @param value
     *     allowed object is
     *     {@link RwCatalog }
     *     
     */
    public void setCatalog(RwCatalog value) {
        this.catalog = value;
    }

    /**
     * Gets the value of the locale property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocale() {
        // May be null. No default locale is substituted here.
        return locale;
    }

    /**
     * Sets the value of the locale property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocale(String value) {
        this.locale = value;
    }

}
