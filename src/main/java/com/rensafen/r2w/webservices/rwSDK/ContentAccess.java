/*
 * Describes one member's access to one folder as a serializable bean with four object fields
 * (member, folder, and access and delegate permission strings) and two boolean flags. Equality and
 * hashing take in all six fields. The object fields are compared through their own equals and
 * hashCode, and the booleans are compared by value. Instance flags stop re-entrant calls from
 * recursing. A static Apache Axis type descriptor maps the fields to XML elements: the object
 * fields are optional and nillable, the booleans are not nillable, and the factory methods build
 * Axis's bean serializer and deserializer from that descriptor.
 */
package com.rensafen.r2w.webservices.rwSDK;

/**
 * Content access of one member on one folder (optionally its subfolders), with the access and
 * delegate permission names.
 */
public class ContentAccess implements java.io.Serializable {
    /**
     * Compared and hashed through Member's own equals and hashCode, so this class's equality is
     * only as deep as Member's.
     */
    private com.rensafen.r2w.services.ws.rwTypes.Member member;

    private com.rensafen.r2w.services.ws.rwTypes.Folder folder;

    /**
     * Kept as a single opaque string; the class neither parses nor checks it, so any value,
     * including null, is accepted.
     */
    private java.lang.String accessPermissions;

    private java.lang.String delegatePermissions;

    /**
     * A primitive, so it defaults to false and can never be null, unlike the four object fields.
     */
    private boolean includeSubFolder;

    private boolean isPropagative;

    public ContentAccess() {
    }

    public com.rensafen.r2w.services.ws.rwTypes.Member getMember() {
        return member;
    }

    public void setMember(com.rensafen.r2w.services.ws.rwTypes.Member member) {
        this.member = member;
    }

    public com.rensafen.r2w.services.ws.rwTypes.Folder getFolder() {
        return folder;
    }

    public void setFolder(com.rensafen.r2w.services.ws.rwTypes.Folder folder) {
        this.folder = folder;
    }

    public java.lang.String getAccessPermissions() {
        return accessPermissions;
    }

    public void setAccessPermissions(java.lang.String accessPermissions) {
        this.accessPermissions = accessPermissions;
    }

    public java.lang.String getDelegatePermissions() {
        return delegatePermissions;
    }

    public void setDelegatePermissions(java.lang.String delegatePermissions) {
        this.delegatePermissions = delegatePermissions;
    }

    public boolean isIncludeSubFolder() {
        return includeSubFolder;
    }

    public void setIncludeSubFolder(boolean includeSubFolder) {
        this.includeSubFolder = includeSubFolder;
    }

    /**
     * The accessor is named isIsPropagative after the field; the bean serializer and deserializer
     * match this property through the name given to setFieldName in the static block.
     */
    public boolean isIsPropagative() {
        return isPropagative;
    }

    public void setIsPropagative(boolean isPropagative) {
        this.isPropagative = isPropagative;
    }

    /**
     * Holds the object under comparison while equals runs; a re-entrant call, for example from a
     * Member or Folder graph that refers back here, answers by identity with it.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ContentAccess)) return false;
        ContentAccess other = (ContentAccess) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Object fields match when both are null or both are equal, and the booleans must be
        // identical; a difference in any one of the six fields makes the result false.
        _equals = true &&
            ((this.member==null && other.getMember()==null) || 
             (this.member!=null &&
              this.member.equals(other.getMember()))) &&
            ((this.folder==null && other.getFolder()==null) || 
             (this.folder!=null &&
              this.folder.equals(other.getFolder()))) &&
            ((this.accessPermissions==null && other.getAccessPermissions()==null) || 
             (this.accessPermissions!=null &&
              this.accessPermissions.equals(other.getAccessPermissions()))) &&
            ((this.delegatePermissions==null && other.getDelegatePermissions()==null) || 
             (this.delegatePermissions!=null &&
              this.delegatePermissions.equals(other.getDelegatePermissions()))) &&
            this.includeSubFolder == other.isIncludeSubFolder() &&
            this.isPropagative == other.isIsPropagative();
        // Cleared afterwards so that later calls compare fully.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs; a re-entrant call returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getMember() != null) {
            _hashCode += getMember().hashCode();
        }
        if (getFolder() != null) {
            _hashCode += getFolder().hashCode();
        }
        if (getAccessPermissions() != null) {
            _hashCode += getAccessPermissions().hashCode();
        }
        if (getDelegatePermissions() != null) {
            _hashCode += getDelegatePermissions().hashCode();
        }
        // Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237. With every object field null and
        // both flags false the hash is 1 + 1237 + 1237 = 2475, and with both flags true it is 1 +
        // 1231 + 1231 = 2463.
        _hashCode += (isIncludeSubFolder() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        _hashCode += (isIsPropagative() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        // The hash changes whenever any field changes, so do not mutate an instance while it is a
        // key in a hash-based collection.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ContentAccess.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "ContentAccess"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("member");
        elemField.setXmlName(new javax.xml.namespace.QName("", "member"));
        // Member and Folder are typed in a separate types namespace from this bean's own, and they
        // are serialized by whatever serializers Axis has registered for those types.
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Member"));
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
        elemField.setFieldName("accessPermissions");
        elemField.setXmlName(new javax.xml.namespace.QName("", "accessPermissions"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("delegatePermissions");
        elemField.setXmlName(new javax.xml.namespace.QName("", "delegatePermissions"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("includeSubFolder");
        elemField.setXmlName(new javax.xml.namespace.QName("", "includeSubFolder"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        // Unlike the object fields, the boolean elements set no minOccurs and are not nillable,
        // which matches primitive fields that cannot be null.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("isPropagative");
        elemField.setXmlName(new javax.xml.namespace.QName("", "isPropagative"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is unused; every call returns a new serializer bound to the shared typeDesc.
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
        // The deserializer fills a new instance through the setters, so any element missing from
        // the XML leaves its field at the constructor default: null, or false for the booleans.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
