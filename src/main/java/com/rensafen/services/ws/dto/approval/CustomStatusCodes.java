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
 * <p>Java class for customStatusCodes complex type. The customStatusCodes represent a list of customStatusCode. The count attribute specifies how many customStatusCode are listed</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="customStatusCodes">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="customStatusCode" type="{http://approval.dto.ws.services.rensafen.com}customStatusCode" maxOccurs="unbounded"/>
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
@XmlType(name = "customStatusCodes", propOrder = {
    "customStatusCode"
})
public class CustomStatusCodes {

    // The schema requires one or more customStatusCode elements, but the code does not enforce
    // that minimum. The count attribute is set on its own and is never worked out from the size of
    // this list.
    @Setter(AccessLevel.NONE)
    @XmlElement(required = true)
    protected List<CustomStatusCode> customStatusCode;
    @XmlAttribute(name = "count")
    protected Integer count;

    public List<CustomStatusCode> getCustomStatusCode() {
        // The list is created lazily, so the getter never returns null. The list is live, and
        // items are added to it directly, which is why there is no setter.
        if (customStatusCode == null) {
            customStatusCode = new ArrayList<>();
        }
        return this.customStatusCode;
    }

}
