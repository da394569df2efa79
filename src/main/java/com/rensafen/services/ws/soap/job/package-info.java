/**
 * Sets the XML namespace for this package's JAXB classes, leaving element form at its default.
 */
@XmlSchema(namespace = "http://job.soap.ws.services.rensafen.com")
package com.rensafen.services.ws.soap.job;

import javax.xml.bind.annotation.XmlSchema;
