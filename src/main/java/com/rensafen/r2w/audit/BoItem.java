/*
 * A key/value pair for JAXB. The key is written as an XML attribute and the value as the element's
 * text content.
 */
package com.rensafen.r2w.audit;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

public class BoItem {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    @XmlAttribute
    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @XmlValue
    public String getValue() {
        return value;
    }

}
