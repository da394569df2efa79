package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper for markAsReconciliation. Neither of its elements is marked required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rpsId",
    "rpsURL"
})
@XmlRootElement(name = "markAsReconciliation")
public class MarkAsReconciliation {

    // Both strings are optional. A null value omits its element from the request.
    protected String rpsId;
    protected String rpsURL;

    /**
     * Gets the value of the rpsId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRpsId() {
        return rpsId;
    }

    /**
     * Sets the value of the rpsId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRpsId(String value) {
        this.rpsId = value;
    }

    /**
     * Gets the value of the rpsURL property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRpsURL() {
        return rpsURL;
    }

    /**
     * Sets the value of the rpsURL property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRpsURL(String value) {
        this.rpsURL = value;
    }

}
