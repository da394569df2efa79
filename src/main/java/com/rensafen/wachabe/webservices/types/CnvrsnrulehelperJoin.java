/*
 * Bundles one Cnvrsnrulehelper with two descriptive strings about its helper type and the int
 * profile id of its rule, as a serializable bean that Axis exchanges as SOAP XML. equals compares
 * the nested helper through Cnvrsnrulehelper.equals, and hashCode adds that helper's hash, so the
 * identity of a join also depends on every helper field. The static TypeDesc declares the nested
 * element with the XML type that Cnvrsnrulehelper registers for itself. The static serializer
 * factories build bean serializers from that TypeDesc.
 */
package com.rensafen.wachabe.webservices.types;

/**
 * A conversion rule helper together with its helper type description and sub folder and the profile
 * of its rule.
 */
public class CnvrsnrulehelperJoin implements java.io.Serializable {
    /**
     * May be null; the matching XML element is optional and nillable.
     */
    private com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper cnvrsnrulehelper;

    private java.lang.String helperdescription;

    private java.lang.String helpersubfolderpath;

    /**
     * Primitive, so it is 0 when unset and maps to a non-nillable int element.
     */
    private int pubprofileid;

    public CnvrsnrulehelperJoin() {
    }

    public com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper getCnvrsnrulehelper() {
        return cnvrsnrulehelper;
    }

    public void setCnvrsnrulehelper(com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper cnvrsnrulehelper) {
        this.cnvrsnrulehelper = cnvrsnrulehelper;
    }

    public java.lang.String getHelperdescription() {
        return helperdescription;
    }

    public void setHelperdescription(java.lang.String helperdescription) {
        this.helperdescription = helperdescription;
    }

    public java.lang.String getHelpersubfolderpath() {
        return helpersubfolderpath;
    }

    public void setHelpersubfolderpath(java.lang.String helpersubfolderpath) {
        this.helpersubfolderpath = helpersubfolderpath;
    }

    public int getPubprofileid() {
        return pubprofileid;
    }

    public void setPubprofileid(int pubprofileid) {
        this.pubprofileid = pubprofileid;
    }

    /**
     * Holds the object under comparison. equals here calls Cnvrsnrulehelper.equals, which has its
     * own guard, so each instance guards only against its own re-entry.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof CnvrsnrulehelperJoin)) return false;
        CnvrsnrulehelperJoin other = (CnvrsnrulehelperJoin) obj;
        if (this == obj) return true;
        // Reached only if this same instance is compared again while its comparison is running;
        // identity with the object already in progress then decides the result.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // The nested helper is compared by value, not by reference, so two joins that hold
        // distinct but field-for-field equal helpers are equal.
        _equals = true &&
            ((this.cnvrsnrulehelper==null && other.getCnvrsnrulehelper()==null) || 
             (this.cnvrsnrulehelper!=null &&
              this.cnvrsnrulehelper.equals(other.getCnvrsnrulehelper()))) &&
            ((this.helperdescription==null && other.getHelperdescription()==null) || 
             (this.helperdescription!=null &&
              this.helperdescription.equals(other.getHelperdescription()))) &&
            ((this.helpersubfolderpath==null && other.getHelpersubfolderpath()==null) || 
             (this.helpersubfolderpath!=null &&
              this.helpersubfolderpath.equals(other.getHelpersubfolderpath()))) &&
            this.pubprofileid == other.getPubprofileid();
        // Reset so later comparisons run in full.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Adds to 1 the nested helper's hash when present, each non-null string's hash, and
     * pubprofileid. Example: a null helper and null strings with pubprofileid 4 give 1+4 = 5.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        // Calls Cnvrsnrulehelper.hashCode, which takes that helper's lock while this instance's
        // lock is still held.
        if (getCnvrsnrulehelper() != null) {
            _hashCode += getCnvrsnrulehelper().hashCode();
        }
        if (getHelperdescription() != null) {
            _hashCode += getHelperdescription().hashCode();
        }
        if (getHelpersubfolderpath() != null) {
            _hashCode += getHelpersubfolderpath().hashCode();
        }
        _hashCode += getPubprofileid();
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CnvrsnrulehelperJoin.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "CnvrsnrulehelperJoin"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("cnvrsnrulehelper");
        elemField.setXmlName(new javax.xml.namespace.QName("", "cnvrsnrulehelper"));
        // Matches the QName that Cnvrsnrulehelper registers for itself, which links this element
        // to that bean type.
        elemField.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "Cnvrsnrulehelper"));
        // Optional and nillable, so a join can be sent or received without a helper.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("helperdescription");
        elemField.setXmlName(new javax.xml.namespace.QName("", "helperdescription"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("helpersubfolderpath");
        elemField.setXmlName(new javax.xml.namespace.QName("", "helpersubfolderpath"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("pubprofileid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "pubprofileid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the shared static TypeDesc filled by the static block.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new serializer on each call around the shared typeDesc, so it writes the four
        // elements declared in the static block.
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
        // Reads the same four elements back through the setters.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
