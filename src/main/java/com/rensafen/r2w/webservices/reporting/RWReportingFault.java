package com.rensafen.r2w.webservices.reporting;

/**
 * Fault of the RWReporting operations.
 */
public class RWReportingFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
