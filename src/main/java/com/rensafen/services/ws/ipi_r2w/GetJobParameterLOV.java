package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper for getJobParameterLOV. The five elements are marshalled in this propOrder
 * sequence, so the field order here does not control the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "submitXML",
    "jobParameterName",
    "query",
    "startAt",
    "maxSize"
})
@XmlRootElement(name = "getJobParameterLOV")
public class GetJobParameterLOV {

    // The first three elements are required strings. submitXML carries XML as plain text, so it is
    // escaped as character data when marshalled, not embedded as child elements.
    @XmlElement(required = true)
    protected String submitXML;
    @XmlElement(required = true)
    protected String jobParameterName;
    @XmlElement(required = true)
    protected String query;
    // startAt and maxSize are boxed Long values without a required flag. Leaving either null omits
    // the element, so the request can go out without paging bounds.
    protected Long startAt;
    // A null maxSize is distinct from zero. Zero is sent as an element with value 0, while null
    // sends nothing.
    protected Long maxSize;

    /**
     * Gets the value of the submitXML property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubmitXML() {
        return submitXML;
    }

    /**
     * Sets the value of the submitXML property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubmitXML(String value) {
        this.submitXML = value;
    }

    /**
     * Gets the value of the jobParameterName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJobParameterName() {
        return jobParameterName;
    }

    /**
     * Sets the value of the jobParameterName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJobParameterName(String value) {
        this.jobParameterName = value;
    }

    /**
     * Gets the value of the query property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getQuery() {
        return query;
    }

    /**
     * Sets the value of the query property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setQuery(String value) {
        this.query = value;
    }

    /**
     * Gets the value of the startAt property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getStartAt() {
        return startAt;
    }

    /**
     * Sets the value of the startAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setStartAt(Long value) {
        this.startAt = value;
    }

    /**
     * Gets the value of the maxSize property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getMaxSize() {
        return maxSize;
    }

    /**
     * Sets the value of the maxSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setMaxSize(Long value) {
        this.maxSize = value;
    }

}
