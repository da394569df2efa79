package com.rensafen.services.ws.dto.publication;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * <p>Java class for folderDetail complex type. The folderDetail extends the folder with the path, parentid, childcount and personal attributes</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="folderDetail">
 *   &lt;complexContent>
 *     &lt;extension base="{http://publication.dto.ws.services.rensafen.com}folder">
 *       &lt;attribute name="path" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="parentid" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="childcount" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="personal" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "folderDetail")
public class FolderDetail extends Folder {

    /**
     * Because this is a subclass, the attributes of Folder are written as well as these ones.
     */
    @XmlAttribute(name = "path", required = true)
    protected String path;
    /**
     * Primitive types make parentid and personal default to 0 and false when the attribute is
     * absent. They cannot be told apart from real values.
     */
    @XmlAttribute(name = "parentid", required = true)
    protected int parentid;
    @XmlAttribute(name = "childcount")
    protected Integer childcount;
    @XmlAttribute(name = "personal", required = true)
    protected boolean personal;

    // -1 when the child count is not set
    public int getChildcount() {
        // A missing childcount attribute is reported as -1 and not as 0. That way "not sent" can
        // be told apart from an empty folder.
        if (childcount == null) {
            return -1;
        }
        return childcount;
    }

    /**
     * Passing null clears the value, and the getter then returns -1.
     */
    public void setChildcount(Integer value) {
        this.childcount = value;
    }

}
