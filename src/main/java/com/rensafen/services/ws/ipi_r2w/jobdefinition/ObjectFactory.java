package com.rensafen.services.ws.ipi_r2w.jobdefinition;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The <code>ObjectFactory</code> provides methods for creating
 * new instances of objects defined in the generated code.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Reconciliation is the only global element in this namespace, so this is the one QName the
     * factory needs.
     */
    private final static QName _Reconciliation_QNAME = new QName("http://jobdefinition.ipi_r2w.ws.services.rensafen.com", "Reconciliation");

    /**
     * Create a new <code>ObjectFactory</code> that can be used to
     * create new instances of schema derived classes for package
     * com.rensafen.services.ws.ipi_r2w.jobdefinition
     */
    public ObjectFactory() {
        // default constructor
    }

    /**
     * Create an instance of {@link Reconciliation}
     */
    public Reconciliation createReconciliation() {
        // Returns an empty instance whose required job definition is still null until it is set.
        return new Reconciliation();
    }

    /**
     * Create an instance of {@link ReconciliationJobDefinition}
     */
    public ReconciliationJobDefinition createReconciliationJobDefinition() {
        return new ReconciliationJobDefinition();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Reconciliation }{@code >}
     */
    @XmlElementDecl(namespace = "http://jobdefinition.ipi_r2w.ws.services.rensafen.com", name = "Reconciliation")
    public JAXBElement<Reconciliation> createReconciliation(Reconciliation value) {
        // The null scope makes this a global element, which lets a bare Reconciliation be
        // marshalled as a document root.
        return new JAXBElement<Reconciliation>(_Reconciliation_QNAME, Reconciliation.class, null, value);
    }

}
