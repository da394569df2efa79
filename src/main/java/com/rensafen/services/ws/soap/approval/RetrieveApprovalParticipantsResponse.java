package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.dto.Members;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für retrieveApprovalParticipantsResponse complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "retrieveApprovalParticipantsResponse", propOrder = { "members" })
public class RetrieveApprovalParticipantsResponse {

    // No element name or required flag is set, so JAXB maps this to an optional element named
    // members; an absent element leaves it null.
    protected Members members;

    /**
     * Ruft den Wert der members-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Members }
     *     
     */
    public Members getMembers() {
        // Returns null when the response carried no members element.
        return members;
    }

    /**
     * Legt den Wert der members-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Members }
     *     
     */
    public void setMembers(final Members value) {
        this.members = value;
    }

}
