/*
 * Carries a catalog name and an array of email notifications as the request bean of the sendEmail
 * call, and tells Apache Axis how to map it to and from XML. The static type description registers
 * one XML element per field. getSerializer and getDeserializer hand that same description to the
 * Axis bean serializer and deserializer, so a change to a field needs a matching change to its
 * ElementDesc. equals and hashCode compare by value, and they compare the array entry by entry.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * Request of the sendEmail operation.
 */
public class SendEmailRequest implements java.io.Serializable {
    /**
     * Declared optional and nillable in the type description, so null is a valid state both here
     * and on the wire.
     */
    private java.lang.String catalogName;

    /**
     * May be null. The setter stores the caller's array itself, so later writes into that array
     * show up in this request, in its equals and in its hash.
     */
    private com.rensafen.r2w.services.ws.rwemail.EmailNotification[] emailNotifications;

    public SendEmailRequest() {
    }

    public java.lang.String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(java.lang.String catalogName) {
        this.catalogName = catalogName;
    }

    public com.rensafen.r2w.services.ws.rwemail.EmailNotification[] getEmailNotifications() {
        return emailNotifications;
    }

    public void setEmailNotifications(com.rensafen.r2w.services.ws.rwemail.EmailNotification[] emailNotifications) {
        this.emailNotifications = emailNotifications;
    }

    /**
     * Holds the object under comparison while equals runs. A cycle of references that leads back
     * into this instance's equals then ends instead of recursing forever.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // Runs before the identity test, so a null argument fails instanceof and yields false.
        if (!(obj instanceof SendEmailRequest)) return false;
        SendEmailRequest other = (SendEmailRequest) obj;
        if (this == obj) return true;
        // Re-entry during a comparison already in progress answers by identity with the object
        // being compared instead of comparing the fields again.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Two null fields count as a match; null against non-null does not. Arrays.equals compares
        // position by position with each entry's equals, so [a, b] and [b, a] are unequal.
        _equals = true &&
            ((this.catalogName==null && other.getCatalogName()==null) || 
             (this.catalogName!=null &&
              this.catalogName.equals(other.getCatalogName()))) &&
            ((this.emailNotifications==null && other.getEmailNotifications()==null) || 
             (this.emailNotifications!=null &&
              java.util.Arrays.equals(this.emailNotifications, other.getEmailNotifications())));
        // Cleared so the next call compares the fields afresh.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while hashCode runs. A re-entrant call through a reference cycle contributes 0 instead
     * of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null field, so a request with both fields null
        // hashes to 1. Overflow simply wraps around.
        int _hashCode = 1;
        if (getCatalogName() != null) {
            _hashCode += getCatalogName().hashCode();
        }
        if (getEmailNotifications() != null) {
            // Arrays.hashCode depends on entry order, as Arrays.equals above does, so equal
            // requests get equal hashes.
            _hashCode += java.util.Arrays.hashCode(getEmailNotifications());
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SendEmailRequest.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SendEmailRequest"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("catalogName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "catalogName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // minOccurs 0 together with nillable means the element may be left out or sent as nil.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("emailNotifications");
        elemField.setXmlName(new javax.xml.namespace.QName("", "emailNotifications"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "EmailNotification"));
        // Each array entry is written as its own emailNotifications element. None are required and
        // any number are allowed, while nillable false means no entry is written as nil.
        elemField.setMinOccurs(0);
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // The one static description shared by both factory methods below.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new serializer on every call from typeDesc; mechType plays no part.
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
        // Uses the same typeDesc as the serializer, so the XML names that are read match the ones
        // that are written.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
