/*
 * Carries a user name, a password as raw bytes and a catalog name in one serializable bean that
 * Axis exchanges as SOAP XML. The password travels as base64Binary in XML and is compared and
 * hashed by content through java.util.Arrays. The two strings use String equals and hashCode. A
 * static TypeDesc declares all three elements optional and nillable, and the static serializer
 * factories pass it to Axis bean serializers.
 */
package com.rensafen.wachabe.webservices.types;

/**
 * The sign-in parameters sent with every client tools request.
 */
public class GenericInputParameters implements java.io.Serializable {
    private java.lang.String username;

    /**
     * The setter stores, and the getter returns, the array reference itself. Any later change a
     * caller makes to that array shows up in this object and in its hash.
     */
    private byte[] password;

    private java.lang.String catalogname;

    public GenericInputParameters() {
    }

    public java.lang.String getUsername() {
        return username;
    }

    public void setUsername(java.lang.String username) {
        this.username = username;
    }

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public java.lang.String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(java.lang.String catalogname) {
        this.catalogname = catalogname;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * Returns false for null or another type. Otherwise all three fields must match, and both
     * being null counts as a match.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof GenericInputParameters)) return false;
        GenericInputParameters other = (GenericInputParameters) obj;
        if (this == obj) return true;
        // Reached only by re-entry on this instance during a comparison; the answer is identity
        // with the object being compared.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Arrays.equals compares the length and each byte, so two distinct arrays with the same
        // bytes are equal. A null array never matches a non-null one.
        _equals = true &&
            ((this.username==null && other.getUsername()==null) || 
             (this.username!=null &&
              this.username.equals(other.getUsername()))) &&
            ((this.password==null && other.getPassword()==null) || 
             (this.password!=null &&
              java.util.Arrays.equals(this.password, other.getPassword()))) &&
            ((this.catalogname==null && other.getCatalogname()==null) || 
             (this.catalogname!=null &&
              this.catalogname.equals(other.getCatalogname())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Adds to 1 the hash of each non-null field. The password adds Arrays.hashCode, so equal byte
     * contents give equal hashes, in line with equals.
     */
    public synchronized int hashCode() {
        // A nested call on the same instance returns 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getUsername() != null) {
            _hashCode += getUsername().hashCode();
        }
        if (getPassword() != null) {
            _hashCode += java.util.Arrays.hashCode(getPassword());
        }
        if (getCatalogname() != null) {
            _hashCode += getCatalogname().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(GenericInputParameters.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "GenericInputParameters"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("username");
        elemField.setXmlName(new javax.xml.namespace.QName("", "username"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("password");
        elemField.setXmlName(new javax.xml.namespace.QName("", "password"));
        // Declared as base64Binary, so the byte array is carried as base64 text inside the
        // element.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"));
        // Each of the three elements is optional and nillable, matching fields that may be null.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("catalogname");
        elemField.setXmlName(new javax.xml.namespace.QName("", "catalogname"));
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
        // Builds a new serializer on each call around the shared typeDesc; it writes username,
        // password and catalogname as declared above.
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
        // The deserializer fills the three properties through their setters from the matching
        // elements.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
