/**
 * Sets the XML namespace that JAXB assigns to the publication schema types in this package.
 */
@XmlSchema(namespace = "http://publication.dto.ws.services.rensafen.com")
package com.rensafen.services.ws.dto.publication;

import javax.xml.bind.annotation.XmlSchema;
