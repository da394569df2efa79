package com.rensafen.services.ws.ipi_r2w.jobdefinition;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ReconciliationJobDefinition complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="ReconciliationJobDefinition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Source" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="server" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="catalog" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReconciliationJobDefinition", propOrder = {"source"})
public class ReconciliationJobDefinition {

    // Source is the only child element, so propOrder lists only it; the three attributes are not
    // ordered.
    @XmlElement(name = "Source", required = true)
    protected String source;
    // The required flags on these attributes are not enforced when binding, so any of them can be
    // null after unmarshalling an incomplete document.
    @XmlAttribute(name = "server", required = true)
    protected String server;
    @XmlAttribute(name = "catalog", required = true)
    protected String catalog;
    @XmlAttribute(name = "name", required = true)
    protected String name;


    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String value) {
        this.server = value;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String value) {
        this.catalog = value;
    }

    public String getName() {
        return name;
    }


    // The name attribute is written as given, with no trimming or empty check.
    public void setName(String value) {
        this.name = value;
    }

}
