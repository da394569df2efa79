package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper for the getFilterList reply, carrying a single required FilterList element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getFilterListReturn"
})
@XmlRootElement(name = "getFilterListResponse")
public class GetFilterListResponse {

    // Required by the schema, but callers should still null-check after unmarshalling a reply that
    // lacks the element.
    @XmlElement(required = true)
    protected FilterList getFilterListReturn;

    /**
     * Gets the value of the getFilterListReturn property.
     * 
     * @return
     *     possible object is
     *     {@link FilterList }
     *     
     */
    public FilterList getGetFilterListReturn() {
        return getFilterListReturn;
    }

    /**
     * Sets the value of the getFilterListReturn property.
     * 
     * @param value
     *     allowed object is
     *     {@link FilterList }
     *     
     */
    public void setGetFilterListReturn(FilterList value) {
        this.getFilterListReturn = value;
    }

}
