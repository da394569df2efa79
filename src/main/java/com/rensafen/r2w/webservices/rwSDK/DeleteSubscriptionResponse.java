/*
 * Holds a result string and an array of failure strings as a bean, which Apache Axis serializes
 * through the TypeDesc built in the static block. The whole-array accessors and the indexed
 * accessors share one array reference. equals and hashCode combine both fields, each guarded per
 * instance against re-entry.
 */
package com.rensafen.r2w.webservices.rwSDK;

/**
 * Response of the rwSDK deleteSubscription operation: the overall result and one message per entry
 * that failed.
 */
public class DeleteSubscriptionResponse implements java.io.Serializable {
    private java.lang.String result;

    private java.lang.String[] failed;

    public DeleteSubscriptionResponse() {
    }

    public java.lang.String getResult() {
        return result;
    }

    public void setResult(java.lang.String result) {
        this.result = result;
    }

    public java.lang.String[] getFailed() {
        return failed;
    }

    /**
     * Keeps the passed array itself, so the indexed accessors below read and write the caller's
     * array.
     */
    public void setFailed(java.lang.String[] failed) {
        this.failed = failed;
    }

    /**
     * Throws NullPointerException while failed is null, and ArrayIndexOutOfBoundsException for an
     * index outside 0 to length - 1; it never grows the array.
     */
    public java.lang.String getFailed(int i) {
        return this.failed[i];
    }

    /**
     * Same bounds as the indexed getter; to add entries, pass a longer array to
     * setFailed(String[]).
     */
    public void setFailed(int i, java.lang.String _value) {
        this.failed[i] = _value;
    }

    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof DeleteSubscriptionResponse)) return false;
        DeleteSubscriptionResponse other = (DeleteSubscriptionResponse) obj;
        if (this == obj) return true;
        // Set while equals runs, so a re-entrant call with the object already under comparison
        // returns true by identity instead of looping.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Two null arrays match; otherwise Arrays.equals needs the same length and equal strings
        // at each index.
        _equals = true &&
            ((this.result==null && other.getResult()==null) || 
             (this.result!=null &&
              this.result.equals(other.getResult()))) &&
            ((this.failed==null && other.getFailed()==null) || 
             (this.failed!=null &&
              java.util.Arrays.equals(this.failed, other.getFailed())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Worked case: a null result and an empty failed array give 1 plus Arrays.hashCode of an
        // empty array, which is 1, so the result is 2.
        int _hashCode = 1;
        if (getResult() != null) {
            _hashCode += getResult().hashCode();
        }
        if (getFailed() != null) {
            _hashCode += java.util.Arrays.hashCode(getFailed());
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DeleteSubscriptionResponse.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "DeleteSubscriptionResponse"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("result");
        elemField.setXmlName(new javax.xml.namespace.QName("", "result"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("failed");
        elemField.setXmlName(new javax.xml.namespace.QName("", "failed"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        // Failure strings are sent as repeated failed elements; none may be nil, and there may be
        // none at all.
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
        // Axis passes in the Java class and the XML type; only typeDesc comes from this class.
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
        // A fresh deserializer per call, sharing the same static typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
