package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply wrapper whose element is literally named "return". The field is _return because "return"
 * is a Java keyword.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "_return"
})
@XmlRootElement(name = "getJobParameterLOVResponse")
public class GetJobParameterLOVResponse {

    // The name attribute maps the keyword-safe field back to the "return" element, so removing it
    // would change the expected XML name.
    @XmlElement(name = "return", required = true)
    protected LOVCollection _return;

    /**
     * Gets the value of the return property.
     * 
     * @return
     *     possible object is
     *     {@link LOVCollection }
     *     
     */
    public LOVCollection getReturn() {
        return _return;
    }

    /**
     * Sets the value of the return property.
     * 
     * @param value
     *     allowed object is
     *     {@link LOVCollection }
     *     
     */
    public void setReturn(LOVCollection value) {
        this._return = value;
    }

}
