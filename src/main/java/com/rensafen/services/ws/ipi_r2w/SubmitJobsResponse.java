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
 *         &lt;element name="submitJobsReturn" type="{scheduler-r2w.rensafen.com}arrayOfString"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "submitJobsReturn" })
@XmlRootElement(name = "submitJobsResponse")
public class SubmitJobsResponse {

    // Required; the reply list is carried as an arrayOfString.
    @XmlElement(required = true)
    protected ArrayOfString submitJobsReturn;

    /**
     * Ruft den Wert der submitJobsReturn-Eigenschaft ab.
     * 
     * @return possible object is {@link ArrayOfString }
     * 
     */
    public ArrayOfString getSubmitJobsReturn() {
        // Null if the reply omitted the element; the list is not copied.
        return submitJobsReturn;
    }

    /**
     * Legt den Wert der submitJobsReturn-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link ArrayOfString }
     * 
     */
    public void setSubmitJobsReturn(ArrayOfString value) {
        // Stores the reference.
        this.submitJobsReturn = value;
    }

}
