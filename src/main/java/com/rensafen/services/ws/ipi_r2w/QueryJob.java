package com.rensafen.services.ws.ipi_r2w;

import java.math.BigInteger;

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
 *         &lt;element name="JobId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="JobFields" type="{scheduler-r2w.rensafen.com}arrayOfJobField" minOccurs="0"/>
 *         &lt;element name="JobFiles" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" default="false"/>
 *         &lt;element name="JobData" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0" default="false"/>
 *         &lt;element name="WaitForFinal" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0" default="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "jobId", "jobFields", "jobFiles", "jobData", "waitForFinal" })
@XmlRootElement(name = "queryJob")
public class QueryJob {

    // JobId is the only required element; all the others have minOccurs 0.
    @XmlElement(name = "JobId", required = true)
    protected String jobId;
    // Null means the element is left out entirely, which is not the same as sending an empty list.
    @XmlElement(name = "JobFields")
    protected ArrayOfJobField jobFields;
    // defaultValue applies only when an empty element is unmarshalled; the getter still returns
    // null when the element is absent, not false.
    @XmlElement(name = "JobFiles", defaultValue = "false")
    protected Boolean jobFiles;
    // Same as JobFiles: a null Boolean is not automatically false.
    @XmlElement(name = "JobData", defaultValue = "false")
    protected Boolean jobData;
    // BigInteger has no range limit; a default of 0 is filled in only for an empty element, so an
    // absent element leaves this null.
    @XmlElement(name = "WaitForFinal", defaultValue = "0")
    protected BigInteger waitForFinal;

    /**
     * Ruft den Wert der jobId-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getJobId() {
        return jobId;
    }

    /**
     * Legt den Wert der jobId-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setJobId(String value) {
        this.jobId = value;
    }

    /**
     * Ruft den Wert der jobFields-Eigenschaft ab.
     * 
     * @return possible object is {@link ArrayOfJobField }
     * 
     */
    public ArrayOfJobField getJobFields() {
        return jobFields;
    }

    /**
     * Legt den Wert der jobFields-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link ArrayOfJobField }
     * 
     */
    public void setJobFields(ArrayOfJobField value) {
        this.jobFields = value;
    }

    /**
     * Ruft den Wert der jobFiles-Eigenschaft ab.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isJobFiles() {
        // The getter is named "is" but returns a Boolean wrapper, so unboxing a null value throws
        // NullPointerException.
        return jobFiles;
    }

    /**
     * Legt den Wert der jobFiles-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link Boolean }
     * 
     */
    public void setJobFiles(Boolean value) {
        this.jobFiles = value;
    }

    /**
     * Ruft den Wert der jobData-Eigenschaft ab.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isJobData() {
        // Same as isJobFiles: check for null before unboxing.
        return jobData;
    }

    /**
     * Legt den Wert der jobData-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link Boolean }
     * 
     */
    public void setJobData(Boolean value) {
        this.jobData = value;
    }

    /**
     * Ruft den Wert der waitForFinal-Eigenschaft ab.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getWaitForFinal() {
        // Null unless the element was present, so callers must supply 0 themselves.
        return waitForFinal;
    }

    /**
     * Legt den Wert der waitForFinal-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link BigInteger }
     * 
     */
    public void setWaitForFinal(BigInteger value) {
        this.waitForFinal = value;
    }

}
