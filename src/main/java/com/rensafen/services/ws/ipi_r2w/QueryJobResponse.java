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
 *         &lt;element name="Job" type="{scheduler-r2w.rensafen.com}job"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "job" })
@XmlRootElement(name = "queryJobResponse")
public class QueryJobResponse {

    // Job has to be set before marshalling, because the schema requires it.
    @XmlElement(name = "Job", required = true)
    protected Job job;

    /**
     * Ruft den Wert der job-Eigenschaft ab.
     * 
     * @return possible object is {@link Job }
     * 
     */
    public Job getJob() {
        // Null if the reply had no Job element.
        return job;
    }

    /**
     * Legt den Wert der job-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link Job }
     * 
     */
    public void setJob(Job value) {
        // Stores the reference; the Job object is not copied.
        this.job = value;
    }

}
