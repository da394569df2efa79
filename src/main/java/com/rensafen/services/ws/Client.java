package com.rensafen.services.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for client complex type.
 *
 * <p>No code here reads or sets the content of this type, so no properties are bound; child
 * elements and attributes of a received client are skipped when unmarshalling.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "client")
public class Client {

}
