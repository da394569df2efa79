/*
 * Carries a subscription for the Axis SOAP bindings. It mixes primitive fields, which default to 0
 * or false, with nullable references to Catalog, Member and Folder objects. equals compares
 * primitives with == and references through their own equals, so Member and Folder equality runs
 * nested inside. hashCode sums the primitive values, the Boolean hashes of the two flags and the
 * hashes of the non-null references. The static type descriptor marks the primitive elements
 * non-nillable and the reference and String elements optional and nillable, and the two factories
 * share it.
 */
package com.rensafen.r2w.services.ws.rwTypes;

/**
 * A subscription to a folder or publication as sent over the SDK web service.
 */
public class Subscription implements java.io.Serializable {
    /**
     * A primitive, so an unset id reads as 0 and can never be null, unlike the Integer ids of
     * Member and Folder.
     */
    private int id;

    /**
     * Compared and hashed only through Catalog's own equals and hashCode, and may be null.
     */
    private com.rensafen.r2w.services.ws.rwTypes.Catalog catalog;

    /**
     * Creator and owner are separate Member references. Each may be null and is compared with
     * Member.equals.
     */
    private com.rensafen.r2w.services.ws.rwTypes.Member creator;

    private com.rensafen.r2w.services.ws.rwTypes.Member owner;

    /**
     * Defaults to false and is serialized as a required, non-nillable boolean.
     */
    private boolean ownerSubscriber;

    private java.lang.String emailAddress;

    /**
     * May be null. When set, it joins equality and hashing through Folder's equals and hashCode.
     */
    private com.rensafen.r2w.services.ws.rwTypes.Folder folder;

    private boolean includeSubfolders;

    /**
     * The four int ids below default to 0. Each is compared with == and added straight into the
     * hash.
     */
    private int publicationId;

    private int formatTypeId;

    private int triggerTypeId;

    private int attachmentTypeId;

    private java.lang.String templateName;

    public Subscription() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public com.rensafen.r2w.services.ws.rwTypes.Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(com.rensafen.r2w.services.ws.rwTypes.Catalog catalog) {
        this.catalog = catalog;
    }

    public com.rensafen.r2w.services.ws.rwTypes.Member getCreator() {
        return creator;
    }

    public void setCreator(com.rensafen.r2w.services.ws.rwTypes.Member creator) {
        this.creator = creator;
    }

    public com.rensafen.r2w.services.ws.rwTypes.Member getOwner() {
        return owner;
    }

    public void setOwner(com.rensafen.r2w.services.ws.rwTypes.Member owner) {
        this.owner = owner;
    }

    public boolean isOwnerSubscriber() {
        return ownerSubscriber;
    }

    public void setOwnerSubscriber(boolean ownerSubscriber) {
        this.ownerSubscriber = ownerSubscriber;
    }

    public java.lang.String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(java.lang.String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public com.rensafen.r2w.services.ws.rwTypes.Folder getFolder() {
        return folder;
    }

    public void setFolder(com.rensafen.r2w.services.ws.rwTypes.Folder folder) {
        this.folder = folder;
    }

    public boolean isIncludeSubfolders() {
        return includeSubfolders;
    }

    public void setIncludeSubfolders(boolean includeSubfolders) {
        this.includeSubfolders = includeSubfolders;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    public int getFormatTypeId() {
        return formatTypeId;
    }

    public void setFormatTypeId(int formatTypeId) {
        this.formatTypeId = formatTypeId;
    }

    public int getTriggerTypeId() {
        return triggerTypeId;
    }

    public void setTriggerTypeId(int triggerTypeId) {
        this.triggerTypeId = triggerTypeId;
    }

    public int getAttachmentTypeId() {
        return attachmentTypeId;
    }

    public void setAttachmentTypeId(int attachmentTypeId) {
        this.attachmentTypeId = attachmentTypeId;
    }

    public java.lang.String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(java.lang.String templateName) {
        this.templateName = templateName;
    }

    /**
     * Holds the argument of the equals call now running on this instance, or null. A nested call
     * with the same argument returns true, and any other argument returns false.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof Subscription)) return false;
        Subscription other = (Subscription) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Primitive fields must be identical. Each reference must be null on both sides or equal
        // by its own equals, and the && chain stops at the first mismatch. Two fresh instances are
        // equal, since every field is 0, false or null on both.
        _equals = true &&
            this.id == other.getId() &&
            ((this.catalog==null && other.getCatalog()==null) || 
             (this.catalog!=null &&
              this.catalog.equals(other.getCatalog()))) &&
            ((this.creator==null && other.getCreator()==null) || 
             (this.creator!=null &&
              this.creator.equals(other.getCreator()))) &&
            ((this.owner==null && other.getOwner()==null) || 
             (this.owner!=null &&
              this.owner.equals(other.getOwner()))) &&
            this.ownerSubscriber == other.isOwnerSubscriber() &&
            ((this.emailAddress==null && other.getEmailAddress()==null) || 
             (this.emailAddress!=null &&
              this.emailAddress.equals(other.getEmailAddress()))) &&
            ((this.folder==null && other.getFolder()==null) || 
             (this.folder!=null &&
              this.folder.equals(other.getFolder()))) &&
            this.includeSubfolders == other.isIncludeSubfolders() &&
            this.publicationId == other.getPublicationId() &&
            this.formatTypeId == other.getFormatTypeId() &&
            this.triggerTypeId == other.getTriggerTypeId() &&
            this.attachmentTypeId == other.getAttachmentTypeId() &&
            ((this.templateName==null && other.getTemplateName()==null) || 
             (this.templateName!=null &&
              this.templateName.equals(other.getTemplateName())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs, so a nested call on this instance returns 0, including one reached
     * through the nested objects.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // For a fresh instance, with ids 0, references null and both flags false, the result is 1
        // + 1237 + 1237 = 2475, since Boolean.FALSE hashes to 1237. The sum wraps silently on int
        // overflow.
        int _hashCode = 1;
        _hashCode += getId();
        if (getCatalog() != null) {
            _hashCode += getCatalog().hashCode();
        }
        if (getCreator() != null) {
            _hashCode += getCreator().hashCode();
        }
        if (getOwner() != null) {
            _hashCode += getOwner().hashCode();
        }
        // Boxes the flag so that true adds 1231 and false adds 1237. A false value therefore still
        // changes the result.
        _hashCode += (isOwnerSubscriber() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        if (getEmailAddress() != null) {
            _hashCode += getEmailAddress().hashCode();
        }
        if (getFolder() != null) {
            _hashCode += getFolder().hashCode();
        }
        _hashCode += (isIncludeSubfolders() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        _hashCode += getPublicationId();
        _hashCode += getFormatTypeId();
        _hashCode += getTriggerTypeId();
        _hashCode += getAttachmentTypeId();
        if (getTemplateName() != null) {
            _hashCode += getTemplateName().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Subscription.class, true);

    static {
        // Binds this class to the Subscription XML type in the same namespace as the nested
        // Catalog, Member and Folder types.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Subscription"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // The primitive fields get no setMinOccurs(0) and are not nillable, because a Java int or
        // boolean cannot hold a missing value.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("catalog");
        elemField.setXmlName(new javax.xml.namespace.QName("", "catalog"));
        // The nested types are referenced by their XML QNames, so their own classes must describe
        // those same names for the bean deserializer to match them.
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Catalog"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("creator");
        elemField.setXmlName(new javax.xml.namespace.QName("", "creator"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Member"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("owner");
        elemField.setXmlName(new javax.xml.namespace.QName("", "owner"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Member"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ownerSubscriber");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ownerSubscriber"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("emailAddress");
        elemField.setXmlName(new javax.xml.namespace.QName("", "emailAddress"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("folder");
        elemField.setXmlName(new javax.xml.namespace.QName("", "folder"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Folder"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("includeSubfolders");
        elemField.setXmlName(new javax.xml.namespace.QName("", "includeSubfolders"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("publicationId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "publicationId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("formatTypeId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "formatTypeId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("triggerTypeId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "triggerTypeId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("attachmentTypeId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "attachmentTypeId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("templateName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "templateName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the shared static descriptor, not a copy.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored. Each call builds a new BeanSerializer over the shared typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // A new BeanDeserializer built on the same shared typeDesc, so it reads the same element
        // names that the serializer writes.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
