/*
 * Holds the template name, attachment type code and document ids shared by
 * ApproverEmailNotification and EmailNotification. Both classes extend this one and call its
 * equals and hashCode first. Its own equals and hashCode compare and sum these three fields, with
 * per-instance guards against re-entry. Its static TypeDesc describes the matching XML type for
 * the Axis bean serializers.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * Fields shared by all e-mail notifications: template, attachment type and the documents concerned.
 */
public class BaseEmailNotification implements java.io.Serializable {
    private java.lang.String templateName;

    /**
     * This code is a primitive that reads 0 when unset; its XML description gets no minOccurs
     * setting and is non-nillable.
     */
    private int attachmentTypeCode;

    /**
     * The array is held by reference, not copied, so a caller that changes it after setDocIds
     * alters equality and hashing.
     */
    private int[] docIds;

    public BaseEmailNotification() {
    }

    public java.lang.String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(java.lang.String templateName) {
        this.templateName = templateName;
    }

    public int getAttachmentTypeCode() {
        return attachmentTypeCode;
    }

    public void setAttachmentTypeCode(int attachmentTypeCode) {
        this.attachmentTypeCode = attachmentTypeCode;
    }

    public int[] getDocIds() {
        return docIds;
    }

    public void setDocIds(int[] docIds) {
        this.docIds = docIds;
    }

    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // Accepts any BaseEmailNotification, subclasses included, and compares only these three
        // fields. When a subclass calls it through super.equals, it checks just the shared part
        // and the subclass checks the rest.
        if (!(obj instanceof BaseEmailNotification)) return false;
        BaseEmailNotification other = (BaseEmailNotification) obj;
        if (this == obj) return true;
        // This marker is a private field of this class, separate from the same-named markers in
        // the subclasses, so super.equals runs its own guard.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true &&
            ((this.templateName==null && other.getTemplateName()==null) || 
             (this.templateName!=null &&
              this.templateName.equals(other.getTemplateName()))) &&
            this.attachmentTypeCode == other.getAttachmentTypeCode() &&
            ((this.docIds==null && other.getDocIds()==null) || 
             (this.docIds!=null &&
              java.util.Arrays.equals(this.docIds, other.getDocIds())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts from 1 and adds each non-null field. With templateName null, attachmentTypeCode 3
        // and docIds {5}, the hash is 1 + 3 + 36 = 40, since Arrays.hashCode({5}) is 31 * 1 + 5.
        int _hashCode = 1;
        if (getTemplateName() != null) {
            _hashCode += getTemplateName().hashCode();
        }
        _hashCode += getAttachmentTypeCode();
        if (getDocIds() != null) {
            _hashCode += java.util.Arrays.hashCode(getDocIds());
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(BaseEmailNotification.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "BaseEmailNotification"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("templateName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "templateName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("attachmentTypeCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "attachmentTypeCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("docIds");
        elemField.setXmlName(new javax.xml.namespace.QName("", "docIds"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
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
        // Builds a new BeanSerializer around this class's typeDesc on each call; mechType is not
        // read.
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
        // Deserializer counterpart, built the same way around the same typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
