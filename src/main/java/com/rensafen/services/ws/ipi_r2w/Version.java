package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse for Version complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="Version">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="interfaceVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="productVersion" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="systemId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Version", propOrder = { "interfaceVersion", "productVersion", "systemId" })
public class Version {

    // All three elements are required and are marshalled in propOrder: interfaceVersion,
    // productVersion, systemId.
    @XmlElement(required = true)
    protected String interfaceVersion;
    // Kept as free text, not parsed as a version number.
    @XmlElement(required = true)
    protected String productVersion;
    // A null value here still marshals, but it breaks the schema.
    @XmlElement(required = true)
    protected String systemId;

    /**
     * Ruft den Wert der interfaceVersion-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getInterfaceVersion() {
        // Null when the element was absent.
        return interfaceVersion;
    }

    /**
     * Legt den Wert der interfaceVersion-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setInterfaceVersion(String value) {
        this.interfaceVersion = value;
    }

    /**
     * Ruft den Wert der productVersion-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getProductVersion() {
        // An opaque string; compare versions as text only.
        return productVersion;
    }

    /**
     * Legt den Wert der productVersion-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setProductVersion(String value) {
        this.productVersion = value;
    }

    /**
     * Ruft den Wert der systemId-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSystemId() {
        // Null when the element was absent.
        return systemId;
    }

    /**
     * Legt den Wert der systemId-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setSystemId(String value) {
        this.systemId = value;
    }

}
