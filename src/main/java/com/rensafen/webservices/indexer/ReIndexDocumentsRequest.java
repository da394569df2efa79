/*
 * Serializable bean with no fields that Axis maps to the reIndexDocumentsRequest XML type of the
 * indexer namespace. Its static type metadata feeds the bean serializer and deserializer that it
 * hands out.
 */
package com.rensafen.webservices.indexer;

/**
 * Request to index documents again.
 */
public class ReIndexDocumentsRequest implements java.io.Serializable {
    public ReIndexDocumentsRequest() {
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * With no fields to compare, any two instances are equal. The __equalsCalc guard makes a
     * nested call on the same object, made while a comparison is running, answer by identity
     * instead of recursing.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ReIndexDocumentsRequest)) return false;
        ReIndexDocumentsRequest other = (ReIndexDocumentsRequest) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true;
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Always 1 outside a nested call, which keeps it consistent with equals treating all instances
     * alike.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ReIndexDocumentsRequest.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "reIndexDocumentsRequest"));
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
        // Every serializer and deserializer returned here shares the one static typeDesc, which
        // names the XML type set in the static block.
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
