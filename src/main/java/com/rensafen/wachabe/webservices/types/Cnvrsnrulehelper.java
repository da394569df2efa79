/*
 * Holds one conversion rule helper as a serializable bean that Apache Axis exchanges as SOAP XML.
 * The bean has three int identifiers, three file-name strings and two int priorities. Plain
 * getters and setters carry the state. equals and hashCode read exactly the same eight fields, so
 * they stay consistent with each other. A static block fills a shared TypeDesc that maps each bean
 * property to an XML element, and the static getSerializer and getDeserializer pass that same
 * TypeDesc to Axis bean serializers, so the field list there governs the wire form.
 */
package com.rensafen.wachabe.webservices.types;

/**
 * A helper of a conversion rule: its rule and template files and priorities.
 */
public class Cnvrsnrulehelper implements java.io.Serializable {
    /**
     * Row identifier. It is a primitive int, so an unset value reads as 0, and the static block
     * declares its XML element non-nillable.
     */
    private int id;

    /**
     * Identifier of the owning conversion rule; it is compared and hashed the same way as id.
     */
    private int cnvrsnruleid;

    /**
     * Helper type identifier, a non-nillable int element like the two fields above.
     */
    private int cnvrsnhelpertypeid;

    /**
     * May be null. equals treats two nulls as a match, and hashCode adds nothing for a null value.
     */
    private java.lang.String vendorrulesfilename;

    /**
     * Axis derives the property name r2Wcustomrulesfilename from the getter
     * getR2Wcustomrulesfilename, which matches the fieldName used in the static block; renaming
     * the accessor pair would break that match.
     */
    private java.lang.String r2Wcustomrulesfilename;

    private java.lang.String vendortemplatefilename;

    private int conversionpriority;

    /**
     * Both priorities are plain ints with no range enforced here, so negative or zero values are
     * stored exactly as given.
     */
    private int exportpriority;

    public Cnvrsnrulehelper() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCnvrsnruleid() {
        return cnvrsnruleid;
    }

    public void setCnvrsnruleid(int cnvrsnruleid) {
        this.cnvrsnruleid = cnvrsnruleid;
    }

    public int getCnvrsnhelpertypeid() {
        return cnvrsnhelpertypeid;
    }

    public void setCnvrsnhelpertypeid(int cnvrsnhelpertypeid) {
        this.cnvrsnhelpertypeid = cnvrsnhelpertypeid;
    }

    public java.lang.String getVendorrulesfilename() {
        return vendorrulesfilename;
    }

    public void setVendorrulesfilename(java.lang.String vendorrulesfilename) {
        this.vendorrulesfilename = vendorrulesfilename;
    }

    public java.lang.String getR2Wcustomrulesfilename() {
        return r2Wcustomrulesfilename;
    }

    public void setR2Wcustomrulesfilename(java.lang.String r2Wcustomrulesfilename) {
        this.r2Wcustomrulesfilename = r2Wcustomrulesfilename;
    }

    public java.lang.String getVendortemplatefilename() {
        return vendortemplatefilename;
    }

    public void setVendortemplatefilename(java.lang.String vendortemplatefilename) {
        this.vendortemplatefilename = vendortemplatefilename;
    }

    public int getConversionpriority() {
        return conversionpriority;
    }

    public void setConversionpriority(int conversionpriority) {
        this.conversionpriority = conversionpriority;
    }

    public int getExportpriority() {
        return exportpriority;
    }

    public void setExportpriority(int exportpriority) {
        this.exportpriority = exportpriority;
    }

    /**
     * Per-instance guard that holds the object currently being compared, or null when no
     * comparison is running on this instance.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Returns false for null or for any object that is not a Cnvrsnrulehelper, because the
     * instanceof test runs before the identity test. Returns true for the same reference;
     * otherwise it compares every field. synchronized locks only this receiver, so another thread
     * using the same instance never sees the guard half-set.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof Cnvrsnrulehelper)) return false;
        Cnvrsnrulehelper other = (Cnvrsnrulehelper) obj;
        if (this == obj) return true;
        // Reached only when equals is re-entered on this instance while a comparison is in
        // progress. It then answers by identity with the object already being compared, instead of
        // recursing again.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // The guard is set before any field is read, so a nested call on this instance lands in
        // the branch above.
        __equalsCalc = obj;
        boolean _equals;
        // For each string, both being null counts as a match. A null here against a non-null value
        // in other fails both branches, and String.equals returns false for a null argument, so
        // null and non-null never match in either direction.
        _equals = true &&
            this.id == other.getId() &&
            this.cnvrsnruleid == other.getCnvrsnruleid() &&
            this.cnvrsnhelpertypeid == other.getCnvrsnhelpertypeid() &&
            ((this.vendorrulesfilename==null && other.getVendorrulesfilename()==null) || 
             (this.vendorrulesfilename!=null &&
              this.vendorrulesfilename.equals(other.getVendorrulesfilename()))) &&
            ((this.r2Wcustomrulesfilename==null && other.getR2Wcustomrulesfilename()==null) || 
             (this.r2Wcustomrulesfilename!=null &&
              this.r2Wcustomrulesfilename.equals(other.getR2Wcustomrulesfilename()))) &&
            ((this.vendortemplatefilename==null && other.getVendortemplatefilename()==null) || 
             (this.vendortemplatefilename!=null &&
              this.vendortemplatefilename.equals(other.getVendortemplatefilename()))) &&
            this.conversionpriority == other.getConversionpriority() &&
            this.exportpriority == other.getExportpriority();
        // Clearing the guard lets the next call run a full comparison again.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Re-entry flag for hashCode; it is true only while a hash is being computed on this instance.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Adds every field to 1, with each string contributing its own hash, or nothing when null.
     * Example: id 3, rule 5, type 2, all strings null, priorities 1 and 0 give 1+3+5+2+1+0 = 12.
     * int addition wraps on overflow, so large ids still yield a hash.
     */
    public synchronized int hashCode() {
        // Returns 0 on re-entry instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        _hashCode += getId();
        _hashCode += getCnvrsnruleid();
        _hashCode += getCnvrsnhelpertypeid();
        if (getVendorrulesfilename() != null) {
            _hashCode += getVendorrulesfilename().hashCode();
        }
        if (getR2Wcustomrulesfilename() != null) {
            _hashCode += getR2Wcustomrulesfilename().hashCode();
        }
        if (getVendortemplatefilename() != null) {
            _hashCode += getVendortemplatefilename().hashCode();
        }
        _hashCode += getConversionpriority();
        _hashCode += getExportpriority();
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Cnvrsnrulehelper.class, true);

    static {
        // Names the XML type in the service types namespace. CnvrsnrulehelperJoin uses this same
        // QName for its nested element, so the two must change together.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "Cnvrsnrulehelper"));
        // Each property gets one ElementDesc: fieldName is the Java bean property, xmlName is the
        // unqualified element name, and xmlType is the schema type.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // int properties are marked non-nillable because a primitive cannot hold null.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("cnvrsnruleid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "cnvrsnruleid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("cnvrsnhelpertypeid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "cnvrsnhelpertypeid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("vendorrulesfilename");
        elemField.setXmlName(new javax.xml.namespace.QName("", "vendorrulesfilename"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // The string elements are optional (minOccurs 0) and nillable, matching fields that may be
        // null.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("r2Wcustomrulesfilename");
        elemField.setXmlName(new javax.xml.namespace.QName("", "r2Wcustomrulesfilename"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("vendortemplatefilename");
        elemField.setXmlName(new javax.xml.namespace.QName("", "vendortemplatefilename"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("conversionpriority");
        elemField.setXmlName(new javax.xml.namespace.QName("", "conversionpriority"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("exportpriority");
        elemField.setXmlName(new javax.xml.namespace.QName("", "exportpriority"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the shared static instance filled by the static block, not a copy.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new BeanSerializer on each call around the shared typeDesc, so element names
        // and types come from the static block.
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
        // Counterpart of getSerializer: the BeanDeserializer uses the same typeDesc to map
        // incoming elements onto the setters.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
