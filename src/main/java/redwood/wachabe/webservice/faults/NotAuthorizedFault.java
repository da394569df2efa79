package redwood.wachabe.webservice.faults;

/**
 * Fault raised when the caller cannot be signed in or is not authorized.
 */
public class NotAuthorizedFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
