/*
 * Carries one Cnvrsnrule record as an Apache Axis bean: plain fields with getters and setters,
 * equals and hashCode over every field, and a static TypeDesc that maps each field to an
 * unqualified XML element of the Cnvrsnrule type. getSerializer and getDeserializer hand that
 * TypeDesc to Axis bean serializers, so a new field needs its accessors, an ElementDesc in the
 * static block and a term in equals and hashCode to stay consistent. Two guard fields let equals
 * and hashCode stop when they are re-entered on the same instance.
 */
package com.rensafen.wachabe.webservices.types;

/**
 * A conversion rule of a publication profile: source and destination format and how the conversion
 * is done.
 */
public class Cnvrsnrule implements java.io.Serializable {
    private int id;

    private int pubprofileid;

    private int srcformatid;

    private int destformatid;

    private java.lang.String description;

    private boolean deletesrcformat;

    private boolean useshelper;

    /**
     * Together with description, the only field that may be null; both are optional and nillable
     * in the XML mapping.
     */
    private java.util.Date lastmodifieddt;

    private int lastmodifieduserid;

    /**
     * Kept as an int, not a boolean, and mapped to xsd:int.
     */
    private int active;

    private int applied;

    private int helpertypeid;

    public Cnvrsnrule() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPubprofileid() {
        return pubprofileid;
    }

    public void setPubprofileid(int pubprofileid) {
        this.pubprofileid = pubprofileid;
    }

    public int getSrcformatid() {
        return srcformatid;
    }

    public void setSrcformatid(int srcformatid) {
        this.srcformatid = srcformatid;
    }

    public int getDestformatid() {
        return destformatid;
    }

    public void setDestformatid(int destformatid) {
        this.destformatid = destformatid;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public boolean isDeletesrcformat() {
        return deletesrcformat;
    }

    public void setDeletesrcformat(boolean deletesrcformat) {
        this.deletesrcformat = deletesrcformat;
    }

    public boolean isUseshelper() {
        return useshelper;
    }

    public void setUseshelper(boolean useshelper) {
        this.useshelper = useshelper;
    }

    public java.util.Date getLastmodifieddt() {
        return lastmodifieddt;
    }

    /**
     * Keeps the Date passed in, so later changes to that Date show through the getter, equals and
     * hashCode.
     */
    public void setLastmodifieddt(java.util.Date lastmodifieddt) {
        this.lastmodifieddt = lastmodifieddt;
    }

    public int getLastmodifieduserid() {
        return lastmodifieduserid;
    }

    public void setLastmodifieduserid(int lastmodifieduserid) {
        this.lastmodifieduserid = lastmodifieduserid;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getApplied() {
        return applied;
    }

    public void setApplied(int applied) {
        this.applied = applied;
    }

    public int getHelpertypeid() {
        return helpertypeid;
    }

    public void setHelpertypeid(int helpertypeid) {
        this.helpertypeid = helpertypeid;
    }

    /**
     * Holds the object being compared while equals runs on this instance, and null otherwise.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized on this instance, so only a call re-entering equals on the same thread can find
     * __equalsCalc set.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof Cnvrsnrule)) return false;
        Cnvrsnrule other = (Cnvrsnrule) obj;
        if (this == obj) return true;
        // On re-entry the answer is true only for the object already under comparison and false
        // for any other, without comparing fields again.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // Set before the field comparisons and cleared after them, so each outermost call starts
        // with no object recorded.
        __equalsCalc = obj;
        boolean _equals;
        // Primitive fields compare by value; description and lastmodifieddt are equal when both
        // are null or equals holds, so a Date matches another with the same milliseconds.
        _equals = true &&
            this.id == other.getId() &&
            this.pubprofileid == other.getPubprofileid() &&
            this.srcformatid == other.getSrcformatid() &&
            this.destformatid == other.getDestformatid() &&
            ((this.description==null && other.getDescription()==null) || 
             (this.description!=null &&
              this.description.equals(other.getDescription()))) &&
            this.deletesrcformat == other.isDeletesrcformat() &&
            this.useshelper == other.isUseshelper() &&
            ((this.lastmodifieddt==null && other.getLastmodifieddt()==null) || 
             (this.lastmodifieddt!=null &&
              this.lastmodifieddt.equals(other.getLastmodifieddt()))) &&
            this.lastmodifieduserid == other.getLastmodifieduserid() &&
            this.active == other.getActive() &&
            this.applied == other.getApplied() &&
            this.helpertypeid == other.getHelpertypeid();
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while hashCode is running on this instance.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A re-entrant call on the same thread contributes 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The hash is 1 plus each field's contribution, wrapping on int overflow. For id 1,
        // pubprofileid 2, srcformatid 3, destformatid 4, deletesrcformat true, useshelper false,
        // null description and date and every other field 0: 1 + 1 + 2 + 3 + 4 + 1231 + 1237 =
        // 2479.
        int _hashCode = 1;
        _hashCode += getId();
        _hashCode += getPubprofileid();
        _hashCode += getSrcformatid();
        _hashCode += getDestformatid();
        if (getDescription() != null) {
            _hashCode += getDescription().hashCode();
        }
        // Boolean.TRUE hashes to 1231 and Boolean.FALSE to 1237, so the two flag values add
        // different amounts.
        _hashCode += (isDeletesrcformat() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        _hashCode += (isUseshelper() ? Boolean.TRUE : Boolean.FALSE).hashCode();
        if (getLastmodifieddt() != null) {
            _hashCode += getLastmodifieddt().hashCode();
        }
        _hashCode += getLastmodifieduserid();
        _hashCode += getActive();
        _hashCode += getApplied();
        _hashCode += getHelpertypeid();
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Cnvrsnrule.class, true);

    static {
        // The XML type name under which Axis reads and writes this bean.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "Cnvrsnrule"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        // An empty namespace makes every child element unqualified.
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // Not nillable, since an int field has no null to hold.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("pubprofileid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "pubprofileid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("srcformatid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "srcformatid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("destformatid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "destformatid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("description");
        elemField.setXmlName(new javax.xml.namespace.QName("", "description"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // The element may be absent or nil; either way description stays null.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("deletesrcformat");
        elemField.setXmlName(new javax.xml.namespace.QName("", "deletesrcformat"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("useshelper");
        elemField.setXmlName(new javax.xml.namespace.QName("", "useshelper"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("lastmodifieddt");
        elemField.setXmlName(new javax.xml.namespace.QName("", "lastmodifieddt"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "dateTime"));
        // As with description, an absent or nil element leaves the date null.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("lastmodifieduserid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "lastmodifieduserid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("active");
        elemField.setXmlName(new javax.xml.namespace.QName("", "active"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("applied");
        elemField.setXmlName(new javax.xml.namespace.QName("", "applied"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("helpertypeid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "helpertypeid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // One TypeDesc is shared by every serializer and deserializer made below.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is not read; each call makes a new serializer driven by typeDesc, writing the
        // fields as the ElementDescs above describe.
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
        // Reads the elements back into a new bean, matching each element to the bean property
        // named by its ElementDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
