/**
 * Places every JAXB class in this package in one XML namespace, with local elements qualified.
 */
@XmlSchema(namespace = "http://approval.soap.ws.services.rensafen.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rensafen.services.ws.soap.approval;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
