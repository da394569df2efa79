/*
 * Search result bean holding two optional strings, pubId and docId, that Axis converts to and from
 * the searchHit XML type. Equality and hashing cover both fields by value. The static block
 * registers both as optional, nillable xsd:string elements, so the bean serializer and
 * deserializer returned below can map them by name.
 */
package com.rensafen.webservices.indexer;

/**
 * One document found by a search: its publication and document id.
 */
public class SearchHit implements java.io.Serializable {
    private java.lang.String pubId;

    private java.lang.String docId;

    public SearchHit() {
    }

    public java.lang.String getPubId() {
        return pubId;
    }

    public void setPubId(java.lang.String pubId) {
        this.pubId = pubId;
    }

    public java.lang.String getDocId() {
        return docId;
    }

    public void setDocId(java.lang.String docId) {
        this.docId = docId;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * Two hits are equal when each field is null on both sides or equal by String.equals; a null
     * pubId against "x" is unequal. Only this object is locked, not the other one.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof SearchHit)) return false;
        SearchHit other = (SearchHit) obj;
        if (this == obj) return true;
        // While this object is already comparing, a nested call returns whether obj is the object
        // under comparison, which stops endless recursion through cyclic references.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true &&
            ((this.pubId==null && other.getPubId()==null) || 
             (this.pubId!=null &&
              this.pubId.equals(other.getPubId()))) &&
            ((this.docId==null && other.getDocId()==null) || 
             (this.docId!=null &&
              this.docId.equals(other.getDocId())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Sums 1 and the hash of each non-null field; for pubId "a" (97) and a null docId the result
     * is 98. Overflow wraps silently in int arithmetic. Because setters change the result, a hit
     * kept in a hash-based collection should not be modified.
     */
    public synchronized int hashCode() {
        // A nested call during the same computation contributes 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getPubId() != null) {
            _hashCode += getPubId().hashCode();
        }
        if (getDocId() != null) {
            _hashCode += getDocId().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SearchHit.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchHit"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("pubId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "pubId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // minOccurs 0 lets the pubId element be absent and nillable lets it be sent as nil, both
        // matching a null field.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("docId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "docId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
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

}
