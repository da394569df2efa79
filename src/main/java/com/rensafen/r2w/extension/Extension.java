package com.rensafen.r2w.extension;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One extension point offered by an extension server: the target (page) url and the image shown
 * for it, both relative to the server's url.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "extension", propOrder = { "target", "image" })
public class Extension {

	// Field access makes JAXB bind these fields directly as elements, target before image as
	// propOrder fixes. Null fields are left out when marshalled.
	private String target;
	private String image;

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "Extension [target=" + target + ", image=" + image + "]";
	}
}
