package com.rensafen.services.ws.ipi_r2w;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Map type serialized as repeated CreateObject elements with no wrapper around the list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapOfCreateObject", propOrder = {
    "createObject"
})
public class MapOfCreateObject {

    // Left null until first access. The getter creates the list on demand, so there is no setter.
    @XmlElement(name = "CreateObject")
    protected List<CreateObject> createObject;

    /**
     * Gets the value of the createObject property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the createObject property.</p>
     * 
     * <p>For example, to add a new item, do as follows:</p>
     * <pre>
     *    getCreateObject().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link CreateObject }
     * 
     * 
     */
    public List<CreateObject> getCreateObject() {
        // The list is created on the first call, so this getter never returns null. Mutating the
        // returned list changes what gets marshalled.
        if (createObject == null) {
            createObject = new ArrayList<CreateObject>();
        }
        return this.createObject;
    }

}
