package com.rensafen.services.ws.soap.publication;

import com.rensafen.services.ws.Client;
import com.rensafen.services.ws.FolderFilter;
import com.rensafen.services.ws.IdAttribute;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for retrieveFoldersRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="retrieveFoldersRequest">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://publication.soap.ws.services.rensafen.com}client"/>
 *         &lt;element ref="{http://publication.soap.ws.services.rensafen.com}parentid"/>
 *         &lt;element ref="{http://publication.soap.ws.services.rensafen.com}filter"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "retrieveFoldersRequest", propOrder = {
    "client",
    "parentid",
    "filter"
})
public class RetrieveFoldersRequest {

    // All three elements are required and sent in propOrder order: client, parentid, then filter.
    // Reordering the fields does not change the wire order, but changing propOrder does.
    @XmlElement(required = true)
    protected Client client;
    // parentid picks which folder's children are asked for. It is required by schema only and not
    // checked here.
    @XmlElement(required = true)
    protected IdAttribute parentid;
    // The filter is also required. A caller that wants no filtering still has to send an element.
    @XmlElement(required = true)
    protected FolderFilter filter;

    /**
     * Gets the value of the client property.
     * 
     * @return
     *     possible object is
     *     {@link Client }
     *     
     */
    public Client getClient() {
        // This is null unless set or read from a message.
        return client;
    }

    /**
     * Sets the value of the client property.
     * 
     * @param value
     *     allowed object is
     *     {@link Client }
     *     
     */
    public void setClient(Client value) {
        this.client = value;
    }

    /**
     * Gets the value of the parentid property.
     * 
     * @return
     *     possible object is
     *     {@link IdAttribute }
     *     
     */
    public IdAttribute getParentid() {
        return parentid;
    }

    /**
     * Sets the value of the parentid property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdAttribute }
     *     
     */
    public void setParentid(IdAttribute value) {
        this.parentid = value;
    }

    /**
     * Gets the value of the filter property.
     * 
     * @return
     *     possible object is
     *     {@link FolderFilter }
     *     
     */
    public FolderFilter getFilter() {
        return filter;
    }

    /**
     * Sets the value of the filter property.
     * 
     * @param value
     *     allowed object is
     *     {@link FolderFilter }
     *     
     */
    public void setFilter(FolderFilter value) {
        this.filter = value;
    }

}
