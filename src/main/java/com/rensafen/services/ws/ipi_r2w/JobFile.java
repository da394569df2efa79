package com.rensafen.services.ws.ipi_r2w;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named complex type JobFile. All nine elements are required and are marshalled in this propOrder
 * sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobFile", propOrder = {
    "name",
    "fileName",
    "url",
    "type",
    "order",
    "size",
    "format",
    "mimeType",
    "lastModificationDTZ"
})
public class JobFile {

    // Name and FileName are kept as separate elements, and the code sets no relation between them.
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "FileName", required = true)
    protected String fileName;
    // The element name is uppercase "URL", matching the getter name getURL.
    @XmlElement(name = "URL", required = true)
    protected String url;
    @XmlElement(name = "Type", required = true)
    protected String type;
    // Order and Size use BigInteger, so values beyond the long range are kept without overflow.
    @XmlElement(name = "Order", required = true)
    protected BigInteger order;
    // Size is unbounded, so converting it with longValue() would silently truncate a value larger
    // than Long.MAX_VALUE.
    @XmlElement(name = "Size", required = true)
    protected BigInteger size;
    @XmlElement(name = "Format", required = true)
    protected String format;
    @XmlElement(name = "MimeType", required = true)
    protected String mimeType;
    // The timestamp is kept as an unparsed string. No date type or time-zone handling is applied
    // here.
    @XmlElement(name = "LastModificationDTZ", required = true)
    protected String lastModificationDTZ;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the fileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Gets the value of the url property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getURL() {
        return url;
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setURL(String value) {
        this.url = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the order property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setOrder(BigInteger value) {
        this.order = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

    /**
     * Gets the value of the format property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormat() {
        return format;
    }

    /**
     * Sets the value of the format property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormat(String value) {
        this.format = value;
    }

    /**
     * Gets the value of the mimeType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Sets the value of the mimeType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMimeType(String value) {
        this.mimeType = value;
    }

    /**
     * Gets the value of the lastModificationDTZ property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastModificationDTZ() {
        return lastModificationDTZ;
    }

    /**
     * Sets the value of the lastModificationDTZ property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastModificationDTZ(String value) {
        this.lastModificationDTZ = value;
    }

}
