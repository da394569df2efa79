package com.rensafen.services.ws.ipi_r2w;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SchedulerEntity complex type.
 *
 * <p>No code here reads the content of this type, so no properties are bound; child elements
 * of a received SchedulerEntity are skipped when unmarshalling.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SchedulerEntity")
public class SchedulerEntity {

}
