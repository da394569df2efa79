package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.dto.approval.ActionItems;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for executeActionItemsResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "executeActionItemsResponse", propOrder = {"actionItems"})
public class ExecuteActionItemsResponse {

    // This field is optional and may be null when the service returns no items.
    protected ActionItems actionItems;

    /**
     * Gets the value of the actionItems property.
     *
     * @return possible object is
     * {@link ActionItems }
     */
    public ActionItems getActionItems() {
        return actionItems;
    }

    /**
     * Sets the value of the actionItems property.
     *
     * @param value allowed object is
     *              {@link ActionItems }
     */
    public void setActionItems(ActionItems value) {
        this.actionItems = value;
    }

}
