package com.rensafen.services.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for idAttribute complex type.
 *
 * <p>The id of the object a request names (a folder).
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "idAttribute")
public class IdAttribute {

    /**
     * This attribute is required. As an int it is always written when marshalling, and it reads 0
     * if never set.
     */
    @XmlAttribute(name = "id", required = true)
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

}
