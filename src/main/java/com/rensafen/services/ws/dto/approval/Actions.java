package com.rensafen.services.ws.dto.approval;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java class for actions complex type. The actions represent a list of action. The count attribute specifies how many actions are listed</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="actions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="action" type="{http://approval.dto.ws.services.rensafen.com}action" maxOccurs="unbounded"/>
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
@XmlType(name = "actions", propOrder = {
    "action"
})
public class Actions {

    // The schema asks for at least one action, but an empty list is still written without any
    // error. The count attribute is never derived from the size of this list.
    @Setter(AccessLevel.NONE)
    @XmlElement(required = true)
    protected List<Action> action;
    @XmlAttribute(name = "count")
    protected Integer count;

    public List<Action> getAction() {
        // The list is created on first access, so this getter never returns null. Callers change
        // the returned list directly, and that is why no setter exists.
        if (action == null) {
            action = new ArrayList<>();
        }
        return this.action;
    }

}
