/**
 * Sets the XML namespace that JAXB assigns to the approval schema types in this package.
 */
@XmlSchema(namespace = "http://approval.dto.ws.services.rensafen.com")
package com.rensafen.services.ws.dto.approval;

import javax.xml.bind.annotation.XmlSchema;
