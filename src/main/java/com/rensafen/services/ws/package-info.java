/**
 * Sets the default XML namespace JAXB uses for this package's types.
 */
@XmlSchema(namespace = "http://ws.services.rensafen.com")
package com.rensafen.services.ws;

import javax.xml.bind.annotation.XmlSchema;
