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
 * <p>Java class for folders complex type. The folders represent a list of folder. The count attribute specifies how many folder are listed</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="folders">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="folder" type="{http://publication.dto.ws.services.rensafen.com}folder" maxOccurs="unbounded" minOccurs="0"/>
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
@XmlType(name = "folders", propOrder = {
    "folder"
})
public class Folders {

    // There is no setter; change the folders through the live list. The count attribute is
    // independent of this list.
    @Setter(AccessLevel.NONE)
    protected List<Folder> folder;
    @XmlAttribute(name = "count")
    protected Integer count;

    public List<Folder> getFolder() {
        // The list is created on first access, so the getter never returns null. The list can hold
        // FolderDetail entries, since FolderDetail extends Folder.
        if (folder == null) {
            folder = new ArrayList<>();
        }
        return this.folder;
    }

}
