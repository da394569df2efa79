package com.rensafen.services.ws.dto.publication;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.rensafen.services.ws.dto.publication
 * package.
 * <p>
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
     * Each type in this package needs a create method here, because JAXB finds this factory
     * through XmlRegistry. A type left out here is unknown to the context.
     */
    public PublicationProfile createPublicationProfile() {

        return new PublicationProfile();
    }

    public Folder createFolder() {
        return new Folder();
    }

    public VersionStatusCode createVersionStatusCode() {
        return new VersionStatusCode();
    }

    public Folders createFolders() {
        return new Folders();
    }

    public PublicationProfiles createPublicationProfiles() {
        return new PublicationProfiles();
    }

    public VersionStatusCodes createVersionStatusCodes() {
        return new VersionStatusCodes();
    }

    /**
     * FolderDetail is registered here too, so JAXB knows the subclass when it handles the Folder
     * type.
     */
    public FolderDetail createFolderDetail() {
        return new FolderDetail();
    }

}
