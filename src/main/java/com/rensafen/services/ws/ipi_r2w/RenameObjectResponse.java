package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="newBusinessKey" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "newBusinessKey" })
@XmlRootElement(name = "renameObjectResponse")
public class RenameObjectResponse {

    // Optional element with no annotation: null means the reply carried no new key.
    protected String newBusinessKey;

    /**
     * Ruft den Wert der newBusinessKey-Eigenschaft ab.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNewBusinessKey() {
        // Check for null before using the value as a key.
        return newBusinessKey;
    }

    /**
     * Legt den Wert der newBusinessKey-Eigenschaft fest.
     * 
     * @param value
     *                allowed object is {@link String }
     * 
     */
    public void setNewBusinessKey(String value) {
        this.newBusinessKey = value;
    }

}
