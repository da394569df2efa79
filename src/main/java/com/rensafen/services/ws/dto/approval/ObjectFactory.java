package com.rensafen.services.ws.dto.approval;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.rensafen.services.ws.dto.approval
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
     * JAXB finds this factory through XmlRegistry. Any new type in this package needs a create
     * method here as well, or the context built from the package will not know it.
     */
    public Action createAction() {
        return new Action();
    }

    public Actions createActions() {
        return new Actions();
    }

    /**
     * CustomStatusCode is registered here, so any field of that type can be bound.
     */
    public CustomStatusCode createCustomStatusCode() {
        return new CustomStatusCode();
    }

    public CustomStatusCodes createCustomStatusCodes() {
        return new CustomStatusCodes();
    }

    public ActionItem createActionItem() {
        return new ActionItem();
    }

    public ActionItems createActionItems() {
        return new ActionItems();
    }

}
