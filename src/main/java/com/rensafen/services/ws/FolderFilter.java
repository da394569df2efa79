package com.rensafen.services.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for folderFilter complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folderFilter")
public class FolderFilter {

    /**
     * Both fields map to XML attributes, not elements, so the schema order does not apply to them.
     */
    @XmlAttribute(name = "filter")
    protected String filter;
    @XmlAttribute(name = "contentaccess")
    protected String contentaccess;

    /**
     * Gets the value of the filter property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFilter() {
        // An absent attribute reads as "all", but the field itself stays null. The getter shows
        // the default without the default ever being written back out on marshalling.
        if (filter == null) {
            return "all";
        } else {
            return filter;
        }
    }

    /**
     * Sets the value of the filter property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFilter(String value) {
        this.filter = value;
    }

    /**
     * Gets the value of the contentaccess property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContentaccess() {
        // An absent attribute reads as "implicit". As with filter, the default lives only in the
        // getter and the field stays null.
        if (contentaccess == null) {
            return "implicit";
        } else {
            return contentaccess;
        }
    }

    /**
     * Sets the value of the contentaccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContentaccess(String value) {
        this.contentaccess = value;
    }

}
