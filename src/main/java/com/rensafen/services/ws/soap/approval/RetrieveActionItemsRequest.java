package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.dto.Catalog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for retrieveActionItemsRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "retrieveActionItemsRequest", propOrder = {"catalog"})
public class RetrieveActionItemsRequest {

    // The catalog is optional; when it is null the element is omitted from the request.
    protected Catalog catalog;

    /**
     * Gets the value of the catalog property.
     *
     * @return possible object is
     * {@link Catalog }
     */
    public Catalog getCatalog() {
        return catalog;
    }

    /**
     * Sets the value of the catalog property.
     *
     * @param value allowed object is
     *              {@link Catalog }
     */
    public void setCatalog(Catalog value) {
        this.catalog = value;
    }

}
