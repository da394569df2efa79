/*
 * Service interface for reporting clients: returns the RWReporting endpoint address and a
 * reporting port stub at that address or at a given URL.
 */
package com.rensafen.r2w.webservices.reporting;

public interface RWReporting extends javax.xml.rpc.Service {
    public java.lang.String getRWReportingAddress();

    public com.rensafen.r2w.webservices.reporting.RWReporting_PortType getRWReporting() throws javax.xml.rpc.ServiceException;

    public com.rensafen.r2w.webservices.reporting.RWReporting_PortType getRWReporting(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
