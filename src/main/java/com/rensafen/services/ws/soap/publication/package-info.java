/**
 * Binds this package's classes to the publication namespace, with local elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://publication.soap.ws.services.rensafen.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rensafen.services.ws.soap.publication;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
