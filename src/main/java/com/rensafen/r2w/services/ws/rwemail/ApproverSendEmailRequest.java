/*
 * Wraps one approverSendEmail call: a catalog id plus an array of ApproverEmailNotification
 * objects. equals and hashCode reach into each notification through Arrays.equals and
 * Arrays.hashCode. A static TypeDesc describes the XML shape for the Axis bean serializers
 * returned by the static factories.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * Request of the approverSendEmail operation.
 */
public class ApproverSendEmailRequest implements java.io.Serializable {
    /**
     * This field is a primitive, so it reads 0 when never set.
     */
    private int catalogId;

    /**
     * Stored and returned as the same array reference; under equals, a null array and an empty
     * array compare unequal.
     */
    private com.rensafen.r2w.services.ws.rwemail.ApproverEmailNotification[] emailNotification;

    public ApproverSendEmailRequest() {
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public com.rensafen.r2w.services.ws.rwemail.ApproverEmailNotification[] getEmailNotification() {
        return emailNotification;
    }

    public void setEmailNotification(com.rensafen.r2w.services.ws.rwemail.ApproverEmailNotification[] emailNotification) {
        this.emailNotification = emailNotification;
    }

    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ApproverSendEmailRequest)) return false;
        ApproverSendEmailRequest other = (ApproverSendEmailRequest) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // The leading true has no effect on the result. The notification arrays are compared
        // position by position using each element's own equals, so the same notifications in a
        // different order make two requests unequal.
        _equals = true &&
            this.catalogId == other.getCatalogId() &&
            ((this.emailNotification==null && other.getEmailNotification()==null) || 
             (this.emailNotification!=null &&
              java.util.Arrays.equals(this.emailNotification, other.getEmailNotification())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds catalogId and the array hash; with catalogId 5 and a null array,
        // the result is 6.
        int _hashCode = 1;
        _hashCode += getCatalogId();
        if (getEmailNotification() != null) {
            // Arrays.hashCode calls hashCode on each notification, which runs that element's
            // synchronized, guarded hash.
            _hashCode += java.util.Arrays.hashCode(getEmailNotification());
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ApproverSendEmailRequest.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "ApproverSendEmailRequest"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("catalogId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "catalogId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // catalogId gets no minOccurs setting and is not nillable, as fits a primitive int.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("emailNotification");
        elemField.setXmlName(new javax.xml.namespace.QName("", "emailNotification"));
        // The element type refers to the ApproverEmailNotification complex type declared in the
        // same service namespace.
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "ApproverEmailNotification"));
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        // The element is optional and repeatable, so the notification array can hold any number of
        // entries.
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
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
