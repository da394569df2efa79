package com.rensafen.r2w.extension;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Lets JAXBContext.newInstance("com.rensafen.r2w.extension") find the classes of this package.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB uses these factory methods to create instances of the bound classes.
	 */
	public Extensions createExtensions() {
		return new Extensions();
	}

	public Extension createExtension() {
		return new Extension();
	}
}
