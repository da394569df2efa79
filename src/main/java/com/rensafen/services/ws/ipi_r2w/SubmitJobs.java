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
 *         &lt;element name="parentJobId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="submitXMLs" type="{scheduler-r2w.rensafen.com}arrayOfString"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "parentJobId", "submitXMLs" })
@XmlRootElement(name = "submitJobs")
public class SubmitJobs {

    // Both elements are required, and parentJobId is marshalled before submitXMLs.
    @XmlElement(required = true)
    protected String parentJobId;
    // The list holds XML documents as strings; they are escaped as text and are not embedded as
    // child elements.
    @XmlElement(required = true)
    protected ArrayOfString submitXMLs;

    /**
     * Ruft den Wert der parentJobId-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getParentJobId() {
        // Null when the element was missing.
        return parentJobId;
    }

    /**
     * Legt den Wert der parentJobId-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setParentJobId(String value) {
        this.parentJobId = value;
    }

    /**
     * Ruft den Wert der submitXMLs-Eigenschaft ab.
     * 
     * @return possible object is {@link ArrayOfString }
     * 
     */
    public ArrayOfString getSubmitXMLs() {
        // Returns the held reference, so changes to it show up in this object.
        return submitXMLs;
    }

    /**
     * Legt den Wert der submitXMLs-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link ArrayOfString }
     * 
     */
    public void setSubmitXMLs(ArrayOfString value) {
        this.submitXMLs = value;
    }

}
