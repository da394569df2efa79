/**
 * Sets the jobdefinition XML namespace for this package's JAXB-bound types and elements.
 */
@XmlSchema(namespace = "http://jobdefinition.ipi_r2w.ws.services.rensafen.com")
package com.rensafen.services.ws.ipi_r2w.jobdefinition;

import javax.xml.bind.annotation.XmlSchema;
