package redwood.wachabe.webservice.faults;

/**
 * Fault raised when a new folder name is not allowed.
 */
public class BadNameFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
