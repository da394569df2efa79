package com.rensafen.services.ws.dto.publication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java class for versionStatusCode complex type.
 *
 * <p>A status code of versions (documents) by code and name.
 *
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "versionStatusCode")
public class VersionStatusCode {

    /**
     * Both attributes are required. An int id cannot be absent, so an unset status code marshals
     * with id 0.
     */
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name", required = true)
    protected String name;

}
