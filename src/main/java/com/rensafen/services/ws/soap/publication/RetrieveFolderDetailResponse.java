package com.rensafen.services.ws.soap.publication;

import com.rensafen.services.ws.dto.publication.FolderDetail;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for retrieveFolderDetailResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="retrieveFolderDetailResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://publication.soap.ws.services.rensafen.com}folder"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "retrieveFolderDetailResponse", propOrder = {
    "folder"
})
public class RetrieveFolderDetailResponse {

    // The folder is required by the schema. A response read without it leaves this field null, so
    // callers should check it.
    @XmlElement(required = true)
    protected FolderDetail folder;

    /**
     * Gets the value of the folder property.
     * 
     * @return
     *     possible object is
     *     {@link FolderDetail }
     *     
     */
    public FolderDetail getFolder() {
        // This returns the field itself, so changes made through it show in this response.
        return folder;
    }

    /**
     * Sets the value of the folder property.
     * 
     * @param value
     *     allowed object is
     *     {@link FolderDetail }
     *     
     */
    public void setFolder(FolderDetail value) {
        this.folder = value;
    }

}
