/*
 * Groups BoItem entries under a class name for JAXB. Each entry becomes a repeated "entry" child
 * element, and the class name becomes a "type" attribute. The class name is an empty string until
 * it is set.
 */
package com.rensafen.r2w.audit;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Parameter {
    private ArrayList<BoItem> entries = new ArrayList<BoItem>();

    private String className = "";

    public void addEntry(BoItem e) {
        entries.add(e);
    }

    @XmlElement(name = "entry")
    public ArrayList<BoItem> getEntries() {
        return entries;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @XmlAttribute(name = "type")
    public String getClassName() {
        return className;
    }
}
