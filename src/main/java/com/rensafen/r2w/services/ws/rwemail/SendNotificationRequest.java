/*
 * Pairs a catalog name with one Notification from the shared emailpubcommon types as the request
 * bean of the sendNotification call. Its static Axis type description lists both elements, and the
 * serializer and deserializer factories build Axis bean serializers and deserializers from it.
 * equals and hashCode compare both fields by value and rely on Notification's own equals and
 * hashCode for the second field.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * Request of the sendNotification operation.
 */
public class SendNotificationRequest implements java.io.Serializable {
    /**
     * Optional and nillable on the wire, so null is a valid state.
     */
    private java.lang.String catalogName;

    /**
     * Held by reference. The setter does not copy, so changes made to the Notification after it is
     * set become part of this request.
     */
    private com.rensafen.r2w.services.ws.emailpubcommon.Notification notification;

    public SendNotificationRequest() {
    }

    public java.lang.String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(java.lang.String catalogName) {
        this.catalogName = catalogName;
    }

    public com.rensafen.r2w.services.ws.emailpubcommon.Notification getNotification() {
        return notification;
    }

    public void setNotification(com.rensafen.r2w.services.ws.emailpubcommon.Notification notification) {
        this.notification = notification;
    }

    /**
     * Holds the object under comparison while equals runs, so a reference cycle back into this
     * instance stops instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof SendNotificationRequest)) return false;
        SendNotificationRequest other = (SendNotificationRequest) obj;
        if (this == obj) return true;
        // Re-entry during a comparison in progress answers by identity with the object being
        // compared.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Null matches only null. Otherwise each field's own equals decides, so two requests are
        // equal only if Notification.equals says their notifications match.
        _equals = true &&
            ((this.catalogName==null && other.getCatalogName()==null) || 
             (this.catalogName!=null &&
              this.catalogName.equals(other.getCatalogName()))) &&
            ((this.notification==null && other.getNotification()==null) || 
             (this.notification!=null &&
              this.notification.equals(other.getNotification())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while hashCode runs; a re-entrant call returns 0.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // 1 plus the hash of each non-null field. For example, both fields null gives 1.
        int _hashCode = 1;
        if (getCatalogName() != null) {
            _hashCode += getCatalogName().hashCode();
        }
        if (getNotification() != null) {
            _hashCode += getNotification().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SendNotificationRequest.class, true);

    static {
        // Binds this class to the SendNotificationRequest complex type in the service namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendNotificationRequest"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("catalogName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "catalogName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("notification");
        elemField.setXmlName(new javax.xml.namespace.QName("", "notification"));
        // The notification element's type lives in the emailpubcommon namespace rather than in
        // this service's namespace, and its local name is the lower-case "notification".
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/emailpubcommon", "notification"));
        elemField.setMinOccurs(0);
        // Unlike the notifications array of SendEmailRequest, this single element may be sent as
        // nil.
        elemField.setNillable(true);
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
        // Builds a new serializer per call from typeDesc; mechType is not used.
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
        // Reads with the same typeDesc as the serializer.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
