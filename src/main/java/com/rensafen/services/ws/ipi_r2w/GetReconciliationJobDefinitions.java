package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper for getReconciliationJobDefinitions. None of its elements is marked required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "username",
    "startAt",
    "maxSize",
    "extraFields"
})
@XmlRootElement(name = "getReconciliationJobDefinitions")
public class GetReconciliationJobDefinitions {

    // Optional. A null username omits the element entirely.
    protected String username;
    // JAXBElement is used so that three cases stay distinct: an absent element when the field is
    // null, a present but nil element, and a present element with a value. A plain Long could not
    // tell an absent element from a nil one.
    @XmlElementRef(name = "startAt", namespace = "scheduler-r2w.rensafen.com", type = JAXBElement.class, required = false)
    protected JAXBElement<Long> startAt;
    // This reference names the "scheduler-r2w.rensafen.com" namespace, so a JAXBElement built for
    // it must use the same QName or it will not match the declared element.
    @XmlElementRef(name = "maxSize", namespace = "scheduler-r2w.rensafen.com", type = JAXBElement.class, required = false)
    protected JAXBElement<Long> maxSize;
    // Optional. Leaving it null omits the element, while an empty ArrayOfString sends an empty
    // wrapper.
    protected ArrayOfString extraFields;

    /**
     * Gets the value of the username property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the startAt property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Long }{@code >}
     *     
     */
    public JAXBElement<Long> getStartAt() {
        return startAt;
    }

    /**
     * Sets the value of the startAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Long }{@code >}
     *     
     */
    public void setStartAt(JAXBElement<Long> value) {
        this.startAt = value;
    }

    /**
     * Gets the value of the maxSize property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Long }{@code >}
     *     
     */
    public JAXBElement<Long> getMaxSize() {
        return maxSize;
    }

    /**
     * Sets the value of the maxSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Long }{@code >}
     *     
     */
    public void setMaxSize(JAXBElement<Long> value) {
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
