package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.dto.Catalog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für searchApprovalParticipantsRequest complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "searchApprovalParticipantsRequest", propOrder = { "searchpattern", "resultcount", "catalog" })
public class SearchApprovalParticipantsRequest {

    // Marked required, so the schema JAXB generates declares the element mandatory; the setter
    // still accepts null.
    @XmlElement(required = true)
    protected String searchpattern;
    // A primitive int, so an absent element reads as 0 and cannot be told apart from an explicit
    // 0.
    protected int resultcount;
    // Optional and may be null; listed last in propOrder, so it is written after searchpattern and
    // resultcount.
    protected Catalog catalog;

    /**
     * Ruft den Wert der searchpattern-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSearchpattern() {
        return searchpattern;
    }

    /**
     * Legt den Wert der searchpattern-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSearchpattern(final String value) {
        this.searchpattern = value;
    }

    /**
     * Ruft den Wert der resultcount-Eigenschaft ab.
     * 
     */
    public int getResultcount() {
        return resultcount;
    }

    /**
     * Legt den Wert der resultcount-Eigenschaft fest.
     * 
     */
    public void setResultcount(final int value) {
        // No range check is made here, so negative or zero counts pass through unchanged.
        this.resultcount = value;
    }

    /**
     * Ruft den Wert der catalog-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Catalog }
     *     
     */
    public Catalog getCatalog() {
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
