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
 * <p>Java class for publicationProfiles complex type. The publicationProfiles represent a list of publicationProfile. The count attribute specifies how many publicationProfile are listed</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="publicationProfiles">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="publicationProfile" type="{http://publication.dto.ws.services.rensafen.com}publicationProfile" maxOccurs="unbounded" minOccurs="0"/>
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
@XmlType(name = "publicationProfiles", propOrder = {
    "publicationProfile"
})
public class PublicationProfiles {

    // The list has no setter; add profiles through getPublicationProfile(). The count attribute is
    // set on its own and is not taken from the list size.
    @Setter(AccessLevel.NONE)
    protected List<PublicationProfile> publicationProfile;
    @XmlAttribute(name = "count")
    protected Integer count;

    public List<PublicationProfile> getPublicationProfile() {
        // The list is created lazily, so the getter never returns null. An empty
        // publicationProfiles element gives an empty list.
        if (publicationProfile == null) {
            publicationProfile = new ArrayList<>();
        }
        return this.publicationProfile;
    }

}
