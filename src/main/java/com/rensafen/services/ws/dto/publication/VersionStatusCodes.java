package com.rensafen.services.ws.dto.publication;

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
 * <p>Java class for versionStatusCodes complex type. The versionStatusCodes represent a list of versionStatusCode. The count attribute specifies how many versionStatusCode are listed</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="versionStatusCodes">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="versionStatusCode" type="{http://publication.dto.ws.services.rensafen.com}versionStatusCode" maxOccurs="unbounded" minOccurs="0"/>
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
@XmlType(name = "versionStatusCodes", propOrder = {
    "versionStatusCode"
})
public class VersionStatusCodes {

    // There is no setter, so entries are added through the live list from the getter. The count
    // attribute is independent of that list and can differ from its size.
    @Setter(AccessLevel.NONE)
    protected List<VersionStatusCode> versionStatusCode;
    @XmlAttribute(name = "count")
    protected Integer count;

    public List<VersionStatusCode> getVersionStatusCode() {
        // The list is created lazily, so the getter never returns null. A missing
        // versionStatusCode element gives an empty list.
        if (versionStatusCode == null) {
            versionStatusCode = new ArrayList<>();
        }
        return this.versionStatusCode;
    }

}
