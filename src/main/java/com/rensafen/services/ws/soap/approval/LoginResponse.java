package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.dto.Member;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for loginResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loginResponse", propOrder = {"member"})
public class LoginResponse {

    // The member is declared required, but a response that lacks it still unmarshals to a null
    // member.
    @XmlElement(required = true)
    protected Member member;

    /**
     * Gets the value of the member property.
     *
     * @return possible object is
     * {@link Member }
     */
    public Member getMember() {
        return member;
    }

    /**
     * Sets the value of the member property.
     *
     * @param value allowed object is
     *              {@link Member }
     */
    public void setMember(Member value) {
        this.member = value;
    }

}
