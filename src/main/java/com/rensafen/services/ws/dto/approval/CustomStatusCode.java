package com.rensafen.services.ws.dto.approval;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java class for customStatusCode complex type.
 *
 * <p>A status code an approver may set on the version, by code and name.
 *
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "customStatusCode", propOrder = {
    "name"
})
public class CustomStatusCode {

    // A required element, and the only one in propOrder.
    @XmlElement(required = true)
    protected String name;
    // An optional attribute. As an Integer, a missing id stays null instead of becoming 0.
    @XmlAttribute(name = "id")
    protected Integer id;

}
