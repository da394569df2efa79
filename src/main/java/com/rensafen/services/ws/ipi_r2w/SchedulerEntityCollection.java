package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse for SchedulerEntityCollection complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="SchedulerEntityCollection">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExtraFields" type="{scheduler-r2w.rensafen.com}arrayOfField" minOccurs="0"/>
 *         &lt;element name="SchedulerEntities" type="{scheduler-r2w.rensafen.com}arrayOfSchedulerEntity"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SchedulerEntityCollection", propOrder = { "extraFields", "schedulerEntities" })
public class SchedulerEntityCollection {

    // Optional; null means the element is omitted when marshalling.
    @XmlElement(name = "ExtraFields")
    protected ArrayOfField extraFields;
    // Required element; marshalling with null leaves it out, which breaks the schema.
    @XmlElement(name = "SchedulerEntities", required = true)
    protected ArrayOfSchedulerEntity schedulerEntities;

    /**
     * Ruft den Wert der extraFields-Eigenschaft ab.
     * 
     * @return possible object is {@link ArrayOfField }
     * 
     */
    public ArrayOfField getExtraFields() {
        // Null when the message had no ExtraFields element.
        return extraFields;
    }

    /**
     * Legt den Wert der extraFields-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link ArrayOfField }
     * 
     */
    public void setExtraFields(ArrayOfField value) {
        this.extraFields = value;
    }

    /**
     * Ruft den Wert der schedulerEntities-Eigenschaft ab.
     * 
     * @return possible object is {@link ArrayOfSchedulerEntity }
     * 
     */
    public ArrayOfSchedulerEntity getSchedulerEntities() {
        // Null if the required element was missing from the input.
        return schedulerEntities;
    }

    /**
     * Legt den Wert der schedulerEntities-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link ArrayOfSchedulerEntity }
     * 
     */
    public void setSchedulerEntities(ArrayOfSchedulerEntity value) {
        // Stores the reference; the collection is not copied.
        this.schedulerEntities = value;
    }

}
