/*
 * Groups BoItem key/value entries under a type name, bound for JAXB as repeated entry elements
 * with a type attribute.
 */
package com.rensafen.r2w.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class Parameter
{
    private ArrayList<BoItem> entries = new ArrayList<BoItem>();
    
    private String className = "";
    
    public void addEntry(BoItem item)
    {
        entries.add(item);
    }
    
    @XmlElement(name = "entry")
    public List<BoItem> getEntries()
    {
        // Returns the live list, so changes made by callers alter this object's entries.
        return entries;
    }
    
    public void setClassName(String className)
    {
        this.className = className;
    }
    
    @XmlAttribute(name = "type")
    public String getClassName()
    {
        return className;
    }
    
}
