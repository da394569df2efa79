package com.rensafen.r2w.extension;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The extension points an extension server answers with (to "?getr2wextensionxml=true").
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extensions")
@XmlRootElement(name = "extensions")
public class Extensions {

	/**
	 * Maps to repeated extension elements, since the field name is the default element name. Stays
	 * null until getExtension or unmarshalling creates it.
	 */
	private List<Extension> extension;

	/**
	 * The live list, never null.
	 */
	public List<Extension> getExtension() {
		if (extension == null) {
			extension = new ArrayList<Extension>();
		}
		return extension;
	}
}
