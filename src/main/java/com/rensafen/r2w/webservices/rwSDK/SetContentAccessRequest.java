/*
 * Carries the setContentAccess request as an Axis bean with three nullable properties and
 * value-based equals and hashCode. A static TypeDesc maps each property to an XML element, and the
 * static factories hand that mapping to the BeanSerializer and BeanDeserializer. equals and
 * hashCode each keep a per-instance flag under synchronized, so a chain of objects that refers
 * back to this one ends instead of recursing without limit.
 */
package com.rensafen.r2w.webservices.rwSDK;

/**
 * Request of the rwSDK setContentAccess operation: the signed-in member, the calling application
 * and the entries to process.
 */
public class SetContentAccessRequest implements java.io.Serializable {
    private java.lang.String applicationId;

    private com.rensafen.r2w.services.ws.rwTypes.Member authorizedMember;

    private com.rensafen.r2w.webservices.rwSDK.ContentAccess[] contentAccess;

    public SetContentAccessRequest() {
    }

    public java.lang.String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(java.lang.String applicationId) {
        this.applicationId = applicationId;
    }

    public com.rensafen.r2w.services.ws.rwTypes.Member getAuthorizedMember() {
        return authorizedMember;
    }

    public void setAuthorizedMember(com.rensafen.r2w.services.ws.rwTypes.Member authorizedMember) {
        this.authorizedMember = authorizedMember;
    }

    public com.rensafen.r2w.webservices.rwSDK.ContentAccess[] getContentAccess() {
        return contentAccess;
    }

    public void setContentAccess(com.rensafen.r2w.webservices.rwSDK.ContentAccess[] contentAccess) {
        this.contentAccess = contentAccess;
    }

    /**
     * Holds the object being compared while equals runs and is null otherwise; a reentrant call on
     * this instance answers by identity against it, which breaks reference cycles.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        // The instanceof test also returns false for a null argument, before any field is read.
        if (!(obj instanceof SetContentAccessRequest)) return false;
        SetContentAccessRequest other = (SetContentAccessRequest) obj;
        if (this == obj) return true;
        // Reached only when equals re-enters on this instance through a cycle; it returns true
        // just for the object already under comparison.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each property matches when both sides are null or both are equal; contentAccess is
        // compared entry by entry with Arrays.equals, so two distinct arrays holding equal entries
        // count as equal.
        _equals = true &&
            ((this.applicationId==null && other.getApplicationId()==null) || 
             (this.applicationId!=null &&
              this.applicationId.equals(other.getApplicationId()))) &&
            ((this.authorizedMember==null && other.getAuthorizedMember()==null) || 
             (this.authorizedMember!=null &&
              this.authorizedMember.equals(other.getAuthorizedMember()))) &&
            ((this.contentAccess==null && other.getContentAccess()==null) || 
             (this.contentAccess!=null &&
              java.util.Arrays.equals(this.contentAccess, other.getContentAccess())));
        // Cleared before returning so that the next top-level call compares the fields again
        // instead of taking the cycle shortcut.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A reentrant call during a cycle contributes 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Sums the property hashes starting from 1, and null properties add nothing, so a request
        // with all three unset hashes to 1; the int sum wraps on overflow.
        int _hashCode = 1;
        if (getApplicationId() != null) {
            _hashCode += getApplicationId().hashCode();
        }
        if (getAuthorizedMember() != null) {
            _hashCode += getAuthorizedMember().hashCode();
        }
        if (getContentAccess() != null) {
            _hashCode += java.util.Arrays.hashCode(getContentAccess());
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SetContentAccessRequest.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "SetContentAccessRequest"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("applicationId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "applicationId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // applicationId may be left out of the XML (minOccurs 0) or sent as nil.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("authorizedMember");
        elemField.setXmlName(new javax.xml.namespace.QName("", "authorizedMember"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwTypes", "Member"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("contentAccess");
        elemField.setXmlName(new javax.xml.namespace.QName("", "contentAccess"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/webservices/rwSDK", "ContentAccess"));
        elemField.setMinOccurs(0);
        // contentAccess may be left out but not sent as nil, and with maxOccurs unbounded the
        // array maps to a run of repeated contentAccess elements.
        elemField.setNillable(false);
        elemField.setMaxOccursUnbounded(true);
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
        // Each call builds a new BeanSerializer that shares the static typeDesc; mechType is not
        // used.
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
        // Each call builds a new BeanDeserializer that reads elements back into this bean using
        // the same typeDesc field mapping as the serializer.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
