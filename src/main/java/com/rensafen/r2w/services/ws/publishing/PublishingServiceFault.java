/*
 * Carries a publishing failure as a SOAP fault whose detail is this bean, so the client stub can
 * rethrow it as its own class. Both values travel as optional XML elements described by the static
 * type metadata. writeDetails serializes the whole object into the fault detail, and the bean
 * factories let Axis rebuild it on the other side.
 */
package com.rensafen.r2w.services.ws.publishing;

/**
 * Fault of the rwPublisher operations: the error code (none for some failures) and message of the
 * failure.
 */
public class PublishingServiceFault extends org.apache.axis.AxisFault implements java.io.Serializable {
    private java.lang.Integer errorCode;

    /**
     * Kept in its own property; neither constructor passes it to the AxisFault superclass, so the
     * superclass message stays separate from it.
     */
    private java.lang.String message1;

    /**
     * Used by the bean deserializer, which builds the fault empty and then sets errorCode and
     * message1 through the setters.
     */
    public PublishingServiceFault() {
    }

    public PublishingServiceFault(
           java.lang.Integer errorCode,
           java.lang.String message1) {
        this.errorCode = errorCode;
        this.message1 = message1;
    }

    public java.lang.Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(java.lang.Integer errorCode) {
        this.errorCode = errorCode;
    }

    public java.lang.String getMessage1() {
        return message1;
    }

    public void setMessage1(java.lang.String message1) {
        this.message1 = message1;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(PublishingServiceFault.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/publishing", "PublishingServiceFault"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("errorCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "errorCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // Optional and nillable, so a missing or nil errorCode reads back as a null Integer.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("message1");
        elemField.setXmlName(new javax.xml.namespace.QName("", "message1"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        // message1 is optional and nillable as well, so it can come back as null.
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

    /**
     * Writes the serialized fault to the SOAP fault detail.
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext context) throws java.io.IOException {
        // Writes this object under the given element name with no extra attributes, using the
        // serializer mapped to its class; on the client, the stub's invoke receives it as the
        // fault detail and throws it.
        context.serialize(qname, null, this);
    }

}
