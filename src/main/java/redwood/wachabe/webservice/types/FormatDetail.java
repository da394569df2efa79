/*
 * Bean describing a document format: a primitive int id plus extension, description and MIME type
 * strings, exchanged by Axis as the FormatDetail type. It can be filled through setters or copied
 * from a FormatBO in one constructor call. Equals and hashCode compare all four fields by value,
 * and the static metadata drives the bean serializer and deserializer handed out below.
 */
package redwood.wachabe.webservice.types;

/**
 * A document format of a catalog.
 */
public class FormatDetail implements java.io.Serializable {
    /**
     * Primitive, so it defaults to 0 on a new bean and can never be null.
     */
    private int id;

    private java.lang.String extension;

    private java.lang.String description;

    private java.lang.String mimeType;

    public FormatDetail() {
    }

    /**
     * Copies the four values from the given FormatBO once, so later changes to either object do
     * not reach the other. A null format throws NullPointerException on its first getter call.
     */
    public FormatDetail(com.rensafen.r2w.domain.bo.FormatBO format) {
        this.id = format.getId();
        this.extension = format.getExtension();
        this.description = format.getDescription();
        this.mimeType = format.getMimeType();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public java.lang.String getExtension() {
        return extension;
    }

    public void setExtension(java.lang.String extension) {
        this.extension = extension;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public java.lang.String getMimeType() {
        return mimeType;
    }

    public void setMimeType(java.lang.String mimeType) {
        this.mimeType = mimeType;
    }

    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof FormatDetail)) return false;
        FormatDetail other = (FormatDetail) obj;
        if (this == obj) return true;
        // During a running comparison, a nested call answers by identity with the object under
        // comparison instead of recursing.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // The id is compared with == since it is a primitive. Each string must be null on both
        // sides or String-equal, so id 1 with extension "pdf" differs from id 1 with a null
        // extension.
        _equals = true &&
            this.id == other.getId() &&
            ((this.extension==null && other.getExtension()==null) || 
             (this.extension!=null &&
              this.extension.equals(other.getExtension()))) &&
            ((this.description==null && other.getDescription()==null) || 
             (this.description!=null &&
              this.description.equals(other.getDescription()))) &&
            ((this.mimeType==null && other.getMimeType()==null) || 
             (this.mimeType!=null &&
              this.mimeType.equals(other.getMimeType())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A nested call on this object while hashing returns 0.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        // The id is added as is, so id 3 with extension "a" (97) and the other fields null gives 1
        // + 3 + 97 = 101. A large id or long strings may wrap the sum through int overflow.
        _hashCode += getId();
        if (getExtension() != null) {
            _hashCode += getExtension().hashCode();
        }
        if (getDescription() != null) {
            _hashCode += getDescription().hashCode();
        }
        if (getMimeType() != null) {
            _hashCode += getMimeType().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(FormatDetail.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://types.webservice.wachabe.redwood", "FormatDetail"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // Only the id element is marked non-nillable and given no minOccurs 0, matching a
        // primitive that always has a value.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("extension");
        elemField.setXmlName(new javax.xml.namespace.QName("", "extension"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // The string elements may be absent or nil, and either deserializes to a null field.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("description");
        elemField.setXmlName(new javax.xml.namespace.QName("", "description"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("mimeType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "mimeType"));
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
        // Each call builds a new serializer over the shared static typeDesc, whatever mechType is
        // passed.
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
