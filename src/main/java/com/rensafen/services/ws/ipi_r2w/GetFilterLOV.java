package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="filterBusinessKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="query" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="startAt" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="maxSize" type="{http://www.w3.org/2001/XMLSchema}long" minOccurs="0"/>
 *         &lt;element name="extraFields" type="{scheduler-r2w.rensafen.com}ArrayOfString"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "filterBusinessKey",
    "query",
    "startAt",
    "maxSize",
    "extraFields"
})
@XmlRootElement(name = "getFilterLOV")
public class GetFilterLOV {

    // Field order must match propOrder and the schema sequence, because JAXB writes the elements
    // in this order.
    @XmlElement(required = true)
    protected String filterBusinessKey;
    @XmlElement(required = true)
    protected String query;
    // startAt and maxSize are the only optional elements here (minOccurs 0); as boxed Longs, null
    // means the element is left out, not that it is zero.
    protected Long startAt;
    protected Long maxSize;
    // extraFields is required, so send an ArrayOfString even when no extra fields are wanted; the
    // shown code never creates one for the caller.
    @XmlElement(required = true)
    protected ArrayOfString extraFields;

    /**
     * Gets the value of the filterBusinessKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilterBusinessKey() {
        return filterBusinessKey;
    }

    /**
     * Sets the value of the filterBusinessKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilterBusinessKey(String value) {
        // The setter stores the value as given, without checks, so a null reaches the wire despite
        // required = true.
        this.filterBusinessKey = value;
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

    /**
     * Gets the value of the extraFields property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfString }
     *     
     */
    public ArrayOfString getExtraFields() {
        return extraFields;
    }

    /**
     * Sets the value of the extraFields property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfString }
     *     
     */
    public void setExtraFields(ArrayOfString value) {
        this.extraFields = value;
    }

}
