package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.dto.Catalog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für retrieveApprovalParticipantsRequest complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "retrieveApprovalParticipantsRequest", propOrder = { "catalog" })
public class RetrieveApprovalParticipantsRequest {

    // No element name or required flag is set, so JAXB maps this to an optional element named
    // catalog; an absent element leaves it null.
    protected Catalog catalog;

    /**
     * Ruft den Wert der catalog-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Catalog }
     *     
     */
    public Catalog getCatalog() {
        // Returns null when the request carried no catalog element.
        return catalog;
    }

    /**
     * Legt den Wert der catalog-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Catalog }
     *     
     */
    public void setCatalog(final Catalog value) {
        this.catalog = value;
    }

}
