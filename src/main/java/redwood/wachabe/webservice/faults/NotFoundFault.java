package redwood.wachabe.webservice.faults;

/**
 * Fault raised when the requested catalog, folder, profile or document does not exist.
 */
public class NotFoundFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
