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
@XmlRootElement(name = "prepareJobResponse")
public class PrepareJobResponse {

    // The element name "response" is the same as in MarkAsReconciliationResponse; only the root
    // element name tells the two apart.
    @XmlElement(required = true)
    protected String response;

    /**
     * Ruft den Wert der response-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getResponse() {
        // Null if the reply omitted the required element.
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
        // Stored as given, with no validation.
        this.response = value;
    }

}
