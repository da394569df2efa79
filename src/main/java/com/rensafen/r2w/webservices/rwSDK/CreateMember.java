/*
 * Pairs a member with a role in a serializable bean. Equality and hashing use both fields,
 * delegating to Member's and Role's own methods, with instance flags that end re-entrant calls. A
 * static Apache Axis type descriptor maps each field to an optional, nillable XML element typed in
 * the types namespace. The factory methods build Axis's bean serializer and deserializer from that
 * descriptor.
 */
package com.rensafen.r2w.webservices.rwSDK;

/**
 * A new local member to create, with the role to give it.
 */
public class CreateMember implements java.io.Serializable {
    /**
     * Compared and hashed through Member's own equals and hashCode.
     */
    private com.rensafen.r2w.services.ws.rwTypes.Member member;

    /**
     * Compared and hashed through Role's own equals and hashCode; it is independent of the member
     * field, and either may be null.
     */
    private com.rensafen.r2w.services.ws.rwTypes.Role role;

    public CreateMember() {
    }

    public com.rensafen.r2w.services.ws.rwTypes.Member getMember() {
        return member;
    }

    public void setMember(com.rensafen.r2w.services.ws.rwTypes.Member member) {
        this.member = member;
    }

    public com.rensafen.r2w.services.ws.rwTypes.Role getRole() {
        return role;
    }

    public void setRole(com.rensafen.r2w.services.ws.rwTypes.Role role) {
        this.role = role;
    }

    /**
     * Holds the object under comparison while equals runs; a re-entrant call, such as one coming
     * back from Member or Role, answers by identity with it.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof CreateMember)) return false;
        CreateMember other = (CreateMember) obj;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Both fields must match, where a field matches when both sides are null or both are
        // equal, so a pair with a null role never equals one with a role set.
        _equals = true &&
            ((this.member==null && other.getMember()==null) || 
             (this.member!=null &&
              this.member.equals(other.getMember()))) &&
            ((this.role==null && other.getRole()==null) || 
             (this.role!=null &&
              this.role.equals(other.getRole())));
        // Reset so the next call compares fully.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs; a re-entrant call returns 0.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // With both fields null the hash is 1; otherwise it is 1 plus each non-null field's hash,
        // added in int arithmetic that may wrap around.
        int _hashCode = 1;
        if (getMember() != null) {
            _hashCode += getMember().hashCode();
        }
        if (getRole() != null) {
            _hashCode += getRole().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CreateMember.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "CreateMember"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("member");
        elemField.setXmlName(new javax.xml.namespace.QName("", "member"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Member"));
        elemField.setMinOccurs(0);
        // Either element may be absent or nil, which leaves the field null after deserialization.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("role");
        elemField.setXmlName(new javax.xml.namespace.QName("", "role"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Role"));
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
        // mechType is unused; each call returns a new serializer around the shared typeDesc.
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
        // Each call returns a new deserializer that fills a fresh instance through the setters.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
