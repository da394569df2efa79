package com.rensafen.services.ws.soap.publication;

import com.rensafen.services.ws.Client;
import com.rensafen.services.ws.IdAttribute;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for retrieveFolderDetailRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="retrieveFolderDetailRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://publication.soap.ws.services.rensafen.com}client"/>
 *         &lt;element ref="{http://publication.soap.ws.services.rensafen.com}id"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "retrieveFolderDetailRequest", propOrder = {
    "client",
    "id"
})
public class RetrieveFolderDetailRequest {

    // required=true goes into the generated schema. JAXB does not reject a null client when
    // marshalling.
    @XmlElement(required = true)
    protected Client client;
    // The id names the folder whose detail is asked for. Like client, it is required by schema but
    // not checked in Java.
    @XmlElement(required = true)
    protected IdAttribute id;

    /**
     * Gets the value of the client property.
     * 
     * @return
     *     possible object is
     *     {@link Client }
     *     
     */
    public Client getClient() {
        // This is null until it is set or read from a message that holds it.
        return client;
    }

    /**
     * Sets the value of the client property.
     * 
     * @param value
     *     allowed object is
     *     {@link Client }
     *     
     */
    public void setClient(Client value) {
        this.client = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link IdAttribute }
     *     
     */
    public IdAttribute getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdAttribute }
     *     
     */
    public void setId(IdAttribute value) {
        this.id = value;
    }

}
