package com.rensafen.services.ws.soap.publication;

import com.rensafen.services.ws.dto.publication.PublicationProfiles;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for retrievePublicationProfileResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="retrievePublicationProfileResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://publication.soap.ws.services.rensafen.com}publicationProfiles"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "retrievePublicationProfileResponse", propOrder = {
    "publicationProfiles"
})
public class RetrievePublicationProfileResponse {

    // The publication profiles element is required by the schema. If a message lacks it, JAXB
    // leaves the field null and does not fail.
    @XmlElement(required = true)
    protected PublicationProfiles publicationProfiles;

    /**
     * Gets the value of the publicationProfiles property.
     * 
     * @return
     *     possible object is
     *     {@link PublicationProfiles }
     *     
     */
    public PublicationProfiles getPublicationProfiles() {
        // This returns the held object, so changes to it change this response.
        return publicationProfiles;
    }

    /**
     * Sets the value of the publicationProfiles property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublicationProfiles }
     *     
     */
    public void setPublicationProfiles(PublicationProfiles value) {
        this.publicationProfiles = value;
    }

}
