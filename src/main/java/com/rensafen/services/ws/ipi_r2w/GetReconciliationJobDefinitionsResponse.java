package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply wrapper for getReconciliationJobDefinitions, returning one required
 * SchedulerEntityCollection.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getReconciliationJobDefinitionsReturn"
})
@XmlRootElement(name = "getReconciliationJobDefinitionsResponse")
public class GetReconciliationJobDefinitionsResponse {

    // Required by the schema, but the field may still be null after unmarshalling a reply that
    // lacks the element.
    @XmlElement(required = true)
    protected SchedulerEntityCollection getReconciliationJobDefinitionsReturn;

    /**
     * Gets the value of the getReconciliationJobDefinitionsReturn property.
     * 
     * @return
     *     possible object is
     *     {@link SchedulerEntityCollection }
     *     
     */
    public SchedulerEntityCollection getGetReconciliationJobDefinitionsReturn() {
        return getReconciliationJobDefinitionsReturn;
    }

    /**
     * Sets the value of the getReconciliationJobDefinitionsReturn property.
     * 
     * @param value
     *     allowed object is
     *     {@link SchedulerEntityCollection }
     *     
     */
    public void setGetReconciliationJobDefinitionsReturn(SchedulerEntityCollection value) {
        this.getReconciliationJobDefinitionsReturn = value;
    }

}
