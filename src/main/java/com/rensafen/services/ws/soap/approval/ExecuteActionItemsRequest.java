package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.dto.Catalog;
import com.rensafen.services.ws.dto.approval.ActionItem;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for executeActionItemsRequest complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "executeActionItemsRequest", propOrder = {"actionItem", "catalog"})
public class ExecuteActionItemsRequest {

    // The action item is declared required but not enforced, so null here is marshalled by
    // omitting the element.
    @XmlElement(required = true)
    protected ActionItem actionItem;
    // Catalog has no required flag and so is optional; propOrder writes it after actionItem.
    protected Catalog catalog;

    /**
     * Gets the value of the actionItem property.
     *
     * @return possible object is
     * {@link ActionItem }
     */
    public ActionItem getActionItem() {
        return actionItem;
    }

    /**
     * Sets the value of the actionItem property.
     *
     * @param value allowed object is
     *              {@link ActionItem }
     */
    public void setActionItem(ActionItem value) {
        this.actionItem = value;
    }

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
