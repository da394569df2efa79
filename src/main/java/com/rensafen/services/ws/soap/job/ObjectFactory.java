package com.rensafen.services.ws.soap.job;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.rensafen.services.ws.soap.job package.
 * 
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.rensafen.services.ws.soap.job
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RunJob }
     */
    public RunJob createRunJob() {
        // The @XmlRegistry annotation lets JAXB find these factory methods when it builds a
        // context for this package, and the port type lists this class in @XmlSeeAlso.
        return new RunJob();
    }

    /**
     * Create an instance of {@link RunJobResponse }
     */
    public RunJobResponse createRunJobResponse() {
        return new RunJobResponse();
    }

    /**
     * Create an instance of {@link RunJobFault }
     */
    public RunJobFault createRunJobFault() {
        // RunJobFault is the fault element carried inside RunJobFault_Exception.
        return new RunJobFault();
    }


}
