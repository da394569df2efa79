/*
 * Holds one Cnvrsnrule together with a source and a destination extension string, as a
 * serializable bean that Apache Axis maps to and from the XML type CnvrsnruleJoin. The static
 * TypeDesc built at class load names the three properties with their XML element names and types.
 * getSerializer and getDeserializer hand that same TypeDesc to Axis bean serializers. equals and
 * hashCode cover all three properties, and each keeps a per-instance guard field so that an object
 * graph looping back to this instance ends instead of recursing forever.
 */
package com.rensafen.wachabe.webservices.types;

public class CnvrsnruleJoin  implements java.io.Serializable {
    private com.rensafen.wachabe.webservices.types.Cnvrsnrule cnvrsnrule;

    private java.lang.String fsrcextension;

    private java.lang.String fdestextension;

    /**
     * Leaves all three properties null; Axis bean deserialization creates the object through a
     * no-argument constructor and then fills it with the setters.
     */
    public CnvrsnruleJoin() {
    }

    public CnvrsnruleJoin(
           com.rensafen.wachabe.webservices.types.Cnvrsnrule cnvrsnrule,
           java.lang.String fsrcextension,
           java.lang.String fdestextension) {
           this.cnvrsnrule = cnvrsnrule;
           this.fsrcextension = fsrcextension;
           this.fdestextension = fdestextension;
    }


    /**
     * Gets the cnvrsnrule value for this CnvrsnruleJoin.
     * 
     * @return cnvrsnrule
     */
    public com.rensafen.wachabe.webservices.types.Cnvrsnrule getCnvrsnrule() {
        return cnvrsnrule;
    }


    /**
     * Sets the cnvrsnrule value for this CnvrsnruleJoin.
     * 
     * @param cnvrsnrule
     */
    public void setCnvrsnrule(com.rensafen.wachabe.webservices.types.Cnvrsnrule cnvrsnrule) {
        this.cnvrsnrule = cnvrsnrule;
    }


    /**
     * Gets the fsrcextension value for this CnvrsnruleJoin.
     * 
     * @return fsrcextension
     */
    public java.lang.String getFsrcextension() {
        return fsrcextension;
    }


    /**
     * Sets the fsrcextension value for this CnvrsnruleJoin.
     * 
     * @param fsrcextension
     */
    public void setFsrcextension(java.lang.String fsrcextension) {
        this.fsrcextension = fsrcextension;
    }


    /**
     * Gets the fdestextension value for this CnvrsnruleJoin.
     * 
     * @return fdestextension
     */
    public java.lang.String getFdestextension() {
        return fdestextension;
    }


    /**
     * Sets the fdestextension value for this CnvrsnruleJoin.
     * 
     * @param fdestextension
     */
    public void setFdestextension(java.lang.String fdestextension) {
        this.fdestextension = fdestextension;
    }

    /**
     * Holds the object this instance is being compared with, or null when no comparison is running
     * on it.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // A null argument fails the instanceof test, so null returns false here before the cast.
        if (!(obj instanceof CnvrsnruleJoin)) return false;
        CnvrsnruleJoin other = (CnvrsnruleJoin) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // While a comparison on this instance is already running (a re-entrant call on the same
        // thread, since the lock is reentrant), the answer is true only if obj is that same
        // object, which treats a cycle back to it as equal.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each property matches when both sides are null or this side's value equals the other's;
        // fsrcextension "doc" against "doc" matches, while null against "doc" does not.
        _equals = true && 
            ((this.cnvrsnrule==null && other.getCnvrsnrule()==null) || 
             (this.cnvrsnrule!=null &&
              this.cnvrsnrule.equals(other.getCnvrsnrule()))) &&
            ((this.fsrcextension==null && other.getFsrcextension()==null) || 
             (this.fsrcextension!=null &&
              this.fsrcextension.equals(other.getFsrcextension()))) &&
            ((this.fdestextension==null && other.getFdestextension()==null) || 
             (this.fdestextension!=null &&
              this.fdestextension.equals(other.getFdestextension())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while hashCode runs on this instance; a re-entrant call returns 0, so a cyclic graph
     * still gives a finite hash.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null property, wrapping on int overflow; with
        // all three null the result is 1, and with only fsrcextension set to "a" (hash 97) it is
        // 98.
        int _hashCode = 1;
        if (getCnvrsnrule() != null) {
            _hashCode += getCnvrsnrule().hashCode();
        }
        if (getFsrcextension() != null) {
            _hashCode += getFsrcextension().hashCode();
        }
        if (getFdestextension() != null) {
            _hashCode += getFdestextension().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CnvrsnruleJoin.class, true);

    static {
        // Registers the XML type name, then one element descriptor per property, each in the empty
        // namespace and nillable so a null property can travel as a nil element.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "CnvrsnruleJoin"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // The field name ties the descriptor to the bean property of that name.
        elemField.setFieldName("cnvrsnrule");
        elemField.setXmlName(new javax.xml.namespace.QName("", "cnvrsnrule"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "Cnvrsnrule"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fsrcextension");
        elemField.setXmlName(new javax.xml.namespace.QName("", "fsrcextension"));
        // Both extension properties map to XML Schema string.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fdestextension");
        elemField.setXmlName(new javax.xml.namespace.QName("", "fdestextension"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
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
        // Builds a new BeanSerializer on each call from the shared typeDesc; mechType is not read.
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
        // Like getSerializer, a fresh BeanDeserializer is built from the same typeDesc, and
        // mechType is not read.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
