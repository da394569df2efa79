package com.rensafen.services.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for rwCatalog complex type.
 *
 * <p>The catalog of the RWCredentials header of the JAX-WS services, by name or id.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rwCatalog")
public class RwCatalog {

    /**
     * The only property, and optional, so it is null when the header gives no name. A null or
     * blank name gives the authenticator no catalog from the header.
     */
    @XmlAttribute(name = "name")
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
