/*
 * Wraps a single SyncInvitation as the request bean of the sendSyncInvitationEmail call. The
 * static Axis type description gives it one optional, nillable syncInvitation element.
 * getSerializer and getDeserializer build Axis bean serializers and deserializers from that
 * description. equals and hashCode defer to SyncInvitation's value-based versions.
 */
package com.rensafen.r2w.services.ws.rwemail;

/**
 * Request of the sendSyncInvitationEmail operation.
 */
public class SendSyncInvitationEmail implements java.io.Serializable {
    /**
     * May be null, because the element is optional and nillable.
     */
    private com.rensafen.r2w.services.ws.rwemail.SyncInvitation syncInvitation;

    public SendSyncInvitationEmail() {
    }

    /**
     * Convenience constructor; the invitation is stored by reference and not copied.
     */
    public SendSyncInvitationEmail(
           com.rensafen.r2w.services.ws.rwemail.SyncInvitation syncInvitation) {
        this.syncInvitation = syncInvitation;
    }

    public com.rensafen.r2w.services.ws.rwemail.SyncInvitation getSyncInvitation() {
        return syncInvitation;
    }

    public void setSyncInvitation(com.rensafen.r2w.services.ws.rwemail.SyncInvitation syncInvitation) {
        this.syncInvitation = syncInvitation;
    }

    /**
     * Holds the object under comparison while equals runs, so a reference cycle back into this
     * instance stops instead of recursing.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof SendSyncInvitationEmail)) return false;
        SendSyncInvitationEmail other = (SendSyncInvitationEmail) obj;
        if (this == obj) return true;
        // Re-entry during a comparison in progress answers by identity with the object being
        // compared.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Equal when both invitations are null or when SyncInvitation.equals finds all five of
        // their fields equal.
        _equals = true &&
            ((this.syncInvitation==null && other.getSyncInvitation()==null) || 
             (this.syncInvitation!=null &&
              this.syncInvitation.equals(other.getSyncInvitation())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while hashCode runs; a re-entrant call returns 0.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // 1 plus the hash of the invitation, so wrappers of equal invitations hash alike.
        int _hashCode = 1;
        if (getSyncInvitation() != null) {
            _hashCode += getSyncInvitation().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SendSyncInvitationEmail.class, true);

    static {
        // The leading '>' is the Axis name for the anonymous type of the sendSyncInvitationEmail
        // element, as opposed to a named complex type.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", ">sendSyncInvitationEmail"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("syncInvitation");
        elemField.setXmlName(new javax.xml.namespace.QName("", "syncInvitation"));
        // The nested element uses the named SyncInvitation type, whose own description lives in
        // that class.
        elemField.setXmlType(new javax.xml.namespace.QName("http://r2w.rensafen.com/services/ws/rwemail", "SyncInvitation"));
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
        // Builds a new serializer per call from typeDesc.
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
        // Reads with the same typeDesc as the serializer.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
