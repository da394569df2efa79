package com.rensafen.services.ws.soap.publication;

import com.rensafen.services.ws.dto.publication.VersionStatusCodes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for retrieveVersionStatusCodesResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="retrieveVersionStatusCodesResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://publication.soap.ws.services.rensafen.com}versionStatusCodes"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "retrieveVersionStatusCodesResponse", propOrder = {
    "versionStatusCodes"
})
public class RetrieveVersionStatusCodesResponse {

    // The version status codes element is required by the schema. If it is absent when read, the
    // field stays null.
    @XmlElement(required = true)
    protected VersionStatusCodes versionStatusCodes;

    /**
     * Gets the value of the versionStatusCodes property.
     * 
     * @return
     *     possible object is
     *     {@link VersionStatusCodes }
     *     
     */
    public VersionStatusCodes getVersionStatusCodes() {
        // This returns the held object, so callers share it with this response.
        return versionStatusCodes;
    }

    /**
     * Sets the value of the versionStatusCodes property.
     * 
     * @param value
     *     allowed object is
     *     {@link VersionStatusCodes }
     *     
     */
    public void setVersionStatusCodes(VersionStatusCodes value) {
        this.versionStatusCodes = value;
    }

}
