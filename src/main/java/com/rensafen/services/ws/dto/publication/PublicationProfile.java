package com.rensafen.services.ws.dto.publication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java class for publicationProfile complex type.
 *
 * <p>A publication profile by id and name.
 *
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "publicationProfile")
public class PublicationProfile {

    /**
     * Id and name are required attributes. Because id is a primitive int, an unset profile id is
     * written as 0.
     */
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name", required = true)
    protected String name;

}
