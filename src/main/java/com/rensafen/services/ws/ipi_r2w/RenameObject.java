package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse f√ºr anonymous complex type.
 * 
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="oldBusinessKey" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="newName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "oldBusinessKey", "newName" })
@XmlRootElement(name = "renameObject")
public class RenameObject {

    // Both elements are required, and they are marshalled in propOrder: oldBusinessKey first, then
    // newName.
    @XmlElement(required = true)
    protected String oldBusinessKey;
    // This is a new name, not a key; the resulting key comes back in RenameObjectResponse.
    @XmlElement(required = true)
    protected String newName;

    /**
     * Ruft den Wert der oldBusinessKey-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOldBusinessKey() {
        // Null when the element was absent.
        return oldBusinessKey;
    }

    /**
     * Legt den Wert der oldBusinessKey-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setOldBusinessKey(String value) {
        this.oldBusinessKey = value;
    }

    /**
     * Ruft den Wert der newName-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNewName() {
        return newName;
    }

    /**
     * Legt den Wert der newName-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setNewName(String value) {
        // Stored as given, with no validation.
        this.newName = value;
    }

}
