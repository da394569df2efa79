package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper for the getFilterLOV reply. The one element is marked required, so a schema-validating
 * peer expects it present even though the Java field may be left null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getFilterLOVReturn"
})
@XmlRootElement(name = "getFilterLOVResponse")
public class GetFilterLOVResponse {

    // Required by the schema, but JAXB does not enforce it on unmarshal. A reply lacking the
    // element leaves this field null.
    @XmlElement(required = true)
    protected SchedulerEntityCollection getFilterLOVReturn;

    /**
     * Gets the value of the getFilterLOVReturn property.
     * 
     * @return
     *     possible object is
     *     {@link SchedulerEntityCollection }
     *     
     */
    public SchedulerEntityCollection getGetFilterLOVReturn() {
        return getFilterLOVReturn;
    }

    /**
     * Sets the value of the getFilterLOVReturn property.
     * 
     * @param value
     *     allowed object is
     *     {@link SchedulerEntityCollection }
     *     
     */
    public void setGetFilterLOVReturn(SchedulerEntityCollection value) {
        this.getFilterLOVReturn = value;
    }

}
