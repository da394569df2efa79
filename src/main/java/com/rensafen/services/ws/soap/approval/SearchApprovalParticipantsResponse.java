package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.dto.Members;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für searchApprovalParticipantsResponse complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "searchApprovalParticipantsResponse", propOrder = { "members" })
public class SearchApprovalParticipantsResponse {

    // An absent members element leaves this field null rather than holding an empty Members.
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
