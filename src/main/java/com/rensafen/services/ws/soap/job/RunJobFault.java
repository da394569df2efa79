package com.rensafen.services.ws.soap.job;

import com.rensafen.services.ws.RwFault;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "runJobFault" })
@XmlRootElement(name = "RunJobFault")
public class RunJobFault {

    // The Java field is named runJobFault, but the XML element is named RunJobFault, so it nests
    // inside a RunJobFault root element of the same name.
    @XmlElement(name = "RunJobFault", required = true)
    protected RwFault runJobFault;

    /**
     * Ruft den Wert der runJobFault-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link RwFault }
     *     
     */
    public RwFault getRunJobFault() {
        return runJobFault;
    }

    /**
     * Legt den Wert der runJobFault-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link RwFault }
     *     
     */
    public void setRunJobFault(final RwFault value) {
        this.runJobFault = value;
    }

}
