/*
 * Request bean carrying a catalog name and a query string for the indexer, serialized by Axis as
 * the searchIndexRequest XML type. Both fields are optional strings that equals and hashCode
 * compare by value. The static metadata registers them as optional, nillable elements, which the
 * returned bean serializer and deserializer map by field name.
 */
package com.rensafen.webservices.indexer;

/**
 * Request to search the index of a catalog.
 */
public class SearchIndexRequest implements java.io.Serializable {
    private java.lang.String catalogName;

    private java.lang.String queryString;

    public SearchIndexRequest() {
    }

    public java.lang.String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(java.lang.String catalogName) {
        this.catalogName = catalogName;
    }

    public java.lang.String getQueryString() {
        return queryString;
    }

    public void setQueryString(java.lang.String queryString) {
        this.queryString = queryString;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * The instanceof test runs first, so a null or foreign argument yields false. Each field must
     * then be null on both sides or String-equal, so catalog "A" with a null query matches only
     * another "A" with a null query.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof SearchIndexRequest)) return false;
        SearchIndexRequest other = (SearchIndexRequest) obj;
        if (this == obj) return true;
        // Guard for nested calls: during a running comparison, a nested call answers by identity
        // with the object under comparison.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true &&
            ((this.catalogName==null && other.getCatalogName()==null) || 
             (this.catalogName!=null &&
              this.catalogName.equals(other.getCatalogName()))) &&
            ((this.queryString==null && other.getQueryString()==null) || 
             (this.queryString!=null &&
              this.queryString.equals(other.getQueryString())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * The hash is 1 plus each non-null field's String hash; catalog "a" with a null query gives
     * 98. Swapping the two values gives the same sum, so such requests land in one bucket while
     * equals still tells them apart.
     */
    public synchronized int hashCode() {
        // Returns 0 for a nested call on this object while its hash is being computed.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getCatalogName() != null) {
            _hashCode += getCatalogName().hashCode();
        }
        if (getQueryString() != null) {
            _hashCode += getQueryString().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SearchIndexRequest.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "searchIndexRequest"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("catalogName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "catalogName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // Optional and nillable, so an absent or nil catalogName element deserializes to a null
        // field.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("queryString");
        elemField.setXmlName(new javax.xml.namespace.QName("", "queryString"));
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
        // Each call builds a new BeanSerializer over the shared static typeDesc.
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
