/*
 * Binds the member type, with name, full name and email as child elements in that order and id as
 * an optional attribute.
 */
package com.rensafen.services.ws.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for member complex type.
 *
 * <p>A member of the catalog: its id, name, full name and e-mail address.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "member", propOrder = {
    "name",
    "fullName",
    "email"
})
public class Member {

    // These three fields have no annotation but are still bound as elements, because FIELD access
    // binds every non-static, non-transient field.
    protected String name;
    protected String fullName;
    protected String email;
    // Integer rather than int, so a missing attribute leaves null and a null id is left out when
    // marshalling.
    @XmlAttribute(name = "id")
    protected Integer id;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

}
