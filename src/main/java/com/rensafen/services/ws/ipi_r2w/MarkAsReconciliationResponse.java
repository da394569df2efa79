package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse f√ºr anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="response" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "response" })
@XmlRootElement(name = "markAsReconciliationResponse")
public class MarkAsReconciliationResponse {

    // Required only in the schema: JAXB still unmarshals a message without this element and leaves
    // the field null, so callers must check getResponse for null.
    @XmlElement(required = true)
    protected String response;

    /**
     * Ruft den Wert der response-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getResponse() {
        // Returns the raw reply text unchanged; null when the element was absent.
        return response;
    }

    /**
     * Legt den Wert der response-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setResponse(String value) {
        // No validation; a null value makes the marshalled message break the required element
        // rule.
        this.response = value;
    }

}
