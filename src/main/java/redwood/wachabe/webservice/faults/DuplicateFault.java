package redwood.wachabe.webservice.faults;

/**
 * Fault raised when the folder to create already exists.
 */
public class DuplicateFault extends org.apache.axis.AxisFault implements java.io.Serializable {
}
