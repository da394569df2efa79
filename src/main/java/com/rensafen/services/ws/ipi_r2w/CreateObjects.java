package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CreateObjectMap" type="MapOfCreateObject"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "createObjectMap" })
@XmlRootElement(name = "createObjects")
public class CreateObjects {

	// This is the only child element, and it is required. A null map writes no CreateObjectMap
	// element.
	@XmlElement(name = "CreateObjectMap", required = true)
	protected MapOfCreateObject createObjectMap;

	/**
	 * Gets the value of the createObjectMap property.
	 *
	 * @return
	 *     possible object is
	 *     {@link MapOfCreateObject }
	 */
	public MapOfCreateObject getCreateObjectMap() {
		// This returns the map object itself, so changes to its contents are marshalled with this
		// request.
		return createObjectMap;
	}

	/**
	 * Sets the value of the createObjectMap property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link MapOfCreateObject }
	 */
	public void setCreateObjectMap(MapOfCreateObject value) {
		// This replaces the whole map reference. The old instance is not cleared or merged.
		this.createObjectMap = value;
	}

}
