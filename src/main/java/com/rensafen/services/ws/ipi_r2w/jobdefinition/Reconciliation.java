package com.rensafen.services.ws.ipi_r2w.jobdefinition;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Reconciliation complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="Reconciliation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://jobdefinition.ipi_r2w.ws.services.rensafen.com}ReconciliationJobDefinition"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reconciliation", propOrder = {"reconciliationJobDefinition"})
public class Reconciliation {

    // required = true only affects schema generation and validation; unmarshalling does not reject
    // a missing element, so this field can still be null.
    @XmlElement(name = "ReconciliationJobDefinition", required = true)
    protected ReconciliationJobDefinition reconciliationJobDefinition;

    public ReconciliationJobDefinition getReconciliationJobDefinition() {
        return reconciliationJobDefinition;
    }

    // No check is made here, and null is accepted, which leaves the required element absent on
    // output.
    public void setReconciliationJobDefinition(ReconciliationJobDefinition value) {
        this.reconciliationJobDefinition = value;
    }

}
