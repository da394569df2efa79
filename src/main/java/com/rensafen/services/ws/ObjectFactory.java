package com.rensafen.services.ws;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.rensafen.services.ws package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.rensafen.services.ws
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RwFault }
     * 
     */
    public RwFault createRwFault() {
        // Each factory method returns a fresh instance with every field at its Java default.
        // Callers must set required values themselves, because nothing here fills them in.
        return new RwFault();
    }

    /**
     * Create an instance of {@link RwCredentials }
     * 
     */
    public RwCredentials createRwCredentials() {
        return new RwCredentials();
    }

    /**
     * Create an instance of {@link RwCatalog }
     * 
     */
    public RwCatalog createRwCatalog() {
        return new RwCatalog();
    }

    /**
     * Create an instance of {@link Client }
     * 
     */
    public Client createClient() {
        // Client and IdAttribute are created here like the other types, so JAXB can find every
        // type in this package through this registry.
        return new Client();
    }

    /**
     * Create an instance of {@link IdAttribute }
     * 
     */
    public IdAttribute createIdAttribute() {
        return new IdAttribute();
    }

    /**
     * Create an instance of {@link FolderFilter }
     * 
     */
    public FolderFilter createFolderFilter() {
        return new FolderFilter();
    }

    /**
     * Create an instance of {@link BooleanResponse }
     * 
     */
    public BooleanResponse createBooleanResponse() {
        return new BooleanResponse();
    }

}
