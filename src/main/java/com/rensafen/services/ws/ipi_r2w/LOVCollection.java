package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List-of-values result. gridTitles gives the column headings and contents holds the rows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LOVCollection", propOrder = {
    "gridTitles",
    "contents"
})
public class LOVCollection {

    // Both elements are required, but nothing here checks that each row's column count matches the
    // number of titles.
    @XmlElement(required = true)
    protected ArrayOfString gridTitles;
    @XmlElement(required = true)
    protected ArrayOfLOVRow contents;

    /**
     * Gets the value of the gridTitles property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfString }
     *     
     */
    public ArrayOfString getGridTitles() {
        return gridTitles;
    }

    /**
     * Sets the value of the gridTitles property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfString }
     *     
     */
    public void setGridTitles(ArrayOfString value) {
        this.gridTitles = value;
    }

    /**
     * Gets the value of the contents property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfLOVRow }
     *     
     */
    public ArrayOfLOVRow getContents() {
        return contents;
    }

    /**
     * Sets the value of the contents property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfLOVRow }
     *     
     */
    public void setContents(ArrayOfLOVRow value) {
        this.contents = value;
    }

}
