package com.rensafen.services.ws.dto.approval;

import com.rensafen.services.ws.dto.Member;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * <p>
 * Java class for actionItem complex type.
 * </p>
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="actionItem">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="title" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="folderPath" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="createDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="fileLink" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="extension" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="comment" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="availableCustomStatusCodes" type="{http://approval.dto.ws.services.rensafen.com}customStatusCodes"/>
 *         &lt;element name="selectedCustomStatusCode" type="{http://approval.dto.ws.services.rensafen.com}customStatusCode"/>
 *         &lt;element name="ccEmails" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="delegate" type="{http://dto.ws.services.rensafen.com}member"/>
 *         &lt;element name="forward" type="{http://dto.ws.services.rensafen.com}member"/>
 *         &lt;element name="availableActions" type="{http://approval.dto.ws.services.rensafen.com}actions"/>
 *         &lt;element name="selectedAction" type="{http://approval.dto.ws.services.rensafen.com}action"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}int" />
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
@XmlType(name = "actionItem", propOrder = {
    "name",
    "title",
    "folderPath",
    "createDate",
    "fileLink",
    "extension",
    "comment",
    "availableCustomStatusCodes",
    "selectedCustomStatusCode",
    "ccEmails",
    "delegate",
    "forward",
    "availableActions",
    "selectedAction"
})
public class ActionItem {

    // Every element marked required here is written even when its value is null. JAXB does not
    // reject a null when it reads or writes these fields.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String title;
    @XmlElement(required = true)
    protected String folderPath;
    // The dateTime schema type keeps the time of day and the offset when this is written out.
    // Leaving it out would change the lexical form that JAXB produces.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createDate;
    @XmlElement(required = true)
    protected String fileLink;
    @XmlElement(required = true)
    protected String extension;
    @XmlElement(required = true)
    protected String comment;
    @XmlElement(required = true)
    protected CustomStatusCodes availableCustomStatusCodes;
    @XmlElement(required = true)
    protected CustomStatusCode selectedCustomStatusCode;
    // Lombok makes no setter here, so the list can only be changed through the lazily creating
    // getter. Since there is no XmlElement, the element name defaults to the field name, and any
    // number of ccEmails elements may appear, including none.
    @Setter(AccessLevel.NONE)
    protected List<String> ccEmails;
    // The delegate and forward elements share the Member type from the common dto namespace, not
    // the approval namespace.
    @XmlElement(required = true)
    protected Member delegate;
    @XmlElement(required = true)
    protected Member forward;
    @XmlElement(required = true)
    protected Actions availableActions;
    @XmlElement(required = true)
    protected Action selectedAction;
    // If the id attribute is missing, this field is null rather than 0.
    @XmlAttribute(name = "id")
    protected Integer id;

    /**
     * Gets the value of the ccEmails property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the ccEmails property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCcEmails().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     * 
     * 
     * @return list of cc emails
     */
    public List<String> getCcEmails() {
        // The list is created lazily, so the getter never returns null, even when the XML had no
        // ccEmails elements.
        if (ccEmails == null) {
            ccEmails = new ArrayList<>();
        }
        // This returns the live list and not a copy, so callers add addresses through it; that is
        // why the setter is suppressed.
        return this.ccEmails;
    }

}
