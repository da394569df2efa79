package com.rensafen.services.ws.dto.publication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for folder complex type.
 *
 * <p>No code here reads or sets the content of this type, so no properties are bound; child
 * elements and attributes of a received folder are skipped when unmarshalling. FolderDetail
 * extends this type with its own attributes.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folder")
public class Folder {

}
