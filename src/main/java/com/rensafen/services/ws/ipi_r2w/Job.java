package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named complex type Job. Its seven elements must appear in this propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Job", propOrder = {
    "status",
    "state",
    "description",
    "jobParameters",
    "jobFields",
    "jobFiles",
    "jobData"
})
public class Job {

    // Status and Description are required strings, while State is optional and may be null.
    @XmlElement(name = "Status", required = true)
    protected String status;
    @XmlElement(name = "State")
    protected String state;
    @XmlElement(name = "Description", required = true)
    protected String description;
    // JobParameters is the only optional collection. The other three array wrappers are marked
    // required.
    @XmlElement(name = "JobParameters")
    protected ArrayOfJobParameterValue jobParameters;
    // Required. An empty ArrayOfJobFieldValue still produces an element, whereas null omits it.
    @XmlElement(name = "JobFields", required = true)
    protected ArrayOfJobFieldValue jobFields;
    @XmlElement(name = "JobFiles", required = true)
    protected ArrayOfJobFile jobFiles;
    @XmlElement(name = "JobData", required = true)
    protected ArrayOfJobDatum jobData;

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the jobParameters property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfJobParameterValue }
     *     
     */
    public ArrayOfJobParameterValue getJobParameters() {
        return jobParameters;
    }

    /**
     * Sets the value of the jobParameters property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfJobParameterValue }
     *     
     */
    public void setJobParameters(ArrayOfJobParameterValue value) {
        this.jobParameters = value;
    }

    /**
     * Gets the value of the jobFields property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfJobFieldValue }
     *     
     */
    public ArrayOfJobFieldValue getJobFields() {
        return jobFields;
    }

    /**
     * Sets the value of the jobFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfJobFieldValue }
     *     
     */
    public void setJobFields(ArrayOfJobFieldValue value) {
        this.jobFields = value;
    }

    /**
     * Gets the value of the jobFiles property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfJobFile }
     *     
     */
    public ArrayOfJobFile getJobFiles() {
        return jobFiles;
    }

    /**
     * Sets the value of the jobFiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfJobFile }
     *     
     */
    public void setJobFiles(ArrayOfJobFile value) {
        this.jobFiles = value;
    }

    /**
     * Gets the value of the jobData property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfJobDatum }
     *     
     */
    public ArrayOfJobDatum getJobData() {
        return jobData;
    }

    /**
     * Sets the value of the jobData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfJobDatum }
     *     
     */
    public void setJobData(ArrayOfJobDatum value) {
        this.jobData = value;
    }

}
