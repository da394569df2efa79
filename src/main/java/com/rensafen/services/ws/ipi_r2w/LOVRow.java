package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A single LOV entry. Value is the selectable value and Columns holds its display cells.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LOVRow", propOrder = {
    "value",
    "columns"
})
public class LOVRow {

    // Value and Columns are each required, and Value is written before Columns.
    @XmlElement(name = "Value", required = true)
    protected String value;
    @XmlElement(name = "Columns", required = true)
    protected ArrayOfString columns;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the columns property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfString }
     *     
     */
    public ArrayOfString getColumns() {
        return columns;
    }

    /**
     * Sets the value of the columns property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfString }
     *     
     */
    public void setColumns(ArrayOfString value) {
        this.columns = value;
    }

}
