package com.rensafen.services.ws.soap.approval;

import com.rensafen.services.ws.dto.approval.ActionItems;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for retrieveActionItemsResponse complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "retrieveActionItemsResponse", propOrder = {"actionItems"})
public class RetrieveActionItemsResponse {

    // This field is null when the response holds no actionItems element.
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
