/*
 * Carries a catalog member across the Axis SOAP bindings as eleven nullable properties, filled
 * either through setters or through the all-argument constructor. equals and hashCode walk every
 * property in the same order. Each uses null-safe comparison, and the password bytes are compared
 * by content. A static type descriptor built at class load declares one optional, nillable XML
 * element per property, and the serializer and deserializer factories share it. Both equality
 * methods are synchronized and use per-instance markers against re-entry, so concurrent calls on
 * one instance run one at a time.
 */
package com.rensafen.r2w.services.ws.rwTypes;

/**
 * A member (user or group) of a catalog as sent over the SDK web service.
 */
public class Member implements java.io.Serializable {
    private java.lang.Integer id;

    private java.lang.String name;

    /**
     * Travels as base64Binary in XML. equals and hashCode use the array's contents rather than its
     * identity. The setter and constructor keep the caller's array itself, so changing that array
     * afterwards changes both results.
     */
    private byte[] password;

    private java.lang.String ra;

    private java.lang.String fullname;

    private java.lang.String email;

    private java.lang.String role;

    private java.lang.String type;

    private java.lang.String domain;

    private java.lang.String catalogName;

    private java.lang.Boolean enforcePasswordChange;

    public Member() {
    }

    /**
     * Assigns all eleven properties straight from the arguments without checks, so any of them may
     * be null, including the password array.
     */
    public Member(
           java.lang.Integer id,
           java.lang.String name,
           byte[] password,
           java.lang.String ra,
           java.lang.String fullname,
           java.lang.String email,
           java.lang.String role,
           java.lang.String type,
           java.lang.String domain,
           java.lang.String catalogName,
           java.lang.Boolean enforcePasswordChange) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.ra = ra;
        this.fullname = fullname;
        this.email = email;
        this.role = role;
        this.type = type;
        this.domain = domain;
        this.catalogName = catalogName;
        this.enforcePasswordChange = enforcePasswordChange;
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

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public java.lang.String getRa() {
        return ra;
    }

    public void setRa(java.lang.String ra) {
        this.ra = ra;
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

    public java.lang.String getRole() {
        return role;
    }

    public void setRole(java.lang.String role) {
        this.role = role;
    }

    public java.lang.String getType() {
        return type;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }

    public java.lang.String getDomain() {
        return domain;
    }

    public void setDomain(java.lang.String domain) {
        this.domain = domain;
    }

    public java.lang.String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(java.lang.String catalogName) {
        this.catalogName = catalogName;
    }

    public java.lang.Boolean getEnforcePasswordChange() {
        return enforcePasswordChange;
    }

    public void setEnforcePasswordChange(java.lang.Boolean enforcePasswordChange) {
        this.enforcePasswordChange = enforcePasswordChange;
    }

    /**
     * Holds the argument of the equals call now running on this instance, or null. A nested call
     * with the same argument returns true at once, and any other nested argument returns false, so
     * a comparison that loops back here stops instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // The instanceof test comes before the cast and the identity check, so a null argument or
        // another type yields false.
        if (!(obj instanceof Member)) return false;
        Member other = (Member) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each property must match, and null matches only null. The chain of && stops at the first
        // mismatch, so later getters on the other member are not called.
        _equals = true &&
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId()))) &&
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName()))) &&
            ((this.password==null && other.getPassword()==null) || 
             (this.password!=null &&
              java.util.Arrays.equals(this.password, other.getPassword()))) &&
            ((this.ra==null && other.getRa()==null) || 
             (this.ra!=null &&
              this.ra.equals(other.getRa()))) &&
            ((this.fullname==null && other.getFullname()==null) || 
             (this.fullname!=null &&
              this.fullname.equals(other.getFullname()))) &&
            ((this.email==null && other.getEmail()==null) || 
             (this.email!=null &&
              this.email.equals(other.getEmail()))) &&
            ((this.role==null && other.getRole()==null) || 
             (this.role!=null &&
              this.role.equals(other.getRole()))) &&
            ((this.type==null && other.getType()==null) || 
             (this.type!=null &&
              this.type.equals(other.getType()))) &&
            ((this.domain==null && other.getDomain()==null) || 
             (this.domain!=null &&
              this.domain.equals(other.getDomain()))) &&
            ((this.catalogName==null && other.getCatalogName()==null) || 
             (this.catalogName!=null &&
              this.catalogName.equals(other.getCatalogName()))) &&
            ((this.enforcePasswordChange==null && other.getEnforcePasswordChange()==null) || 
             (this.enforcePasswordChange!=null &&
              this.enforcePasswordChange.equals(other.getEnforcePasswordChange())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs, so a nested call on this instance returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null property, wrapping silently on int
        // overflow. Id 2 with name "a" and all else null gives 1 + 2 + 97 = 100. Setting
        // enforcePasswordChange to true adds Boolean.TRUE's 1231, giving 1331.
        int _hashCode = 1;
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        if (getPassword() != null) {
            // Arrays.hashCode hashes the byte contents, which keeps it consistent with the content
            // comparison in equals.
            _hashCode += java.util.Arrays.hashCode(getPassword());
        }
        if (getRa() != null) {
            _hashCode += getRa().hashCode();
        }
        if (getFullname() != null) {
            _hashCode += getFullname().hashCode();
        }
        if (getEmail() != null) {
            _hashCode += getEmail().hashCode();
        }
        if (getRole() != null) {
            _hashCode += getRole().hashCode();
        }
        if (getType() != null) {
            _hashCode += getType().hashCode();
        }
        if (getDomain() != null) {
            _hashCode += getDomain().hashCode();
        }
        if (getCatalogName() != null) {
            _hashCode += getCatalogName().hashCode();
        }
        if (getEnforcePasswordChange() != null) {
            _hashCode += getEnforcePasswordChange().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Member.class, true);

    static {
        // Binds this class to the Member XML type in the service namespace. The elements below use
        // an empty namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Member"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // Every Member element gets min occurs 0 and nillable, because each Java property is an
        // object type that may be null.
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
        elemField.setFieldName("password");
        elemField.setXmlName(new javax.xml.namespace.QName("", "password"));
        // The byte array maps to base64Binary, so its bytes are encoded as text on the wire.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("ra");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ra"));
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
        elemField.setFieldName("role");
        elemField.setXmlName(new javax.xml.namespace.QName("", "role"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("type");
        elemField.setXmlName(new javax.xml.namespace.QName("", "type"));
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
        elemField.setFieldName("catalogName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "catalogName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("enforcePasswordChange");
        elemField.setXmlName(new javax.xml.namespace.QName("", "enforcePasswordChange"));
        // The Boolean wrapper maps to xsd:boolean. A nil or absent element matches a null value.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the single static descriptor itself, so changes made through it reach every
        // serializer and deserializer built below.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is not used. Each call wraps the given Java and XML types with the shared
        // typeDesc in a new BeanSerializer.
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
        // Mirrors getSerializer: mechType is ignored, and a new BeanDeserializer reads elements by
        // the same shared typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
