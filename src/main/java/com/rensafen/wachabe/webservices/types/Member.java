/*
 * Holds one member record, an id, name, full name, email, domain, role id, type and catalog name,
 * as a serializable bean that Axis exchanges as SOAP XML. Every field is a reference type, with
 * the ints boxed as Integer, so any of them can be null, and the XML declares each element
 * optional and nillable. An object is either built empty and filled through setters, or filled all
 * at once through the eight-argument constructor. equals and hashCode cover the same eight fields
 * with matching null handling. The static TypeDesc drives the bean serializer and deserializer
 * returned by the static factories.
 */
package com.rensafen.wachabe.webservices.types;

/**
 * A member of a catalog as listed by the wsSecurity service.
 */
public class Member implements java.io.Serializable {
    /**
     * Boxed Integer rather than int, so an absent id stays null instead of defaulting to 0.
     */
    private java.lang.Integer id;

    private java.lang.String name;

    private java.lang.String fullname;

    private java.lang.String email;

    private java.lang.String domain;

    /**
     * Boxed like id and compared with Integer.equals, so equal values held in distinct Integer
     * objects still match.
     */
    private java.lang.Integer roleid;

    private java.lang.Integer type;

    private java.lang.String catalogname;

    public Member() {
    }

    /**
     * Assigns the arguments in declaration order. No argument is checked, so each may be null.
     */
    public Member(
           java.lang.Integer id,
           java.lang.String name,
           java.lang.String fullname,
           java.lang.String email,
           java.lang.String domain,
           java.lang.Integer roleid,
           java.lang.Integer type,
           java.lang.String catalogname) {
        this.id = id;
        this.name = name;
        this.fullname = fullname;
        this.email = email;
        this.domain = domain;
        this.roleid = roleid;
        this.type = type;
        this.catalogname = catalogname;
    }

    public java.lang.Integer getId() {
        return id;
    }

    public void setId(java.lang.Integer id) {
        this.id = id;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getFullname() {
        return fullname;
    }

    public void setFullname(java.lang.String fullname) {
        this.fullname = fullname;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public void setEmail(java.lang.String email) {
        this.email = email;
    }

    public java.lang.String getDomain() {
        return domain;
    }

    public void setDomain(java.lang.String domain) {
        this.domain = domain;
    }

    public java.lang.Integer getRoleid() {
        return roleid;
    }

    public void setRoleid(java.lang.Integer roleid) {
        this.roleid = roleid;
    }

    public java.lang.Integer getType() {
        return type;
    }

    public void setType(java.lang.Integer type) {
        this.type = type;
    }

    public java.lang.String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(java.lang.String catalogname) {
        this.catalogname = catalogname;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * Returns false for null or another type, and true for the same reference. Otherwise all eight
     * fields must match pairwise.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof Member)) return false;
        Member other = (Member) obj;
        if (this == obj) return true;
        // Reached only when this instance is compared again while its comparison runs; identity
        // with the object already being compared then decides.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each pair matches when both values are null, or when this side is non-null and equals
        // the other side. A null on one side against a value on the other fails.
        _equals = true &&
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId()))) &&
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName()))) &&
            ((this.fullname==null && other.getFullname()==null) || 
             (this.fullname!=null &&
              this.fullname.equals(other.getFullname()))) &&
            ((this.email==null && other.getEmail()==null) || 
             (this.email!=null &&
              this.email.equals(other.getEmail()))) &&
            ((this.domain==null && other.getDomain()==null) || 
             (this.domain!=null &&
              this.domain.equals(other.getDomain()))) &&
            ((this.roleid==null && other.getRoleid()==null) || 
             (this.roleid!=null &&
              this.roleid.equals(other.getRoleid()))) &&
            ((this.type==null && other.getType()==null) || 
             (this.type!=null &&
              this.type.equals(other.getType()))) &&
            ((this.catalogname==null && other.getCatalogname()==null) || 
             (this.catalogname!=null &&
              this.catalogname.equals(other.getCatalogname())));
        // Clearing the guard lets the next call compare in full.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * Adds each non-null field's hash to 1, and an Integer hashes to its own value. Example: id
     * 10, roleid 2, type 1 and every string null give 1+10+2+1 = 14.
     */
    public synchronized int hashCode() {
        // A nested call on the same instance returns 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        if (getFullname() != null) {
            _hashCode += getFullname().hashCode();
        }
        if (getEmail() != null) {
            _hashCode += getEmail().hashCode();
        }
        if (getDomain() != null) {
            _hashCode += getDomain().hashCode();
        }
        if (getRoleid() != null) {
            _hashCode += getRoleid().hashCode();
        }
        if (getType() != null) {
            _hashCode += getType().hashCode();
        }
        if (getCatalogname() != null) {
            _hashCode += getCatalogname().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Member.class, true);

    static {
        // Names the Member XML type in the service types namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://wachabe.rensafen.com/webservices/types", "Member"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        // Integer properties map to the schema int type. Being nillable, they can carry null,
        // which a primitive int could not.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // minOccurs 0 allows the element to be left out entirely.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fullname");
        elemField.setXmlName(new javax.xml.namespace.QName("", "fullname"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("email");
        elemField.setXmlName(new javax.xml.namespace.QName("", "email"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("domain");
        elemField.setXmlName(new javax.xml.namespace.QName("", "domain"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("roleid");
        elemField.setXmlName(new javax.xml.namespace.QName("", "roleid"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("type");
        elemField.setXmlName(new javax.xml.namespace.QName("", "type"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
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
        // Builds a new serializer on each call around the shared typeDesc, so the eight declared
        // elements determine what is written.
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
        // Maps the eight elements back onto the setters.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
