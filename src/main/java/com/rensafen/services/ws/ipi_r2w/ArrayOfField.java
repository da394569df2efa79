package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfField complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ArrayOfField"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Field" type="{scheduler-r2w.rensafen.com}Field" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfField", propOrder = { "field" })
public class ArrayOfField {

    // This stays null until first read. A null list and an empty list both marshal to no Field
    // elements.
    @XmlElement(name = "Field")
    protected List<Field> field;

    /**
     * Gets the value of the field property.
     *
     * <p>The live list is returned, not a snapshot; callers add items to it.
     */
    public List<Field> getField() {
        // The list is created on the first call so callers can add to it without a null check.
        // With no setter, this list is the only way to fill the property.
        if (field == null) {
            field = new ArrayList<>();
        }
        return this.field;
    }

}
