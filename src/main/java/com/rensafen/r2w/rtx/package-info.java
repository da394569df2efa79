/**
 * Puts this package's elements in the report namespace, qualifying local elements too.
 */
@XmlSchema(namespace = "http://schema.rensafen.com/report/rtx.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package com.rensafen.r2w.rtx;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
