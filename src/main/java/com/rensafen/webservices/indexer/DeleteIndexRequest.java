/*
 * Carries a catalog name and a list of document ids as a serializable bean that Axis maps to the
 * deleteIndexRequest XML type. Besides accessors for the whole array, it offers indexed accessors
 * into that same array. equals and hashCode compare and sum both fields under a per-instance
 * re-entry guard. The class-wide TypeDesc built in the static block drives the bean serializer and
 * deserializer.
 */
package com.rensafen.webservices.indexer;

/**
 * Request to remove documents from the index of a catalog.
 */
public class DeleteIndexRequest implements java.io.Serializable {
    private java.lang.String catalogName;

    /**
     * Ids held in the caller's array, not a copy; it may be null, and entry order matters for
     * equals.
     */
    private java.lang.String[] docIds;

    public DeleteIndexRequest() {
    }

    public java.lang.String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(java.lang.String catalogName) {
        this.catalogName = catalogName;
    }

    public java.lang.String[] getDocIds() {
        return docIds;
    }

    public void setDocIds(java.lang.String[] docIds) {
        this.docIds = docIds;
    }

    /**
     * Reads one entry directly; throws NullPointerException when no array is set and
     * ArrayIndexOutOfBoundsException outside 0 to length minus 1.
     */
    public java.lang.String getDocIds(int i) {
        return this.docIds[i];
    }

    /**
     * Replaces one entry in place; the array never grows, so an array with room for index i must
     * already be set.
     */
    public void setDocIds(int i, java.lang.String _value) {
        this.docIds[i] = _value;
    }

    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof DeleteIndexRequest)) return false;
        DeleteIndexRequest other = (DeleteIndexRequest) obj;
        if (this == obj) return true;
        // Nested call during a comparison: only the object already being compared counts as equal,
        // which ends recursion.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Arrays.equals matches id arrays of the same length whose entries are equal in the same
        // order, so {a, b} and {b, a} differ.
        _equals = true &&
            ((this.catalogName==null && other.getCatalogName()==null) || 
             (this.catalogName!=null &&
              this.catalogName.equals(other.getCatalogName()))) &&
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
        // The sum starts at 1; with catalogName null and an empty docIds array it is 1 plus
        // Arrays.hashCode of an empty array, which is 1, giving 2.
        int _hashCode = 1;
        if (getCatalogName() != null) {
            _hashCode += getCatalogName().hashCode();
        }
        if (getDocIds() != null) {
            _hashCode += java.util.Arrays.hashCode(getDocIds());
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DeleteIndexRequest.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://rensafen.com/webservices/indexer", "deleteIndexRequest"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("catalogName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "catalogName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // Unbounded maxOccurs makes each id a repeated docIds element, one per array entry, and
        // the entries themselves may not be nil.
        elemField.setFieldName("docIds");
        elemField.setXmlName(new javax.xml.namespace.QName("", "docIds"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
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
        // mechType is ignored; the field layout comes from typeDesc.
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
