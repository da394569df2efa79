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
 *         &lt;element name="jobDefinitionBusinessKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "jobDefinitionBusinessKey" })
@XmlRootElement(name = "prepareJob")
public class PrepareJob {

    // Required by the schema, but the class never checks it; a null key is sent as a missing
    // element.
    @XmlElement(required = true)
    protected String jobDefinitionBusinessKey;

    /**
     * Ruft den Wert der jobDefinitionBusinessKey-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getJobDefinitionBusinessKey() {
        // Null when the element was missing from an unmarshalled message.
        return jobDefinitionBusinessKey;
    }

    /**
     * Legt den Wert der jobDefinitionBusinessKey-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setJobDefinitionBusinessKey(String value) {
        // Stored as given; no trimming or format check happens here.
        this.jobDefinitionBusinessKey = value;
    }

}
