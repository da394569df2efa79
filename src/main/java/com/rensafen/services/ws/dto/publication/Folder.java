package com.rensafen.services.ws.dto.publication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java class for folder complex type.
 *
 * <p>A folder by id and name. FolderDetail extends this type with its own attributes.
 *
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folder")
public class Folder {

    /**
     * Both attributes are required. The int id is always written, as 0 if unset, and subtypes
     * inherit both.
     */
    @XmlAttribute(name = "id", required = true)
    protected int id;
    @XmlAttribute(name = "name", required = true)
    protected String name;

}
