/**
 * Qualifies every element of this package in the scheduler namespace by default.
 */
@XmlSchema(namespace = "scheduler-r2w.rensafen.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
