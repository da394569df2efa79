package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request wrapper for getFilterList. propOrder fixes the element order, objectType then
 * extraFields, so reordering the fields would change the XML sent on the wire.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "objectType",
    "extraFields"
})
@XmlRootElement(name = "getFilterList")
public class GetFilterList {

    // Both elements are required, so callers should set them before sending. A null here makes the
    // marshaller omit the element rather than fail.
    @XmlElement(required = true)
    protected String objectType;
    // Sent as the ArrayOfString wrapper type, not a bare list. An empty wrapper and a null field
    // produce different XML.
    @XmlElement(required = true)
    protected ArrayOfString extraFields;

    /**
     * Gets the value of the objectType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * Sets the value of the objectType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectType(String value) {
        this.objectType = value;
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
