package com.rensafen.services.ws.dto.approval;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java class for actionItems complex type. The actionItems represent a list of actionItem. The count attribute specifies how many actionItem are listed</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="actionItems">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="actionItem" type="{http://approval.dto.ws.services.rensafen.com}actionItem" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="count" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actionItems", propOrder = {
    "actionItem"
})
public class ActionItems {

    // There is no setter, so items are added through getActionItem(). The count attribute is kept
    // apart from this list and is never checked against its size.
    @Setter(AccessLevel.NONE)
    protected List<ActionItem> actionItem;
    // Count is separate data and may not match the list size; it is null when the attribute is
    // missing.
    @XmlAttribute(name = "count")
    protected Integer count;

    public List<ActionItem> getActionItem() {
        // The list is created on first access. An empty actionItems element and a missing one both
        // give back an empty list.
        if (actionItem == null) {
            actionItem = new ArrayList<>();
        }
        return this.actionItem;
    }

}
