/**
 * Sets the default XML namespace JAXB uses for this package's types.
 */
@XmlSchema(namespace = "http://dto.ws.services.rensafen.com")
package com.rensafen.services.ws.dto;

import javax.xml.bind.annotation.XmlSchema;
